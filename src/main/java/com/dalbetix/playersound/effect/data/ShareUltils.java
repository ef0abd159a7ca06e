/*
 * Persists the player's settings in the private SharedPreferences file "zmusic". The stored values
 * are the first-launch flag, the repeat mode, the equalizer preset index, the right and left
 * volumes, the theme, the last play position and the visualizer flag. Each setter writes one key
 * with commit(), and each getter returns a fixed default when its key is absent. getPreset
 * combines two steps: it reads the stored preset index, then pushes that preset's band levels into
 * MusicPlayer.equalizer.
 */
package com.dalbetix.playersound.effect.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.util.Log;

import com.dalbetix.playersound.effect.model.ItemPreset;
import com.dalbetix.playersound.effect.model.MusicPlayer;
import com.sdsmdg.harjot.crollerTest.Croller;

import java.util.ArrayList;

public class ShareUltils {

    private Context context;
    private SharedPreferences preferences;

    private final String NAME_SAVE = "zmusic";

    private final String FIRST_OPEN_APP = "frist_open";

    private final String REPEAT = "repeat";

    private final String VOLUM_R = "volumR";
    private final String VOLUM_L = "volumL";

    private final String PRESET_POSITION = "preset_position";

    private final String POSITION = "position";

    private final String VISUALIZE = "visualize";
    private final String THEME="theme";

    public ShareUltils(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(NAME_SAVE, Context.MODE_PRIVATE);
    }

    //get-set is first open application
    public boolean getFristOpenApp() {
        // Defaults to true, so this reads true until setFristOpentApp has run once; nothing in
        // this class writes true back.
        return preferences.getBoolean(FIRST_OPEN_APP, true);
    }

    public void setFristOpentApp() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(FIRST_OPEN_APP, false);
        // commit() writes synchronously on the calling thread, so the flag is on disk when the
        // method returns.
        editor.commit();
    }

    public int getRepeat() {
        return preferences.getInt(REPEAT, 0);
    }

    public void setRepeat(int value) {
        preferences.edit().putInt(REPEAT, value).commit();
    }

    public void savePreset(int postion) {
        Log.e("save position", postion + "");
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(PRESET_POSITION, postion);
        editor.commit();
    }

    public int getPositionPreset() {
        // The default of 0 selects the first preset when none has been saved.
        return preferences.getInt(PRESET_POSITION, 0);
    }

    /**
     * The stored index must be below data.size(), or data.get throws. Each array slot i becomes
     * band i; for example, bandProgess {300, -200} sets band 0 to 300 and band 1 to -200 on
     * MusicPlayer.equalizer.
     */
    public void getPreset(ArrayList<ItemPreset> data, Equalizer equalizer) {
        int ppostion = getPositionPreset();
        Log.e("Ppositeion", "" + ppostion);
        for (int i = 0; i < data.get(ppostion).bandProgess.length; i++) {
            MusicPlayer.equalizer.setBandLevel((short) i, data.get(ppostion).bandProgess[i]);
        }
    }

    public void saveTheme(int theme)
    {
        preferences.edit().putInt(THEME,theme).commit();
    }

    public void saveVolumR(int volumR) {
        preferences.edit().putInt(VOLUM_R, volumR).commit();
    }

    public void saveVolumL(int volumL) {
        preferences.edit().putInt(VOLUM_L, volumL).commit();
    }

    public void getVolum() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        int volumR = preferences.getInt(VOLUM_R, 0);
        int volumL = preferences.getInt(VOLUM_L, 0);
        mediaPlayer.setVolume(volumL, volumR);
        mediaPlayer.release();
    }

    /**
     * The first croller gets the right volume and the second gets the left, both defaulting to 0.
     */
    public void getVolum(Croller croller, Croller croller2) {
        int R = preferences.getInt(VOLUM_R, 0);
        int L = preferences.getInt(VOLUM_L, 0);
        croller.setProgress(R);
        croller2.setProgress(L);
    }

    public int getTheme()
    {
        return preferences.getInt(THEME,0);
    }

    public int getPostionPlay()
    {
        // The default of -1 marks that no play position has been saved yet.
        return preferences.getInt(POSITION,-1);
    }

    public void savePositionPlay(int i)
    {
        preferences.edit().putInt(POSITION,i).commit();
    }

    /**
     * Stored as an int rather than a boolean; getVisualize returns 0 when the key is unset.
     */
    public void saveVisualize(int enable) {
        preferences.edit().putInt(VISUALIZE, enable).commit();
    }

    public int getVisualize() {
        return preferences.getInt(VISUALIZE, 0);
    }
}
