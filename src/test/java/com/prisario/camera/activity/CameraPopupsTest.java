/*
 * Drives the camera screen's ratio popup and "more" popup through real clicks under Robolectric.
 * It then checks what each choice leaves in CameraSettings, in the preview's layout and in the
 * bottom panel. Each test starts a fresh screen in setUp, with the camera permission granted, from
 * the intent that ActivityFuCamera.open builds. The helper open taps a toolbar button, waits
 * through CameraScreens.settle and returns the newest popup only while it is showing, so a test
 * can assert that a tap opened nothing. Popup guards and preview fades run on looper time, so the
 * tests move that clock with CameraScreens.advance between steps.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prisario.camera.activity.base.App;
import com.prisario.camera.model.ui.CameraSurfaceView;
import com.prisario.camera.model.ui.CameraTopView;
import com.prisario.camera.model.ui.TakenButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import beauty.filter.RenderHelper;
import effect.EffectState;
import photo.selfie.camera.makeup.beauty.R;
import settings.CameraSettings;

/**
 * The camera screen's ratio popup (full, 4:3, 1:1, 16:9) and its "more" popup (flash, timer,
 * grid, auto-save, touch to shoot, watermark, music effect, settings), on a tall phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xxhdpi")
public class CameraPopupsTest {

    /**
     * The screen under test. setUp creates a new one for each test, and CameraScreens.tearDown
     * destroys it with every other activity started there.
     */
    private ActivityFuCamera camera;

    @Before
    public void setUp() {
        // true grants the camera permission and false leaves out RECORD_AUDIO. setUp also resets
        // the static click and dismiss times, so the first taps of each test are accepted.
        CameraScreens.setUp(true, false);
        // open only asks the shadow application to start an activity. It must run before
        // getNextStartedActivity, which returns that intent, so the screen starts with the extras
        // the app itself puts in.
        ActivityFuCamera.open(CameraScreens.app(), ActivityFuCamera.START_FOR_NONE);
        camera = CameraScreens.start(ActivityFuCamera.class, shadowOf(CameraScreens.app()).getNextStartedActivity());
        // One second of looper time lets the screen finish its opening work before any popup
        // button is tapped.
        CameraScreens.advance(1000);
    }

    @After
    public void tearDown() {
        CameraScreens.tearDown();
    }

    /**
     * Returns null instead of a hidden popup, because the latest popup window may be one already
     * dismissed. A tap that the popup's guard refused therefore shows up as null.
     */
    private PopupWindow open(int buttonId) {
        camera.findViewById(buttonId).performClick();
        CameraScreens.settle();
        PopupWindow popup = shadowOf(CameraScreens.app()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    /**
     * One tap at (100, 100): down, then up 50 ms later. The double-tap timeout plus 50 ms then
     * passes, so a gesture detector waiting for a possible second tap can settle on a single tap.
     */
    private void tapPreview() {
        CameraSurfaceView surface = camera.getCameraSurfaceView();
        long now = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        CameraScreens.advance(ViewConfiguration.getDoubleTapTimeout() + 50);
    }

    @Test
    public void ratioPopupResizesThePreview() {
        // The configured screen is 780 by 360 dp, a ratio of about 2.17, which is above 16:9
        // (about 1.78). So "full" is a different shape from 16:9, and all four options are
        // expected to show, with full selected at start.
        assertTrue(App.screenHeight / (float) App.screenWidth > 16f / 9);
        PopupWindow popup = open(R.id.camera_resize);
        View content = popup.getContentView();
        for (int id : new int[]{R.id.camera_resize_full, R.id.camera_resize_4x3, R.id.camera_resize_1x1, R.id.camera_resize_16x9}) {
            assertEquals(View.VISIBLE, content.findViewById(id).getVisibility());
        }
        assertTrue(content.findViewById(R.id.camera_resize_full).isSelected());

        // 1:1 is stored as resize value 2. The preview's height becomes the screen width (360 dp
        // at xxhdpi is 1080 px), and its top margin puts it just below the top bar.
        content.findViewById(R.id.camera_resize_1x1).performClick();
        assertFalse(popup.isShowing());
        CameraSurfaceView surface = camera.getCameraSurfaceView();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) surface.getLayoutParams();
        assertEquals(2, CameraSettings.getInstance().getInt("resize", -1));
        assertEquals(camera.getResources().getDisplayMetrics().widthPixels, params.height);
        assertEquals(CameraTopView.getTotalHeight(camera), params.topMargin);
        // while the preview fades back in, the popup stays shut
        assertEquals(0f, surface.getAlpha(), 0f);
        assertNull(open(R.id.camera_resize));

        // Two seconds let the fade end and the popup's guard pass, so the popup opens again and
        // marks 1:1 as the current choice.
        CameraScreens.advance(2000);
        popup = open(R.id.camera_resize);
        assertTrue(popup.getContentView().findViewById(R.id.camera_resize_1x1).isSelected());
        popup.getContentView().findViewById(R.id.camera_resize_16x9).performClick();
        CameraScreens.advance(2000);
        assertEquals(3, CameraSettings.getInstance().getInt("resize", -1));
        // 16:9 is stored as 3. With a width of 1080 px, the height is 1080 * 16 / 9 = 1920 px.
        assertEquals(camera.getResources().getDisplayMetrics().widthPixels * 16 / 9, surface.getLayoutParams().height);

        open(R.id.camera_resize).getContentView().findViewById(R.id.camera_resize_4x3).performClick();
        CameraScreens.advance(2000);
        assertEquals(1, CameraSettings.getInstance().getInt("resize", -1));
        // 4:3 is stored as 1, giving 1080 * 4 / 3 = 1440 px.
        assertEquals(camera.getResources().getDisplayMetrics().widthPixels * 4 / 3, surface.getLayoutParams().height);

        open(R.id.camera_resize).getContentView().findViewById(R.id.camera_resize_full).performClick();
        CameraScreens.advance(2000);
        assertEquals(0, CameraSettings.getInstance().getInt("resize", -1));
        // Full is stored as 0, and it sets MATCH_PARENT instead of a pixel height, so the preview
        // takes all the space its parent gives it.
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, surface.getLayoutParams().height);
    }

    /**
     * Looper time a shot with the timer takes from the tap to the saved photo (the looper runs
     * the countdown's animation frames to its end).
     */
    private long timedShot(TakenButton shutter, boolean timer) {
        // SystemClock moves only as Robolectric idles the looper, so the difference measured here
        // is countdown looper time, not wall time.
        long start = SystemClock.uptimeMillis();
        shutter.performClick();
        if (timer) {
            // Only with a timer does the tap return while still busy, with the bottom controller
            // reporting overlay 4. Without a timer these checks are skipped.
            assertEquals(TakenButton.STATE_BUSY, shutter.getState());
            assertEquals(4, camera.getCameraBottomController().currentOverlayType());
        }
        CameraScreens.settle();
        // After settle, the shutter must be idle and no overlay showing, so a shot that never
        // finishes fails here rather than in a later step.
        assertEquals(TakenButton.STATE_IDLE, shutter.getState());
        assertEquals(0, camera.getCameraBottomController().currentOverlayType());
        return SystemClock.uptimeMillis() - start;
    }

    private void nextTimer(int expected) {
        // Each tap on the timer button moves the stored "timer" value one step. The test walks 1,
        // 2, 3, then 0 through expected, and the default of -1 makes a missing key fail.
        PopupWindow popup = open(R.id.camera_more);
        popup.getContentView().findViewById(R.id.camera_timer).performClick();
        assertEquals(expected, CameraSettings.getInstance().getInt("timer", -1));
        popup.dismiss();
        // After the dismiss, 600 ms pass so the time the popup keeps from its last close does not
        // refuse the next open.
        CameraScreens.advance(600);
    }

    @Test
    public void timerCountsDownBeforeTheShot() {
        // With auto_save on, a finished shot is written straight to the save folder, where
        // savedFiles counts it, instead of opening the save screen.
        CameraSettings.getInstance().putBoolean("auto_save", true);
        TakenButton shutter = camera.findViewById(R.id.fu_base_take_pic);
        TextView count = camera.findViewById(R.id.camera_count_down);

        nextTimer(1);
        long took = timedShot(shutter, true);
        // Timer value 1 is a three-second countdown. The looper time from the tap to idle must be
        // at least 3000 ms and under 5000 ms.
        assertTrue(String.valueOf(took), took >= 3000 && took < 5000);
        assertEquals(1, CameraScreens.savedFiles().size());

        // 5 s; while it counts down the camera does not switch, and a second tap stops it
        nextTimer(2);
        // With the choreographer paused, no animation frames run, so the countdown stays on its
        // first number. runFor then moves the looper 600 ms without settle running the animation
        // to its end.
        ShadowChoreographer.setPaused(true);
        shutter.performClick();
        assertEquals("5", count.getText().toString());
        CameraScreens.runFor(600);
        camera.findViewById(R.id.camera_switch).performClick();
        shutter.performClick();
        // The second shutter tap cancels the countdown: the button is idle and the count hidden.
        // Even after the choreographer resumes and six seconds pass, the file count stays at 1.
        assertEquals(TakenButton.STATE_IDLE, shutter.getState());
        assertEquals(View.GONE, count.getVisibility());
        ShadowChoreographer.setPaused(false);
        CameraScreens.advance(6000);
        assertEquals(1, CameraScreens.savedFiles().size());
        assertFalse(camera.getCustomCamera().isBackCamera());

        nextTimer(3);
        took = timedShot(shutter, true);
        // Timer value 3 is checked as a ten-second countdown (10000 to under 12000 ms). Value 0
        // then turns the timer off, so the last shot takes under a second. Each shot adds one
        // file.
        assertTrue(String.valueOf(took), took >= 10000 && took < 12000);
        assertEquals(2, CameraScreens.savedFiles().size());
        nextTimer(0);
        took = timedShot(shutter, false);
        assertTrue(String.valueOf(took), took < 1000);
        assertEquals(3, CameraScreens.savedFiles().size());
    }

    @Test
    public void moreSwitchesAndSettings() {
        PopupWindow popup = open(R.id.camera_more);
        View content = popup.getContentView();
        View grid = camera.findViewById(R.id.fu_base_grid_line);
        // The grid overlay is hidden by alpha 0, not by visibility. The grid switch stores
        // reference_line and sets alpha to 1 at once.
        assertEquals(0f, grid.getAlpha(), 0f);
        content.findViewById(R.id.camera_grid_line).performClick();
        assertTrue(CameraSettings.getInstance().getBoolean("reference_line", false));
        assertEquals(1f, grid.getAlpha(), 0f);

        // Each default passed to getBoolean is the opposite of the expected value, so a key that
        // was never written fails the check. Two taps on auto-save store true, then false.
        content.findViewById(R.id.camera_auto_save).performClick();
        assertTrue(CameraSettings.getInstance().getBoolean("auto_save", false));
        assertTrue(content.findViewById(R.id.camera_auto_save).isSelected());
        content.findViewById(R.id.camera_auto_save).performClick();
        assertFalse(CameraSettings.getInstance().getBoolean("auto_save", true));

        // this camera has a flash and no torch: flash goes auto (2) -> off (0) -> on (1)
        content.findViewById(R.id.camera_flash).performClick();
        assertEquals(0, CameraSettings.getInstance().getInt("flash", -1));
        content.findViewById(R.id.camera_flash).performClick();
        assertEquals(1, CameraSettings.getInstance().getInt("flash", -1));

        // the music effect goes none -> first -> second -> none
        TextView music = content.findViewById(R.id.camera_music_effect);
        music.performClick();
        assertEquals(camera.getString(R.string.more_effect1), music.getText().toString());
        // The first effect sets RenderHelper's effect state to a bundle from the given asset path.
        // Two more taps complete the cycle, and the state goes back to null.
        EffectState effect = RenderHelper.getInstance().getEffectState();
        assertEquals("musicfilter/douyin_01.bundle", effect.getBundle().getPath());
        music.performClick();
        music.performClick();
        assertEquals(camera.getString(R.string.more_effect), music.getText().toString());
        assertNull(RenderHelper.getInstance().getEffectState());

        // The watermark entry closes the popup and opens bottom panel 10. After a second for it to
        // open, back closes the panel, bringing the type back to 0.
        content.findViewById(R.id.camera_watermark).performClick();
        assertFalse(popup.isShowing());
        assertEquals(10, camera.getCameraBottomController().currentOverlayType());
        CameraScreens.advance(1000);
        camera.onBackPressed();
        assertEquals(0, camera.getCameraBottomController().currentOverlayType());

        // settings, and what the camera does with their result
        CameraScreens.advance(500);
        // The 500 ms before this let the more popup's dismiss guard pass, so it opens again.
        popup = open(R.id.camera_more);
        popup.getContentView().findViewById(R.id.camera_setting).performClick();
        assertFalse(popup.isShowing());
        // Settings is started for a result with REQUEST_SETTING. Until a result comes back, the
        // continuous-shooting close button stays hidden.
        ShadowActivity.IntentForResult settings = shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(FUSettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(ActivityFuCamera.REQUEST_SETTING, settings.requestCode);
        View close = camera.findViewById(R.id.continuous_shooting_close_btn);
        assertEquals(View.GONE, close.getVisibility());
        // The stored value is written before the result, as the settings screen would have saved
        // it. The result's is_continuous_shooting_changed extra is what brings the close button.
        // Tapping that button turns the setting off and hides the button again.
        CameraSettings.getInstance().putBoolean("continuous_shooting", true);
        shadowOf(camera).receiveResult(settings.intent, Activity.RESULT_FIRST_USER,
                new Intent().putExtra("is_continuous_shooting_changed", true));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        assertFalse(CameraSettings.getInstance().getBoolean("continuous_shooting", false));
        assertEquals(View.GONE, close.getVisibility());
    }

    @Test
    public void touchToShootTakesAPhotoWhenTheFocusEnds() {
        CameraSettings.getInstance().putBoolean("auto_save", true);
        PopupWindow popup = open(R.id.camera_more);
        popup.getContentView().findViewById(R.id.camera_touch).performClick();
        // Touch to shoot is stored under the key focus_shoot.
        assertTrue(CameraSettings.getInstance().getBoolean("focus_shoot", false));
        // the popup still open: the focus alone takes nothing
        tapPreview();
        popup.dismiss();
        // After the dismiss, 500 ms pass, so the next tap reaches the preview with no popup
        // showing.
        CameraScreens.advance(500);
        tapPreview();
        // The screen's private camera field is read so the test can report a successful focus to
        // the autofocus callback the screen registered on it.
        Camera device = ReflectionHelpers.getField(camera.getCustomCamera(), "camera");
        shadowOf(device).invokeAutoFocusCallback(true, device);
        CameraScreens.advance(200);
        assertTrue(CameraScreens.savedFiles().isEmpty());
        CameraScreens.advance(200);
        // Nothing is saved 200 ms after the focus ends, and one file exists after 400 ms. The shot
        // therefore follows the focus after a delay within that window of looper time.
        assertEquals(1, CameraScreens.savedFiles().size());
    }
}
