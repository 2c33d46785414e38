/*
 * Maps a URL to the prefix, a slash and hashOfPath(url), e.g. prefix "/p" gives "/p/<hash>"; a
 * prefix ending in a slash yields a double slash.
 */
package com.prisario.photoeditor.model.download;

import downloader.PathProvider;

public class PrefixedPathProvider implements PathProvider {

    private final String prefix;

    public PrefixedPathProvider(String prefix) {
        this.prefix = prefix;
    }

    @Override
    public String getSavePath(String url) {
        return prefix.concat("/" + DownloadUtils.hashOfPath(url));
    }
}
