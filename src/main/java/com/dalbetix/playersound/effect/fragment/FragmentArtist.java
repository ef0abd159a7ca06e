/*
 * Lists artists and, when one is tapped, shows that artist's songs in a second panel with its own
 * ActionBarInside. getControls finds the views through the activity, and addEventsAndData then
 * builds an ArtistAdapter and a MusicAdapter on two separate lists. viewSongByArtist swaps panels
 * and installs an action bar listener that fills in the artist name and keeps the count TextView
 * in the inherited tvCount field. It then starts an AsyLoadMusic keyed by artist name. Back from
 * the action bar clears isClick and returns to the main panel.
 */
package com.dalbetix.playersound.effect.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.dalbetix.playersound.effect.MainActivity;
import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.adapter.ArtistAdapter;
import com.dalbetix.playersound.effect.adapter.MusicAdapter;
import com.dalbetix.playersound.effect.common.FrBase;
import com.dalbetix.playersound.effect.custom.ActionBarInside;
import com.dalbetix.playersound.effect.interf.ActionBar_Inside_Interface;
import com.dalbetix.playersound.effect.interf.Listener;
import com.dalbetix.playersound.effect.model.ItemArtist;
import com.dalbetix.playersound.effect.model.ItemMusic;
import com.dalbetix.playersound.effect.utils.AsyLoadMusic;

import java.util.ArrayList;

public class FragmentArtist extends FrBase {
    public LinearLayout lMain;
    public LinearLayout lClick;
    /**
     * Stays true while an artist's songs are shown; it is reset only by the action bar's back
     * callback.
     */
    public boolean isClick=false;
    private RecyclerView recyclerView;
    private RecyclerView rArtistSong;
    private ArtistAdapter adapter;
    /**
     * Shared by reference with ArtistAdapter, and read by position in the click and action bar
     * callbacks.
     */
    private ArrayList<ItemArtist> arrayList = new ArrayList<>();
    private ArrayList<ItemMusic> arrArtistSong = new ArrayList<>();
    public MusicAdapter musicAdapter;
    private FastScroller fastScroller;
    private ActionBarInside actionBarInside;

    @Override
    protected int getLayoutId() {
        return R.layout.frartist_layout;
    }

    @Override
    protected void getControls() {
        // Finds views in the activity hierarchy; a missing id leaves the field null until
        // addEventsAndData uses it.
        iLoad=(ImageView)getActivity().findViewById(R.id.iLoadArtist);
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.rArtistList);
        rArtistSong = (RecyclerView) getActivity().findViewById(R.id.rArtistSong);
        lMain = (LinearLayout) getActivity().findViewById(R.id.lArtistMain);
        lClick = (LinearLayout) getActivity().findViewById(R.id.lArtistClick);
        fastScroller=(FastScroller)getActivity().findViewById(R.id.fastscrollArtist);
        actionBarInside = (ActionBarInside) getActivity().findViewById(R.id.actionbarArtist);
    }

    @Override
    protected void addEventsAndData() {
        // The host activity must be a MainActivity for this cast to succeed.
        final MainActivity mainActivity = (MainActivity) getActivity();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ArtistAdapter(getContext(), arrayList, new Listener() {
            @Override
            public void onClick(View v, int pos) {
                viewSongByArtist(mainActivity, pos);

            }

            @Override
            public void onMenuClick(View v, int pos) {
                showMenuArtist(mainActivity, arrayList, v, pos);
            }
        });
        recyclerView.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        rArtistSong.setLayoutManager(linearLayoutManager2);
        musicAdapter = new MusicAdapter(getContext(), arrArtistSong, new Listener() {
            @Override
            public void onClick(View v, int pos) {
                // Playback gets the artist's song list and the tapped index; setCurrent follows
                // setPlay.
                mainActivity.setPlay(arrArtistSong,pos);
                mainActivity.setCurrent();
            }

            @Override
            public void onMenuClick(View v, int pos) {
                showMenuMusic(mainActivity, arrArtistSong, v, pos, musicAdapter);
            }
        });
        rArtistSong.setAdapter(musicAdapter);
        // The fast scroller is bound to the artist's song list only.
        fastScroller.setRecyclerView(rArtistSong);
    }

    /**
     * postion must index arrayList. It is final because both the listener and the loader read it
     * after this method returns.
     */
    public void viewSongByArtist(final MainActivity mainActivity, final int postion) {
        isClick=true;
        iLoad.setVisibility(View.VISIBLE);
        iLoad.startAnimation(animLoad);
        // The list is emptied and notified before loading, so the previous artist's songs do not
        // linger in the adapter.
        arrArtistSong.clear();
        musicAdapter.notifyDataSetChanged();
        onShow(mainActivity,lMain,lClick);
        actionBarInside.setListener(new ActionBar_Inside_Interface() {
            @Override
            public void setData(TextView tvName, TextView tvCout) {
                // Reads the artist name by position when the action bar asks for its data.
                tvName.setText(arrayList.get(postion).artistName);
                // Stores the action bar's count view in the inherited tvCount field.
                tvCount=tvCout;
            }

            @Override
            public void setOnClickBack() {
                // Clearing the flag before onBack keeps it in step with the panel that is visible.
                isClick=false;
                onBack(mainActivity,lMain,lClick);
            }
        });
        // tvCount is passed with whatever value it holds when this line runs. It is assigned only
        // inside the listener's setData callback, so on the first visit it is the value that
        // callback has set by then, if any.
        asyLoadMusic = new AsyLoadMusic(getActivity(), mainActivity.service
                , arrArtistSong,musicAdapter, iLoad,arrayList.get(postion).artistName
                , AsyLoadMusic.TYPE_NAME, AsyLoadMusic.TYPE_ARTIST,tvCount);
    }

    public void setData(ArrayList<ItemArtist> arrArtist) {
        // Appends rather than replaces, so a repeated call adds artists a second time.
        arrayList.addAll(arrArtist);
        // A null adapter means addEventsAndData has not run yet; the adapter built later wraps
        // this same list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
