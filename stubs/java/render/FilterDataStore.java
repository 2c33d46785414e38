/*
 * Stand-in for the face/beauty render engine, which can't be had here: the filter settings of one
 * render controller. It keeps the app's preset filter lists (BeautyPresets), the filter in use and
 * each filter's strength; the stand-in renderer draws frames unchanged whatever they are.
 */
package render;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import beauty.filter.BeautyPresets;
import bus.EventBus;
import event.FuFilterEvent;
import filter.FilterItem;

public class FilterDataStore {

    /** List type 0: the camera filters; 1: the filters that go with makeup. */
    private final SparseArray<List<FilterItem>> lists = new SparseArray<>();
    private FilterItem currentFilter;

    /**
     * A copy of the list of the type; the items are the store's own, so values set on them stay.
     */
    public synchronized List<FilterItem> getItems(int type) {
        return new ArrayList<>(list(type));
    }

    public List<FilterItem> getFilters(int type) {
        return getItems(type);
    }

    public List<FilterItem> getBeautyParams(int type) {
        return getItems(type);
    }

    /**
     * The first camera filter, "origin", which leaves the picture as it is.
     */
    public synchronized FilterItem getDefaultFilter() {
        return list(0).get(0);
    }

    public synchronized FilterItem getCurrentFilter() {
        return currentFilter == null ? getDefaultFilter() : currentFilter;
    }

    /**
     * Screens showing the filter hear of the change through a FuFilterEvent.
     */
    public void setCurrentFilter(FilterItem filter) {
        synchronized (this) {
            currentFilter = filter;
        }
        EventBus.getDefault().post(new FuFilterEvent(getCurrentFilter()));
    }

    /**
     * Sets the strength of every kept filter with the key.
     */
    public synchronized void setValue(String key, float value) {
        for (int type = 0; type < 2; type++) {
            for (FilterItem item : list(type)) {
                if (key.equals(item.getKey())) {
                    item.setValue(value);
                }
            }
        }
    }

    public void setIntensity(String key, float value) {
        setValue(key, value);
    }

    /**
     * Puts every filter of the type back to its preset strength.
     */
    public synchronized void reset(int type) {
        for (FilterItem item : list(type)) {
            item.setValue(item.getPresetValue());
        }
    }

    @SuppressWarnings("unchecked")
    private List<FilterItem> list(int type) {
        List<FilterItem> list = lists.get(type);
        if (list == null) {
            list = type == 0 ? BeautyPresets.createBeautyFilters() : BeautyPresets.createMakeupFilters();
            lists.put(type, list);
        }
        return list;
    }
}
