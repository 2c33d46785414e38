/*
 * Keeps the gallery's user settings in SharedPreferences and hands them out through one lazily
 * created singleton. No value is cached in the object: every getter and setter looks up the
 * preference file again through AppContext, reads or writes one key, and returns. Nearly all keys
 * live in the file app_sp, while the last tab index and the album list divide live in
 * image_preference. Setters use apply, so a later getter sees the new value at once while the disk
 * write happens in the background.
 */
package com.prisario.gallery.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lb.library.AppContext;

/**
 * app 配置
 */
public class GallerySettings {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * reference before the constructor has finished.
     */
    private static volatile GallerySettings instance;

    private GallerySettings() {
    }

    /**
     * The first null check skips the lock once the instance exists; the second one, inside the
     * lock, stops two threads that both saw null from each building their own object.
     */
    public static GallerySettings getInstance() {
        if (instance == null) {
            synchronized (GallerySettings.class) {
                if (instance == null) {
                    instance = new GallerySettings();
                }
            }
        }
        return instance;
    }

    public boolean isAutoPlaySlide() {
        // Looks up the app_sp file by name on every call; Android returns the same in-process
        // SharedPreferences object for a name, so all methods here share one view of the data.
        // Slideshow flags default to false when never written.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_auto_play_slide", false);
    }

    public void setAutoPlaySlide(boolean autoPlaySlide) {
        SharedPreferences preferences = AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_auto_play_slide", autoPlaySlide);
        editor.apply();
    }

    public boolean isShuffleSlide() {
        // Reader and writer must use the identical key string is_suffle_slide; changing it in only
        // one place would make saved values invisible to the other.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_suffle_slide", false);
    }

    public void setShuffleSlide(boolean shuffleSlide) {
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putBoolean("is_suffle_slide", shuffleSlide).apply();
    }

    public boolean isBottomToTopSlide() {
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_bottom_to_top_slide", false);
    }

    public void setBottomToTopSlide(boolean bottomToTopSlide) {
        SharedPreferences preferences = AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_bottom_to_top_slide", bottomToTopSlide);
        editor.apply();
    }

    public String getAutoSlideTime() {
        // Held as a string even though the setter takes an int: setAutoSlideTime(5) stores "5",
        // and a fresh install returns "8", so callers must parse the result.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getString("auto_slide_time", "8");
    }

    public void setAutoSlideTime(int time) {
        SharedPreferences preferences = AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("auto_slide_time", String.valueOf(time));
        editor.apply();
    }

    public String getSlideTime() {
        // Same string storage as the auto slide time, with "3" as the value before anything is
        // saved.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getString("slide_time", "3");
    }

    public void setSlideTime(int time) {
        SharedPreferences preferences = AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("slide_time", String.valueOf(time));
        editor.apply();
    }

    public int getSlideAnimType() {
        // Animation type 0 is returned when no type has been stored.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getInt("key_slide_anim_type", 0);
    }

    public void setSlideAnimType(int type) {
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit()
                .putInt("key_slide_anim_type", type).apply();
    }

    public boolean isDisabledFeature() {
        return false;
    }

    public boolean isReplaceCollagePathVersion() {
        // Starts false on a fresh install and stays false until setReplaceCollagePathVersion(true)
        // is called.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("key_replace_collage_path_version", false);
    }

    public void setReplaceCollagePathVersion(boolean b) {
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putBoolean("key_replace_collage_path_version", b).apply();
    }

    public boolean isHideTrash() {
        // Unlike the other hide flags, this one defaults to true, so isHideTrash reports true
        // until false is stored.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_hide_trash", true);
    }

    public void setHideTrash(boolean hideTrash) {
        SharedPreferences preferences = AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_hide_trash", hideTrash);
        editor.apply();
    }

    public boolean isHidePic() {
        // Pictures and videos each start with their hide flag false.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_hide_pic", false);
    }

    public void setHidePic(boolean hidePic) {
        SharedPreferences preferences = AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_hide_pic", hidePic);
        editor.apply();
    }

    public boolean isHideVideo() {
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_hide_video", false);
    }

    public void setHideVideo(boolean hideVideo) {
        SharedPreferences preferences = AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_hide_video", hideVideo);
        editor.apply();
    }

    public boolean isShowPicTime() {
        // Time and address display both start off.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_show_pic_time", false);
    }

    public void setShowPicTime(boolean showPicTime) {
        SharedPreferences preferences = AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_show_pic_time", showPicTime);
        editor.apply();
    }

    public boolean isShowPicAddr() {
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_show_pic_addr", false);
    }

    public void setShowPicAddr(boolean showPicAddr) {
        SharedPreferences preferences = AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_show_pic_addr", showPicAddr);
        editor.apply();
    }

    public boolean isAlbumListMode() {
        return isViewAsList();
    }

    public boolean isViewAsList() {
        // List view is the default when nothing has been stored.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("is_view_as_list", true);
    }

    public void setViewAsList(boolean viewAsList) {
        SharedPreferences preferences = AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_view_as_list", viewAsList);
        editor.apply();
    }

    public String getSearchHistory() {
        // Returns null until a history has been saved; storing null through setSearchHistory
        // removes the key, which brings the getter back to null.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getString("search_history", null);
    }

    public void setSearchHistory(String history) {
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putString("search_history", history).apply();
    }

    public int getTrashTime() {
        // 0 is returned when no trash time has been stored.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getInt("trash_time", 0);
    }

    public void setTrashTime(int trashTime) {
        SharedPreferences preferences = AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("trash_time", trashTime);
        editor.apply();
    }

    public int getLastTabIndex() {
        // Reads image_preference, not app_sp, so this value and the album list divide are kept
        // apart from the other settings; getter and setter must name the same file.
        return AppContext.getInstance().getApplication().getSharedPreferences("image_preference", Context.MODE_PRIVATE).getInt("key_last_tab_index", 0);
    }

    public void setLastTabIndex(int lastTabIndex) {
        AppContext.getInstance().getApplication().getSharedPreferences("image_preference", Context.MODE_PRIVATE).edit().putInt("key_last_tab_index", lastTabIndex).apply();
    }

    public boolean isMiuiShortcutPermission() {
        // False until the setter stores true.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("key_miui_shortcut_permission", false);
    }

    public void setMiuiShortcutPermission(boolean miuiShortcutPermission) {
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putBoolean("key_miui_shortcut_permission", miuiShortcutPermission).apply();
    }

    public int getAlbumSortType() {
        // Main albums default to sort type 0, while other albums below default to 1.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getInt("key_album_sort_type", 0);
    }

    public void setAlbumSortType(int type) {
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putInt("key_album_sort_type", type).apply();
    }

    public int getOtherAlbumSortType() {
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getInt("key_other_album_sort_type", 1);
    }

    public void setOtherAlbumSortType(int type) {
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putInt("key_other_album_sort_type", type).apply();
    }

    public boolean isOtherAlbumSortReverse() {
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("key_other_album_sort_reverse", false);
    }

    public void toggleOtherAlbumSortReverse() {
        // Toggles by reading the current flag and writing its negation; because apply updates
        // memory at once, three calls in a row give true, false, true from a false start.
        boolean b = !isOtherAlbumSortReverse();
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putBoolean("key_other_album_sort_reverse", b).apply();
    }

    public boolean isMainAlbumSortReverse() {
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("key_main_album_sort_reverse", false);
    }

    public void toggleMainAlbumSortReverse() {
        // Same read-and-negate toggle for the main album order.
        boolean b = !isMainAlbumSortReverse();
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putBoolean("key_main_album_sort_reverse", b).apply();
    }

    public boolean isAutoPlayVideo() {
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("key_auto_play_video", false);
    }

    public void setAutoPlayVideo(boolean b) {
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putBoolean("key_auto_play_video", b).apply();
    }

    public int getImageAutoColumn() {
        // 0 is both the default and the value setColumnsSize writes back whenever a column count
        // is chosen.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getInt("key_image_auto_column", 0);
    }

    public void setImageAutoColumn(int column) {
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putInt("key_image_auto_column", column).apply();
    }

    public boolean isAlbumImageTimeline() {
        // Timeline grouping inside albums is on by default.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("key_is_album_image_timeline", true);
    }

    public void setAlbumImageTimeline(boolean enable) {
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putBoolean("key_is_album_image_timeline", enable).apply();
    }

    public int getAlbumImageSortType() {
        // Images inside an album default to sort type 3.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getInt("key_album_image_sort_type", 3);
    }

    public void setAlbumImageSortType(int type) {
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putInt("key_album_image_sort_type", type).apply();
    }

    public boolean isAlbumImageSortReverse() {
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("key_album_image_sort_reverse", false);
    }

    public void toggleAlbumImageSortReverse() {
        // Same read-and-negate toggle for images inside an album.
        boolean b = !isAlbumImageSortReverse();
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putBoolean("key_album_image_sort_reverse", b).apply();
    }

    public int getColumnsSize() {
        // Four columns until setColumnsSize stores another value; GalleryConstants.columnsSize is
        // not consulted here.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getInt("columns_size", 4);
    }

    public void setColumnsSize(int size) {
        // Also writes GalleryConstants.columnsSize, so the static field and the stored value stay
        // equal whenever the count goes through this setter. It then resets the auto column value:
        // setColumnsSize(3) leaves columns_size at 3 and key_image_auto_column at 0.
        GalleryConstants.columnsSize = size;
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putInt("columns_size", size).apply();
        setImageAutoColumn(0);
    }

    public void setImageColumns(int columns) {
        GalleryConstants.imageColumns = columns;
        setColumnsSize(columns);
    }

    public void setDateViewType(int type) {
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putInt("key_date_view_type", type).apply();
    }

    public int getDateViewType() {
        // The fallback is GalleryConstants.defaultDateViewType as it stands at the time of the
        // call, not a fixed literal.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getInt("key_date_view_type", GalleryConstants.defaultDateViewType);
    }

    public boolean isVideoAlbumShowType() {
        // Defaults to true, as do the location album and SD logo flags below.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("key_video_album_show_type", true);
    }

    public void setVideoAlbumShowType(boolean showType) {
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putBoolean("key_video_album_show_type", showType).apply();
    }

    public boolean isShowLocationAlbum() {
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("key_is_show_location_album", true);
    }

    public void setShowLocationAlbum(boolean enable) {
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putBoolean("key_is_show_location_album", enable).apply();
    }

    public boolean isShowSdLogo() {
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getBoolean("key_is_show_sd_logo", true);
    }

    public void setShowSdLogo(boolean enable) {
        AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).edit().putBoolean("key_is_show_sd_logo", enable).apply();
    }

    public int getAlbumListDivide() {
        // Stored in image_preference with a default of 5.
        return AppContext.getInstance().getApplication().getSharedPreferences("image_preference", Context.MODE_PRIVATE).getInt("key_album_list_divide", 5);
    }

    public void setAlbumListDivide(int column) {
        AppContext.getInstance().getApplication().getSharedPreferences("image_preference", Context.MODE_PRIVATE).edit().putInt("key_album_list_divide", column).apply();
    }

    public int getAlbumViewSize() {
        // Defaults to 3 until setAlbumViewSize stores a value.
        return AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE).getInt("key_album_view_size", 3);
    }

    public void setAlbumViewSize(int size) {
        // Like setColumnsSize, it also writes the static GalleryConstants.albumViewSize, but it
        // leaves every other key untouched.
        GalleryConstants.albumViewSize = size;
        SharedPreferences preferences = AppContext.getInstance().getApplication().getSharedPreferences("app_sp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("key_album_view_size", size);
        editor.apply();
    }
}
