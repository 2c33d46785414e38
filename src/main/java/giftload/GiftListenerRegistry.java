/*
 * Keeps the gift data source's three listener lists and fans each notify out to one of them: data
 * changes, network load begin and finish, and loaded gift icons. Each notify checks the calling
 * thread first; off the main thread it reposts itself to MainHandler and returns, so listeners run
 * later, on the main thread.
 */
package giftload;

import com.lb.library.MainHandler;
import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import app.wall.data.GiftDataSource;
import executor.BackgroundExecutor;

/**
 * The listeners of the gift data source: data changes, network loads and loaded gift icons.
 * Listeners are called on the main thread; a notify from another thread is posted there.
 */
public class GiftListenerRegistry {
    private final List<GiftDataSource.DataChangeListener> mDataListeners = new ArrayList<>();
    private final List<GiftDataSource.LoadListener> mLoadListeners = new ArrayList<>();
    private final List<AppWallDataListener> mStateListeners = new ArrayList<>();

    public void addDataChangeListener(GiftDataSource.DataChangeListener listener) {
        // Null and an already registered listener are skipped; contains uses equals, so two equal
        // listeners count as one and each is called once per notify.
        if (listener != null && !mDataListeners.contains(listener)) {
            mDataListeners.add(listener);
        }
    }

    /**
     * Another name for addDataChangeListener; both names use the same list, so registering through
     * each still adds the listener only once.
     */
    public void addDataListener(GiftDataSource.DataChangeListener listener) {
        addDataChangeListener(listener);
    }

    public void removeDataChangeListener(GiftDataSource.DataChangeListener listener) {
        mDataListeners.remove(listener);
    }

    public void removeDataListener(GiftDataSource.DataChangeListener listener) {
        removeDataChangeListener(listener);
    }

    public void addLoadListener(GiftDataSource.LoadListener listener) {
        if (listener != null && !mLoadListeners.contains(listener)) {
            mLoadListeners.add(listener);
        }
    }

    public void removeLoadListener(GiftDataSource.LoadListener listener) {
        mLoadListeners.remove(listener);
    }

    public void addStateListener(AppWallDataListener listener) {
        if (listener != null && !mStateListeners.contains(listener)) {
            mStateListeners.add(listener);
        }
    }

    public void removeStateListener(AppWallDataListener listener) {
        mStateListeners.remove(listener);
    }

    public void notifyDataChanged() {
        if (!BackgroundExecutor.isMainThread()) {
            // Posts this same method, so the thread check runs again on the main thread and the
            // loop below runs there; the caller returns before any listener is called.
            MainHandler.getInstance().post(this::notifyDataChanged);
            return;
        }
        // Loops over a copy so a listener that adds or removes listeners inside onDataChanged
        // doesn't disturb the loop; such changes count from the next notify.
        for (GiftDataSource.DataChangeListener listener : new ArrayList<>(mDataListeners)) {
            listener.onDataChanged();
        }
    }

    public void notifyLoadBegin() {
        if (!BackgroundExecutor.isMainThread()) {
            MainHandler.getInstance().post(this::notifyLoadBegin);
            return;
        }
        for (GiftDataSource.LoadListener listener : new ArrayList<>(mLoadListeners)) {
            listener.onLoadBegined();
        }
    }

    public void notifyLoadFinished() {
        if (!BackgroundExecutor.isMainThread()) {
            MainHandler.getInstance().post(this::notifyLoadFinished);
            return;
        }
        for (GiftDataSource.LoadListener listener : new ArrayList<>(mLoadListeners)) {
            listener.onLoadFinished();
        }
    }

    public void notifyGiftBitmapLoaded(final GiftEntity gift) {
        if (!BackgroundExecutor.isMainThread()) {
            // The gift is captured by the lambda and passed to every state listener when the
            // posted call runs.
            MainHandler.getInstance().post(() -> notifyGiftBitmapLoaded(gift));
            return;
        }
        for (AppWallDataListener listener : new ArrayList<>(mStateListeners)) {
            listener.onGiftBitmapLoaded(gift);
        }
    }
}
