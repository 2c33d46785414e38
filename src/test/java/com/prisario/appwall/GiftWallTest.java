/*
 * Each test starts a fresh loopback server and loads the gift pool from GIFT_LIST through
 * GiftListFixture, so the table holds the four valid gifts before any screen opens. The tests then
 * build GiftActivity with Robolectric, run the main looper until its pages exist, find a page by
 * fragment class, and read what it shows by asking each grid's adapter for fresh item views. Taps
 * go through those item views, click counts are read back from GiftDatabase, and installs are
 * faked in Robolectric's package manager. Wherever the result arrives from a background task, the
 * test polls with TestScreens.waitUntil instead of asserting at once.
 */
package com.prisario.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.prisario.adv.AdIdRes;
import com.prisario.adv.LoopbackServer;
import com.prisario.adv.TestScreens;
import com.prisario.appwall.display.FragmentPageApp;
import com.prisario.appwall.display.FragmentPageGame;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.camera.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.wall.data.GiftDataSource;
import database.GiftDatabase;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The app wall ("hot apps"): the gift list is downloaded into its table and shown on the App and
 * Game tabs; a tap launches the gift's app or opens its store page, and is counted.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftWallTest {
    /**
     * A new server per test, started here and stopped in tearDown; it serves gift_list.json and
     * the icon paths the list points to.
     */
    private LoopbackServer server;
    /**
     * The app-wide pool from AppWallManager, already loaded by the fixture; tests call it directly
     * to report installs.
     */
    private GiftDataSource pool;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        // Fills the list's %1$s placeholders with the server's /icons URL and returns only after
        // the pool reports onLoadFinished.
        pool = GiftListFixture.load(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void meTabHotAppsShowsTheAppsAndGamesOfTheGiftList() {
        MainActivity home = TestScreens.startHomeOnMeTab();
        home.findViewById(R.id.hot_app_btn).performClick();
        // Robolectric records the started intent without opening the screen, so the test builds
        // GiftActivity from that same intent.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(GiftActivity.class.getName(), intent.getComponent().getClassName());

        GiftActivity wall = Robolectric.buildActivity(GiftActivity.class, intent).setup().get();
        // Runs the posted work that attaches the tab pages, so page() below can find them.
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout tabs = wall.findViewById(AdIdRes.ID_TAB_LAYOUT);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Apps", tabs.getTabAt(0).getText().toString());
        assertEquals("Games", tabs.getTabAt(1).getText().toString());

        // The untitled entry and the one without a package were dropped; games have their own tab.
        assertEquals("[ID Photo, Background Eraser]", titles(page(wall, FragmentPageApp.class)).toString());

        ((ViewPager2) wall.findViewById(AdIdRes.ID_PAGER)).setCurrentItem(1, false);
        // Switching the pager posts the creation of the game page; idling runs it before the
        // fragment lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment games = page(wall, FragmentPageGame.class);
        // The game grid is filled asynchronously, so the test waits until both games are listed.
        assertTrue(TestScreens.waitUntil(() -> titles(games).size() == 2));
        assertEquals("[Block Puzzle, Racer]", titles(games).toString());
    }

    @Test
    public void openingAGiftOpensItsStorePageOrLaunchesItAndCountsEachTap() {
        GiftActivity wall = Robolectric.buildActivity(GiftActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 of this grid is ID Photo, the first app in list order.
        GridView grid = page(wall, FragmentPageApp.class).getView().findViewById(AdIdRes.firstGrid);

        // Taps counted earlier (the table keeps them when the list is downloaded again).
        int clicks = clickCount("com.example.idphoto");
        // Read before the taps, to prove below that tapping one gift leaves the other's count
        // alone.
        int otherClicks = clickCount("com.example.eraser");
        tap(grid, 0);
        Intent store = shadowOf(wall).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.idphoto", store.getDataString());
        // The count is written to the table off the main thread, hence the wait; it rises by
        // exactly one per tap.
        assertTrue(TestScreens.waitUntil(() -> clickCount("com.example.idphoto") == clicks + 1));

        // Registers both the package and a launcher activity, so a launch intent for it can now
        // resolve.
        install("com.example.idphoto");
        tap(grid, 0);
        Intent launch = shadowOf(wall).getNextStartedActivity();
        // The class name comes from install(), which names the launcher activity packageName +
        // ".MainActivity".
        assertEquals("com.example.idphoto.MainActivity", launch.getComponent().getClassName());
        // A tap that launches the app is counted as well: two taps give clicks + 2.
        assertTrue(TestScreens.waitUntil(() -> clickCount("com.example.idphoto") == clicks + 2));
        assertEquals(otherClicks, clickCount("com.example.eraser"));
    }

    @Test
    public void anInstalledGiftLeavesTheListAndComesBackWhenRemoved() {
        GiftActivity wall = Robolectric.buildActivity(GiftActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment apps = page(wall, FragmentPageApp.class);

        // What the package receiver of AppInstalledListener reports.
        pool.onGiftInstallStateChanged("com.example.eraser", true);
        // No wait is needed: the report removes the gift from the shown list at once.
        assertEquals("[ID Photo]", titles(apps).toString());
        pool.onGiftInstallStateChanged("com.example.eraser", false);
        // Reporting removal puts the gift back in its original place, after ID Photo.
        assertEquals("[ID Photo, Background Eraser]", titles(apps).toString());

        // An app installed while the wall was away is found when it checks again.
        install("com.example.idphoto");
        // The result of this check arrives asynchronously, so the assertion below polls.
        pool.checkGiftInstallState();
        assertTrue(TestScreens.waitUntil(() -> titles(apps).toString().equals("[Background Eraser]")));
    }

    @Test
    public void theWallOpenedWhileTheFirstListIsLoadingShowsItOnceLoaded() {
        // A fresh install: nothing in the table yet, and the download is on its way.
        GiftListFixture.load(server, "{\"gifts\": []}");
        // Disabling and re-enabling the wall makes the pool start a download of its own, which is
        // the one the wait below lets finish.
        pool.setAppWallEnable(false);
        pool.setAppWallEnable(true);
        assertTrue(TestScreens.waitUntil(() -> !pool.isNetTaskRunning()));
        // The full list goes on the server only now, so its titles can reach the wall only through
        // a download made after it opens.
        server.put("/gift_list.json", String.format(GiftListFixture.GIFT_LIST, server.url("/icons")));

        GiftActivity wall = Robolectric.buildActivity(GiftActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment apps = page(wall, FragmentPageApp.class);
        assertTrue(TestScreens.waitUntil(() -> titles(apps).size() == 2));
        // The loading indicator must be hidden once the titles are in.
        assertEquals(View.GONE, apps.getView().findViewById(AdIdRes.progress).getVisibility());
    }

    /**
     * Searches only the fragments attached to the activity and fails the test when no page of that
     * class is attached.
     */
    private static Fragment page(GiftActivity wall, Class<? extends Fragment> type) {
        for (Fragment fragment : wall.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * The titles shown in both grids of a page, in order.
     */
    private static List<String> titles(Fragment page) {
        List<String> titles = new ArrayList<>();
        for (int gridId : new int[]{AdIdRes.firstGrid, AdIdRes.secondGrid}) {
            GridView grid = page.getView().findViewById(gridId);
            // A grid sits in a section view; when that section is not visible its items do not
            // count as shown.
            View section = (View) grid.getParent();
            if (section.getVisibility() != View.VISIBLE) {
                continue;
            }
            ListAdapter adapter = grid.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Building a new view per position reads the adapter's data without depending on
                // layout or scrolling.
                View item = adapter.getView(i, null, grid);
                // Item views carry their title under one of two ids; whichever one the view has is
                // read.
                TextView title = item.findViewById(AdIdRes.ID_TITLE) != null ? item.findViewById(AdIdRes.ID_TITLE) : item.findViewById(AdIdRes.itemTitle);
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    private static void tap(GridView grid, int position) {
        // The click listener must be set on the view getView returns, or this tap does nothing.
        grid.getAdapter().getView(position, null, grid).performClick();
    }

    private static int clickCount(String packageName) {
        for (GiftEntity gift : GiftDatabase.getInstance().loadGifts()) {
            if (packageName.equals(gift.getPackageName())) {
                return gift.getClickCount();
            }
        }
        // -1 means the package is not in the table, a value no real count matches.
        return -1;
    }

    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // Makes the package count as installed to the package manager.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".MainActivity";
        launcher.activityInfo.applicationInfo = info.applicationInfo;
        // Answers the launcher intent for that package only, with the activity whose class the
        // launch test checks.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }
}
