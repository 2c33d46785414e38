package com.prisario.adv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.prisario.camera.activity.FUSettingsActivity;
import com.prisario.camera.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import agent.AdListener;

/**
 * The app-open ad: a return to the app may offer one over a BActivity screen, but none follows a
 * screen that was opened for a result, and none is ever loaded here.
 */
@RunWith(RobolectricTestRunner.class)
public class AppOpenGateTest {
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() {
        home = TestScreens.startHome();
    }

    @Test
    public void aScreenOpenedForAResultHoldsBackTheAppOpenAdUntilHomeIsBackInFocus() {
        MainActivity activity = home.get();
        assertTrue(activity.allowAppOpenAdShown());
        activity.startActivityForResult(new Intent(activity, FUSettingsActivity.class), MainActivity.REQUEST_SETTING);
        assertFalse(activity.allowAppOpenAdShown());

        backgroundAndBack();
        assertFalse(activity.allowAppOpenAdShown());
        home.windowFocusChanged(true);
        assertTrue(activity.allowAppOpenAdShown());
    }

    @Test
    public void noAppOpenAdIsEverReady() {
        boolean[] shown = {true};
        AdvManager.getInstance().showAppOpenAd(home.get(), new AdListener() {
            @Override
            public void onAdResult(boolean result) {
                shown[0] = result;
            }
        });
        assertFalse(shown[0]);
    }

    private void backgroundAndBack() {
        home.pause().stop();
        // restart() starts the screen again too.
        home.restart().resume();
    }
}
