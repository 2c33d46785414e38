/*
 * Runs real downloads through DownloadUtils and DownloadManager and watches them with Recorder, a
 * listener that stores the last key, the result code and every progress value. Each test starts a
 * download and blocks in ScreenSupport.pumpUntil until a recorder's result leaves its -1 start
 * value. It then checks the files on disk and the values the hash helpers return. DownloadManager
 * listeners are added and removed through static calls, so tearDown unbinds the shared recorder
 * after every test.
 */
package downloader;

import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.prisario.photoeditor.model.download.PrefixedPathProvider;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.download.ScreenSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The editor's downloads: a group of files succeeds or fails as one and reports one progress
 * bar; listeners hear a download by its key.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Recorder recorder = new Recorder();

    @After
    public void tearDown() {
        DownloadManager.removeListener(recorder);
    }

    @Test
    public void groupDownloadsEveryFileAsOneBar() {
        List<String> urls = Arrays.asList(DownloadUrls.connectEditBaseUrl + "background/pastel/pastel_1.png",
                DownloadUrls.connectEditBaseUrl + "background/pastel/pastel_2.png");
        String dir = folder.getRoot().getPath();
        // The same call is repeated after the download to show its value change from 0 to 3 once
        // both files are saved under the prefix.
        assertEquals(0, DownloadUtils.hashWithPrefixList("pastel", dir, urls));

        // The listener is told the group key "pastel" in its callbacks, not either URL, as the key
        // assertion below checks.
        DownloadUtils.downloadFileList("pastel", urls, dir, recorder);
        ScreenSupport.pumpUntil("the group", () -> recorder.result != -1);
        assertEquals(0, recorder.result);
        assertEquals("pastel", recorder.key);
        assertTrue(new File(new PrefixedPathProvider(dir).getSavePath(urls.get(0))).isFile());
        assertTrue(new File(new PrefixedPathProvider(dir).getSavePath(urls.get(1))).isFile());
        // each file is 100 steps of one bar
        assertEquals(Long.valueOf(200), recorder.progress.get(recorder.progress.size() - 1));
        // Progress runs across both files on one scale. The first file's final value of 100
        // appears in the list, and the second file carries it on to 200 instead of restarting from
        // 0.
        assertTrue(recorder.progress.contains(100L));
        assertEquals(3, DownloadUtils.hashWithPrefixList("pastel", dir, urls));
    }

    @Test
    public void groupWithMissingFileFails() {
        List<String> urls = Arrays.asList(DownloadUrls.connectEditBaseUrl + "background/pastel/pastel_1.png",
                DownloadUrls.connectEditBaseUrl + "background/pastel/pastel_9.png");
        String dir = folder.getRoot().getPath();
        // With pastel_9 in the list the whole group ends with result 1. The group check afterwards
        // still reports 0, the same value as before any download.
        DownloadUtils.downloadFileList("pastel-broken", urls, dir, recorder);
        ScreenSupport.pumpUntil("the group", () -> recorder.result != -1);
        assertEquals(1, recorder.result);
        assertEquals(0, DownloadUtils.hashWithPrefixList("pastel-broken", dir, urls));
    }

    @Test
    public void listenerBoundToKeyHearsItsDownloadOnly() {
        String url = DownloadUrls.connectEditBaseUrl + "background/pastel/cover.png";
        String other = DownloadUrls.connectEditBaseUrl + "background/pastel/pastel_2.png";
        // recorder is bound only to the cover URL key, while both requests carry requester as
        // their own listener. The key it ends with proves it heard the cover download and not the
        // other one.
        DownloadManager.addListener(url, recorder);
        Recorder requester = new Recorder();
        DownloadUtils.checkAppUpdateResumable(other, new File(folder.getRoot(), "other").getPath(), true, requester);
        DownloadUtils.checkAppUpdateResumable(url, new File(folder.getRoot(), "cover").getPath(), true, requester);
        ScreenSupport.pumpUntil("the download", () -> recorder.result != -1);
        assertEquals(url, recorder.key);
        assertEquals(3, DownloadUtils.hashWithFixedPath(url, new File(folder.getRoot(), "cover").getPath()));

        // release drops the key listeners: the next download of the key goes unheard
        DownloadManager.release();
        // Resetting the result lets the final assertion show that release stopped any further
        // calls to recorder.
        recorder.result = -1;
        Recorder second = new Recorder();
        DownloadUtils.checkAppUpdateResumable(url, new File(folder.getRoot(), "cover2").getPath(), true, second);
        ScreenSupport.pumpUntil("the second download", () -> second.result != -1);
        assertEquals(0, second.result);
        assertEquals(-1, recorder.result);
    }

    @Test
    public void unknownKeyIsNotDownloaded() {
        // A key that is not a resource URL yields 0, and nothing is created at the target path.
        assertEquals(0, DownloadUtils.hashWithFixedPath("nothing", new File(folder.getRoot(), "nothing").getPath()));
        assertFalse(new File(folder.getRoot(), "nothing").exists());
    }

    static class Recorder implements DownloadListener {
        /**
         * Volatile lets the waiting test see key and result written by whichever thread delivers
         * the callbacks. A result of -1 means no end has arrived yet.
         */
        volatile String key;
        volatile int result = -1;
        final List<Long> progress = new ArrayList<>();

        @Override
        public void onDownloadStart(String key) {
            this.key = key;
        }

        @Override
        public void onDownloadProgress(String key, long current, long total) {
            progress.add(current);
        }

        @Override
        public void onDownloadEnd(String key, int result) {
            this.key = key;
            this.result = result;
        }
    }
}
