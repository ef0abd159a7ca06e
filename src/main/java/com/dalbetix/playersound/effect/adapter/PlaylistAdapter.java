/*
 * Lists playlists in a RecyclerView, each shown with the same theme-supplied icon and its name.
 * Row and menu clicks are wired once per holder in onCreateViewHolder, and they report the
 * click-time adapter position to the Listener through onClick and onMenuClick. The icon id is
 * resolved once in the constructor from the play_default_ic attribute through Func.getIntAttr.
 */
package com.dalbetix.playersound.effect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.adapter.ViewHolder.PlaylistViewHolder;
import com.dalbetix.playersound.effect.common.Func;
import com.dalbetix.playersound.effect.interf.Listener;
import com.dalbetix.playersound.effect.model.ItemPlaylist;

import java.util.ArrayList;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistViewHolder> {

    private Context context;
    private ArrayList<ItemPlaylist> arrayList;
    private Listener listener;
    /**
     * One icon resource shared by every row; no per-playlist artwork is read.
     */
    private int idimg;


    public PlaylistAdapter(Context context, ArrayList<ItemPlaylist> arrayList, Listener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
        idimg = Func.getIntAttr(context, R.attr.play_default_ic);
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent RecyclerView's context, so the row follows that view's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_playlist, parent, false);
        final PlaylistViewHolder viewHolder = new PlaylistViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the holder was created, so
                // it matches the row being shown.
                listener.onClick(v, viewHolder.getAdapterPosition());
            }
        });
        viewHolder.playlistMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClick(v, viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PlaylistViewHolder holder, int position) {

        // The icon is loaded on every bind regardless of the item, which overwrites any image left
        // in a recycled holder.
        Glide.with(context).load(idimg).into(holder.playlistArt);
        ItemPlaylist itemFolder = arrayList.get(position);
        // The name is the only item field bound.
        holder.playlistName.setText(itemFolder.name);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
