/*
 * Robolectric tests that drive the app's ad spaces and the shared AdPool through the AdvManager
 * singleton. They check that a group asks for an ad only where the gates allow it, that each load
 * ends with no ad, and that the containers stay empty and zero high. Load results are posted to
 * the main looper, so each test runs it explicitly, and idleFor moves its clock past a group's
 * rest after a failed load. AdGate and the config's show-ads switch are static state that a test
 * can change, so tearDown puts them back after every test.
 */
package com.prisario.adv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ad.cache.AdPool;
import agent.AdAgent;
import photo.selfie.camera.makeup.beauty.R;
import view.AdGate;

/**
 * Ads over the AdMob stand-in: the app asks for them where the gates allow, every load ends in
 * "no fill", and the ad spaces stay empty.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestsTest {
    /**
     * The unit id for every group a test registers with RequestBuilder.putGroup: the rectangle,
     * interstitial and app-open groups all use it, because only gate decisions and no-fill answers
     * are checked.
     */
    private static final String RECTANGLE_UNIT = "ca-app-pub-3940256099942544/6300978111";

    private Activity activity;
    /**
     * The manager's registry. Tests call load on it directly: an answer that is already there
     * right after the call means the group is resting or refused, and an answer that needs the
     * looper means the request went out.
     */
    private AdPool pool;

    @Before
    public void setUp() {
        // A bare Activity set up to the resumed state; its content view is the parent the
        // containers are attached to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pool = AdvManager.getInstance().getAdRegistry();
    }

    @After
    public void tearDown() {
        // Puts back ads on, the session native flag off, a native limit of -1 and an open native
        // gate, since theGatesDecideWhichGroupsMayAsk leaves a limit of 2, a closed gate and ads
        // off.
        AdvManager.getInstance().getConfig().setShowAds(true);
        AdGate.setNativeOn(false);
        SparseIntArray limits = new SparseIntArray();
        limits.put(AdmobIdGroup.TYPE_NATIVE, -1);
        AdGate.putIntValues(limits);
        SparseBooleanArray gated = new SparseBooleanArray();
        gated.put(AdmobIdGroup.TYPE_NATIVE, true);
        AdGate.putBoolCounters(gated);
    }

    @Test
    public void downloadDialogAdSpacesAskForAnAdAndStayEmptyOnNoFill() {
        // No setup call is made here; the manager must already be set up when the test starts.
        assertTrue(AdvManager.getInstance().isInitialized());
        // Well past the rest of any earlier failed load of the group.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        // Both download dialogs hold a NativeAdsContainer under native_ads_container. Each layout
        // is inflated with no parent and then attached to the activity's content.
        for (int layout : new int[]{R.layout.dialog_sticker_download, R.layout.dialog_template_download}) {
            View dialogContent = activity.getLayoutInflater().inflate(layout, null);
            NativeAdsContainer container = dialogContent.findViewById(R.id.native_ads_container);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(dialogContent);
            // Runs the work the attach queued, so the request and its no-fill answer finish before
            // the checks.
            shadowOf(Looper.getMainLooper()).idle();

            // No fill means no child views, isAdsShown false and a height of 0, so the space
            // collapses.
            assertEquals(0, container.getChildCount());
            assertFalse(container.isAdsShown());
            assertEquals(0, container.getHeight());
        }
        // The request went to the SDK: the group now rests after its failed load.
        List<AdAgent> answers = new ArrayList<>();
        // The answer comes back inside the call, with no idle, so the size is 1 at once; that is
        // how the test knows the group is resting rather than asking again.
        pool.load(AdmobIdGroup.NAME_ADMOB_NATIVE, false, answers::add);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
    }

    @Test
    public void aFailedGroupRestsForTheRetryIntervalThenAsksAdMobAgain() {
        // An hour of looper time passes any rest left by an earlier test's failure, so this test's
        // first request really goes out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        // Without registration the name is unknown and refused, like "NO_SUCH_GROUP" in the gate
        // test.
        RequestBuilder.putGroup(AdmobIdGroup.NAME_ADMOB_RECTANGLE, AdmobIdGroup.TYPE_RECTANGLE, RECTANGLE_UNIT);
        RectangleAdsContainer container = new RectangleAdsContainer(activity);
        container.setGroupName(AdmobIdGroup.NAME_ADMOB_RECTANGLE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        // The container asks, the load fails, and the group starts its rest.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
        assertFalse(container.isAdsShown());

        List<AdAgent> answers = new ArrayList<>();
        pool.load(AdmobIdGroup.NAME_ADMOB_RECTANGLE, false, answers::add);
        // Within the 500 ms rest the answer is "none" at once.
        assertEquals(1, answers.size());

        // Under Robolectric this moves the clock 600 ms without running queued work; 600 > 500, so
        // the rest is over.
        SystemClock.sleep(600);
        pool.load(AdmobIdGroup.NAME_ADMOB_RECTANGLE, false, answers::add);
        // Now the load goes to AdMob: the answer waits for it, and it is "none" again.
        assertEquals(1, answers.size());
        // Idling delivers the SDK's failure as a second answer, null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }

    @Test
    public void theGatesDecideWhichGroupsMayAsk() {
        assertTrue(RequestBuilder.canShowAd(AdmobIdGroup.NAME_ADMOB_NATIVE));
        // Unknown groups, the exit interstitial, and app-open ads (off by default) never ask.
        assertFalse(RequestBuilder.canShowAd("NO_SUCH_GROUP"));
        // Both groups are refused even once registered, so the refusal does not come from an
        // unknown name.
        RequestBuilder.putGroup(AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_EXIT, AdmobIdGroup.TYPE_INTERSTITIAL, RECTANGLE_UNIT);
        assertFalse(RequestBuilder.canShowAd(AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_EXIT));
        RequestBuilder.putGroup(AdmobIdGroup.NAME_ADMOB_APP_OPEN, AdmobIdGroup.TYPE_APP_OPEN, RECTANGLE_UNIT);
        assertFalse(RequestBuilder.canShowAd(AdmobIdGroup.NAME_ADMOB_APP_OPEN));

        // A per-type limit of 0 refuses; a higher one allows the first ads.
        SparseIntArray limits = new SparseIntArray();
        // A limit of 0 for the native type refuses its groups.
        limits.put(AdmobIdGroup.TYPE_NATIVE, 0);
        AdGate.putIntValues(limits);
        assertFalse(RequestBuilder.canShowAd(AdmobIdGroup.NAME_ADMOB_NATIVE));
        // The same array is changed to 2 and handed over again.
        limits.put(AdmobIdGroup.TYPE_NATIVE, 2);
        AdGate.putIntValues(limits);
        assertTrue(RequestBuilder.canShowAd(AdmobIdGroup.NAME_ADMOB_NATIVE));

        // While the session's native flag is on, a type whose gate is closed is refused. An
        // interstitial group skips that gate, the interstitial check does not (its gate is closed
        // by default).
        SparseBooleanArray gated = new SparseBooleanArray();
        // Closing the native gate alone changes nothing while the session flag is off, as the next
        // two checks show.
        gated.put(AdmobIdGroup.TYPE_NATIVE, false);
        AdGate.putBoolCounters(gated);
        RequestBuilder.putGroup(AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_MAIN, AdmobIdGroup.TYPE_INTERSTITIAL, RECTANGLE_UNIT);
        assertTrue(RequestBuilder.canShowAd(AdmobIdGroup.NAME_ADMOB_NATIVE));
        assertTrue(RequestBuilder.canShowInterstitial());
        // With the flag on, the closed gate refuses native. canShowAd lets the interstitial group
        // past, but canShowInterstitial still says no because its own gate is closed.
        AdGate.setNativeOn(true);
        assertFalse(RequestBuilder.canShowAd(AdmobIdGroup.NAME_ADMOB_NATIVE));
        assertTrue(RequestBuilder.canShowAd(AdmobIdGroup.NAME_ADMOB_INTERSTITIAL_MAIN));
        assertFalse(RequestBuilder.canShowInterstitial());

        // The config's switch turns every ad off.
        AdGate.setNativeOn(false);
        // With the switch off, everything is refused, even with the session flag off again.
        AdvManager.getInstance().getConfig().setShowAds(false);
        assertFalse(RequestBuilder.canShowAd(AdmobIdGroup.NAME_ADMOB_NATIVE));
        assertFalse(RequestBuilder.canShowInterstitial());
    }

    @Test
    public void withAdsOffTheAdSpaceDoesNotAskAtAll() {
        AdvManager.getInstance().getConfig().setShowAds(false);
        List<AdAgent> answers = new ArrayList<>();
        // The answer is there without idling, so with ads off the pool answers at once and nothing
        // is asked.
        pool.load(AdmobIdGroup.NAME_ADMOB_NATIVE, false, answers::add);
        assertEquals(1, answers.size());

        NativeAdsContainer container = new NativeAdsContainer(activity);
        container.setGroupName(AdmobIdGroup.NAME_ADMOB_NATIVE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(container);
        // An explicit show() and a second of looper time still add no child.
        container.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void editorBannerStaysEmptyOnNoFill() {
        BannerAdsContainer banner = new BannerAdsContainer(activity);
        // A one-element array, so the lambda can store the height it is given.
        int[] reportedHeight = {-1};
        banner.setOnViewSizeChangeListener((width, height) -> reportedHeight[0] = height);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Under MATCH_PARENT width and WRAP_CONTENT height, the banner still ends at 0 height with
        // no child.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, banner.getChildCount());
        assertEquals(0, banner.getHeight());
    }
}
