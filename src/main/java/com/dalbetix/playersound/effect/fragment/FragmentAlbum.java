/*
 * Shows albums in a two-column grid, and shows the tapped album's songs in a second list under a
 * collapsing toolbar. getControls finds every view through the hosting activity, and
 * addEventsAndData then builds both adapters on those views, so the two must run in that order.
 * Tapping an album clears the song list, switches panels with onShow and starts an AsyLoadMusic
 * for that album name. Tapping a song hands the album's song list and the tapped index to
 * MainActivity.setPlay.
 */
package com.dalbetix.playersound.effect.fragment;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.dalbetix.playersound.effect.MainActivity;
import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.adapter.AlbumAdapter;
import com.dalbetix.playersound.effect.adapter.MusicAdapter;
import com.dalbetix.playersound.effect.common.FrBase;
import com.dalbetix.playersound.effect.interf.Listener;
import com.dalbetix.playersound.effect.model.ItemAlbum;
import com.dalbetix.playersound.effect.model.ItemMusic;
import com.dalbetix.playersound.effect.utils.AsyLoadMusic;

import java.util.ArrayList;

public class FragmentAlbum extends FrBase {
    public LinearLayout lClick;
    public LinearLayout lMain;
    /**
     * Set to true once an album's songs are opened; nothing in this class sets it back to false.
     */
    public boolean isAlbumClik = false;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private ImageView img;
    private Toolbar toolbar;
    private int prePlay;
    private AlbumAdapter adapter;
    /**
     * The AlbumAdapter holds this same list, so setData changes it in place and only needs a
     * notify.
     */
    private ArrayList<ItemAlbum> arrayList = new ArrayList<>();
    /**
     * Handed to AsyLoadMusic together with musicAdapter, and to setPlay when a song is tapped.
     */
    public ArrayList<ItemMusic> arrAlbumSong = new ArrayList<>();
    public MusicAdapter musicAdapter;
    public RecyclerView rAlbumList;
    public RecyclerView rAlbumSong;
    private FastScroller fastScroller;


    @Override
    protected int getLayoutId() {
        return R.layout.fralbum_layout;
    }

    @Override
    protected void getControls() {
        // The views are looked up in the activity's hierarchy, not in a fragment root view, so a
        // missing id leaves a field null until addEventsAndData uses it.
        rAlbumList = (RecyclerView) getActivity().findViewById(R.id.rAlbumList);
        rAlbumSong = (RecyclerView) getActivity().findViewById(R.id.rAlbumSong);
        lClick = (LinearLayout) getActivity().findViewById(R.id.lAlbumClick);
        lMain = (LinearLayout) getActivity().findViewById(R.id.lAlbumMain);
        collapsingToolbarLayout = (CollapsingToolbarLayout) getActivity().findViewById(R.id.collapsing);
        img = (ImageView) getActivity().findViewById(R.id.collapsingImg);
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar_album);
        fastScroller = (FastScroller) getActivity().findViewById(R.id.fastscrollAlbumSong);
        // iLoad is the loading indicator field inherited from FrBase.
        iLoad = (ImageView)getActivity().findViewById(R.id.iLoadAlbum);
    }

    @Override
    protected void addEventsAndData() {
        collapsingToolbarLayout.setCollapsedTitleTextColor(getResources().getColor(R.color.white));
        collapsingToolbarLayout.setExpandedTitleColor(getResources().getColor(R.color.white));
        // The host activity must be a MainActivity, or this cast throws ClassCastException.
        final MainActivity mainActivity=(MainActivity)getActivity();
        adapter = new AlbumAdapter(getContext(), arrayList, new Listener() {
            @Override
            public void onClick(View v, int pos) {
                viewSongByAlbum(mainActivity,pos);
            }

            @Override
            public void onMenuClick(View v, int pos) {
                showMenuAlbum(mainActivity, arrayList, v, pos);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        rAlbumList.setLayoutManager(gridLayoutManager);
        rAlbumList.setAdapter(adapter);


        musicAdapter = new MusicAdapter(getContext(), arrAlbumSong, new Listener() {
            @Override
            public void onClick(View v, int pos) {
             // The whole album list is passed with the tapped index, and setCurrent runs only
             // after setPlay.
             mainActivity.setPlay(arrAlbumSong,pos);
                mainActivity.setCurrent();
            }

            @Override
            public void onMenuClick(View v, int pos) {
                showMenuMusic(mainActivity, arrAlbumSong, v, pos, musicAdapter);
            }
        });
        LinearLayoutManager manager=new LinearLayoutManager(getContext());
        rAlbumSong.setLayoutManager(manager);
        // Stops the song list from dispatching nested scroll events to its parent layout.
        rAlbumSong.setNestedScrollingEnabled(false);
        rAlbumSong.setAdapter(musicAdapter);
        // The fast scroller drives the song list, not the album grid.
        fastScroller.setRecyclerView(rAlbumSong);
    }
    private void viewSongByAlbum(MainActivity mainActivity,int position)
    {
        iLoad.setVisibility(View.VISIBLE);
        iLoad.startAnimation(animLoad);
        // Clearing and notifying first means the previous album's songs are gone before the new
        // load starts.
        arrAlbumSong.clear();
        musicAdapter.notifyDataSetChanged();
        onShow(mainActivity,lMain,lClick);
        // The album name selects the songs, with TYPE_NAME and TYPE_ALBUM choosing the lookup;
        // null stands where the artist and folder screens pass a count TextView.
        asyLoadMusic = new AsyLoadMusic(getActivity(), mainActivity.service
                , arrAlbumSong, musicAdapter,iLoad, arrayList.get(position).albumName
                , AsyLoadMusic.TYPE_NAME, AsyLoadMusic.TYPE_ALBUM,null);
        isAlbumClik=true;
        // The position must still be valid in arrayList, since the title and art are read from it
        // again here.
        collapsingToolbarLayout.setTitle(arrayList.get(position).albumName);
        Glide.with(getContext()).load(arrayList.get(position).albumArt).into(img);
    }

    public void setData(ArrayList<ItemAlbum> data) {
        // Appends and keeps existing albums, so a second call adds to the grid rather than
        // replacing it.
        arrayList.addAll(data);
        // The adapter is null before addEventsAndData; the adapter built later wraps this same
        // list, so data added early still shows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
