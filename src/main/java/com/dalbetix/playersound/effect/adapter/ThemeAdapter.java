/*
 * Lists theme choices in a RecyclerView, each with a preview image, a name and a mark on the
 * chosen one. Only row clicks are forwarded, as Listener.onClick with the position at click time.
 * Binding reads ItemTheme's ck flag to show or hide the mark and loads its res into the preview
 * through Glide.
 */
package com.dalbetix.playersound.effect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.adapter.ViewHolder.ThemeViewHolder;
import com.dalbetix.playersound.effect.interf.Listener;
import com.dalbetix.playersound.effect.model.ItemTheme;

import java.util.ArrayList;

public class ThemeAdapter extends RecyclerView.Adapter<ThemeViewHolder> {

    private Context context;
    /**
     * Held by reference, so the caller flips ck in these items and notifies the adapter for the
     * mark to move.
     */
    private ArrayList<ItemTheme> arrayList;
    private Listener listener;

    public ThemeAdapter(Context context, ArrayList<ItemTheme> arrayList, Listener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme, parent, false);
        final ThemeViewHolder viewHolder = new ThemeViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is resolved at click time, so it stays correct after the holder is
                // reused for another theme.
                listener.onClick(v, viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        ItemTheme itemTheme = arrayList.get(position);
        // Both cases set visibility, so a recycled holder does not carry the mark over to a theme
        // that is not chosen.
        if(itemTheme.ck){
            holder.ck.setVisibility(View.VISIBLE);
        }else {
            holder.ck.setVisibility(View.GONE);
        }
        // The preview is reloaded on every bind, replacing the image from the holder's previous
        // item.
        Glide.with(context).load(itemTheme.res).into(holder.im);
        holder.tvThemeName.setText(itemTheme.name);
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
