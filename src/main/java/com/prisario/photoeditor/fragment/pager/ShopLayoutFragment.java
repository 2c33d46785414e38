/*
 * Shows every collage template in a 4-column grid where group headers span a full row, above a
 * horizontal bar of 18 numbered group tabs that stays in step with the grid. Templates are fetched
 * on a background thread by loadDataInBackgroundThread and handed to the grid adapter in
 * onDataLoaded. Scrolling the grid moves the tab selection, and tapping a tab scrolls the grid to
 * that group's first item. The scroll listener, the tab binding and the tab click handler all
 * share currentIndex, which is the zero-based tab position and equals the adapter's group index
 * minus one.
 */
package com.prisario.photoeditor.fragment.pager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.adapter.ShopLayoutAdapter;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.lb.library.DensityUtils;
import com.lfj.common.view.recycler.CenterLayoutManager;

import java.util.List;

import decoration.GridSpacingItemDecoration;
import decoration.SpaceItemDecoration;
import res.Ids;
import res.Layouts;
import res.Strings;

public class ShopLayoutFragment extends BaseFragment {
    private RecyclerView rvLayout;
    private RecyclerView rvIndex;
    private TypeAdapter typeAdapter;
    private CenterLayoutManager centerLayoutManager;
    private ShopLayoutAdapter shopLayoutAdapter;
    /**
     * Selected tab position, starting at 0 so the first tab shows as selected before any scroll;
     * it is always the adapter group index minus one.
     */
    private int currentIndex;
    private GridLayoutManager layoutManager;

    @Override
    protected int getViewLayoutId() {
        return Layouts.fragment_shop_layout;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        return TemplateHelper.get().getAllTemplates();
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater inflater, @Nullable Bundle savedInstanceState) {
        rvLayout = rootView.findViewById(Ids.rv_layout);
        int margin = DensityUtils.dp2px(mActivity, 8.0f);
        rvLayout.addItemDecoration(new SpaceItemDecoration(margin));
        // The span count of 4 must match the 4 returned for headers below, or headers would not
        // fill a row.
        layoutManager = new GridLayoutManager(mActivity, 4);
        // The lookup reads shopLayoutAdapter, which is assigned a few lines later; this works
        // because spans are only queried during layout, which happens after setAdapter.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // group headers take the whole row
                if (shopLayoutAdapter.isGroupHeader(position)) {
                    // A header uses all 4 spans, so it sits alone on its row.
                    return 4;
                }
                // Each template cell takes one column, so four templates fit in a row.
                return 1;
            }
        });
        rvLayout.setLayoutManager(layoutManager);
        shopLayoutAdapter = new ShopLayoutAdapter(mActivity);
        rvLayout.setAdapter(shopLayoutAdapter);

        rvIndex = rootView.findViewById(Ids.rv_index);
        rvIndex.addItemDecoration(new GridSpacingItemDecoration(margin, true, false, margin, margin));
        centerLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rvIndex.setLayoutManager(centerLayoutManager);
        typeAdapter = new TypeAdapter();
        rvIndex.setAdapter(typeAdapter);
        rvLayout.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // keep the index bar in sync with the first visible group
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                // Converts the adapter's group index to a tab position; for example, a first
                // visible item in group 3 selects tab 2.
                int visibleGroupIndex = shopLayoutAdapter.getGroupIndex(firstVisiblePosition) - 1;
                // Rebinds only when the group changes, not on every scroll frame.
                if (currentIndex != visibleGroupIndex) {
                    currentIndex = visibleGroupIndex;
                    // Rebinds every tab so that the old one is deselected and the new one
                    // selected.
                    typeAdapter.notifyCheckChanged();
                    centerLayoutManager.smoothScrollToPosition(rvIndex, new RecyclerView.State(), currentIndex);
                }
            }
        });
        // Starts loading only after both adapters exist, because onDataLoaded writes into
        // shopLayoutAdapter.
        loadData();
    }

    @Override
    protected void onDataLoaded(Object arguments, Object result) {
        // Raw cast of the list returned by getAllTemplates in the background step.
        shopLayoutAdapter.setTemplates((List) result);
    }

    /**
     * Adapter for the fixed row of numbered group tabs; a full bind sets the label, while a
     * payload bind only refreshes selection.
     */
    public class TypeAdapter extends RecyclerView.Adapter<TypeHolder> {

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TypeHolder(LayoutInflater.from(mActivity).inflate(Layouts.item_shop_layout_type, parent, false));
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(TypeHolder holder, int position, List<Object> payloads) {
            bindHolderWithPayloads(holder, position, payloads);
        }

        public void bindHolder(TypeHolder holder, int position) {
            holder.bind(position);
        }

        public void bindHolderWithPayloads(TypeHolder holder, int position, List<Object> payloads) {
            // With no payload, the base class falls back to the two-argument onBindViewHolder and
            // so to a full bind. With the "check" payload, only the selected state changes and the
            // label is left alone.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public int getItemCount() {
            // The tab count is fixed at 18 and does not depend on the templates loaded.
            return 18;
        }

        private void notifyCheckChanged() {
            // The "check" payload sends each rebind through the payload path, so only the
            // selection is refreshed.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    class TypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvType;

        public TypeHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(Ids.tv_type);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Labels are 1-based, so position 0 is shown as "1" in the layout_type_number string.
            tvType.setText(((BaseActivity) mActivity).getString(Strings.layout_type_number, String.valueOf(position + 1)));
            refreshCheckState(position);
        }

        public void refreshCheckState(int position) {
            // Exactly one tab is selected: the one whose position equals currentIndex.
            tvType.setSelected(currentIndex == position);
        }

        @Override
        public void onClick(View v) {
            currentIndex = getAdapterPosition();
            typeAdapter.notifyCheckChanged();
            // Adds one to turn the tab position back into the adapter group index, mirroring the
            // minus one in the scroll listener.
            scrollItemToTopByGroup(currentIndex + 1);
            centerLayoutManager.smoothScrollToPosition(rvIndex, new RecyclerView.State(), currentIndex);
        }
    }

    /**
     * Puts the first item of the given group (a group index, not a tab position) at the top of the
     * grid. It does nothing if that item is already first visible. The scroll then fires
     * onScrolled, which recomputes currentIndex from the new first visible item.
     */
    public void scrollItemToTopByGroup(int position) {
        int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
        int groupStartPosition = shopLayoutAdapter.getGroupStartPosition(position);
        if (firstVisibleIndex == groupStartPosition) return;
        layoutManager.scrollToPositionWithOffset(groupStartPosition, 0);
    }
}
