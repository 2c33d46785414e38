package popup;

import android.content.Context;

/**
 * One entry of a gallery popup menu. Items made from a string resource use that resource as
 * their id; other items (such as column counts) carry their own id and text.
 */
public class PopupItem {
    private final int id;
    private final int titleId;
    private final CharSequence title;
    private final boolean subMenu;
    private boolean checked;

    private PopupItem(int id, int titleId, CharSequence title, boolean subMenu) {
        this.id = id;
        this.titleId = titleId;
        this.title = title;
        this.subMenu = subMenu;
    }

    public static PopupItem create(int titleId) {
        return new PopupItem(titleId, titleId, null, false);
    }

    /**
     * An item whose click opens a further menu.
     */
    public static PopupItem createWithSubMenu(int titleId) {
        return new PopupItem(titleId, titleId, null, true);
    }

    public static PopupItem create(int id, CharSequence title) {
        return new PopupItem(id, 0, title, false);
    }

    public int getId() {
        return id;
    }

    public int getTitleId() {
        return titleId;
    }

    public CharSequence getTitle(Context context) {
        return title != null ? title : context.getString(titleId);
    }

    public boolean hasSubMenu() {
        return subMenu;
    }

    public boolean isChecked() {
        return checked;
    }

    public PopupItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }
}
