package loader;

import android.content.Context;

import com.lb.library.MainHandler;
import com.lb.library.StreamUtils;
import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.face.entity.StickerItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.download.ResourceHost;
import beauty.filter.RenderHelper;
import beauty.filter.StickerLists;
import executor.BackgroundExecutor;
import model.StickerGroup;
import result.Result;
import result.ResultCallback;

/**
 * Loads the camera's sticker catalog: groups of stickers described by a JSON list on the sticker
 * server, kept in a local copy. Loads answer from the local copy; once per process the list is
 * fetched again, and when it changed the render engine is given the new groups (which makes the
 * sticker panel load again). Results come on the main thread with code 1, or 0 without stickers.
 * <p>
 * The list: {"groups":[{"name":"Hot","stickers":[{"name":"&lt;download url&gt;",
 * "bundle":"cat.bundle","image":"&lt;icon url&gt;","effectType":1,"maxFace":4,"screen":-1}]}]}
 * The urls go through {@link ResourceHost}, like the app's own.
 */
public final class StickerLoader {
    private static final String CATALOG_URL = ResourceHost.url("https://stickers.example/sticker/sticker_list.json");
    private static final String CATALOG_FILE = "sticker/sticker_list.json";

    private static final List<Object[]> pending = new ArrayList<>();
    private static List<StickerGroup> catalog;
    private static boolean refreshStarted;

    private StickerLoader() {
    }

    /**
     * The catalog groups (data: List of StickerGroup).
     */
    public static void load(Context context, ResultCallback callback) {
        load(context, callback, false);
    }

    /**
     * The groups of the camera's sticker panel: stickers used before ("My"), the user's own
     * ("Custom"), then the catalog (data: StickerListResult). resize is the preview ratio the
     * panel opens with, -1 for none; the stickers are laid out for it.
     */
    public static void load(Context context, int resize, ResultCallback callback) {
        if (resize >= 0) {
            RenderHelper.getInstance().getFilterParams(0).applyResize(context, resize);
        }
        load(context, callback, true);
    }

    /**
     * The stickers of the catalog group with this name (any case), or of every group when none
     * has it (data: List of StickerItem).
     */
    public static void loadStickers(Context context, String type, ResultCallback callback) {
        Object[] entry = register(context, callback);
        BackgroundExecutor.getExecutor().execute(() -> {
            List<StickerGroup> groups = getCatalog(context);
            List<StickerItem> stickers = new ArrayList<>();
            for (StickerGroup group : groups) {
                if (type != null && type.equalsIgnoreCase(group.getName())) {
                    stickers.clear();
                    stickers.addAll(group.getItems());
                    break;
                }
                stickers.addAll(group.getItems());
            }
            deliver(entry, new Result(stickers.isEmpty() ? Result.CODE_FAILED : Result.CODE_SUCCESS, stickers));
            refresh(context);
        });
    }

    /**
     * Results still on their way to this context are dropped.
     */
    public static void release(Context context) {
        synchronized (pending) {
            Iterator<Object[]> iterator = pending.iterator();
            while (iterator.hasNext()) {
                if (iterator.next()[0] == context) {
                    iterator.remove();
                }
            }
        }
    }

    private static void load(Context context, ResultCallback callback, boolean panel) {
        Object[] entry = register(context, callback);
        BackgroundExecutor.getExecutor().execute(() -> {
            List<StickerGroup> groups = getCatalog(context);
            if (panel) {
                List<StickerGroup> panelGroups = new ArrayList<>(groups.size() + 3);
                panelGroups.add(StickerLists.createMyGroup(groups));
                panelGroups.add(StickerLists.createCustomGroup());
                panelGroups.addAll(groups);
                StickerGroup test = StickerLists.createTestGroup();
                if (!test.getItems().isEmpty()) {
                    panelGroups.add(test);
                }
                deliver(entry, new Result(Result.CODE_SUCCESS, new StickerListResult(panelGroups)));
            } else {
                deliver(entry, new Result(groups.isEmpty() ? Result.CODE_FAILED : Result.CODE_SUCCESS, groups));
            }
            refresh(context);
        });
    }

    private static Object[] register(Context context, ResultCallback callback) {
        Object[] entry = {context, callback};
        synchronized (pending) {
            pending.add(entry);
        }
        return entry;
    }

    private static void deliver(Object[] entry, Result result) {
        MainHandler.getInstance().post(() -> {
            synchronized (pending) {
                if (!pending.remove(entry)) {
                    return;
                }
            }
            ((ResultCallback) entry[1]).onResult(result);
        });
    }

    private static synchronized List<StickerGroup> getCatalog(Context context) {
        if (catalog == null) {
            catalog = parse(readFile(new File(context.getFilesDir(), CATALOG_FILE)));
        }
        return new ArrayList<>(catalog);
    }

    /**
     * Fetches the list from the server once per process; a changed list replaces the local copy.
     */
    private static void refresh(Context context) {
        synchronized (StickerLoader.class) {
            if (refreshStarted) {
                return;
            }
            refreshStarted = true;
        }
        String json = download();
        File file = new File(context.getFilesDir(), CATALOG_FILE);
        if (json == null || json.equals(readFile(file))) {
            return;
        }
        List<StickerGroup> groups = parse(json);
        if (groups.isEmpty()) {
            return;
        }
        writeFile(file, json);
        synchronized (StickerLoader.class) {
            catalog = groups;
        }
        MainHandler.getInstance().post(() -> RenderHelper.getInstance().updateStickerList(new ArrayList<>(groups)));
    }

    static List<StickerGroup> parse(String json) {
        List<StickerGroup> groups = new ArrayList<>();
        if (json == null) {
            return groups;
        }
        try {
            JSONArray groupArray = new JSONObject(json).getJSONArray("groups");
            for (int i = 0; i < groupArray.length(); i++) {
                JSONObject groupObject = groupArray.getJSONObject(i);
                JSONArray stickerArray = groupObject.optJSONArray("stickers");
                List<StickerItem> items = new ArrayList<>();
                for (int j = 0; stickerArray != null && j < stickerArray.length(); j++) {
                    JSONObject object = stickerArray.getJSONObject(j);
                    StickerItem item = new StickerItem();
                    item.setName(ResourceHost.url(object.getString("name")));
                    item.setBundleName(object.optString("bundle", item.getName()));
                    // where the downloaded bundle is kept (deleted from there too)
                    item.setPath(StickerDownloadManager.getDownloadPath(item));
                    item.setImageUrl(ResourceHost.url(object.optString("image", null)));
                    item.setEffectType(object.optInt("effectType", 1));
                    item.setMaxFace(object.optInt("maxFace", 4));
                    item.setScreen(object.optInt("screen", -1));
                    items.add(item);
                }
                if (!items.isEmpty()) {
                    StickerGroup group = new StickerGroup();
                    group.setName(groupObject.getString("name"));
                    group.setItems(items);
                    groups.add(group);
                }
            }
        } catch (JSONException e) {
            groups.clear();
        }
        return groups;
    }

    private static String download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(CATALOG_URL).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return StreamUtils.readString(connection.getInputStream());
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String readFile(File file) {
        return file.isFile() ? StreamUtils.readString(file) : null;
    }

    private static void writeFile(File file, String text) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        StreamUtils.writeString(text, file);
    }
}
