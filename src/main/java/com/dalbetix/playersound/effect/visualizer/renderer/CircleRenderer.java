/*
 * Draws a waveform capture as a loop round the centre, with sample i at angle 2πi/n. Its radius is
 * a quarter of the shorter side times 1 + sample/2, so silence (128) gives a plain circle and the
 * extremes reach about half and one and a half that base. FFT captures draw nothing.
 */
package com.dalbetix.playersound.effect.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dalbetix.playersound.effect.visualizer.AudioData;
import com.dalbetix.playersound.effect.visualizer.FFTData;

/**
 * The waveform bent round a circle in the middle: each sample pushes the ring out or in.
 */
public class CircleRenderer extends Renderer {
    private Paint paint;

    public CircleRenderer(Paint paint) {
        this.paint = paint;
    }

    @Override
    public void onRender(Canvas canvas, AudioData data, Rect rect) {
        int n = data.bytes.length;
        float radius = Math.min(rect.width(), rect.height()) / 4f;
        float px = 0, py = 0;
        // i runs up to n and wraps with i % n, so the last segment returns to the first point.
        for (int i = 0; i <= n; i++) {
            double angle = 2 * Math.PI * i / n;
            float r = radius * (1 + sample(data.bytes, i % n) / 2);
            float x = rect.centerX() + r * (float) Math.cos(angle);
            float y = rect.centerY() + r * (float) Math.sin(angle);
            if (i > 0) {
                canvas.drawLine(px, py, x, y, paint);
            }
            px = x;
            py = y;
        }
    }

    @Override
    public void onRender(Canvas canvas, FFTData data, Rect rect) {
    }
}
