package bean;

/**
 * One music filter of the camera: a sound track paired with an effect bundle. The "none" entry has
 * no bundle and no track.
 */
public interface MusicFilterBean {

    /**
     * The name shown to the user.
     */
    String getName();

    /**
     * Drawable resource of the icon.
     */
    int getIcon();

    /**
     * Asset path of the effect bundle, or null for none.
     */
    String getKey();

    /**
     * Asset path of the sound track, or null for none.
     */
    String getPath();
}
