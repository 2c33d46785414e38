package giftload;

import android.text.TextUtils;

import com.lb.library.DebugLog;
import com.lb.library.MainHandler;
import com.prisario.appwall.GiftEntity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.download.ResourceHost;
import database.GiftDatabase;
import executor.BackgroundExecutor;
import giftcache.GiftCache;
import giftquery.GiftInstallChecker;
import http.HttpUtil;

/**
 * Loads the gift list, from the local table (source 0) or from the remote gift config (source 1),
 * off the main thread, and hands the result to its listener on the main thread. A downloaded list
 * replaces the table, keeping the click and show counts of gifts already known.
 * <p>
 * The remote file is JSON: {"config": {whole-number settings}, "gifts": [gift, ...]}, where a gift
 * has the GiftEntity fields by name (index, key, title, description, packageName, category,
 * linkUrl, downloads, bannerUrl, iconUrl, new, hot, sortOrder, weight, priority, featured,
 * promoted, extra).
 */
public class GiftUpdater {
    public static final int FROM_LOCAL = 0;
    public static final int FROM_NETWORK = 1;

    public static String giftListUrl = ResourceHost.url("https://appwall.example/gift/gift_list.json");

    private final GiftLoadListener mListener;
    private volatile boolean mRunning;

    /**
     * An updater without a listener: its loads have no one to report to and are skipped.
     */
    public GiftUpdater() {
        this(null);
    }

    public GiftUpdater(GiftLoadListener listener) {
        mListener = listener;
    }

    /**
     * Whether a download is under way.
     */
    public boolean isRunning() {
        return mRunning;
    }

    public void loadFromLocal() {
        if (mListener == null) {
            return;
        }
        BackgroundExecutor.getInstance().execute(() -> {
            final GiftCache cache = new GiftCache(GiftDatabase.getInstance().loadGifts());
            new GiftInstallChecker().check(cache.getAllGifts());
            MainHandler.getInstance().post(() -> mListener.onGiftLoadEnd(FROM_LOCAL, cache));
        });
    }

    /**
     * Downloads the list unless a download is under way. Call it on the main thread.
     */
    public void requestUpdate() {
        if (mRunning || mListener == null) {
            return;
        }
        mRunning = true;
        mListener.onGiftLoadBegin(FROM_NETWORK);
        BackgroundExecutor.getInstance().execute(() -> {
            GiftCache cache = null;
            List<GiftEntity> gifts = download();
            if (gifts != null) {
                GiftDatabase.getInstance().saveGifts(gifts);
                TaskExecutor.setLastUpdateTime(System.currentTimeMillis());
                cache = new GiftCache(GiftDatabase.getInstance().loadGifts());
                new GiftInstallChecker().check(cache.getAllGifts());
            }
            final GiftCache result = cache;
            // Cleared here, where the download ends, so a result that never reaches the main
            // thread can't leave the updater busy for good.
            mRunning = false;
            MainHandler.getInstance().post(() -> mListener.onGiftLoadEnd(FROM_NETWORK, result));
        });
    }

    public void refresh() {
        requestUpdate();
    }

    /**
     * The downloaded gifts, or null when the download or the parse failed.
     */
    private static List<GiftEntity> download() {
        String text = HttpUtil.download(giftListUrl);
        if (text == null) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(text);
            JSONObject config = root.optJSONObject("config");
            if (config != null) {
                giftconfig.TaskExecutor.saveConfig(config);
            }
            JSONArray array = root.getJSONArray("gifts");
            List<GiftEntity> gifts = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                GiftEntity gift = toGift(item);
                // A gift without an index keeps its place in the file.
                if (!item.has("index")) {
                    gift.setIndex(i);
                }
                if (!gift.getKey().isEmpty()) {
                    gifts.add(gift);
                }
            }
            return gifts;
        } catch (JSONException e) {
            DebugLog.logException("GiftUpdater", e);
            return null;
        }
    }

    /**
     * A gift from its JSON form; without a key, the package name is the key.
     */
    public static GiftEntity toGift(JSONObject json) {
        GiftEntity gift = new GiftEntity();
        gift.setIndex(json.optInt("index"));
        gift.setTitle(json.optString("title", null));
        gift.setDescription(json.optString("description", null));
        gift.setPackageName(json.optString("packageName", null));
        gift.setKey(json.optString("key", TextUtils.isEmpty(gift.getPackageName()) ? "" : gift.getPackageName()));
        gift.setCategory(json.optString("category", null));
        gift.setLinkUrl(json.optString("linkUrl", null));
        gift.setDownloads(json.optInt("downloads"));
        gift.setBannerUrl(ResourceHost.url(json.optString("bannerUrl", null)));
        gift.setIconUrl(json.optString("iconUrl", null));
        gift.setNew(json.optBoolean("new"));
        gift.setHot(json.optBoolean("hot"));
        gift.setSortOrder(json.optInt("sortOrder"));
        gift.setWeight(json.optInt("weight"));
        gift.setPriority(json.optInt("priority"));
        gift.setFeatured(json.optBoolean("featured"));
        gift.setPromoted(json.optBoolean("promoted"));
        gift.setExtra(json.optString("extra", null));
        return gift;
    }

    /**
     * The JSON form read by toGift; the local counters are not part of it.
     */
    public static JSONObject toJson(GiftEntity gift) {
        JSONObject json = new JSONObject();
        try {
            json.put("index", gift.getIndex());
            json.put("key", gift.getKey());
            json.put("title", gift.getTitle());
            json.put("description", gift.getDescription());
            json.put("packageName", gift.getPackageName());
            json.put("category", gift.getCategory());
            json.put("linkUrl", gift.getLinkUrl());
            json.put("downloads", gift.getDownloads());
            json.put("bannerUrl", gift.getBannerUrl());
            json.put("iconUrl", gift.getIconUrl());
            json.put("new", gift.isNew());
            json.put("hot", gift.isHot());
            json.put("sortOrder", gift.getSortOrder());
            json.put("weight", gift.getWeight());
            json.put("priority", gift.getPriority());
            json.put("featured", gift.isFeatured());
            json.put("promoted", gift.isPromoted());
            json.put("extra", gift.getExtra());
        } catch (JSONException e) {
            DebugLog.logException("GiftUpdater", e);
        }
        return json;
    }
}
