/*
 * Opens PrivacyPolicyActivity against a LoopbackServer and checks where the shown text comes from:
 * the url's page, a cached copy in external storage, or a bundled asset. openPage builds a host
 * activity, calls PrivacyPolicyActivity.open, builds the page from the started intent and polls
 * until the content view has text, so every test reads the result after the background load has
 * finished. The server's request count shows whether a load reached the network. The cache file's
 * path is rebuilt from the url's hashCode, which lets tests age it with setLastModified.
 */
package com.prisario.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.lb.library.StreamUtils;
import com.prisario.adv.LoopbackServer;
import com.prisario.adv.TestScreens;
import com.prisario.camera.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The privacy policy page: its text comes from the url, else from the copy cached from an earlier
 * download, else from the app's asset.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyPageTest {
    /**
     * %s becomes the policy body; only the text inside the pre-line span should survive
     * extractContent.
     */
    private static final String PAGE = "<html><body><h1>Policy</h1><span style=\"white-space:pre-line;\">%s</span></body></html>";

    private LoopbackServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown, so routes and request counts never
        // carry over between tests.
        server = new LoopbackServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void meTabOpensThePageWithTitleAndPolicyText() {
        MainActivity home = TestScreens.startHomeOnMeTab();
        home.findViewById(R.id.privacy_btn).performClick();

        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        assertEquals("Privacy Policy", ((TextView) page.findViewById(PrivacyIds.title)).getText().toString());
        TextView content = page.findViewById(PrivacyIds.content);
        // The load runs off the main thread; asserting waitUntil's result makes a load that never
        // finishes fail the test.
        assertTrue(TestScreens.waitUntil(() -> content.length() > 0));
        String text = content.getText().toString();
        // Passing the text as the message shows the real content if the prefix check fails; the
        // absence of "<span" shows the markup was stripped.
        assertTrue(text, text.startsWith("Privacy Policy"));
        assertFalse(text.contains("<span"));
    }

    @Test
    public void serverTextIsShownAndCachedThenTheCacheStandsInWhenTheServerFails() {
        server.put("/policy.html", String.format(PAGE, "First version.\nSecond line."));
        String url = server.url("/policy.html");

        // The newline between the two lines survives, as the pre-line span keeps it.
        assertEquals("First version.\nSecond line.", openPage(url));
        File cache = cacheFile(url);
        assertTrue(StreamUtils.readString(cache).contains("First version."));

        // A week-old copy is downloaded again; the server now fails, so the old copy is shown.
        server.put("/policy.html", null);
        // 8 * 24 * 3600 * 1000 ms is eight days, older than a week, so the cached copy counts as
        // stale and a download is tried first.
        cache.setLastModified(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L);
        int before = server.requestCount();
        assertEquals("First version.\nSecond line.", openPage(url));
        // Exactly one extra request proves the stale copy led to a download; that download failed,
        // and the page fell back to the cache.
        assertEquals(before + 1, server.requestCount());
    }

    @Test
    public void aFreshCacheIsUsedWithoutAskingTheServer() {
        server.put("/fresh.html", String.format(PAGE, "Cached text."));
        String url = server.url("/fresh.html");
        openPage(url);
        server.put("/fresh.html", String.format(PAGE, "Newer text."));
        int before = server.requestCount();

        // A fresh cached copy is shown with no new request, so the server's "Newer text." is never
        // seen.
        assertEquals("Cached text.", openPage(url));
        assertEquals(before, server.requestCount());
    }

    @Test
    public void withoutUrlOrReachableServerTheAssetIsShown() {
        String asset = assetText("AppPrivacy.html");
        // The cast picks the String overload; a null url goes straight to the asset.
        assertEquals(asset, openPage((String) null));
        // A url nothing answers on, and nothing cached for it.
        assertEquals(asset, openPage("http://127.0.0.1:1/policy.html"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void aChineseLocaleReadsTheChineseAssetWhenNoChineseUrlIsSet() {
        // Only the English url is set; with the zh-rCN qualifier the page must show the Chinese
        // asset, even though the server would answer.
        PrivacyPolicyParams params = LoopbackServer.unmoved(() -> new PrivacyPolicyParams().setUrl(server.url("/en.html")));
        server.put("/en.html", String.format(PAGE, "English text."));

        String asset = assetText("AppPrivacy_cn.html");
        // Guards the test: if both assets matched, the final assertion could not tell which one
        // was shown.
        assertFalse(asset.equals(assetText("AppPrivacy.html")));
        assertEquals(asset, openPage(params));
    }

    @Test
    public void nothingToShowGivesTheFailedText() throws Exception {
        // A one-element array lets the lambda write the result; "unset" marks that nothing has
        // arrived yet, because null is itself a valid result.
        String[] delivered = {"unset"};
        PrivacyPolicyLoadTask task = new PrivacyPolicyLoadTask("NoSuchAsset.html", null);
        task.setListener(content -> delivered[0] = content);
        // A missing asset with no url delivers null to the listener.
        task.run();
        TestScreens.waitUntil(() -> !"unset".equals(delivered[0]));
        assertNull(delivered[0]);

        PrivacyPolicyActivity page = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        // Passing null directly to onPrivacyLoaded makes the page show the loadFailed string.
        page.onPrivacyLoaded(delivered[0]);
        assertEquals(page.getString(PrivacyStrings.loadFailed), ((TextView) page.findViewById(PrivacyIds.content)).getText().toString());
    }

    @Test
    public void onlyTheTextInsideThePreLineSpanIsKept() {
        // Text inside the span is kept, text without the span comes back whole, an empty span
        // comes back unchanged rather than as an empty string, and null gives null.
        assertEquals("a\nb", PrivacyPolicyLoadTask.extractContent(String.format(PAGE, "a\nb")));
        assertEquals("plain text", PrivacyPolicyLoadTask.extractContent("plain text"));
        assertEquals("<span style=\"white-space:pre-line;\"></span>",
                PrivacyPolicyLoadTask.extractContent("<span style=\"white-space:pre-line;\"></span>"));
        assertNull(PrivacyPolicyLoadTask.extractContent(null));
    }

    private String openPage(String url) {
        return openPage(LoopbackServer.unmoved(() -> new PrivacyPolicyParams().setUrl(url)));
    }

    /**
     * Opens the page as the Me tab does and returns the text it shows once loaded.
     */
    private String openPage(PrivacyPolicyParams params) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PrivacyPolicyActivity.open(host, params);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        TextView content = page.findViewById(PrivacyIds.content);
        assertTrue(TestScreens.waitUntil(() -> content.length() > 0));
        return content.getText().toString();
    }

    private static String assetText(String name) {
        // Expected texts go through extractContent as well, so they compare equal with what the
        // page shows.
        return PrivacyPolicyLoadTask.extractContent(StreamUtils.readAsset(RuntimeEnvironment.getApplication(), name));
    }

    private static File cacheFile(String url) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Mirrors the loader's cache location: the app's external data directory, then
        // "cache/privacy/", then the url's hashCode as the file name.
        return new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/cache/privacy/" + url.hashCode());
    }
}
