package app.layout.model;

import android.text.TextUtils;

import java.util.Objects;

import photo.editor.support.StoragePaths;

/**
 * One mirror layout read from the mirror config: how many copies of the image it shows (number),
 * their orientation and rotation, how each of the up to four copies is flipped (one..four), and
 * the asset images for its thumbnail and overlay. Type 0 is the "no mirror" entry.
 */
public class MirrorParams {

    private int type;
    private String name;
    private int number;
    private int orientation;
    private float rotate;
    private int one;
    private int two;
    private int three;
    private int four;
    private String thumbPath;
    private String overPath;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImageNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public float getRotateDegree() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public int getOneImageType() {
        return one;
    }

    public void setOne(int one) {
        this.one = one;
    }

    public int getTwoImageType() {
        return two;
    }

    public void setTwo(int two) {
        this.two = two;
    }

    public int getThreeImageType() {
        return three;
    }

    public void setThree(int three) {
        this.three = three;
    }

    public int getFourImageType() {
        return four;
    }

    public void setFour(int four) {
        this.four = four;
    }

    /**
     * The thumbnail as a loadable asset URI, or null when the layout has none.
     */
    public String getThumbPath() {
        return TextUtils.isEmpty(thumbPath) ? null : StoragePaths.assetPathPrefix + thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    /**
     * The overlay image drawn over the mirrored copies as a loadable asset URI, or null when the
     * layout has none.
     */
    public String getImagePath() {
        return TextUtils.isEmpty(overPath) ? null : StoragePaths.assetPathPrefix + overPath;
    }

    public void setOverPath(String overPath) {
        this.overPath = overPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MirrorParams)) {
            return false;
        }
        MirrorParams other = (MirrorParams) o;
        return type == other.type && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name);
    }
}
