/*
 * Font picker page for the text-sticker menu. It fills a vertical list with the fonts that
 * loadDataInBackgroundThread reads from FontDao, and publishes them in onDataLoaded. Choosing a
 * font applies it to the StickerView's current text sticker through setOperation. When
 * addOperationStack is set, setOperation wraps the change in a StickerOperation recorded with
 * CropManager. Rows are then re-bound with a "check" payload so only the selection tint changes.
 * Rows can be dragged to reorder them: the in-memory list is swapped while dragging, and the new
 * order is saved to FontDao when the drag ends. While attached, the page listens for
 * FontChangedEvent and reloads the fonts.
 */
package com.prisario.photoeditor.ui.sticker.pager;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.DensityUtils;

import java.util.Collections;
import java.util.List;

import bus.EventBus;
import decoration.GridSpacingItemDecoration;
import event.FontChangedEvent;
import operation.CropManager;
import manager.StickerOperation;
import drag.ItemDragListener;
import drag.OnItemMoveListener;
import drag.SimpleItemTouchCallback;
import bus.Subscribe;
import photo.editor.support.ImageLoader;
import template.TemplateManager;

import app.database.FontDao;

public class TextFontPagerItem extends BasePage implements View.OnClickListener {
    private StickerTextMenuView stickerTextMenuView;
    private StickerView mStickerView;
    /**
     * Fixed at construction; decides whether font changes are recorded as a StickerOperation or
     * only applied.
     */
    private boolean addOperationStack;
    /**
     * Null until onDataLoaded runs, and the adapter treats null as empty. Dragging reorders this
     * list in place, and its order is what gets saved as each font's sort value.
     */
    private List<FontEntity> fontEntities;
    private RecyclerView rvFont;
    private FontAdapter fontAdapter;

    public TextFontPagerItem(AppCompatActivity activity, StickerTextMenuView stickerTextMenuView, StickerView stickerView, boolean addOperationStack) {
        super(activity);
        this.stickerTextMenuView = stickerTextMenuView;
        this.mStickerView = stickerView;
        this.addOperationStack = addOperationStack;
        // initView must come first, because it creates the fontAdapter that initData uses.
        initView();
        initData();
    }

    private void initData() {
        fontAdapter.notifyCheckChanged();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.textFontPager, null);
        mContentView.findViewById(ResourceIds.shopButton).setOnClickListener(this);
        rvFont = mContentView.findViewById(ResourceIds.fontRecycler);
        // Tells the RecyclerView that changes to its items do not change its own size.
        rvFont.setHasFixedSize(true);
        rvFont.setLayoutManager(new LinearLayoutManager(mActivity));
        int space = DensityUtils.dp2px(mActivity, 4);
        // The 4 dp spacing, converted to pixels, is passed for both spacing arguments.
        rvFont.addItemDecoration(new GridSpacingItemDecoration(0, false, true, space, space));
        rvFont.setAdapter(fontAdapter = new FontAdapter());
        // Drag to reorder fonts
        SimpleItemTouchCallback callback = new SimpleItemTouchCallback(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(int fromPosition, int toPosition) {
                // Moves one item by swapping neighbours, so the other fonts keep their relative
                // order. For example, [A,B,C,D] moved from 1 to 3 swaps (1,2) and then (2,3),
                // which gives [A,C,D,B].
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(fontEntities, i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(fontEntities, i, i - 1);
                    }
                }
                return true;
            }

            @Override
            public boolean isItemDragEnabled(int viewHolderAdapterPosition) {
                return true;
            }
        });
        new ItemTouchHelper(callback).attachToRecyclerView(rvFont);
        loadData();
    }

    /**
     * Reads the current text sticker again and does nothing without one. Otherwise it applies the
     * font, redraws the sticker view, and refreshes the check tint on every row.
     */
    private void setFontEntity(FontEntity fontEntity) {
        TextSticker textSticker = (mStickerView.getCurrentTextSticker());
        if (textSticker != null) {
            textSticker.setFontEntity(fontEntity).apply();
            mStickerView.invalidate();
            fontAdapter.notifyCheckChanged();
        }
    }

    @Override
    public void attachToParent(ViewGroup rootView) {
        super.attachToParent(rootView);
        // Registering here and unregistering in detachFromParent means font events arrive only
        // while the page is attached.
        EventBus.getDefault().register(this);
        TemplateManager.refresh(true, null);
    }

    @Override
    public void detachFromParent() {
        EventBus.getDefault().unregister(this);
        super.detachFromParent();
    }

    @Override
    protected Object loadDataInBackgroundThread(Object param) {
        // The param is not used; every call returns the full font list from FontDao.
        return FontDao.getInstance().getAllFonts();
    }

    @Override
    public void onClick(View v) {
        // Opens the shop with the same arguments in each case except the first, which depends on
        // the host activity: 0, 1, 2 or 5. Any other activity type opens nothing.
        if (mActivity instanceof PhotoEditorActivity) {
            ShopActivity.openActivity(mActivity, 0, 3, false, 35);
        } else if (mActivity instanceof CollageActivity) {
            ShopActivity.openActivity(mActivity, 1, 3, false, 35);
        } else if (mActivity instanceof FreestyleActivity) {
            ShopActivity.openActivity(mActivity, 2, 3, false, 35);
        } else if (mActivity instanceof TemplateActivity) {
            ShopActivity.openActivity(mActivity, 5, 3, false, 35);
        }
    }

    @Override
    protected void onDataLoaded(Object params, Object data) {
        // The list is replaced as a whole, so every row is rebound.
        fontEntities = (List<FontEntity>) data;
        fontAdapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onFontUpdate(FontChangedEvent event) {
        loadData();
    }

    @Override
    public void refreshData() {
        // Refreshes only the selection tint; the font list is not reloaded.
        initData();
    }

    /**
     * The runnable always runs at once, on the calling thread. With the operation stack on, begin
     * comes before the change and end after the redraw, so the recorded operation spans exactly
     * the runnable's change. Only after end is it added to CropManager.
     */
    public void setOperation(final TextSticker current, final Runnable runnable) {
        if (addOperationStack) {
            StickerOperation operation = new StickerOperation(current);
            operation.begin();
            runnable.run();
            mStickerView.invalidate();
            operation.end();
            CropManager.getInstance().addOperation(operation);
        } else {
            runnable.run();
            mStickerView.invalidate();
        }
    }

    /**
     * Entry point for choosing a font from outside the list. A missing sticker or a null font
     * makes it return without change. Otherwise it applies the font and scrolls the list to that
     * font's row.
     */
    public void useFontEntity(final FontEntity fontEntity) {
        final TextSticker current = (TextSticker) mStickerView.getCurrentTextSticker();
        if (current == null || fontEntity == null) {
            return;
        }
        setOperation(current, new Runnable() {
            @Override
            public void run() {
                setFontEntity(fontEntity);
                rvFont.scrollToPosition(fontEntities.indexOf(fontEntity));
            }
        });
    }

    private class FontHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ItemDragListener {
        private ImageView fontIcon;
        private FontEntity fontEntity;

        public FontHolder(View view) {
            super(view);
            fontIcon = view.findViewById(ResourceIds.fontIcon);
            view.setOnClickListener(this);
        }

        /**
         * Fonts whose language is "Local" use their thumb path. All others load the file named
         * preview inside their unzip folder.
         */
        public void bind(int position) {
            FontEntity f = this.fontEntity = (FontEntity) fontEntities.get(position);
            if (f.getLanguage().equals("Local")) {
                ImageLoader.loadThumb(mActivity, f.getThumbPath(), fontIcon);
            } else {
                ImageLoader.loadThumb(mActivity, f.getUnzipPath().concat("/preview"), fontIcon);
            }
            refreshCheckState(position);
        }

        @Override
        public void onClick(View v) {
            TextSticker textSticker = mStickerView.getCurrentTextSticker();
            // Tapping the font that is already selected does nothing, so no redundant operation is
            // recorded.
            if (textSticker == null || this.fontEntity.equals(textSticker.getFontEntity())) {
                return;
            }
            setOperation(textSticker, new Runnable() {
                @Override
                public void run() {
                    setFontEntity(fontEntity);
                }
            });
        }

        @Override
        public void onItemDragEnd() {
            // Removes the enlarged look that fillAfter kept from onItemDragStart. Then each font's
            // sort value is set to its new list index, and the whole list is saved.
            itemView.clearAnimation();
            for (int i = 0; i < fontEntities.size(); i++) {
                fontEntities.get(i).setSort(i);
            }
            FontDao.getInstance().updateFonts(fontEntities);
        }

        @Override
        public void onItemDragStart() {
            AnimationSet animationSet = new AnimationSet(true);
            // Scales the row to 1.1 around its centre and fades it to 0.8 alpha over 200 ms.
            // fillAfter keeps that state until the drag ends.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0.8f);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            animationSet.setDuration(200);
            animationSet.setFillAfter(true);
            itemView.startAnimation(animationSet);
        }

        public void refreshCheckState(int position) {
            TextSticker textSticker = mStickerView.getCurrentTextSticker();
            boolean selection = textSticker != null && this.fontEntity.equals(textSticker.getFontEntity());
            // The position argument is not used. SRC_IN tints the icon's own shape with the
            // selected or the normal colour.
            fontIcon.setColorFilter(selection ? ContextCompat.getColor(mActivity, ColorIds.fontSelected) : ContextCompat.getColor(mActivity, ColorIds.fontNormal), PorterDuff.Mode.SRC_IN);
        }
    }

    private class FontAdapter extends RecyclerView.Adapter {
        private Drawable placeholderIcon = ContextCompat.getDrawable(mActivity, DrawableValueIds.fontPlaceholder);

        @Override
        public int getItemCount() {
            return fontEntities == null ? 0 : fontEntities.size();
        }

        private void notifyCheckChanged() {
            // Any non-empty payload makes bindWithPayloads call only refreshCheckState, so the
            // thumbnails are not loaded again.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        public void bindItem(FontHolder holder, int position) {
            holder.bind(position);
        }

        public void bindWithPayloads(FontHolder holder, int position, List payloads) {
            // An empty payload falls back to RecyclerView.Adapter's default, which does the full
            // bind through onBindViewHolder(holder, position).
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontHolder(LayoutInflater.from(mActivity).inflate(PrimaryResourceIds.fontItem, parent, false));
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((FontHolder) holder, position);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            bindWithPayloads((FontHolder) holder, position, payloads);
        }
    }

}
