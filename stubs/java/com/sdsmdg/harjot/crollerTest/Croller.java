/*
 * Keeps progress clamped to 0..max, and a touch turns its clockwise angle from twelve o'clock into
 * progress. For example, with max 100, a touch straight right of centre gives 90 degrees and
 * progress 25. onDraw fills the matching arc.
 */
package com.sdsmdg.harjot.crollerTest;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the knob library, which no registry serves: a round knob turned by dragging
 * round its centre. Twelve o'clock is 0 and a full clockwise turn is max. Only a user's turn
 * reaches the listener.
 */
public class Croller extends View {
    private int max = 100;
    private int progress;
    private onProgressChangedListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public interface onProgressChangedListener {
        void onProgressChanged(int progress);
    }

    public Croller(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setOnProgressChangedListener(onProgressChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            double angle = Math.toDegrees(Math.atan2(event.getX() - getWidth() / 2f, getHeight() / 2f - event.getY()));
            setProgress((int) Math.round((angle < 0 ? angle + 360 : angle) * max / 360));
            if (listener != null) {
                listener.onProgressChanged(progress);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f - 8;
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.rgb(255, 193, 7));
        canvas.drawArc(oval, -90, 360f * progress / max, true, paint);
        paint.setColor(Color.WHITE);
        paint.setTextSize(radius / 2);
        canvas.drawText(String.valueOf(progress), getWidth() / 2f, getHeight() / 2f + radius / 6, paint);
    }
}
