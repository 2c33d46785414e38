/*
 * Maps a download URL to rootPath, a slash and hashOfPath(url); rootPath is read on each call, so
 * setRootPath changes take effect here.
 */
package com.prisario.photoeditor.model.download;

import downloader.PathProvider;

public class DefaultPathProvider implements PathProvider {

    @Override
    public String getSavePath(String url) {
        return DownloadUrls.rootPath.concat("/" + DownloadUtils.hashOfPath(url));
    }
}
