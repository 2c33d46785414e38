/*
 * Checks the camera screen's burst mode under Robolectric. Each test sets the burst count in
 * CameraSettings and opens the screen with openCamera. It then taps the shutter through shoot,
 * which records every text the burst counter shows into counts and can run an action at one chosen
 * text. The recorded texts, the saved files and the shutter and overlay state afterwards are then
 * compared with the count. setUp turns burst mode on, with an interval setting of 1, before any
 * screen opens.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.prisario.camera.model.ui.TakenButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;
import settings.CameraSettings;

/**
 * Burst shooting, as set in the settings (count and interval): one tap takes the set number of
 * photos into the save folder, counting them on the burst panel; a tap during the burst stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class BurstShootingTest {

    private ActivityFuCamera camera;
    private TakenButton shutter;
    /** What the burst panel's counter showed, in order. */
    private final List<String> counts = new ArrayList<>();

    @Before
    public void setUp() {
        CameraScreens.setUp(true, false);
        CameraSettings.getInstance().putBoolean("continuous_shooting", true);
        CameraSettings.getInstance().putInt("continuous_shooting_time", 1);
    }

    @After
    public void tearDown() {
        CameraScreens.tearDown();
    }

    /**
     * Opens the screen with no start purpose and lets a second of fake time pass. The close button
     * must be visible here, since the test relies on it being hidden during the burst and shown
     * again after it.
     */
    private void openCamera() {
        ActivityFuCamera.open(CameraScreens.app(), ActivityFuCamera.START_FOR_NONE);
        camera = CameraScreens.start(ActivityFuCamera.class, shadowOf(CameraScreens.app()).getNextStartedActivity());
        CameraScreens.advance(1000);
        shutter = camera.findViewById(R.id.fu_base_take_pic);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.continuous_shooting_close_btn).getVisibility());
    }

    /**
     * Taps the shutter and notes the burst panel's counter; the runnable runs at the counter text.
     */
    private void shoot(final String at, final Runnable action) {
        shutter.performClick();
        // Ten milliseconds is enough for the burst to begin: the overlay type becomes 9, the
        // shutter goes busy and the close button is hidden until the burst ends.
        CameraScreens.runFor(10);
        assertEquals(9, camera.getCameraBottomController().currentOverlayType());
        assertEquals(TakenButton.STATE_BUSY, shutter.getState());
        assertEquals(View.GONE, camera.findViewById(R.id.continuous_shooting_close_btn).getVisibility());
        TextView counter = camera.findViewById(R.id.camera_count_view);
        // The watcher added below sees only later changes, so a counter that already shows a value
        // is recorded here, or the first count would be lost.
        if (counter.getText().length() > 0) {
            // the first photo may be saved already
            counts.add(counter.getText().toString());
        }
        counter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                counts.add(s.toString());
                // When at is null, equals is always false, so a null action is never dereferenced.
                if (s.toString().equals(at)) {
                    action.run();
                }
            }
        });
        // settle runs the burst to its end; the watcher stays attached for the rest of the test.
        CameraScreens.settle();
    }

    @Test
    public void oneTapTakesTheSetCount() {
        CameraSettings.getInstance().putInt("continuous_shooting_count", 3);
        openCamera();
        shoot(null, null);

        // Three shots give three texts in the form "n / total", with none skipped or repeated.
        assertEquals(Arrays.asList("1 / 3", "2 / 3", "3 / 3"), counts);
        List<String> files = CameraScreens.savedFiles();
        assertEquals(files.toString(), 3, files.size());
        for (String name : files) {
            // Each name is eight digits, an underscore, six digits, an optional underscore with a
            // number, then .jpg.
            assertTrue(name, name.matches("\\d{8}_\\d{6}(_\\d+)?\\.jpg"));
        }
        assertEquals(TakenButton.STATE_IDLE, shutter.getState());
        assertEquals(0, camera.getCameraBottomController().currentOverlayType());
        assertEquals(View.VISIBLE, camera.findViewById(R.id.continuous_shooting_close_btn).getVisibility());
        // a burst goes to the gallery, not to the save screen
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    @Test
    public void aTapStopsAnUnlimitedBurst() {
        // Integer.MAX_VALUE as the count makes the counter show the burst_number_unlimited string
        // in place of a total.
        CameraSettings.getInstance().putInt("continuous_shooting_count", Integer.MAX_VALUE);
        openCamera();
        String unlimited = camera.getString(R.string.burst_number_unlimited);
        // The tap runs inside the counter's text-change callback at the second count, so the stop
        // arrives while the burst is still running.
        shoot("2 / " + unlimited, () -> shutter.performClick());

        assertEquals(Arrays.asList("1 / " + unlimited, "2 / " + unlimited), counts);
        assertEquals(2, CameraScreens.savedFiles().size());
        assertEquals(TakenButton.STATE_IDLE, shutter.getState());
        assertEquals(0, camera.getCameraBottomController().currentOverlayType());
    }
}
