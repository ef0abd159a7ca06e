/*
 * Waveform captures draw a polyline across the rect, each sample offset from the vertical centre
 * by up to half the height. FFT captures draw nothing and only set flash, which picks the paint
 * for later waveform draws. VisualizerView draws the waveform before the FFT in one onDraw, so a
 * flash set in one frame shows from the next.
 */
package com.dalbetix.playersound.effect.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dalbetix.playersound.effect.visualizer.AudioData;
import com.dalbetix.playersound.effect.visualizer.FFTData;

/**
 * The waveform as a line across the middle. A loud capture (high FFT energy) draws the next line
 * with flashPaint; cycleColor turns the line's hue a little on every capture.
 */
public class LineRenderer extends Renderer {
    private Paint paint;
    private Paint flashPaint;
    private boolean cycleColor;
    private boolean flash;
    private float hue;

    public LineRenderer(Paint paint, Paint flashPaint, boolean cycleColor) {
        this.paint = paint;
        this.flashPaint = flashPaint;
        this.cycleColor = cycleColor;
    }

    @Override
    public void onRender(Canvas canvas, AudioData data, Rect rect) {
        if (cycleColor) {
            // Runs on every waveform draw, which means every onDraw once a waveform exists; 358
            // steps to 0.
            hue = (hue + 2) % 360;
            paint.setColor(Color.HSVToColor(new float[]{hue, 0.6f, 1f}));
        }
        Paint line = flash ? flashPaint : paint;
        int n = data.bytes.length;
        float half = rect.height() / 2f;
        for (int i = 1; i < n; i++) {
            canvas.drawLine(rect.left + rect.width() * (i - 1) / (float) (n - 1), rect.centerY() + half * sample(data.bytes, i - 1),
                    rect.left + rect.width() * i / (float) (n - 1), rect.centerY() + half * sample(data.bytes, i), line);
        }
    }

    @Override
    public void onRender(Canvas canvas, FFTData data, Rect rect) {
        float sum = 0;
        int bands = data.bytes.length / 2;
        for (int k = 1; k < bands; k++) {
            sum += magnitude(data.bytes, k);
        }
        // Band 0 is skipped yet counted in the divisor: 512 bands all at 0.3 average 511×0.3/512 ≈
        // 0.299, above 0.25, so flash.
        flash = sum / bands > 0.25f;
    }
}
