/*
 * Holds one template shape's numeric type, size, colour string and relation string, and turns that
 * string into up to four Relation objects for the left, top, right and bottom sides. Callers set
 * the relation text and then call init. The setters never parse it, so the Relation fields stay
 * stale or null until init runs. The object moves between components as a Parcelable, written and
 * read field by field in one fixed order.
 */
package com.prisario.photoeditor.view.collage.template;

import android.os.Parcel;
import android.os.Parcelable;

public class ShapeInfo implements Parcelable {

    private int type;

    private float size;

    private String color;

    /**
     * Slash-separated side entries, each made of two comma-separated integers, in
     * left/top/right/bottom order; only init reads it.
     */
    private String relation;

    private Relation leftRelation;
    private Relation topRelation;
    private Relation rightRelation;
    private Relation bottomRelation;

    public ShapeInfo() {
    }

    public Relation getBottomRelation() {
        return bottomRelation;
    }

    public String getColor() {
        return color;
    }

    public Relation getLeftRelation() {
        return leftRelation;
    }

    public String getRelation() {
        return relation;
    }

    public Relation getRightRelation() {
        return rightRelation;
    }

    public float getSize() {
        return size;
    }

    public Relation getTopRelation() {
        return topRelation;
    }

    public int getType() {
        return type;
    }

    /**
     * Parses relation into the side Relations. relation must be non-null or split throws, and each
     * entry needs two integer parts or indexing or parsing throws. Example: "1,2/3,4" gives left
     * Relation(1,2) and top Relation(3,4), while right and bottom keep their previous values.
     * Entries past the fourth match no case and are dropped.
     */
    public void init() {
        String[] split = relation.split("/");

        for (int i = 0; i < split.length; i++) {
            String[] parts = split[i].split(",");
            int relationCode = Integer.parseInt(parts[0]);
            int position = Integer.parseInt(parts[1]);
            switch (i) {
                case 0:
                    leftRelation = new Relation(relationCode, position);
                    break;
                case 1:
                    topRelation = new Relation(relationCode, position);
                    break;
                case 2:
                    rightRelation = new Relation(relationCode, position);
                    break;
                case 3:
                    bottomRelation = new Relation(relationCode, position);
                    break;
            }
        }

    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match readFromParcel and the Parcel constructor exactly, because a
        // Parcel is read back by position.
        dest.writeInt(this.type);
        dest.writeFloat(this.size);
        dest.writeString(this.relation);
        dest.writeString(this.color);
        dest.writeParcelable(this.leftRelation, flags);
        dest.writeParcelable(this.topRelation, flags);
        dest.writeParcelable(this.rightRelation, flags);
        dest.writeParcelable(this.bottomRelation, flags);
    }

    public void readFromParcel(Parcel source) {
        this.type = source.readInt();
        this.size = source.readFloat();
        this.relation = source.readString();
        this.color = source.readString();
        // Passes Relation's class loader so the Parcel can load the Relation class when
        // unmarshalling.
        this.leftRelation = source.readParcelable(Relation.class.getClassLoader());
        this.topRelation = source.readParcelable(Relation.class.getClassLoader());
        this.rightRelation = source.readParcelable(Relation.class.getClassLoader());
        this.bottomRelation = source.readParcelable(Relation.class.getClassLoader());
    }

    /**
     * Reads in the same sequence as readFromParcel; CREATOR builds new instances through this
     * constructor.
     */
    protected ShapeInfo(Parcel in) {
        this.type = in.readInt();
        this.size = in.readFloat();
        this.relation = in.readString();
        this.color = in.readString();
        this.leftRelation = in.readParcelable(Relation.class.getClassLoader());
        this.topRelation = in.readParcelable(Relation.class.getClassLoader());
        this.rightRelation = in.readParcelable(Relation.class.getClassLoader());
        this.bottomRelation = in.readParcelable(Relation.class.getClassLoader());
    }

    public static final Parcelable.Creator<ShapeInfo> CREATOR = new Parcelable.Creator<ShapeInfo>() {
        @Override
        public ShapeInfo createFromParcel(Parcel source) {
            return new ShapeInfo(source);
        }

        @Override
        public ShapeInfo[] newArray(int size) {
            return new ShapeInfo[size];
        }
    };

}
