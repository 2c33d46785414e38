package effect;

import java.util.ArrayList;
import java.util.List;

import beauty.filter.MakeupLists;
import f3.MakeupParams;
import makeup.MakeupItem;
import makeup.MakeupSecondItem;

/**
 * A face part of the custom makeup (lipstick, blusher, eyebrow...). It offers "remove" and its own
 * items; the item at the current level is kept even while the part is removed, so picking the
 * part again brings it back. Subclasses write the chosen item into the makeup parameters.
 */
public abstract class EffectBase extends MakeupItem {

    private final int id;
    private final int defaultLevel;
    private List<MakeupSecondItem> items;
    private List<MakeupSecondItem> secondItems;
    private int level;
    private boolean none = true;

    /**
     * @param id    the data page (camera, save or edit) the part belongs to
     * @param order the position of the item picked first
     */
    protected EffectBase(int id, int order) {
        this.id = id;
        this.defaultLevel = order;
        this.level = order;
    }

    protected abstract void populateItems(List list);

    /**
     * The key the part's intensity is known by.
     */
    public abstract String getIntensityKey();

    /**
     * Writes the part (bundle, colour, intensity) into the parameters.
     */
    public void applyStyle(MakeupParams params) {
    }

    /**
     * Writes only the part's intensity into the parameters.
     */
    public void applyIntensity(MakeupParams params) {
    }

    public int getId() {
        return id;
    }

    /**
     * The part's own items.
     */
    @SuppressWarnings("unchecked")
    public List<MakeupSecondItem> getItems() {
        if (items == null) {
            List list = new ArrayList();
            populateItems(list);
            items = list;
            if (level >= items.size()) {
                level = 0;
            }
        }
        return items;
    }

    /**
     * "Remove" followed by the part's own items.
     */
    @Override
    public List<MakeupSecondItem> getSecondItems() {
        if (secondItems == null) {
            secondItems = new ArrayList<>();
            secondItems.add((MakeupSecondItem) MakeupLists.removeItem);
            secondItems.addAll(getItems());
        }
        return secondItems;
    }

    @Override
    public MakeupSecondItem getSelectedSecond() {
        return isNone() ? (MakeupSecondItem) MakeupLists.removeItem : getSelectedItem();
    }

    public int getLevel() {
        return level;
    }

    /**
     * Makes the item at the position the one in use.
     */
    public void setLevel(int level) {
        if (level >= 0 && level < getItems().size()) {
            this.level = level;
        }
    }

    /**
     * Picks one of getSecondItems: "remove" takes the part off, any other item puts it on.
     */
    public void select(MakeupSecondItem item) {
        if (item == MakeupLists.removeItem) {
            none = true;
            return;
        }
        int index = getItems().indexOf(item);
        if (index >= 0) {
            none = false;
            if (index != level) {
                setLevel(index);
            }
        }
    }

    public void setNone(boolean none) {
        this.none = none;
    }

    /**
     * The item at the current level, whether the part is on or not.
     */
    public ItemBase getSelectedItem() {
        return (ItemBase) getItems().get(level);
    }

    public ItemBase getItem() {
        return getSelectedItem();
    }

    public ItemBase getSelected() {
        return getSelectedItem();
    }

    public boolean isNone() {
        return none || getItems().isEmpty();
    }

    public boolean isEmptySelection() {
        return isNone();
    }

    /**
     * The part without items of its own is the entry that removes all parts.
     */
    @Override
    public boolean isCustomized() {
        return getItems().isEmpty();
    }

    public boolean isModified() {
        if (!none || level != defaultLevel) {
            return true;
        }
        for (MakeupSecondItem item : getItems()) {
            if (((ItemBase) item).isModified()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Takes the part off and puts every item back to its preset.
     */
    public void reset() {
        none = true;
        for (MakeupSecondItem item : getItems()) {
            ((ItemBase) item).reset();
        }
        level = Math.min(defaultLevel, Math.max(0, getItems().size() - 1));
    }
}
