/*
 * Shows games from GameDataRepository in two grids, with the same progress and empty states as the
 * app page, but reads the data off the UI thread. loadData loads the games on BackgroundExecutor
 * and posts the result back to the activity's UI thread. There, fillGiftData runs only if the view
 * still exists. Data changes and finished pool loads both call loadData, and onLoadBegined
 * switches to progress only when both grids are empty. The first fill, if its list is empty, also
 * asks the gift pool to refresh once.
 */
package com.prisario.appwall.display;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;

import app.wall.data.GiftDataSource;

import com.prisario.adv.AdIdRes;
import com.prisario.adv.AdLayoutRes;
import com.prisario.adv.AdvResourceIds;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.lb.library.DisplayUtils;

import gamedata.GameDataRepository;

import executor.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class FragmentPageGame extends FragmentGiftBase implements GiftDataSource.LoadListener, GiftDataSource.DataChangeListener {

    private static final int SHOW_CONTENT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int SHOW_EMPTY = 3;
    private GameListAdapter mSecondAdapter, mFirstAdapter;
    private GridView mFirstGridView;
    private View mGridContentView, mProgressView, mEmptyView, mGridContentFirstView, mGridContentSecondView;
    private GridView mSecondGridView;
    /**
     * True until the first fillGiftData call, so only that first call can trigger the pool
     * refresh.
     */
    private boolean mFirstDataLoaded = true;

    private void fillGiftData(List<GiftEntity> gifts) {
        // On the first load an empty list triggers a refresh of the gift pool.
        if (mFirstDataLoaded) {
            mFirstDataLoaded = false;
            if (gifts.isEmpty()) {
                AppWallManager.getInstance().getGiftPool().requestRefresh();
            }
        }
        List<GiftEntity> first = new ArrayList<>();
        List<GiftEntity> second = new ArrayList<>();
        for (GiftEntity entity : gifts) {
            // Featured games are left out of both grids.
            if (entity.isFeatured()) continue;
            // The split uses a fixed bound. Example: for non-featured games with indices 0 to 9, 0
            // to 5 go to the first grid and 6 to 9 go to the second.
            if (entity.getIndex() < 6) {
                first.add(entity);
            } else {
                second.add(entity);
            }
        }
        mFirstAdapter.setGifts(first);
        mSecondAdapter.setGifts(second);
        // Unlike the app page, the state is chosen from the filtered lists, so a list made only of
        // featured games shows the empty view.
        setViewShown(first.isEmpty() && second.isEmpty() ? SHOW_EMPTY : SHOW_CONTENT);
    }

    private void loadData() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the background thread; the result reaches views only through the
                // runOnUiThread post below.
                final List<GiftEntity> games = GameDataRepository.getInstance().loadGames(mActivity);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the UI thread, because the view may have been destroyed while
                        // the games were loading.
                        if (!isDestroyed()) {
                            fillGiftData(games);
                        }
                    }
                });
            }
        });
    }

    private void setViewShown(int status) {
        mGridContentView.setVisibility(status == SHOW_CONTENT ? View.VISIBLE : View.GONE);
        mProgressView.setVisibility(status == SHOW_PROGRESS ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(status == SHOW_EMPTY ? View.VISIBLE : View.GONE);
        mGridContentFirstView.setVisibility(status == SHOW_CONTENT && !mFirstAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        mGridContentSecondView.setVisibility(status == SHOW_CONTENT && !mSecondAdapter.isEmpty() ? View.VISIBLE : View.GONE);

        // Clears the animation first so that it restarts only when the progress view is visible.
        mProgressView.clearAnimation();
        if (mProgressView.getVisibility() == View.VISIBLE) {
            mProgressView.startAnimation(AnimationUtils.loadAnimation(mActivity, AdvResourceIds.attrId));
        }
    }

    @Override
    protected int getViewLayoutId() {
        return AdLayoutRes.giftPageLayout;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        mGridContentView = rootView.findViewById(AdIdRes.gridContent);
        mGridContentFirstView = rootView.findViewById(AdIdRes.gridContentFirst);
        mGridContentSecondView = rootView.findViewById(AdIdRes.gridContentSecond);
        mProgressView = rootView.findViewById(AdIdRes.progress);
        mEmptyView = rootView.findViewById(AdIdRes.empty);

        int columns = DisplayUtils.isTablet(mActivity) ? 4 : 3;
        mFirstGridView = mGridContentView.findViewById(AdIdRes.firstGrid);
        mFirstGridView.setNumColumns(columns);
        mFirstAdapter = new GameListAdapter(mActivity);
        mFirstGridView.setAdapter(mFirstAdapter);

        mSecondGridView = mGridContentView.findViewById(AdIdRes.secondGrid);
        mSecondGridView.setNumColumns(columns);
        mSecondAdapter = new GameListAdapter(mActivity);
        mSecondGridView.setAdapter(mSecondAdapter);
        // When isGiftReady returns true, the page shows progress and waits for a load or data
        // callback. Otherwise it loads the games right away.
        if (AppWallManager.getInstance().isGiftReady()) {
            setViewShown(SHOW_PROGRESS);
        } else {
            loadData();
        }
        // Registered after both adapters exist; each callback ends in loadData, which fills them.
        AppWallManager.getInstance().addGiftStateListener(this);
        AppWallManager.getInstance().addDataListener(this);
    }

    @Override
    public void onDataChanged() {
        loadData();
    }

    @Override
    public void onDestroyView() {
        AppWallManager.getInstance().removeGiftStateListener(this);
        AppWallManager.getInstance().removeDataListener(this);
        super.onDestroyView();
    }

    @Override
    public void onLoadBegined() {
        if (!isDestroyed()) {
            // The spinner replaces the grids only when both are empty; otherwise the current games
            // stay visible during a reload.
            setViewShown(mFirstAdapter.isEmpty() && mSecondAdapter.isEmpty() ? SHOW_PROGRESS : SHOW_CONTENT);
        }
    }

    @Override
    public void onLoadFinished() {
        if (!isDestroyed()) {
            // Every finished pool load reloads the games from the repository rather than querying
            // the pool.
            loadData();
        }
    }
}
