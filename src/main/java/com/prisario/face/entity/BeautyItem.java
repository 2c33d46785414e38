/*
 * Holds one adjustable beauty setting: icon and name resource ids, a string key, a type, and a
 * float value with its off, preset, min and max levels. Identity rests on the key alone, so two
 * items with the same key are equal in sets and maps whatever their values. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them, so the two must change together.
 */
package com.prisario.face.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.lb.library.ObjectUtil;

import utils.FloatUtil;

public class BeautyItem implements Parcelable {
    /**
     * Rebuilds items through the protected Parcel constructor; newArray only allocates, so every
     * slot of the returned array starts null.
     */
    public static final Creator<BeautyItem> CREATOR = new Creator<BeautyItem>() {
        @Override
        public BeautyItem createFromParcel(Parcel in) {
            return new BeautyItem(in);
        }

        @Override
        public BeautyItem[] newArray(int size) {
            return new BeautyItem[size];
        }
    };
    private int iconId;
    private int nameId;
    //FU中美颜Param对应的key
    private String fuKey;
    private float value;
    private float offValue;
    private float presetValue;
    // value的min值
    private float minValue;
    // value的max值
    private float maxValue;
    private int type;

    /**
     * Only the range is set here; value, offValue and presetValue start at 0, which equals
     * minValue until a setter changes them.
     */
    public BeautyItem() {
        minValue = 0;
        maxValue = 1;
    }

    /**
     * Reads three ints, one string, then five floats, mirroring writeToParcel; reordering either
     * side would shift every later field into the wrong slot.
     */
    protected BeautyItem(Parcel in) {
        type = in.readInt();
        iconId = in.readInt();
        nameId = in.readInt();
        fuKey = in.readString();
        value = in.readFloat();
        offValue = in.readFloat();
        presetValue = in.readFloat();
        minValue = in.readFloat();
        maxValue = in.readFloat();
    }

    public String getFuKey() {
        return fuKey;
    }

    public int getIconId() {
        return iconId;
    }

    /**
     * Only fuKey is compared; type, icon, name and all five floats play no part, so an item with a
     * changed value still equals its older copy.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        BeautyItem item = (BeautyItem) o;
        return ObjectUtil.equals(fuKey, item.fuKey);
    }

    public float getMaxValue() {
        return maxValue;
    }

    /**
     * Kept in step with equals: hashes fuKey alone and uses 0 for a null key, so equal items
     * always share a hash.
     */
    @Override
    public int hashCode() {
        if (fuKey != null) {
            return fuKey.hashCode();
        }
        return 0;
    }

    public float getMinValue() {
        return minValue;
    }

    public int getNameId() {
        return nameId;
    }

    public float getOffValue() {
        return offValue;
    }

    public float getPresetValue() {
        return presetValue;
    }

    public int getType() {
        return type;
    }

    public float getValue() {
        return value;
    }

    /**
     * The comparison goes through FloatUtil.isDifferent, not the != operator.
     */
    public boolean isValueDifferentFromOff() {
        return FloatUtil.isDifferent(value, offValue);
    }

    /**
     * Same check as isValueDifferentFromOff, but against presetValue, so it shows whether the user
     * moved away from the preset level.
     */
    public boolean isValueDifferentFromPreset() {
        return FloatUtil.isDifferent(value, presetValue);
    }

    public void setFuKey(String fuKey) {
        this.fuKey = fuKey;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setNameId(int nameId) {
        this.nameId = nameId;
    }

    public void setOffValue(float offValue) {
        this.offValue = offValue;
    }

    public void setPresetValue(float presetValue) {
        this.presetValue = presetValue;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Stores the value as given; it is not clamped to minValue..maxValue here, so callers must
     * keep it in range.
     */
    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "BeautyItem{" +
                "mType=" + type +
                ", mIconId=" + iconId +
                ", mNameId=" + nameId +
                ", mFUKey='" + fuKey + '\'' +
                ", mValue=" + value +
                ", mOffValue=" + offValue +
                ", mPresetValue=" + presetValue +
                ", mMinValue=" + minValue +
                ", mMaxValue=" + maxValue +
                '}';
    }

    /**
     * Returns 0 because the parcel holds only ints, floats and a string, no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Write order is type, iconId, nameId, fuKey, value, offValue, presetValue, minValue,
     * maxValue; the Parcel constructor depends on it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(iconId);
        dest.writeInt(nameId);
        dest.writeString(fuKey);
        dest.writeFloat(value);
        dest.writeFloat(offValue);
        dest.writeFloat(presetValue);
        dest.writeFloat(minValue);
        dest.writeFloat(maxValue);
    }
}
