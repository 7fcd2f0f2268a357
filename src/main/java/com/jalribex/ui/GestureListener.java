/*
 * Turns a swipe into a refresh: the gesture detector reports a fling to this listener. If the
 * finger moved more than the threshold along either axis, the stored RefreshAction is asked to
 * refresh.
 */
package com.jalribex.ui;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalribex.RefreshAction;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {

    /**
     * Minimum distance in pixels between the fling's start and end touches; for example, a
     * 150-pixel horizontal drag passes, but an 80-pixel one does not.
     */
    private static final int MINIMUM_FLING = 100;
    private RefreshAction refreshAction;

    public GestureListener(RefreshAction refreshAction) {
        this.refreshAction = refreshAction;
    }


    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        Log.d(null, String.valueOf(e1.getX()));

        // A long enough swipe along either axis triggers a refresh.
        if (Math.abs(e2.getX() - e1.getX()) > MINIMUM_FLING || Math.abs(e2.getY() - e1.getY()) > MINIMUM_FLING) {
            refreshAction.refresh();
            return true;
        }
        return false;
    }
}
