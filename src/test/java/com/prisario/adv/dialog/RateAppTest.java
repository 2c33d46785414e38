/*
 * Tests of the Me tab's rate dialog, opened from MainActivity. openRateDialog clicks rate_btn and
 * returns the newest dialog. stars collects the views tagged "rate" from the star group's
 * children. rated reads the "rated" flag from the "rate_state" preferences. Together they check
 * that five stars close the dialog as rated, that a low star enables a rate button which opens
 * STORE_PAGE without marking the app rated, and that "later" opens the store only once a star has
 * been chosen.
 */
package com.prisario.adv.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.TestScreens;
import com.prisario.camera.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * "Rate us" on the Me tab: a five-star dialog. Four or five stars close it as rated; the rate
 * button opens the app's store page.
 */
@RunWith(RobolectricTestRunner.class)
public class RateAppTest {
    /**
     * The exact data string the store intent must carry.
     */
    private static final String STORE_PAGE = "market://details?id=photo.selfie.camera.makeup.beauty";

    private MainActivity home;

    @Before
    public void setUp() {
        // Each test starts a fresh home screen on the Me tab.
        home = TestScreens.startHomeOnMeTab();
    }

    @Test
    public void fiveStarsCloseTheDialogAsRated() {
        Dialog dialog = openRateDialog();
        List<View> stars = stars(dialog);
        assertEquals(5, stars.size());
        // The rate button stays disabled until a star is chosen.
        assertFalse(dialog.findViewById(AdIdRes.rate_button).isEnabled());

        // Index 4 is the fifth star, a rating of 5; idling runs whatever the click posted before
        // the checks.
        stars.get(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertTrue(rated());
        // Choosing a star selects it and every star before it.
        for (int i = 0; i < 5; i++) {
            assertTrue(stars.get(i).isSelected());
        }
        // No store page opens for a top rating.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aLowRatingWaitsForTheRateButtonWhichOpensTheStorePage() {
        Dialog dialog = openRateDialog();
        List<View> stars = stars(dialog);
        // Index 1 is the second star, a rating of 2, so the dialog stays open.
        stars.get(1).performClick();

        assertTrue(dialog.isShowing());
        assertTrue(stars.get(1).isSelected());
        // Stars after the chosen one stay unselected.
        assertFalse(stars.get(2).isSelected());
        assertTrue(dialog.findViewById(AdIdRes.rate_button).isEnabled());

        dialog.findViewById(AdIdRes.rate_button).performClick();
        assertFalse(dialog.isShowing());
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
        // Visiting the store is not recorded as rated.
        assertFalse(rated());
    }

    @Test
    public void laterClosesWithoutTheStoreUntilAStarIsChosen() {
        Dialog dialog = openRateDialog();
        // With no star chosen, "later" only closes the dialog.
        dialog.findViewById(AdIdRes.rate_later).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        dialog = openRateDialog();
        // The third star is a rating of 3, below four, so the dialog stays and "later" opens the
        // store.
        stars(dialog).get(2).performClick();
        dialog.findViewById(AdIdRes.rate_later).performClick();
        assertEquals(STORE_PAGE, shadowOf(home).getNextStartedActivity().getDataString());
    }

    private Dialog openRateDialog() {
        home.findViewById(R.id.rate_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static List<View> stars(Dialog dialog) {
        ViewGroup group = dialog.findViewById(AdIdRes.rate_star_group);
        List<View> stars = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            // findViewWithTag also searches the child's own subtree; children holding no tagged
            // view are skipped, so the list holds only the stars.
            View star = group.getChildAt(i).findViewWithTag("rate");
            if (star != null) {
                stars.add(star);
            }
        }
        return stars;
    }

    private static boolean rated() {
        // Mode 0 is private; the flag reads false when it was never written.
        return RuntimeEnvironment.getApplication().getSharedPreferences("rate_state", 0).getBoolean("rated", false);
    }
}
