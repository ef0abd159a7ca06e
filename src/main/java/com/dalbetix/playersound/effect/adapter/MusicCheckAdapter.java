/*
 * Shows songs with a checkbox in place of the menu, reusing the item_music row and
 * MusicViewHolder, so several items can be picked. The adapter never writes the check flag itself.
 * A row click and a checkbox click each pass CheckListener a position and the opposite of that
 * item's check value, leaving the model update to the listener. Binding then mirrors
 * ItemMusic.check onto the checkbox.
 */
package com.dalbetix.playersound.effect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.adapter.ViewHolder.MusicViewHolder;
import com.dalbetix.playersound.effect.common.Func;
import com.dalbetix.playersound.effect.interf.CheckListener;
import com.dalbetix.playersound.effect.model.ItemMusic;

import java.util.ArrayList;

public class MusicCheckAdapter extends RecyclerView.Adapter<MusicViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ItemMusic> arrMusic;
    private int idimg;
    private CheckListener checkListener;

    public MusicCheckAdapter(Context context, ArrayList<ItemMusic> listSong, CheckListener listener) {
        this.context = context;
        this.arrMusic = listSong;
        inflater = LayoutInflater.from(context);
        idimg = Func.getIntAttr(context, R.attr.item_img);
        this.checkListener = listener;
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is the same one MusicAdapter uses; onBindViewHolder switches which of its
        // controls are visible.
        View view = inflater.inflate(R.layout.item_music, parent, false);
        final MusicViewHolder viewHolder = new MusicViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The proposed state is the negation of the item's current flag, read at click
                // time, so an unchecked item sends true. The holder's checkbox is passed as the
                // view, even though the row was clicked.
                checkListener.viewClick(viewHolder.checkBox, viewHolder.getAdapterPosition(),
                        !arrMusic.get(viewHolder.getAdapterPosition()).check);
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MusicViewHolder holder, final int position) {
        final ItemMusic itemMusic = arrMusic.get(position);
        Glide.with(context).load(idimg).into(holder.img);
        // Visibility is set on every bind because the layout defaults are shared with the plain
        // song list.
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.menu.setVisibility(View.GONE);
        holder.title.setText(itemMusic.title);
        holder.artist.setText(itemMusic.artist);
        // This follows the model flag, so after the listener updates check and the row is rebound,
        // the box shows the new state.
        holder.checkBox.setChecked(itemMusic.check);
        // A new listener is set on each bind, replacing the previous one. It captures this bind's
        // position and item, so a checked item sends false.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkListener.clickCheckbox(v, position, !itemMusic.check);
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrMusic.size();
    }
}
