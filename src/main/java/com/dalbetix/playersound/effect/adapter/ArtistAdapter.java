/*
 * Supplies artist rows, each with a name and a song count, to a RecyclerView from a caller-owned
 * ItemArtist list. Each view holder gets two click handlers when it is created: the row sends
 * onClick and the menu view sends onMenuClick to the Listener, with the holder's position at click
 * time. Binding only sets text, so no images are loaded here.
 */
package com.dalbetix.playersound.effect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.adapter.ViewHolder.ArtistViewHolder;
import com.dalbetix.playersound.effect.interf.Listener;
import com.dalbetix.playersound.effect.model.ItemArtist;

import java.util.ArrayList;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistViewHolder> {

    private Context context;
    /**
     * Kept by reference, so the caller's changes to the list are what getItemCount and
     * onBindViewHolder read next.
     */
    private ArrayList<ItemArtist> arrayList;
    private Listener listener;

    public ArtistAdapter(Context context, ArrayList<ItemArtist> arrayList, Listener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public ArtistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_artist, parent, false);
        final ArtistViewHolder viewHolder = new ArtistViewHolder(view);
        viewHolder.artistMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is taken when the click happens; RecyclerView gives NO_POSITION
                // (-1) if the holder's item was removed and layout has not run yet, and the
                // Listener then receives -1.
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
    public void onBindViewHolder(ArtistViewHolder holder, int position) {
        ItemArtist itemArtist = arrayList.get(position);
        holder.artistName.setText(itemArtist.artistName);
        // For example, a count of 3 becomes "3 songs".
        holder.artistCount.setText(itemArtist.count+ " songs");
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
