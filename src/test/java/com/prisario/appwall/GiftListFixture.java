package com.prisario.appwall;

import com.prisario.adv.LoopbackServer;
import com.prisario.adv.TestScreens;

import app.download.ResourceHost;
import app.wall.data.GiftDataSource;
import giftload.GiftUpdater;

/**
 * Test support: the app wall's gift list served from a loopback server or, as the app gets it,
 * from the resource-server stand-in, and the gift pool loaded from it the way the app loads it
 * (download, table, cache).
 */
public final class GiftListFixture {
    /**
     * Two apps, two games, and two entries the loader drops: one without a title, one without a
     * package. The icons are on the same server.
     */
    public static final String GIFT_LIST = "{\"config\": {\"wall\": 0},\n"
            + " \"gifts\": [\n"
            + "  {\"index\": 0, \"packageName\": \"com.example.idphoto\", \"title\": \"ID Photo\", \"bannerUrl\": \"%1$s/idphoto.png\", \"iconUrl\": \"Passport photos in a minute\", \"new\": true},\n"
            + "  {\"index\": 1, \"packageName\": \"com.example.eraser\", \"title\": \"Background Eraser\", \"bannerUrl\": \"%1$s/eraser.png\", \"iconUrl\": \"Cut out anything\", \"hot\": true},\n"
            + "  {\"index\": 2, \"packageName\": \"com.example.blocks\", \"title\": \"Block Puzzle\", \"category\": \"game\", \"bannerUrl\": \"%1$s/blocks.png\"},\n"
            + "  {\"index\": 3, \"packageName\": \"com.example.racer\", \"title\": \"Racer\", \"category\": \"game\", \"bannerUrl\": \"%1$s/racer.png\"},\n"
            + "  {\"index\": 4, \"packageName\": \"com.example.untitled\"},\n"
            + "  {\"index\": 5, \"title\": \"No package\"}\n"
            + " ]}";

    private GiftListFixture() {
    }

    /**
     * Serves GIFT_LIST and loads it into the gift pool; returns the pool.
     */
    public static GiftDataSource load(LoopbackServer server) {
        return load(server, String.format(GIFT_LIST, server.url("/icons")));
    }

    public static GiftDataSource load(LoopbackServer server, String giftList) {
        server.put("/gift_list.json", giftList);
        return load(server.url("/gift_list.json"));
    }

    /**
     * The gift list as the resource-server stand-in serves it, loaded into the gift pool.
     */
    public static GiftDataSource loadServed() {
        return load(ResourceHost.url("https://appwall.example/gift/gift_list.json"));
    }

    private static GiftDataSource load(String giftListUrl) {
        GiftUpdater.giftListUrl = giftListUrl;
        GiftDataSource pool = AppWallManager.getInstance().getGiftPool();
        pool.setAppWallEnable(true);
        // A download the app started on its own ends first.
        TestScreens.waitUntil(() -> !pool.isNetTaskRunning());
        boolean[] finished = {false};
        GiftDataSource.LoadListener listener = new GiftDataSource.LoadListener() {
            @Override
            public void onLoadBegined() {
            }

            @Override
            public void onLoadFinished() {
                finished[0] = true;
            }
        };
        AppWallManager.getInstance().addGiftStateListener(listener);
        pool.requestRefresh();
        TestScreens.waitUntil(() -> finished[0]);
        AppWallManager.getInstance().removeGiftStateListener(listener);
        return pool;
    }
}
