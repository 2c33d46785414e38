package com.prisario.camera.watermarks;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of watermarks in the watermark config, with its name and type; its watermarks take the
 * group name as their group key.
 */
public class WatermarkGroup {

    private final List<Watermark> watermarks = new ArrayList<>();
    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        for (Watermark watermark : watermarks) {
            watermark.setGroupKey(name);
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void addWatermark(Watermark watermark) {
        watermark.setGroupKey(name);
        watermarks.add(watermark);
    }

    public List<Watermark> getWatermarks() {
        return watermarks;
    }
}
