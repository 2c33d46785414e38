package shape;

/**
 * The aspect of a cell shape: width : height.
 */
public class CropRatio {
    private final float width;
    private final float height;

    public CropRatio(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }
}
