/*
 * Tests of showing one gift on its own. Each test starts a LoopbackServer, and
 * GiftListFixture.load serves the gift list from it; tearDown stops the server. pooledGift looks a
 * gift up by package name in GiftDatabase, so counts the app writes back can be read again.
 * Screens started by a click are read from the starting activity's shadow. A GiftDisplayActivity
 * is built by hand from that intent, because Robolectric records starts without running them.
 */
package com.prisario.appwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.LoopbackServer;
import com.prisario.adv.TestScreens;
import com.prisario.appwall.dialog.AppWallDialog;
import com.prisario.appwall.display.GiftActivity;
import com.prisario.appwall.display.GiftDisplayActivity;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.prisario.camera.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import listener.OnAdLoadListener;
import photo.selfie.camera.makeup.beauty.R;

/**
 * One gift shown on its own: the Me tab's companion-app promos, the gift screen, the gift dialog
 * between screens and the app wall dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftDisplayTest {
    /**
     * A new server per test, so the gifts served never carry over between tests.
     */
    private LoopbackServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new LoopbackServer();
        GiftListFixture.load(server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Stopping releases the port before the next test starts its own server.
        server.stop();
    }

    @Test
    public void meTabCompanionAppShowsItsPromoWhoseButtonOpensTheStore() {
        MainActivity home = TestScreens.startHomeOnMeTab();
        // The companion-app button opens a GiftDisplayDialog promo.
        home.findViewById(R.id.id_photo_btn).performClick();

        Dialog promo = ShadowDialog.getLatestDialog();
        assertTrue(promo instanceof GiftDisplayDialog);
        assertTrue(promo.isShowing());
        assertEquals("ID Photo: Passport Photo Maker", ((TextView) promo.findViewById(AdIdRes.gift_dialog_title)).getText().toString());
        // The app's own icon of the companion app.
        Drawable icon = ((ImageView) promo.findViewById(AdIdRes.gift_dialog_icon)).getDrawable();
        assertNotNull(icon);
        // The icon comes from the app's own drawable, not from the server.
        assertEquals(R.drawable.app_icon_id_photo, shadowOf(icon).getCreatedFromResId());

        // The action button dismisses the promo and opens the companion app's store page.
        promo.findViewById(AdIdRes.gift_dialog_action).performClick();
        assertFalse(promo.isShowing());
        assertEquals("market://details?id=photo.id.maker.photo.editor", shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void giftScreenShowsTheGiftAndItsButtonOpensItAndCloses() {
        GiftEntity gift = pooledGift("com.example.eraser");
        // The click count before the visit, compared after the button is pressed.
        int clicks = gift.getClickCount();
        List<String> events = new ArrayList<>();
        // The listener records each callback's name in order, so the sequence can be checked as
        // one string.
        GiftDisplayActivity.openGiftDisplay(activity, gift, new OnAdLoadListener() {
            @Override
            public void onResult(boolean success) {
                events.add("result " + success);
            }

            @Override
            public void onLoaded() {
                events.add("loaded");
            }

            @Override
            public void onRelease() {
                events.add("released");
            }
        });
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The recorded intent is used to build and set up the gift screen, which carries the gift.
        GiftDisplayActivity screen = Robolectric.buildActivity(GiftDisplayActivity.class, intent).setup().get();
        assertEquals("Background Eraser", ((TextView) screen.findViewById(AdIdRes.gift_activity_title)).getText().toString());
        assertEquals("Cut out anything", ((TextView) screen.findViewById(AdIdRes.gift_activity_details)).getText().toString());
        // Setup reports only onLoaded; no onResult comes from a successful open.
        assertEquals("[loaded]", events.toString());

        screen.findViewById(AdIdRes.gift_activity_action).performClick();
        assertTrue(screen.isFinishing());
        // The action button finishes the screen, calls onRelease, and starts the gift's store page
        // from the screen.
        assertEquals("[loaded, released]", events.toString());
        assertEquals("market://details?id=com.example.eraser", shadowOf(screen).getNextStartedActivity().getDataString());
        // The click is stored off the main thread, so the database is read again until the count
        // is one higher.
        assertTrue(TestScreens.waitUntil(() -> pooledGift("com.example.eraser").getClickCount() == clicks + 1));
    }

    @Test
    public void noGiftMeansNoScreen() {
        boolean[] result = {true};
        // A null gift answers onResult(false) inside the call and starts nothing.
        GiftDisplayActivity.openGiftDisplay(activity, null, new OnAdLoadListener() {
            @Override
            public void onResult(boolean success) {
                result[0] = success;
            }

            @Override
            public void onLoaded() {
            }

            @Override
            public void onRelease() {
            }
        });
        assertFalse(result[0]);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void giftDialogPromotesTheLeastShownGiftAndRunsItsFollowUpOnce() {
        int[] followUps = {0};
        // The follow-up runs when the dialog closes.
        AppWallManager.getInstance().showGiftDialog(activity, () -> followUps[0]++);
        Dialog first = ShadowDialog.getLatestDialog();
        String firstTitle = ((TextView) first.findViewById(AdIdRes.gift_dialog_title)).getText().toString();
        first.findViewById(AdIdRes.gift_dialog_close).performClick();
        assertFalse(first.isShowing());
        assertEquals(1, followUps[0]);
        // Close runs the follow-up once and opens no store page.
        assertNull(shadowOf(activity).getNextStartedActivity());

        AppWallManager.getInstance().showGiftDialog(activity, () -> followUps[0]++);
        String secondTitle = ((TextView) ShadowDialog.getLatestDialog().findViewById(AdIdRes.gift_dialog_title)).getText().toString();
        // The second dialog shows a different gift, because the first one has now been shown once
        // more.
        assertFalse(firstTitle.equals(secondTitle));
        // dismissAll also runs the pending follow-up, so the count reaches 2.
        GiftDisplayDialog.dismissAll();
        assertEquals(2, followUps[0]);

        // With the app wall off there is nothing to promote: the follow-up runs at once.
        AppWallManager.getInstance().getGiftPool().setAppWallEnable(false);
        // With the app wall off there is nothing to show, and the follow-up runs inside the call.
        AppWallManager.getInstance().showGiftDialog(activity, () -> followUps[0]++);
        assertEquals(3, followUps[0]);
        // Turns the wall back on for later tests.
        AppWallManager.getInstance().getGiftPool().setAppWallEnable(true);
    }

    @Test
    public void appWallDialogLeadsToTheWallAndOpensTheGift() {
        AppWallDialog.showDialog(activity, pooledGift("com.example.idphoto"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("ID Photo", ((TextView) dialog.findViewById(AdIdRes.dialogTitle)).getText().toString());
        // "More" closes the dialog and starts GiftActivity.
        dialog.findViewById(AdIdRes.dialogMoreButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(GiftActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        AppWallDialog.showDialog(activity, pooledGift("com.example.idphoto"));
        // "Open" starts two screens; the loop below drains every recorded start.
        ShadowDialog.getLatestDialog().findViewById(AdIdRes.dialogOpenButton).performClick();
        List<String> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // An intent with a component is named by its class, and a store intent by its data
            // string.
            started.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString());
        }
        assertTrue(started.toString(), started.contains(GiftActivity.class.getName()));
        assertTrue(started.toString(), started.contains("market://details?id=com.example.idphoto"));
        // Exactly the wall and the store page, nothing else.
        assertEquals(2, started.size());
    }

    private static GiftEntity pooledGift(String packageName) {
        for (GiftEntity gift : database.GiftDatabase.getInstance().loadGifts()) {
            if (packageName.equals(gift.getPackageName())) {
                return gift;
            }
        }
        // A missing package fails the test with the package name as its message.
        throw new AssertionError(packageName);
    }
}
