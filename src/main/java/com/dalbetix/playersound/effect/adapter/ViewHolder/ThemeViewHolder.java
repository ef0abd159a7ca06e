package com.dalbetix.playersound.effect.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbetix.playersound.effect.R;

/**
 * Holds a theme row's name text and the two image views found by the imPreview and imCk ids,
 * looked up once so an adapter can rebind recycled rows.
 */
public class ThemeViewHolder extends RecyclerView.ViewHolder {
    public TextView tvThemeName;
    public ImageView im, ck;


    public ThemeViewHolder(View v) {

        super(v);
        im = (ImageView) v.findViewById(R.id.imPreview);
        ck = (ImageView) v.findViewById(R.id.imCk);
        tvThemeName = (TextView) v.findViewById(R.id.tvThemeName);
    }

}
