/*
 * Checks ResourceHost.url, which moves a remote url onto a given server by making the url's host
 * the first folder of its path. The url stays unchanged when no server is set, when it is a local
 * path or file url, or when it is already on that server.
 */
package app.download;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The setting that moves every resource url onto one server, the host becoming the first folder.
 */
public class ResourceHostTest {
    private static final String SERVER = "http://127.0.0.1:8765";

    @Test
    public void hostBecomesFirstFolderOnServer() {
        assertEquals(SERVER + "/stickers.example/sticker/sticker_list.json",
                ResourceHost.url("https://stickers.example/sticker/sticker_list.json", SERVER));
        // A server given with a trailing slash still yields one slash before the host, as the
        // expected value shows.
        assertEquals(SERVER + "/edit-res.cdn.example/", ResourceHost.url("https://edit-res.cdn.example/", SERVER + "/"));
    }

    @Test
    public void urlsStayWithoutSettingOrWhenNotRemote() {
        assertEquals("https://cdn.example/cosmetic/", ResourceHost.url("https://cdn.example/cosmetic/", null));
        assertEquals("https://cdn.example/cosmetic/", ResourceHost.url("https://cdn.example/cosmetic/", ""));
        assertEquals("/sdcard/Download/cat.png", ResourceHost.url("/sdcard/Download/cat.png", SERVER));
        assertEquals("file:///android_asset/a.png", ResourceHost.url("file:///android_asset/a.png", SERVER));
    }

    @Test
    public void urlAlreadyOnServerIsKept() {
        // Rewriting the result a second time must not add another host folder.
        String once = ResourceHost.url("https://assets.example/watermark/", SERVER);
        assertEquals(once, ResourceHost.url(once, SERVER));
    }
}
