/*
 * Loads each catalogue through info(), which maps the enum to its ResourceConfig entry, and
 * load(), which tries the downloaded file and then the asset. Every update request becomes a
 * BackgroundExecutor task that runs checkForUpdate. That method first checks the per-catalogue
 * request time kept in EditorSettings, then fetches the remote version number and compares it with
 * localVersion. When the server is newer, it downloads the catalogue to a side file, validates it
 * and renames it into place, and only then writes the version file. Font changes go to FontDao;
 * every other catalogue posts its own event.
 */
package template;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lb.library.AppContext;
import com.lb.library.StreamUtils;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FontEntityGroup;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.ActivityNavigator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.database.FontDao;
import app.download.DownloadRequest;
import app.download.DownloadRunner;
import bus.EventBus;
import downloadcore.DownloadRunnerProvider;
import editor.ResourceInfo;
import editorbase.ResourceConfig;
import event.DecorateUpdateEvent;
import event.FrameUpdateEvent;
import executor.BackgroundExecutor;
import photo.editor.support.EditorSettings;
import util.JsonUtils;

/**
 * The editor's server catalogues: poster templates, frames, backgrounds, stickers, decorations
 * and fonts. Each is read from its downloaded copy when there is one, else from the copy that
 * ships in the assets. An update check compares the catalogue's version number on the server with
 * the local one and downloads the newer catalogue, then posts an update event so open lists
 * reload. Each catalogue is checked at most once per {@link #UPDATE_INTERVAL} unless forced. The
 * many names of the update calls (init, prepare, checkUpdate, requestUpdate, refresh) all check
 * every catalogue.
 */
public abstract class TemplateManager {

    /**
     * 6 × 60 × 60 × 1000 = 21,600,000 ms, so six hours between unforced checks of one catalogue.
     */
    public static final long UPDATE_INTERVAL = 6 * 60 * 60 * 1000L;

    /**
     * Bound to the main looper so refresh callbacks run on the UI thread, not on the worker.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The declaration order is the order refresh checks them in. Each switch below maps every
     * constant to its config entry, request time, parse type and event.
     */
    private enum Catalogue {
        TEMPLATE, FRAME, BACKGROUND, STICKER, DECORATE, FONT
    }

    public static TemplateBean loadTemplates() {
        return load(info(Catalogue.TEMPLATE), TemplateBean.class);
    }

    public static TemplateBean loadTemplateBean() {
        return loadTemplates();
    }

    public static FrameBean getFrameBean() {
        return load(info(Catalogue.FRAME), FrameBean.class);
    }

    public static FrameBean loadFrameResources() {
        return getFrameBean();
    }

    /**
     * The background groups.
     */
    public static ResourceBean loadResourceBean() {
        return load(info(Catalogue.BACKGROUND), ResourceBean.class);
    }

    public static ResourceBean loadBackgroundResources() {
        return loadResourceBean();
    }

    /**
     * The sticker groups.
     */
    public static ResourceBean loadResources() {
        return load(info(Catalogue.STICKER), ResourceBean.class);
    }

    public static ResourceBean loadDecorateResources() {
        return load(info(Catalogue.DECORATE), ResourceBean.class);
    }

    /**
     * The fonts of the font catalogue (one group holding every font), written to the font table
     * by FontDao.saveFonts.
     */
    public static List<FontEntity> loadFonts() {
        FontEntityGroup fonts = load(info(Catalogue.FONT), FontEntityGroup.class);
        // When neither copy parses, callers get an empty list rather than null.
        return fonts == null ? new ArrayList<>() : fonts.getFonts();
    }

    public static void requestFrameUpdate() {
        update(Catalogue.FRAME);
    }

    public static void checkFrameUpdate() {
        requestFrameUpdate();
    }

    public static void requestBackgroundUpdate() {
        update(Catalogue.BACKGROUND);
    }

    public static void requestDecorateUpdate() {
        update(Catalogue.DECORATE);
    }

    public static void requestUpdate() {
        refresh(false, null);
    }

    public static void checkUpdate() {
        requestUpdate();
    }

    public static void init() {
        requestUpdate();
    }

    public static void prepare() {
        requestUpdate();
    }

    public static void refresh() {
        requestUpdate();
    }

    /**
     * Checks every catalogue on a worker thread; force ignores the interval. The callback, if
     * any, runs on the main thread when all checks are done.
     */
    public static void refresh(boolean force, Runnable callback) {
        // All six checks share one task and run one after another, so the callback follows the
        // last of them.
        BackgroundExecutor.getExecutor().execute(() -> {
            for (Catalogue catalogue : Catalogue.values()) {
                checkForUpdate(catalogue, force);
            }
            if (callback != null) {
                // Posted whether or not any catalogue changed, and also when every check was
                // skipped.
                MAIN.post(callback);
            }
        });
    }

    private static void update(Catalogue catalogue) {
        // Never forced and with no callback, so within the interval it does nothing.
        BackgroundExecutor.getExecutor().execute(() -> checkForUpdate(catalogue, false));
    }

    private static ResourceInfo info(Catalogue catalogue) {
        ResourceConfig config = ActivityNavigator.getConfig().getResourceConfig();
        switch (catalogue) {
            case TEMPLATE:
                return config.getTemplateResources();
            case FRAME:
                return config.getFrameResources();
            case BACKGROUND:
                return config.getBgResources();
            case STICKER:
                return config.getStickerResources();
            case FONT:
                return config.getFontResources();
            // DECORATE, the only constant not listed, takes this branch.
            default:
                return config.getDecorateResources();
        }
    }

    /**
     * The downloaded copy if it parses, else the asset copy; null when neither does.
     */
    private static <T> T load(ResourceInfo info, Class<T> type) {
        // With no local path, loading goes straight to the asset copy.
        if (info.getLocalPath() != null) {
            File local = new File(info.getLocalPath());
            if (local.exists()) {
                // A downloaded file that fails to parse falls through to the asset copy instead of
                // returning null.
                T result = parse(StreamUtils.readString(local), type);
                if (result != null) {
                    return result;
                }
            }
        }
        return parse(StreamUtils.readAsset(context(), info.getAssetPath()), type);
    }

    private static <T> T parse(String json, Class<T> type) {
        return json == null ? null : JsonUtils.fromJson(json, type);
    }

    /**
     * Runs on a worker thread. Returns whether a newer catalogue was downloaded.
     */
    private static boolean checkForUpdate(Catalogue catalogue, boolean force) {
        ResourceInfo info = info(catalogue);
        // A catalogue that is not downloadable never touches its request time or the network.
        if (!info.isDownloadable()) {
            return false;
        }
        long now = System.currentTimeMillis();
        // For example, a request made 2 hours ago gives 7,200,000 < 21,600,000, so the check is
        // skipped; force skips this test.
        if (!force && now - lastRequestTime(catalogue) < UPDATE_INTERVAL) {
            return false;
        }
        // Marked before any network call, so a failed download also waits out the full interval.
        markRequested(catalogue);
        DownloadRunner runner = new DownloadRunnerProvider().createRunner();
        // A failed version download yields null, which parses to 0 and so never exceeds a local
        // version of 0 or more.
        int remoteVersion = parseVersion(downloadText(runner, info.getRemoteVersionUrl()));
        // Equal versions skip. For example, remote 5 against local 5 returns false, while remote 6
        // goes on to download.
        if (remoteVersion <= localVersion(info)) {
            return false;
        }
        // A downloadable catalogue needs a local path here, because File rejects a null path.
        File target = new File(info.getLocalPath());
        // The side file sits beside the target, so the later rename stays within one directory.
        File tmp = new File(info.getLocalPath() + ".new");
        DownloadRequest request = new DownloadRequest().setUrl(info.getRemoteUrl()).setFilePath(tmp.getAbsolutePath())
                .setDownloadMode(DownloadRequest.MODE_FORCE);
        // A catalogue that does not parse is thrown away, so a broken download never replaces a
        // working copy.
        if (runner.run(request, () -> false, (url, current, total) -> {
        }) != 0 || parse(StreamUtils.readString(tmp), catalogueType(catalogue)) == null) {
            // A non-zero result from run counts as failure; the cancel check always answers false
            // and progress is ignored.
            tmp.delete();
            return false;
        }
        // Until the rename succeeds the target is absent, so load falls back to the asset copy
        // meanwhile.
        target.delete();
        if (!tmp.renameTo(target)) {
            // If the rename fails, no version file is written, and with the target gone
            // localVersion reads the asset version again.
            return false;
        }
        // Written only once the catalogue file is in place, which localVersion requires before it
        // trusts this file.
        StreamUtils.writeString(String.valueOf(remoteVersion), new File(info.getLocalVersionPath()));
        if (catalogue == Catalogue.FONT) {
            // The font table follows the catalogue; saveFonts posts FontChangedEvent.
            FontDao.getInstance().saveFonts(loadFonts());
        } else {
            // Posted on the worker thread that ran the check, once per catalogue that changed.
            EventBus.getInstance().post(updateEvent(catalogue));
        }
        return true;
    }

    /**
     * Must match the classes the load methods use, or validation could accept a file the loader
     * cannot read; background, sticker and decorate share ResourceBean.
     */
    private static Class<?> catalogueType(Catalogue catalogue) {
        switch (catalogue) {
            case TEMPLATE:
                return TemplateBean.class;
            case FRAME:
                return FrameBean.class;
            case FONT:
                return FontEntityGroup.class;
            default:
                return ResourceBean.class;
        }
    }

    /**
     * FONT never reaches this method, so default serves only DECORATE.
     */
    private static Object updateEvent(Catalogue catalogue) {
        switch (catalogue) {
            case TEMPLATE:
                return new events.TemplateUpdateEvent();
            case FRAME:
                return new FrameUpdateEvent();
            case BACKGROUND:
                return new event.BackgroundUpdateEvent();
            case STICKER:
                return new event.StickerUpdateEvent();
            default:
                return new DecorateUpdateEvent();
        }
    }

    /**
     * The version of the catalogue in use: the downloaded one's, else the asset one's, else 0.
     */
    private static int localVersion(ResourceInfo info) {
        File local = new File(info.getLocalPath());
        // The version file counts only while the catalogue file also exists, so a removed download
        // falls back to the asset version.
        if (local.exists() && info.getLocalVersionPath() != null && new File(info.getLocalVersionPath()).exists()) {
            return parseVersion(StreamUtils.readString(new File(info.getLocalVersionPath())));
        }
        // A missing asset reads as null and so gives version 0.
        return parseVersion(StreamUtils.readAsset(context(), info.getVersionAssetPath()));
    }

    private static int parseVersion(String text) {
        if (text == null) {
            return 0;
        }
        try {
            // trim accepts a trailing newline, so "7\n" gives 7, while "v7" gives 0.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String downloadText(DownloadRunner runner, String url) {
        File file;
        try {
            // If no temp file can be created the result is null, which counts as version 0.
            file = File.createTempFile("catalogue", ".txt");
        } catch (Exception e) {
            return null;
        }
        try {
            DownloadRequest request = new DownloadRequest().setUrl(url).setFilePath(file.getAbsolutePath())
                    .setDownloadMode(DownloadRequest.MODE_FORCE);
            // The file is read only after a zero result; any other result gives null.
            return runner.run(request, () -> false, (u, current, total) -> {
            }) == 0 ? StreamUtils.readString(file) : null;
        } finally {
            // Runs after readString has returned, so the text survives and the temp file never
            // lingers.
            file.delete();
        }
    }

    /**
     * Compared against System.currentTimeMillis in checkForUpdate, so these values are in
     * milliseconds.
     */
    private static long lastRequestTime(Catalogue catalogue) {
        EditorSettings settings = EditorSettings.getInstance();
        switch (catalogue) {
            case TEMPLATE:
                return settings.getTemplateLastRequestTime();
            case FRAME:
                return settings.getFrameLastRequestTime();
            case BACKGROUND:
                return settings.getBackgroundLastRequestTime();
            case STICKER:
                return settings.getStickerLastRequestTime();
            case FONT:
                return settings.getFontLastRequestTime();
            default:
                return settings.getDecorateLastRequestTime();
        }
    }

    private static void markRequested(Catalogue catalogue) {
        EditorSettings settings = EditorSettings.getInstance();
        switch (catalogue) {
            case TEMPLATE:
                settings.markTemplateRequested();
                break;
            case FRAME:
                settings.markFrameRequested();
                break;
            case BACKGROUND:
                settings.markBackgroundRequested();
                break;
            case STICKER:
                settings.markStickerRequested();
                break;
            case FONT:
                settings.markFontRequested();
                break;
            default:
                settings.markDecorateRequested();
                break;
        }
    }

    /**
     * The application context is used for asset reads.
     */
    private static Context context() {
        return AppContext.getInstance().getContext();
    }
}
