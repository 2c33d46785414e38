package com.lfj.draw;

/**
 * Settings of a {@link DrawView}: the pen width, which follows a progress value linearly from the
 * minimum width (progress 0) to the maximum (max progress), and whether and how far two fingers
 * may zoom (relative to the fitted image) and move the picture. Widths are screen pixels.
 */
public class DrawConfigure {

    private float minScale = 1;
    private float maxScale = 1;
    private int maxProgress = 100;
    private int progress = 50;
    private float minPenSize = 4;
    private float maxPenSize = 60;
    private boolean scaleEnabled;
    private boolean moveEnabled;

    public DrawConfigure setMinScale(float minScale) {
        this.minScale = minScale;
        return this;
    }

    public DrawConfigure setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        return this;
    }

    public DrawConfigure setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        return this;
    }

    public DrawConfigure setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public DrawConfigure setMinPenSize(float minPenSize) {
        this.minPenSize = minPenSize;
        return this;
    }

    public DrawConfigure setMinPaintWidth(float minPaintWidth) {
        return setMinPenSize(minPaintWidth);
    }

    public DrawConfigure setMaxPenSize(float maxPenSize) {
        this.maxPenSize = maxPenSize;
        return this;
    }

    public DrawConfigure setMaxPaintWidth(float maxPaintWidth) {
        return setMaxPenSize(maxPaintWidth);
    }

    public DrawConfigure setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
        return this;
    }

    public DrawConfigure setMoveEnabled(boolean moveEnabled) {
        this.moveEnabled = moveEnabled;
        return this;
    }

    public DrawConfigure setTranslateEnabled(boolean translateEnabled) {
        return setMoveEnabled(translateEnabled);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Example: 12 px to 180 px over progress 0..100 gives 96 px at progress 50.
     */
    public float getPenSize() {
        float fraction = maxProgress <= 0 ? 0 : Math.max(0, Math.min(1, (float) progress / maxProgress));
        return minPenSize + (maxPenSize - minPenSize) * fraction;
    }

    public float getPaintWidth() {
        return getPenSize();
    }

    float getMinScale() {
        return minScale;
    }

    float getMaxScale() {
        return maxScale;
    }

    boolean isScaleEnabled() {
        return scaleEnabled;
    }

    boolean isMoveEnabled() {
        return moveEnabled;
    }
}
