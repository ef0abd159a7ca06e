/*
 * Shows preset names as selectable tiles in a RecyclerView. A tile whose item has isSelect set
 * gets one theme background, and every other tile gets another. Only row clicks are forwarded, as
 * the Listener's onClick with the click-time position. The adapter does not change isSelect
 * itself, so a new selection appears only once the list is updated and the rows are rebound.
 */
package com.dalbetix.playersound.effect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.adapter.ViewHolder.PresetViewHolder;
import com.dalbetix.playersound.effect.common.Func;
import com.dalbetix.playersound.effect.interf.Listener;
import com.dalbetix.playersound.effect.model.ItemPreset;

import java.util.ArrayList;

public class PresetAdapter extends RecyclerView.Adapter<PresetViewHolder> {

    private Context context;
    private ArrayList<ItemPreset> arrayList;
    private Listener listener;
    /**
     * Drawable resource ids from the bg_btn_add and bg_btn_cancel theme attributes; dpress is used
     * for the selected tile and dnomal for all others.
     */
    private int dpress, dnomal;

    public PresetAdapter(Context context, ArrayList<ItemPreset> arrayList, Listener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
        dpress = Func.getIntAttr(context , R.attr.bg_btn_add);
        dnomal = Func.getIntAttr(context , R.attr.bg_btn_cancel);
    }

    @Override
    public PresetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_preset, parent, false);
        final PresetViewHolder viewHolder = new PresetViewHolder(view);
        // The whole tile is the click target; no separate menu view is wired for presets.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v, viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(PresetViewHolder holder, int position) {
        // Both branches set a background, so a recycled tile never keeps the selected look of the
        // preset it showed before.
        if(arrayList.get(position).isSelect){
            holder.presetBg.setBackgroundResource(dpress);
        }else{
            holder.presetBg.setBackgroundResource(dnomal);
        }
        // The name is read from the list by position on each bind, like isSelect above.
        holder.tvPresetName.setText(arrayList.get(position).name);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
