/*
 * Checks AppContext's activity bookkeeping and its startup callbacks, driving activities through
 * Robolectric controllers. The tracking test counts relative to base, the activities already alive
 * when it starts. It reads foreground and background counts from the last listener notification.
 * The startup test first sets initialized to false, so callbacks are held until it turns true.
 */
package com.lb.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity tracking (list, top activity, foreground/background counts) and startup callbacks
 * that wait for setInitialized(true).
 */
@RunWith(RobolectricTestRunner.class)
public class AppContextTest {
    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        AppContext.getInstance().init(application);
    }

    @Test
    public void tracksLiveActivitiesAndTheLastResumedOne() {
        AppContext appContext = AppContext.getInstance();
        // Earlier tests may leave activities alive, so every count is checked as an offset from
        // this value.
        int base = appContext.getActivityCount();
        List<int[]> counts = new ArrayList<>();
        AppContext.ActivityStateListener listener = state ->
                counts.add(new int[]{state.getForegroundCount(), state.getBackgroundCount()});
        appContext.registerListener(listener);
        try {
            ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
            // first pauses before second starts and stops after it, the order of a normal screen
            // change.
            first.pause();
            ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
            first.stop();
            assertEquals(base + 2, appContext.getActivityCount());
            assertSame(second.get(), appContext.getTopActivity());
            // The first one is alive but stopped: one in the foreground, one in the background.
            int[] last = counts.get(counts.size() - 1);
            assertEquals(1, last[0]);
            // The activities counted in base come out as background here along with first, hence
            // base + 1.
            assertEquals(base + 1, last[1]);

            // Going back: the second one pauses, the first one resumes and becomes the top.
            second.pause();
            // Restarting and resuming first makes it the current activity again.
            first.restart().resume();
            assertSame(first.get(), appContext.getCurrentActivity());

            second.stop().destroy();
            assertFalse(appContext.getActivities().contains(second.get()));
            assertEquals(base + 1, appContext.getActivityCount());
            first.pause().stop().destroy();
            last = counts.get(counts.size() - 1);
            // With both destroyed, foreground plus background is back to base.
            assertEquals(base, last[0] + last[1]);
            assertEquals(base, appContext.getActivityCount());
        } finally {
            appContext.unregisterListener(listener);
        }
    }

    @Test
    public void startupCallbackWaitsForInitializedAndRunsOnce() {
        AppContext appContext = AppContext.getInstance();
        // Starts uninitialized so the registered callback is held.
        appContext.setInitialized(false);
        List<Application> calls = new ArrayList<>();
        AppContext.StartupCallback callback = calls::add;

        appContext.registerStartupCallback(application, callback);
        assertTrue(calls.isEmpty());
        appContext.setInitialized(true);
        assertEquals(1, calls.size());
        assertSame(application, calls.get(0));
        // Setting true again does not rerun a callback that has already run.
        appContext.setInitialized(true);
        assertEquals(1, calls.size());

        // Once initialized, a new registration runs at once.
        appContext.registerStartupCallback(application, callback);
        assertEquals(2, calls.size());
    }
}
