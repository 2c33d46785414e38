package photo.editor.support;

import com.prisario.photoeditor.entity.ServerImage;

import java.util.List;

import support.ServerImageManager;

/**
 * Finds groups in the cutout editor's list of server backgrounds (ServerImageManager), where each
 * group is a separator line followed by its images.
 */
public class ImageGroupManager {
    private static final ImageGroupManager INSTANCE = new ImageGroupManager();

    public static ImageGroupManager getInstance() {
        return INSTANCE;
    }

    /**
     * The group of the entry at index, -1 when index is outside the list.
     */
    public int getGroupIndex(int index) {
        List images = ServerImageManager.getInstance().getImages();
        if (images == null || index < 0 || index >= images.size()) {
            return -1;
        }
        return ((ServerImage) images.get(index)).getGroupIndex();
    }

    /**
     * Index of the first entry of a group (its separator line), 0 for group -1 or a group not in
     * the list.
     */
    public int getFirstImagePosition(int groupIndex) {
        List images = ServerImageManager.getInstance().getImages();
        if (images == null || groupIndex < 0) {
            return 0;
        }
        for (int i = 0; i < images.size(); i++) {
            if (((ServerImage) images.get(i)).getGroupIndex() == groupIndex) {
                return i;
            }
        }
        return 0;
    }
}
