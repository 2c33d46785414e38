/*
 * Picks the text for an empty group list by the group's id: the trash and video groups each get
 * their own message, and every other group gets the photos one.
 */
package com.prisario.gallery.util;

import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.entity.GroupEntity;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Fills the empty view of a group's list with the message that fits the group.
 */
public final class GroupViewUtil {

    private GroupViewUtil() {
    }

    public static void bindEmptyView(View emptyView, GroupEntity group) {
        // Layouts without the message view are left as they are.
        TextView message = emptyView.findViewById(R.id.empty_message);
        if (message == null) {
            return;
        }
        if (group.getId() == GroupEntity.ID_TRASH) {
            message.setText(R.string.trash_empty_message);
        } else if (group.getId() == GroupEntity.ID_VIDEO) {
            message.setText(R.string.no_videos);
        } else {
            message.setText(R.string.no_photos);
        }
    }
}
