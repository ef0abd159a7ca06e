/*
 * Connects a player's audio session to a list of renderers. link starts a Visualizer whose
 * callbacks store the newest waveform or FFT capture and request a redraw. onDraw then hands each
 * renderer, in the order added, the latest waveform followed by the latest FFT. Captures are kept
 * until replaced, so every redraw uses the last data received, whatever caused the redraw.
 */
package com.dalbetix.playersound.effect.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.util.AttributeSet;
import android.view.View;

import com.dalbetix.playersound.effect.visualizer.renderer.Renderer;

import java.util.ArrayList;

/**
 * Draws the playing track: a Visualizer on the player's audio session captures the waveform and
 * the FFT, and every renderer added draws them on each capture.
 */
public class VisualizerView extends View {
    private Visualizer visualizer;
    private ArrayList<Renderer> renderers = new ArrayList<>();
    /**
     * Both stay null until the first callback of their kind arrives, and onDraw skips whichever is
     * still null.
     */
    private AudioData audioData;
    private FFTData fftData;
    private Rect rect = new Rect();

    public VisualizerView(Context context) {
        super(context);
    }

    public VisualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Follows a new player; the capture on the previous one is released.
     */
    public void link(MediaPlayer player) {
        if (visualizer != null) {
            visualizer.release();
        }
        visualizer = new Visualizer(player.getAudioSessionId());
        // The range is {min, max}, so index 1 takes the largest size; the size has to be set while
        // capture is still disabled, which is why enabling comes last.
        visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                audioData = new AudioData(bytes);
                invalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                fftData = new FFTData(bytes);
                invalidate();
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, true);
        visualizer.setEnabled(true);
    }

    public void addRenderer(Renderer renderer) {
        renderers.add(renderer);
        invalidate();
    }

    public void clearRenderers() {
        renderers.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rect.set(0, 0, getWidth(), getHeight());
        for (Renderer renderer : renderers) {
            if (audioData != null) {
                renderer.onRender(canvas, audioData, rect);
            }
            if (fftData != null) {
                renderer.onRender(canvas, fftData, rect);
            }
        }
    }
}
