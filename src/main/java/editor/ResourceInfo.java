package editor;

/**
 * Where one editor resource file lives. Every resource ships as an asset (assetPath, relative to
 * the assets folder). A downloadable one also has a local copy that replaces the asset once
 * downloaded, its url on the edit server, and a version file (its asset name, local copy and url)
 * whose number tells when the server has a newer copy.
 */
public class ResourceInfo {
    private final String assetPath;
    private final String localPath;
    private final String remoteUrl;
    private final String versionAssetPath;
    private final String localVersionPath;
    private final String remoteVersionUrl;

    public ResourceInfo(String assetPath) {
        this(assetPath, null, null, null, null, null);
    }

    public ResourceInfo(String assetPath, String localPath, String remoteUrl, String versionAssetPath,
                        String localVersionPath, String remoteVersionUrl) {
        this.assetPath = assetPath;
        this.localPath = localPath;
        this.remoteUrl = remoteUrl;
        this.versionAssetPath = versionAssetPath;
        this.localVersionPath = localVersionPath;
        this.remoteVersionUrl = remoteVersionUrl;
    }

    public String getAssetPath() {
        return assetPath;
    }

    public String getXmlPath() {
        return getAssetPath();
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getVersionAssetPath() {
        return versionAssetPath;
    }

    public String getLocalVersionPath() {
        return localVersionPath;
    }

    public String getRemoteVersionUrl() {
        return remoteVersionUrl;
    }

    /**
     * True when the server can provide a newer copy.
     */
    public boolean isDownloadable() {
        return remoteUrl != null && remoteVersionUrl != null;
    }
}
