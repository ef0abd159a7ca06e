/*
 * Shows the saved playlists in a two-column grid and, when one is tapped, swaps the main panel for
 * a song list that AsyLoadMusic is given to fill by that playlist's id. Three image buttons
 * instead fill the same song list with favourites, or with up to ten songs from the temp pool
 * sorted by the last or top comparator. One list, arrSong, and one MusicAdapter back both song
 * RecyclerViews, so whichever panel is open shows the latest contents. getControls must find the
 * views before addEventsAndData wires adapters and listeners. A dialog built on first use inserts
 * new playlists into the database and reloads the grid through updatePlaylist.
 */
package com.dalbetix.playersound.effect.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.dalbetix.playersound.effect.MainActivity;
import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.adapter.MusicAdapter;
import com.dalbetix.playersound.effect.adapter.PlaylistAdapter;
import com.dalbetix.playersound.effect.common.FrBase;
import com.dalbetix.playersound.effect.common.Sort;
import com.dalbetix.playersound.effect.custom.ActionBarInside;
import com.dalbetix.playersound.effect.interf.ActionBar_Inside_Interface;
import com.dalbetix.playersound.effect.interf.Listener;
import com.dalbetix.playersound.effect.model.ItemMusic;
import com.dalbetix.playersound.effect.model.ItemPlaylist;
import com.dalbetix.playersound.effect.utils.AsyLoadMusic;

import java.util.ArrayList;
import java.util.Collections;

public class FragmentPlaylist extends FrBase implements View.OnClickListener {
    private RecyclerView rPlaylist, rSong, rBtnList;
    public LinearLayout lMain, lClick, lBtn;
    private Button btnCreateNewPlaylist;
    /**
     * isPlaylistClick is true while a playlist's songs are open and is cleared by that panel's
     * back action; isBtnClick is set when a button list opens.
     */
    public boolean isPlaylistClick = false, isBtnClick = false;
    private FastScroller fastScroller, fastScrollerBtn;
    private ImageView imFav, imTop, imLast;
    private PlaylistAdapter adapter;
    /**
     * The grid adapter holds this list object, so it is only ever cleared and refilled in place,
     * never reassigned.
     */
    public ArrayList<ItemPlaylist> arrPlaylist = new ArrayList<>();
    private ArrayList<ItemMusic> arrSong = new ArrayList<>();
    public MusicAdapter musicAdapter;
    private ActionBarInside actionBarInside, actionBarInsideBtn;
    private Dialog createDialog;
    /**
     * Pool for the top and last lists, filled by setData; sorting reorders it in place.
     */
    public ArrayList<ItemMusic> temp = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.frplaylist;
    }

    @Override
    protected void getControls() {
        rPlaylist = (RecyclerView) getActivity().findViewById(R.id.rPlaylist);
        rSong = (RecyclerView) getActivity().findViewById(R.id.rSong);
        lMain = (LinearLayout) getActivity().findViewById(R.id.lPlaylistMain);
        lClick = (LinearLayout) getActivity().findViewById(R.id.lPlaylistClick);
        btnCreateNewPlaylist = (Button) getActivity().findViewById(R.id.btnCreateNewPlaylist);
        fastScroller = (FastScroller) getActivity().findViewById(R.id.fastscrollPlaylistSong);
        actionBarInside = (ActionBarInside) getActivity().findViewById(R.id.actionbarPlaylist);
        lBtn = (LinearLayout) getActivity().findViewById(R.id.lBtnClick);
        rBtnList = (RecyclerView) getActivity().findViewById(R.id.rBtnList);
        fastScrollerBtn = (FastScroller) getActivity().findViewById(R.id.fastscrollBtn);
        actionBarInsideBtn = (ActionBarInside) getActivity().findViewById(R.id.actionbarBtnClick);
        imFav = (ImageView) getActivity().findViewById(R.id.imFav);
        imTop = (ImageView) getActivity().findViewById(R.id.imTop);
        imLast = (ImageView) getActivity().findViewById(R.id.imLast);
        // The spinning loader is handed to AsyLoadMusic along with the list it fills.
        iLoad = (ImageView) getActivity().findViewById(R.id.iLoadPlaylist);
    }

    @Override
    protected void addEventsAndData() {
        final MainActivity mainActivity = (MainActivity) getActivity();
        GridLayoutManager managerPlay = new GridLayoutManager(getContext(), 2);
        rPlaylist.setLayoutManager(managerPlay);

        // Positions from the grid index straight into arrPlaylist, so the adapter and the list
        // must stay in step.
        adapter = new PlaylistAdapter(getContext(), arrPlaylist, new Listener() {
            @Override
            public void onClick(View view, int position) {
                viewSongByPlaylist(mainActivity, position);
            }

            @Override
            public void onMenuClick(View view, int position) {
                showMenuPlaylist(mainActivity, arrPlaylist, view, position);
            }
        });
        rPlaylist.setAdapter(adapter);

        LinearLayoutManager managerSOng = new LinearLayoutManager(getContext());
        rSong.setLayoutManager(managerSOng);
        musicAdapter = new MusicAdapter(getContext(), arrSong, new Listener() {
            @Override
            public void onClick(View view, int position) {
                // The player receives the whole visible song list plus the tapped index, not a
                // single song.
                mainActivity.setPlay(arrSong, position);
                mainActivity.setCurrent();
            }

            @Override
            public void onMenuClick(View view, int position) {
                showMenuMusic(mainActivity, arrSong, view, position, musicAdapter);
            }
        });
        rSong.setAdapter(musicAdapter);
        fastScroller.setRecyclerView(rSong);

        LinearLayoutManager managerbtn = new LinearLayoutManager(getContext());
        rBtnList.setLayoutManager(managerbtn);
        // Same adapter as rSong, so both RecyclerViews render arrSong and one notify refreshes
        // both.
        rBtnList.setAdapter(musicAdapter);
        fastScrollerBtn.setRecyclerView(rBtnList);

        btnCreateNewPlaylist.setOnClickListener(this);
        imLast.setOnClickListener(this);
        imTop.setOnClickListener(this);
        imFav.setOnClickListener(this);
    }

    /**
     * Appends without clearing, so each call adds to whatever is already held; logging each id is
     * the only other effect.
     */
    public void setData(ArrayList<ItemPlaylist> data, ArrayList<ItemMusic> tm) {
        arrPlaylist.addAll(data);
        temp.addAll(tm);
        for (int i = 0; i < arrPlaylist.size(); i++) {
            Log.e("id playlist add", "" + arrPlaylist.get(i).id);
        }
        Log.e("size playlist", "" + arrPlaylist.size());
    }

    /**
     * Reloads playlists from the database into the service's shared list, then copies that list
     * into the grid's list.
     */
    public void updatePlaylist(final MainActivity mainActivity) {
        arrPlaylist.clear();
        // Clearing first keeps the reload from stacking duplicates on top of the old entries.
        mainActivity.service.musicData.arrPlaylist.clear();
        mainActivity.service.musicData.arrPlaylist.addAll(mainActivity.service.databaseUltils.getListPlaylist());
        arrPlaylist.addAll(mainActivity.service.musicData.arrPlaylist);
        // The adapter exists only after addEventsAndData, so a reload before that just fills the
        // list.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens the song panel for the playlist at position and shows the loader until the songs
     * arrive.
     */
    private void viewSongByPlaylist(final MainActivity mainActivity, final int position) {
        isPlaylistClick = true;
        iLoad.setVisibility(View.VISIBLE);
        iLoad.startAnimation(animLoad);
        onShow(mainActivity, lMain, lClick);

        // Empties the shared song list and redraws at once so the previous list's songs are not
        // shown while the new ones load.
        arrSong.clear();
        musicAdapter.notifyDataSetChanged();
        actionBarInside.setListener(new ActionBar_Inside_Interface() {
            @Override
            public void setData(TextView tvName, TextView tvCount) {
                tvName.setText(arrPlaylist.get(position).name);
                // Keeps the count view in the inherited field so it can be passed on to the loader
                // below.
                FragmentPlaylist.this.tvCount = tvCount;
            }

            @Override
            public void setOnClickBack() {
                isPlaylistClick = false;
                onBack(mainActivity, lMain, lClick);
            }
        });
        // The tvCount passed here is whatever the field holds at this moment, which is the action
        // bar's view only if setData has already been called.
        asyLoadMusic = new AsyLoadMusic(getActivity(), mainActivity.service, arrSong, musicAdapter, iLoad, arrPlaylist.get(position).id, AsyLoadMusic.TYPE_ID, tvCount);
        Log.e("size of playlist", "" + arrSong.size());
    }

    /**
     * Fills arrSong directly for the button whose id is given; name becomes the panel title.
     */
    private void viewSongByBtn(final MainActivity mainActivity, int id, final String name) {
        isBtnClick = true;
        onShow(mainActivity, lMain, lBtn);
        arrSong.clear();
        switch (id) {
            case R.id.imFav:
                arrSong.addAll(mainActivity.service.musicData.getListFav());
                musicAdapter.notifyDataSetChanged();
                break;
            case R.id.imLast:
                arrSong.clear();
                // Sorts temp itself, then copies at most its first ten songs: a pool of 4 yields
                // 4, a pool of 25 yields 10.
                Collections.sort(temp, new Sort.sortLast());
                // at most the first 10 songs of the sorted list
                for (int i = 0; i < 10 && i < temp.size(); i++) {
                    arrSong.add(temp.get(i));
                    Log.e("last add", temp.get(i).last);
                }
                musicAdapter.notifyDataSetChanged();
                break;
            case R.id.imTop:
                arrSong.clear();
                Collections.sort(temp, new Sort.sortTop());
                for (int i = 0; i < 10 && i < temp.size(); i++) {
                    arrSong.add(temp.get(i));
                    Log.e("top add", "" + temp.get(i).score);
                }
                musicAdapter.notifyDataSetChanged();
                break;
        }
        actionBarInsideBtn.setListener(new ActionBar_Inside_Interface() {
            @Override
            public void setData(TextView tvName, TextView tvCount) {
                tvName.setText(name);
                // The count is read when the action bar calls back, for example 10 songs gives "10
                // song".
                tvCount.setText(arrSong.size() + " song");
            }

            @Override
            public void setOnClickBack() {
                onBack(mainActivity, lMain, lBtn);
            }
        });
    }

    /**
     * Builds the create-playlist dialog once; its views and typed text persist between showings
     * because the same dialog is reused.
     */
    private void intilizeCreateDialog() {
        final MainActivity mainActivity = (MainActivity) getActivity();
        createDialog = new Dialog(getContext());
        createDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only the dialog layout's own background is visible.
        createDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        createDialog.setContentView(R.layout.create_playlist_dialog);
        final TextView nameErr = (TextView) createDialog.findViewById(R.id.nameErr);
        TextView btnCreate = (TextView) createDialog.findViewById(R.id.btnCreate);
        TextView btnCancel = (TextView) createDialog.findViewById(R.id.btnCancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createDialog.dismiss();
            }
        });
        final EditText edtName = (EditText) createDialog.findViewById(R.id.edtNamePlaylist);
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means a name of only spaces counts as empty.
                String name = edtName.getText().toString().trim();
                if (!name.isEmpty()) {
                    // Duplicate check is an exact, case-sensitive match against the names
                    // currently in the grid.
                    for (int i = 0; i < arrPlaylist.size(); i++) {
                        if (name.equals(arrPlaylist.get(i).name)) {
                            nameErr.setVisibility(View.VISIBLE);
                            nameErr.setText(getString(R.string.name_is_exists));
                            return;
                        }
                    }
                    nameErr.setVisibility(View.GONE);
                    // A positive insert result counts as success and triggers a full reload from
                    // the database; either outcome closes the dialog.
                    if (mainActivity.service.databaseUltils.insertPlaylist(name) > 0) {
                        createDialog.dismiss();
                        updatePlaylist(mainActivity);
                        Toast.makeText(getActivity(), getString(R.string.success_create_playlist), Toast.LENGTH_SHORT).show();
                    } else {
                        createDialog.dismiss();
                        Toast.makeText(getContext(), getString(R.string.err_create_playlist), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    nameErr.setVisibility(View.VISIBLE);
                    nameErr.setText(getString(R.string.name_is_empty));
                }
            }
        });
    }

    /**
     * Builds the dialog only on first use.
     */
    public void showCreateNewDialog() {
        if (createDialog == null) {
            intilizeCreateDialog();
        }
        createDialog.show();
    }

    /**
     * Each image button opens the shared song panel with its own list type and title string.
     */
    @Override
    public void onClick(View v) {
        MainActivity mainActivity = (MainActivity) getActivity();
        switch (v.getId()) {
            case R.id.btnCreateNewPlaylist:
                showCreateNewDialog();
                break;
            case R.id.imFav:
                viewSongByBtn(mainActivity, R.id.imFav, getString(R.string.fav_list));
                break;
            case R.id.imLast:
                viewSongByBtn(mainActivity, R.id.imLast, getString(R.string.last_list));
                break;
            case R.id.imTop:
                viewSongByBtn(mainActivity, R.id.imTop, getString(R.string.top_list));
                break;

        }

    }
}
