package giftquery;

import android.content.Context;

import com.lb.library.AppContext;
import com.lb.library.PackageHelper;
import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import giftcache.GiftCache;

/**
 * Asks the package manager whether the app of each gift is installed and records the answer for
 * GiftCache. Run it off the main thread.
 */
public class GiftInstallChecker {

    /**
     * Returns the gifts whose install state changed.
     */
    public List<GiftEntity> check(List<GiftEntity> gifts) {
        List<GiftEntity> changed = new ArrayList<>();
        Context context = AppContext.getInstance().getContext();
        if (context == null) {
            return changed;
        }
        for (GiftEntity gift : gifts) {
            boolean installed = PackageHelper.isInstalled(context, gift.getPackageName());
            if (GiftCache.markInstalled(gift.getPackageName(), installed)) {
                changed.add(gift);
            }
        }
        return changed;
    }
}
