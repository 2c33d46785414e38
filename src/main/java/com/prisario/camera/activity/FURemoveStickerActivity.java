/*
 * Shows a grid of sticker files handed over through DataHolder and deletes the ones the user
 * selects. open() puts the list in DataHolder, and interceptBeforeSetContentView removes it and
 * builds StickerAdapter before the layout is bound, so bindView can already read the item count.
 * The adapter keeps the list plus a set of selected items, and every selection change calls
 * onSelectedStickersChanged to update the select-all icon and the delete button. After
 * confirmation, the files are deleted on a background executor. The UI thread then drops the items
 * from the grid, notifies RenderHelper and switches the flipper to its second child once nothing
 * is left.
 */
package com.prisario.camera.activity;

import helper.DialogFactory;
import photo.editor.support.ImageLoader;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import beauty.filter.RenderHelper;

import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.face.entity.StickerItem;
import decoration.SpaceItemDecoration;
import com.lb.library.AppStateNotifier;
import com.lb.library.CollectionUtils;
import com.lb.library.ColorUtil;
import com.lb.library.DataHolder;
import com.lb.library.DensityUtils;
import com.lb.library.DrawableUtil;
import com.lb.library.StatusBarUtil;
import com.lb.library.ViewUtil;
import com.lb.library.dialog.CommenBaseDialog;
import com.lb.library.dialog.CommenMaterialDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import executor.BackgroundExecutor;

import photo.selfie.camera.makeup.beauty.R;

/**
 * 去掉记录中已经存在的贴图
 */
public class FURemoveStickerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * DataHolder key shared by open() and interceptBeforeSetContentView. The get call passes true.
     */
    private static final String KEY_EDIT_STICKERS = "KEY_EDIT_STICKERS";

    private static final String KEY_DATA_FOR_PAGE = "KEY_DATA_FOR_PAGE";

    private StickerAdapter mStickerAdapter;
    private ViewFlipper mViewFlipper;
    private TextView mDeleteBtn;
    private ImageView mSelectAllView;

    public static void open(Context context, List<StickerItem> stickerItems) {
        Intent intent = new Intent(context, FURemoveStickerActivity.class);
        DataHolder.put(KEY_EDIT_STICKERS, stickerItems);
        context.startActivity(intent);
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        StatusBarUtil.setupStatusBar(this, true);
        Toolbar toolbar = findViewById(R.id.setting_toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mViewFlipper = findViewById(R.id.view_flipper);
        // The second child is shown when the adapter starts out with no stickers.
        mViewFlipper.setDisplayedChild(mStickerAdapter.getItemCount() != 0 ? 0 : 1);

        RecyclerView recyclerView = findViewById(R.id.sticker_recycler_view);
        // Four columns with 16dp spacing between cells.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        int sv = DensityUtils.dp2px(this, 16f);
        recyclerView.addItemDecoration(new SpaceItemDecoration(sv));
        recyclerView.setAdapter(mStickerAdapter);

        int colorGray = ContextCompat.getColor(this, R.color.gray);
        int colorBlackPrimary = ContextCompat.getColor(this, R.color.black_primary);
        int colorPrimary = ContextCompat.getColor(this, R.color.colorAccent);

        mDeleteBtn = findViewById(R.id.delete_btn);
        mDeleteBtn.setOnClickListener(this);
        // Text is gray normally and the accent color when selected. onSelectedStickersChanged
        // selects the button once at least one sticker is chosen.
        ColorStateList textColor = ColorUtil.createSelectedColorStateList(colorGray, colorPrimary);
        mDeleteBtn.setTextColor(textColor);
        ViewUtil.setBackground(mDeleteBtn, DrawableUtil.createStateDrawable(0, 0x1A000000));

        mSelectAllView = findViewById(R.id.select_all);
        mSelectAllView.setOnClickListener(this);
        ColorStateList tintList = ColorUtil.createSelectedColorStateList(colorBlackPrimary, colorPrimary);
        // The tint switches to the accent color when the view is selected, which happens only when
        // every sticker is chosen.
        ImageViewCompat.setImageTintList(mSelectAllView, tintList);
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        List<StickerItem> stickers = (List<StickerItem>) DataHolder.get(KEY_EDIT_STICKERS, true);
        // A missing list returns true early, leaving mStickerAdapter null.
        if (stickers == null) {
            return true;
        }
        mStickerAdapter = new StickerAdapter(stickers);
        return super.interceptBeforeSetContentView(savedInstanceState);
    }

    private void onSelectedStickersChanged() {
        int totalCount = CollectionUtils.size(mStickerAdapter.stickers);
        int selectedCount = CollectionUtils.size(mStickerAdapter.selectedStickers);
        // A non-empty check stops an empty list (0 of 0) from showing all selected. For example, 3
        // of 3 selects the icon, while 2 of 3 or 0 of 0 does not.
        mSelectAllView.setSelected(totalCount == selectedCount && totalCount > 0);

        mDeleteBtn.setSelected(selectedCount > 0);

        // The label is reset first so counts do not pile up. With 2 selected it reads as the
        // delete text followed by "(2)".
        mDeleteBtn.setText(R.string.delete);
        if (mDeleteBtn.isSelected()) {
            mDeleteBtn.append("(" + selectedCount + ")");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mDeleteBtn) {
            if (CollectionUtils.size(mStickerAdapter.selectedStickers) > 0) {
                showDeleteStickersDialog();
            } else {
                AppStateNotifier.showToast(this, R.string.nothing_selected);
            }
        } else if (v == mSelectAllView) {
            mStickerAdapter.toggleSelectAll();
        }
    }

    private void showDeleteStickersDialog() {
        CommenMaterialDialog.DialogParams builder = DialogFactory.createConfirmDialogParams(this);
        ((TextView) builder.contentView.findViewById(R.id.message_view)).setText(R.string.remove_selected_sticker_message);
        builder.contentView.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialogs are closed before deletion starts.
                CommenBaseDialog.dismissAll();
                doDeleteOperation();
            }
        });
        builder.contentView.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommenBaseDialog.dismissAll();
            }
        });
        CommenMaterialDialog.showCommenDialog(this, builder);
    }

    private void doDeleteOperation() {
        // A snapshot is taken so the background loop iterates a fixed list while the UI thread can
        // still change the selection set.
        final List<StickerItem> selected = new ArrayList<>(mStickerAdapter.selectedStickers);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (StickerItem item : selected) {
                    // The delete result is not checked, and the items are removed from the grid
                    // afterwards regardless.
                    new File(item.getPath()).delete();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStickerAdapter.removeStickers(selected);
                        mViewFlipper.setDisplayedChild(mStickerAdapter.getItemCount() == 0 ? 1 : 0);
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fu_remove_sticker;
    }

    private class StickerAdapter extends RecyclerView.Adapter<StickerHolder> {
        /**
         * This is the same list object taken from DataHolder, and removeStickers mutates it in
         * place.
         */
        private final List<StickerItem> stickers;
        /**
         * LinkedHashSet keeps selection order and ignores duplicates, so selecting an already
         * selected sticker changes nothing.
         */
        private final Set<StickerItem> selectedStickers;

        public StickerAdapter(List<StickerItem> stickers) {
            this.stickers = stickers;
            selectedStickers = new LinkedHashSet<>();
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(stickers);
        }

        public void selectItem(StickerItem pos) {
            selectedStickers.add(pos);
            onSelectedStickersChanged();
        }

        public void deselectItem(StickerItem pos) {
            selectedStickers.remove(pos);
            onSelectedStickersChanged();
        }

        public void toggleSelectAll() {
            // Clears the selection when all of a non-empty list is selected, and selects
            // everything otherwise. For example, 2 of 5 becomes 5 of 5, and 5 of 5 becomes 0. An
            // empty list adds nothing.
            final boolean selectAll = !(selectedStickers.size() == stickers.size() && stickers.size() > 0);
            selectedStickers.clear();
            if (selectAll) {
                selectedStickers.addAll(stickers);
            }
            // The "all" or "none" payload lets bindPayload flip just the check mark without
            // reloading every thumbnail.
            notifyItemRangeChanged(0, getItemCount(), selectAll ? "all" : "none");
            onSelectedStickersChanged();
        }

        public void removeStickers(List<StickerItem> selected) {
            selectedStickers.removeAll(selected);
            stickers.removeAll(selected);
            onSelectedStickersChanged();
            // A full refresh is used because removed positions may be scattered across the grid.
            notifyDataSetChanged();
            RenderHelper.getInstance().onStickersDeleted(selected);
        }

        public void bindItem(StickerHolder holder, int position) {
            StickerItem item = stickers.get(position);
            holder.bindView(item, selectedStickers.contains(item));
        }

        public void bindPayload(StickerHolder holder, int position, List<Object> payLoads) {
            // "none" is checked before "all". Any other payload falls back to the default
            // RecyclerView behavior, which performs a full onBindViewHolder(holder, position).
            if (payLoads.contains("none")) {
                holder.notifySelectedChanged(false);
            } else if (payLoads.contains("all")) {
                holder.notifySelectedChanged(true);
            } else {
                super.onBindViewHolder(holder, position, payLoads);
            }
        }

        @Override
        public void onBindViewHolder(StickerHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public void onBindViewHolder(StickerHolder holder, int position, List<Object> payLoads) {
            bindPayload(holder, position, payLoads);
        }

        @Override
        public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // With a null parent, the layout_ attributes of the item root are not applied.
            View itemView = getLayoutInflater().inflate(R.layout.remove_sticker_item_view, null, false);
            return new StickerHolder(itemView);
        }
    }

    private class StickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private StickerItem mStickerItem;
        private ImageView mImageView;
        private View mSelectView;

        /**
         * Mirrors whether mStickerItem is in the adapter's selected set, so a click can decide
         * without asking the adapter.
         */
        private boolean mSelected;

        public StickerHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.sticker_thumb);
            mSelectView = itemView.findViewById(R.id.sticker_select);
            itemView.setOnClickListener(this);
        }

        private void notifySelectedChanged(boolean selected) {
            mSelected = selected;
            ViewUtil.setInvisible(mSelectView, !selected);
        }

        public void bindView(StickerItem item, boolean selected) {
            this.mStickerItem = item;
            mSelected = selected;

            ImageLoader.loadStickerImage(mImageView, item, 2);
            ViewUtil.setInvisible(mSelectView, !selected);
        }

        @Override
        public void onClick(View v) {
            // The adapter is updated first, which refreshes the counters. The holder then flips
            // its own flag and mark instead of being rebound.
            if (mSelected) {
                mStickerAdapter.deselectItem(mStickerItem);
            } else {
                mStickerAdapter.selectItem(mStickerItem);
            }
            mSelected = !mSelected;
            notifySelectedChanged(mSelected);
        }
    }
}
