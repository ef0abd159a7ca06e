/*
 * A fragment screen for the track now playing, tied to the MainActivity's music service.
 * getControls builds a refresh task and looks up views from the activity, addEventsAndData
 * attaches listeners and background images, and setData stores the activity and sliding panel and
 * applies the saved repeat mode and visualizer style. Playback buttons send broadcast intents to
 * the service, while favourite, repeat and visualizer choices go directly to the service's
 * databaseUltils and shareUltils. The refresh task reads title, artist, duration, play state,
 * favourite flag and artwork from the service's player each time setCurrent schedules it.
 */
package com.dalbetix.playersound.effect.custom;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dalbetix.playersound.effect.EqualizerActivity;
import com.dalbetix.playersound.effect.MainActivity;
import com.dalbetix.playersound.effect.R;
import com.dalbetix.playersound.effect.common.FrBase;
import com.dalbetix.playersound.effect.common.Func;
import com.dalbetix.playersound.effect.interf.ActionBar_Inside_Interface;
import com.dalbetix.playersound.effect.model.MusicPlayer;
import com.dalbetix.playersound.effect.service.MusicPlayerService;
import com.dalbetix.playersound.effect.visualizer.VisualizerView;
import com.dalbetix.playersound.effect.visualizer.renderer.BarGraphRenderer;
import com.dalbetix.playersound.effect.visualizer.renderer.CircleBarRenderer;
import com.dalbetix.playersound.effect.visualizer.renderer.CircleRenderer;
import com.dalbetix.playersound.effect.visualizer.renderer.LineRenderer;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * The fragment is its own click and seek-bar listener, so onClick dispatches on the id of the
 * tapped view.
 */
public class MediaCurrent extends FrBase implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private SlidingUpPanelLayout slidingUpPanelLayout;
    private ImageView current_bg, current_actionbar_bg, currentHide, currentEqualizer, currentMenu, currentFav, currentActionRepeat, currentActionPre, currentActionPlay, currentActionNext, currentActionList;
    public SeekBar currentSeeckbar;
    public TextView currentTitle;
    public TextView currentArtist;
    public TextView currentPosition;
    public TextView currentTime;
    /**
     * Built in getControls; the task runs once per setCurrent call and does not reschedule itself.
     */
    private Handler handler;
    private Runnable runnable;

    private Dialog visualDialog;
    /**
     * Drawable resource ids resolved from theme attributes in getControls and loaded as
     * backgrounds in addEventsAndData.
     */
    private int idBg, idActionbar;
    private MainActivity mainActivity;
    private ImageView current_img_ablum;
    private ImageView currentChangeVisualizer;
    public LinearLayout currentAction;

    public VisualizerView visualizerView;

    @Override
    protected int getLayoutId() {
        return R.layout.current_layout;
    }

    @Override
    protected void getControls() {
        idBg = Func.getIntAttr(getContext(), R.attr.default_img);
        idActionbar = Func.getIntAttr(getContext(), R.attr.current_actionbar);
        handler = new Handler();
        // The task reads the fields when it runs, not when it is built, so assigning the views
        // after this point is fine. It assumes setData has already supplied mainActivity with a
        // live service and player.
        runnable = new Runnable() {
            @Override
            public void run() {
                // The duration becomes the seek bar maximum, so the progress values later passed
                // to seekTo are in the same units as the player's duration.
                currentSeeckbar.setMax(mainActivity.service.player.getDuration());
                currentTitle.setText(mainActivity.service.player.getTitle());
                currentArtist.setText(mainActivity.service.player.getArtist());
                currentTime.setText(mainActivity.service.player.getTime());
                // With no underlying media player only the play icon is set; the album animation
                // is left as it was.
                if (mainActivity.service.player.player != null) {
                    if (mainActivity.service.player.isPlay()) {
                        currentActionPlay.setImageDrawable(Func.getAttr(getContext(), R.attr.current_ic_pause));
                        // While playing, the album art animation is restarted on each refresh;
                        // when paused it is cleared.
                        current_img_ablum.startAnimation(animLoad);
                    } else {
                        currentActionPlay.setImageDrawable(Func.getAttr(getContext(), R.attr.current_ic_play));
                        current_img_ablum.clearAnimation();
                    }
                } else {
                    currentActionPlay.setImageDrawable(Func.getAttr(getContext(), R.attr.current_ic_play));
                }

                if (mainActivity.service.player.getFav()) {
                    currentFav.setImageDrawable(Func.getAttr(getContext(), R.attr.current_ic_fav));
                } else {
                    currentFav.setImageDrawable(Func.getAttr(getContext(), R.attr.current_ic_unfav));
                }

                // Artwork is center-cropped and wrapped in a circular drawable; without artwork
                // the album view is set to GONE, so it takes no space in the layout.
                if (mainActivity.service.player.getImg() != null) {
                    current_img_ablum.setVisibility(View.VISIBLE);
                    Glide.with(getContext()).load(mainActivity.service.player.getImg()).asBitmap().centerCrop().into(new BitmapImageViewTarget(current_img_ablum) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            current_img_ablum.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                } else {
                    current_img_ablum.setVisibility(View.GONE);
                }

            }
        };

        // Views are looked up in the activity's hierarchy, not in this fragment's own view, so
        // they must already be present there when this runs.
        current_img_ablum = (ImageView) getActivity().findViewById(R.id.current_img_album);
        current_bg = (ImageView) getActivity().findViewById(R.id.current_bg);
        current_actionbar_bg = (ImageView) getActivity().findViewById(R.id.current_actionbar_bg);
        visualizerView = (VisualizerView) getActivity().findViewById(R.id.currentVisualizeView);
        currentHide = (ImageView) getActivity().findViewById(R.id.currentHide);
        currentEqualizer = (ImageView) getActivity().findViewById(R.id.currentEqualizer);
        currentMenu = (ImageView) getActivity().findViewById(R.id.currentMenu);
        currentFav = (ImageView) getActivity().findViewById(R.id.currentFav);
        currentActionRepeat = (ImageView) getActivity().findViewById(R.id.currentActionRepeat);
        currentActionPre = (ImageView) getActivity().findViewById(R.id.currentActionPre);
        currentActionPlay = (ImageView) getActivity().findViewById(R.id.currentActionPlay);
        currentActionNext = (ImageView) getActivity().findViewById(R.id.currentActionNext);
        currentActionList = (ImageView) getActivity().findViewById(R.id.currentActionList);


        currentSeeckbar = (SeekBar) getActivity().findViewById(R.id.currentSeeckbar);
        currentTitle = (TextView) getActivity().findViewById(R.id.currentTitle);
        currentArtist = (TextView) getActivity().findViewById(R.id.currentArtist);
        currentPosition = (TextView) getActivity().findViewById(R.id.currentPosition);
        currentTime = (TextView) getActivity().findViewById(R.id.currentTime);
        currentAction = (LinearLayout) getActivity().findViewById(R.id.currentAction);
        currentChangeVisualizer = (ImageView) getActivity().findViewById(R.id.currentChangeVisualizer);

    }

    @Override
    protected void addEventsAndData() {
        currentHide.setOnClickListener(this);
        currentActionList.setOnClickListener(this);
        currentActionRepeat.setOnClickListener(this);
        currentActionPre.setOnClickListener(this);
        currentActionNext.setOnClickListener(this);
        currentActionPlay.setOnClickListener(this);
        currentFav.setOnClickListener(this);
        currentMenu.setOnClickListener(this);
        currentEqualizer.setOnClickListener(this);
        currentChangeVisualizer.setOnClickListener(this);
        currentSeeckbar.setOnSeekBarChangeListener(this);
        Glide.with(getContext()).load(idBg).into(current_bg);
        Glide.with(getContext()).load(idActionbar).into(current_actionbar_bg);
    }

    public void renderCricleBar() {
        // Each render method clears the current renderers first, so only one visualizer style is
        // active at a time.
        visualizerView.clearRenderers();
        Paint paint = new Paint();
        paint.setStrokeWidth(3f);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 222 , 92, 143));
        CircleBarRenderer circleBarRenderer = new CircleBarRenderer(paint, 2);
        visualizerView.addRenderer(circleBarRenderer);
    }

    public void renderCricle() {
        visualizerView.clearRenderers();
        Paint paint = new Paint();
        paint.setStrokeWidth(3f);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 222 , 92, 143));
        CircleRenderer circleRenderer = new CircleRenderer(paint);
        visualizerView.addRenderer(circleRenderer);
    }

    /**
     * The line style uses a thin white paint plus a thicker second paint in the tab-select colour;
     * the other styles use one paint each.
     */
    public void renderLine() {
        visualizerView.clearRenderers();
        Paint linePaint = new Paint();
        linePaint.setStrokeWidth(1f);
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(R.color.white));

        Paint lineFlashPaint = new Paint();
        lineFlashPaint.setStrokeWidth(3f);
        lineFlashPaint.setAntiAlias(true);
        lineFlashPaint.setColor(getResources().getColor(R.color.colorPrimaryTabSelect));
        LineRenderer lineRenderer = new LineRenderer(linePaint, lineFlashPaint, true);
        visualizerView.addRenderer(lineRenderer);
    }

    public void renderBarGrap() {
        visualizerView.clearRenderers();
        Paint paint = new Paint();
        paint.setStrokeWidth(3f);
        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.blue));
        BarGraphRenderer barGraphRenderer = new BarGraphRenderer(2, paint, false);
        visualizerView.addRenderer(barGraphRenderer);
    }

    /**
     * Must be called after getControls, since it touches the repeat button and the visualizer
     * view. The repeat icon follows the shared static MusicPlayer.REPEAT, and the stored
     * visualizer index picks a renderer: 0 circle bar, 1 circle, 2 line, 3 bar graph; any other
     * value leaves the renderers unchanged.
     */
    public void setData(MainActivity mainActivity, SlidingUpPanelLayout slidingUpPanelLayout) {
        this.mainActivity = mainActivity;
        this.slidingUpPanelLayout = slidingUpPanelLayout;
        switch (MusicPlayer.REPEAT) {
            case MusicPlayer.REPEAT_NO:
                currentActionRepeat.setImageDrawable(Func.getAttr(getContext(), R.attr.current_ic_repeat_no));
                break;
            case MusicPlayer.REPEAT_ALL:
                currentActionRepeat.setImageDrawable(Func.getAttr(getContext(), R.attr.current_ic_repeat_all));
                break;
            case MusicPlayer.REPEAT_ONE:
                currentActionRepeat.setImageDrawable(Func.getAttr(getContext(), R.attr.current_ic_repeat_one));
                break;
        }
        switch (mainActivity.service.shareUltils.getVisualize()) {
            case 0:
                renderCricleBar();
                break;
            case 1:
                renderCricle();
                break;
            case 2:
                renderLine();
                break;
            case 3:
                renderBarGrap();
                break;
        }
    }

    /**
     * Posts one refresh after MainActivity.TIME_POST_DELAY; repeated calls queue repeated
     * refreshes, and nothing here removes pending ones.
     */
    public void setCurrent() {
        handler.postDelayed(runnable, MainActivity.TIME_POST_DELAY);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.currentActionList:
                mainActivity.showCurrentPlay();
                break;
            case R.id.currentActionNext:
                // Playback actions are not applied here; they are broadcast for MusicPlayerService
                // to handle.
                Intent intentNext = new Intent(MusicPlayerService.ACTION_NEXT);
                getContext().sendBroadcast(intentNext);
                break;
            case R.id.currentActionPlay:
                Intent intent = new Intent(MusicPlayerService.ACTION_PLAY);
                getContext().sendBroadcast(intent);
                break;
            case R.id.currentActionPre:
                Intent intentPre = new Intent(MusicPlayerService.ACTION_PREV);
                getContext().sendBroadcast(intentPre);
                break;
            case R.id.currentActionRepeat:
                // Repeat cycles NO to ALL to ONE and back to NO, changing the static field and the
                // icon together. Example: from REPEAT_ALL one tap gives REPEAT_ONE with the
                // repeat-one icon.
                switch (MusicPlayer.REPEAT) {
                    case MusicPlayer.REPEAT_NO:
                        currentActionRepeat.setImageDrawable(Func.getAttr(getContext(), R.attr.current_ic_repeat_all));
                        MusicPlayer.REPEAT = MusicPlayer.REPEAT_ALL;
                        break;
                    case MusicPlayer.REPEAT_ALL:
                        currentActionRepeat.setImageDrawable(Func.getAttr(getContext(), R.attr.current_ic_repeat_one));
                        MusicPlayer.REPEAT = MusicPlayer.REPEAT_ONE;
                        break;
                    case MusicPlayer.REPEAT_ONE:
                        currentActionRepeat.setImageDrawable(Func.getAttr(getContext(), R.attr.current_ic_repeat_no));
                        MusicPlayer.REPEAT = MusicPlayer.REPEAT_NO;
                        break;
                }
                // Saved after the switch so the stored value matches the new static field.
                mainActivity.service.shareUltils.setRepeat(MusicPlayer.REPEAT);
                Log.e("repeat", MusicPlayer.REPEAT + "");
                break;
            case R.id.currentChangeVisualizer:
                showChooseVisualizerView();
                break;
            case R.id.currentEqualizer:
                Intent intentE = new Intent(mainActivity, EqualizerActivity.class);
                startActivity(intentE);
                break;
            case R.id.currentFav:
                // The in-memory track list and the icon change only when the database reports
                // success: a delete count above 0, or an insert id above 0. On failure nothing
                // visible changes.
                if (mainActivity.service.player.getFav()) {
                    int result = mainActivity.service.databaseUltils.deleteFav(mainActivity.service.player.getID());
                    if (result > 0) {
                        changeFav(mainActivity.service.player.getID(), false);
                        currentFav.setImageDrawable(Func.getAttr(getContext(), R.attr.current_ic_unfav));
                        Log.e("uupdate fav", "run");
                    }
                } else {
                    long resultID = mainActivity.service.databaseUltils.insertFav(mainActivity.service.player.getID());
                    if (resultID > 0) {
                        // Keeps the flag in the service's arrMusic list in step with the database
                        // row just written.
                        changeFav(mainActivity.service.player.getID(), true);
                        currentFav.setImageDrawable(Func.getAttr(getContext(), R.attr.current_ic_fav));
                        Log.e("insert fav", "run");
                    }
                }
                break;
            case R.id.currentHide:
                // Clears the static lock and re-enables panel dragging before collapsing, so the
                // user can pull the panel up again.
                MainActivity.LOCK = false;
                slidingUpPanelLayout.setTouchEnabled(true);
                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                break;
            case R.id.currentMenu:
                showMenu(view);
                break;
        }
    }

    /**
     * Every menu item leads to the sleep screen; the handler returns false, so the click is not
     * reported as consumed.
     */
    private void showMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(mainActivity, v);
        popupMenu.getMenuInflater().inflate(R.menu.current_menu, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                mainActivity.showSleep();
                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Builds the full-screen chooser: each thumbnail applies its renderer, saves the same index
     * that setData reads back (0 to 3) and closes the dialog. The action bar's back button only
     * dismisses it.
     */
    private void intilizeVisualDialog() {
        visualDialog = new Dialog(mainActivity, android.R.style.Theme_Black_NoTitleBar);
        visualDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        visualDialog.setContentView(R.layout.show_change_visualize);
        ImageView vCricle = (ImageView) visualDialog.findViewById(R.id.vCricle);
        ImageView vCricleBar = (ImageView) visualDialog.findViewById(R.id.vBarCricle);
        ImageView vLine = (ImageView) visualDialog.findViewById(R.id.vLine);
        ImageView vGrab = (ImageView) visualDialog.findViewById(R.id.vGrab);
        ImageView vi_bg = (ImageView) visualDialog.findViewById(R.id.vi_bg);
        // The dialog background uses the same theme image as this screen's main background.
        Glide.with(getContext()).load(Func.getIntAttr(getContext(), R.attr.default_img)).into(vi_bg);
        Glide.with(getContext()).load(R.drawable.rendercricle).into(vCricle);
        Glide.with(getContext()).load(R.drawable.rendercriclebar).into(vCricleBar);
        Glide.with(getContext()).load(R.drawable.renderline).into(vLine);
        Glide.with(getContext()).load(R.drawable.rendergrab).into(vGrab);
        ActionBarInside actionBarInside = (ActionBarInside) visualDialog.findViewById(R.id.actionbarshowvisualize);
        actionBarInside.setListener(new ActionBar_Inside_Interface() {
            @Override
            public void setData(TextView tvName, TextView tvCount) {
                tvName.setText(getString(R.string.changeVisulize));
            }

            @Override
            public void setOnClickBack() {
                visualDialog.dismiss();
            }
        });
        vCricleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renderCricleBar();
                mainActivity.service.shareUltils.saveVisualize(0);
                visualDialog.dismiss();
            }
        });
        vCricle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renderCricle();
                mainActivity.service.shareUltils.saveVisualize(1);
                visualDialog.dismiss();
            }
        });
        vLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renderLine();
                mainActivity.service.shareUltils.saveVisualize(2);
                visualDialog.dismiss();
            }
        });

        vGrab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                renderBarGrap();
                mainActivity.service.shareUltils.saveVisualize(3);
                visualDialog.dismiss();
            }
        });
    }

    /**
     * The dialog is created on first use and then reused, so its listeners are attached only once.
     */
    private void showChooseVisualizerView() {
        if (visualDialog == null) {
            intilizeVisualDialog();
        }
        visualDialog.show();
    }

    /**
     * Linear scan of the service's track list; it stops at the first item with a matching id, so
     * one entry changes at most, and does nothing if no id matches.
     */
    private void changeFav(long id, boolean isFav) {
        for (int i = 0; i < mainActivity.service.musicData.arrMusic.size(); i++) {
            if (id == mainActivity.service.musicData.arrMusic.get(i).id) {
                mainActivity.service.musicData.arrMusic.get(i).fav = isFav;
                break;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // Only user drags seek the player; progress set from code also fires this callback and
        // must not cause a seek.
        if (b) {
            mainActivity.service.player.seekTo(i);
        }
    }

    /**
     * Touch start needs no handling, since seeking happens in onProgressChanged as the user drags.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Touch end likewise needs no handling; the last user-driven progress change has already
     * seeked.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
