package editor;

import menu.MenuEntry;

/**
 * A navigation item given by its id, icon drawable and title string.
 */
public class MenuItem implements MenuEntry {
    private final int id;
    private final int icon;
    private final int title;

    public MenuItem(int id, int icon, int title) {
        this.id = id;
        this.icon = icon;
        this.title = title;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public int getIcon() {
        return icon;
    }

    @Override
    public int getTitle() {
        return title;
    }
}
