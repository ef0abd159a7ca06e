/*
 * Caches an artist row's name text, count text and menu icon so a RecyclerView adapter can rebind
 * recycled artist rows without repeating view lookups.
 */
package com.dalbetix.playersound.effect.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetix.playersound.effect.R;

public class ArtistViewHolder extends RecyclerView.ViewHolder {

    public TextView artistName,artistCount;
    public ImageView artistMenu;

    /**
     * Lookups run once per inflated row, and each cast needs the layout ids to hold these exact
     * widget types.
     */
    public ArtistViewHolder(View itemView) {
        super(itemView);
        artistName = (TextView) itemView.findViewById(R.id.artistName);
        artistCount = (TextView) itemView.findViewById(R.id.artistCount);
        artistMenu = (ImageView) itemView.findViewById(R.id.artistMenu);
    }
}
