/*
 * Feeds a RecyclerView with album rows built from a caller-owned list of ItemAlbum. Click handlers
 * are attached once per view holder when it is created, and they report the holder's position at
 * click time to the shared Listener: a whole-row click goes to onClick and the menu view goes to
 * onMenuClick. Binding fills in art, name and song count for the item at each position, and falls
 * back to a theme-supplied icon when an album has no art.
 */
package com.dalbetix.playersound.effect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.adapter.ViewHolder.AlbumViewHolder;
import com.dalbetix.playersound.effect.common.Func;
import com.dalbetix.playersound.effect.interf.Listener;
import com.dalbetix.playersound.effect.model.ItemAlbum;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumViewHolder> {

    private Context context;
    /**
     * The list is held by reference, not copied, so the caller's later additions or removals show
     * up in getItemCount and binding once the adapter is notified.
     */
    private ArrayList<ItemAlbum> arrayList;
    private Listener listener;
    /**
     * Drawable resource id resolved once from the album_default_ic theme attribute, used as the
     * art whenever an album's albumArt is null.
     */
    private int idimg;

    public AlbumAdapter(Context context, ArrayList<ItemAlbum> arrayList, Listener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
        idimg = Func.getIntAttr(context, R.attr.album_default_ic);
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_album, parent, false);
        final AlbumViewHolder viewHolder = new AlbumViewHolder(view);
        viewHolder.albumMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read on each click rather than captured at creation, so a
                // holder recycled for another row reports the row it shows now.
                listener.onMenuClick(v, viewHolder.getAdapterPosition());
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        ItemAlbum itemAlbum = arrayList.get(position);
        // Both branches load into the same ImageView, so a recycled holder never keeps the
        // previous album's art.
        if(itemAlbum.albumArt!=null){
            Glide.with(context).load(itemAlbum.albumArt).into(holder.albumArt);
        }else{
            Glide.with(context).load(idimg).into(holder.albumArt);
        }
        holder.albumName.setText(itemAlbum.albumName);
        // A count of 12 is shown as "12 songs".
        holder.albumCount.setText(itemAlbum.count+" songs");
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
