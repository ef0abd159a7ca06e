/*
 * Shows songs in a RecyclerView and marks the item flagged current with a theme-defined background
 * colour and icon; every other item gets a transparent background and the normal icon. It also
 * acts as the fast-scroll library's SectionTitleProvider, which asks for a title's first letter at
 * a given position. Theme values are resolved once in the constructor and reused on every bind.
 * Row and menu clicks go to the Listener with the holder's position at click time.
 */
package com.dalbetix.playersound.effect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.bumptech.glide.Glide;
import com.futuremind.recyclerviewfastscroll.SectionTitleProvider;
import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.adapter.ViewHolder.MusicViewHolder;
import com.dalbetix.playersound.effect.common.Func;
import com.dalbetix.playersound.effect.interf.Listener;
import com.dalbetix.playersound.effect.model.ItemMusic;

import java.util.ArrayList;

public class MusicAdapter extends RecyclerView.Adapter<MusicViewHolder> implements SectionTitleProvider {

    private Context context;
    /**
     * Created once from the constructor's context and reused for every new holder instead of being
     * looked up per row.
     */
    private LayoutInflater inflater;
    private ArrayList<ItemMusic> arrMusic;
    private Listener listener;
    private Animation animCurrent;
    private int idimg;
    /**
     * Resource id of the icon shown on the current song, from the item_current theme attribute.
     */
    private int idcurrent;
    /**
     * A resolved colour value from Func.getIntColor, not a resource id, which is why it goes
     * straight into setBackgroundColor.
     */
    private int idbgCurrent;

    public MusicAdapter(Context context, ArrayList<ItemMusic> listSong, Listener listener) {
        this.context = context;
        this.arrMusic = listSong;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        animCurrent = AnimationUtils.loadAnimation(context, R.anim.trans_current);
        idimg = Func.getIntAttr(context, R.attr.item_img);
        idcurrent = Func.getIntAttr(context, R.attr.item_current);
        idbgCurrent = Func.getIntColor(context, R.attr.current_item);
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_music, parent, false);
        final MusicViewHolder viewHolder = new MusicViewHolder(view);
        viewHolder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    public void onBindViewHolder(MusicViewHolder holder, int position) {
        ItemMusic itemMusic = arrMusic.get(position);
        // Both branches set the background and the icon; otherwise a recycled holder that last
        // showed the current song would carry its highlight onto a different song.
        if (itemMusic.current) {
            holder.cadItem.setBackgroundColor(idbgCurrent);
            Glide.with(context).load(idcurrent).into(holder.img);
        } else {
            holder.cadItem.setBackgroundColor(context.getResources().getColor(R.color.trans));
            Glide.with(context).load(idimg).into(holder.img);
        }

        holder.title.setText(itemMusic.title);
        holder.artist.setText(itemMusic.artist);
    }


    @Override
    public int getItemCount() {
        return arrMusic.size();
    }

    /**
     * Returns the title's first character as it stands, with no upper-casing, so "Yesterday" gives
     * "Y" and "abc" gives "a". substring(0, 1) needs a non-null title of at least one character.
     */
    @Override
    public String getSectionTitle(int position) {
        //this String will be displayed as a bubble for section
        return arrMusic.get(position).title.substring(0, 1);
    }
}
