/*
 * Runs the filter panel of the camera's bottom area. The panel has a horizontal list of filters, a
 * row of category titles above it, and an intensity seek bar from the base overlay. Taps, idle
 * scrolls and the pending-effect path set selectedIndex, and updateClassSelection maps that
 * position to the category whose range holds it, then highlights and centres that title. Tapping a
 * title works the other way and scrolls the filter list to the category's first filter. The
 * current filter and intensities live in the FilterDataStore; onFuFilterChanged copies the filter
 * into the adapter's selection, and updateFilterState then shows or hides the seek bar.
 */
package com.prisario.camera.activity.camera.bottom;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.activity.camera.adapter.FilterAdapter;
import com.prisario.camera.activity.camera.adapter.BeautyItemClickListener;
import com.prisario.camera.model.ui.TakenButton;
import com.prisario.camera.model.ui.seekbar.BeautySeekBar;
import com.prisario.camera.view.pathlayoutmanager.CenterLinearLayoutManager;
import com.lb.library.AppContext;
import com.lb.library.CollectionUtils;
import com.lb.library.ColorUtil;
import com.lb.library.DataCache;
import com.lb.library.DisplayUtils;

import java.util.List;

import bus.Subscribe;

import beauty.filter.BeautyPresets;
import beauty.filter.RenderHelper;

import bus.EventBus;

import render.FilterDataStore;

import event.FuFilterEvent;

import photo.selfie.camera.makeup.beauty.R;

import filter.FilterItem;

import style.ViewStyle;

public class FilterBottomOverlay extends BaseSeekBarOverlay{
    /**
     * Handed to the adapter in the constructor; data is cast to FilterItem, so the adapter must
     * pass only filter items, and the view argument is ignored.
     */
    private final BeautyItemClickListener itemClickListener = new BeautyItemClickListener() {
        @Override
        public void onItemClick(Object data, View view, int position) {
            selectFilter((FilterItem) data, view, position);
        }

        // Changes only the store's current filter and the category highlight; the adapter's
        // selection is not set here, and onFuFilterChanged is where this class sets it. Example:
        // tapping the already-current filter at position 5 makes the default filter current but
        // still sets selectedIndex to 5, so the category of position 5 stays highlighted.
        public void selectFilter(FilterItem filter, View v, int position) {
            // tapping the current filter again falls back to the default one
            if (filter.equals(filterManager.getCurrentFilter())) {
                filterManager.setCurrentFilter(filterManager.getDefaultFilter());
            } else {
                filterManager.setCurrentFilter(filter);
            }
            selectedIndex = position;
            updateClassSelection();
        }

    };

    private final LayoutInflater inflater;
    /**
     * Holds the current and default filters, per-key intensities and the filter lists, fetched for
     * this page from mDataForPage.
     */
    private final FilterDataStore filterManager;
    protected FilterAdapter filterAdapter;
    protected RecyclerView filterRecycler;
    private RecyclerView classRecycler;
    private FilterClassAdapter classAdapter;
    /**
     * Position in the filter list that decides the highlighted category; read only by
     * updateClassSelection.
     */
    private int selectedIndex;

    public FilterBottomOverlay(BaseActivity activity, BottomOverlayManager cameraBottomController, TakenButton takenButton) {
        super(activity, cameraBottomController,takenButton);
        this.filterManager = RenderHelper.getInstance().getFilterStore(mDataForPage);
        this.inflater = mActivity.getLayoutInflater();
        // Built before any view exists, so onFuFilterChanged and reset can set its selection even
        // before the content view is created.
        filterAdapter = new FilterAdapter(inflater, 2, itemClickListener);
    }

    @Override
    public void onProgressChanged(BeautySeekBar seekBar, int progress, boolean fromUser) {
        // Only changes flagged fromUser are stored, so progress set by updateFilterState is not
        // written back. The float progress goes under the selected filter's key and the selected
        // cell is redrawn; with nothing selected the drag is ignored.
        if (fromUser) {
            FilterItem filterItem = (FilterItem) filterAdapter.getSelectedItem();
            if (filterItem != null) {
                filterManager.setIntensity(filterItem.getKey(), seekBar.getProgressF());
                filterAdapter.notifySelectedChanged();
            }
        }
    }

    @Override
    public void attachToWindow(FrameLayout container, boolean hasAnimation) {
        super.attachToWindow(container, hasAnimation);
        // peek at the pending effect first, remove it once it is known to be a filter
        Object flag = DataCache.get("KEY_START_FOR_EFFECT", false);
        if (flag instanceof FilterItem) {
            FilterItem item = (FilterItem) flag;
            DataCache.get("KEY_START_FOR_EFFECT", true);
            // Posted on the filter list, so it runs after this method returns and after
            // updateFilterState below. The item is looked up only in list 0; if it is absent the
            // store still switches to it, but nothing scrolls and the category highlight stays as
            // it was.
            filterRecycler.post(() -> {
                filterManager.setCurrentFilter(item);
                List<FilterItem> filterItems = filterAdapter.getItems();
                if (filterItems != null) {
                    int index = filterItems.indexOf(item);
                    if (index >= 0) {
                        filterRecycler.scrollToPosition(index);
                        selectedIndex = index;
                        updateClassSelection();
                    }
                }
            });
        }
        // Uses whatever the adapter has selected right now, before the posted block above has run.
        updateFilterState();
    }

    @Override
    public void explainTag(ViewStyle viewStyle, Object tag, View view) {
        super.explainTag(viewStyle, tag, view);
        if ("bottomBackground".equals(tag)) {
            view.setBackgroundColor(viewStyle.getBackgroundColor());
        } else if ("recoverView".equals(tag)) {
            // The second colour is the text colour at 40% alpha (102 of 255) when shadowing is on,
            // otherwise about 50% (128); one state list tints both the compound drawable and the
            // text.
            boolean shouldShadow = viewStyle.isShowText();
            int textColor = viewStyle.getTextColor(shouldShadow);
            int alphaColor = androidx.core.graphics.ColorUtils.setAlphaComponent(textColor, shouldShadow ? 102 : 128);
            AppCompatTextView textView = (AppCompatTextView) view;
            TextViewCompat.setCompoundDrawableTintList(textView, ColorUtil.createStateColors(textColor, alphaColor));
            textView.setTextColor(ColorUtil.createStateColors(textColor, alphaColor));
        } else if ("icon".equals(tag)) {
            int textColor = viewStyle.getTextColor(viewStyle.isShowText());
            androidx.core.widget.ImageViewCompat.setImageTintList((AppCompatImageView) view, ColorStateList.valueOf(textColor));
        }
    }

    @Override
    protected View createExpendedContent() {
        // Inflated without a parent; the two recyclers found in it are kept in fields used by
        // updateClassSelection, the scroll listener and title clicks.
        View contentView = inflater.inflate(R.layout.layout_filter_control, null);
        classRecycler = contentView.findViewById(R.id.filter_class_recycler);
        classAdapter = new FilterClassAdapter(inflater);
        classRecycler.setAdapter(classAdapter);
        classRecycler.setLayoutManager(new CenterLinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

        filterRecycler = contentView.findViewById(R.id.filter_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        filterRecycler.setLayoutManager(layoutManager);
        // Only list 0 is shown, and selectedIndex and the category start positions refer to
        // positions in it.
        filterAdapter.setItems(filterManager.getFilters(0));
        filterRecycler.setAdapter(filterAdapter);
        filterRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When scrolling stops, the first fully visible filter picks the category. If none
                // is fully visible the position is RecyclerView.NO_POSITION (-1), which reaches no
                // category start, so category 0 is chosen when all starts are zero or more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    selectedIndex = layoutManager.findFirstCompletelyVisibleItemPosition();
                    updateClassSelection();
                }
            }
        });
        if (mTakeButton == null) {
            contentView.findViewById(R.id.take_button_space).setVisibility(View.GONE);
        }
        // Copies the store's current filter into the adapter's selection once the views exist; the
        // seek bar part runs only if already attached.
        onFuFilterChanged(new FuFilterEvent(filterManager.getCurrentFilter()));
        return contentView;
    }

    protected void updateFilterState() {
        FilterItem filterItem = (FilterItem) filterAdapter.getSelectedItem();
        // No seek bar when nothing is selected or the selected item is original. Otherwise the
        // range is fixed to 0..100 before preset and progress are applied.
        boolean noSeekbar = filterItem == null || filterItem.isOriginal();
        setExpandedState(!noSeekbar);
        if (!noSeekbar) {
            setMinAndMax(0, 100);
            setPresetValue(filterItem.getPresetValue());
            setProgress(filterItem.getProgress());
        }
    }



    @Override
    public int[] getTakeButtonLocation() {
        // Four pixel values: 48dp twice, 8dp plus the navigation bar height, and 16dp.
        int[] location = new int[4];
        location[0] = location[1] = DisplayUtils.dpToPx(mActivity, 48);
        location[2] = DisplayUtils.dpToPx(mActivity, 8) + mNavigationHeight;
        location[3] = DisplayUtils.dpToPx(AppContext.getInstance().getApplication(), 16);
        return location;
    }

    @Override
    public void onActivityCreated() {
        super.onActivityCreated();
        // Registers for FuFilterEvent; onActivityDestroyed removes it again.
        EventBus.getInstance().register(this);
    }

    @Override
    public void onActivityDestroyed() {
        super.onActivityDestroyed();
        EventBus.getInstance().unregister(this);
    }

    @Subscribe
    public void onFuFilterChanged(FuFilterEvent event) {
        // Events that arrive while the decor view is not visible are dropped and not replayed, so
        // the adapter can show an older filter until the next event or reset.
        if (mActivity.getWindow().getDecorView().getVisibility() != View.VISIBLE)
            return;
        filterAdapter.setSelectedItem(event.getFilter());
        // The seek bar is touched only while attached; attachToWindow refreshes it otherwise.
        if (isAttached()) {
            updateFilterState();
        }
    }

    @Override
    protected void onThemeChanged() {
        super.onThemeChanged();
        // Filter cells get the theme through their adapter; category titles rebind so bindView
        // reads the new mTheme.
        filterAdapter.setTheme(mTheme);
        classAdapter.notifyDataSetChanged();
    }

    @Override
    public void reset() {
        // Moves only the adapter's highlight to the default filter; the store's current filter and
        // intensities stay unchanged here.
        filterAdapter.setSelectedItem(filterManager.getDefaultFilter());
    }

    /**
     * Needs each category's count to be an ascending start position. Example with starts 0, 10,
     * 25: selectedIndex 12 fails at i=0 (12 is not below 10) and stops at i=1 (12 below 25),
     * giving category 1; 30 reaches the last category and gives 2. The cast needs the manager set
     * in createExpendedContent.
     */
    public void updateClassSelection() {
        int classCount = classAdapter.getItemCount();
        List<BeautyPresets.FilterCategory> classes = classAdapter.getClasses();
        int classIndex = 0;
        // pick the last category whose start position is not after the selected filter
        for (int i = 0; i < classCount; i++) {
            BeautyPresets.FilterCategory filterClass = classes.get(i);
            if (selectedIndex >= filterClass.count) {
                if (i + 1 >= classCount) {
                    classIndex = i;
                    break;
                }
                BeautyPresets.FilterCategory nextClass = classes.get(i + 1);
                if (selectedIndex < nextClass.count) {
                    classIndex = i;
                    break;
                }
            }
        }
        classAdapter.setSelectedClass(classIndex);
        ((CenterLinearLayoutManager) classRecycler.getLayoutManager()).smoothScrollToIndex(classIndex);
    }

    @Override
    public void updateStrings() {
        if (mRootView != null) {
            // Both lists rebind so filter names and category titles pick up the new strings;
            // skipped before the root view exists.
            filterAdapter.refreshItems();
            classAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getOverlayType() {
        return 3;
    }

    /**
     * Category title strip; selectedClass starts at 0, and the categories come once from
     * BeautyPresets at construction.
     */
    public class FilterClassAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private final List<BeautyPresets.FilterCategory> classes;
        private int selectedClass;

        public FilterClassAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
            this.classes = BeautyPresets.getFilterCategories();
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.getSize(classes);
        }

        public List<BeautyPresets.FilterCategory> getClasses() {
            return classes;
        }

        public int getSelectedClass() {
            return selectedClass;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bindTitle((FilterTitleHolder) holder, position);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List payloads) {
            bindTitlePayload((FilterTitleHolder) holder, position, payloads);
        }

        /**
         * With no payload the holder gets a full bind of title, colours and selection; any
         * payload, such as "class" from setSelectedClass, only refreshes the selected state.
         */
        public void bindTitlePayload(FilterTitleHolder holder, int position, List<Object> payloads) {
            if (payloads.isEmpty())
                holder.bindView(classes.get(position));
            else
                holder.updateSelect();
        }

        public void bindTitle(FilterTitleHolder holder, int position) {
        }

        @NonNull
        @Override
        public FilterTitleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new FilterTitleHolder(inflater.inflate(R.layout.filter_class_title_layout, parent, false));
        }

        /**
         * Does nothing when the index is unchanged; otherwise the old and new positions are
         * notified with a payload, so only their selection is redrawn.
         */
        public void setSelectedClass(int classIndex) {
            if (selectedClass != classIndex) {
                int lastSelection = selectedClass;
                selectedClass = classIndex;
                notifyItemChanged(lastSelection, "class");
                notifyItemChanged(classIndex, "class");
            }
        }
    }

    /**
     * The item view is itself the title text and click target; filterClass is set on each bind and
     * read on click.
     */
    public class FilterTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final AppCompatTextView classTitle;
        private BeautyPresets.FilterCategory filterClass;

        public FilterTitleHolder(@NonNull View itemView) {
            super(itemView);
            this.classTitle = (AppCompatTextView) itemView;
            classTitle.setOnClickListener(this);
        }

        public void bindView(BeautyPresets.FilterCategory filterClass) {
            this.filterClass = filterClass;
            classTitle.setText(filterClass.titleRes);
            // Colours are applied only while a theme is set, as a selected-state list built from
            // the text and accent colours.
            if (mTheme != null) {
                int accentColor = mTheme.getAccentColor();
                int textColor = mTheme.getTextColor(mTheme.isShowText());
                ColorStateList colorStateList = ColorUtil.createSelectedColors(textColor, accentColor);
                classTitle.setTextColor(colorStateList);
            }
            updateSelect();
        }

        @Override
        public void onClick(View v) {
            ((LinearLayoutManager) filterRecycler.getLayoutManager()).scrollToPositionWithOffset(filterClass.count, 0);
            // Puts the category's first filter at the very start of the list and sets
            // selectedIndex directly instead of waiting for the scroll listener.
            selectedIndex = filterClass.count;
            updateClassSelection();
        }

        public void updateSelect() {
            // Compares the holder's current adapter position with the selected class each time, so
            // recycled holders stay correct.
            classTitle.setSelected(getAdapterPosition() == classAdapter.getSelectedClass());
        }
    }
}
