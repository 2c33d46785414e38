/*
 * Loads mirror layout definitions from an XML asset once and serves them grouped by LayoutType.
 * The asset path is read from ActivityNavigator's config on the first getInstance call, and the
 * constructor parses that asset into the static layoutMap that getLayouts reads afterwards.
 * parseLayouts walks the XML with a pull parser, builds one MirrorParams per layout element from
 * its child elements, and splits the results by their numeric type into 2D and 3D lists. If the
 * asset cannot be opened or parsed, layoutMap stays null and getLayouts returns null for every
 * type.
 */
package app.layout.config;

import app.layout.model.LayoutType;

import app.layout.model.MirrorParams;

import android.content.Context;
import android.content.res.AssetManager;

import com.prisario.photoeditor.manager.ActivityNavigator;
import com.lb.library.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LayoutConfig {

    /**
     * Raw map from LayoutType to a List of MirrorParams; set only by the constructor, and null
     * when loading failed.
     */
    private static HashMap layoutMap;
    private static LayoutConfig instance;

    private LayoutConfig(Context context) {
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        try {
            inputStream = assetManager.open(ActivityNavigator.getConfig().getParams().getLayoutSource().getAssetPath());
            layoutMap = parseLayouts(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The asset is read and parsed only when the instance is first created, so a later change to
     * the navigator config has no effect on the loaded layouts.
     */
    public static LayoutConfig getInstance() {
        if (instance == null) {
            instance = new LayoutConfig(AppContext.getInstance().getApplication());
        }
        return instance;
    }

    /**
     * Returns null on any XML or IO error, which leaves layoutMap null. Otherwise the map always
     * holds both the TWO_D and THREE_D keys, each possibly with an empty list.
     */
    private static HashMap parseLayouts(InputStream inputStream) {
        List<MirrorParams> layoutList = new ArrayList<>();
        try {
            XmlPullParserFactory factory;
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            int eventType = xmlPullParser.getEventType();

            MirrorParams mirrorParams = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String startName = xmlPullParser.getName();
                        // A layout start tag begins a new MirrorParams with its integer type
                        // attribute. The child tags below fill the current object and are ignored
                        // until the first layout tag has been seen.
                        if (startName != null && startName.equals("layout")) {
                            mirrorParams = new MirrorParams();
                            mirrorParams.setType(Integer.parseInt(xmlPullParser.getAttributeValue(null, "type")));
                        }
                        if (startName != null && startName.equals("name") && mirrorParams != null) {
                            // nextText leaves the parser on the child's end tag, and the next call
                            // to next() moves past it, so the END_TAG branch only sees end tags of
                            // elements not read this way, such as layout.
                            mirrorParams.setName(xmlPullParser.nextText().trim());
                        }
                        if (startName != null && startName.equals("number") && mirrorParams != null) {
                            mirrorParams.setNumber(Integer.parseInt(xmlPullParser.nextText().trim()));
                        }
                        if (startName != null && startName.equals("orientation") && mirrorParams != null) {
                            mirrorParams.setOrientation(Integer.parseInt(xmlPullParser.nextText().trim()));
                        }
                        if (startName != null && startName.equals("rotate") && mirrorParams != null) {
                            mirrorParams.setRotate(Float.parseFloat(xmlPullParser.nextText().trim()));
                        }
                        if (startName != null && startName.equals("one") && mirrorParams != null) {
                            mirrorParams.setOne(Integer.parseInt(xmlPullParser.nextText().trim()));
                        }
                        if (startName != null && startName.equals("two") && mirrorParams != null) {
                            mirrorParams.setTwo(Integer.parseInt(xmlPullParser.nextText().trim()));
                        }
                        if (startName != null && startName.equals("three") && mirrorParams != null) {
                            mirrorParams.setThree(Integer.parseInt(xmlPullParser.nextText().trim()));
                        }
                        if (startName != null && startName.equals("four") && mirrorParams != null) {
                            mirrorParams.setFour(Integer.parseInt(xmlPullParser.nextText().trim()));
                        }
                        if (startName != null && startName.equals("thumbPath") && mirrorParams != null) {
                            mirrorParams.setThumbPath(xmlPullParser.nextText().trim());
                        }
                        if (startName != null && startName.equals("overPath") && mirrorParams != null) {
                            mirrorParams.setOverPath(xmlPullParser.nextText().trim());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        String endName = xmlPullParser.getName();
                        // The closing layout tag commits the current object to the list; it stays
                        // referenced until the next layout start tag replaces it.
                        if (endName.equals("layout")) {
                            layoutList.add(mirrorParams);
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return null;
        }
        HashMap layouts = new HashMap();

        List<MirrorParams> paramsList_2d = new ArrayList<>();
        List<MirrorParams> paramsList_3d = new ArrayList<>();
        // Type 1 is a 2D layout and type 2 a 3D one; type 0 is MirrorFragment's own "no mirror"
        // entry, so a parsed layout of any other type is dropped.
        for (MirrorParams mirrorParams : layoutList) {
            switch (mirrorParams.getType()) {
                case 1:
                    paramsList_2d.add(mirrorParams);
                    break;
                case 2:
                    paramsList_3d.add(mirrorParams);
                    break;
            }
        }

        layouts.put(LayoutType.TWO_D, paramsList_2d);
        layouts.put(LayoutType.THREE_D, paramsList_3d);
        return layouts;
    }

    /**
     * Returns the same list object stored in the map, so a caller that modifies it changes what
     * later calls receive; returns null if loading failed.
     */
    public List getLayouts(LayoutType type) {
        if (layoutMap == null) {
            return null;
        }
        return (List) layoutMap.get(type);
    }
}
