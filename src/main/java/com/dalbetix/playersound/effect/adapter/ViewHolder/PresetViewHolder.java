/*
 * Holds a preset row's name text and its background layout, looked up once per inflated row so an
 * adapter can restyle and relabel recycled rows.
 */
package com.dalbetix.playersound.effect.adapter.ViewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbetix.playersound.effect.R;

public class PresetViewHolder extends RecyclerView.ViewHolder {
    public TextView tvPresetName;
    public RelativeLayout presetBg;
    public PresetViewHolder(View itemView) {
        super(itemView);
        tvPresetName = (TextView) itemView.findViewById(R.id.tvPresetName);
        presetBg = (RelativeLayout)itemView.findViewById(R.id.itemPresetBg);
    }
}
