/*
 * Checks HttpDownloadRunner against two loopback servers: the resource server process started once
 * per JVM, whose served folder is also read from disk for the expected bytes, and an in-test
 * LoopbackServer that ignores ranges. Each test prepares the target and its ".tmp" sibling, calls
 * run through the helper below, then checks the returned code, the files left on disk and the
 * recorded progress values.
 */
package app.download;

import com.lb.library.StreamUtils;
import com.prisario.adv.LoopbackServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * One file from the resource server: written to "name.tmp", renamed when complete; 0 done, 1
 * failed, 3 cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpDownloadRunnerTest {
    /**
     * The path starts with a host-like segment; url() puts it after the server root, and served()
     * reads the same relative path under the served folder.
     */
    private static final String ZIP = "edit-res.cdn.example/template/birthday_01.zip";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Filled by the progress callback. run clears it first, so each run's values stand alone.
     */
    private final List<Long> reports = new ArrayList<>();

    @Test
    public void resumesPartialFileWithRange() throws IOException {
        byte[] served = served(ZIP);
        File target = new File(folder.getRoot(), "t/birthday_01.zip");
        // FileOutputStream does not create the missing "t" folder, so the temp file could not be
        // written without this.
        target.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(target.getPath() + ".tmp")) {
            // The first 100 served bytes, so a resume has to continue from offset 100 and the
            // joined result must match the served file byte for byte.
            out.write(served, 0, 100);
        }
        assertEquals(0, run(url(ZIP), target, DownloadRequest.MODE_RESUME));
        assertArrayEquals(served, Files.readAllBytes(target.toPath()));
        assertFalse(new File(target.getPath() + ".tmp").exists());
        // the offset first, then the chunks: together the whole file
        assertEquals(Long.valueOf(100), reports.get(0));
        assertEquals(served.length, reports.stream().mapToLong(Long::longValue).sum());
    }

    @Test
    public void serverIgnoringTheRangeRestartsTheFile() throws IOException {
        LoopbackServer server = new LoopbackServer();
        try {
            // this server answers every request with 200 and the whole file
            server.put("/notes.txt", "the whole file");
            File target = new File(folder.getRoot(), "notes.txt");
            // The part is 6 bytes of the 14-byte text; appending the full 200 answer to it would
            // give 20 bytes, so only a restart yields exactly "the whole file".
            StreamUtils.writeString("the wh", new File(target.getPath() + ".tmp"));
            assertEquals(0, run(server.url("/notes.txt"), target, DownloadRequest.MODE_RESUME));
            assertEquals("the whole file", StreamUtils.readString(target));
        } finally {
            server.stop();
        }
    }

    @Test
    public void restartIgnoresPartialFile() throws IOException {
        File target = new File(folder.getRoot(), "birthday_01.zip");
        StreamUtils.writeString("left from an older file", new File(target.getPath() + ".tmp"));
        // The result must equal the served bytes exactly, so the old temp content is dropped
        // rather than kept as a prefix.
        assertEquals(0, run(url(ZIP), target, DownloadRequest.MODE_RESTART));
        assertArrayEquals(served(ZIP), Files.readAllBytes(target.toPath()));
    }

    @Test
    public void fileOnDeviceIsNotFetchedAgainUnlessForced() throws IOException {
        File target = new File(folder.getRoot(), "birthday_01.zip");
        StreamUtils.writeString("already here", target);
        // the server can't be reached, so only the file on the device can answer
        assertEquals(0, run("http://127.0.0.1:1/birthday_01.zip", target, DownloadRequest.MODE_RESUME));
        assertEquals("already here", StreamUtils.readString(target));
        // Same file already on the device, yet FORCE replaces it with the served bytes.
        assertEquals(0, run(url(ZIP), target, DownloadRequest.MODE_FORCE));
        assertArrayEquals(served(ZIP), Files.readAllBytes(target.toPath()));
    }

    @Test
    public void missingFileFails() {
        File target = new File(folder.getRoot(), "travel_02.zip");
        assertEquals(1, run(url("edit-res.cdn.example/template/travel_02.zip"), target, DownloadRequest.MODE_RESUME));
        // A 404 leaves neither the target nor a temp part behind.
        assertFalse(target.exists());
        assertFalse(new File(target.getPath() + ".tmp").exists());
    }

    @Test
    public void serverDownFails() {
        File target = new File(folder.getRoot(), "birthday_01.zip");
        assertEquals(1, run("http://127.0.0.1:1/birthday_01.zip", target, DownloadRequest.MODE_RESUME));
        assertFalse(target.exists());
    }

    @Test
    public void webPageInsteadOfFileFails() {
        // an html answer counts only when an html file was asked for
        File target = new File(folder.getRoot(), "policy");
        // The two runs differ only in the trailing query; the first must fail and leave no target,
        // the second must succeed on the same served page.
        assertEquals(1, run(url("policy.example/camera/AppPrivacy.html") + "?v=2", target, DownloadRequest.MODE_RESTART));
        assertFalse(target.exists());
        assertEquals(0, run(url("policy.example/camera/AppPrivacy.html"), target, DownloadRequest.MODE_RESTART));
    }

    @Test
    public void cancelledDownloadKeepsPartForResume() {
        File target = new File(folder.getRoot(), "birthday_01.zip");
        // No mode is set here, so the request's default mode applies.
        DownloadRequest request = new DownloadRequest().setUrl(url(ZIP)).setFilePath(target.getPath());
        int[] asked = {0};
        // cancelled once the first chunk is written
        assertEquals(3, new HttpDownloadRunner().run(request, () -> ++asked[0] > 2, (u, c, t) -> reports.add(c)));
        assertFalse(target.exists());
        // A non-empty part is left in place, ready for a later resume.
        assertTrue(new File(target.getPath() + ".tmp").length() > 0);
    }

    private int run(String url, File target, int mode) {
        reports.clear();
        DownloadRequest request = new DownloadRequest().setUrl(url).setFilePath(target.getPath()).setDownloadMode(mode);
        // Never cancels, and records only the current value of each report, ignoring url and
        // total.
        return new HttpDownloadRunner().run(request, () -> false, (u, current, total) -> reports.add(current));
    }

    private static String url(String path) {
        // ensureStarted returns the server root, so a path such as ZIP becomes root + "/" + ZIP.
        return ResourceServerProcess.ensureStarted() + "/" + path;
    }

    private static byte[] served(String path) throws IOException {
        return Files.readAllBytes(new File(ResourceServerProcess.files(), path).toPath());
    }
}
