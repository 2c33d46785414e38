/*
 * Describes one cell of a collage template, built from three text fields, and carries it between
 * components as a Parcelable. init must be called after location and relation are set. It parses
 * location into four edge values, sorts the relation entries into per-edge Relation lists, sets a
 * flag for each edge that has a relation other than its *_TO_PARENT kind, and parses the optional
 * chain entries. Parceling writes and reads every field, parsed results included, in one fixed
 * order.
 */
package com.prisario.photoeditor.view.collage.template;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class LayoutInfo implements Parcelable {

    /**
     * The outline kind that CollageCell.moveToTop passes to CollagePathFactory.
     */
    private int type;
    /**
     * Chain lengths and positions for each edge. They are filled only from chain by init, or from
     * a parcel.
     */
    private int leftChainLength;
    private int topChainLength;
    private int rightChainLength;
    private int bottomChainLength;

    private int leftChainPosition;
    private int topChainPosition;
    private int rightChainPosition;
    private int bottomChainPosition;
    /**
     * Raw text. location is "left,top,right,bottom". relation is "code,position" entries joined by
     * "/". chain is up to four "length,position" entries joined by "/".
     */
    private String location;
    private String relation;
    private String chain;
    /**
     * Edge values parsed from location by init.
     */
    private float left;
    private float top;
    private float right;
    private float bottom;
    /**
     * Relations sorted by edge. init clears each list before refilling it, so repeated calls do
     * not duplicate entries.
     */
    private List<Relation> leftRelations = new ArrayList<>();
    private List<Relation> topRelations = new ArrayList<>();
    private List<Relation> rightRelations = new ArrayList<>();
    private List<Relation> bottomRelations = new ArrayList<>();

    /**
     * True when that edge's list holds a relation other than its *_TO_PARENT kind.
     */
    private boolean canLeftAdjust;
    private boolean canTopAdjust;
    private boolean canRightAdjust;
    private boolean canBottomAdjust;
    /**
     * Leaves all text null, so init cannot run until location and relation are set.
     */
    public LayoutInfo() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLeftChainLength() {
        return leftChainLength;
    }

    public int getTopChainLength() {
        return topChainLength;
    }

    public int getRightChainLength() {
        return rightChainLength;
    }

    public int getBottomChainLength() {
        return bottomChainLength;
    }

    public int getLeftChainPosition() {
        return leftChainPosition;
    }

    public int getTopChainPosition() {
        return topChainPosition;
    }

    public int getRightChainPosition() {
        return rightChainPosition;
    }

    public int getBottomChainPosition() {
        return bottomChainPosition;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getChain() {
        return chain;
    }

    public void setChain(String chain) {
        this.chain = chain;
    }

    public float getLeft() {
        return left;
    }

    public float getTop() {
        return top;
    }

    public float getRight() {
        return right;
    }

    public float getBottom() {
        return bottom;
    }

    public List<Relation> getLeftRelations() {
        return leftRelations;
    }

    public List<Relation> getTopRelations() {
        return topRelations;
    }

    public List<Relation> getRightRelations() {
        return rightRelations;
    }

    public List<Relation> getBottomRelations() {
        return bottomRelations;
    }

    public void init() {
        // Splitting null throws NullPointerException. Fewer than four parts, or parts that are not
        // numbers, throw from indexing or parsing. Parts after the fourth are ignored.
        String[] locations = location.split(",");
        left = Float.parseFloat(locations[0]);
        top = Float.parseFloat(locations[1]);
        right = Float.parseFloat(locations[2]);
        bottom = Float.parseFloat(locations[3]);

        leftRelations.clear();
        topRelations.clear();
        rightRelations.clear();
        bottomRelations.clear();
        // Example: "0,0/4,2/6,0/9,0" gives LEFT_TO_PARENT, TOP_TO_TOP with position 2,
        // RIGHT_TO_PARENT and BOTTOM_TO_PARENT. Each entry needs two numbers, and codes outside 0
        // to 11 match no branch and are dropped.
        String[] relations = relation.split("/");
        for (int i = 0; i < relations.length; i++) {
            String[] split = relations[i].split(",");
            int relation = Integer.parseInt(split[0]);
            int position = Integer.parseInt(split[1]);
            if (relation == Relation.LEFT_TO_PARENT || relation == Relation.LEFT_TO_LEFT || relation == Relation.LEFT_TO_RIGHT) {
                leftRelations.add(new Relation(relation, position));
            }

            if (relation == Relation.TOP_TO_PARENT || relation == Relation.TOP_TO_TOP || relation == Relation.TOP_TO_BOTTOM) {
                topRelations.add(new Relation(relation, position));
            }
            if (relation == Relation.RIGHT_TO_PARENT || relation == Relation.RIGHT_TO_RIGHT || relation == Relation.RIGHT_TO_LEFT) {
                rightRelations.add(new Relation(relation, position));
            }
            if (relation == Relation.BOTTOM_TO_PARENT || relation == Relation.BOTTOM_TO_BOTTOM || relation == Relation.BOTTOM_TO_TOP) {
                bottomRelations.add(new Relation(relation, position));
            }

        }
        // A matching entry sets the flag and stops the loop, and each entry that does not match
        // sets the flag false first. An empty list skips the loop, so the flag keeps its earlier
        // value, which is false on a fresh object.
        for (Relation relation : leftRelations) {
            if (relation.getRelation() == Relation.LEFT_TO_LEFT || relation.getRelation() == Relation.LEFT_TO_RIGHT) {
                canLeftAdjust = true;
                break;
            }
            canLeftAdjust = false;
        }
        for (Relation relation : topRelations) {
            if (relation.getRelation() == Relation.TOP_TO_TOP || relation.getRelation() == Relation.TOP_TO_BOTTOM) {
                canTopAdjust = true;
                break;
            }
            canTopAdjust = false;
        }
        for (Relation relation : rightRelations) {
            if (relation.getRelation() == Relation.RIGHT_TO_RIGHT || relation.getRelation() == Relation.RIGHT_TO_LEFT) {
                canRightAdjust = true;
                break;
            }
            canRightAdjust = false;
        }
        for (Relation relation : bottomRelations) {
            if (relation.getRelation() == Relation.BOTTOM_TO_BOTTOM || relation.getRelation() == Relation.BOTTOM_TO_TOP) {
                canBottomAdjust = true;
                break;
            }
            canBottomAdjust = false;
        }

        // TextUtils.isEmpty is true for null or empty text, so chain is optional. When it is
        // skipped, the chain fields keep their earlier values.
        if (!TextUtils.isEmpty(chain)) {
            String[] chains = chain.split("/");
            for (int i = 0; i < chains.length; i++) {
                String[] split = chains[i].split(",");
                // Entries go to the left, top, right and bottom edges in that order. A fifth or
                // later entry is split but stored nowhere.
                if (i == 0) {
                    leftChainLength = Integer.parseInt(split[0]);
                    leftChainPosition = Integer.parseInt(split[1]);
                } else if (i == 1) {
                    topChainLength = Integer.parseInt(split[0]);
                    topChainPosition = Integer.parseInt(split[1]);
                } else if (i == 2) {
                    rightChainLength = Integer.parseInt(split[0]);
                    rightChainPosition = Integer.parseInt(split[1]);
                } else if (i == 3) {
                    bottomChainLength = Integer.parseInt(split[0]);
                    bottomChainPosition = Integer.parseInt(split[1]);
                }
            }
            // Two entries mean the same chain on opposite sides. Example: "3,1/2,0" gives left and
            // right length 3 with position 1, and top and bottom length 2 with position 0. With
            // one or three entries, the missing edges keep their earlier values.
            if (chains.length == 2) {
                rightChainLength = leftChainLength;
                rightChainPosition = leftChainPosition;
                bottomChainLength = topChainLength;
                bottomChainPosition = topChainPosition;
            }
        }

    }

    public boolean isCanLeftAdjust() {
        return canLeftAdjust;
    }

    public boolean isCanTopAdjust() {
        return canTopAdjust;
    }

    public boolean isCanRightAdjust() {
        return canRightAdjust;
    }

    public boolean isCanBottomAdjust() {
        return canBottomAdjust;
    }

    /**
     * Framework hook that builds an instance from a parcel through the protected constructor.
     */
    public static final Parcelable.Creator<LayoutInfo> CREATOR = new Parcelable.Creator<LayoutInfo>() {
        @Override
        public LayoutInfo createFromParcel(Parcel source) {
            return new LayoutInfo(source);
        }

        @Override
        public LayoutInfo[] newArray(int size) {
            return new LayoutInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Changing one side without the other shifts
     * every later field. The lists are replaced by new ones.
     */
    public void readFromParcel(Parcel source) {
        this.type = source.readInt();
        this.leftChainLength = source.readInt();
        this.topChainLength = source.readInt();
        this.rightChainLength = source.readInt();
        this.bottomChainLength = source.readInt();
        this.leftChainPosition = source.readInt();
        this.topChainPosition = source.readInt();
        this.rightChainPosition = source.readInt();
        this.bottomChainPosition = source.readInt();
        this.location = source.readString();
        this.relation = source.readString();
        this.chain = source.readString();
        this.left = source.readFloat();
        this.top = source.readFloat();
        this.right = source.readFloat();
        this.bottom = source.readFloat();
        this.leftRelations = source.createTypedArrayList(Relation.CREATOR);
        this.topRelations = source.createTypedArrayList(Relation.CREATOR);
        this.rightRelations = source.createTypedArrayList(Relation.CREATOR);
        this.bottomRelations = source.createTypedArrayList(Relation.CREATOR);
        // Booleans travel as one byte each, with nonzero meaning true.
        this.canLeftAdjust = source.readByte() != 0;
        this.canTopAdjust = source.readByte() != 0;
        this.canRightAdjust = source.readByte() != 0;
        this.canBottomAdjust = source.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeInt(this.leftChainLength);
        dest.writeInt(this.topChainLength);
        dest.writeInt(this.rightChainLength);
        dest.writeInt(this.bottomChainLength);
        dest.writeInt(this.leftChainPosition);
        dest.writeInt(this.topChainPosition);
        dest.writeInt(this.rightChainPosition);
        dest.writeInt(this.bottomChainPosition);
        dest.writeString(this.location);
        dest.writeString(this.relation);
        dest.writeString(this.chain);
        dest.writeFloat(this.left);
        dest.writeFloat(this.top);
        dest.writeFloat(this.right);
        dest.writeFloat(this.bottom);
        dest.writeTypedList(this.leftRelations);
        dest.writeTypedList(this.topRelations);
        dest.writeTypedList(this.rightRelations);
        dest.writeTypedList(this.bottomRelations);
        dest.writeByte(this.canLeftAdjust ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canTopAdjust ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canRightAdjust ? (byte) 1 : (byte) 0);
        dest.writeByte(this.canBottomAdjust ? (byte) 1 : (byte) 0);
    }

    /**
     * Same order as readFromParcel; CREATOR uses this constructor.
     */
    protected LayoutInfo(Parcel in) {
        this.type = in.readInt();
        this.leftChainLength = in.readInt();
        this.topChainLength = in.readInt();
        this.rightChainLength = in.readInt();
        this.bottomChainLength = in.readInt();
        this.leftChainPosition = in.readInt();
        this.topChainPosition = in.readInt();
        this.rightChainPosition = in.readInt();
        this.bottomChainPosition = in.readInt();
        this.location = in.readString();
        this.relation = in.readString();
        this.chain = in.readString();
        this.left = in.readFloat();
        this.top = in.readFloat();
        this.right = in.readFloat();
        this.bottom = in.readFloat();
        this.leftRelations = in.createTypedArrayList(Relation.CREATOR);
        this.topRelations = in.createTypedArrayList(Relation.CREATOR);
        this.rightRelations = in.createTypedArrayList(Relation.CREATOR);
        this.bottomRelations = in.createTypedArrayList(Relation.CREATOR);
        this.canLeftAdjust = in.readByte() != 0;
        this.canTopAdjust = in.readByte() != 0;
        this.canRightAdjust = in.readByte() != 0;
        this.canBottomAdjust = in.readByte() != 0;
    }
}
