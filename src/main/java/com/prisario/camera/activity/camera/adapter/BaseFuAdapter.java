/*
 * Keeps one list of effect items and one selected item for a horizontal picker. Every row is bound
 * into the same item_fu_effect layout, and subclasses fill in the icon and name through bindItem.
 * The selection is matched with equals, so an equal but distinct object counts as selected. The
 * adapter remembers the RecyclerView it is attached to, and setSelectItem uses it to scroll;
 * bindRecyclerView and unbindRecyclerView let a caller swap that view. The theme colours go on
 * before bindItem, so a subclass can still change the icon tint afterwards.
 */
package com.prisario.camera.activity.camera.adapter;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.ColorUtil;
import com.prisario.camera.model.download.DownloadProgressView;

import java.util.List;

import photo.selfie.camera.makeup.beauty.R;
import style.ViewStyle;

/**
 * A horizontal list of camera effect items (icon above a name) with one selected item. Every
 * item of the list has the view type given at construction, which tells the lists apart (0 skin,
 * 1 face shape, 2 filters, 3 and up makeup). Taps go to the listener; the selection is set from
 * outside.
 */
public abstract class BaseFuAdapter<T> extends RecyclerView.Adapter<BaseFuAdapter.ItemHolder> {

    protected final LayoutInflater inflater;
    protected final BeautyItemClickListener<T> listener;
    /**
     * Returned for every position by getItemViewType; onCreateViewHolder ignores it and inflates
     * the same layout each time.
     */
    private final int viewType;
    private List<T> items;
    private T selected;
    protected ViewStyle theme;
    /**
     * Set on attach or by bindRecyclerView. unbindRecyclerView clears it only when given this same
     * view. setSelectItem needs it to scroll.
     */
    private RecyclerView recyclerView;

    protected BaseFuAdapter(LayoutInflater inflater, int viewType, BeautyItemClickListener<T> listener) {
        this.inflater = inflater;
        this.viewType = viewType;
        this.listener = listener;
    }

    /**
     * Shows the item in the holder; selected tells whether it is the selected item.
     */
    protected abstract void bindItem(ItemHolder holder, T item, boolean selected);

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before setItems is called.
        return items == null ? 0 : items.size();
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        // Keeps the caller's list itself, not a copy, so later changes to it appear only after
        // another notify.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setData(List<T> items) {
        setItems(items);
    }

    public T getSelectItem() {
        return selected;
    }

    public T getSelected() {
        return selected;
    }

    /**
     * Redraws the old and the new selection and scrolls the new one into view.
     */
    public void setSelectItem(T item) {
        // Read before selected changes, because afterwards indexOf would find the new item. For
        // example, moving from position 2 to 5 redraws 2 and 5 and scrolls to 5. Selecting null
        // redraws 2 only, and reselecting 2 redraws it once.
        int oldPosition = indexOf(selected);
        selected = item;
        int newPosition = indexOf(item);
        if (oldPosition >= 0) {
            notifyItemChanged(oldPosition);
        }
        if (newPosition >= 0 && newPosition != oldPosition) {
            notifyItemChanged(newPosition);
        }
        if (newPosition >= 0 && recyclerView != null) {
            recyclerView.smoothScrollToPosition(newPosition);
        }
    }

    public void setSelected(T item) {
        setSelectItem(item);
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    public void updateStrings() {
        notifyDataSetChanged();
    }

    public void setTheme(ViewStyle theme) {
        this.theme = theme;
        notifyDataSetChanged();
    }

    public void applyTheme(ViewStyle theme) {
        setTheme(theme);
    }

    /**
     * Called when the list starts showing this adapter: scrolls the selection into view.
     */
    public void bindRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The offset of a third of the width leaves the selection a third of the way in from the
        // start edge. A view not yet laid out has width 0, so the item lands at the edge. Any
        // other layout manager gets no scroll.
        int position = indexOf(selected);
        if (position >= 0 && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, recyclerView.getWidth() / 3);
        }
    }

    public void unbindRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView == recyclerView) {
            this.recyclerView = null;
        }
    }

    protected int indexOf(T item) {
        // Returns -1 for a null item, a null list, or an item not in the list; the match uses
        // equals.
        return item == null || items == null ? -1 : items.indexOf(item);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.item_fu_effect, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        T item = items.get(position);
        // Reads the holder's position at tap time rather than the bound position, because items
        // may have moved since. A holder that has left the adapter reports a negative position,
        // and the tap is dropped.
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (listener != null && adapterPosition >= 0) {
                listener.onItemClick(items.get(adapterPosition), v, adapterPosition);
            }
        });
        // A null item is never selected, even when selected is also null.
        boolean isSelected = item != null && item.equals(selected);
        holder.itemView.setSelected(isSelected);
        // Applied before bindItem so a subclass can set its own icon tint or show the download
        // mark afterwards.
        holder.applyTheme(theme, tintIcons());
        bindItem(holder, item, isSelected);
    }

    /**
     * Icons drawn as vectors take the text colour; pictures keep their own colours.
     */
    protected boolean tintIcons() {
        return true;
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView name;
        public final DownloadProgressView download;

        ItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.fu_item_icon);
            name = itemView.findViewById(R.id.fu_item_name);
            download = itemView.findViewById(R.id.fu_item_download);
        }

        void applyTheme(ViewStyle theme, boolean tintIcon) {
            // With no theme, text falls back to opaque white and the selected state to a fixed
            // accent colour.
            int normal = theme == null ? 0xFFFFFFFF : theme.getTextColor(theme.isShowText());
            int accent = theme == null ? 0xFFFD2B72 : theme.getAccentColor();
            ColorStateList colors = ColorUtil.createSelectedColors(normal, accent);
            name.setTextColor(colors);
            icon.setImageTintList(tintIcon ? colors : null);
            // Hidden on every bind so a recycled holder does not keep a mark from its previous
            // item.
            download.setVisibility(View.GONE);
        }
    }
}
