/*
 * Beauty panel with three tabs (skin, face shape and filter) that share one horizontal
 * RecyclerView and the seek bar from BaseSeekBarOverlay. Tapping an item selects or deselects it
 * in the current adapter, and refreshBeautyState then sets the seek bar's range, default and value
 * from that item. Dragging the bar writes the value back to the beauty or filter data store for
 * this page. The reset button is enabled only while the visible tab's adapter reports changes, and
 * its dialog resets the matching store. Between activity creation and destruction the overlay
 * listens on the event bus for filter changes.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bus.Subscribe;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.BaseFuAdapter;
import com.prisario.camera.activity.camera.adapter.BeautyAdapter;
import com.prisario.camera.activity.camera.adapter.FilterAdapter;
import com.prisario.camera.activity.camera.adapter.BeautyItemClickListener;
import com.prisario.camera.model.ui.SingleSelectGroup;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.prisario.face.entity.BeautyItem;
import com.lb.library.AppContext;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtils;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import render.BeautyDataStore;
import render.FilterDataStore;

import bus.EventBus;

import filter.FilterItem;

import helper.DialogFactory;

import event.FuFilterEvent;

import utils.FloatUtil;

import photo.selfie.camera.makeup.beauty.R;

import beauty.filter.RenderHelper;

import style.ViewStyle;

public class BeautyBottomOverlay extends BaseSeekBarOverlay {

    private final BeautyAdapter skinAdapter;    //皮肤
    private final BeautyAdapter faceRetouchAdapter; //美型
    private final FilterAdapter filterAdapter;  //滤镜
    /**
     * Stores fetched from RenderHelper for this overlay's page code, mDataForPage.
     */
    private final BeautyDataStore beautyDataStore;  //美颜数据
    private final FilterDataStore filterDataStore;  //滤镜数据
    /**
     * Adapter shown in the recycler view; it starts as the skin adapter and changes with the tabs.
     * Throughout the class, the filter tab is recognised by the first item's view type being 2.
     */
    private BaseFuAdapter currentAdapter;
    private TextView skinTab;
    private TextView faceRetouchTab;
    private TextView faceFilterTab;
    private AppCompatTextView recoverButton;
    private RecyclerView recyclerView;

    public BeautyBottomOverlay(BaseActivity activity, BottomOverlayManager controller, TakenButton bottomTakenButton) {
        super(activity, controller, bottomTakenButton);

        // The filter adapter is built before the stores are fetched, but its listener reads
        // filterDataStore only on a click, after the constructor has assigned it.
        filterAdapter = new FilterAdapter(mActivity.getLayoutInflater(), 2, new BeautyItemClickListener<FilterItem>() {
            @Override
            public void onItemClick(FilterItem filterItem, View view, int position) {
                selectFilter(filterItem, view, position);
            }

            public void selectFilter(FilterItem filterItem, View view, int position) {
                // Tapping the filter already in use switches back to the store's default filter;
                // any other tap makes the tapped filter current.
                if (filterItem.equals(filterDataStore.getCurrentFilter())) {
                    filterDataStore.setCurrentFilter(filterDataStore.getDefaultFilter());
                } else {
                    filterDataStore.setCurrentFilter(filterItem);
                }
            }
        });

        beautyDataStore = RenderHelper.getInstance().getBeautyDataStore(mDataForPage);  //查询皮肤美颜还是美型
        filterDataStore = RenderHelper.getInstance().getFilterDataStore(mDataForPage); //滤镜
        // The skin and face-shape adapters share one click listener; 0 and 1 match the group
        // indexes used with getItems and reset on the beauty store.
        skinAdapter = new BeautyAdapter(mActivity.getLayoutInflater(), 0, beautyItemClickListener);
        faceRetouchAdapter = new BeautyAdapter(mActivity.getLayoutInflater(), 1, beautyItemClickListener);
        currentAdapter = skinAdapter;
    }

    private void showRecoverDialog() {
        CommenMaterialDialog.DialogParams builder = DialogFactory.createDialogParams(mActivity);
        ((TextView) builder.contentView.findViewById(R.id.message_view)).setText(R.string.recover_tip);
        builder.contentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes first, then the store behind the visible tab is reset: filter
                // group 1, skin group 0, or face-shape group 1.
                CommenBaseDialog.dismissAll();
                // 重置选中position
                if (currentAdapter.getItemViewType(0) == 2) {
                    filterDataStore.reset(1);
                } else if (currentAdapter == skinAdapter) {
                    beautyDataStore.reset(0);
                } else {
                    beautyDataStore.reset(1);
                }
                // The adapter, seek bar and reset button are refreshed afterwards so they show the
                // reset values.
                currentAdapter.refresh();
                refreshBeautyState();
                updateResetButton();
            }
        });
        builder.contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommenBaseDialog.dismissAll();
            }
        });
        builder.backgroundDrawable = mActivity.getResources().getDrawable(R.drawable.alpha_camera_dialog_background);
        CommenMaterialDialog.showCommenDialog(mActivity, builder);
    }

    private void updateResetButton() {
        // Enables the reset button only while the visible tab's adapter reports modified values.
        if (currentAdapter.getItemViewType(0) == 2) {   //滤镜
            ViewUtil.setEnabled(recoverButton, filterAdapter.isModified() == true);
        } else {
            BeautyAdapter beautyAdapter = (BeautyAdapter) currentAdapter;
            ViewUtil.setEnabled(recoverButton, beautyAdapter.isModified() == true);
        }
    }

    @Override
    public void onProgressChanged(BeautySeekBar beautySeekBar, int progress, boolean fromUser) {
        // Only user drags are written back to the stores; progress set from code is ignored here.
        if (fromUser) {
            if (currentAdapter.getItemViewType(0) == 2) {
                FilterItem filterItem = (FilterItem) filterAdapter.getSelectItem();
                if (filterItem != null) {
                    // Stores the bar's float progress under the selected filter's key; with no
                    // filter selected nothing is saved.
                    filterDataStore.setValue(filterItem.getKey(), beautySeekBar.getProgressF());
                    currentAdapter.refresh();
                }
            } else {
                BeautyAdapter beautyAdapter = (BeautyAdapter) currentAdapter;
                BeautyItem beautyItem = (BeautyItem) beautyAdapter.getSelectItem();
                if (beautyItem != null) {
                    // Beauty values are keyed by the item's FU key, and the reset button is
                    // refreshed because the change can mark the tab as modified.
                    beautyDataStore.setValue(beautyItem.getFuKey(), beautySeekBar.getProgressF());
                    currentAdapter.refresh();
                    updateResetButton();
                }
            }
        }

    }

    @Override
    protected View createExpendedContent() {  //布局
        // Builds the tabs, reset button and recycler view, fills all three adapters from the
        // stores, and shows whichever adapter is current.
        View rootView = mActivity.getLayoutInflater().inflate(R.layout.layout_beauty_control, null);
        skinTab = rootView.findViewById(R.id.beauty_tab_1); //皮肤美颜
        faceRetouchTab = rootView.findViewById(R.id.beauty_tab_2);  //美型
        faceFilterTab = rootView.findViewById(R.id.beauty_tab_3);   //滤镜
        skinTab.setText(R.string.beauty_radio_skin);
        faceRetouchTab.setText(R.string.beauty_radio_face_retouch);
        faceFilterTab.setText(R.string.beauty_radio_face_filter);
        recoverButton = rootView.findViewById(R.id.beauty_recover);
        recoverButton.setOnClickListener(v -> showRecoverDialog());
        recyclerView = rootView.findViewById(R.id.beauty_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        skinAdapter.setData(beautyDataStore.getItems(0));    //皮肤
        faceRetouchAdapter.setData(beautyDataStore.getItems(1)); //美型
        // Filter items come from group 1 of the filter store, the same group the reset dialog
        // clears.
        filterAdapter.setData(filterDataStore.getItems(1));    //滤镜
        filterAdapter.setCurrentFilter(filterDataStore.getCurrentFilter());   //滤镜

        recyclerView.setAdapter(currentAdapter);
        SingleSelectGroup selectGroup = rootView.findViewById(R.id.beauty_select_group);
        // Marks tab 0 when the skin adapter is current and tab 1 otherwise, for example after
        // switchToRetouchAdapter.
        selectGroup.setSelectIndex(currentAdapter == skinAdapter ? 0 : 1);
        selectGroup.setOnSingleSelectListener(tabSelectListener);

        // Without a take button, the reset button shrinks to the width of its content.
        if (mTakeButton == null) {
            ViewGroup.LayoutParams lp = recoverButton.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            recoverButton.setLayoutParams(lp);
        }
        updateResetButton();
        return rootView;
    }

    @Override
    protected void onThemeChanged() {
        // The adapters are themed too, so list items follow the same style as the panel.
        super.onThemeChanged();
        skinAdapter.setTheme(mTheme);
        faceRetouchAdapter.setTheme(mTheme);
        filterAdapter.setTheme(mTheme);
    }

    @Override
    public void explainTag(ViewStyle style, Object tag, final View view) {
        super.explainTag(style, tag, view);
        // Tags set in the layout choose how each view is styled.
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(style.getBackgroundColor());
        } else if ("selectItem".equals(tag)) {
            TextView textView = (TextView) view;
            textView.setTextColor(ColorUtil.createSelectedList(style.getTextColor(style.isShowText()), style.getAccentColor()));
        } else if ("dividerView".equals(tag)) {
            view.setBackgroundColor(style.getTintColor(style.isShowText()));
        } else if ("beautyDivider".equals(tag)) {
            view.setBackgroundColor(style.getBorderColor(!style.isShowText()));
        } else if ("resetBtn".equals(tag)) {
            boolean dark = style.isShowText();
            int textPrimary = style.getTextColor(dark);
            // Disabled reset text uses the primary colour at alpha 102 (40%) when the style shows
            // text and 128 (about 50%) otherwise.
            int textDisable = ColorUtils.setAlphaComponent(textPrimary, dark ? 102 : 128);
            // One enabled/disabled list tints both the text and the icon, so ViewUtil.setEnabled
            // changes both.
            ColorStateList colors = ColorUtil.createEnabledList(textPrimary, textDisable);
            TextViewCompat.setCompoundDrawableTintList((TextView) view, colors);
            ((TextView) view).setTextColor(colors);
        }
    }

    @Override
    public void reset() {
        // Clears only the two beauty selections, and only once the view has been built; the filter
        // selection is kept.
        if (mRootView != null) {
            skinAdapter.setSelectItem(null);
            faceRetouchAdapter.setSelectItem(null);
            updateResetButton();
            refreshBeautyState();
        }
    }

    @Override
    protected int getOverlayType() {
        return OVERLAY_BEAUTY;
    }

    @Override
    public void updateStrings() {
        if (recoverButton != null) {
            skinTab.setText(R.string.beauty_radio_skin);
            faceRetouchTab.setText(R.string.beauty_radio_face_retouch);
            faceFilterTab.setText(R.string.beauty_radio_face_filter);
            recoverButton.setText(R.string.reset);
            currentAdapter.updateStrings();
        }
    }

    @Override
    public int[] getTakeButtonLocation() {
        int[] res = new int[4];
        // A smaller take-button setup than the base: two 48 dp values, an offset of 8 dp plus the
        // navigation height, and 16 dp, where the base uses 80, 50 or 57, and 24.
        res[0] = res[1] = DensityUtils.dp2px(mActivity, 48);
        res[2] = DensityUtils.dp2px(mActivity, 8) + mNavigationHeight;
        res[3] = DensityUtils.dp2px(AppContext.getInstance().getContext(), 16);
        return res;
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // Registered here and unregistered on destroy, so onFuFilterChanged runs only between the
        // two calls.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onFuFilterChanged(FuFilterEvent event) {
        // Events are ignored while this activity's window is not visible.
        if (mActivity.getWindow().getDecorView().getVisibility() != View.VISIBLE) {
            return;
        }
        // The adapter's current filter is updated even while detached; the seek bar and reset
        // button are refreshed only when attached.
        filterAdapter.setCurrentFilter(event.getFilter());
        if (isAttached()) {
            refreshBeautyState();
            updateResetButton();
        }
    }

    @Override
    public void attachToWindow(FrameLayout rootLayout, boolean animation) {
        // After attaching, the seek bar is enabled again if an item is still selected from an
        // earlier showing.
        super.attachToWindow(rootLayout, animation);
        if (currentAdapter.getSelectItem() != null) {
            setSeekBarEnabled(true);
        }
        updateResetButton();
    }

    protected void refreshBeautyState() {
        // On the filter tab the bar is enabled, with a 0 to 100 range, for any selected filter
        // except the original-image one.
        if (currentAdapter.getItemViewType(0) == 2) {
            FilterItem filterItem = (FilterItem) filterAdapter.getSelectItem();
            boolean seekBarEnable = filterItem != null && !filterItem.isOriginal();  //true是原图
            setSeekBarEnabled(seekBarEnable);
            if (seekBarEnable) {
                setProgressRange(0, 100);
                setDefaultProgress(filterItem.getDefaultValue());  //默认值 特效强度
                setProgress(filterItem.getValue());  //当前值
            }
        } else {
            BeautyAdapter beautyAdapter = (BeautyAdapter) currentAdapter;
            BeautyItem beautyItem = (BeautyItem) beautyAdapter.getSelectItem();
            boolean seekBarEnable = beautyItem != null;
            setSeekBarEnabled(seekBarEnable);
            if (seekBarEnable) {
                // Beauty items whose off value equals 0.5 get a range of -50 to 50; all others get
                // 0 to 100.
                if (FloatUtil.isEqual(beautyItem.getOffValue(), 0.5f)) {
                    setProgressRange(-50, 50);
                } else {
                    setProgressRange(0, 100);
                }
                setDefaultProgress(beautyItem.getPresetValue()); //默认值
                setProgress(beautyItem.getValue());   //当前值
            }
        }
    }

    private final BeautyItemClickListener<BeautyItem> beautyItemClickListener = new BeautyItemClickListener<BeautyItem>() {
        @Override
        public void onItemClick(BeautyItem beautyItem, View view, int position) {
            selectItem(beautyItem, view, position);
        }

        public void selectItem(BeautyItem beautyItem, View view, int position) {
            // Tapping the selected item again deselects it, and refreshBeautyState then disables
            // the seek bar.
            if (currentAdapter.getSelectItem() == beautyItem) {
                currentAdapter.setSelectItem(null);
            } else {
                currentAdapter.setSelectItem(beautyItem);
            }
            refreshBeautyState();
        }
    };

    private final SingleSelectGroup.OnSingleSelectListener tabSelectListener = new SingleSelectGroup.OnSingleSelectListener() {
        @Override
        public void onSelected(ViewGroup parent, View humanTab, int position) {
            BaseFuAdapter tempAdapter;
            // Position 0 maps to skin and 1 to face shape; any other position is the filter tab.
            if (position == 0) {
                tempAdapter = skinAdapter; //皮肤
            } else if (position == 1) {
                tempAdapter = faceRetouchAdapter; //美型
            } else {
                tempAdapter = filterAdapter; //滤镜
            }

            // Reselecting the shown tab does nothing; otherwise the old adapter is unbound before
            // the new one is set and bound.
            if (currentAdapter != tempAdapter) {
                currentAdapter.unbindRecyclerView(recyclerView);
                currentAdapter = tempAdapter;
                recyclerView.setAdapter(currentAdapter);
                currentAdapter.bindRecyclerView(recyclerView);
                refreshBeautyState();
                updateResetButton();
            }
        }

        @Override
        public boolean interceptSelect(ViewGroup parent, View tab, int position) {
            // Never blocks a tab change.
            return false;
        }
    };

    public void switchToRetouchAdapter(int operateType) {
        // Type 16 selects the face-shape adapter. If the view is not built yet, only
        // currentAdapter changes, and createExpendedContent shows that adapter later.
        if (operateType == 16) { //切到美型面板
            currentAdapter = faceRetouchAdapter;
            if (recyclerView != null) {
                recyclerView.setAdapter(currentAdapter);
            }
        }
    }
}
