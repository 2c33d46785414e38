/*
 * Holds one edge constraint of a template cell, made of an integer code and a position, and
 * parcels both ints in a fixed order. LayoutInfo.init builds these from "code,position" text and
 * files each one under the edge its code belongs to.
 */
package com.prisario.photoeditor.view.collage.template;

import android.os.Parcel;
import android.os.Parcelable;

public class Relation implements Parcelable {
    /**
     * Codes 0 to 2 belong to the left edge, 3 to 5 to the top, 6 to 8 to the right and 9 to 11 to
     * the bottom. In each group, the *_TO_PARENT code alone does not make the edge adjustable in
     * LayoutInfo.
     */
    public static final int LEFT_TO_PARENT = 0;
    public static final int LEFT_TO_LEFT = 1;
    public static final int LEFT_TO_RIGHT = 2;
    public static final int TOP_TO_PARENT = 3;
    public static final int TOP_TO_TOP = 4;
    public static final int TOP_TO_BOTTOM = 5;
    public static final int RIGHT_TO_PARENT = 6;
    public static final int RIGHT_TO_RIGHT = 7;
    public static final int RIGHT_TO_LEFT = 8;
    public static final int BOTTOM_TO_PARENT = 9;
    public static final int BOTTOM_TO_BOTTOM = 10;
    public static final int BOTTOM_TO_TOP = 11;

    private int relation;
    private int position;

    /**
     * For JsonUtils, which reads a draft's template back field by field.
     */
    public Relation() {
    }

    public Relation(int relation, int position) {
        this.relation = relation;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public int getRelation() {
        return relation;
    }

    public static final Creator<Relation> CREATOR = new Creator<Relation>() {
        @Override
        public Relation createFromParcel(Parcel source) {
            return new Relation(source);
        }

        @Override
        public Relation[] newArray(int size) {
            return new Relation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in the order writeToParcel writes: code first, then position.
     */
    public void readFromParcel(Parcel source) {
        this.relation = source.readInt();
        this.position = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.relation);
        dest.writeInt(this.position);
    }

    protected Relation(Parcel in) {
        this.relation = in.readInt();
        this.position = in.readInt();
    }
}
