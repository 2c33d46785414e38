/*
 * Feeds synthetic two-finger touch streams to CustomGestureDetector and records every rotate and
 * scale callback as a formatted string in one shared list. The rotate listener logs the step in
 * degrees and the focus point rounded to whole pixels, and the scale listener logs begin, each
 * factor and end. The helpers keep the first finger fixed at (100,100) and place the second on a
 * circle around it, so an angle and a distance define each event. rotations() and scales() split
 * the shared list afterwards, so each test checks one kind of gesture without the other's calls.
 */
package com.lfj.common.view.gesture;

import static org.junit.Assert.assertEquals;

import android.view.InputDevice;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Two-finger maths: rotation steps are the change of the fingers' angle (clockwise positive, the
 * short way across the +-180 seam) around their midpoint; scale steps are the finger distance
 * over the distance at the previous step.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomGestureDetectorTest {

    private CustomGestureDetector detector;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        detector = new CustomGestureDetector(RuntimeEnvironment.getApplication());
        detector.setRotateGestureListener(new RotateGestureListener() {
            @Override
            public void onRotate(float degree, float focusX, float focusY) {
                calls.add(String.format("rotate %.1f at %.0f,%.0f", degree, focusX, focusY));
            }
        });
        detector.setScaleGestureListener(new ScaleGestureListener() {
            @Override
            public void onScaleBegin(ScaleGestureDetector d) {
                calls.add("begin");
            }

            @Override
            public void onScale(ScaleGestureDetector d) {
                calls.add(String.format("scale %.2f", d.getScaleFactor()));
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector d) {
                calls.add("end");
            }
        });
    }

    /**
     * Builds an event with one pointer per x,y pair and ids equal to their index; pointer
     * properties and coordinate arrays are needed because the simple obtain overload takes only
     * one pointer.
     */
    private static MotionEvent event(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /** first finger at (100,100), second one 100px away at the given angle */
    private void twoFingers(int action, double degrees, double distance) {
        double r = Math.toRadians(degrees);
        detector.onTouchEvent(event(action, 100, 100,
                (float) (100 + distance * Math.cos(r)), (float) (100 + distance * Math.sin(r))));
    }

    private void putDownSecondFinger(double degrees, double distance) {
        detector.onTouchEvent(event(MotionEvent.ACTION_DOWN, 100, 100));
        // The pointer index is packed into the action bits, so this reports pointer 1 going down;
        // the ACTION_DOWN for pointer 0 comes first, as in a real touch stream.
        twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), degrees, distance);
    }

    @Test
    public void rotationReportsAngleStepsAroundTheFingersMidpoint() {
        putDownSecondFinger(0, 100);
        // The first move repeats the pointer-down position and serves as the baseline; at 30
        // degrees the second finger is at (186.6,150), midpoint (143.3,125), then 30 to 20 degrees
        // gives -10 at the midpoint (147,117) of (100,100) and (194.0,134.2).
        twoFingers(MotionEvent.ACTION_MOVE, 0, 100);
        twoFingers(MotionEvent.ACTION_MOVE, 30, 100);
        twoFingers(MotionEvent.ACTION_MOVE, 20, 100);

        assertEquals(Arrays.asList("rotate 30.0 at 143,125", "rotate -10.0 at 147,117"), rotations());
    }

    @Test
    public void rotationAcrossTheSeamTakesTheShortWay() {
        putDownSecondFinger(170, 100);
        twoFingers(MotionEvent.ACTION_MOVE, 170, 100);
        // The raw change from 170 to -170 is -340 degrees, taken the short way as +20; the second
        // finger is at (1.5,82.6), so the midpoint is (51,91).
        twoFingers(MotionEvent.ACTION_MOVE, -170, 100);

        assertEquals(Arrays.asList("rotate 20.0 at 51,91"), rotations());
    }

    @Test
    public void pinchScaleIsDistanceOverPreviousDistance() {
        putDownSecondFinger(0, 100);
        // The baseline is distance 100, so 150 gives 150/100 = 1.50, then 75 gives 75/150 = 0.50,
        // against the previous step rather than the start; begin comes before the first factor.
        twoFingers(MotionEvent.ACTION_MOVE, 0, 100);
        twoFingers(MotionEvent.ACTION_MOVE, 0, 150);
        twoFingers(MotionEvent.ACTION_MOVE, 0, 75);
        // Lifting pointer 1 ends the pinch and gives the single end call.
        twoFingers(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 75);

        assertEquals(Arrays.asList("begin", "scale 1.50", "scale 0.50", "end"), scales());
    }

    private List<String> rotations() {
        List<String> out = new ArrayList<>();
        for (String call : calls) {
            if (call.startsWith("rotate")) {
                out.add(call);
            }
        }
        return out;
    }

    private List<String> scales() {
        // Everything that is not a rotate entry is kept, so begin, scale and end stay in their
        // original order.
        List<String> out = new ArrayList<>(calls);
        out.removeAll(rotations());
        return out;
    }
}
