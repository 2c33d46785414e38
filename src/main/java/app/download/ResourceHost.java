package app.download;

/**
 * The one setting that moves the app's resource servers: when the system property
 * {@value #PROPERTY} names a server (e.g. http://127.0.0.1:8765), every resource url is sent
 * there, with its host as the first folder of the path: https://stickers.example/a/b.json becomes
 * http://127.0.0.1:8765/stickers.example/a/b.json. Unset, urls stay as they are. It is read where
 * the base urls are built (DownloadUrls, MakeupLists, the sticker, watermark, update, privacy and
 * gift urls), so it must be set before the app starts.
 */
public final class ResourceHost {
    public static final String PROPERTY = "resource.server";

    private ResourceHost() {
    }

    /**
     * The url as the app should request it: unchanged without the setting, for anything that is
     * not an http(s) url, and for a url already on the server.
     */
    public static String url(String url) {
        return url(url, System.getProperty(PROPERTY));
    }

    static String url(String url, String server) {
        if (server == null || server.isEmpty() || url == null
                || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        if (url.startsWith(server + "/")) {
            return url;
        }
        return server + "/" + url.substring(url.indexOf("://") + 3);
    }
}
