/*
 * Describes one collage template: how many photos it takes, the paths of its thumbnail and shape
 * assets, whether its layout may be adjusted, and its lists of layout and shape entries. Equality
 * and hashing look only at the two paths. Templates with the same thumbnail and shape paths
 * therefore count as the same one in sets, maps or list lookups, even if their amount or lists
 * differ. Like the shape entries it holds, it crosses component boundaries as a Parcelable with a
 * fixed field order.
 */
package com.prisario.photoeditor.view.collage.template;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class Template implements Parcelable {
    public Template() {
    }

    private int amount;
    private String thumbPath;
    private String shapePath;
    /**
     * Defaults to true for every instance, because field initialisers run before either
     * constructor body; only the Parcel paths or setCanAdjust overwrite it.
     */
    private boolean canAdjust = true;

    private List<LayoutInfo> layoutInfo;
    private List<ShapeInfo> shapeInfo;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Template template = (Template) o;
        // Must stay consistent with hashCode, which hashes the same two fields.
        return Objects.equals(thumbPath, template.thumbPath) && Objects.equals(shapePath, template.shapePath);
    }

    public int getAmount() {
        return amount;
    }

    public List<LayoutInfo> getLayoutInfo() {
        return layoutInfo;
    }

    public List<ShapeInfo> getShapeInfo() {
        return shapeInfo;
    }

    public String getShapePath() {
        return shapePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    @Override
    public int hashCode() {
        return Objects.hash(thumbPath, shapePath);
    }

    public boolean isCanAdjust() {
        return canAdjust;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setCanAdjust(boolean canAdjust) {
        this.canAdjust = canAdjust;
    }

    public void setLayoutInfo(List<LayoutInfo> layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    public void setShapeInfo(List<ShapeInfo> shapeInfo) {
        this.shapeInfo = shapeInfo;
    }

    public void setShapePath(String shapePath) {
        this.shapePath = shapePath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.amount);
        dest.writeString(this.thumbPath);
        dest.writeString(this.shapePath);
        // The flag goes out as one byte, 1 for true and 0 for false; both read paths treat any
        // non-zero byte as true.
        dest.writeByte(this.canAdjust ? (byte) 1 : (byte) 0);
        // Typed lists are rebuilt on read through each element class's CREATOR, so the read side
        // must name LayoutInfo and then ShapeInfo in this order.
        dest.writeTypedList(this.layoutInfo);
        dest.writeTypedList(this.shapeInfo);
    }

    public void readFromParcel(Parcel source) {
        this.amount = source.readInt();
        this.thumbPath = source.readString();
        this.shapePath = source.readString();
        this.canAdjust = source.readByte() != 0;
        this.layoutInfo = source.createTypedArrayList(LayoutInfo.CREATOR);
        this.shapeInfo = source.createTypedArrayList(ShapeInfo.CREATOR);
    }

    protected Template(Parcel in) {
        this.amount = in.readInt();
        this.thumbPath = in.readString();
        this.shapePath = in.readString();
        this.canAdjust = in.readByte() != 0;
        this.layoutInfo = in.createTypedArrayList(LayoutInfo.CREATOR);
        this.shapeInfo = in.createTypedArrayList(ShapeInfo.CREATOR);
    }

    public static final Parcelable.Creator<Template> CREATOR = new Parcelable.Creator<Template>() {
        @Override
        public Template createFromParcel(Parcel source) {
            return new Template(source);
        }

        @Override
        public Template[] newArray(int size) {
            return new Template[size];
        }
    };
}
