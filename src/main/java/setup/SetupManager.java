package setup;

import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

import java.util.List;

import app.wall.data.GiftDataSource;
import executor.BackgroundExecutor;
import giftquery.GiftQuery;
import imageloader.PosterLoader;

/**
 * Starts the app wall's background work that its config asks for. With image preloading on,
 * every change of the offered gifts loads their icons and posters ahead; each icon newly loaded
 * is announced to the carousel views.
 */
public class SetupManager {
    private static final SetupManager INSTANCE = new SetupManager();

    private boolean mPreloading;

    private SetupManager() {
    }

    public static SetupManager getInstance() {
        return INSTANCE;
    }

    public void applyConfig(AppWallConfig config) {
        if (config.isPreloadImage() && !mPreloading) {
            mPreloading = true;
            AppWallManager.getInstance().addDataListener(this::preloadImages);
        }
    }

    private void preloadImages() {
        final GiftDataSource pool = AppWallManager.getInstance().getGiftPool();
        final List<GiftEntity> gifts = pool.queryGifts(new GiftQuery(false) {
            @Override
            public Object query(List<GiftEntity> offered) {
                return offered;
            }
        });
        BackgroundExecutor.getInstance().execute(() -> {
            for (GiftEntity gift : gifts) {
                boolean cached = PosterLoader.loadBitmap(gift.getBannerUrl()) != null;
                if (!cached && PosterLoader.fetchBitmap(gift.getBannerUrl()) != null) {
                    pool.getListenerRegistry().notifyGiftBitmapLoaded(gift);
                }
                if (gift.isHot()) {
                    PosterLoader.fetchBitmap(gift.getDescription());
                }
            }
        });
    }
}
