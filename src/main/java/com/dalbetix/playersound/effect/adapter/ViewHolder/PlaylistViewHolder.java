/*
 * Caches a playlist row's artwork, menu icon and name text, looked up once from the inflated item
 * view so an adapter can rebind recycled playlist rows without further lookups.
 */
package com.dalbetix.playersound.effect.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetix.playersound.effect.R;

public class PlaylistViewHolder extends RecyclerView.ViewHolder {

    public ImageView playlistArt, playlistMenu;
    public TextView playlistName;

    /**
     * The casts need the item layout's ids to hold these widget types.
     */
    public PlaylistViewHolder(View itemView) {
        super(itemView);
        playlistMenu = (ImageView) itemView.findViewById(R.id.playlistMenu);
        playlistArt = (ImageView) itemView.findViewById(R.id.playlistArt);
        playlistName = (TextView) itemView.findViewById(R.id.playlistName);
    }
}
