package com.prisario.gallery.adapter;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageGroupEntity;

import java.util.List;

import picker.PictureSelector;

/**
 * The timeline of one group: date headers followed by their photos and videos.
 */
public class ImageTimelineAdapter extends BaseImageAdapter {
    private final GroupEntity mGroup;

    public ImageTimelineAdapter(BaseActivity activity, GroupEntity group) {
        super(activity, new PictureSelector());
        this.mGroup = group;
    }

    public GroupEntity getGroup() {
        return mGroup;
    }

    public void setData(List<ImageGroupEntity> groups) {
        setGroups(groups);
    }

    /**
     * Cells are sized from the column count, so every cell is laid out again.
     */
    public void notifyColumnsChanged() {
        notifyDataSetChanged();
    }

    public void notifySelectChanged() {
        refreshSelectState();
    }
}
