/*
 * Subclasses supply the entries through getItems(); show() turns each item into a themed TextView
 * row, tags the row with its item and opens the rows in a focusable PopupWindow dropped below the
 * anchor. onClick reads the item back from the clicked row's tag and reports it with the anchor
 * kept by the latest show() that had items.
 */
package popup;

import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lb.library.DensityUtils;
import com.prisario.gallery.base.BaseActivity;

import java.util.List;

import theme.ThemeProvider;
import theme.ThemeStyle;

/**
 * A drop-down list of PopupItems under an anchor view. A click closes the list and hands the
 * item and the anchor to the listener. An empty list shows nothing.
 */
public abstract class BasePopup implements View.OnClickListener {

    public interface OnItemClickListener {
        void onMenuItemClick(PopupItem item, View anchor);
    }

    protected final BaseActivity mActivity;
    /**
     * May be null; a click then only closes the list.
     */
    private final OnItemClickListener mListener;
    private PopupWindow mPopupWindow;
    /**
     * Set only when show() finds items, so an empty show keeps the earlier anchor.
     */
    private View mAnchor;

    protected BasePopup(BaseActivity activity, OnItemClickListener listener) {
        this.mActivity = activity;
        this.mListener = listener;
    }

    /**
     * Called afresh on every show(), so checked marks follow the current settings; null counts as
     * empty.
     */
    protected abstract List<PopupItem> getItems();

    public void show(View anchor) {
        List<PopupItem> items = getItems();
        if (items == null || items.isEmpty()) {
            return;
        }
        mAnchor = anchor;
        ThemeStyle theme = ThemeProvider.getInstance().getTheme();
        LinearLayout content = new LinearLayout(mActivity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackground(theme.getDialogBackground());
        int paddingH = DensityUtils.dp2px(mActivity, 16f);
        int paddingV = DensityUtils.dp2px(mActivity, 12f);
        for (PopupItem item : items) {
            TextView view = new TextView(mActivity);
            // Items that open a further menu get two spaces and an arrow after their title.
            view.setText(item.hasSubMenu() ? item.getTitle(mActivity) + "  \u203A" : item.getTitle(mActivity));
            view.setTextSize(15f);
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(paddingH, paddingV, paddingH, paddingV);
            view.setMinWidth(DensityUtils.dp2px(mActivity, 160f));
            if (item.isChecked()) {
                view.setTextColor(theme.getAccentColor());
                view.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                view.setTextColor(theme.getPrimaryTextColor());
            }
            // The tag carries the item so onClick can recover it from the clicked view alone.
            view.setTag(item);
            view.setOnClickListener(this);
            content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Focusable (true), so the window takes touches and the back key while open.
        mPopupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setElevation(DensityUtils.dp2px(mActivity, 6f));
        // Gravity.END lines up the popup's end edge with the anchor's, with no extra offset.
        mPopupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Closing before the callback lets the listener open another popup, such as a sub menu,
        // without this one still on screen.
        dismiss();
        if (mListener != null) {
            mListener.onMenuItemClick((PopupItem) v.getTag(), mAnchor);
        }
    }
}
