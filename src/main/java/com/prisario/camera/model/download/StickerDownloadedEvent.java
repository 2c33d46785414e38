/*
 * Immutable event carrying a finished download's key and whether it succeeded;
 * GlobalStickerDownloadListener posts it on the EventBus.
 */
package com.prisario.camera.model.download;

public class StickerDownloadedEvent {

    private final String key;
    private final boolean success;

    public StickerDownloadedEvent(String key, boolean success) {
        this.key = key;
        this.success = success;
    }

    public String getKey() {
        return key;
    }

    public boolean isSuccess() {
        return success;
    }
}
