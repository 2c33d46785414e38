/*
 * Reacts to every successful download. For keys with the sticker prefix, it posts a
 * StickerDownloadedEvent on the default EventBus and tells RenderHelper the sticker is ready.
 * Failed codes and non-sticker keys are ignored, and so are start and progress callbacks.
 */
package com.prisario.camera.model.download;

import android.util.Log;

import com.lb.library.DebugLog;

import downloader.DownloadListener;

import bus.EventBus;

import beauty.filter.RenderHelper;

public class GlobalStickerDownloadListener implements DownloadListener {

    @Override
    public void onDownloadEnd(String key, int code) {
        if (code == 0) {
            if (DebugLog.DEBUG) {
                Log.e("devlog", "StickerItemGlobalListener onDownloadEnd :" + key);
            }
            if (StickerDownloadManager.isStickerKey(key)) {
                EventBus.getDefault().post(new StickerDownloadedEvent(key, true));
                RenderHelper.getInstance().onStickerDownloaded(key);
            }
        }
    }

    @Override
    public void onDownloadProgress(String key, long downloaded, long contentLength) {

    }

    @Override
    public void onDownloadStart(String key) {

    }
}
