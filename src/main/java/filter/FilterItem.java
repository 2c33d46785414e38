package filter;

import com.lb.library.ObjectUtil;

/**
 * One camera filter: the engine key (fuKey), its thumbnail and name resources, and its strength
 * (value, preset and off values within 0..maxValue). Two items are equal when their keys are.
 */
public class FilterItem {

    /** The key of the filter that leaves the picture as it is. */
    public static final String ORIGIN = "origin";

    private int type;
    private int iconId;
    private int nameId;
    private String fuKey;
    private float maxValue = 1;
    private float offValue;
    private float presetValue;
    private float value;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIconId() {
        return iconId;
    }

    public int getImageResId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getNameId() {
        return nameId;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public String getKey() {
        return fuKey;
    }

    public String getFuKey() {
        return fuKey;
    }

    public void setFuKey(String fuKey) {
        this.fuKey = fuKey;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public float getOffValue() {
        return offValue;
    }

    public void setOffValue(float offValue) {
        this.offValue = offValue;
    }

    public float getPresetValue() {
        return presetValue;
    }

    public float getDefaultValue() {
        return presetValue;
    }

    public void setPresetValue(float presetValue) {
        this.presetValue = presetValue;
    }

    public float getValue() {
        return value;
    }

    public float getProgress() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /**
     * The "origin" filter, which has no strength to set.
     */
    public boolean isOriginal() {
        return ORIGIN.equals(fuKey);
    }

    public boolean isEmpty() {
        return isOriginal();
    }

    /**
     * True when the strength was moved away from the preset.
     */
    public boolean isModified() {
        return Math.abs(value - presetValue) > 0.001f;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return ObjectUtil.equals(fuKey, ((FilterItem) o).fuKey);
    }

    @Override
    public int hashCode() {
        return fuKey == null ? 0 : fuKey.hashCode();
    }
}
