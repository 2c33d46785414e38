/*
 * Each test sets stored values in CameraSettings if it needs them, opens the settings screen with
 * SettingsScreens.open, taps rows through SettingsScreens.tap and then checks three things: row
 * visibility, the value BurstSettings hands the camera, and the label the row shows. The size and
 * interval rows step through fixed lists (10, 20, 30 and 1000, 2000, 3000 ms) and wrap from the
 * last value to the first. Leaving with SettingsScreens.back returns the result intent, whose
 * is_continuous_shooting_changed extra says whether the burst switch changed. Labels are checked
 * with textsOf, which joins the visible texts inside a row.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import photo.selfie.camera.makeup.beauty.R;
import settings.CameraSettings;
import settings.BurstSettings;

/**
 * Burst shooting: its size and interval rows show only while burst is on, and each tap moves a
 * row to its next value (10, 20, 30 photos; 1, 2, 3 seconds), which the camera reads.
 */
@RunWith(RobolectricTestRunner.class)
public class BurstSettingsTest {

    @Test
    public void burstRowsShowWhileBurstIsOnAndStepThroughTheirValues() {
        FUSettingsActivity settings = SettingsScreens.open().get();
        View count = settings.findViewById(R.id.setting_continuous_shooting_count);
        View time = settings.findViewById(R.id.setting_continuous_shooting_time);
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.GONE, time.getVisibility());

        SettingsScreens.tap(settings, R.id.setting_continuous_shooting);
        // The switch row stores its state under continuous_shooting in CameraSettings.
        assertTrue(CameraSettings.getInstance().getBoolean("continuous_shooting", false));
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals(View.VISIBLE, time.getVisibility());
        // With nothing stored, the rows start at their first values: 10 photos and 1000 ms.
        assertEquals(10, BurstSettings.getContinuousShootCount());
        assertEquals(1000, BurstSettings.getContinuousShootInterval());

        SettingsScreens.tap(settings, R.id.setting_continuous_shooting_count);
        assertEquals(20, BurstSettings.getContinuousShootCount());
        // textsOf joins labels with '|', so contains matches one label such as "20 photos".
        assertTrue(textsOf(count).contains("20 photos"));
        SettingsScreens.tap(settings, R.id.setting_continuous_shooting_count);
        // Two more taps go 20 to 30 and then wrap to 10.
        SettingsScreens.tap(settings, R.id.setting_continuous_shooting_count);
        // After the last value the row starts again at the first.
        assertEquals(10, BurstSettings.getContinuousShootCount());
        SettingsScreens.tap(settings, R.id.setting_continuous_shooting_time);
        // The interval is kept in milliseconds: 2000 is shown as "2 seconds".
        assertEquals(2000, BurstSettings.getContinuousShootInterval());
        assertTrue(textsOf(time).contains("2 seconds"));

        Intent result = SettingsScreens.back(settings);
        // The extra is true here because the burst switch was turned on.
        assertTrue(result.getBooleanExtra("is_continuous_shooting_changed", false));
    }

    @Test
    public void turningBurstOffHidesItsRowsAndKeepsTheirValues() {
        // The values are stored before the screen opens, so its rows show them on creation.
        CameraSettings.getInstance().putBoolean("continuous_shooting", true);
        CameraSettings.getInstance().putInt("continuous_shooting_count", 30);
        FUSettingsActivity settings = SettingsScreens.open().get();
        View count = settings.findViewById(R.id.setting_continuous_shooting_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertTrue(textsOf(count).contains("30 photos"));

        SettingsScreens.tap(settings, R.id.setting_continuous_shooting);
        assertEquals(View.GONE, count.getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.setting_continuous_shooting_time).getVisibility());
        // Turning burst off hides the rows but leaves the stored size of 30 in place.
        assertEquals(30, BurstSettings.getContinuousShootCount());

        Intent result = SettingsScreens.back(settings);
        assertTrue(result.getBooleanExtra("is_continuous_shooting_changed", false));
    }

    @Test
    public void aStoredValueOutsideTheListMovesToTheSecondValue() {
        // A size the row does not offer (e.g. from an older version) counts as the first value.
        CameraSettings.getInstance().putBoolean("continuous_shooting", true);
        // 7 is not one of 10, 20 or 30.
        CameraSettings.getInstance().putInt("continuous_shooting_count", 7);
        FUSettingsActivity settings = SettingsScreens.open().get();
        // The unknown 7 is shown as the first value, 10 photos.
        assertTrue(textsOf(settings.findViewById(R.id.setting_continuous_shooting_count)).contains("10 photos"));
        SettingsScreens.tap(settings, R.id.setting_continuous_shooting_count);
        // Since 7 counts as the first value, one tap moves it to the second value, 20.
        assertEquals(20, BurstSettings.getContinuousShootCount());
        // With true passed as the default, this passes only if the extra is present and false:
        // changing the size alone does not count as a burst change.
        assertFalse(SettingsScreens.back(settings).getBooleanExtra("is_continuous_shooting_changed", true));
    }

    /**
     * The texts a row shows, joined.
     */
    static String textsOf(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // Only a TextView's own visibility is checked; hidden parent groups are still walked.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            // Each label ends with '|', so a row showing "20 photos" gives "20 photos|".
            out.append(((TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
