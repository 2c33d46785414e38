/*
 * These constants copy string ids from R.string for editor messages and labels, to be read through
 * Context.getString so they follow the device language. Several names are camelCase forms of their
 * resources, such as alternatePenSize for alternate_pen_size and networkUnavailable for
 * network_unavailable.
 */
package resources;

import photo.selfie.camera.makeup.beauty.R;

/**
 * String ids of the editor messages and labels.
 */
public abstract class StringIds {
    /**
     * alternatePenSize and penSize are two different strings, alternate_pen_size and pen_size.
     */
    public static final int alternatePenSize = R.string.alternate_pen_size;
    public static final int classic = R.string.classic;
    public static final int colours = R.string.colours;
    public static final int defaultGroupName = R.string.default_group_name;
    public static final int deleteLastPhotoTip = R.string.delete_last_photo_tip;
    public static final int eraser = R.string.eraser;
    public static final int gl_tip = R.string.gl_tip;
    public static final int happy = R.string.happy;
    public static final int honey = R.string.honey;
    public static final int low_storage = R.string.low_storage;
    /**
     * The mosaic_ strings are separate resources from classic, colours, happy, honey, patterns and
     * text, so changing one does not change its plainly named partner.
     */
    public static final int mosaic_classic = R.string.mosaic_classic;
    public static final int mosaic_colours = R.string.mosaic_colours;
    public static final int mosaic_happy = R.string.mosaic_happy;
    public static final int mosaic_honey = R.string.mosaic_honey;
    public static final int mosaic_patterns = R.string.mosaic_patterns;
    public static final int mosaic_text = R.string.mosaic_text;
    /**
     * network_error and networkUnavailable name different strings.
     */
    public static final int network_error = R.string.network_error;
    public static final int networkUnavailable = R.string.network_unavailable;
    public static final int none = R.string.none;
    public static final int not_delete_one_photo = R.string.not_delete_one_photo;
    public static final int opacity = R.string.opacity;
    public static final int patterns = R.string.patterns;
    public static final int penSize = R.string.pen_size;
    public static final int photo_most_tips = R.string.photo_most_tips;
    /**
     * photoNotFound is photo_not_found, and selectLimitTip below is select_limit_tip.
     */
    public static final int photoNotFound = R.string.photo_not_found;
    public static final int reshape = R.string.reshape;
    public static final int selectLimitTip = R.string.select_limit_tip;
    public static final int size = R.string.size;
    public static final int storage_unavailable = R.string.storage_unavailable;
    public static final int text = R.string.text;
}
