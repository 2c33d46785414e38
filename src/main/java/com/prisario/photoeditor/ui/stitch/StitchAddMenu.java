/*
 * Provides the stitch screen's bottom menu, a horizontal strip with a fixed "add" tile at position
 * 0 followed by thumbnails of the StitchView's photos. The adapter holds the list returned by
 * stitchView.getPhotos(), and show() fetches it again every time the menu opens. Tapping the add
 * tile opens the photo picker for one more image unless 16 are already selected. Each thumbnail's
 * delete badge removes that photo unless it is the last one. Long-press drags reorder photos by
 * swapping elements of that list and then calling stitchView.swapPhoto().
 */
package com.prisario.photoeditor.ui.stitch;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.lb.library.AppStateNotifier;
import com.lb.library.DensityUtils;

import java.util.Collections;
import java.util.List;

import drag.ItemDragListener;
import drag.OnItemMoveListener;
import drag.SimpleItemTouchCallback;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;
import resources.LayoutIds;
import resources.StringIds;
import resources.ViewIds;

import photo.editor.support.ImageLoader;

public class StitchAddMenu extends BaseMenu {
    private StitchActivity activity;
    private PhotoAdapter adapter;
    private RecyclerView recyclerView;
    private StitchView stitchView;


    public StitchAddMenu(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.activity = activity;
        this.stitchView = stitchView;
        initView();
    }

    @Override
    public int getHeight() {
        // Fixed menu height of 152 dp, converted to pixels for the device density.
        return DensityUtils.dp2px(activity, 152);
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.menu_stitch_add;
    }

    /**
     * Relies on the inherited view already being inflated from getLayoutId() by the BaseMenu
     * constructor, so it runs after super() in the constructor.
     */
    public void initView() {
        view.findViewById(ViewIds.iv_menu_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.hideMenu();
            }
        });
        recyclerView = view.findViewById(ViewIds.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new PhotoAdapter(activity);
        recyclerView.setAdapter(adapter);

        SimpleItemTouchCallback itemTouchCallback = new SimpleItemTouchCallback(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                // Adapter positions are one ahead of list indices because of the add tile, so
                // position 0 can neither move nor be a target, and such a move is refused.
                if (fromPosition == 0 || toPosition == 0) return false;
                // A forward move bubbles the item along with adjacent swaps, which shifts the
                // items in between back by one. For example, moving from position 2 to 4 means
                // list indices 1 to 3: swap(1,2) then swap(2,3), leaving the item at index 3.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition - 1; i < toPosition - 1; i++) {
                        Collections.swap(adapter.photos, i, i + 1);
                    }
                } else {
                    // A backward move from position 4 to 2 means list indices 3 to 1: swap(3,2)
                    // then swap(2,1), and the loop stops at i = 1.
                    for (int i = fromPosition - 1; i > toPosition - 1; i--) {
                        Collections.swap(adapter.photos, i, i - 1);
                    }
                }
                // Called only after the list order has changed, so the stitch view sees the new
                // order.
                stitchView.swapPhoto();
                return true;
            }

            @Override
            public boolean canDrag(int position) {
                // Keeps the add tile from being picked up for dragging.
                return position != 0;
            }
        });
        new ItemTouchHelper(itemTouchCallback).attachToRecyclerView(recyclerView);
    }

    @Override
    public void show() {
        // Takes the view's current list each time the menu opens, so deletions and additions made
        // elsewhere show up.
        adapter.setPhotos(stitchView.getPhotos());
    }

    @Override
    public void hide() {

    }


    private class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        private LayoutInflater inflater;
        /**
         * Raw list of StitchPhoto, cast on read. It stays null until show() runs.
         */
        private List photos;

        public PhotoAdapter(Activity activity) {
            this.inflater = activity.getLayoutInflater();
        }

        // Position 0 is the "add" item; photos start at position 1.
        @Override
        public int getItemCount() {
            // With a null list only the add tile is shown.
            return photos == null ? 1 : photos.size() + 1;
        }

        @Override
        public void onBindViewHolder(PhotoHolder photoHolder, int position) {
            if (position == 0) {
                // A null photo tells the holder to draw the add placeholder instead of a
                // thumbnail.
                photoHolder.bind(null);
            } else {
                photoHolder.bind((StitchPhoto) photos.get(position - 1));
            }
        }

        @Override
        public void onBindViewHolder(PhotoHolder photoHolder, int position, List<Object> payloads) {
            // An empty payload means a full rebind. Any partial-change payload only updates the
            // delete badge's visibility, without reloading the image.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(photoHolder, position, payloads);
            } else {
                photoHolder.refreshCheck();
            }
        }

        @Override
        public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PhotoHolder(inflater.inflate(LayoutIds.adapter_menu_stitch_add, parent, false));
        }

        /**
         * Replaces the list reference and redraws every item, because positions may all have
         * shifted.
         */
        public void setPhotos(List photos) {
            this.photos = photos;
            notifyDataSetChanged();
        }
    }


    class PhotoHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemDragListener {
        private ImageView imageThumb;
        /**
         * Null when this holder shows the add tile.
         */
        private StitchPhoto photo;
        private ImageView ivDelete;

        public PhotoHolder(View view) {
            super(view);
            imageThumb = view.findViewById(ViewIds.image_item);
            ivDelete = view.findViewById(ViewIds.iv_delete);
            ivDelete.setOnClickListener(this);
            view.setOnClickListener(this);
        }

        public void bind(StitchPhoto photo) {
            this.photo = photo;
            // Each branch resets every property the other branch sets, because a recycled holder
            // may last have shown the other kind of item. The placeholder gets 13 dp padding, a
            // tint and a background, while a photo gets no padding, no tint and a center crop.
            if (photo == null) {
                int padding = DensityUtils.dp2px(activity, 13);
                imageThumb.setPadding(padding, padding, padding, padding);
                imageThumb.setScaleType(ImageView.ScaleType.FIT_XY);
                imageThumb.setBackgroundColor(activity.getResources().getColor(ColorIds.placeholderBackground));
                imageThumb.setColorFilter(ContextCompat.getColor(activity, ColorIds.placeholderTint));
                ImageLoader.clearImage(activity, imageThumb);
                imageThumb.setImageResource(DrawableValueIds.placeholderIcon);
            } else {
                imageThumb.setPadding(0, 0, 0, 0);
                imageThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageThumb.setBackground(null);
                imageThumb.setColorFilter(null);
                ImageLoader.loadImage(activity, photo.getPhoto().getData(), imageThumb);
            }
            // Runs after binding so the delete badge is hidden on the add tile and shown on
            // photos.
            refreshCheck();
        }

        @Override
        public void onClick(View view) {
            // Any click on position 0 counts as "add", whether it hit the tile or the badge, which
            // is hidden there anyway.
            if (getAdapterPosition() == 0) {
                int maxCount = 16;
                // The limit is checked against the activity's selection list, not this adapter's
                // list. With 16 selected, the toast shows the tip formatted with 16.
                if (activity.getSelectPhotos().size() >= maxCount) {
                    String errorMsg = String.format(activity.getString(StringIds.selectLimitTip), maxCount);
                    AppStateNotifier.showToast(activity, errorMsg);
                } else {
                    // Opens the picker limited to a single photo.
                    PhotoSelectActivity.openActivity(activity, 0x31, new PhotoSelectCallback(), new PhotoSelectParams().setColumns(1).setRows(6));
                }
                return;
            }
            // Clicking a photo tile's body does nothing; only its badge deletes.
            if (view.getId() == ViewIds.iv_delete) {
                // At least one photo must remain, so with a size of 1 only a tip is shown.
                if (adapter.photos.size() == 1) {
                    AppStateNotifier.showToastRes(activity, StringIds.deleteLastPhotoTip);
                } else {
                    stitchView.deletePhoto(photo);
                    // A full refresh is needed because every later position shifts down by one.
                    adapter.notifyDataSetChanged();
                }
            }
        }

        @Override
        public void onItemDragEnd() {
            // Restores the badge hidden at drag start and drops the held animation.
            ivDelete.setVisibility(View.VISIBLE);
            itemView.clearAnimation();
        }

        @Override
        public void onItemDragStart() {
            ivDelete.setVisibility(View.GONE);
            // Scales from 1 to 1.1 about the centre and fades to 0.8 alpha over 200 ms. Because
            // fillAfter is set, the lifted look stays until clearAnimation() in onItemDragEnd().
            AnimationSet animationSet = new AnimationSet(true);
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.8f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            animationSet.setFillAfter(true);
            itemView.startAnimation(animationSet);
        }

        public void refreshCheck() {
            // Uses the live adapter position, so the result follows the item after drags and
            // deletions.
            ivDelete.setVisibility(getAdapterPosition() == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
