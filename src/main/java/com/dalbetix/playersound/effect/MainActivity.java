/*
 * Runs the main music screen: a six-page ViewPager of song lists with icon tabs, a navigation
 * drawer, and a sliding-up panel that holds a full now-playing view and a mini bar. Views are
 * found in getControls, wired in addEventsAndData, and filled with the bound service's music data
 * in funcOfServiceConnected. That method also builds the runnable that marks the playing song and
 * refreshes the lists, the player views and the seek-bar task. Each broadcast from the receiver
 * goes through setCurrent, which posts that runnable after TIME_POST_DELAY milliseconds. Search
 * filtering, the now-playing dialog, the per-song popup menus and Back handling all read the
 * service's lists and the fixed page order, from 0 for search to 5 for folder.
 */
package com.dalbetix.playersound.effect;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

import com.bumptech.glide.Glide;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.dalbetix.playersound.effect.adapter.MusicAdapter;
import com.dalbetix.playersound.effect.adapter.ViewPagerAdapter;
import com.dalbetix.playersound.effect.common.ActBase;
import com.dalbetix.playersound.effect.common.ActionMenu;
import com.dalbetix.playersound.effect.common.DefineChar;
import com.dalbetix.playersound.effect.common.Func;
import com.dalbetix.playersound.effect.custom.MediaCurrent;
import com.dalbetix.playersound.effect.custom.MediaCurrentMini;
import com.dalbetix.playersound.effect.fragment.FragmentAlbum;
import com.dalbetix.playersound.effect.fragment.FragmentArtist;
import com.dalbetix.playersound.effect.fragment.FragmentFolder;
import com.dalbetix.playersound.effect.fragment.FragmentMusic;
import com.dalbetix.playersound.effect.fragment.FragmentPlaylist;
import com.dalbetix.playersound.effect.fragment.FragmentSearch;
import com.dalbetix.playersound.effect.interf.Listener;
import com.dalbetix.playersound.effect.model.ItemMusic;
import com.dalbetix.playersound.effect.utils.AsyncSeeckbar;
import com.dalbetix.playersound.effect.utils.MenuClick;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Listens to its own panel slides and page changes, but only onPanelSlide and onPageSelected do
 * any work.
 */
public class MainActivity extends ActBase implements SlidingUpPanelLayout.PanelSlideListener, ViewPager.OnPageChangeListener {

    private SlidingUpPanelLayout slidingUpPanelLayout;
    public Toolbar toolbar;
    public TabLayout tabStrip;
    public ViewPager viewPager;
    public MediaCurrent mediaCurrent;
    public MediaCurrentMini mediaCurrentMini;
    public ViewPagerAdapter adapter;
    public FragmentSearch fragmentSearch = new FragmentSearch();
    public FragmentMusic fragmentMusic = new FragmentMusic();
    public FragmentAlbum fragmentAlbum = new FragmentAlbum();
    public FragmentArtist fragmentArtist = new FragmentArtist();
    public FragmentPlaylist fragmentPlaylist = new FragmentPlaylist();
    public FragmentFolder fragmentFolder = new FragmentFolder();
    private AsyncSeeckbar asyncSeeckbar;
    public ActionMenu actionMenu;
    /**
     * Read here only by onBackPressed. While it is true, Back leaves an expanded panel expanded,
     * and because the panel is not collapsed, Back falls to the branch that closes detail views.
     */
    public static boolean LOCK = false;
    private Runnable runSetCurrent;
    private Handler hanSetCurrent;
    /**
     * Delay in milliseconds between setCurrent and the run of runSetCurrent. It is static, so
     * every instance shares it.
     */
    public static int TIME_POST_DELAY = 10;

    /**
     * Holds the query text from the previous onQueryTextChange. It starts empty, so a first
     * callback with empty text does no filtering.
     */
    private String preKey = "";
    private PopupMenu menuMusic;
    /**
     * Index-aligned with idTab and the pager pages: tabSelect holds the highlighted icon of each
     * tab and tabNomal the plain one.
     */
    private int[] tabSelect;
    private int[] tabNomal;
    private ImageView imbgMenu;
    private ImageView[] idTab;
    private LinearLayout tContainer;
    private ImageView imBgMain;
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle toggle;
    private MenuClick onClickMenu;
    private LinearLayout mHome;
    private LinearLayout mPlay;
    private LinearLayout mTheme;
    private LinearLayout mEqualizer;
    private LinearLayout mShare;
    private LinearLayout mRate;
    /**
     * Shown whenever the panel is away from its collapsed position and hidden at slideOffset 0, as
     * set in setAlphaMediaMiniBox.
     */
    private FrameLayout currentVistual;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void getControls() {

        // The receiver is registered before any view lookup. Each broadcast calls setCurrent,
        // which needs hanSetCurrent created next and runSetCurrent, which exists only once the
        // service has connected.
        Func.registerBroadReceiverOfMusicPlay(this,receiver);
        hanSetCurrent = new Handler();
        // The six tab icons come from a separate layout that is never attached as a whole. Each
        // ImageView is later handed to its tab in setDefaultTabLayout, and the array order 0 to 5
        // matches the pager order.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_tablayout, null);
        idTab = new ImageView[6];
        idTab[0] = (ImageView) view.findViewById(R.id.tSearch);
        idTab[1] = (ImageView) view.findViewById(R.id.tMusic);
        idTab[2] = (ImageView) view.findViewById(R.id.tAlbum);
        idTab[3] = (ImageView) view.findViewById(R.id.tArtist);
        idTab[4] = (ImageView) view.findViewById(R.id.tPlaylist);
        idTab[5] = (ImageView) view.findViewById(R.id.tFolder);
        imBgMain = (ImageView) findViewById(R.id.bgmain);
        getIddrawableOfTab();
        tContainer = (LinearLayout) findViewById(R.id.t);
        imbgMenu = (ImageView) findViewById(R.id.imbgmenu);
        // Both now-playing views are fragments declared in the layout, so they exist from here on
        // but only get data in funcOfServiceConnected.
        mediaCurrent = (MediaCurrent) getSupportFragmentManager().findFragmentById(R.id.media_current);
        currentVistual = (FrameLayout) findViewById(R.id.currentVistual);
        mediaCurrentMini = (MediaCurrentMini) getSupportFragmentManager().findFragmentById(R.id.media_mini);
        slidingUpPanelLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding);
        tabStrip = (TabLayout) findViewById(R.id.tabs);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        mHome = (LinearLayout)findViewById(R.id.mHome);
        mPlay = (LinearLayout)findViewById(R.id.mPlay);
        mTheme = (LinearLayout)findViewById(R.id.mTheme);
        mEqualizer = (LinearLayout)findViewById(R.id.mEqualizer);
        mShare = (LinearLayout)findViewById(R.id.mShare);
        mRate = (LinearLayout)findViewById(R.id.mRate);
        // The shared drawer click handler gets the panel, pager and drawer so drawer rows can act
        // on them. It is attached to the six menu rows in addEventsAndData.
        onClickMenu = new MenuClick(this,slidingUpPanelLayout,viewPager,drawerLayout);
    }

    /**
     * Reads both icon sets through Func.getIntAttr from theme attributes, so the icons follow the
     * current theme. The attributes ending in 2 fill the plain set.
     */
    private void getIddrawableOfTab() {
        tabNomal = new int[6];
        tabSelect = new int[6];
        tabNomal[0] = Func.getIntAttr(this,R.attr.t_search2);
        tabNomal[1] = Func.getIntAttr(this,R.attr.t_music2);
        tabNomal[2] = Func.getIntAttr(this,R.attr.t_album2);
        tabNomal[3] = Func.getIntAttr(this,R.attr.t_artist2);
        tabNomal[4] = Func.getIntAttr(this,R.attr.t_playlist2);
        tabNomal[5] = Func.getIntAttr(this,R.attr.t_folder2);
        tabSelect[0] = Func.getIntAttr(this,R.attr.t_search);
        tabSelect[1] = Func.getIntAttr(this,R.attr.t_music);
        tabSelect[2] = Func.getIntAttr(this,R.attr.t_album);
        tabSelect[3] = Func.getIntAttr(this,R.attr.t_artist);
        tabSelect[4] = Func.getIntAttr(this,R.attr.t_playlist);
        tabSelect[5] = Func.getIntAttr(this,R.attr.t_folder);
    }

    @Override
    public void funcOfServiceConnected() {

        // Uses service.musicData throughout. Each list fragment gets its own list, and the
        // playlist fragment also gets the full song list. actionMenu is created here, so popup
        // menu clicks depend on this method having run.
        Log.e("bind", "run");
        Log.e("size of album", service.musicData.arrAlbum.size() + "");
        intilizeCurrent();
        mediaCurrentMini.setData(this);
        mediaCurrent.setData(this, slidingUpPanelLayout);
        fragmentMusic.setData(service.musicData.arrMusic);
        fragmentAlbum.setData(service.musicData.arrAlbum);
        fragmentArtist.setData(service.musicData.arrArtist);
        fragmentFolder.setData(service.musicData.arrFolder);
        fragmentPlaylist.setData(service.musicData.arrPlaylist, service.musicData.arrMusic);
        actionMenu = new ActionMenu(this);

        // If a song is already playing when this runs, the seek-bar task starts and the visualizer
        // is attached right away, without waiting for the first broadcast.
        if (service.player != null && service.player.player != null && service.player.isPlay()) {
            // The static flag is set before execute, so the check in runSetCurrent sees a task as
            // running and does not start a second one.
            AsyncSeeckbar.IS_SEECKBAR_RUN = true;
            asyncSeeckbar = new AsyncSeeckbar(service, mediaCurrentMini.currentMiniSeeckbar, mediaCurrent.currentSeeckbar, mediaCurrent.currentPosition);
            asyncSeeckbar.execute();
            mediaCurrent.visualizerView.link(service.player.player);
        }

        runSetCurrent = new Runnable() {
            @Override
            public void run() {

                // Works in two passes. Every song is unmarked first, then every song whose id
                // equals the player's id is marked. Duplicate ids therefore all end up marked, and
                // no earlier mark survives.
                for (int i = 0; i < service.musicData.arrMusic.size(); i++) {
                    service.musicData.arrMusic.get(i).current = false;
                }


                for (int i = 0; i < service.musicData.arrMusic.size(); i++) {
                    if (service.musicData.arrMusic.get(i).id == service.player.getID()) {
                        service.musicData.arrMusic.get(i).current = true;
                    }
                }

                // Only the adapter of the visible page is notified. The cases follow the pager
                // order set in intilizeViewPager, and other pages keep their old rows until they
                // are notified.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        fragmentSearch.adapter.notifyDataSetChanged();
                        break;
                    case 1:
                        fragmentMusic.musicAdapter.notifyDataSetChanged();
                        break;
                    case 2:
                        fragmentAlbum.musicAdapter.notifyDataSetChanged();
                        break;
                    case 3:
                        fragmentArtist.musicAdapter.notifyDataSetChanged();
                        break;
                    case 4:
                        fragmentPlaylist.musicAdapter.notifyDataSetChanged();
                        break;
                    case 5:
                        fragmentFolder.musicAdapter.notifyDataSetChanged();
                        break;
                }
                // adapterNowPlay stays null until the now-playing dialog is first built.
                if (adapterNowPlay != null) {
                    adapterNowPlay.notifyDataSetChanged();
                }

                if (service.player.player != null) {
                    // A failure to attach the visualizer is printed and ignored, so the views
                    // below still refresh.
                    try {
                        mediaCurrent.visualizerView.link(service.player.player);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                mediaCurrent.setCurrent();
                mediaCurrentMini.setCurrent();
                // When a player object exists and is playing with the static flag clear, a new
                // seek-bar task is created and the flag is set. When it exists but is not playing,
                // the flag is cleared. When there is no player object, the flag is left as it is.
                if (service.player.player != null) {
                    if (service.player.isPlay()) {
                        if (!AsyncSeeckbar.IS_SEECKBAR_RUN) {
                            AsyncSeeckbar.IS_SEECKBAR_RUN = true;
                            asyncSeeckbar = new AsyncSeeckbar(service, mediaCurrentMini.currentMiniSeeckbar, mediaCurrent.currentSeeckbar, mediaCurrent.currentPosition);
                            asyncSeeckbar.execute();
                        }
                    } else {
                        AsyncSeeckbar.IS_SEECKBAR_RUN = false;
                    }
                }
            }
        };

    }

    /**
     * Refreshes both now-playing views without touching the song lists. It is used after the
     * service connects and again in onRestart.
     */
    private void intilizeCurrent() {

        mediaCurrent.setCurrent();
        mediaCurrentMini.setCurrent();

    }

    @Override
    public void funcStart() {

    }

    @Override
    public void addEventsAndData() {
        intilizeToolbar();
        // Loads the theme's default image into the main background.
        Glide.with(this).load(Func.getIntAttr(this, R.attr.default_img)).into(imBgMain);
        slidingUpPanelLayout.addPanelSlideListener(this);
        mHome.setOnClickListener(onClickMenu);
        mPlay.setOnClickListener(onClickMenu);
        mTheme.setOnClickListener(onClickMenu);
        mEqualizer.setOnClickListener(onClickMenu);
        mShare.setOnClickListener(onClickMenu);
        mRate.setOnClickListener(onClickMenu);
        // The pager is set up last, after the toolbar and the listeners.
        intilizeViewPager();

    }

    private void intilizeToolbar() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The up button is shown with the theme's menu icon in place of the default arrow.
        getSupportActionBar().setHomeAsUpIndicator(Func.getAttr(this, R.attr.ic_menu));
        Glide.with(this).load(Func.getIntAttr(this, R.attr.bg_menu)).into(imbgMenu);
        toggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,0,0);

    }

    private void intilizeViewPager() {
        // The order of the add calls fixes the page indices: 0 search, 1 music, 2 album, 3 artist,
        // 4 playlist, 5 folder. runSetCurrent, onPageSelected and onBackPressed all rely on this
        // order.
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.add(fragmentSearch, getString(R.string.title_search));
        adapter.add(fragmentMusic, getString(R.string.title_music));
        adapter.add(fragmentAlbum, getString(R.string.title_album));
        adapter.add(fragmentArtist, getString(R.string.title_artist));
        adapter.add(fragmentPlaylist, getString(R.string.title_playlist));
        adapter.add(fragmentFolder, getString(R.string.title_folder));
        viewPager.setAdapter(adapter);
        // Page 1 is selected before the change listener is added, so onPageSelected does not run
        // for it, and its icon is highlighted by hand below.
        viewPager.setCurrentItem(1);

        viewPager.addOnPageChangeListener(this);
        // A limit of 6 keeps all six pages created, so the fragments whose adapters runSetCurrent
        // notifies stay alive while off screen.
        viewPager.setOffscreenPageLimit(6);
        tabStrip.setupWithViewPager(viewPager);
        // setupWithViewPager creates one tab per adapter page, so the custom icon views can only
        // be attached after it. Before it, getTabAt has no tabs to return.
        setDefaultTabLayout();
        idTab[1].setImageResource(tabSelect[1]);

    }


    private void setDefaultTabLayout() {

        // Each tab gets its icon view from idTab as its custom view, at the same index as its
        // page.
        tabStrip.getTabAt(0).setCustomView(idTab[0]);
        tabStrip.getTabAt(1).setCustomView(idTab[1]);
        tabStrip.getTabAt(2).setCustomView(idTab[2]);
        tabStrip.getTabAt(3).setCustomView(idTab[3]);
        tabStrip.getTabAt(4).setCustomView(idTab[4]);
        tabStrip.getTabAt(5).setCustomView(idTab[5]);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu, menu);
        MenuItem item = menu.findItem(R.id.mSearch);
        // The SearchView is built in the toolbar's themed context and becomes the action view of
        // the search item, which collapses back into its icon.
        SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
        try {


            final Class<?> cls = SearchView.class;
            Field searchbtn = cls.getDeclaredField("mSearchButton");

            searchbtn.setAccessible(true);

            Field searchfield = cls.getDeclaredField("mSearchPlate");
            searchfield.setAccessible(true);
            LinearLayout ll = (LinearLayout) searchfield.get(searchView);


        } catch (NoSuchFieldException e) {
            Log.e("se", e.getMessage(), e);
        } catch (IllegalAccessException e) {
            Log.e("se", e.getMessage(), e);
        }
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(item, searchView);


        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Filtering runs when the previous text was non-empty or the new text is longer,
                // so empty to empty is skipped. For example, preKey "ab" and newText "" pass the
                // first test. An empty key is found at index 0 of any title, so every song is
                // listed again.
                if (!preKey.isEmpty()|| newText.length()>preKey.length()) {

                    Log.e("if","run");
                    ArrayList<ItemMusic> filing = new ArrayList<>();
                    Log.e("size of filling",filing.size()+"");
                    // match titles ignoring accents and case
                    String key = DefineChar.removeAccent(newText).toLowerCase();
                    // Every song in service.musicData.arrMusic is tested in list order with a
                    // substring test on its converted title, so the results keep library order.
                    for (int i = 0; i < service.musicData.arrMusic.size(); i++) {
                        String original = DefineChar.removeAccent(service.musicData.arrMusic.get(i).title).toLowerCase();
                        if (original.indexOf(key) != -1) {
                            filing.add(service.musicData.arrMusic.get(i));
                        }

                    }

                    // The search fragment gets a freshly built list on each accepted change, never
                    // the shared library list itself.
                    fragmentSearch.setDataQuery(filing);
                }
                // preKey is updated even when filtering was skipped.
                preKey = newText;
                Log.e("preg", preKey);
                // Returning false leaves the SearchView's own handling in place.
                return false;
            }
        });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        Intent intent;
        // Every case still reaches the superclass call, whose result is returned. Other item ids
        // reach only the superclass.
        switch (item.getItemId()) {

            case R.id.mSearch:
                // The search item also moves the pager to page 0, the search fragment.
                viewPager.setCurrentItem(0);
                break;
            case R.id.mSleep:
                showSleep();
                break;
            case R.id.mChangeTheme:
                intent = new Intent(this, ThemeActivity.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The mini bar's alpha is 1 - slideOffset, rescaled: below 0.5 it becomes 0, otherwise it
     * becomes (alpha - 0.4) / 0.5, capped at 1. At offset 0 this gives 1.2, capped to 1. At offset
     * 0.3 it gives 0.7, then 0.6. At offset 0.5 it gives 0.2. At offset 0.6 it gives 0.4, which
     * becomes 0.
     */
    private void setAlphaMediaMiniBox(float slideOffset) {

        // Does nothing until the mini fragment has created its view.
        if (mediaCurrentMini.getView() != null) {
            float alpha = 1 - slideOffset;
            if (alpha < 0.5) {
                alpha = 0;
            } else {
                alpha = (alpha - 0.4f) / 0.5f;
                if (alpha > 1) {
                    alpha = 1;
                }
            }
            currentVistual.setVisibility(slideOffset==0?View.GONE:View.VISIBLE);
            View v = mediaCurrentMini.getView();
            v.setAlpha(alpha);
            // At alpha 0 the bar is GONE, so it takes no space or touches while faded out.
            v.setVisibility(alpha == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {

        setAlphaMediaMiniBox(slideOffset);

    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {

    }

    /**
     * Both now-playing views refresh at once. The list marking and seek-bar work run later, after
     * TIME_POST_DELAY milliseconds, through the handler created in getControls.
     */
    public void setCurrent() {

        mediaCurrent.setCurrent();
        mediaCurrentMini.setCurrent();
        hanSetCurrent.postDelayed(runSetCurrent, TIME_POST_DELAY);
    }

    /**
     * Takes a View visibility constant for the tab strip container. onPageSelected always sets it
     * back to VISIBLE.
     */
    public void setOnTabVisiable(int visibale) {

        tContainer.setVisibility(visibale);

    }

    /**
     * A new list replaces the now-playing list only when its songs differ. A list of the same songs
     * in the same order is treated as the list already playing.
     */
    public void setPlay(ArrayList<ItemMusic> data, int pos) {
        if(!service.arrNowPlay.equals(data)){
            service.setNowPlay(data);
        }
        // The position is applied in either case, so it indexes data whether data replaced the old
        // list or equalled it.
        service.setMusicPlay(pos);
    }

    /**
     * Each broadcast refreshes the views. If the now-playing dialog has been built, it also
     * scrolls that dialog's list to the player's current position.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            setCurrent();
            if(rNowplay!=null){
                onMove(rNowplay, service.player.getPostionPlay());
            }

        }
    };
    /**
     * Set by intilizeCurrentPlay and null before the dialog is first shown. runSetCurrent and the
     * receiver both check for null before using it.
     */
    public MusicAdapter adapterNowPlay;
    private Dialog currentPlayDialog;
    private RecyclerView rNowplay;

    /**
     * Built on each showCurrentPlay, over the list the player plays at that moment.
     */
    private void intilizeCurrentPlay() {

        currentPlayDialog = new Dialog(this);
        currentPlayDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        currentPlayDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        currentPlayDialog.setContentView(R.layout.show_current_play);

        // The position is read once, when the dialog is built. Later moves come from the receiver.
        final int position = service.player.getPostionPlay();
        rNowplay = (RecyclerView) currentPlayDialog.findViewById(R.id.rNowPlay);
        ImageView imbg = (ImageView) currentPlayDialog.findViewById(R.id.current_now_bg);
        int idBg = Func.getIntAttr(this, R.attr.default_img);
        Glide.with(this).load(idBg).into(imbg);
        FastScroller fastScroller = (FastScroller) currentPlayDialog.findViewById(R.id.rFastNowPlay);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rNowplay.setLayoutManager(manager);
        // The adapter works directly on the player's own song list, so row indices are player
        // indices. A tap creates and starts that song, then refreshes everything through
        // setCurrent.
        adapterNowPlay = new MusicAdapter(this, service.player.arrSong, new Listener() {
            @Override
            public void onClick(View v, int pos) {
                service.player.create(pos);
                service.player.start();
                setCurrent();
            }

            @Override
            public void onMenuClick(View v, int pos) {

                // Menu actions get the player's list and this adapter, so they work on the
                // dialog's rows and refresh the dialog.
                showMenuMusic(MainActivity.this, service.player.arrSong, v, pos, adapterNowPlay);

            }
        });
        rNowplay.setAdapter(adapterNowPlay);
        fastScroller.setRecyclerView(rNowplay);
        // For positions 0 to 5 the list stays at the top. Only later positions are scrolled to.
        if (position > 5) {
            onMove(rNowplay, position);
        }

    }

    public void showCurrentPlay() {
        intilizeCurrentPlay();
        // Each call builds a new dialog and adapter, replacing the previous references, then shows
        // the dialog.
        adapterNowPlay.notifyDataSetChanged();
        currentPlayDialog.show();

    }

    /**
     * Builds a new PopupMenu anchored at v on each call. The listener captures data, position and
     * the adapter, so each menu acts on the row it was opened from.
     */
    private void intilizeMenuMusic(final MainActivity mainActivity, final ArrayList<ItemMusic> data, View v, final int position, final MusicAdapter musicAdapter) {

        menuMusic = new PopupMenu(mainActivity, v);
        menuMusic.getMenuInflater().inflate(R.menu.menu_music, menuMusic.getMenu());

        menuMusic.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // actionMenu is set in funcOfServiceConnected. Returning false reports the click
                // as not consumed here.
                actionMenu.music(data, position, item, musicAdapter);
                return false;
            }
        });

    }

    public void showMenuMusic(MainActivity mainActivity, ArrayList<ItemMusic> data, View v, int position, MusicAdapter musicAdapter) {
        intilizeMenuMusic(mainActivity, data, v, position, musicAdapter);
        menuMusic.show();
    }

    /**
     * Posting to the view's queue delays the smooth scroll until pending layout is done, such as
     * the layout that follows setAdapter.
     */
    private void onMove(final RecyclerView recyclerView, final int pos) {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(pos);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("restart", "run");
        // On return to the activity only the now-playing views are refreshed.
        intilizeCurrent();


    }

    @Override
    protected void onDestroy() {
        // The static flag is cleared before teardown. Because it is static, a later instance
        // checks this same flag before starting its own seek-bar task.
        AsyncSeeckbar.IS_SEECKBAR_RUN = false;
        super.onDestroy();


        // Removes the receiver registered in getControls.
        unregisterReceiver(receiver);
    }

    /**
     * Back is handled in this order: close the drawer, collapse the expanded panel unless LOCK is
     * set, exit if the panel is collapsed and the current page shows no detail view, and otherwise
     * close the detail view of the current page. Panel states other than expanded or collapsed fall
     * through to the last branch.
     */
    @Override
    public void onBackPressed() {
        int page = viewPager.getCurrentItem();

        if (drawerLayout.isDrawerOpen(Gravity.START)) {

            drawerLayout.closeDrawers();

        }else if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED && !LOCK) {
            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }else if (slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED && !(page == 4 && (fragmentPlaylist.isBtnClick
                || fragmentPlaylist.isPlaylistClick)) && !(page == 5 && fragmentFolder .isFolderClick) && !(page == 3 && fragmentArtist.isClick) && !(page == 2 && fragmentAlbum.isAlbumClik)) {
            // Exit is reached only with the panel collapsed and no detail view open on the current
            // page. On pages 0 and 1 no flag is checked, so a collapsed panel always exits there.
            AsyncSeeckbar.IS_SEECKBAR_RUN = false;
            finish();
        } else {

            // Pages 0 and 1 have no case here, so when the panel is neither collapsed nor
            // closable, Back does nothing on them.
            switch (page) {
                case 2:
                    fragmentAlbum.isAlbumClik = false;
                    fragmentAlbum.onBack(this, fragmentAlbum.lMain, fragmentAlbum.lClick);
                    break;
                case 3:
                    fragmentArtist.isClick = false;
                    fragmentArtist.onBack(this, fragmentArtist.lMain, fragmentArtist.lClick);

                    break;
                case 4:
                    // Page 4 has two detail views: an opened playlist is closed first, and
                    // otherwise the button view is closed.
                    if (fragmentPlaylist.isPlaylistClick) {

                        fragmentPlaylist.isPlaylistClick = false;
                        fragmentPlaylist.onBack(this, fragmentPlaylist.lMain, fragmentPlaylist.lClick);

                    } else {
                        fragmentPlaylist.isBtnClick = false;
                        fragmentPlaylist.onBack(this, fragmentPlaylist.lMain, fragmentPlaylist.lBtn);

                    }
                    break;
                case 5:
                    fragmentFolder.isFolderClick = false;
                    fragmentFolder.onBack(this, fragmentFolder.lMain, fragmentFolder.lClick);
                    break;
            }
        }
    }




    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every page change shows the tab strip again, resets all icons to the plain set, and then
        // highlights the new page's icon.
        setOnTabVisiable(View.VISIBLE);
        setSelectedTablayout();
        switch (position) {
            case 0:
                idTab[0].setImageResource(tabSelect[0]);
                break;
            case 1:
                idTab[1].setImageResource(tabSelect[1]);
                break;
            case 2:
                // Arriving at a page with a detail view still open closes it first, so each list
                // page opens at its top level.
                if (fragmentAlbum.isAlbumClik) {
                    fragmentAlbum.isAlbumClik = false;
                    fragmentAlbum.onBack(this, fragmentAlbum.lMain, fragmentAlbum.lClick);
                }
                idTab[2].setImageResource(tabSelect[2]);
                break;
            case 3:
                if (fragmentArtist.isClick) {
                    fragmentArtist.isClick = false;
                    fragmentArtist.onBack(this, fragmentArtist.lMain, fragmentArtist.lClick);
                }
                idTab[3].setImageResource(tabSelect[3]);
                break;
            case 4:
                if (fragmentPlaylist.isPlaylistClick) {
                    fragmentPlaylist.isPlaylistClick = false;
                    fragmentPlaylist.onBack(this, fragmentPlaylist.lMain, fragmentPlaylist.lClick);
                }else{
                    // On page 4, the button view's onBack runs whenever no playlist is open, even
                    // if isBtnClick was already false.
                    fragmentPlaylist.isBtnClick = false;
                    fragmentPlaylist.onBack(this, fragmentPlaylist.lMain, fragmentPlaylist.lBtn);
                }
                idTab[4].setImageResource(tabSelect[4]);
                break;
            case 5:
                if (fragmentFolder.isFolderClick) {
                    fragmentFolder.isFolderClick = false;
                    fragmentFolder.onBack(this, fragmentFolder.lMain, fragmentFolder.lClick);
                }
                idTab[5].setImageResource(tabSelect[5]);
                break;
        }

    }

    /**
     * Sets each tab back to its plain icon. The caller then sets the selected one.
     */
    private void setSelectedTablayout() {

        idTab[0].setImageResource(tabNomal[0]);
        idTab[1].setImageResource(tabNomal[1]);
        idTab[2].setImageResource(tabNomal[2]);
        idTab[3].setImageResource(tabNomal[3]);
        idTab[4].setImageResource(tabNomal[4]);
        idTab[5].setImageResource(tabNomal[5]);

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
