/*
 * Builds and searches sticker groups for the sticker screens. Lookup helpers find a group index by
 * name, with a fallback, or check whether any group holds the sticker for a download key.
 * Factories assemble a Custom group from the shared StickerSettings, a My group of downloaded
 * stickers ordered newest first, and a Test group scanned from local bundle files.
 * insertMatchingSticker treats group 0 as a derived list and puts into it the first sticker from a
 * later group whose bundle matches a name.
 */
package beauty.filter;

import com.prisario.face.entity.StickerItem;
import com.lb.library.CollectionUtils;
import com.lb.library.FileUtils;

import com.prisario.camera.model.download.StickerDownloadManager;

import app.download.ResourceHost;
import model.StickerGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class StickerLists {

    // Falls back to index 1 when no group has the given name.
    public static int indexOfByName(List groups, String name) {
        for (int i = 0; i < groups.size(); i++) {
            StickerGroup group = (StickerGroup) groups.get(i);
            // Case is ignored and the first match wins.
            if (group.getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return 1;
    }

    /**
     * Like indexOfByName, but within the list: 0 for an empty list.
     */
    public static int indexOfTag(List groups, String tag) {
        if (groups == null || groups.isEmpty()) {
            return 0;
        }
        // The fallback 1 is clamped to the last index: a one-group list with no match gives min(1,
        // 0) = 0.
        return Math.min(indexOfByName(groups, tag), groups.size() - 1);
    }

    /**
     * True when one of the groups holds the sticker the download key belongs to.
     */
    public static boolean contains(List groups, String downloadKey) {
        if (groups == null) {
            return false;
        }
        for (Object group : groups) {
            // Null items are skipped, so the null head of a My group causes no error here.
            for (Object item : ((StickerGroup) group).getItems()) {
                if (item != null && StickerDownloadManager.isKeyOfItem(downloadKey, (StickerItem) item)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static StickerGroup createCustomGroup() {
        StickerGroup group = new StickerGroup();
        group.setName("Custom");
        List customStickers = RenderHelper.getInstance().getStickerManager().getCustomStickers(true);
        group.setItems(customStickers);
        return group;
    }

    public static StickerGroup createMyGroup(List groups) {
        List<StickerItem> list = new ArrayList<>();
        Iterator groupIterator = groups.iterator();

        while (groupIterator.hasNext()) {
            StickerGroup group = (StickerGroup) groupIterator.next();
            Iterator itemIterator = group.getItems().iterator();

            while (itemIterator.hasNext()) {
                StickerItem item = (StickerItem) itemIterator.next();
                // A zero remote timestamp leaves the item out. A non-zero one is written onto the
                // item even if the checks below then skip it.
                long timestamp = StickerDownloadManager.getRemoteTimestamp(item);
                if (timestamp != 0L) {
                    item.setTimestamp(timestamp);
                    // Selected items, which include every Test group item, are skipped, as are
                    // items already added by equals, so a sticker found in two groups appears
                    // once.
                    if (!item.isSelected() && !list.contains(item)) {
                        list.add(item);
                    }
                }
            }
        }

        if (list.size() > 0) {
            // Newest first: timestamps 9 and 5 give 9 then 5, and equal timestamps fall back to
            // ascending bundle name.
            Collections.sort(list, (lh, rh) -> {
                long value = lh.getTimestamp() - rh.getTimestamp();
                if (value > 0L) {
                    return -1;
                } else if (value < 0L) {
                    return 1;
                } else {
                    return lh.getBundleName().compareTo(rh.getBundleName());
                }
            });
            // The null head is added only when there are items, so an empty My group stays empty.
            list.add(0, null);
        }

        StickerGroup myGroup = new StickerGroup();
        myGroup.setName("My");
        myGroup.setItems(list);
        return myGroup;
    }

    public static StickerGroup createTestGroup() {
        List testList = new ArrayList();
        // Each of the six subfolders maps by position to an effect type, so sticker gets 1 and
        // face_warp gets 10.
        File testDir = new File(FileUtils.getRootDir(), "FuStickers/");
        String[] dirNames = new String[]{
                "sticker",
                "ar",
                "expression",
                "background",
                "gesture",
                "face_warp"
        };
        int[] effectTypes = new int[]{
                1,
                2,
                4,
                5,
                6,
                10
        };

        for (int i = 0; i < 6; ++i) {
            File dir = new File(testDir, dirNames[i]);
            int effectType = effectTypes[i];
            File[] candidates = dir.listFiles(pathname -> pathname.getName().endsWith(".bundle"));
            // listFiles returns null for a missing or unreadable folder, which is then skipped.
            if (candidates != null) {
                Arrays.sort(candidates, (lh, rh) -> lh.getName().compareTo(rh.getName()));

                for (File candidate : candidates) {
                    StickerItem item = new StickerItem();
                    item.setBundleName(candidate.getName());
                    item.setPath(candidate.getAbsolutePath());
                    item.setMaxFace(4);
                    item.setEffectType(effectType);
                    item.setDescriptionId(0);
                    item.setName("");
                    item.setSelected(true);
                    String baseName = FileUtils.getBaseName(candidate.getAbsolutePath()) + ".png";
                    File iconFile = new File(dir, baseName);
                    // The icon is the PNG with the bundle's base name in the same folder, so
                    // foo.bundle uses foo.png; without it a remote placeholder image is used.
                    if (iconFile.exists()) {
                        item.setImageUrl(iconFile.getAbsolutePath());
                    } else {
                        item.setImageUrl(ResourceHost.url("https://tenfei03.cfp.cn/creative/vcg/veer/1600water/veer-154074867.jpg"));
                    }

                    testList.add(item);
                }
            }
        }

        StickerGroup group = new StickerGroup();
        group.setName("Test");
        group.setItems(testList);
        return group;
    }

    public static boolean insertMatchingSticker(List groups, String name) {
        if (name != null && CollectionUtils.size(groups) >= 2) {
            StickerGroup derived = (StickerGroup) groups.get(0);

            // Group 0 is only written to, never searched. The scan starts at group 1 and stops at
            // the first match.
            for (int i = 1; i < groups.size(); ++i) {
                StickerGroup group = (StickerGroup) groups.get(i);
                Iterator itemIterator = group.getItems().iterator();

                while (itemIterator.hasNext()) {
                    StickerItem item = (StickerItem) itemIterator.next();
                    if (StickerDownloadManager.matchesBundle(name, item)) {
                        List follow = derived.getItems();
                        // An empty derived list first gets a null head, so the match lands at
                        // index 1 just after it and pushes earlier matches down.
                        if (follow.isEmpty()) {
                            follow.add(null);
                        }

                        follow.add(1, item);
                        return true;
                    }
                }
            }

            return false;
        } else {
            return false;
        }
    }
}
