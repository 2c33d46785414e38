package ui;

/**
 * Told when a view that watches its own size gets a new width and height.
 */
public interface OnViewSizeChangeListener {
    void onViewSizeChanged(int width, int height);
}
