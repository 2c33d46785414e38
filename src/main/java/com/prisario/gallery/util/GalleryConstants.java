package com.prisario.gallery.util;

/**
 * Gallery values that many screens read, kept in static fields. init() loads the saved column
 * counts and photo order; the setters of GallerySettings keep the fields and the saved values
 * equal.
 */
public final class GalleryConstants {
    public static final int DATA_TYPE_ALL = 0;
    public static final int DATA_TYPE_IMAGE = 1;
    public static final int DATA_TYPE_VIDEO = 2;

    public static final int DATE_VIEW_DAY = 0;
    public static final int DATE_VIEW_MONTH = 1;
    public static final int DATE_VIEW_YEAR = 2;

    /**
     * Media type shown when a screen is opened without one.
     */
    public static int defaultDataType = DATA_TYPE_ALL;
    /**
     * Media type for which the video group is left out of album lists.
     */
    public static int filterDataType = DATA_TYPE_IMAGE;

    public static int columnsSize = 4;
    public static int imageColumns = 4;
    public static int gridSpanCount = 4;
    public static int spanCount = 4;
    public static int albumViewSize = 3;
    public static int albumColumns = 3;

    /**
     * Lists run oldest first when true; the first load then scrolls to the end, where the newest
     * items are.
     */
    public static boolean ascendingOrder = false;
    public static boolean scrollToEnd = false;

    public static int defaultDateViewType = DATE_VIEW_DAY;
    public static int trashKeepDays = 30;

    private GalleryConstants() {
    }

    public static void init() {
        GallerySettings settings = GallerySettings.getInstance();
        columnsSize = settings.getColumnsSize();
        imageColumns = columnsSize;
        gridSpanCount = columnsSize;
        spanCount = columnsSize;
        albumViewSize = settings.getAlbumViewSize();
        albumColumns = albumViewSize;
        ascendingOrder = settings.isAlbumImageSortReverse();
        scrollToEnd = ascendingOrder;
    }

    /**
     * Saves the photo order (oldest first when ascending) and applies it at once.
     */
    public static void setAscendingOrder(boolean ascending) {
        GallerySettings settings = GallerySettings.getInstance();
        if (settings.isAlbumImageSortReverse() != ascending) {
            settings.toggleAlbumImageSortReverse();
        }
        ascendingOrder = ascending;
        scrollToEnd = ascending;
    }
}
