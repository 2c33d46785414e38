package com.prisario.gallery.adapter;

import com.prisario.gallery.activity.AddSelectPictureActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The albums page of the picker: a tap opens the album's pictures in the picker.
 */
public class SelectAlbumAdapter extends BaseAlbumAdapter {
    private final AddSelectPictureActivity mPicker;
    private final List<ImageEntity> mAllImages = new ArrayList<>();

    /**
     * The albums come from GroupLoader for the given data type, through setGroups.
     */
    public SelectAlbumAdapter(AddSelectPictureActivity activity, int dataType) {
        super(activity);
        this.mPicker = activity;
    }

    public void setGroups(List<GroupEntity> groups) {
        Set<ImageEntity> all = new LinkedHashSet<>();
        if (groups != null) {
            for (GroupEntity group : groups) {
                all.addAll(group.getImages());
            }
        }
        mAllImages.clear();
        mAllImages.addAll(all);
        setGroupList(groups);
    }

    /**
     * Every item of the listed albums, once each (a video is in its album and the video group).
     */
    public List<ImageEntity> getAllImages() {
        return mAllImages;
    }

    @Override
    protected void onAlbumClick(GroupEntity group) {
        mPicker.openAlbum(group);
    }
}
