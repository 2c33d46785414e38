/*
 * These constants copy the styleable array and attribute indices for the button that shows
 * download progress from R.styleable. Each index is a position in ButtonProgressView, valid only
 * in the TypedArray read with that array.
 */
package resource;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Styleable array and attribute indices of the button with a download progress bar.
 */
public abstract class StyleableAttrs {
    /**
     * Pass this to obtainStyledAttributes and read the radius, colour, text and size attributes
     * through the indices below.
     */
    public static final int[] ButtonProgressView = R.styleable.ButtonProgressView;
    public static final int ButtonProgressView_radius = R.styleable.ButtonProgressView_radius;
    public static final int ButtonProgressView_defaultBackgroundColor = R.styleable.ButtonProgressView_defaultBackgroundColor;
    public static final int ButtonProgressView_loadingBackgroundColor = R.styleable.ButtonProgressView_loadingBackgroundColor;
    public static final int ButtonProgressView_defaultTextColor = R.styleable.ButtonProgressView_defaultTextColor;
    public static final int ButtonProgressView_loadingTextColor = R.styleable.ButtonProgressView_loadingTextColor;
    public static final int ButtonProgressView_defaultText = R.styleable.ButtonProgressView_defaultText;
    public static final int ButtonProgressView_loadedText = R.styleable.ButtonProgressView_loadedText;
    public static final int ButtonProgressView_textSize = R.styleable.ButtonProgressView_textSize;
}
