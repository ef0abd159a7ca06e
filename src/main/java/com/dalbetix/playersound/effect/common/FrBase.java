/*
 * Base fragment: onCreateView inflates the subclass layout, and every onStart reloads the loading
 * and slide-in animations, makes a Handler, then calls getControls and addEventsAndData, so
 * lookups and data binding rerun each time the fragment starts. onShow and onBack swap between a
 * main panel and a detail panel while hiding or restoring the host's tabs. Each showMenu method
 * builds a popup anchored at the tapped view and forwards the chosen item, with the list and
 * position, to the matching handler on MainActivity's actionMenu.
 */
package com.dalbetix.playersound.effect.common;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.dalbetix.playersound.effect.MainActivity;
import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.adapter.MusicAdapter;
import com.dalbetix.playersound.effect.model.ItemAlbum;
import com.dalbetix.playersound.effect.model.ItemArtist;
import com.dalbetix.playersound.effect.model.ItemFolder;
import com.dalbetix.playersound.effect.model.ItemMusic;
import com.dalbetix.playersound.effect.model.ItemPlaylist;
import com.dalbetix.playersound.effect.utils.AsyLoadMusic;

import java.util.ArrayList;
import java.util.TimerTask;

public abstract class FrBase extends Fragment {
    /**
     * Replaced on every showMenuFolder call, so it refers to the most recently shown folder menu.
     */
    public PopupMenu menuFolder;
    /**
     * These popups are rebuilt on each show call rather than reused, so each one's listener holds
     * the current list and position.
     */
    private PopupMenu menuAlbum;
    private PopupMenu menuPlaylist;
    private PopupMenu menuMusic;
    /**
     * Loaded again on every onStart, from the rota_loadding and tran_in animation resources.
     */
    public Animation animTranIn, animLoad;
    public ImageView iLoad;
    public AsyLoadMusic asyLoadMusic;
    private Runnable runnable;
    /**
     * Created in onStart, so timeOut cannot post before the first onStart has run.
     */
    private Handler handler;
    public TextView tvCount;

    protected abstract void getControls();

    protected abstract void addEventsAndData();


    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Setup lives in onStart, after the view exists; onStart fires on every return to the
        // foreground, so subclass getControls and addEventsAndData must tolerate being called
        // repeatedly.
        animLoad = AnimationUtils.loadAnimation(getContext(), R.anim.rota_loadding);
        animTranIn = AnimationUtils.loadAnimation(getContext(), R.anim.tran_in);
        handler = new Handler();
        getControls();
        addEventsAndData();
    }

    /**
     * Inverse of onShow: tabs and main panel become visible and the detail panel is removed from
     * layout.
     */
    public void onBack(MainActivity mainActivity, LinearLayout lmain, LinearLayout lClick) {
        mainActivity.setOnTabVisiable(View.VISIBLE);
        lmain.setVisibility(View.VISIBLE);
        lClick.setVisibility(View.GONE);
    }

    /**
     * Hides the host tabs and the main panel and shows lClick in their place.
     */
    public void onShow(MainActivity mainActivity, LinearLayout lmain, LinearLayout lClick) {
        mainActivity.setOnTabVisiable(View.GONE);
        lmain.setVisibility(View.GONE);
        lClick.setVisibility(View.VISIBLE);
    }

    /**
     * Hides lMain 450 ms after the call through the Handler from onStart; the TimerTask serves
     * only as a Runnable and removes its own pending callback once it runs.
     */
    private void timeOut(final LinearLayout lMain) {
        Log.e("run method", "run");
        runnable = new TimerTask() {
            @Override
            public void run() {
                Log.e("run handler", "run");
                lMain.setVisibility(View.GONE);
                handler.removeCallbacks(runnable);
            }
        };
        handler.postDelayed(runnable, 450);
    }

    /**
     * The listener captures data and position, so they must still point at the same item when the
     * user picks an entry; the adapter is passed on to actionMenu.music too.
     */
    private void intilizeMenuMusic(final MainActivity mainActivity, final ArrayList<ItemMusic> data, View v, final int position, final MusicAdapter musicAdapter) {
        menuMusic = new PopupMenu(mainActivity, v);
        menuMusic.getMenuInflater().inflate(R.menu.menu_music, menuMusic.getMenu());
        menuMusic.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                mainActivity.actionMenu.music(data, position, menuItem, musicAdapter);
                // Returning false marks the click as not consumed; the action has already run
                // inside actionMenu.
                return false;
            }
        });
    }

    public void showMenuMusic(final MainActivity mainActivity, final ArrayList<ItemMusic> data, View v, final int position, MusicAdapter musicAdapter) {
        // The menu must be built first, because show uses the field this call assigns.
        intilizeMenuMusic(mainActivity, data, v, position, musicAdapter);
        menuMusic.show();
    }

    private void intilizePopupMenuAlbum(final MainActivity mainActivity, final ArrayList<ItemAlbum> data, View v, final int position) {
        menuAlbum = new PopupMenu(mainActivity, v);
        // Album, artist and folder popups share the menu_a resource and differ only in which
        // actionMenu handler receives the choice.
        menuAlbum.getMenuInflater().inflate(R.menu.menu_a, menuAlbum.getMenu());
        menuAlbum.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                mainActivity.actionMenu.album(data, position, menuItem);
                return false;
            }
        });
    }

    public void showMenuAlbum(final MainActivity mainActivity, final ArrayList<ItemAlbum> data, View v, final int position) {
        intilizePopupMenuAlbum(mainActivity, data, v, position);
        menuAlbum.show();
    }

    /**
     * Unlike the other menus, this popup lives in a local, so no field keeps it after it is shown.
     */
    public void showMenuArtist(final MainActivity mainActivity, final ArrayList<ItemArtist> data, View v, final int position) {
        PopupMenu popupMenu = new PopupMenu(mainActivity, v);
        popupMenu.getMenuInflater().inflate(R.menu.menu_a, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                mainActivity.actionMenu.artist(data, position, menuItem);
                return false;
            }
        });

        popupMenu.show();
    }

    private void intilizeMenuFolder(final MainActivity mainActivity, final ArrayList<ItemFolder> data, View v, final int position) {
        menuFolder = new PopupMenu(mainActivity, v);
        menuFolder.getMenuInflater().inflate(R.menu.menu_a, menuFolder.getMenu());
        menuFolder.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                mainActivity.actionMenu.folder(data, position, menuItem);

                return false;
            }
        });
    }

    public void showMenuFolder(final MainActivity mainActivity, final ArrayList<ItemFolder> data, View v, final int position) {
        // Building first is required because show reads the menuFolder field assigned here.
        intilizeMenuFolder(mainActivity, data, v, position);
        menuFolder.show();
    }

    private void intilizeMenuPlaylist(final MainActivity mainActivity, final ArrayList<ItemPlaylist> data, View v, final int position) {
        menuPlaylist = new PopupMenu(mainActivity, v);
        // Playlists use their own menu_playlist resource and route choices to actionMenu.playlist.
        menuPlaylist.getMenuInflater().inflate(R.menu.menu_playlist, menuPlaylist.getMenu());
        menuPlaylist.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {

                mainActivity.actionMenu.playlist(data, position, menuItem);

                return false;
            }
        });
    }

    public void showMenuPlaylist(final MainActivity mainActivity, final ArrayList<ItemPlaylist> data, View v, final int position) {
        // Building first is required because show reads the menuPlaylist field assigned here.
        intilizeMenuPlaylist(mainActivity, data, v, position);
        menuPlaylist.show();
    }

}
