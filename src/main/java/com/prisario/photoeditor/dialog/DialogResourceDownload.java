package com.prisario.photoeditor.dialog;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.DownloadUrls;

/**
 * The download popup of a sticker or background group: the group's preview and the progress of
 * its download, which is keyed by the group name.
 */
public class DialogResourceDownload extends DialogFrameDownload {

    public static DialogResourceDownload create(ResourceBean.GroupBean group) {
        DialogResourceDownload dialog = new DialogResourceDownload();
        dialog.setArguments(arguments(group.getGroup_name(), DownloadUrls.connectEditBaseUrl + group.getPreview_bg_url()));
        return dialog;
    }
}
