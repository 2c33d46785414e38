package startup;

import android.app.Application;

import com.lb.library.AppContext;
import com.prisario.adv.AdvConfig;
import com.prisario.adv.AdvManager;
import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.AppWallConfig;
import com.prisario.appwall.AppWallManager;

/**
 * Start-up of the ad and app wall modules.
 */
public final class AppInitializer {
    /**
     * AdMob's sample native ad unit: the app's own units are not in its source.
     */
    private static final String NATIVE_AD_UNIT = "ca-app-pub-3940256099942544/2247696110";

    private AppInitializer() {
    }

    /**
     * Called from Application.onCreate, after AppContext knows the application: sets up the ad
     * manager and the app wall with their default settings.
     */
    public static void init() {
        Application application = AppContext.getInstance().getApplication();
        if (application == null) {
            return;
        }
        RequestBuilder.putGroup(AdmobIdGroup.NAME_ADMOB_NATIVE, AdmobIdGroup.TYPE_NATIVE, NATIVE_AD_UNIT);
        RequestBuilder.putGroup(AdmobIdGroup.NAME_ADMOB_NATIVE_EXIT, AdmobIdGroup.TYPE_NATIVE, NATIVE_AD_UNIT);
        AdvManager.getInstance().init(application, new AdvConfig());
        AppWallManager.getInstance().init(application, new AppWallConfig());
    }

    /**
     * Called once the app is set up (privacy and permissions done): loads the ad of the exit
     * dialog ahead, so it is ready when the user leaves.
     */
    public static void initialize() {
        AdvManager.getInstance().getAdRegistry().preload(AdmobIdGroup.NAME_ADMOB_NATIVE_EXIT);
    }
}
