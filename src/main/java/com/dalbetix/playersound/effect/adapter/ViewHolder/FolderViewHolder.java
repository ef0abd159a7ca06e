/*
 * Holds a folder row's name text and menu icon, found once from the inflated item view so an
 * adapter can rebind recycled rows cheaply.
 */
package com.dalbetix.playersound.effect.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetix.playersound.effect.R;

public class FolderViewHolder extends RecyclerView.ViewHolder {


    public ImageView folderMenu;
    public TextView folderName;

    public FolderViewHolder(View itemView) {
        super(itemView);
        folderMenu = (ImageView) itemView.findViewById(R.id.folderMenu);
        folderName = (TextView) itemView.findViewById(R.id.folderName);
    }
}
