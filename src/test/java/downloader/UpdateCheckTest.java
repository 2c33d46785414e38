/*
 * Drives single downloads with an update check attached and asserts the end code. The download
 * helper starts a SingleDownloadRequest that saves to a per-version file in a temporary folder and
 * passes the app version and description URL through setUpdateCheck. It then blocks in
 * ScreenSupport.pumpUntil until the listener has stored a code.
 */
package downloader;

import com.prisario.photoeditor.model.download.FixedPathProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.download.ResourceHost;
import app.download.ScreenSupport;

import static org.junit.Assert.assertEquals;

/**
 * When a download fails, the update description on the server tells whether the resource needs a
 * newer app (result 2) or simply failed (result 1). The editor's description names version 150.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private static final String EDITOR_XML = ResourceHost.url("https://app-version.storage.example/photoeditor/app_update.xml");
    private static final String MISSING = ResourceHost.url("https://edit-res.cdn.example/template/travel_02.zip");
    private static final String PRESENT = ResourceHost.url("https://edit-res.cdn.example/template/travel_01.zip");

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void olderAppIsAskedToUpdate() {
        // Version 149 is below the described 150, so the missing resource yields 2. At exactly 150
        // the app counts as current and the next test gets plain failure, 1.
        assertEquals(2, download(MISSING, 149, EDITOR_XML));
    }

    @Test
    public void currentAppJustFails() {
        assertEquals(1, download(MISSING, 150, EDITOR_XML));
    }

    @Test
    public void missingOrUnreadableDescriptionJustFails() {
        // A description URL that does not exist and one that returns JSON instead of XML both give
        // the plain failure code.
        assertEquals(1, download(MISSING, 1, ResourceHost.url("https://app-version.storage.example/photoeditor/none.xml")));
        assertEquals(1, download(MISSING, 1, ResourceHost.url("https://stickers.example/sticker/sticker_list.json")));
    }

    @Test
    public void successfulDownloadIgnoresDescription() {
        assertEquals(0, download(PRESENT, 1, EDITOR_XML));
    }

    private int download(String url, int version, String updateUrl) {
        // A one-element array gives the anonymous listener a slot it can write, because a captured
        // local must stay effectively final. The -1 marks that no end has arrived.
        int[] result = {-1};
        DownloadManager.start(new SingleDownloadRequest().setUrl(url)
                .setPathProvider(new FixedPathProvider(new File(folder.getRoot(), "file" + version).getPath()))
                .setUpdateCheck(version, updateUrl)
                .setListener(new DownloadListener() {
                    @Override
                    public void onDownloadStart(String key) {
                    }

                    @Override
                    public void onDownloadProgress(String key, long current, long total) {
                    }

                    @Override
                    public void onDownloadEnd(String key, int code) {
                        result[0] = code;
                    }
                }));
        ScreenSupport.pumpUntil("the download", () -> result[0] != -1);
        return result[0];
    }
}
