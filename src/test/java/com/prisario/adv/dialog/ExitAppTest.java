/*
 * Robolectric tests of leaving the app. Back on the home screen, or CameraPermissions.handleBack,
 * opens an exit dialog showing a gift from the served list. Its buttons open the store, keep the
 * app, or run the exit. GiftListFixture.loadServed runs before each test, so the titles shown can
 * be matched against GIFTS. Each dialog is taken from ShadowDialog.getLatestDialog after the
 * action that opens it. The looper is advanced where a dismissal or the exit callback is posted
 * rather than run at once.
 */
package com.prisario.adv.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdvManager;
import com.prisario.adv.TestScreens;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftListFixture;
import com.prisario.camera.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import exit.ExitParams;
import helper.CameraPermissions;

/**
 * Leaving the app with back on the home screen: an exit dialog with a suggested app (the exit ad
 * never loads here), whose exit button ends the app through the integrity check.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitAppTest {
    /** The served gifts' titles and their details text. */
    private static final Map<String, String> GIFTS = Map.of("ID Photo Maker", "ID photos for any country, ready to print",
            "Background Eraser", "Erase any background in one tap");

    /**
     * Serves the gift list again before each test, so every dialog has gifts to choose from.
     */
    @Before
    public void setUp() {
        GiftListFixture.loadServed();
    }

    @Test
    public void backOnHomeOffersAGiftWithItsBannerAndItsButtonsOpenItStayOrExit() {
        // The home screen as it is after welcome setup, switched to its Me tab.
        MainActivity home = TestScreens.startHomeOnMeTab();
        // The exit ad was asked for at start-up; with no fill it is not ready.
        assertFalse(AdvManager.getInstance().isAdReady(AdmobIdGroup.NAME_ADMOB_NATIVE_EXIT));

        // Calls the back handler directly; the exit dialog it opens becomes the newest dialog.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        assertTrue(exit.isShowing());
        String gift = ((TextView) exit.findViewById(AdIdRes.TITLE)).getText().toString();
        // The gift is chosen among the served ones, so only membership is checked; the title
        // doubles as the failure message.
        assertTrue(gift, GIFTS.containsKey(gift));
        // The description must belong to that same gift, which checks that title and text are
        // paired, not just both served.
        assertEquals(GIFTS.get(gift), ((TextView) exit.findViewById(AdIdRes.DESCRIPTION)).getText().toString());
        ImageView banner = exit.findViewById(AdIdRes.ICON);
        // The banner image arrives from a background thread; waitUntil runs the looper and polls
        // for up to 10 s.
        assertTrue("the banner loads", TestScreens.waitUntil(() -> banner.getDrawable() != null));
        exit.findViewById(AdIdRes.GIFT_BUTTON).performClick();
        // Only the prefix is checked, because either served gift may be the one shown.
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("market://details?id=photo."));

        exit.findViewById(AdIdRes.exit_cancel).performClick();
        // The cancel dismissal is posted; 100 ms of looper time completes it, and home is not
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        // Confirm hides the dialog at once; ending the app is posted and runs on the next idle.
        exit.findViewById(AdIdRes.exit_confirm).performClick();
        assertFalse(exit.isShowing());
        // The app ends through AndroidUtil.end, whose native library is absent here.
        assertThrows(UnsatisfiedLinkError.class, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)));
    }

    @Test
    public void cancelStaysAndBackInTheDialogExits() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] exits = {0};
        // The exit callback increments a one-element array, so the test can count exits.
        CameraPermissions.handleBack(activity, () -> exits[0]++);
        Dialog exit = ShadowDialog.getLatestDialog();
        exit.findViewById(AdIdRes.exit_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(exit.isShowing());
        assertEquals(0, exits[0]);

        CameraPermissions.handleBack(activity, () -> exits[0]++);
        // Back inside the dialog counts as choosing to exit, so the count reaches 1 once the
        // posted work runs.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, exits[0]);
    }

    @Test
    public void withNothingToOfferOrAfterAGoodRatingBackExitsAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] exits = {0};
        // With the app wall off there is no gift to offer, so handleBack calls the exit at once,
        // without the looper.
        AppWallManager.getInstance().getGiftPool().setAppWallEnable(false);
        CameraPermissions.handleBack(activity, () -> exits[0]++);
        assertEquals(1, exits[0]);
        AppWallManager.getInstance().getGiftPool().setAppWallEnable(true);
        // Waits for gifts to come back, so the next exit cannot be put down to an empty list.
        TestScreens.waitUntil(() -> AppWallManager.getInstance().getGiftCount() > 0);

        CameraPermissions.showRateDialog(activity);
        Dialog rate = ShadowDialog.getLatestDialog();
        android.view.ViewGroup stars = rate.findViewById(AdIdRes.rate_star_group);
        // Child 4 is the fifth star; its tagged view takes the click.
        stars.getChildAt(4).findViewWithTag("rate").performClick();
        // After a five-star rating, back exits at once with no dialog, bringing the count to 2.
        CameraPermissions.handleBack(activity, () -> exits[0]++);
        assertEquals(2, exits[0]);
    }

    @Test
    public void exitAppDialogShowsAGiftAndItsExitButtonClosesTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExitAppDialog.show(activity, new ExitParams());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String gift = ((TextView) dialog.findViewById(AdIdRes.giftTitleId)).getText().toString();
        assertTrue(gift, GIFTS.containsKey(gift));

        // Tapping the body text closes the dialog and keeps the screen.
        dialog.findViewById(AdIdRes.bodyTextId).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        ExitAppDialog.show(activity, new ExitParams());
        dialog = ShadowDialog.getLatestDialog();
        // The gift area starts the store page of a served gift, and the screen stays.
        dialog.findViewById(AdIdRes.giftContainerId).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("market://details?id=photo."));
        assertFalse(activity.isFinishing());

        ExitAppDialog.show(activity, new ExitParams());
        // Only the exit button finishes the screen.
        ShadowDialog.getLatestDialog().findViewById(AdIdRes.exitButtonId).performClick();
        assertTrue(activity.isFinishing());
    }
}
