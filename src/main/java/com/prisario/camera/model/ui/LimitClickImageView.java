/*
 * Drops touch gestures that start too soon after the last accepted one, so rapid repeated taps on
 * the image never reach the normal click handling.
 */
package com.prisario.camera.model.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prisario.camera.model.ui.rotate.RotateImageView;

import app.res.StyleableIds;

public class LimitClickImageView extends RotateImageView {
    private long mLastTouchTime;
    private long mIntervalTime;
    private boolean mInterruptEvent;

    public LimitClickImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Attribute index 0 is the minimum gap in milliseconds; it defaults to 0, which never
            // blocks a gesture.
            TypedArray a = getResources().obtainAttributes(attrs, StyleableIds.LimitClickImageView);
            mIntervalTime = a.getInt(0, 0);
            a.recycle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long time = SystemClock.elapsedRealtime();
            // With a 500 ms gap, downs at 1000 and 1300 are accepted and then blocked. The blocked
            // down leaves the stamp at 1000, so a down at 1600 is accepted.
            mInterruptEvent = time - mLastTouchTime < mIntervalTime;
            if (!mInterruptEvent) {
                mLastTouchTime = time;
            }
        }
        // The decision made on the down applies to the rest of the gesture. A blocked gesture is
        // consumed without reaching super, so no click fires.
        return mInterruptEvent || super.onTouchEvent(event);
    }

    public void setIntervalTime(long intervalTime) {
        mIntervalTime = intervalTime;
    }
}
