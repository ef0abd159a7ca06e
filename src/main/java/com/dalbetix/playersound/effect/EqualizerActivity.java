/*
 * Runs a five-band equalizer screen: a horizontal list of presets, five vertical sliders and two
 * volume knobs, all backed by the bound service's data. Once the service connects,
 * funcOfServiceConnected builds the preset adapter and the knob listeners, then setCurrent
 * restores the saved preset. Picking a preset writes its levels to the shared
 * MusicPlayer.equalizer and moves the sliders, and isClick keeps those slider moves from being
 * read back as edits. Dragging a slider writes that band into preset 0 and stores it.
 */
package com.dalbetix.playersound.effect;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.dalbetix.playersound.effect.adapter.PresetAdapter;
import com.dalbetix.playersound.effect.common.ActBase;
import com.dalbetix.playersound.effect.common.Func;
import com.dalbetix.playersound.effect.custom.ActionBarInside;
import com.dalbetix.playersound.effect.interf.ActionBar_Inside_Interface;
import com.dalbetix.playersound.effect.interf.Listener;
import com.dalbetix.playersound.effect.model.ItemPreset;
import com.dalbetix.playersound.effect.model.MusicPlayer;
import com.sdsmdg.harjot.crollerTest.Croller;

public class EqualizerActivity extends ActBase implements SeekBar.OnSeekBarChangeListener {

    private Croller crollerL;
    private Croller crollerR;
    /**
     * Index of the preset last applied; only applyPreset sets it.
     */
    private int choose;
    /**
     * Index i here, in ids and in tvs is equalizer band i.
     */
    private VerticalSeekBar[] s;
    private int[] ids = {R.id.s1, R.id.s2, R.id.s3, R.id.s4, R.id.s5};
    private int[] idtvs = {R.id.tvs1, R.id.tvs2, R.id.tvs3, R.id.tvs4, R.id.tvs5};
    private TextView[] tvs;
    private ImageView eq_bg;
    private RecyclerView recyclerView;
    private PresetAdapter presetAdapter;
    private ActionBarInside actionBarInside;
    /**
     * True while a tapped preset is being applied, so the onProgressChanged calls caused by
     * applyPreset's setProgress are not saved into preset 0; applyPreset resets it when done.
     */
    private boolean isClick = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_equalizer;
    }

    @Override
    public void getControls() {
        crollerL = (Croller) findViewById(R.id.crollerL);
        crollerR = (Croller) findViewById(R.id.crollerR);

        tvs = new TextView[5];
        for (int i = 0; i < idtvs.length; i++) {
            tvs[i] = (TextView) findViewById(idtvs[i]);
        }
        s = new VerticalSeekBar[5];
        for (int i = 0; i < ids.length; i++) {
            s[i] = (VerticalSeekBar) findViewById(ids[i]);
        }
        eq_bg = (ImageView) findViewById(R.id.eq_bg);
        recyclerView = (RecyclerView) findViewById(R.id.rPresetList);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        actionBarInside = (ActionBarInside) findViewById(R.id.actionbarEqualizer);
    }


    /**
     * Slider listeners are attached only after applyPreset has positioned the sliders, so
     * restoring the saved preset does not reach applyEqualize.
     */
    private void setCurrent() {
        int position = service.shareUltils.getPositionPreset();
        choose = position;
        applyPreset(position);
        service.shareUltils.getVolum(crollerR, crollerL);

        for (int i = 0; i < ids.length; i++) {
            s[i].setOnSeekBarChangeListener(this);
        }
    }

    /**
     * Levels are in millibels: a band of -1200 shows as "-12 db" and sets its slider to -1200 +
     * 1500 = 300; integer division truncates, so 150 shows "1 db".
     */
    private void applyPreset(int position) {

        Log.e("Position Click", position + "");
        this.choose = position;
        // Creates the player first when none exists, because the loop below calls
        // MusicPlayer.equalizer directly.
        if (service.player.player == null) {
            service.player.create(0);
        }
        setSelectCurrent(position);
        // The preset's band count drives the loop, so it must not exceed the five sliders and
        // labels.
        ItemPreset preset = service.musicData.arrPreset.get(position);
        for (int i = 0; i < preset.bandProgess.length; i++) {
            MusicPlayer.equalizer.setBandLevel((short) i, preset.bandProgess[i]);
            int progress = preset.bandProgess[i];
            tvs[i].setText(progress / 100 + " db");
            s[i].setProgress(progress + 1500);
        }
        isClick = false;
    }

    /**
     * Clears isSelect on every preset, sets it on one and redraws the list; the scroll is posted
     * so it runs after the refreshed items are laid out. It does not change choose.
     */
    private void setSelectCurrent(int position) {
        for (int i = 0; i < service.musicData.arrPreset.size(); i++) {
            service.musicData.arrPreset.get(i).isSelect = false;
        }
        service.musicData.arrPreset.get(position).isSelect = true;
        presetAdapter.notifyDataSetChanged();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(position);
            }
        });
    }

    @Override
    public void funcOfServiceConnected() {

        presetAdapter = new PresetAdapter(this, service.musicData.arrPreset, new Listener() {
            @Override
            public void onClick(View v, int position) {
                isClick = true;
                service.shareUltils.savePreset(position);
                applyPreset(position);
            }

            @Override
            public void onMenuClick(View v, int position) {

            }
        });
        recyclerView.setAdapter(presetAdapter);
        recyclerView.setHasFixedSize(true);
        crollerR.setMax(100);
        crollerL.setMax(100);
        crollerR.setOnProgressChangedListener(new Croller.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                service.shareUltils.saveVolumR(progress);
            }
        });
        crollerL.setOnProgressChangedListener(new Croller.onProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress) {
                service.shareUltils.saveVolumL(progress);
            }
        });
        // Must follow the adapter's creation, because applyPreset reaches setSelectCurrent, which
        // notifies presetAdapter.
        setCurrent();
    }

    @Override
    public void addEventsAndData() {
        actionBarInside.setListener(new ActionBar_Inside_Interface() {
            @Override
            public void setData(TextView tvNameOfAlbum, TextView tvCount) {
                tvNameOfAlbum.setText(getString(R.string.equalizer));
            }

            @Override
            public void setOnClickBack() {
                finish();
            }
        });
        Glide.with(this).load(Func.getIntAttr(this, R.attr.default_img)).into(eq_bg);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!isClick) {
                // Turns progress into a signed level around the slider midpoint; with a max of
                // 3000, progress 300 gives 300 - 1500 = -1200.
                short temp = (short) (progress - seekBar.getMax() / 2);
                switch (seekBar.getId()) {
                    case R.id.s1:
                        applyEqualize(temp, 0);
                        break;
                    case R.id.s2:
                        applyEqualize(temp, 1);
                        break;
                    case R.id.s3:
                        applyEqualize(temp, 2);
                        break;
                    case R.id.s4:
                        applyEqualize(temp, 3);
                        break;
                    case R.id.s5:
                        applyEqualize(temp, 4);
                        break;
                }
            }
    }

    /**
     * Moves the highlight to preset 0, the slot applyEqualize edits. choose is not updated here,
     * so this repeats on each drag until another preset is applied.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (choose != 0) {
            setSelectCurrent(0);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Persists one dragged band as part of preset 0: the in-memory preset, the database row for
     * that band, and 0 as the saved preset index, so preset 0 is restored next time.
     */
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public void applyEqualize(int degree, int position) {
        Log.e("apply e", "run");
        Log.e("b", isClick + "");
        if (MusicPlayer.equalizer != null) {
            MusicPlayer.equalizer.setBandLevel((short) position, (short) degree);
        }
        tvs[position].setText(degree / 100 + " db");
        s[position].setProgress(degree + 1500);
        service.musicData.arrPreset.get(0).bandProgess[position] = (short) degree;
        service.databaseUltils.updatePreset(position, degree);
        service.shareUltils.savePreset(0);
    }

    @Override
    public void funcStart() {

    }
}
