package com.dalbetix.playersound.effect.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.dalbetix.playersound.effect.visualizer.AudioData;
import com.dalbetix.playersound.effect.visualizer.FFTData;

/**
 * Draws one capture into rect. Waveform bytes are unsigned samples around 128; FFT bytes are
 * real and imaginary pairs, the first pair holding the two real end values.
 */
public abstract class Renderer {

    public abstract void onRender(Canvas canvas, AudioData data, Rect rect);

    public abstract void onRender(Canvas canvas, FFTData data, Rect rect);

    /**
     * Sample i of the waveform scaled to -1..1.
     */
    protected static float sample(byte[] bytes, int i) {
        return ((bytes[i] & 0xff) - 128) / 128f;
    }

    /**
     * Magnitude of frequency band k scaled to 0..1.
     */
    protected static float magnitude(byte[] bytes, int k) {
        float re = bytes[2 * k];
        float im = bytes[2 * k + 1];
        return Math.min(1f, (float) Math.hypot(re, im) / 128f);
    }
}
