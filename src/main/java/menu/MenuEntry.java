package menu;

/**
 * One item of an editor's bottom navigation: an id that the screen switches on, an icon and a
 * title (resource ids).
 */
public interface MenuEntry {
    int getId();

    int getIcon();

    int getTitle();
}
