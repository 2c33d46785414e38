package com.prisario.photoeditor.entity;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * An aspect ratio offered by the ratio lists (crop, fit, collage, freestyle). The list is the same
 * everywhere and kept once per process, so a ratio is identified by its position: 0 is the custom
 * ratio whose width and height the user sets, 1 "free" and 2 "full" have no fixed shape (width 0:
 * a crop is free, a collage fills the available space), 3 is 1:1, then the common photo ratios.
 */
public class RatioEntity {
    private static List<RatioEntity> ratios;

    private final int position;
    private final String ratioName;
    private final int drawableId;
    private float width;
    private float height;

    public RatioEntity(int position, String ratioName, int drawableId, float width, float height) {
        this.position = position;
        this.ratioName = ratioName;
        this.drawableId = drawableId;
        this.width = width;
        this.height = height;
    }

    /**
     * The shared ratio list; the custom entry keeps the size last set on it.
     */
    public static synchronized List<RatioEntity> getRatioList(Context context) {
        if (ratios == null) {
            List<RatioEntity> list = new ArrayList<>();
            list.add(new RatioEntity(0, context.getString(R.string.p1b_ratio_custom), R.drawable.p1b_ratio_custom, 1, 1));
            list.add(new RatioEntity(1, context.getString(R.string.p1b_ratio_free), R.drawable.p1b_ratio_free, 0, 0));
            list.add(new RatioEntity(2, context.getString(R.string.p1b_ratio_full), R.drawable.p1b_ratio_full, 0, 1));
            list.add(new RatioEntity(3, "1:1", R.drawable.p1b_ratio_1_1, 1, 1));
            list.add(new RatioEntity(4, "4:5", R.drawable.p1b_ratio_4_5, 4, 5));
            list.add(new RatioEntity(5, "5:4", R.drawable.p1b_ratio_5_4, 5, 4));
            list.add(new RatioEntity(6, "3:4", R.drawable.p1b_ratio_3_4, 3, 4));
            list.add(new RatioEntity(7, "4:3", R.drawable.p1b_ratio_4_3, 4, 3));
            list.add(new RatioEntity(8, "2:3", R.drawable.p1b_ratio_2_3, 2, 3));
            list.add(new RatioEntity(9, "3:2", R.drawable.p1b_ratio_3_2, 3, 2));
            list.add(new RatioEntity(10, "9:16", R.drawable.p1b_ratio_9_16, 9, 16));
            list.add(new RatioEntity(11, "16:9", R.drawable.p1b_ratio_16_9, 16, 9));
            ratios = Collections.unmodifiableList(list);
        }
        return ratios;
    }

    /**
     * The entry at position in the shared list; an unknown position gives the 1:1 entry.
     */
    public static RatioEntity getRatioEntity(Context context, int position) {
        List<RatioEntity> list = getRatioList(context);
        return position >= 0 && position < list.size() ? list.get(position) : list.get(3);
    }

    public int getPosition() {
        return position;
    }

    public String getRatioName() {
        return ratioName;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RatioEntity && ((RatioEntity) o).position == position;
    }

    @Override
    public int hashCode() {
        return position;
    }
}
