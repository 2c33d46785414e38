package com.prisario.photoeditor.dialog;

import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.model.download.DownloadUrls;

/**
 * The download popup of a font: its preview image and its download's progress.
 */
public class DialogFontDownload extends DialogFrameDownload {

    public static DialogFontDownload create(FontEntity font) {
        DialogFontDownload dialog = new DialogFontDownload();
        dialog.setArguments(arguments(font.getDownloadPath(), DownloadUrls.connectEditBaseUrl + font.getThumbPath()));
        return dialog;
    }
}
