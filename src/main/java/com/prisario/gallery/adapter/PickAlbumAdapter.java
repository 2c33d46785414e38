package com.prisario.gallery.adapter;

import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;

import java.util.List;

/**
 * Albums to look through: a tap opens the album's items in the preview.
 */
public class PickAlbumAdapter extends BaseAlbumAdapter {

    public PickAlbumAdapter(BaseActivity activity) {
        super(activity);
    }

    public void setData(List<GroupEntity> groups) {
        setGroupList(groups);
    }

    @Override
    protected void onAlbumClick(GroupEntity group) {
        if (!group.getImages().isEmpty()) {
            PhotoPreviewActivity.openPreviewActivity(mActivity, group.getImages(), 0, null, false);
        }
    }
}
