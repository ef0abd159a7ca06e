/*
 * Lists folders and, when one is tapped, shows that folder's songs in a second panel under its own
 * ActionBarInside. getControls finds the views through the activity, and addEventsAndData then
 * builds a FolderAdapter and a MusicAdapter. viewSongByFolder is keyed by the folder name string
 * rather than a position. It clears the song list, swaps panels, installs an action bar listener
 * for the title, count view and back action, then starts an AsyLoadMusic for that folder.
 * isFolderClick tracks which panel is showing.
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
import com.dalbetix.playersound.effect.adapter.FolderAdapter;
import com.dalbetix.playersound.effect.adapter.MusicAdapter;
import com.dalbetix.playersound.effect.common.FrBase;
import com.dalbetix.playersound.effect.custom.ActionBarInside;
import com.dalbetix.playersound.effect.interf.ActionBar_Inside_Interface;
import com.dalbetix.playersound.effect.interf.Listener;
import com.dalbetix.playersound.effect.model.ItemFolder;
import com.dalbetix.playersound.effect.model.ItemMusic;
import com.dalbetix.playersound.effect.utils.AsyLoadMusic;

import java.util.ArrayList;

public class FragmentFolder extends FrBase {
    /**
     * Defaults to false; set true on opening a folder and false on the action bar's back.
     */
    public boolean isFolderClick;
    private RecyclerView rFolderList;
    private RecyclerView rFolderSong;
    public LinearLayout lMain;
    public LinearLayout lClick;
    private FolderAdapter adapter;
    public MusicAdapter musicAdapter;
    private ArrayList<ItemFolder> arrFolder = new ArrayList<>();
    /**
     * Handed to AsyLoadMusic with musicAdapter, and given to setPlay when a song is tapped.
     */
    private ArrayList<ItemMusic> arrSong = new ArrayList<>();
    private FastScroller fastScroller;
    private ActionBarInside actionBarInside;

    @Override
    protected int getLayoutId() {
        return R.layout.frfolder_layout;
    }

    @Override
    protected void getControls() {
        rFolderList = (RecyclerView) getActivity().findViewById(R.id.rFolderList);
        rFolderSong = (RecyclerView) getActivity().findViewById(R.id.rFolderSong);
        lMain = (LinearLayout) getActivity().findViewById(R.id.lFolderMain);
        lClick = (LinearLayout) getActivity().findViewById(R.id.lFolderClick);
        fastScroller = (FastScroller) getActivity().findViewById(R.id.fastscrollFolder);
        actionBarInside = (ActionBarInside) getActivity().findViewById(R.id.folderactionbar);
        // The loading indicator is stored in the field inherited from FrBase.
        iLoad = (ImageView) getActivity().findViewById(R.id.iloadFoler);
    }

    @Override
    protected void addEventsAndData() {
        // The host must be a MainActivity, or the cast throws.
        final MainActivity mainActivity = (MainActivity) getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rFolderList.setLayoutManager(linearLayoutManager);
        adapter = new FolderAdapter(getContext(), arrFolder, new Listener() {
            @Override
            public void onClick(View v, int pos) {
                // Passes the folder's name rather than its index, so viewSongByFolder does not
                // read arrFolder again.
                viewSongByFolder(mainActivity, arrFolder.get(pos).name);
            }

            @Override
            public void onMenuClick(View v, int pos) {
                showMenuFolder(mainActivity, arrFolder, v, pos);
            }
        });
        rFolderList.setAdapter(adapter);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
        rFolderSong.setLayoutManager(linearLayoutManager2);
        musicAdapter = new MusicAdapter(getContext(), arrSong, new Listener() {
            @Override
            public void onClick(View v, int pos) {
                // The whole folder song list goes to playback with the tapped index, followed by
                // setCurrent.
                mainActivity.setPlay(arrSong, pos);
                mainActivity.setCurrent();
            }

            @Override
            public void onMenuClick(View v, int pos) {
                showMenuMusic(mainActivity, arrSong, v, pos, musicAdapter);
            }
        });
        rFolderSong.setAdapter(musicAdapter);
        fastScroller.setRecyclerView(rFolderSong);
    }

    /**
     * Appends to the existing folders; the adapter is notified only once it exists, and it wraps
     * this same list.
     */
    public void setData(ArrayList<ItemFolder> arrFol) {
        arrFolder.addAll(arrFol);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The name is final because both the action bar listener and the title callback read it after
     * this method returns.
     */
    public void viewSongByFolder(final MainActivity mainActivity, final String name) {
        isFolderClick = true;
        iLoad.setVisibility(View.VISIBLE);
        iLoad.startAnimation(animLoad);
        // Empties and notifies the song list before loading, so the previous folder's entries are
        // cleared from view.
        arrSong.clear();
        musicAdapter.notifyDataSetChanged();
        onShow(mainActivity, lMain, lClick);
        actionBarInside.setListener(new ActionBar_Inside_Interface() {
            @Override
            public void setData(TextView tvName, TextView tvCout) {
                tvName.setText(name);
                // Stores the action bar's count view in the inherited tvCount, which the loader
                // below receives.
                tvCount=tvCout;
            }

            @Override
            public void setOnClickBack() {
                isFolderClick = false;
                onBack(mainActivity, lMain, lClick);
            }
        });
        // The folder name selects the songs, with TYPE_NAME and TYPE_FOLDER choosing the lookup;
        // tvCount is whatever the listener has set by this point.
        asyLoadMusic = new AsyLoadMusic(getActivity(), mainActivity.service
                , arrSong, musicAdapter, iLoad, name
                , AsyLoadMusic.TYPE_NAME, AsyLoadMusic.TYPE_FOLDER,tvCount);
    }
}
