/*
 * Shows the full song list in one RecyclerView with a fast scroller, and starts playback through
 * MainActivity when a song is tapped. setData replaces the list contents in place, so the adapter
 * built in addEventsAndData keeps seeing the current songs. setData works whether it runs before
 * or after that adapter exists.
 */
package com.dalbetix.playersound.effect.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.dalbetix.playersound.effect.MainActivity;
import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.adapter.MusicAdapter;
import com.dalbetix.playersound.effect.common.FrBase;
import com.dalbetix.playersound.effect.interf.Listener;
import com.dalbetix.playersound.effect.model.ItemMusic;

import java.util.ArrayList;

public class FragmentMusic extends FrBase {
    private RecyclerView recyclerView;
    private ArrayList<ItemMusic> arrayList = new ArrayList<>();
    public MusicAdapter musicAdapter;
    private FastScroller fastScroller;

    @Override
    protected int getLayoutId() {
        return R.layout.frmusic_layout;
    }

    @Override
    protected void getControls() {
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.listMusic);
        fastScroller=(FastScroller)getActivity().findViewById(R.id.fastscroll);
    }

    public void setData(ArrayList<ItemMusic> arrItem) {
        // Clears before adding, so each call replaces the songs; this differs from the other list
        // screens, whose setData appends.
        arrayList.clear();
        arrayList.addAll(arrItem);
        // Skipped while the adapter is null; the adapter created later wraps this same list and
        // shows it.
        if (musicAdapter != null)
            musicAdapter.notifyDataSetChanged();
        Log.e("data of set", arrayList.size() + "");
    }

    @Override
    protected void addEventsAndData() {
        // The host activity must be a MainActivity for this cast to succeed.
        final MainActivity mainActivity = (MainActivity) getActivity();
        intilizeListMusic(mainActivity);
    }

    private void intilizeListMusic(final MainActivity mainActivity) {
        musicAdapter = new MusicAdapter(getContext(), arrayList, new Listener() {
            @Override
            public void onClick(View v, int pos) {
                // Playback receives the full song list and the tapped index; setCurrent runs after
                // it.
                mainActivity.setPlay(arrayList, pos);
                mainActivity.setCurrent();
            }

            @Override
            public void onMenuClick(View v, int pos) {
                showMenuMusic(mainActivity, arrayList, v, pos, musicAdapter);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // Tells the RecyclerView that item changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(musicAdapter);
        fastScroller.setRecyclerView(recyclerView);
    }
}
