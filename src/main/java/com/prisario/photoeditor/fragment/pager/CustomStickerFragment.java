/*
 * Shows the user's own stickers, read from the "CustomSticker" storage folder, in a 4-column grid
 * that starts with an "add" tile which opens the photo picker. refreshData rebuilds the list from
 * disk when the view is bound, when a CustomStickerEvent arrives, and after a delete. Tapping a
 * sticker posts its path as a StickerPathEvent. A long press toggles delete mode for every sticker
 * tile, and delete mode is cleared when the page is hidden. Adapter position 0 is always the add
 * tile, so the sticker at position p is items[p - 1].
 */
package com.prisario.photoeditor.fragment.pager;

import bus.Subscribe;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.VisibleFrameLayout;
import com.lb.library.FileUtils;
import com.lfj.common.view.recycler.CanScrollGridLayoutManager;

import events.CustomStickerEvent;
import event.StickerPathEvent;

import bus.EventBus;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import photo.editor.support.ImageLoader;
import photo.editor.support.StoragePaths;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

public class CustomStickerFragment extends BaseFragment {
    private RecyclerView stickerRecyclerView;
    private StickerAdapter adapter;
    private CanScrollGridLayoutManager layoutManager;
    /**
     * Shared by the fragment and every CustomStickerHolder: a long press toggles it, hiding the
     * page clears it, and showDeleteBtn reads it whenever a tile is bound.
     */
    private boolean isDeleteMode;
    /**
     * Shown in place of the grid while the folder holds no stickers, as decided in
     * StickerAdapter.setItems.
     */
    private View choosePhotoBtn;

    @Override
    protected int getViewLayoutId() {
        return PrimaryResourceIds.primaryResF;
    }

    @Override
    protected void onBindView(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Returning true consumes every touch on the page background, so the touch is not handled
        // by views underneath.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        stickerRecyclerView = contentView.findViewById(ResourceIds.idUpperI4);
        choosePhotoBtn = contentView.findViewById(ResourceIds.idUpperH0);
        choosePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same picker launch as CustomAddHolder.onClick: request code 81, with a
                // picker grid of 1 column and 6 rows.
                PhotoSelectActivity.openActivity(mActivity, 81, new PhotoSelectCallback(), new PhotoSelectParams().setColumns(1).setRows(6));
            }
        });
        stickerRecyclerView.setHasFixedSize(true);
        layoutManager = new CanScrollGridLayoutManager(mActivity, 4);
        stickerRecyclerView.setLayoutManager(layoutManager);
        adapter = new StickerAdapter();
        stickerRecyclerView.setAdapter(adapter);
        // Must run after the adapter is attached, because refreshData hands its result to
        // adapter.setItems, which also switches the grid and button visibility.
        refreshData();
        ((VisibleFrameLayout) contentView).setVisibilityChangedListener(new VisibleFrameLayout.VisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(int newVisibility) {
                switch (newVisibility) {
                    case View.INVISIBLE:
                    case View.GONE:
                        isDeleteMode = false;
                        // Starts at 1 to skip the add tile and covers every sticker, so 5 stickers
                        // give a count of 6 and refresh positions 1 to 5. The non-empty payload
                        // sends each tile through the partial bind, which updates only the delete
                        // button and does not reload the image.
                        adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, "DELETE_BTN");
                        break;
                }
            }
        });
        isDeleteMode = false;
    }

    /**
     * Receives events only because isRegisterAppBus returns true, and it rebuilds the whole list
     * from disk.
     */
    @Subscribe
    public void onCustomSticker(CustomStickerEvent event) {
        refreshData();
    }

    /**
     * A missing folder gives null items, which count as just the add tile, so the empty-state
     * button is shown.
     */
    public void refreshData() {
        File stickerFolder = new File(StoragePaths.resolvePath("CustomSticker"));
        if (!stickerFolder.exists()) {
            adapter.setItems(null);
            return;
        }
        List<File> list = FileUtils.listFiles(stickerFolder, false);
        // newest first: file names are numeric timestamps
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File o1, File o2) {
                if (Long.parseLong(o1.getName()) > Long.parseLong(o2.getName())) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });
        adapter.setItems(list);
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    /**
     * Holds a raw List of File objects, with position 0 reserved for the add tile and the stickers
     * from position 1 on.
     */
    private class StickerAdapter extends RecyclerView.Adapter {
        private List items;

        public void setItems(List items) {
            this.items = items;
            notifyDataSetChanged();
            // A count above 1 means at least one sticker exists; an empty folder gives 0 + 1 = 1,
            // which hides the grid and shows choosePhotoBtn.
            if (getItemCount() > 1) {
                choosePhotoBtn.setVisibility(View.INVISIBLE);
                stickerRecyclerView.setVisibility(View.VISIBLE);
            } else {
                choosePhotoBtn.setVisibility(View.VISIBLE);
                stickerRecyclerView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            if (null == items) {
                return 1;
            }
            return items.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            // An empty payload list means a full bind, which super routes to the two-argument
            // onBindViewHolder; any payload refreshes only the delete button on sticker tiles.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            if (getItemViewType(position) != 0) {
                ((CustomStickerHolder) holder).showDeleteBtn();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is always 0 or 1, and getItemViewType maps 0 to 0 and 1 to 1, so the branch
            // follows the view type.
            if (getItemViewType(viewType) == 0) {
                return new CustomAddHolder(LayoutInflater.from(mActivity).inflate(PrimaryResourceIds.primaryResLowerK0, parent, false));
            } else {
                return new CustomStickerHolder(LayoutInflater.from(mActivity).inflate(PrimaryResourceIds.primaryResT0, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (getItemViewType(position) == 0) {
                ((CustomAddHolder) holder).bind(position);
            } else {
                ((CustomStickerHolder) holder).bind(position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            }
            return 1;
        }
    }

    /**
     * The add tile has no per-position data, so bind does nothing; a click opens the same picker
     * as choosePhotoBtn.
     */
    private class CustomAddHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CustomAddHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
        }

        @Override
        public void onClick(View v) {
            PhotoSelectActivity.openActivity(mActivity, 81, new PhotoSelectCallback(), new PhotoSelectParams().setColumns(1).setRows(6));
        }
    }

    private class CustomStickerHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        private final AppCompatImageView stickerItemThumb;
        private final View stickerDeleteBtn;

        public CustomStickerHolder(View itemView) {
            super(itemView);
            stickerDeleteBtn = itemView.findViewById(ResourceIds.idUpperP5);
            stickerDeleteBtn.setOnClickListener(this);
            stickerItemThumb = itemView.findViewById(ResourceIds.idUpperS5);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        public void bind(int position) {
            showDeleteBtn();
            // Subtracts 1 for the add tile at position 0: position 1 shows items[0].
            File file = (File) adapter.items.get(position - 1);
            ImageLoader.loadImage(mActivity, file.getPath(), stickerItemThumb);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The delete button and the whole tile share this listener, and the view id tells them
            // apart; both use the same offset of 1 to find the file.
            File file = (File) adapter.items.get(getAdapterPosition() - 1);
            if (id == ResourceIds.idUpperP5) {
                FileUtils.delete(file);
                // Reloads from disk rather than removing one entry, so the order and the
                // empty-state switch stay consistent with the folder.
                refreshData();
            } else {
                EventBus.getInstance().post(new StickerPathEvent(file.getPath()));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // The toggle is fragment-wide, so every sticker tile is refreshed. Returning true
            // consumes the long press, so no click follows it.
            isDeleteMode = !isDeleteMode;
            adapter.notifyItemRangeChanged(1, adapter.getItemCount() - 1, "DELETE_BTN");
            return true;
        }

        public void showDeleteBtn() {
            // INVISIBLE rather than GONE keeps the tile layout the same in both modes.
            stickerDeleteBtn.setVisibility(isDeleteMode ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
