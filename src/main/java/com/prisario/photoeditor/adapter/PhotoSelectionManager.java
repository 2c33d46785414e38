/*
 * Keeps an ordered selection of photos and reports its size to one optional listener. addPhoto,
 * setPhotos, clearPhotos, removeAt and replaceWithMatches each call notifySizeChanged after the
 * change. movePhoto only reorders and does not notify. containsPhoto matches photos with equals,
 * while countMatches and replaceWithMatches compare their data strings.
 */
package com.prisario.photoeditor.adapter;

import com.prisario.photoeditor.entity.Photo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoSelectionManager {
    /**
     * Raw list of Photo. getPhotos hands out this same list, so edits made through it skip the
     * listener.
     */
    private final ArrayList photos = new ArrayList();
    private OnSelectSizeChangedListener listener;

    public interface OnSelectSizeChangedListener {
        void onSelectSizeChanged(int size);
    }

    private void notifySizeChanged() {
        if (this.listener != null) {
            this.listener.onSelectSizeChanged(photos.size());
        }
    }

    public void addPhoto(Photo photo) {
        photos.add(photo);
        notifySizeChanged();
    }

    public void setPhotos(ArrayList list) {
        photos.clear();
        photos.addAll(list);
        notifySizeChanged();
    }

    public void clearPhotos() {
        photos.clear();
        notifySizeChanged();
    }

    public boolean containsPhoto(Photo photo) {
        return photos.contains(photo);
    }

    public ArrayList getPhotos() {
        return photos;
    }

    /**
     * Counts selected photos whose data equals the given photo's, e.g. the same file picked twice
     * gives 2. Every data value compared must be non-null.
     */
    public int countMatches(Photo photo) {
        int count = 0;
        for (Photo item : (ArrayList<Photo>) photos) {
            if (item.getData().equals(photo.getData())) {
                count++;
            }
        }
        return count;
    }

    // Replaces the selection with the given photos whose data matches a selected one, in selection order.
    public void replaceWithMatches(List matches) {
        // For selection [A, B] and matches [B', A'] with equal data, the result is [A', B']. A
        // match whose data equals that of two selected photos is added twice.
        ArrayList result = new ArrayList();
        for (Photo photo : (ArrayList<Photo>) photos) {
            for (Photo match : (List<Photo>) matches) {
                if (photo.getData().equals(match.getData())) {
                    result.add(match);
                }
            }
        }
        setPhotos(result);
    }

    public void removeAt(int index) {
        photos.remove(index);
        notifySizeChanged();
    }

    public void setListener(OnSelectSizeChangedListener listener) {
        this.listener = listener;
    }

    // Moves the photo at "from" to "to" by swapping neighbours one step at a time.
    public void movePhoto(int from, int to) {
        if (from == 0 && to == 0) {
            return;
        }
        // Moving 1 to 3 in [a, b, c, d] swaps 1 with 2, then 2 with 3, giving [a, c, d, b]. When
        // from equals to, neither loop runs.
        if (from < to) {
            int current = from;
            while (current < to) {
                Collections.swap(photos, current, current + 1);
                current++;
            }
        } else {
            int current = from;
            while (current > to) {
                Collections.swap(photos, current, current - 1);
                current--;
            }
        }
    }
}
