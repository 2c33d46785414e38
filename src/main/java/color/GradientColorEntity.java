package color;

import android.graphics.drawable.GradientDrawable;

import java.util.Arrays;

/**
 * One swatch of the editor palettes: a solid colour (colors holds that one colour) or a gradient.
 * Type 0 is a linear gradient along direction (degrees, as a gradient drawable's android:angle),
 * type 1 a radial gradient from the centre.
 */
public class GradientColorEntity {
    public static final int TYPE_LINEAR = 0;
    public static final int TYPE_RADIAL = 1;

    /**
     * The gradient orientation of each multiple of 45 degrees, from 0.
     */
    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.LEFT_RIGHT, GradientDrawable.Orientation.BL_TR,
            GradientDrawable.Orientation.BOTTOM_TOP, GradientDrawable.Orientation.BR_TL,
            GradientDrawable.Orientation.RIGHT_LEFT, GradientDrawable.Orientation.TR_BL,
            GradientDrawable.Orientation.TOP_BOTTOM, GradientDrawable.Orientation.TL_BR};

    private final int[] colors;
    private final float[] positions;
    private final int type;
    private final int direction;

    public GradientColorEntity(int color) {
        this(new int[]{color, color}, null, TYPE_LINEAR, 270);
    }

    public GradientColorEntity(int[] colors, float[] positions, int type, int direction) {
        this.colors = colors;
        this.positions = positions;
        this.type = type;
        this.direction = direction;
    }

    /**
     * The first colour; for a solid swatch, its colour.
     */
    public int getColor() {
        return colors[0];
    }

    public int[] getColors() {
        return colors;
    }

    /**
     * Stops 0..1, one per colour, or null for evenly spread colours.
     */
    public float[] getPositions() {
        return positions;
    }

    public int getType() {
        return type;
    }

    /**
     * The type as a GradientDrawable gradient type (LINEAR_GRADIENT or RADIAL_GRADIENT).
     */
    public int getGradientType() {
        return type == TYPE_RADIAL ? GradientDrawable.RADIAL_GRADIENT : GradientDrawable.LINEAR_GRADIENT;
    }

    public int getDirection() {
        return direction;
    }

    public GradientDrawable.Orientation getOrientation() {
        int angle = ((direction % 360) + 360) % 360;
        return angle % 45 == 0 ? ORIENTATIONS[angle / 45] : GradientDrawable.Orientation.TOP_BOTTOM;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GradientColorEntity)) {
            return false;
        }
        GradientColorEntity that = (GradientColorEntity) o;
        return type == that.type && direction == that.direction && Arrays.equals(colors, that.colors)
                && Arrays.equals(positions, that.positions);
    }

    @Override
    public int hashCode() {
        return 31 * (31 * Arrays.hashCode(colors) + type) + direction;
    }
}
