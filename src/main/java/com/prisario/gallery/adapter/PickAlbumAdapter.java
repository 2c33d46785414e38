/*
 * Shows album cards and turns taps and long presses into navigation or album actions. A tap opens
 * the trash screen for the trash group, or the preview of a group's images from the first one. A
 * long press on a folder album shows a two-item popup. Adding pictures opens the picker with the
 * type found by getDataType. Hiding writes the flag to the database on a background thread, then
 * on the UI thread shows a toast and posts a DataChangeEvent so listening pages reload.
 */
package com.prisario.gallery.adapter;

import android.view.View;

import com.lb.library.AppStateNotifier;
import com.prisario.gallery.activity.AddSelectPictureActivity;
import com.prisario.gallery.activity.PhotoPreviewActivity;
import com.prisario.gallery.activity.TrashActivity;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.entity.GroupEntity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.GalleryConstants;

import java.util.ArrayList;
import java.util.List;

import bus.EventBus;
import database.MediaDatabase;
import events.DataChangeEvent;
import executor.BackgroundExecutor;
import photo.selfie.camera.makeup.beauty.R;
import popup.BasePopup;
import popup.PopupItem;

/**
 * Albums to look through: a tap opens the album's items in the preview, or the trash screen for
 * the trash. A long press on a folder album offers to add pictures to it or to hide it.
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
        // Tested before the emptiness check, so the trash opens even when it holds nothing.
        if (group.getId() == GroupEntity.ID_TRASH) {
            TrashActivity.openTrash(mActivity);
        } else if (!group.getImages().isEmpty()) {
            PhotoPreviewActivity.openPreviewActivity(mActivity, group.getImages(), 0, group.getBucketName(), false);
        }
    }

    @Override
    protected boolean onAlbumLongClick(final GroupEntity group, View view) {
        // Returning false leaves the long press unconsumed for every group that is not a folder
        // album.
        if (group.getId() != GroupEntity.ID_ALBUM) {
            return false;
        }
        final List<PopupItem> items = new ArrayList<>(2);
        items.add(PopupItem.create(R.string.j25_add_pictures));
        items.add(PopupItem.create(R.string.j25_hide_album));
        // Any item other than the add entry hides the album.
        new BasePopup(mActivity, (item, anchor) -> {
            if (item.getTitleId() == R.string.j25_add_pictures) {
                AddSelectPictureActivity.open(mActivity, group, getDataType(group));
            } else {
                hideAlbum(group);
            }
        }) {
            @Override
            protected List<PopupItem> getItems() {
                return items;
            }
        }.show(view);
        return true;
    }

    /**
     * An album of videos is filled with videos, any other with photos.
     */
    static int getDataType(GroupEntity group) {
        // Any photo makes it a photo album. A group of [video, photo] returns the image type at
        // the second item, [video, video] returns the video type, and an empty group returns the
        // image type.
        for (ImageEntity entity : group.getImages()) {
            if (entity.isImage()) {
                return GalleryConstants.DATA_TYPE_IMAGE;
            }
        }
        return group.getImages().isEmpty() ? GalleryConstants.DATA_TYPE_IMAGE : GalleryConstants.DATA_TYPE_VIDEO;
    }

    private void hideAlbum(final GroupEntity group) {
        BackgroundExecutor.getExecutor().execute(() -> {
            MediaDatabase.getInstance().setAlbumHidden(group.getAlbumPath(), true);
            mActivity.runOnUiThread(() -> {
                AppStateNotifier.showToast(mActivity, R.string.j25_album_hidden);
                EventBus.getInstance().post(new DataChangeEvent());
            });
        });
    }
}
