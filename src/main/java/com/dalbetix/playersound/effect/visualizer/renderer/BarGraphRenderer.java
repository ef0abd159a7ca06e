/*
 * Draws an FFT capture as evenly spaced vertical lines, one per divisions-th band. Each line is
 * the band's 0..1 magnitude times the rect height, starting at the top or the bottom edge.
 * Waveform captures draw nothing.
 */
package com.dalbetix.playersound.effect.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dalbetix.playersound.effect.visualizer.AudioData;
import com.dalbetix.playersound.effect.visualizer.FFTData;

/**
 * One vertical bar for every divisions-th frequency band, hanging from the top or standing on
 * the bottom.
 */
public class BarGraphRenderer extends Renderer {
    private int divisions;
    private Paint paint;
    private boolean top;

    public BarGraphRenderer(int divisions, Paint paint, boolean top) {
        this.divisions = divisions;
        this.paint = paint;
        this.top = top;
    }

    @Override
    public void onRender(Canvas canvas, AudioData data, Rect rect) {
    }

    @Override
    public void onRender(Canvas canvas, FFTData data, Rect rect) {
        // The bytes hold length/2 bands; e.g. 1024 bytes with divisions 4 give 128 bars, sampling
        // bands 0, 4, … 508. The stroke is one pixel narrower than a slot, and never under 1.
        int bars = data.bytes.length / 2 / divisions;
        float width = rect.width() / (float) bars;
        paint.setStrokeWidth(Math.max(1f, width - 1));
        for (int i = 0; i < bars; i++) {
            float x = rect.left + i * width + width / 2;
            float height = rect.height() * magnitude(data.bytes, i * divisions);
            if (top) {
                canvas.drawLine(x, rect.top, x, rect.top + height, paint);
            } else {
                canvas.drawLine(x, rect.bottom, x, rect.bottom - height, paint);
            }
        }
    }
}
