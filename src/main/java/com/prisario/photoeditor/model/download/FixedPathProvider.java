/*
 * Returns the same path for every URL, so all downloads using one instance share a single file
 * location.
 */
package com.prisario.photoeditor.model.download;

import downloader.PathProvider;

public class FixedPathProvider implements PathProvider {

    private final String fixedPath;

    public FixedPathProvider(String fixedPath) {
        this.fixedPath = fixedPath;
    }

    @Override
    public String getSavePath(String url) {
        return fixedPath;
    }
}
