/*
 * Shows search results in a fast-scrolling song list kept in arrFilling, whose adapter plays or
 * opens the menu for the tapped row. setDataQuery decides, by comparing the result count with the
 * whole library's size, whether to show results, a not-found message, or the initial prompt; reset
 * returns to that prompt.
 */
package com.dalbetix.playersound.effect.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.dalbetix.playersound.effect.MainActivity;
import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.adapter.MusicAdapter;
import com.dalbetix.playersound.effect.common.FrBase;
import com.dalbetix.playersound.effect.interf.Listener;
import com.dalbetix.playersound.effect.model.ItemMusic;

import java.util.ArrayList;

public class FragmentSearch extends FrBase {
    private RecyclerView recyclerView;
    private TextView tvSearchNotFound, tvSearchFrist;
    private ArrayList<ItemMusic> arrFilling = new ArrayList<>();
    public MusicAdapter adapter;
    private FastScroller fastScroller;

    @Override
    protected int getLayoutId() {
        return R.layout.frsearch_layout;
    }

    @Override
    protected void getControls() {
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rListSearch);
        tvSearchNotFound = (TextView) getActivity().findViewById(R.id.tvSearchNotFound);
        tvSearchFrist = (TextView) getActivity().findViewById(R.id.tvSearchFrist);
        fastScroller = (FastScroller) getActivity().findViewById(R.id.fastscrollSearch);

    }

    @Override
    protected void addEventsAndData() {
        MainActivity mainActivity = (MainActivity) getActivity();
        intilizeListSearch(mainActivity);

    }

    /**
     * The adapter keeps arrFilling itself, so later updates clear and refill that list and then
     * notify.
     */
    protected void intilizeListSearch(final MainActivity mainActivity) {
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new MusicAdapter(getContext(), arrFilling, new Listener() {
            @Override
            public void onClick(View view, int position) {
                // Plays from the filtered list, so position refers to the search results, not the
                // whole library.
                mainActivity.setPlay(arrFilling, position);
                mainActivity.setCurrent();
            }

            @Override
            public void onMenuClick(View view, int position) {
                showMenuMusic(mainActivity, arrFilling, view, position, adapter);
            }
        });
        recyclerView.setAdapter(adapter);
        fastScroller.setRecyclerView(recyclerView);
    }

    public void setDataQuery(ArrayList<ItemMusic> data) {
        MainActivity mainActivity = (MainActivity) getActivity();
        // A result as large as the whole library is treated as no filter: with 120 songs, a query
        // matching all 120 shows the first-search prompt and an empty list instead of results.
        if (data.size() != mainActivity.service.musicData.arrMusic.size()) {
            tvSearchFrist.setVisibility(View.GONE);
            arrFilling.clear();
            if (data.size() > 0) {
                arrFilling.addAll(data);
                Log.e("size of search", "" + arrFilling.size());
                tvSearchNotFound.setVisibility(View.GONE);
            } else {
                tvSearchNotFound.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else {
            arrFilling.clear();
            adapter.notifyDataSetChanged();
            tvSearchNotFound.setVisibility(View.GONE);
            tvSearchFrist.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns to the initial state: empty list, prompt shown, not-found hidden.
     */
    public void reset() {
        arrFilling.clear();
        adapter.notifyDataSetChanged();
        tvSearchFrist.setVisibility(View.VISIBLE);
        tvSearchNotFound.setVisibility(View.GONE);
    }
}
