/*
 * Drives the makeup bottom panel of the camera screen: three tabs list classic effects, fashion
 * effects and makeup items, and picking an item opens a fourth view of its sub-items with an
 * optional vertical color picker. Clicks on list entries go to the shared MakeupModel, and bus
 * events from the model come back to handlers that re-read adapter selections and refresh the
 * content flipper, color panel, slider and reset button. currentType holds the view being shown
 * and nearly every method branches on it, so it must be set before showTab runs. Views exist only
 * after createExpendedContent, so selectType and the event handlers check for that before touching
 * them.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.GravityCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.BaseFuAdapter;
import com.prisario.camera.activity.camera.adapter.MakeupEffectAdapter;
import com.prisario.camera.activity.camera.adapter.MakeupItemAdapter;
import com.prisario.camera.activity.camera.adapter.MakeupSecondItemAdapter;
import com.prisario.camera.activity.camera.adapter.MakeupThirdItemAdapter;
import com.prisario.camera.activity.camera.adapter.BeautyItemClickListener;
import com.prisario.camera.model.download.StickerDownloadManager;
import com.prisario.camera.model.ui.SingleSelectGroup;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.prisario.camera.view.SpacingItemDecoration;
import com.prisario.camera.view.pathlayoutmanager.PickerLayoutManager;
import com.lb.library.AppContext;
import com.lb.library.ClickUtil;
import com.lb.library.ColorUtil;
import com.lb.library.DensityUtils;
import com.lb.library.CollectionUtils;
import com.lb.library.PreferenceUtil;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import java.util.List;

import helper.DialogFactory;
import bus.EventBus;
import beauty.filter.BeautyDataManager;
import makeup.MakeupModel;
import event.MakeupEffectItemEvent;
import event.MakeupModuleEvent;
import event.MakeupSecondItemEvent;
import event.MakeupThirdItemEvent;
import makeup.MakeupEffect;
import makeup.MakeupItem;
import makeup.MakeupSecondItem;
import makeup.ThumbnailSource;
import bus.Subscribe;
import executor.BackgroundExecutor;

import photo.selfie.camera.makeup.beauty.R;

import style.ViewStyle;

public class MakeupBottomOverlay extends BaseSeekBarOverlay {

    private RecyclerView recyclerView;
    private TextView classicTab;
    private TextView fashionTab;
    private TextView makeupTab;
    private TextView resetButton;
    private TextView customTitle;
    private ViewFlipper titleFlipper;
    private ViewFlipper contentFlipper;
    PickerLayoutManager pickerLayoutManager;
    private SingleSelectGroup selectGroup;
    /**
     * Index of the view shown: 0 classic effects, 1 fashion effects, 2 makeup items, 3 sub-items
     * of the selected makeup item. It may be set before the views exist and is then applied when
     * createExpendedContent calls showTab.
     */
    private int currentType = 0;

    private final SingleSelectGroup.SimpleOnSingleSelectListener selectListener = new SingleSelectGroup.SimpleOnSingleSelectListener() {
        @Override
        public void onSelected(ViewGroup group, View child, final int index) {
            // The tab group's child index maps directly onto currentType values 0 to 2.
            selectType(index);
        }
    };

    private final BeautyItemClickListener effectListener = new BeautyItemClickListener() {

        @Override
        public void onItemClick(Object item, View child, final int position) {
            handleClick((MakeupEffect) item, child, position);
        }

        public void handleClick(MakeupEffect effect, View v, int position) {
            // Only the model is changed here; the adapters' selected effects are re-read from the
            // model in the event handlers below.
            model.selectEffect(effect);
        }
    };

    private final BeautyItemClickListener secondEffectListener = new BeautyItemClickListener() {

        @Override
        public void onItemClick(Object item, View child, final int position) {
            handleClick((MakeupEffect) item, child, position);
        }

        public void handleClick(MakeupEffect effect, View v, int position) {
            model.selectEffect(effect);
        }
    };

    private final BeautyItemClickListener itemListener = new BeautyItemClickListener() {

        @Override
        public void onItemClick(Object item, View child, final int position) {
            handleClick((MakeupItem) item, child, position);
        }

        public void handleClick(MakeupItem item, View v, int position) {
            // The adapter is marked first because showTab(3) reads the chosen item back from it; a
            // customized item opens the removal dialog instead of its sub-item view.
            itemAdapter.setSelected(item);
            if (item.isCustomized()) {
                showRemoveDialog();
            } else {
                selectType(3);
            }
        }
    };

    private final BeautyItemClickListener secondItemListener = new BeautyItemClickListener() {

        @Override
        public void onItemClick(Object item, View child, final int position) {
            handleClick((MakeupSecondItem) item, child, position);
        }

        public void handleClick(MakeupSecondItem secondItem, View v, int position) {
            MakeupItem selectedItem = itemAdapter.getSelected();
            // Sub-items belong to the item chosen in the item tab, so the click is ignored when
            // none is chosen.
            if (selectedItem != null) {
                model.setSecondItem(selectedItem, secondItem);
            }
        }
    };

    /**
     * Lives in its own class and reaches into this overlay's package-private fields; the color
     * picker's pick callback also calls it.
     */
    private final BeautyItemClickListener thirdItemListener = new ThirdItemListener(this);

    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * the model is ready when the adapters below are built with it.
     */
    final MakeupModel model = BeautyDataManager.getInstance().getBeautyParams(mDataForPage);

    private final MakeupEffectAdapter classicAdapter;
    private final MakeupEffectAdapter fashionAdapter;
    final MakeupItemAdapter itemAdapter;
    final MakeupSecondItemAdapter secondItemAdapter;
    private final MakeupThirdItemAdapter thirdItemAdapter;
    /**
     * Keeps the item tab's scroll offset so leaving tab 2 and coming back lands at the same place.
     */
    private final ScrollPositionHolder scrollHelper;

    public MakeupBottomOverlay(BaseActivity activity, BottomOverlayManager manager, TakenButton button) {
        super(activity, manager, button);
        LayoutInflater inflater = activity.getLayoutInflater();
        classicAdapter = new MakeupEffectAdapter(model, inflater, effectListener);
        fashionAdapter = new MakeupEffectAdapter(model, inflater, secondEffectListener);
        itemAdapter = new MakeupItemAdapter(inflater, itemListener);
        secondItemAdapter = new MakeupSecondItemAdapter(inflater, secondItemListener);
        thirdItemAdapter = new MakeupThirdItemAdapter(inflater, thirdItemListener);
        scrollHelper = new ScrollPositionHolder();
    }

    private void updateContentFlipper() {
        // The second child is used only for the item and sub-item views and only while the model
        // is not empty; the two effect tabs always use the first. Comparing with the current child
        // skips a needless flipper switch.
        final int target = (currentType != 0 && currentType != 1 && !model.isEmpty()) ? 1 : 0;
        if (target != contentFlipper.getDisplayedChild()) {
            contentFlipper.setDisplayedChild(target);
        }
    }

    private void refreshAdapters() {
        classicAdapter.refresh();
        secondItemAdapter.refresh();
        itemAdapter.refresh();
        thirdItemAdapter.refresh();
        fashionAdapter.refresh();
    }

    final void updateResetButton() {
        resetButton.setEnabled(model.canReset());
    }

    /**
     * Expands the slider from whatever the current view has selected: the classic or fashion
     * effect for tabs 0 and 1, the selected sub-item for view 3, and nothing for tab 2, which
     * always collapses it. A missing or locked selection also collapses it. Values are kept on a 0
     * to 100 scale and the slider takes fractions, so a value of 60 with a preset of 80 gives
     * progress 0.6 and preset 0.8.
     */
    private void updateSliderValues() {
        boolean expanded = false;
        float progress = 0;
        float max = -1;
        if (currentType == 0) {
            MakeupEffect effect = classicAdapter.getSelected();
            expanded = effect != null && !effect.isLocked();
            if (expanded) {
                progress = effect.getValue();
                max = effect.getPresetValue();
            }
        } else if (currentType == 1) {
            MakeupEffect effect = fashionAdapter.getSelected();
            expanded = effect != null && !effect.isLocked();
            if (expanded) {
                progress = effect.getValue();
                max = effect.getPresetValue();
            }
        } else if (currentType != 2) {
            MakeupSecondItem sub = secondItemAdapter.getSelected();
            expanded = sub != null && !sub.isLocked();
            if (expanded) {
                progress = sub.getValue();
                max = sub.getMaxValue();
            }
        }
        setExpandedState(expanded);
        if (expanded) {
            setProgress(progress / 100f);
            setPresetValue(max / 100f);
        }
    }

    /**
     * The color picker appears only in view 3 when the selected sub-item has a panel, and is then
     * fed that sub-item's third-level list; otherwise it is hidden and its list cleared.
     */
    private void updateCustomPanel() {
        if (currentType != 3) {
            headerView.setVisibility(View.GONE);
            return;
        }
        final MakeupSecondItem sub = secondItemAdapter.getSelected();
        if (sub != null && sub.hasPanel()) {
            thirdItemAdapter.setItems(sub.getThirdList());
            headerView.setVisibility(View.VISIBLE);
            // pickerLayoutManager is created by initColorPanel, which createExpendedContent runs
            // before its showTab call; the centering is posted so it runs after the header has
            // become visible.
            headerView.post(() -> pickerLayoutManager.smoothScrollToCenter(sub.getPresetValue(), false));
        } else {
            headerView.setVisibility(View.GONE);
            thirdItemAdapter.setItems(null);
        }
    }

    private void showResetDialog() {
        // Nothing opens when ClickUtil.canClick rejects the tap.
        if (ClickUtil.canClick()) {
            CommenMaterialDialog.Builder builder = DialogFactory.createMaterialDialog(mActivity);
            ((TextView) builder.rootView.findViewById(R.id.message_view)).setText(R.string.recover_tip);
            builder.rootView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommenBaseDialog.dismissAll();
                    // The model is reset first so the button, slider and lists refreshed next all
                    // read the restored values.
                    model.resetAll();
                    updateResetButton();
                    updateSliderValues();
                    refreshAdapters();
                }
            });
            builder.rootView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommenBaseDialog.dismissAll();
                }
            });
            builder.background = mActivity.getResources().getDrawable(R.drawable.alpha_camera_dialog_background);
            CommenMaterialDialog.showCommenDialog(mActivity, builder);
        }
    }

    /**
     * Binds the list adapter for a view, then updates the titles, content flipper, color panel and
     * slider in that order. Index 3 needs a selected makeup item and loads its sub-items,
     * selecting the one the item remembers; with no item selected, or for any index above 3, it
     * returns before any view is touched.
     */
    private void showTab(final int index) {
        // Halts any running scroll before the adapter is swapped.
        recyclerView.stopScroll();
        boolean titleVisible = false;
        int flipperChild = 0;
        switch (index) {
        case 0:
            recyclerView.setAdapter(classicAdapter);
            titleVisible = true;
            break;
        case 1:
            recyclerView.setAdapter(fashionAdapter);
            titleVisible = true;
            break;
        case 2:
            recyclerView.setAdapter(itemAdapter);
            titleVisible = true;
            break;
        case 3:
            MakeupItem item = itemAdapter.getSelected();
            if (item == null) {
                return;
            }
            customTitle.setText(item.getName(mActivity));
            secondItemAdapter.setItems(item.getSecondItems());
            secondItemAdapter.setSelected(item.getSelectedSecond());
            recyclerView.setAdapter(secondItemAdapter);
            flipperChild = 1;
            break;
        default:
            return;
        }
        // The reset button shows only on the three tab views, and the title flipper's second
        // child, carrying the item name, only on view 3.
        ViewUtil.setInvisible(resetButton, !titleVisible);
        if (flipperChild != titleFlipper.getDisplayedChild()) {
            titleFlipper.setDisplayedChild(flipperChild);
        }
        updateContentFlipper();
        updateCustomPanel();
        updateSliderValues();
    }

    /**
     * For the two effect tabs, scrolls to the selected effect, falling back to position 0 when
     * nothing is selected, the list is missing, or indexOf gives -1. Tab 2 instead restores its
     * saved offset unless isToSub is true, and view 3 is left where it is.
     */
    private void scrollToSelected(boolean isToSub) {
        if (currentType == 2) {
            if (!isToSub) {
                scrollHelper.restoreScrollPosition(recyclerView, currentType);
            }
            return;
        }
        if (currentType != 0 && currentType != 1) {
            return;
        }
        BaseFuAdapter<MakeupEffect> adapter = (currentType == 0) ? classicAdapter : fashionAdapter;
        MakeupEffect effect = adapter.getSelected();
        List<MakeupEffect> items = adapter.getItems();
        final int position = (effect == null || items == null) ? 0 : Math.max(0, items.indexOf(effect));
        scrollHelper.scrollToPosition(recyclerView, position);
    }

    private void selectType(int index) {
        // Before the content exists only the type is recorded; createExpendedContent shows it
        // later.
        if (recyclerView == null) {
            currentType = index;
            return;
        }
        // The item tab's offset is saved on the way out so scrollToSelected can restore it when
        // tab 2 is chosen again.
        if (currentType == 2) {
            scrollHelper.saveScrollPosition(recyclerView, currentType);
        }
        currentType = index;
        showTab(index);
        scrollToSelected(false);
    }

    private void initColorPanel() {
        // Builds the picker once; later calls find the header already holding it and do nothing.
        if (headerView.getChildCount() == 0) {
            View content = mActivity.getLayoutInflater().inflate(R.layout.custom_makeup_color_layout, null);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = GravityCompat.END;
            headerView.addView(content, layoutParams);
            RecyclerView view = content.findViewById(R.id.recycler_makeup_color);
            final int itemHeight = DensityUtils.dp2px(mActivity, 80);
            // Both ends are padded by one 80dp item height less one pixel, e.g. 239px at density
            // 3.
            view.setPadding(0, itemHeight - 1, 0, itemHeight - 1);
            view.addItemDecoration(new SpacingItemDecoration(0, DensityUtils.dp2px(mActivity, 3)));
            view.setLayoutManager(pickerLayoutManager = new PickerLayoutManager(mActivity, RecyclerView.VERTICAL, false));
            // Settling on an entry by scrolling goes through the same handler as a click, but only
            // when the centered entry differs from the current selection, so re-centering after a
            // click does not apply it twice. Positions outside the list are ignored.
            pickerLayoutManager.setOnPickedListener((position) -> {
                List<ThumbnailSource> data = thirdItemAdapter.getItems();
                if (!CollectionUtils.isOutOfBounds(data, position)) {
                    ThumbnailSource item = data.get(position);
                    if (thirdItemAdapter.getSelected() != item) {
                        thirdItemListener.onItemClick(item, null, position);
                    }
                }
            });
            view.setAdapter(thirdItemAdapter);
        }
    }

    /**
     * Same dialog flow as showResetDialog, but confirming clears everything with removeAll.
     */
    private void showRemoveDialog() {
        if (ClickUtil.canClick()) {
            CommenMaterialDialog.Builder builder = DialogFactory.createMaterialDialog(mActivity);
            ((TextView) builder.rootView.findViewById(R.id.message_view)).setText(R.string.beauty_makeup_remove_tip);
            builder.rootView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommenBaseDialog.dismissAll();
                    model.removeAll();
                    updateResetButton();
                    updateSliderValues();
                    refreshAdapters();
                }
            });
            builder.rootView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommenBaseDialog.dismissAll();
                }
            });
            builder.background = mActivity.getResources().getDrawable(R.drawable.alpha_camera_dialog_background);
            CommenMaterialDialog.showCommenDialog(mActivity, builder);
        }
    }

    /**
     * Only records the type and does not refresh any views. START_FOR_LOOK maps to 1,
     * START_FOR_MAKEUP maps to 2, and every other index maps to 0.
     */
    public void setTypeFromIndex(int index) {
        int newType = 0;
        if (index == ActivityFuCamera.START_FOR_LOOK) {
            newType = 1;
        } else if (index == ActivityFuCamera.START_FOR_MAKEUP) {
            newType = 2;
        }
        if (currentType != newType) {
            currentType = newType;
        }
    }

    @Override
    public void onProgressChanged(BeautySeekBar seekBar, int progress, boolean fromUser) {
        // Only changes made by the user are written to the model. The value is a fraction of the
        // bar maximum, e.g. 40 of 100 gives 0.4; outside view 3 the model gets a null item, in
        // view 3 the selected makeup item.
        if (fromUser) {
            float value = progress / (float) seekBar.getMax();
            if (currentType != 3) {
                model.setItemValue(null, value);
            } else {
                model.setItemValue(itemAdapter.getSelected(), value);
            }
        }
    }

    @Override
    public void attachToWindow(FrameLayout layout, boolean animation) {
        super.attachToWindow(layout, animation);
        // A 0 to 100 range matches the scale that updateSliderValues divides by.
        setMinAndMax(0, 100);
        final Object startEffect = PreferenceUtil.getValue("KEY_START_FOR_EFFECT", false);
        // A stored startup effect decides the first tab; without one the current tab simply
        // scrolls to its selection, and tab 2 keeps its position because isToSub is true.
        if (startEffect instanceof MakeupEffect) {
            // 启动时恢复并选中特效
            final MakeupEffect effect = model.resolveEffect((MakeupEffect) startEffect);
            PreferenceUtil.getValue("KEY_START_FOR_EFFECT", true);
            // Posted so it runs once the list is attached. An effect whose item is not downloaded
            // and whose download status is not 3 is prepared and then downloaded; otherwise it is
            // selected back on the main thread after passing through the background executor.
            recyclerView.post(() -> {
                if (effect.getItem() != null && !effect.getItem().isDownloaded() && StickerDownloadManager.getStatus(effect.getItem()) != 3) {
                    model.prepareEffect(effect);
                    StickerDownloadManager.download(mActivity, effect.getItem(), null);
                } else {
                    BackgroundExecutor.getInstance().execute(() -> recyclerView.post(() -> {
                        model.selectEffect(effect);
                    }));
                }
                final List<MakeupEffect> downloadData;
                // Type 2 effects open the fashion tab and all others the classic tab; both the tab
                // highlight and the shown list are set, then the list jumps to the effect's index
                // when it is present.
                if (effect.getType() == 2) {
                    downloadData = fashionAdapter.getItems();
                    selectGroup.setSelectIndex(1);
                    selectType(1);
                } else {
                    downloadData = classicAdapter.getItems();
                    selectGroup.setSelectIndex(0);
                    selectType(0);
                }
                if (downloadData != null) {
                    final int position = downloadData.indexOf(effect);
                    if (position >= 0) {
                        recyclerView.scrollToPosition(position);
                    }
                }
            });
        } else {
            scrollToSelected(true);
        }
        // Posted after the startup block so the slider reflects the tab that block chose.
        recyclerView.post(() -> updateSliderValues());
    }

    @Override
    public void onStopTrackingTouch(BeautySeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        // The reset button is re-evaluated once the drag ends rather than on every progress step.
        updateResetButton();
    }

    @Override
    public boolean canBack() {
        // Back from the sub-item view returns to the item tab and is consumed; every other view
        // lets the base class decide.
        if (currentType == 3) {
            selectType(2);
            return false;
        } else {
            return super.canBack();
        }
    }

    @Override
    public void explainTag(ViewStyle style, Object tag, View view) {
        super.explainTag(style, tag, view);
        // Each tag is styled by its own branch, which returns so no later branch runs.
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(style.getBackgroundColor());
            return;
        }
        if ("selectItem".equals(tag)) {
            TextView textView = (TextView) view;
            textView.setTextColor(ColorUtil.getSelectedColor(style.getTextColor(style.isShowText()), style.getAccentColor()));
            return;
        }
        if ("dividerView".equals(tag)) {
            view.setBackgroundColor(style.getTintColor(style.isShowText()));
            return;
        }
        if ("beautyDivider".equals(tag)) {
            view.setBackgroundColor(style.getBorderColor(!style.isShowText()));
            return;
        }
        if ("textView".equals(tag)) {
            boolean showText = style.isShowText();
            int mainAlpha = style.getTextColor(showText);
            // The disabled color is the text color with alpha 102 of 255 (40%) when text is shown,
            // or 128 (about 50%) otherwise.
            int disabledAlpha = ColorUtils.setAlphaComponent(mainAlpha, showText ? 102 : 128);
            TextView textView = (TextView) view;
            textView.setTextColor(ColorUtil.createColorStateList(mainAlpha, disabledAlpha));
            return;
        }
        if ("resetBtn".equals(tag)) {
            boolean showText = style.isShowText();
            int mainAlpha = style.getTextColor(showText);
            ColorStateList textColor = ColorUtil.createColorStateList(mainAlpha, ColorUtils.setAlphaComponent(mainAlpha, showText ? 102 : 128));
            TextView textView = (TextView) view;
            // The same enabled/disabled color list tints the button's compound drawables, so its
            // icon dims with the text when updateResetButton disables it.
            TextViewCompat.setCompoundDrawableTintList(textView, textColor);
            textView.setTextColor(textColor);
            return;
        }
        if ("imageView".equals(tag)) {
            int tint = style.getTextColor(style.isShowText());
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(tint));
        }
    }

    @Override
    protected View createExpendedContent() {
        // Inflates the panel, loads lists and selections from the model, wires listeners, then
        // shows the recorded type. showTab has to come last because it uses the reset button,
        // title and recycler view assigned above.
        View view = mActivity.getLayoutInflater().inflate(R.layout.layout_makeup_control, null);
        classicTab = view.findViewById(R.id.beauty_tab_1);
        fashionTab = view.findViewById(R.id.beauty_tab_2);
        makeupTab = view.findViewById(R.id.beauty_tab_3);
        classicTab.setText(R.string.camera_makeup_classic);
        fashionTab.setText(R.string.camera_makeup_fashion);
        makeupTab.setText(R.string.camera_makeup);

        classicAdapter.setItems(model.getClassicList());
        classicAdapter.setSelected(model.getClassicSelected());
        fashionAdapter.setItems(model.getFashionList());
        fashionAdapter.setSelected(model.getFashionSelected());
        itemAdapter.setItems(model.getItemList());

        titleFlipper = view.findViewById(R.id.makeup_title_flipper);
        contentFlipper = view.findViewById(R.id.makeup_content_flipper);
        selectGroup = view.findViewById(R.id.beauty_select_group);
        // The tab strip is inset by a ninth of the screen width on each side, e.g. 120px on a
        // 1080px-wide screen.
        final int offsetHorizontal = App.screenWidth / 9;
        selectGroup.setPadding(offsetHorizontal, 0, offsetHorizontal, 0);
        // View 3 has no tab of its own, so the item tab is highlighted for it.
        selectGroup.setSelectIndex(Math.min(currentType, 2));
        selectGroup.setOnSingleSelectListener(selectListener);

        recyclerView = view.findViewById(R.id.makeup_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));

        initColorPanel();

         resetButton = view.findViewById(R.id.makeup_reset_btn);
         resetButton.setOnClickListener(v -> showResetDialog());

        customTitle = view.findViewById(R.id.custom_title);
        view.findViewById(R.id.custom_back_btn).setOnClickListener(v -> {
            // The back arrow only exists in the sub-item view, where it returns to the item tab.
            if (currentType == 3) {
                selectType(2);
            }
        });
        view.findViewById(R.id.custom_makeup_tips).setOnClickListener(v -> model.showTips());

        showTab(currentType);
        updateResetButton();

        return view;
    }

    @Override
    protected int getOverlayType() {
        return OVERLAY_MAKEUP;
    }

    @Override
    public int[] getTakeButtonLocation() {
        // The first two values are both 48dp, the third is the navigation height plus 8dp, the
        // fourth 16dp; at density 3 that is 144, 144, navigation height plus 24, and 48.
        final int[] locations = new int[4];
        final int imageSize = DensityUtils.dp2px(mActivity, 48);
        locations[0] = locations[1] = imageSize;
        locations[2] = mNavigationHeight + DensityUtils.dp2px(mActivity, 8);
        locations[3] = DensityUtils.dp2px(AppContext.getInstance().getContext(), 16);
        return locations;
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // Registered for the life of the activity; the handlers below check mRootView because
        // events may arrive before the content is built.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        EventBus.getDefault().unregister(this);
        super.onActivityDestroyed();
    }

    @Subscribe
    public void onMakeupEffectItemChanged(MakeupEffectItemEvent event) {
        if (mRootView != null) {
            // Effect selections are re-read from the model and the item list refreshed before the
            // dependent views, which read those selections.
            classicAdapter.setSelected(model.getClassicSelected());
            fashionAdapter.setSelected(model.getFashionSelected());
            itemAdapter.refresh();
            updateContentFlipper();
            updateCustomPanel();
            updateSliderValues();
            updateResetButton();
        }
    }

    @Subscribe
    public void onMakeupModuleChanged(MakeupModuleEvent event) {
        if (mRootView != null) {
            classicAdapter.setSelected(model.getClassicSelected());
            fashionAdapter.setSelected(model.getFashionSelected());
            updateContentFlipper();
            updateCustomPanel();
            updateSliderValues();
            updateResetButton();
        }
    }

    @Subscribe
    public void onMakeupSecondItemChanged(MakeupSecondItemEvent event) {
        if (mRootView != null) {
            // The event's sub-item becomes the selection before the refreshes so updateCustomPanel
            // and updateSliderValues read it.
            secondItemAdapter.setSelected(event.getItem());
            refreshAdapters();
            updateCustomPanel();
            updateSliderValues();
            updateResetButton();
        }
    }

    @Subscribe
    public void onMakeupThirdItemChanged(MakeupThirdItemEvent event) {
        if (mRootView != null) {
            // A third-level change only needs the list rows redrawn.
            refreshAdapters();
        }
    }

    @Override
    protected void onThemeChanged() {
        super.onThemeChanged();
        classicAdapter.applyTheme(mTheme);
        fashionAdapter.applyTheme(mTheme);
        itemAdapter.applyTheme(mTheme);
        secondItemAdapter.applyTheme(mTheme);
        thirdItemAdapter.applyTheme(mTheme);
    }

    @Override
    public void reset() {
        // Only the item list is refreshed here; the other lists and the slider are left as they
        // are.
        itemAdapter.refresh();
    }

    @Override
    public void updateStrings() {
        // Does nothing before the content exists; the custom title is only renamed while a makeup
        // item is selected.
        if (mRootView != null) {
            resetButton.setText(R.string.reset);
            ((TextView) mRootView.findViewById(R.id.makeup_tips)).setText(R.string.makeup_tips);
            ((TextView) mRootView.findViewById(R.id.cancel_makeup_tips)).setText(R.string.cancel_makeup_tips);
            classicTab.setText(R.string.camera_makeup_classic);
            fashionTab.setText(R.string.camera_makeup_fashion);
            makeupTab.setText(R.string.camera_makeup);
            MakeupItem item = itemAdapter.getSelected();
            if (item != null) {
                customTitle.setText(item.getName(mActivity));
            }
            classicAdapter.updateStrings();
            fashionAdapter.updateStrings();
            itemAdapter.updateStrings();
            secondItemAdapter.updateStrings();
            thirdItemAdapter.updateStrings();
        }
    }
}
