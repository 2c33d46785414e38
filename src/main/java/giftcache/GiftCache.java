package giftcache;

import android.text.TextUtils;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A list of gifts. Gifts whose app is installed stay in the list but are left out of getGifts and
 * size, so they are not offered again; which packages are installed is known process-wide.
 */
public class GiftCache {
    private static final Set<String> sInstalled = Collections.synchronizedSet(new HashSet<>());

    private final List<GiftEntity> mGifts = new ArrayList<>();

    public GiftCache() {
    }

    public GiftCache(List<GiftEntity> gifts) {
        mGifts.addAll(gifts);
    }

    public static boolean isInstalled(String packageName) {
        return sInstalled.contains(packageName);
    }

    /**
     * Records the install state of a package; returns whether it changed.
     */
    public static boolean markInstalled(String packageName, boolean installed) {
        return installed ? sInstalled.add(packageName) : sInstalled.remove(packageName);
    }

    /**
     * A new list of the gifts whose app is not installed.
     */
    public synchronized List<GiftEntity> getGifts() {
        List<GiftEntity> gifts = new ArrayList<>(mGifts.size());
        for (GiftEntity gift : mGifts) {
            if (!isInstalled(gift.getPackageName())) {
                gifts.add(gift);
            }
        }
        return gifts;
    }

    /**
     * Every gift, installed or not.
     */
    public synchronized List<GiftEntity> getAllGifts() {
        return new ArrayList<>(mGifts);
    }

    public synchronized boolean isEmpty() {
        return mGifts.isEmpty();
    }

    public int size() {
        return getGifts().size();
    }

    public synchronized void update(GiftCache giftCache) {
        List<GiftEntity> gifts = giftCache.getAllGifts();
        mGifts.clear();
        mGifts.addAll(gifts);
    }

    /**
     * Drops gifts without a package or title and repeated packages, then orders the rest by index.
     */
    public synchronized void normalize() {
        Set<String> packages = new HashSet<>();
        List<GiftEntity> gifts = new ArrayList<>(mGifts.size());
        for (GiftEntity gift : mGifts) {
            if (!TextUtils.isEmpty(gift.getPackageName()) && !TextUtils.isEmpty(gift.getTitle())
                    && packages.add(gift.getPackageName())) {
                gifts.add(gift);
            }
        }
        Collections.sort(gifts, (a, b) -> Integer.compare(a.getIndex(), b.getIndex()));
        mGifts.clear();
        mGifts.addAll(gifts);
    }

    /**
     * Returns true only when the state changed and one of these gifts has that package.
     */
    public synchronized boolean setInstalled(String packageName, boolean installed) {
        if (!markInstalled(packageName, installed)) {
            return false;
        }
        for (GiftEntity gift : mGifts) {
            if (packageName.equals(gift.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    public synchronized void clear() {
        mGifts.clear();
    }

    @Override
    public synchronized String toString() {
        return "GiftCache{size=" + mGifts.size() + ", gifts=" + mGifts + "}";
    }
}
