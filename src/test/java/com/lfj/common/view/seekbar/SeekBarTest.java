/*
 * Drives a SeekBar laid out 400 px wide, sends it touch events at its vertical centre, and logs
 * every listener call as a string. The tests set no range, so they rely on the bar running from 0
 * to 100 and starting at 0. setUp builds a fresh bar and a fresh listener log for each test.
 */
package com.lfj.common.view.seekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Seek bar value rules: touch x maps linearly onto min..max along the track, values outside the
 * range clamp, and the listener hears drags (fromUser) and setProgress changes (not fromUser).
 */
@RunWith(RobolectricTestRunner.class)
public class SeekBarTest {

    private SeekBar bar;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        bar = new SeekBar(RuntimeEnvironment.getApplication());
        // The height is unspecified so the bar picks its own, and layout follows measure so the
        // track bounds read by trackX match the 400 px width.
        bar.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, 400, bar.getMeasuredHeight());
        bar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                calls.add(progress + (fromUser ? " user" : " code"));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                calls.add("start");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                calls.add("stop");
            }
        });
    }

    /** x at the given fraction of the track, between the thumb-radius insets */
    private float trackX(float fraction) {
        return bar.getTrackLeft() + fraction * (bar.getTrackRight() - bar.getTrackLeft());
    }

    private void touch(int action, float x) {
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, bar.getHeight() / 2f, 0));
    }

    @Test
    public void dragMapsTouchXOntoTheRange() {
        calls.clear();
        // The track starts inside the view's left edge, so view x 0 lies before it; trackX allows
        // for that inset.
        assertTrue(bar.getTrackLeft() > 0);

        // Down at a quarter of the track gives start and 25, the first move gives 50, the repeated
        // move reports nothing because progress is unchanged, and up gives stop.
        touch(MotionEvent.ACTION_DOWN, trackX(0.25f));
        touch(MotionEvent.ACTION_MOVE, trackX(0.5f));
        touch(MotionEvent.ACTION_MOVE, trackX(0.5f));
        touch(MotionEvent.ACTION_UP, trackX(0.5f));

        assertEquals(Arrays.asList("start", "25 user", "50 user", "stop"), calls);
        assertEquals(50, bar.getProgress());
        // progressToX is the inverse mapping, putting 50 back at the track midpoint.
        assertEquals(trackX(0.5f), bar.progressToX(50), 0.01f);
    }

    @Test
    public void touchBeyondTrackEndsClampsToMinAndMax() {
        // Starting at 50 makes the down at x 0 a change, clamped and reported as 0; x 400 and 1000
        // both lie past the track end, so the first gives 100 and the second, still 100, is not
        // reported.
        bar.setProgress(50);
        calls.clear();

        touch(MotionEvent.ACTION_DOWN, 0);
        touch(MotionEvent.ACTION_MOVE, 400);
        touch(MotionEvent.ACTION_MOVE, 1000);

        assertEquals(Arrays.asList("start", "0 user", "100 user"), calls);
    }

    @Test
    public void setProgressClampsAndReportsOnlyChangesAsNotFromUser() {
        // 150 clamps to 100 and is reported, setting 100 again changes nothing and logs nothing,
        // and -5 clamps to 0.
        bar.setProgress(150);
        bar.setProgress(100);
        bar.setProgress(-5);

        assertEquals(Arrays.asList("100 code", "0 code"), calls);
        assertEquals(0, bar.getProgress());
    }

    @Test
    public void disabledBarIgnoresTouches() {
        // A disabled bar keeps progress at 0 and calls no listener method, not even start.
        bar.setEnabled(false);

        touch(MotionEvent.ACTION_DOWN, trackX(0.8f));

        assertEquals(0, bar.getProgress());
        assertTrue(calls.isEmpty());
    }
}
