/*
 * Stand-in for the face/beauty render engine, which can't be had here: the beauty settings of one
 * render controller. It keeps the app's preset lists (BeautyPresets) and the value set on each
 * item; the stand-in renderer draws frames unchanged whatever they are.
 */
package render;

import android.util.SparseArray;

import com.prisario.face.entity.BeautyItem;

import java.util.ArrayList;
import java.util.List;

import beauty.filter.BeautyPresets;

public class BeautyDataStore {

    /** Type 0: skin adjustments; 1: face shaping. */
    private final SparseArray<List<BeautyItem>> lists = new SparseArray<>();

    /**
     * A copy of the list of the type; the items are the store's own, so values set on them stay.
     */
    public synchronized List<BeautyItem> getItems(int type) {
        return new ArrayList<>(list(type));
    }

    /**
     * Sets the value of every kept item with the key.
     */
    public synchronized void setValue(String key, float value) {
        for (int type = 0; type < 2; type++) {
            for (BeautyItem item : list(type)) {
                if (key.equals(item.getFuKey())) {
                    item.setValue(value);
                }
            }
        }
    }

    /**
     * Puts every item of the type back to its preset value.
     */
    public synchronized void reset(int type) {
        for (BeautyItem item : list(type)) {
            item.setValue(item.getPresetValue());
        }
    }

    @SuppressWarnings("unchecked")
    private List<BeautyItem> list(int type) {
        List<BeautyItem> list = lists.get(type);
        if (list == null) {
            list = type == 0 ? BeautyPresets.createBeautyAdjustments() : BeautyPresets.createBeautyShapes();
            lists.put(type, list);
        }
        return list;
    }
}
