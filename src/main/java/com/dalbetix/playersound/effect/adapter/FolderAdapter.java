/*
 * Lists folders by name in a RecyclerView, from a caller-owned ItemFolder list. Row clicks and
 * menu-button clicks are wired once per holder and forwarded to the Listener as onClick and
 * onMenuClick, carrying the holder's current adapter position. Binding sets only the folder name.
 */
package com.dalbetix.playersound.effect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.adapter.ViewHolder.FolderViewHolder;
import com.dalbetix.playersound.effect.interf.Listener;
import com.dalbetix.playersound.effect.model.ItemFolder;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter<FolderViewHolder> {

    private Context context;
    private ArrayList<ItemFolder> arrayList;
    private Listener listener;


    public FolderAdapter(Context context, ArrayList<ItemFolder> arrayList, Listener listener) {
        this.context = context;
        this.arrayList = arrayList;
        this.listener = listener;
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the RecyclerView's own context, so it takes that view's theme.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_folder, parent, false);
        final FolderViewHolder viewHolder = new FolderViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time, so it stays right after items move or
                // the holder is reused.
                listener.onClick(v, viewHolder.getAdapterPosition());
            }
        });
        viewHolder.folderMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMenuClick(v, viewHolder.getAdapterPosition());
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FolderViewHolder holder, int position) {
        ItemFolder itemFolder = arrayList.get(position);
        // The name is read fresh from the list on every bind, replacing the text left by the
        // holder's previous folder.
        holder.folderName.setText(itemFolder.name);

    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
