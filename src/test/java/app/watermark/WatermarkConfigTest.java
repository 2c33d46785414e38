/*
 * Checks where watermark groups come from. The home page loads them from the resource server and
 * saves a copy, the camera panel reads that copy or the shipped one, and load builds the same
 * ConfigManager request with a chosen version loader. Results are judged by the group count (2
 * shipped, 3 from the server), by whether the saved XML exists at localXml, and by the updated
 * flag. passWelcome runs before each test so screens can start, and closeScreens ends them
 * afterwards.
 */
package app.watermark;

import android.content.Intent;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.lb.library.PathUtil;
import com.lb.library.StreamUtils;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.MainActivity;
import com.prisario.camera.activity.camera.adapter.WatermarkItemAdapter;
import com.prisario.camera.watermarks.Watermark;
import com.prisario.camera.watermarks.WatermarkDownloader;
import com.prisario.camera.watermarks.WatermarkGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import app.download.ResourceHost;
import app.download.ResourceServerProcess;
import app.download.ScreenSupport;
import config.ConfigManager;
import config.ConfigRequest;
import config.ConfigResult;
import photo.selfie.camera.makeup.beauty.R;
import resource.WatermarkFiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Watermark config: the app ships two groups (code 100); the server has a third (code 101) and a
 * version for apps from 200 on (code 102). The home page asks the server; the camera's panel reads
 * the copy on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class WatermarkConfigTest {
    /**
     * Where the downloaded config is saved. Its absence shows that nothing from the server was
     * kept.
     */
    private final File localXml = new File(PathUtil.getStorageRoot() + "watermark/camera_beauty_makeup_version_v1.xml");

    @Before
    public void setUp() {
        ScreenSupport.passWelcome();
    }

    @After
    public void closeScreens() {
        ScreenSupport.closeScreens();
    }

    @Test
    public void homePageLoadsWatermarksFromServer() {
        MainActivity home = ScreenSupport.open(MainActivity.class, null);
        LinearLayout row = home.findViewById(R.id.watermarks_content_layout);
        // Waits because the row fills only after the server answers.
        ScreenSupport.pumpUntil("the watermark row", () -> row.getChildCount() > 0);
        // nine picked from the first eight of each group, thumbnails on the server
        assertEquals(9, row.getChildCount());
        Watermark first = (Watermark) row.getChildAt(0).getTag();
        // The thumbnail url lies on the configured server, with the original host as its first
        // folder.
        assertTrue(first.getThumbUrl().startsWith(System.getProperty(ResourceHost.PROPERTY) + "/assets.example/watermark/image_r23/thumb"));
        assertTrue(StreamUtils.readString(localXml).contains("Holiday"));
        // the camera's panel now reads the downloaded copy
        assertEquals(3, cameraWatermarkPages());
    }

    @Test
    public void cameraPanelShowsShippedWatermarks() {
        // With no saved copy, the panel falls back to the two shipped groups.
        assertEquals(2, cameraWatermarkPages());
        assertFalse(localXml.exists());
    }

    @Test
    public void unreachableServerKeepsShippedConfig() {
        ConfigResult result = load(new WatermarkJsonLoader() {
            @Override
            protected String getRemoteUrl() {
                // A loopback url on port 1. The request still ends with CODE_SUCCESS and the two
                // shipped groups, with no update and no saved copy.
                return "http://127.0.0.1:1/watermark.json";
            }
        });
        assertEquals(ConfigResult.CODE_SUCCESS, result.getCode());
        assertEquals(2, ((List<WatermarkGroup>) result.getData()).size());
        assertFalse(result.isUpdated());
        assertFalse(localXml.exists());
    }

    @Test
    public void configForNewerAppAsksForAppUpdate() {
        ConfigResult result = load(new WatermarkJsonLoader() {
            @Override
            protected String getRemoteUrl() {
                // The version file for newer apps sets isUpdated. The returned data stays the two
                // shipped groups and no copy is written.
                return ResourceHost.url("https://assets.example/watermark/camera_beauty_makeup_version_v2.json");
            }
        });
        assertTrue(result.isUpdated());
        assertEquals(2, ((List<WatermarkGroup>) result.getData()).size());
        assertFalse(localXml.exists());
    }

    @Test
    public void brokenLocalCopyFallsBackToShippedOne() {
        localXml.getParentFile().mkdirs();
        // Truncated XML. loadLocal must skip it and return the shipped groups, whose second group
        // holds eight watermarks.
        StreamUtils.writeString("<root><group name=", localXml);
        List<WatermarkGroup> groups = (List<WatermarkGroup>) new WatermarkXmlLoader().loadLocal(RuntimeEnvironment.getApplication());
        assertEquals(2, groups.size());
        assertEquals(8, groups.get(1).getWatermarks().size());
    }

    @Test
    public void serverIsNotAskedAgainWithinInterval() {
        // A check recorded just now makes the policy skip the server. download is never called and
        // the shipped groups are returned.
        new WatermarkConfigPolicy().saveUpdateTime(System.currentTimeMillis());
        int[] asked = {0};
        ConfigResult result = load(new WatermarkJsonLoader() {
            @Override
            public byte[] download() {
                asked[0]++;
                return super.download();
            }
        });
        assertEquals(0, asked[0]);
        assertEquals(2, ((List<WatermarkGroup>) result.getData()).size());
    }

    @Test
    public void chosenWatermarkIsFetchedAndUnpacked() throws IOException {
        // Parses the server's own XML, so the watermarks carry the urls the server actually
        // serves.
        byte[] xml = Files.readAllBytes(new File(ResourceServerProcess.files(), "assets.example/watermark/camera_beauty_makeup_version_v1.xml").toPath());
        List<WatermarkGroup> groups = (List<WatermarkGroup>) new WatermarkXmlLoader().parse(xml);
        Watermark first = groups.get(0).getWatermarks().get(0);
        // The eighth watermark of the third group, whose zip the server lacks.
        Watermark missing = groups.get(2).getWatermarks().get(7);
        String[] unpacked = {null};
        WatermarkItemAdapter.OnWatermarkItemListener listener = new WatermarkItemAdapter.OnWatermarkItemListener() {
            @Override
            public void onWatermarkItemSelected(Watermark watermark) {
            }

            @Override
            public void unziped(String downloadFileName, int index) {
                unpacked[0] = downloadFileName;
            }
        };

        WatermarkDownloader.download(WatermarkFiles.getFileName(first), WatermarkItemAdapter.getSaveDir(first), listener, 0);
        WatermarkDownloader.download(WatermarkFiles.getFileName(missing), WatermarkItemAdapter.getSaveDir(missing), listener, 7);
        // Waits until the first zip is unpacked and the second is no longer downloading. Its
        // failure shows only as the download ending.
        ScreenSupport.pumpUntil("both watermarks", () -> unpacked[0] != null && !WatermarkDownloader.isDownloading(missing.getDownloadUrl()));
        assertEquals(first.getDownloadUrl(), unpacked[0]);
        assertTrue(new File(WatermarkItemAdapter.getSaveDir(first), "mark1.png").isFile());
        // mark24.zip is not on the server: no folder, and the user is told
        assertFalse(new File(WatermarkItemAdapter.getSaveDir(missing)).exists());
        // ShadowToast keeps the latest toast; the failed download shows the network error text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.p_network_request_exception), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The request WatermarkConfigHelper.loadAndCheckUpdate makes, with the given version loader.
     */
    private ConfigResult load(WatermarkJsonLoader versionLoader) {
        // The listener writes into a one-element array because the lambda cannot assign a local.
        // pumpUntil runs the main looper until the result is set.
        ConfigResult[] result = new ConfigResult[1];
        ConfigManager.getInstance().submit(new ConfigRequest.Builder()
                .setDataLoader(new WatermarkXmlLoader())
                .setVersionLoader(versionLoader)
                .setUpdatePolicy(new WatermarkConfigPolicy())
                .setFilter(new MinVersionFilter())
                .setListener(r -> result[0] = r)
                .setCheckUpdate(true)
                .build());
        ScreenSupport.pumpUntil("the config", () -> result[0] != null);
        return result[0];
    }

    private int cameraWatermarkPages() {
        // Opens the camera on its watermark panel and returns the pager's item count once the
        // adapter has items. The tests compare it with the group counts, 2 shipped and 3
        // downloaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityFuCamera.class)
                .putExtra(ActivityFuCamera.KEY_START_FOR, 9);
        ActivityFuCamera camera = ScreenSupport.open(ActivityFuCamera.class, intent);
        ViewPager2 pages = camera.findViewById(R.id.watermark_view_pager);
        ScreenSupport.pumpUntil("the watermark panel", () -> pages.getAdapter().getItemCount() > 0);
        return pages.getAdapter().getItemCount();
    }
}
