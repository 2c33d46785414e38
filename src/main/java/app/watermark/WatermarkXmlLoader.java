/*
 * Pull-parses the watermark XML into a list of WatermarkGroup objects. It uses the same asset,
 * remote and storage-root sources as the JSON loader. A root tag can replace the default server
 * URL and sets the thumbnail and zip URL prefixes. Each group tag starts a new group that is added
 * to the list at once, and each later watermark tag is added to the most recent group.
 */
package app.watermark;

import android.util.Xml;

import com.prisario.camera.watermarks.Watermark;
import com.prisario.camera.watermarks.WatermarkGroup;
import com.lb.library.PathUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import config.ConfigLoader;
import app.download.ResourceHost;

public class WatermarkXmlLoader extends ConfigLoader {

    @Override
    protected List parse(InputStream inputStream) throws IOException, XmlPullParserException {
        List list = new ArrayList();
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "utf-8");
        int eventType = xmlPullParser.getEventType();
        // Used when the root tag has no server attribute.
        String serverUrl = getDefaultServerUrl();
        WatermarkGroup group = null;
        String thumbUrlPrefix = null;
        String zipUrlPrefix = null;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG) {
                String name = xmlPullParser.getName();
                if ("root".equals(name)) {
                    for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                        String attributeName = xmlPullParser.getAttributeName(i);
                        String attributeValue = xmlPullParser.getAttributeValue(i);
                        if ("server".equals(attributeName) && attributeValue != null) {
                            serverUrl = ResourceHost.url(attributeValue);
                        }
                    }
                    // Example: server "S/" and watermark id "12" give thumb URL
                    // "S/image_r23/thumb12" and download URL "S/zip/mark12.zip". The prefixes are
                    // set only here, so the root tag must come before any watermark tag.
                    thumbUrlPrefix = serverUrl + "image_r23/thumb";
                    zipUrlPrefix = serverUrl + "zip/mark";
                } else if ("group".equals(name)) { // 组
                    group = new WatermarkGroup();
                    for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                        String attributeName = xmlPullParser.getAttributeName(i);
                        String attributeValue = xmlPullParser.getAttributeValue(i);
                        if ("name".equals(attributeName)) {
                            group.setName(attributeValue);
                        } else if ("type".equals(attributeName)) {
                            group.setType(attributeValue);
                        }
                    }
                    // The group is added when its tag opens; nesting is not checked, so a
                    // watermark after a closing group tag still joins that last group.
                    list.add(group);
                } else if ("watermark".equals(name)) {
                    // A watermark before any group is skipped. The parser must be advanced before
                    // continue, or the loop would handle the same start tag forever.
                    if (group == null) {
                        eventType = xmlPullParser.next();
                        continue;
                    }
                    Watermark watermarkItem = new Watermark();
                    for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
                        String attributeName = xmlPullParser.getAttributeName(i);
                        String attributeValue = xmlPullParser.getAttributeValue(i);
                        if ("id".equals(attributeName)) {
                            watermarkItem.setThumbUrl(thumbUrlPrefix + attributeValue);
                            watermarkItem.setDownloadUrl(zipUrlPrefix + attributeValue + ".zip");
                            watermarkItem.setId(attributeValue);
                        } else if ("format".equals(attributeName)) {
                            // Only the presence of the format attribute matters; its value is
                            // ignored.
                            watermarkItem.setFormat(true);
                        }
                    }
                    group.addWatermark(watermarkItem);
                }
            }
            eventType = xmlPullParser.next();
        }
        return list;
    }

    private String getDefaultServerUrl() {
        return ResourceHost.url("https://assets.example/watermark/");
    }

    @Override
    protected String getAssetPath() {
        return "watermark/camera_beauty_makeup_version_v1.xml";
    }

    @Override
    protected String getRemoteUrl() {
        return ResourceHost.url("https://assets.example/watermark/camera_beauty_makeup_version_v1.xml");
    }

    @Override
    protected String getLocalPath() {
        return PathUtil.getStorageRoot() + "watermark/camera_beauty_makeup_version_v1.xml";
    }
}
