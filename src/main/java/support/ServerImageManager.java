package support;

import android.content.Context;

import com.lb.library.AppContext;
import com.lb.library.FileUtils;
import com.prisario.photoeditor.entity.ServerImage;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.model.download.DownloadUrls;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The downloadable backgrounds of the cutout editor, read once from the cutout background config
 * (an asset). The config lists groups of images:
 * {@code <group><image thumb="bg/a_thumb.jpg">bg/a.zip</image>...</group>}, paths relative to the
 * edit server. Each group starts with a separator entry, followed by its images; an image's zip is
 * saved and unzipped in the download Image folder.
 */
public class ServerImageManager {
    private static final ServerImageManager INSTANCE = new ServerImageManager();
    private List<ServerImage> images;

    private ServerImageManager() {
    }

    public static ServerImageManager getInstance() {
        return INSTANCE;
    }

    /**
     * The separators and images in config order; empty when the config cannot be read.
     */
    public synchronized List<ServerImage> getImages() {
        if (images == null) {
            images = load(AppContext.getInstance().getContext());
        }
        return images;
    }

    private static List<ServerImage> load(Context context) {
        List<ServerImage> list = new ArrayList<>();
        String asset = ActivityNavigator.getConfig().getResourceConfig().getCutoutBgResources().getAssetPath();
        try (InputStream in = context.getAssets().open(asset)) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "utf-8");
            int group = -1;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("group".equals(parser.getName())) {
                    group++;
                    list.add(new ServerImage(group));
                } else if ("image".equals(parser.getName()) && group >= 0) {
                    String thumb = parser.getAttributeValue(null, "thumb");
                    String zip = parser.nextText().trim();
                    list.add(new ServerImage(group, DownloadUrls.connectEditBaseUrl + zip,
                            thumb == null ? null : DownloadUrls.connectEditBaseUrl + thumb,
                            DownloadUrls.imagePath + FileUtils.getFileName(zip, true),
                            DownloadUrls.imagePath + FileUtils.getFileName(zip, false)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            list.clear();
        }
        return list;
    }
}
