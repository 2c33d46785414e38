package popup;

/**
 * A screen that hosts the gallery popup menus and handles their clicks.
 */
public interface PopupHost {

    interface MenuListener extends BasePopup.OnItemClickListener {
    }
}
