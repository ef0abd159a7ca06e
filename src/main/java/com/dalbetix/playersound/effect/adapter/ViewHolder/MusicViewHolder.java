/*
 * Keeps references to a song row's container layout, checkbox, artwork, menu icon, title and
 * artist text, found once when the row is inflated so a RecyclerView adapter can rebind recycled
 * rows.
 */
package com.dalbetix.playersound.effect.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbetix.playersound.effect.R;

public class MusicViewHolder extends RecyclerView.ViewHolder {


    public TextView title, artist;
    public ImageView img, menu;
    public RelativeLayout cadItem;
    public CheckBox checkBox;

    /**
     * Each lookup casts to a fixed widget type, so the item layout must declare these ids with
     * matching types.
     */
    public MusicViewHolder(View v) {

        super(v);
        cadItem = (RelativeLayout) v.findViewById(R.id.cadItem);
        checkBox = (CheckBox) v.findViewById(R.id.chk);
        img = (ImageView) v.findViewById(R.id.music_img);
        menu = (ImageView) v.findViewById(R.id.music_menu);
        title = (TextView) v.findViewById(R.id.music_title);
        artist = (TextView) v.findViewById(R.id.music_artist);
    }
}
