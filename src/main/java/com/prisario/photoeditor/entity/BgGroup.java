package com.prisario.photoeditor.entity;

import java.util.List;

/**
 * One entry of a background strip. Built-in entries (none, colours, gradients, blur, album ...)
 * have a negative resourcesIndex, an icon and a name; downloaded groups carry their GroupBean and
 * its position (0, 1, ...) as resourcesIndex.
 */
public class BgGroup {
    private final int resourcesIndex;
    private final int iconId;
    private final int nameId;
    private final ResourceBean.GroupBean groupBean;

    public BgGroup(int resourcesIndex, int iconId, int nameId) {
        this.resourcesIndex = resourcesIndex;
        this.iconId = iconId;
        this.nameId = nameId;
        this.groupBean = null;
    }

    public BgGroup(int resourcesIndex, ResourceBean.GroupBean groupBean) {
        this.resourcesIndex = resourcesIndex;
        this.iconId = 0;
        this.nameId = 0;
        this.groupBean = groupBean;
    }

    public int getResourcesIndex() {
        return resourcesIndex;
    }

    /**
     * Drawable of a built-in entry, 0 for none.
     */
    public int getIconId() {
        return iconId;
    }

    /**
     * String of a built-in entry's name.
     */
    public int getNameId() {
        return nameId;
    }

    /**
     * The downloaded group, null for built-in entries.
     */
    public ResourceBean.GroupBean getGroupBean() {
        return groupBean;
    }

    public String getGroup_name() {
        return groupBean == null ? null : groupBean.getGroup_name();
    }

    public List<ResourceBean.GroupBean.DataListBean> getDataList() {
        return groupBean == null ? null : groupBean.getDataList();
    }
}
