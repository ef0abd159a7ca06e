/*
 * Lays out a bubble and a narrow handle side by side. A touch that starts at or right of the
 * handle's left edge maps its height to an adapter position and scrolls there. List scrolls move
 * the handle only while the bubble is hidden, so they don't fight a drag in progress.
 */
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the fast-scroll library, which no registry serves: a handle on the right edge of a
 * RecyclerView. Dragging it scrolls the list to the same fraction of its length and shows the
 * adapter's section title in a bubble, which hides a second after the drag ends. Touches beside
 * the handle go on to the list.
 */
public class FastScroller extends LinearLayout {
    private RecyclerView recyclerView;
    private View handle;
    private TextView bubble;
    private Runnable hideBubble = new Runnable() {
        @Override
        public void run() {
            bubble.setVisibility(INVISIBLE);
        }
    };

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        float dp = getResources().getDisplayMetrics().density;
        bubble = new TextView(context);
        bubble.setBackgroundColor(Color.DKGRAY);
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(24);
        bubble.setGravity(Gravity.CENTER);
        bubble.setVisibility(INVISIBLE);
        addView(bubble, new LayoutParams((int) (48 * dp), (int) (48 * dp)));
        handle = new View(context);
        handle.setBackgroundColor(Color.GRAY);
        addView(handle, new LayoutParams((int) (8 * dp), (int) (40 * dp)));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                if (range > 0 && bubble.getVisibility() != VISIBLE) {
                    moveHandle((float) rv.computeVerticalScrollOffset() / range);
                }
            }
        });
    }

    private void moveHandle(float fraction) {
        float y = fraction * (getHeight() - handle.getHeight());
        handle.setY(y);
        bubble.setY(y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RecyclerView.Adapter adapter = recyclerView == null ? null : recyclerView.getAdapter();
        boolean offHandle = event.getAction() == MotionEvent.ACTION_DOWN && event.getX() < handle.getLeft();
        if (adapter == null || adapter.getItemCount() == 0 || offHandle) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                removeCallbacks(hideBubble);
                float fraction = Math.max(0f, Math.min(1f, event.getY() / getHeight()));
                int position = Math.min(adapter.getItemCount() - 1, (int) (fraction * adapter.getItemCount()));
                recyclerView.scrollToPosition(position);
                moveHandle(fraction);
                if (adapter instanceof SectionTitleProvider) {
                    bubble.setText(((SectionTitleProvider) adapter).getSectionTitle(position));
                    bubble.setVisibility(VISIBLE);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                postDelayed(hideBubble, 1000);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
