/*
 * Polls the player about once per second while the static flag IS_SEECKBAR_RUN is true, moving two
 * seek bars and a minutes:seconds label to the current position. doInBackground loops on a worker
 * thread and only calls publishProgress, and onProgressUpdate does the view work on the main
 * thread. Callers set the flag true before executing and false to end the loop.
 */
package com.dalbetix.playersound.effect.utils;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalbetix.playersound.effect.service.MusicPlayerService;

public class AsyncSeeckbar extends AsyncTask<Void, Void, Void> {
    /**
     * Volatile so the worker loop sees changes made on other threads; one flag is shared by every
     * instance.
     */
    public static volatile boolean IS_SEECKBAR_RUN = false;
    private SeekBar seeckbarMini, seeckBarCurrent;
    private MusicPlayerService service;
    private TextView tvPosition;

    public AsyncSeeckbar(MusicPlayerService service, SeekBar seeckbarMini, SeekBar seeckbarCurrent, TextView tvPosition) {
        this.service = service;
        this.seeckbarMini = seeckbarMini;
        seeckBarCurrent = seeckbarCurrent;
        this.tvPosition = tvPosition;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        while (IS_SEECKBAR_RUN) {
            Log.e("asy", "run");
            publishProgress();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);
        if (service.player != null && service.player.player != null && service.player.isPlay()) {
            seeckbarMini.setProgress(service.player.getPosition());
            seeckBarCurrent.setProgress(service.player.getPosition());
            // For 125000 ms, m is 2 and s is 5, shown as "2:5" because seconds are not
            // zero-padded.
            int m = service.player.getPosition() / 1000 / 60,
                    s = service.player.getPosition() / 1000 % 60;
            tvPosition.setText(m + ":" + s);
        }
    }
}
