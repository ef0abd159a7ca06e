/*
 * Draws an FFT capture as spokes round the rect's centre, one per divisions-th band, at equal
 * angles. Each spoke starts on a circle whose radius is a quarter of the shorter side and runs
 * outward by magnitude times that radius, so a full band reaches half the shorter side. Waveform
 * captures draw nothing.
 */
package com.dalbetix.playersound.effect.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dalbetix.playersound.effect.visualizer.AudioData;
import com.dalbetix.playersound.effect.visualizer.FFTData;

/**
 * Frequency bars standing out of a circle in the middle, one for every divisions-th band.
 */
public class CircleBarRenderer extends Renderer {
    private Paint paint;
    private int divisions;

    public CircleBarRenderer(Paint paint, int divisions) {
        this.paint = paint;
        this.divisions = divisions;
    }

    @Override
    public void onRender(Canvas canvas, AudioData data, Rect rect) {
    }

    @Override
    public void onRender(Canvas canvas, FFTData data, Rect rect) {
        int bars = data.bytes.length / 2 / divisions;
        float radius = Math.min(rect.width(), rect.height()) / 4f;
        for (int i = 0; i < bars; i++) {
            // Angle 0 points right, and with y growing downward the angles advance clockwise; 128
            // bars sit about 2.8 degrees apart.
            double angle = 2 * Math.PI * i / bars;
            float length = radius * magnitude(data.bytes, i * divisions);
            float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
            canvas.drawLine(rect.centerX() + radius * cos, rect.centerY() + radius * sin,
                    rect.centerX() + (radius + length) * cos, rect.centerY() + (radius + length) * sin, paint);
        }
    }
}
