/*
 * These constants copy the custom views' styleable arrays from R.styleable. Each int index is a
 * position inside its own array, to be used with the TypedArray that obtainStyledAttributes
 * returns for that array.
 */
package res;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Styleable arrays and their attribute indices for the custom views.
 */
public abstract class Styleable {
    /**
     * Pass this array to obtainStyledAttributes and read the result with the two
     * ColorAdjustButton_ indices.
     */
    public static final int[] ColorAdjustButton = R.styleable.ColorAdjustButton;
    public static final int ColorAdjustButton_checked = R.styleable.ColorAdjustButton_checked;
    public static final int ColorAdjustButton_colorType = R.styleable.ColorAdjustButton_colorType;
    /**
     * The four corner indices and the plain radius index all point into this array only.
     */
    public static final int[] CornerFrameLayout = R.styleable.CornerFrameLayout;
    public static final int CornerFrameLayout_radius = R.styleable.CornerFrameLayout_radius;
    public static final int CornerFrameLayout_radiusBottomLeft = R.styleable.CornerFrameLayout_radiusBottomLeft;
    public static final int CornerFrameLayout_radiusBottomRight = R.styleable.CornerFrameLayout_radiusBottomRight;
    public static final int CornerFrameLayout_radiusTopLeft = R.styleable.CornerFrameLayout_radiusTopLeft;
    public static final int CornerFrameLayout_radiusTopRight = R.styleable.CornerFrameLayout_radiusTopRight;
    /**
     * No index constants are given for this array.
     */
    public static final int[] DownloadProgressView = R.styleable.DownloadProgressView;
    /**
     * SquareCornerFrameLayout_squareMode and SquareFrameLayout_squareMode share an attribute name
     * but index different arrays, so neither can be used with the other's TypedArray.
     */
    public static final int[] SquareCornerFrameLayout = R.styleable.SquareCornerFrameLayout;
    public static final int SquareCornerFrameLayout_squareMode = R.styleable.SquareCornerFrameLayout_squareMode;
    public static final int SquareCornerFrameLayout_squareRatio = R.styleable.SquareCornerFrameLayout_squareRatio;
    public static final int[] SquareFrameLayout = R.styleable.SquareFrameLayout;
    public static final int SquareFrameLayout_squareMode = R.styleable.SquareFrameLayout_squareMode;
    public static final int SquareFrameLayout_squareRatio = R.styleable.SquareFrameLayout_squareRatio;
    public static final int[] SquareImageView = R.styleable.SquareImageView;
    public static final int SquareImageView_squareMode = R.styleable.SquareImageView_squareMode;
    public static final int SquareImageView_squareRatio = R.styleable.SquareImageView_squareRatio;
    public static final int[] SquareRelativeLayout = R.styleable.SquareRelativeLayout;
    public static final int SquareRelativeLayout_squareMode = R.styleable.SquareRelativeLayout_squareMode;
    public static final int SquareRelativeLayout_squareRatio = R.styleable.SquareRelativeLayout_squareRatio;
}
