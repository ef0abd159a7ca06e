/*
 * Looks up the album cell's art, menu, name and count views once, in the constructor, and keeps
 * them in public fields, so code filling the cell reads them instead of searching the view tree
 * again.
 */
package com.dalbetix.playersound.effect.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetix.playersound.effect.R;

/**
 * Caches the album cell's views once per inflated cell.
 */
public class AlbumViewHolder extends RecyclerView.ViewHolder {

    public ImageView albumArt, albumMenu;
    public TextView albumName, albumCount;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        albumArt = (ImageView) itemView.findViewById(R.id.albumArt);
        albumMenu = (ImageView) itemView.findViewById(R.id.albumMenu);
        albumName = (TextView) itemView.findViewById(R.id.albumName);
        albumCount = (TextView) itemView.findViewById(R.id.albumCount);
    }
}
