/*
 * Maps a sticker URL to a local file in the sticker download directory, named by the hash of the
 * rewritten URL.
 */
package com.prisario.camera.model.download;

import downloader.FilePathResolver;
import app.download.ResourceHost;

public class StickerFileNameResolver implements FilePathResolver {

    public static final StickerFileNameResolver INSTANCE = new StickerFileNameResolver();

    /**
     * Moves the path part of the url onto the sticker host and names the local file by its hash.
     */
    @Override
    public String getFilePath(String url) {
        String fileName = url;
        String host = ResourceHost.url("https://stickers.example/");
        int indexOfHost = fileName.indexOf("/", 8);
        if (indexOfHost >= 0) {
            fileName = host + fileName.substring(indexOfHost + 1);
        }
        return StickerDownloadManager.DOWNLOAD_DIR.concat("/" + fileName.hashCode());
    }
}
