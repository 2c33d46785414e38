/*
 * Loads the mosaic groups once, from an XML asset whose path comes from the navigator's mosaic
 * config. A pull parser turns each group element into a MosaicGroup, with a list of entries built
 * from comma-separated indexes. The result is kept in a static field and handed out by getGroups.
 * The first getInstance call triggers the parse, using the application context.
 */
package photo.editor.support;

import android.content.Context;

import com.prisario.photoeditor.entity.MosaicGroup;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.lb.library.AppContext;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class MosaicGroupLoader {
    private static MosaicGroupLoader instance;
    private static List mosaicGroups;

    private MosaicGroupLoader(Context context) {
        // try-with-resources closes the asset stream even on failure. An IOException leaves
        // mosaicGroups null, so getGroups then returns null instead of an empty list.
        try (InputStream inputStream = context.getAssets().open(ActivityNavigator.getInstance().getConfig().getMosaicConfig().getXmlPath())) {
            mosaicGroups = parseGroups(inputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static MosaicGroupLoader getInstance() {
        if (instance == null) {
            instance = new MosaicGroupLoader(AppContext.getInstance().getContext());
        }
        return instance;
    }

    public List getGroups() {
        return mosaicGroups;
    }

    /**
     * @param inputStream xml file
     * @return MosaicGroup list
     */
    private static List parseGroups(InputStream inputStream) {
        ArrayList mosaicGroups = new ArrayList<>();
        try {
            MosaicGroup mosaicGroup = null;
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(inputStream, "utf-8");
            // get event type
            int event = xmlPullParser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        String name = xmlPullParser.getName();
                        // Each group start tag begins a fresh MosaicGroup named from its "name"
                        // attribute. The group is only added to the result on its end tag.
                        if (name != null && name.equals("group")) {
                            mosaicGroup = new MosaicGroup();
                            mosaicGroup.setGroup(xmlPullParser.getAttributeValue(null, "name"));
                        }

                        // Index text such as "1, 2" yields two entries. Each gets a thumbnail URL
                        // assetPathPrefix + "mosaic/1_thumb.webp" and a shader path
                        // "mosaic/1_shader.webp" that has no prefix. A second mosaicIndex inside
                        // the same group replaces the first list.
                        if (name != null && name.equals("mosaicIndex") && mosaicGroup != null) {
                            List<MosaicGroup.MosaicEntity> mosaics = new ArrayList<>();
                            // nextText moves the parser to the element's end tag, so the next()
                            // call below continues after this element.
                            String[] indexes = xmlPullParser.nextText().trim().split(",");
                            for (String index : indexes)
                                mosaics.add(new MosaicGroup.MosaicEntity(StoragePaths.assetPathPrefix + "mosaic/" + index.trim() + "_thumb.webp", "mosaic/" + index.trim() + "_shader.webp"));
                            mosaicGroup.setMosaicList(mosaics);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (xmlPullParser.getName().equals("group"))
                            mosaicGroups.add(mosaicGroup);
                        break;
                }
                event = xmlPullParser.next();
            }
            return mosaicGroups;
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // Any parse error discards the groups gathered so far and returns null.
            return null;
        }
    }
}
