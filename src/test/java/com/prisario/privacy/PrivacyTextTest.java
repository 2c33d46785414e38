/*
 * Runs the privacy page through ScreenSupport and checks the same three sources for its text: the
 * server, a copy cached on external storage, and the copy shipped with the app. Each test first
 * passes the welcome screen, and all screens are closed afterwards. open builds the page's intent
 * from a throwaway caller activity, and shownText opens the page from that intent and pumps until
 * the content view has text. Tests can write or age a cache file before opening the page, because
 * cacheFile rebuilds its name from the hashCode of the url the app asks for.
 */
package com.prisario.privacy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.lb.library.StreamUtils;
import com.prisario.camera.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.download.ScreenSupport;
import photo.selfie.camera.makeup.beauty.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The privacy page: the text comes from the server, else from the copy kept from an earlier
 * visit, else from the copy shipped with the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyTextTest {
    /**
     * A url the tests expect to be missing on the server, so loading it always falls back to
     * another source.
     */
    private static final String MISSING = "https://policy.example/camera/AppPrivacy_missing.html";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ScreenSupport.passWelcome();
    }

    @After
    public void closeScreens() {
        ScreenSupport.closeScreens();
    }

    @Test
    public void mePageShowsPolicyFromServer() {
        MainActivity home = ScreenSupport.open(MainActivity.class, null);
        home.findViewById(R.id.me_btn).performClick();
        home.findViewById(R.id.privacy_btn).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());

        String text = shownText(intent);
        // The text is passed as the message to show what arrived; server text must appear without
        // span markup and must also be written to the cache.
        assertTrue(text, text.contains("This text comes from the server policy.example."));
        assertFalse(text.contains("<span"));
        File cache = cacheFile("https://policy.example/camera/AppPrivacy.html");
        assertTrue(StreamUtils.readString(cache).contains("the server policy.example"));
    }

    @Test
    public void policyMissingOnServerShowsShippedCopy() {
        String text = shownText(open(MISSING));
        assertTrue(text, text.contains("This text comes from the copy shipped with the app."));
        // A failed download falls back to the shipped copy and writes no cache file.
        assertFalse(cacheFile(MISSING).exists());
    }

    @Test
    public void copyFromThisWeekIsShownWithoutAskingServer() {
        File cache = cacheFile("https://policy.example/camera/AppPrivacy.html");
        cache.getParentFile().mkdirs();
        StreamUtils.writeString("Kept from yesterday", cache);
        // 24 * 3600 * 1000 ms is one day, still inside a week, so the cached text is shown without
        // asking the server.
        cache.setLastModified(System.currentTimeMillis() - 24 * 3600 * 1000L);
        assertEquals("Kept from yesterday", shownText(open("https://policy.example/camera/AppPrivacy.html")));
    }

    @Test
    public void olderCopyIsShownWhenServerFails() {
        File cache = cacheFile(MISSING);
        cache.getParentFile().mkdirs();
        StreamUtils.writeString("Kept from last month", cache);
        // Thirty days old, so a download is tried; the server lacks this page, and the old copy
        // wins over the shipped one.
        cache.setLastModified(System.currentTimeMillis() - 30 * 24 * 3600 * 1000L);
        assertEquals("Kept from last month", shownText(open(MISSING)));
    }

    private Intent open(String url) {
        Activity caller = ScreenSupport.open(Activity.class, null);
        PrivacyPolicyActivity.open(caller, new PrivacyPolicyParams().setUrl(url));
        return shadowOf(caller).getNextStartedActivity();
    }

    private String shownText(Intent intent) {
        PrivacyPolicyActivity page = ScreenSupport.open(PrivacyPolicyActivity.class, intent);
        TextView content = page.findViewById(PrivacyIds.content);
        ScreenSupport.pumpUntil("the policy text", () -> content.getText().length() > 0);
        return content.getText().toString();
    }

    /**
     * Where PrivacyPolicyLoadTask keeps the text of url (named by the url the app asks for).
     */
    private File cacheFile(String url) {
        // setUrl followed by getUrl yields the url the app actually asks for, which may differ
        // from the one passed, and the cache name hashes that url.
        String asked = new PrivacyPolicyParams().setUrl(url).getUrl();
        return new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/Android/data/"
                + app.getPackageName() + "/cache/privacy/" + asked.hashCode());
    }
}
