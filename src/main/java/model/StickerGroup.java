package model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;

/**
 * A tab of camera stickers. Its name is also its key (tag); the groups the app builds itself,
 * "My" (stickers downloaded before) and "Custom" (made from the user's pictures), show a
 * translated name and an icon.
 */
public class StickerGroup {

    public static final String TAG_MY = "My";
    public static final String TAG_CUSTOM = "Custom";

    private String name;
    private List items = new ArrayList();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTag() {
        return name;
    }

    public String getKey() {
        return name;
    }

    public String getName(Context context) {
        if (TAG_MY.equals(name)) {
            return context.getString(R.string.sticker_group_my);
        } else if (TAG_CUSTOM.equals(name)) {
            return context.getString(R.string.sticker_group_custom);
        }
        return name;
    }

    public Drawable getIcon(Context context) {
        if (TAG_MY.equals(name)) {
            return ContextCompat.getDrawable(context, R.drawable.vector_sticker_history);
        } else if (TAG_CUSTOM.equals(name)) {
            return ContextCompat.getDrawable(context, R.drawable.vector_sticker_custom);
        }
        return null;
    }

    /**
     * The stickers (StickerItem); may hold a null entry standing for the removal button.
     */
    public List getItems() {
        return items;
    }

    public List getStickers() {
        return items;
    }

    public void setItems(List items) {
        this.items = items == null ? new ArrayList() : items;
    }
}
