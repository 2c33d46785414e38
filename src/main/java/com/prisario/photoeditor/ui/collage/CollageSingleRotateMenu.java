/*
 * Keeps the pending turn as a count of quarter turns plus a free angle, and writes their sum to
 * the selected cell on each change. Zoom scales the cell's photo directly. keep and discard end
 * the session through the cell's release or reset. Each step redraws the collage view, and with no
 * selected cell every action is skipped.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.PointF;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.base.RotateMenu;
import com.prisario.photoeditor.view.collage.CollageLayout;
import com.prisario.photoeditor.view.collage.CollageView;

/**
 * Turns the photo of the selected collage cell in 90 degree steps and by a free angle, and zooms
 * it. Zooming applies at once; the turn stays pending until done.
 */
public class CollageSingleRotateMenu extends RotateMenu {
    private final CollageActivity activity;
    private final CollageView collageView;
    private int quarterTurns;
    private float angle;

    public CollageSingleRotateMenu(CollageActivity activity, CollageView collageView) {
        super(activity, false);
        this.activity = activity;
        this.collageView = collageView;
    }

    private void applyRotation() {
        CollageLayout layout = collageView.getCurrentLayout();
        if (layout != null) {
            // Total turn in degrees: for example, two quarter turns and a free angle of 15 give
            // 195.
            layout.setRatio(quarterTurns * 90 + angle);
            collageView.invalidate();
        }
    }

    @Override
    public void show() {
        // Each opening starts from no turn, whatever the last session left.
        quarterTurns = 0;
        angle = 0;
        super.show();
    }

    @Override
    protected void setAngle(float degrees) {
        angle = degrees;
        applyRotation();
    }

    @Override
    protected void rotate90() {
        // Counts 0, 1, 2, 3 and back to 0, so four taps return to the start.
        quarterTurns = (quarterTurns + 1) % 4;
        applyRotation();
    }

    @Override
    protected void zoom(boolean in) {
        CollageLayout layout = collageView.getCurrentLayout();
        if (layout != null) {
            PointF center = layout.getCenter();
            // The cell's rotate(factor, x, y) scales its photo about the point.
            layout.rotate(in ? 1.1f : 0.9f, center.x, center.y);
            collageView.invalidate();
        }
    }

    @Override
    protected void keep() {
        CollageLayout layout = collageView.getCurrentLayout();
        if (layout != null) {
            layout.release();
            collageView.invalidate();
        }
    }

    @Override
    protected void discard() {
        CollageLayout layout = collageView.getCurrentLayout();
        if (layout != null) {
            layout.reset();
            collageView.invalidate();
        }
    }

    @Override
    protected void close() {
        activity.hideMenu();
    }
}
