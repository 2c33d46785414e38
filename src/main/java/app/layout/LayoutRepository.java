/*
 * Loads layout border definitions from an XML asset, whose path comes from the editor's resource
 * config, and serves them as BorderEntity objects. Parsing walks pull-parser events. A layout
 * start tag opens an entity, its child tags fill the sort value and asset names, and the layout
 * end tag derives download and save paths before adding the entity. The list is static and is
 * filled by the first getInstance call.
 */
package app.layout;

import android.content.Context;

import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.lb.library.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import com.lb.library.FileUtils;

import app.entity.BorderEntity;

public class LayoutRepository {

    private static LayoutRepository instance;

    /**
     * Stays null when the asset cannot be opened or parsing fails.
     */
    private static List layouts;

    private LayoutRepository(Context context) {
        try (InputStream inputStream = context.getAssets().open(ActivityNavigator.getConfig().getResourceConfig().getLayoutConfig().getAssetPath())) {
            layouts = parseLayouts(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static LayoutRepository getInstance() {
        if (instance == null) {
            instance = new LayoutRepository(AppContext.getInstance().getContext());
        }
        return instance;
    }

    /**
     * Returns the parsed entities, or null on any XML or IO error rather than a partial list.
     */
    private static List parseLayouts(InputStream inputStream) {
        List layouts = new ArrayList();
        try {
            XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
            pullParserFactory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = pullParserFactory.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();
            BorderEntity borderEntity = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        String name = xmlPullParser.getName();
                        // Child tags are read only after a layout tag has created an entity, so
                        // tags before the first layout are ignored.
                        if (name != null && name.equals("layout")) {
                            borderEntity = new BorderEntity();
                        }
                        if (name != null && name.equals("sort") && borderEntity != null) {
                            // nextText reads the element's text and moves to its end tag, so the
                            // loop's next() continues after that element.
                            borderEntity.setSort(Integer.parseInt(xmlPullParser.nextText().trim()));
                        }
                        if (name != null && name.equals("downloadPath") && borderEntity != null) {
                            // The raw downloadPath and previewIcon values read here are replaced
                            // when the layout end tag is reached.
                            borderEntity.setDownloadPath(xmlPullParser.nextText().trim());
                        }
                        if (name != null && name.equals("previewIcon") && borderEntity != null) {
                            borderEntity.setPreviewIcon(xmlPullParser.nextText().trim());
                        }
                        if (name != null && name.equals("frame") && borderEntity != null) {
                            borderEntity.setFrame(xmlPullParser.nextText().trim());
                        }
                        if (name != null && name.equals("mask") && borderEntity != null) {
                            borderEntity.setMask(xmlPullParser.nextText().trim());
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // When a layout closes, save paths are built under DownloadUrls.borderPath
                        // from the entity name. The download and preview addresses become the base
                        // Url plus the name and the icon name.
                        if (xmlPullParser.getName().equals("layout")) {
                            borderEntity.setSavePath(DownloadUrls.borderPath + FileUtils.buildImagePath(borderEntity.getName(), true));
                            borderEntity.setSaveDirPath(DownloadUrls.borderPath + FileUtils.buildImagePath(borderEntity.getName(), false));
                            borderEntity.setDownloadPath(DownloadUrls.connectEditBaseUrl + borderEntity.getName());
                            borderEntity.setPreviewIcon(DownloadUrls.connectEditBaseUrl + borderEntity.getIconName());
                            layouts.add(borderEntity);
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            layouts = null;
        } catch (IOException e) {
            e.printStackTrace();
            layouts = null;
        }
        return layouts;
    }

    /**
     * Returns the shared static list itself, so every caller sees the same instance. Returns null
     * if loading failed.
     */
    public List getLayouts() {
        if (layouts == null) {
            return null;
        }
        return layouts;
    }

}
