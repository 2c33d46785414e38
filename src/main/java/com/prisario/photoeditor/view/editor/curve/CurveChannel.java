/*
 * Holds the control points of one tone-curve channel and turns them into a 256-entry lookup table
 * mapping each input level to an output level. A new channel starts with the two points (0,0) and
 * (255,255), and its table is built straight away. After the points are changed, call
 * updateLookupTable so the table matches them. The table array is filled in place, so callers
 * holding it see the new values.
 */
package com.prisario.photoeditor.view.editor.curve;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class CurveChannel {

    /**
     * Picks the display colour in the constructor; RGB gets an off-white, while R, G and B get
     * opaque pure red, green and blue.
     */
    private ColorChannel channel;
    private int color;
    private List points;
    private float[] lookupTable;
    private Path path;
    private CurveSpline spline;

    public CurveChannel(ColorChannel channel) {
        this.channel = channel;

        lookupTable = new float[256];
        points = new ArrayList();

        switch (channel) {
            case RGB:
                color = 0xffebe9e5;
                break;
            case R:
                color = 0xffff0000;
                break;
            case G:
                color = 0xff00ff00;
                break;
            case B:
                color = 0xff0000ff;
                break;
        }

        path = new Path();
        spline = new CurveSpline();
        reset();
        updateLookupTable();
    }

    public List getPoints() {
        return this.points;
    }

    public int getColor() {
        return this.color;
    }

    public float[] getLookupTable() {
        return this.lookupTable;
    }

    public Path getPath() {
        return this.path;
    }

    /**
     * True only for exactly two points at (0,0) and (255,255), so a curve with an extra point
     * lying on the diagonal still reports false.
     */
    public boolean isIdentity() {
        return points.size() == 2
                && ((AdjustDot) points.get(0)).getPixelX() == 0
                && ((AdjustDot) points.get(0)).getPixelY() == 0
                && ((AdjustDot) points.get(1)).getPixelX() == 255
                && ((AdjustDot) points.get(1)).getPixelY() == 255;
    }

    public void reset() {
        points.clear();
        points.add(new AdjustDot(0, 0));
        points.add(new AdjustDot(255, 255));
    }

    /**
     * Copies the points into the spline on every call, then samples it at each level from 1 to
     * 254. It clamps the result to 0..255 and truncates it, so 127.8 becomes 127. Levels 0 and 255
     * take the first and last point's y directly. With the default points, every entry i ends up
     * as i.
     */
    public void updateLookupTable() {
        spline.pointCount = 0;
        for (AdjustDot point : (List<AdjustDot>) points) {
            spline.points[spline.pointCount][0] = point.getPixelX();
            spline.points[spline.pointCount][1] = point.getPixelY();
            spline.pointCount++;
        }
        for (int i = 0; i < lookupTable.length; i++) {
            if (i == 0) {
                lookupTable[i] = ((AdjustDot) points.get(0)).getPixelY();
            } else if (i == 255) {
                lookupTable[i] = ((AdjustDot) points.get(points.size() - 1)).getPixelY();
            } else if (spline.interpolate(i) < 0) {
                lookupTable[i] = 0;
            } else if (spline.interpolate(i) > 255) {
                lookupTable[i] = 255;
            } else {
                lookupTable[i] = (int) spline.interpolate(i);
            }
        }
    }
}
