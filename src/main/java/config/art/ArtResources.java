/*
 * Maps each editor resource kind to file paths under a root directory given at construction.
 * Downloadable kinds (frames, templates, decorations, fonts, stickers, backgrounds) build a
 * six-part ResourceInfo: the relative content name, its local and remote paths, then the same
 * three for a version text file. The other kinds pass only the relative name of a single JSON or
 * XML file. Local paths prefix PathUtils.getLocalRoot() and remote ones prefix
 * DownloadUrls.connectEditBaseUrl, both by plain string concatenation.
 */
package config.art;

import com.prisario.photoeditor.model.download.DownloadUrls;

import com.lb.library.PathUtils;

public class ArtResources extends editorbase.ResourceConfig {
    /**
     * Relative prefix for every file name, joined with no added separator: a rootDir of "art"
     * gives "art/frame_art.json".
     */
    private final String rootDir;

    public ArtResources(String rootDir) {
        this.rootDir = rootDir;
    }

    @Override
    public editor.ResourceInfo getFrameResources() {
        String versionName = rootDir + "/frame_art.json";
        // The local root is prefixed by plain concatenation, so whether it ends in a separator
        // decides the joined path.
        String localName = PathUtils.getLocalRoot() + versionName;
        String remoteName = DownloadUrls.connectEditBaseUrl + versionName;
        // The version text file sits beside the content file and gets the same local and remote
        // prefixes.
        String serverVersionName = rootDir + "/frame_version_art.txt";
        String _localVersionName = PathUtils.getLocalRoot() + serverVersionName;
        String _remoteVersionName = DownloadUrls.connectEditBaseUrl + serverVersionName;
        // Argument order is content name, local path, remote path, then version name, local path,
        // remote path.
        return new editor.ResourceInfo(versionName, localName, remoteName, serverVersionName, _localVersionName, _remoteVersionName);
    }

    @Override
    public editor.ResourceInfo getCutoutBgResources() {
        // Single-argument form carries only the relative name, with no local, remote or version
        // path built here.
        return new editor.ResourceInfo(rootDir + "/cutout_bg_art.xml");
    }

    @Override
    public editor.ResourceInfo getTemplateResources() {
        // Same six-part pattern as frames; only the file names differ.
        String versionName = rootDir + "/template_new_art.json";
        String localName = PathUtils.getLocalRoot() + versionName;
        String remoteName = DownloadUrls.connectEditBaseUrl + versionName;
        String serverVersionName = rootDir + "/template_new_version_art.txt";
        String _localVersionName = PathUtils.getLocalRoot() + serverVersionName;
        String _remoteVersionName = DownloadUrls.connectEditBaseUrl + serverVersionName;
        return new editor.ResourceInfo(versionName, localName, remoteName, serverVersionName, _localVersionName, _remoteVersionName);
    }

    @Override
    public editor.ResourceInfo getCollageResources() {
        // Collage, like freestyle and local stickers, is a JSON file given by name only.
        return new editor.ResourceInfo(rootDir + "/collage_art.json");
    }

    @Override
    public editor.ResourceInfo getColorsResources() {
        return new editor.ResourceInfo(rootDir + "/colors_art.xml");
    }

    @Override
    public editor.ResourceInfo getLocalStickerResources() {
        return new editor.ResourceInfo(rootDir + "/local_sticker_new_art.json");
    }

    @Override
    public editor.ResourceInfo getFreestyleResources() {
        return new editor.ResourceInfo(rootDir + "/freestyle_art.json");
    }

    @Override
    public editor.ResourceInfo getMirrorResources() {
        return new editor.ResourceInfo(rootDir + "/mirror_art.xml");
    }

    @Override
    public editor.ResourceInfo getMosaicResources() {
        return new editor.ResourceInfo(rootDir + "/mosaic_art.xml");
    }

    @Override
    public editor.ResourceInfo getDrawResources() {
        return new editor.ResourceInfo(rootDir + "/draw_art.xml");
    }

    @Override
    public editor.ResourceInfo getDecorateResources() {
        // Unlike the other downloadable kinds, these names have no _art suffix.
        String versionName = rootDir + "/decorate.json";
        String localName = PathUtils.getLocalRoot() + versionName;
        String remoteName = DownloadUrls.connectEditBaseUrl + versionName;
        String serverVersionName = rootDir + "/decorate_version.txt";
        String _localVersionName = PathUtils.getLocalRoot() + serverVersionName;
        String _remoteVersionName = DownloadUrls.connectEditBaseUrl + serverVersionName;
        return new editor.ResourceInfo(versionName, localName, remoteName, serverVersionName, _localVersionName, _remoteVersionName);
    }

    @Override
    public editor.ResourceInfo getFontResources() {
        String versionName = rootDir + "/font_art.json";
        String localName = PathUtils.getLocalRoot() + versionName;
        String remoteName = DownloadUrls.connectEditBaseUrl + versionName;
        String serverVersionName = rootDir + "/font_version_art.txt";
        String _localVersionName = PathUtils.getLocalRoot() + serverVersionName;
        String _remoteVersionName = DownloadUrls.connectEditBaseUrl + serverVersionName;
        return new editor.ResourceInfo(versionName, localName, remoteName, serverVersionName, _localVersionName, _remoteVersionName);
    }

    @Override
    public editor.ResourceInfo getFitBorderResources() {
        return new editor.ResourceInfo(rootDir + "/fit_border_art.xml");
    }

    @Override
    public editor.ResourceInfo getStickerResources() {
        String versionName = rootDir + "/sticker_art.json";
        String localName = PathUtils.getLocalRoot() + versionName;
        String remoteName = DownloadUrls.connectEditBaseUrl + versionName;
        String serverVersionName = rootDir + "/sticker_version_art.txt";
        String _localVersionName = PathUtils.getLocalRoot() + serverVersionName;
        String _remoteVersionName = DownloadUrls.connectEditBaseUrl + serverVersionName;
        return new editor.ResourceInfo(versionName, localName, remoteName, serverVersionName, _localVersionName, _remoteVersionName);
    }

    @Override
    public editor.ResourceInfo getBgResources() {
        // Remote paths are the base URL followed by the relative name, so rootDir "art" gives the
        // base plus "art/bg_art.json".
        String versionName = rootDir + "/bg_art.json";
        String localName = PathUtils.getLocalRoot() + versionName;
        String remoteName = DownloadUrls.connectEditBaseUrl + versionName;
        String serverVersionName = rootDir + "/bg_version_art.txt";
        String _localVersionName = PathUtils.getLocalRoot() + serverVersionName;
        String _remoteVersionName = DownloadUrls.connectEditBaseUrl + serverVersionName;
        return new editor.ResourceInfo(versionName, localName, remoteName, serverVersionName, _localVersionName, _remoteVersionName);
    }
}
