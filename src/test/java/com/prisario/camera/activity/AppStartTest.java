/*
 * StartFlow.freshProcess runs before and after the test, so start-up state from another test
 * cannot leak in or out. The test checks the Application built from the manifest, grants every
 * permission WelcomeActivity asks for in advance, builds WelcomeActivity from the launcher intent
 * and asks StartFlow for the screen it moves on to. MainActivity is then built from that intent,
 * and clicking each tab in turn checks that the container holds only that tab's page and that only
 * that tab is selected.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.lb.library.AppContext;
import com.prisario.camera.activity.base.App;
import com.prisario.photoeditor.manager.ActivityNavigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import config.ConfigHolder;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The app's start: App is created from the manifest, the launcher screen goes through its setup
 * to MainActivity, and MainActivity switches between its four tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    @After
    public void freshProcess() {
        StartFlow.freshProcess();
    }

    @Test
    public void launcherReachesMainActivityWithItsFourTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertSame(app, AppContext.getInstance().getApplication());
        // The editor runs with the app's configuration (which also starts the media scan).
        assertSame(ConfigHolder.primaryConfig, ActivityNavigator.getConfig());

        // Granting WelcomeActivity.PERMISSIONS before the screen starts lets its setup continue
        // without waiting on a permission answer.
        shadowOf(app).grantPermissions(WelcomeActivity.PERMISSIONS);
        Intent launcher = StartFlow.launcherIntent(app);
        assertEquals(WelcomeActivity.class.getName(), launcher.getComponent().getClassName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get();

        Intent next = StartFlow.nextScreen(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The intent into MainActivity must carry IS_FIRST_ENTER_KEY set to true.
        assertTrue(next.getBooleanExtra("IS_FIRST_ENTER_KEY", false));
        assertTrue(AppContext.getInstance().isInitialized());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        int[] tabIds = {R.id.home_btn, R.id.editor_btn, R.id.template_btn, R.id.me_btn};
        // A view that only the page of each tab has.
        int[] pageIds = {R.id.hot_content_layout, R.id.editor_content_layout, R.id.recyclerView, R.id.gallery_btn};
        View[] tabs = new View[4];
        for (int i = 0; i < 4; i++) {
            tabs[i] = main.findViewById(tabIds[i]);
        }
        ViewGroup container = main.findViewById(R.id.container_layout);

        // The home tab is open, with the tiles of the makeup and filter lists.
        assertTrue(tabs[0].isSelected());
        ViewGroup hot = container.findViewById(R.id.hot_content_layout);
        // Exact tile counts: 12 in the hot list and 9 in the classic list, so changing either list
        // breaks these two lines.
        assertEquals(12, hot.getChildCount());
        assertEquals(9, ((ViewGroup) container.findViewById(R.id.classic_content_layout)).getChildCount());
        assertTrue(((ViewGroup) container.findViewById(R.id.filter_content_layout)).getChildCount() > 0);

        for (int i = 1; i < 4; i++) {
            tabs[i].performClick();
            // Each switch replaces the container's content, so exactly one page is inside it at
            // any time.
            assertEquals(1, container.getChildCount());
            assertNotNull("page of tab " + i, container.findViewById(pageIds[i]));
            for (int j = 0; j < 4; j++) {
                // Only the tab just clicked is selected; the other three are not.
                assertEquals(i == j, tabs[j].isSelected());
            }
        }
        tabs[0].performClick();
        // assertSame shows the home page is brought back as the same view object, not built again.
        assertSame(hot, container.findViewById(R.id.hot_content_layout));
        assertFalse(tabs[3].isSelected());
    }
}
