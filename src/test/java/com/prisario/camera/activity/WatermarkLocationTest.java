/*
 * Tests the watermark panel's location flow under Robolectric. The first test opens the camera for
 * watermarks and picks the first watermark through three nested lists. It then uses the location
 * row: with location services off the row leads to system settings, and with them on it opens the
 * place editor. There a typed place is confirmed and checked in settings, in the SQLite history
 * and in the stamped text, then filtered and reset to GPS on a second visit. The second test
 * shadows Geocoder to return one street and checks that the editor shows it after a simulated GPS
 * fix. setUp and tearDown clear the stored place and the helper's address, so each test starts
 * without a place.
 */
package com.prisario.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.camera.watermarks.WaterMarkLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.download.ScreenSupport;
import location.LocationHelper;
import photo.selfie.camera.makeup.beauty.R;
import settings.CameraSettings;

/**
 * The watermark panel: a watermark with text is downloaded and put on the preview; its location
 * row opens the place editor, which finds the GPS address, takes a typed one (kept in the history
 * table "location") or one from the history, stores it as EDIT_LOCATION and tells the panel,
 * which stamps the watermark again with it.
 */
@RunWith(RobolectricTestRunner.class)
public class WatermarkLocationTest {

    /**
     * Set by openWithTextWatermark and used by the first test for the panel's views and the stamp;
     * the GPS test never opens the camera, so it stays null there.
     */
    private ActivityFuCamera camera;

    @Before
    public void setUp() {
        CameraScreens.setUp(true, false);
        shadowOf(CameraScreens.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Settings outlive a single activity, so a place stored by an earlier test is cleared
        // before the screens read it.
        CameraSettings.getInstance().putString("EDIT_LOCATION", null);
    }

    @After
    public void tearDown() {
        CameraScreens.tearDown();
        // the place found stays with the process-wide helper: later tests start without one
        ReflectionHelpers.setField(LocationHelper.getInstance(), "address", null);
    }

    /**
     * Shadow of the application's location manager, used to switch location services off and on
     * around the row clicks.
     */
    private static ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) CameraScreens.app().getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Position 0 is the header row that holds the typed-text, enter and GPS rows; it must already
     * be laid out, or the call throws NullPointerException, which is why the callers advance the
     * clock first.
     */
    private View headerView(RecyclerView list, int id) {
        return list.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    /**
     * The camera with the watermark panel, the first watermark (with date and place) chosen.
     */
    private View openWithTextWatermark() {
        ActivityFuCamera.open(CameraScreens.app(), ActivityFuCamera.START_FOR_WATERMARK);
        camera = CameraScreens.start(ActivityFuCamera.class, shadowOf(CameraScreens.app()).getNextStartedActivity());
        ViewPager2 pages = camera.findViewById(R.id.watermark_view_pager);
        // Each wait is for the next nested level: the pager's groups, the first tab's grid, then
        // its first item; the nested RecyclerViews lay out their children only after looper work
        // runs.
        ScreenSupport.pumpUntil("the watermark groups", () -> pages.getAdapter().getItemCount() > 0);
        RecyclerView tabs = (RecyclerView) pages.getChildAt(0);
        ScreenSupport.pumpUntil("the first tab", () -> tabs.findViewHolderForAdapterPosition(0) != null);
        RecyclerView grid = (RecyclerView) tabs.findViewHolderForAdapterPosition(0).itemView;
        ScreenSupport.pumpUntil("the first watermark", () -> grid.findViewHolderForAdapterPosition(0) != null);
        // Clicking the item starts its download; the edit_location row turns visible only once the
        // watermark is applied, so its visibility is the signal that the download ended.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        View editLocation = camera.findViewById(R.id.edit_location);
        ScreenSupport.pumpUntil("the downloaded watermark", () -> editLocation.getVisibility() == View.VISIBLE);
        return editLocation;
    }

    @Test
    public void typedPlaceIsStoredKeptInHistoryAndStamped() {
        View editLocation = openWithTextWatermark();
        WaterMarkLayout stamp = camera.getWaterMarkLayout();
        // One child means the chosen watermark is stamped on the preview.
        assertEquals(1, stamp.getChildCount());

        // location services off: the row leads to the system's location settings
        locationManager().setLocationEnabled(false);
        editLocation.performClick();
        // Only the action of the settings intent is checked; turning location back on makes the
        // same row start the place editor instead.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(camera).getNextStartedActivity().getAction());
        locationManager().setLocationEnabled(true);
        editLocation.performClick();
        Intent intent = shadowOf(camera).getNextStartedActivity();
        assertEquals(EditLocationActivity.class.getName(), intent.getComponent().getClassName());

        EditLocationActivity editor = CameraScreens.start(EditLocationActivity.class, intent);
        ((EditText) editor.findViewById(R.id.location_edit_view)).setText("Lake Tahoe");
        RecyclerView list = editor.findViewById(R.id.location_recycler_view);
        // Lets the list rebind its header after the text change, so the header shows the typed
        // text.
        CameraScreens.advance(100);
        assertEquals("Lake Tahoe", ((TextView) headerView(list, R.id.enter_text)).getText().toString());
        // Clicking the enter row confirms the typed place and is expected to finish the editor.
        headerView(list, R.id.enter_location_layout).performClick();
        CameraScreens.settle();

        assertTrue(editor.isFinishing());
        assertEquals("Lake Tahoe", CameraSettings.getInstance().getString("EDIT_LOCATION", null));
        // Reads the app's watermark.db file directly and read-only; the finally block closes it
        // even when an assertion fails.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(editor.getDatabasePath("watermark.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT address FROM location", null)) {
            // Exactly one history row, so confirming stored the typed place once.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("Lake Tahoe", cursor.getString(0));
        } finally {
            db.close();
        }
        String shown = ((TextView) camera.findViewById(R.id.current_location_text_view)).getText().toString();
        // The panel label is the current_location string followed directly by the place, with
        // nothing between them.
        assertEquals(camera.getString(R.string.current_location) + "Lake Tahoe", shown);
        // The stamp's last text ends with a newline and the place, so the place is its last line;
        // the whole text is the failure message.
        assertTrue(stampText(stamp), stampText(stamp).endsWith("\nLake Tahoe"));

        // the next visit lists it; typing filters the history, the GPS row goes back to GPS
        EditLocationActivity again = CameraScreens.start(EditLocationActivity.class, new Intent(camera, EditLocationActivity.class));
        RecyclerView history = again.findViewById(R.id.location_recycler_view);
        // Two items are the header plus the one history entry; "TAHO" still keeps two, so the
        // filter ignores case, while "Rome" leaves one, the header alone.
        assertEquals(2, history.getAdapter().getItemCount());
        ((EditText) again.findViewById(R.id.location_edit_view)).setText("TAHO");
        assertEquals(2, history.getAdapter().getItemCount());
        ((EditText) again.findViewById(R.id.location_edit_view)).setText("Rome");
        assertEquals(1, history.getAdapter().getItemCount());
        CameraScreens.advance(100);
        // Choosing the GPS row removes the typed place, so EDIT_LOCATION reads back as null.
        headerView(history, R.id.gps_location_layout).performClick();
        assertNull(CameraSettings.getInstance().getString("EDIT_LOCATION", null));

        // "none" takes the watermark off the preview
        camera.findViewById(R.id.watermark_none).performClick();
        // The none entry removes the stamp's child from the preview.
        assertEquals(0, stamp.getChildCount());
    }

    /**
     * The geocoder of this device knows one street.
     */
    @Implements(Geocoder.class)
    public static class OneStreetGeocoder {
        /**
         * Reports a geocoder as present, so code that checks for one goes on to call
         * getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Ignores the coordinates and maxResults and returns one US address with thoroughfare Main
         * Street and locality Springfield.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setThoroughfare("Main Street");
            address.setLocality("Springfield");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = OneStreetGeocoder.class)
    public void gpsAddressIsLookedUpOnRequest() {
        EditLocationActivity editor = CameraScreens.start(EditLocationActivity.class, new Intent(CameraScreens.app(), EditLocationActivity.class));
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(39.1);
        here.setLongitude(-120.0);
        // The fix carries the current time, so code that compares fix age with the clock sees it
        // as fresh.
        here.setTime(System.currentTimeMillis());
        // the screen asks its own location manager
        shadowOf((LocationManager) editor.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        // This click starts the location request that receives the simulated fix.
        editor.findViewById(R.id.request_location).performClick();
        CameraScreens.settle();
        RecyclerView list = editor.findViewById(R.id.location_recycler_view);
        CameraScreens.advance(100);
        // The header joins thoroughfare and locality with a comma and a space: "Main Street" + ",
        // " + "Springfield".
        assertEquals("Main Street, Springfield", ((TextView) headerView(list, R.id.location_text)).getText().toString());
        // no place typed: GPS is the one in use
        assertEquals(View.VISIBLE, headerView(list, R.id.gps_location_check_btn).getVisibility());
        assertEquals(View.GONE, headerView(list, R.id.enter_location_layout).getVisibility());
        assertFalse(editor.isFinishing());
    }

    /**
     * Takes the stamp's first child as a ViewGroup and returns the text of its last child, which
     * must be a TextView; any other layout fails with a ClassCastException.
     */
    private static String stampText(WaterMarkLayout stamp) {
        android.view.ViewGroup content = (android.view.ViewGroup) stamp.getChildAt(0);
        return ((TextView) content.getChildAt(content.getChildCount() - 1)).getText().toString();
    }
}
