/*
 * Shows the gift list from the app wall pool in two grids, with a progress view while the pool is
 * still loading and an empty view when there are no gifts. onBindView queries the pool once, then
 * registers the fragment for load and data callbacks. Every later update queries the pool again
 * and splits the list through fillGiftData. The listeners are removed in onDestroyView, and the
 * load callbacks check isDestroyed before touching any view.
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
import com.prisario.adv.StringRes;
import com.prisario.appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import com.lb.library.AppStateNotifier;
import com.lb.library.DisplayUtils;

import giftquery.GiftListQuery;

import java.util.ArrayList;
import java.util.List;

public class FragmentPageApp extends FragmentGiftBase implements GiftDataSource.LoadListener, GiftDataSource.DataChangeListener {

    /**
     * Page states for setViewShown; exactly one of the content, progress and empty views is
     * visible at a time.
     */
    private static final int SHOW_CONTENT = 1;
    private static final int SHOW_PROGRESS = 2;
    private static final int SHOW_EMPTY = 3;

    private GiftAdapter mSecondAdapter, mFirstAdapter;
    private GridView mFirstGridView;
    private View mGridContentView, mProgressView, mEmptyView, mGridContentFirstView, mGridContentSecondView;
    private GridView mSecondGridView;

    private void fillGiftData(List<GiftEntity> gifts) {
        List<GiftEntity> first = new ArrayList<>();
        List<GiftEntity> second = new ArrayList<>();
        // Example: with an index of 2, gifts with indices 0 and 1 are skipped, 2 to 7 go to the
        // first grid, and 8 and up go to the second.
        int index = giftconfig.TaskExecutor.getIntValue("wall");
        // Gifts in [index, index + 6) go to the first grid, later ones to the second; earlier ones are skipped.
        for (GiftEntity entity : gifts) {
            if (entity.getIndex() < index + 6) {
                if (entity.getIndex() < index) {
                    continue;
                }
                first.add(entity);
            } else {
                second.add(entity);
            }
        }
        mFirstAdapter.setGifts(first);
        mSecondAdapter.setGifts(second);
        // The state is chosen from the full list, so when every gift is skipped the content state
        // is still used, with both grid sections hidden.
        setViewShown(gifts.isEmpty() ? SHOW_EMPTY : SHOW_CONTENT);
    }

    private void setViewShown(int status) {
        mGridContentView.setVisibility(status == SHOW_CONTENT ? View.VISIBLE : View.GONE);
        mProgressView.setVisibility(status == SHOW_PROGRESS ? View.VISIBLE : View.GONE);
        mEmptyView.setVisibility(status == SHOW_EMPTY ? View.VISIBLE : View.GONE);

        // Even in the content state, each grid section stays hidden while its adapter has no
        // items.
        mGridContentFirstView.setVisibility(status == SHOW_CONTENT && !mFirstAdapter.isEmpty() ? View.VISIBLE : View.GONE);
        mGridContentSecondView.setVisibility(status == SHOW_CONTENT && !mSecondAdapter.isEmpty() ? View.VISIBLE : View.GONE);

        // Any running animation is cleared first, so the spinner animates only while the progress
        // view is visible.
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
        mProgressView = rootView.findViewById(AdIdRes.progress);
        mEmptyView = rootView.findViewById(AdIdRes.empty);
        mGridContentFirstView = rootView.findViewById(AdIdRes.gridContentFirst);
        mGridContentSecondView = rootView.findViewById(AdIdRes.gridContentSecond);

        // Four columns on tablets and three otherwise, for both grids.
        int columns = DisplayUtils.isTablet(mActivity) ? 4 : 3;

        mFirstGridView = mGridContentView.findViewById(AdIdRes.firstGrid);
        mFirstGridView.setNumColumns(columns);
        mFirstAdapter = new GiftAdapter(mActivity);
        mFirstGridView.setAdapter(mFirstAdapter);

        mSecondGridView = mGridContentView.findViewById(AdIdRes.secondGrid);
        mSecondGridView.setNumColumns(columns);
        mSecondAdapter = new GiftAdapter(mActivity);
        mSecondGridView.setAdapter(mSecondAdapter);

        GiftDataSource pool = AppWallManager.getInstance().getGiftPool();
        List<GiftEntity> entities = pool.queryGifts(new GiftListQuery());
        // Progress is shown only while a network task runs and no gifts are cached; otherwise even
        // an empty result goes to fillGiftData, which shows the empty view.
        if (pool.isNetTaskRunning() && entities.isEmpty()) {
            setViewShown(SHOW_PROGRESS);
        } else {
            fillGiftData(entities);
        }
        // Registered only after both adapters exist, because the callbacks fill them.
        AppWallManager.getInstance().addGiftStateListener(this);
        AppWallManager.getInstance().addDataListener(this);
    }

    @Override
    public void onDataChanged() {
        List<GiftEntity> entites = AppWallManager.getInstance().getGiftPool().queryGifts(new GiftListQuery());
        fillGiftData(entites);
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
            // Keeps the current grids on screen while they have items, and shows the spinner only
            // when both are empty.
            setViewShown(mFirstAdapter.isEmpty() && mSecondAdapter.isEmpty() ? SHOW_PROGRESS : SHOW_CONTENT);
        }
    }

    @Override
    public void onLoadFinished() {
        if (!isDestroyed()) {
            List<GiftEntity> gifts = AppWallManager.getInstance().getGiftPool().queryGifts(new GiftListQuery());
            fillGiftData(gifts);
            // When the pool is still empty after a finished load, a message tells the user there
            // are no gifts.
            if (gifts.isEmpty()) {
                AppStateNotifier.showMessage(mActivity, StringRes.emptyGiftMessage);
            }
        }
    }
}
