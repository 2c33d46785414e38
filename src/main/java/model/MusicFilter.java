package model;

import com.lb.library.AppContext;

import bean.MusicFilterBean;

/**
 * A music filter of the camera's list: its name and icon resources, the effect bundle (the key)
 * and the sound track played with it; the "none" entry has neither.
 */
public class MusicFilter implements MusicFilterBean {

    private final int nameRes;
    private final int iconRes;
    private final String key;
    private final String path;

    public MusicFilter(int nameRes, int iconRes, String key) {
        this(nameRes, iconRes, key, null);
    }

    public MusicFilter(int nameRes, int iconRes, String key, String path) {
        this.nameRes = nameRes;
        this.iconRes = iconRes;
        this.key = key;
        this.path = path;
    }

    @Override
    public String getName() {
        return AppContext.getInstance().getContext().getString(nameRes);
    }

    @Override
    public int getIcon() {
        return iconRes;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getPath() {
        return path;
    }
}
