package picker;

import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The selection of a gallery grid: which items are selected, in the order they were picked,
 * and whether the grid is in select mode. Every change is reported to the listener: the new
 * count first, then a request to redraw the marks.
 */
public class PictureSelector {

    public interface SelectListener {
        void onSelectItemChange();

        void onSelectSizeChanged(int size);

        void onSelectStateChanged(boolean selectMode);
    }

    private final List<ImageEntity> selected = new ArrayList<>();
    private final Set<ImageEntity> selectedSet = new HashSet<>();
    private SelectListener listener;
    private boolean selectMode;

    public void setSelectListener(SelectListener listener) {
        this.listener = listener;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    /**
     * Entering or leaving select mode starts from an empty selection.
     */
    public void setSelectMode(boolean selectMode) {
        if (this.selectMode == selectMode) {
            return;
        }
        this.selectMode = selectMode;
        selected.clear();
        selectedSet.clear();
        if (listener != null) {
            listener.onSelectStateChanged(selectMode);
        }
        notifyChanged();
    }

    public boolean isSelected(ImageEntity entity) {
        return selectedSet.contains(entity);
    }

    public void setSelected(ImageEntity entity, boolean select) {
        if (change(entity, select)) {
            notifyChanged();
        }
    }

    public void toggle(ImageEntity entity) {
        setSelected(entity, !isSelected(entity));
    }

    public void setSelected(Collection<ImageEntity> entities, boolean select) {
        boolean changed = false;
        for (ImageEntity entity : entities) {
            changed |= change(entity, select);
        }
        if (changed) {
            notifyChanged();
        }
    }

    public void selectAll(Collection<ImageEntity> entities) {
        setSelected(entities, true);
    }

    public void clearSelect() {
        if (!selected.isEmpty()) {
            selected.clear();
            selectedSet.clear();
            notifyChanged();
        }
    }

    /**
     * True when the list is not empty and every item of it is selected.
     */
    public boolean isAllSelected(Collection<ImageEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return false;
        }
        for (ImageEntity entity : entities) {
            if (!selectedSet.contains(entity)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when something is selected and every selected item is a favourite.
     */
    public boolean isAllFavorite() {
        if (selected.isEmpty()) {
            return false;
        }
        for (ImageEntity entity : selected) {
            if (!entity.isFavorite()) {
                return false;
            }
        }
        return true;
    }

    public List<ImageEntity> getSelectList() {
        return selected;
    }

    public List<ImageEntity> getSelectedItems() {
        return getSelectList();
    }

    private boolean change(ImageEntity entity, boolean select) {
        if (select) {
            if (selectedSet.add(entity)) {
                selected.add(entity);
                return true;
            }
        } else if (selectedSet.remove(entity)) {
            selected.remove(entity);
            return true;
        }
        return false;
    }

    private void notifyChanged() {
        if (listener != null) {
            listener.onSelectSizeChanged(selected.size());
            listener.onSelectItemChange();
        }
    }
}
