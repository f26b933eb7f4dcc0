package de.callarex.filmklappe;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Calls onSwipeTop or onSwipeBottom on a vertical fling over the view. Both do nothing until a
 * subclass overrides them. Every touch still reaches the view itself, so taps keep working.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    return false;
                }
                float dy = e2.getY() - e1.getY();
                // Only a mostly vertical fling counts.
                if (Math.abs(dy) <= Math.abs(e2.getX() - e1.getX())) {
                    return false;
                }
                if (dy < 0) {
                    onSwipeTop();
                } else {
                    onSwipeBottom();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return false;
    }

    public void onSwipeTop() {
    }

    public void onSwipeBottom() {
    }
}
