/*
 * Builds a material-styled list dialog from a ListParams bundle. The static create methods fill in
 * defaults, and onCreateView inflates the layout and sets up only the parts whose params are set:
 * title, list and buttons. The list uses the caller's adapter or falls back to ListAdapter, which
 * inflates and styles one row per recycled slot through ItemHolder and rebinds text and selection
 * on every getView. A single ListParams instance is read by the dialog, the adapter and every
 * holder, so selection or item changes made to it show on later binds. Dialogs are first looked up
 * in DIALOG_CACHE by the params' cache key.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;

import com.lb.library.ColorUtil;
import com.lb.library.DensityUtils;
import com.lb.library.DisplayUtils;
import com.lb.library.LayoutIds;
import com.lb.library.ViewIds;
import com.lb.library.ViewUtil;

import java.util.List;

public class CommenMaterialListDialog extends CommenBaseDialog {

    /**
     * Keeps a row's three child views so a recycled row is rebound without repeated lookups;
     * itemSingleLine is applied only here, so changing it later leaves existing rows as they are.
     */
    public static class ItemHolder {
        private final View itemView;

        private final ListParams params;

        private final ImageView icon;

        private final ImageView secondaryIcon;

        private final TextView text;

        public ItemHolder(View itemView, ListParams params) {
            this.params = params;

            this.itemView = itemView;

            icon = itemView.findViewById(ViewIds.ITEM_ICON);
            secondaryIcon = itemView.findViewById(ViewIds.ITEM_SECONDARY_ICON);
            text = itemView.findViewById(ViewIds.ITEM_TEXT);
            text.setSingleLine(params.itemSingleLine);
        }

        public View getItemView() {
            return itemView;
        }

        public ImageView getIcon() {
            return icon;
        }

        public ImageView getSecondaryIcon() {
            return secondaryIcon;
        }

        public TextView getTextView() {
            return text;
        }
    }

    /**
     * Default adapter, used when ListParams.adapter is null; it takes its rows straight from
     * params.items.
     */
    public static class ListAdapter extends BaseAdapter {
        protected final Context context;

        protected ListParams params;

        /**
         * Ripple color for pressed rows, fixed when the adapter is built.
         */
        protected int highlightColor;

        public ListAdapter(Context context, ListParams params) {
            this.context = context;
            this.params = params;

            // Use the first non-zero color as the base of the pressed highlight
            int color = params.selectedColor;
            // Zero counts as unset, so the chain goes selectedColor, then positive button,
            // negative button and title text color, and finally black.
            if (color == 0) {
                color = params.positiveButtonTextColor;
                if (color == 0) {
                    color = params.negativeButtonTextColor;
                    if (color == 0) {
                        color = params.titleColor;
                        if (color == 0) {
                            color = Color.BLACK;
                        }
                    }
                }
            }
            // Keeps the RGB and sets alpha 26, about 10%; the default selectedColor 0xff1a9ef1
            // gives 0x1a1a9ef1, the same tint create uses for the button ripples.
            highlightColor = Color.argb(26, Color.red(color), Color.green(color), Color.blue(color));
        }

        /**
         * Runs for both fresh and recycled rows, so all per-position state belongs here; a row
         * counts as selected only when its position equals params.selectedPosition, and the
         * default -1 selects none.
         */
        protected void bind(ItemHolder holder, int position) {
            boolean isChecked = position == params.selectedPosition;

            holder.getIcon().setSelected(isChecked);
            holder.getSecondaryIcon().setSelected(isChecked);
            holder.getTextView().setSelected(isChecked);

            holder.getTextView().setText(getItem(position));
        }

        @Override
        public String getItem(int position) {
            // The cast means items must hold Strings; any other element type throws
            // ClassCastException.
            return (String) params.items.get(position);
        }

        /**
         * Called once per inflated row and never on recycle, so nothing set here may depend on the
         * position.
         */
        protected void applyStyle(ItemHolder holder, int pressedColor) {

            if (params.itemIconResId != 0) {
                ImageView image;

                // A value of 0 puts the icon in the leading slot and any other value uses the
                // secondary slot; only the chosen view is made visible, and the other is left
                // untouched.
                if (params.itemIconPosition == 0) {
                    image = holder.getIcon();
                } else {
                    image = holder.getSecondaryIcon();
                }

                int imageColor = params.itemTextColor;
                // The icon tint is the item text color at alpha 153, about 60%, so 0xff666666
                // becomes 0x99666666; selected rows switch to selectedColor through the state
                // list.
                imageColor = ColorUtils.setAlphaComponent(imageColor, 153);

                image.setImageResource(params.itemIconResId);
                ImageViewCompat.setImageTintList(image, ColorUtil.createColorStateList(imageColor, params.selectedColor));
                image.setVisibility(View.VISIBLE);
            }

            // Zero or a negative value keeps the layout's own minimum height.
            if (params.itemMinHeight > 0) {
                holder.getItemView().setMinimumHeight(params.itemMinHeight);
            }

            holder.getTextView().setTextColor(ColorUtil.createColorStateList(params.itemTextColor, params.selectedColor));
            // The size is in raw pixels; create stores 16dp already converted.
            holder.getTextView().setTextSize(TypedValue.COMPLEX_UNIT_PX, params.itemTextSize);

            ViewUtil.setBackgroundDrawable(holder.getItemView(), ColorUtil.createRipple(Color.TRANSPARENT, pressedColor));
        }

        @Override
        public int getCount() {
            // Null items give an empty list rather than an exception.
            return null == params.items ? 0 : params.items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            ItemHolder holder;

            // A new row gets its holder stored as the tag and is styled once; a recycled row
            // reuses that holder and is only rebound.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(LayoutIds.LIST_ITEM, null);

                holder = new ItemHolder(view, params);
                applyStyle(holder, highlightColor);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ItemHolder) view.getTag();
            }

            bind(holder, position);

            return view;
        }

    }

    /**
     * Settings carried into the dialog. Sizes are raw pixels, and colors are ARGB ints in which 0
     * often means unset.
     */
    public static class ListParams extends Params {

        public int titleColor;

        public int titleTextSize;

        public float buttonTextSize;

        public String title;

        public List items;

        public BaseAdapter adapter;

        public AdapterView.OnItemClickListener onItemClickListener;

        public AdapterView.OnItemLongClickListener onItemLongClickListener;

        public int itemTextColor;

        public int itemTextSize;

        public int itemMinHeight;

        public boolean itemSingleLine;

        public int dividerColor;

        public Drawable positiveButtonBackground;

        public Drawable negativeButtonBackground;

        public int positiveButtonTextColor;

        public int negativeButtonTextColor;

        public String positiveButtonText;

        public String negativeButtonText;

        public DialogInterface.OnClickListener positiveButtonListener;

        public DialogInterface.OnClickListener negativeButtonListener;

        /**
         * -1 means no row is selected; setupListView scrolls to it only when it is inside the
         * adapter's count.
         */
        public int selectedPosition = -1;

        public int selectedColor;

        public Typeface buttonTypeface;

        public Typeface titleTypeface;

        public int itemIconResId;

        public int itemIconPosition;

        /**
         * Zero makes onCreateView return an empty LinearLayout instead of inflating.
         */
        public int layoutResId = LayoutIds.LIST_DIALOG;

        {
            // The instance initializer runs for every ListParams, including ones built with new,
            // so caps and cancelable start out true.
            allCaps = true;
            cancelable = true;
        }

        public static ListParams create(Context context,List data) {
            return create(context, data,false);
        }

        /**
         * Sizes are converted from dp with the given context. Title, button texts and listeners
         * stay null, so a dialog built from plain create shows only the list.
         */
        public static ListParams create(Context context, List data,boolean isFullScreen) {

            ListParams params = new ListParams();;

            params.items = data;

            params.titleTextSize = DensityUtils.dpToPx(context, 20);
            params.itemTextSize = DensityUtils.dpToPx(context, 16);
            params.buttonTextSize = DensityUtils.dpToPx(context, 14);

            params.titleTypeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);

            params.buttonTypeface = Typeface.DEFAULT_BOLD;

            params.dividerColor = 0;

            params.itemTextColor = 0xff666666;
            params.selectedColor = 0xff1a9ef1;

            params.itemSingleLine = true;


            // The selected blue at alpha 0x1a, which matches ListAdapter's highlight for the
            // default color.
            params.negativeButtonBackground = ColorUtil.createRipple(0, 0x1a1a9ef1);
            // This copies the color's current value, so changing selectedColor afterwards does not
            // recolor the buttons.
            params.negativeButtonTextColor = params.selectedColor;
            params.positiveButtonBackground = ColorUtil.createRipple(0, 0x1a1a9ef1);
            params.positiveButtonTextColor = params.selectedColor;

            params.titleColor = 0xff000000;

            params.setFullScreen(isFullScreen);

            return params;
        }

    }

    public CommenMaterialListDialog(Context context,ListParams params) {
        super(context, params);
    }

    /**
     * Returns the cached dialog for the params' key if there is one, otherwise a new dialog,
     * without showing it.
     */
    public static CommenBaseDialog createCommenListDialog(Activity context, ListParams params) {
        String key = params.getCacheKey(context);
        CommenBaseDialog dialog = DIALOG_CACHE.get(key);
        if (dialog == null) {
            dialog = new CommenMaterialListDialog(context, params);
        }
        return dialog;

    }

    /**
     * Each button is set up only when its text is non-null; the bar becomes visible once either is
     * set, and an unset button keeps the layout's visibility.
     */
    private void setupButton(View rootView, ListParams params) {
        View buttonBar = rootView.findViewById(ViewIds.BUTTON_PANEL);

        if (null != params.negativeButtonText) {

            TextView button = buttonBar.findViewById(ViewIds.NEGATIVE_BUTTON);
            button.setTextColor(params.negativeButtonTextColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
            // toUpperCase without an argument uses the default locale.
            button.setText(params.allCaps ? params.negativeButtonText.toUpperCase() : params.negativeButtonText);
            if (params.buttonTypeface != null) {
                button.setTypeface(params.buttonTypeface);
            }

            ViewUtil.setBackgroundDrawable(button, params.negativeButtonBackground);

            // With no listener the click only dismisses; a listener that is set takes over, and it
            // must dismiss the dialog itself if that is wanted.
            button.setOnClickListener((v) -> {
                if (params.negativeButtonListener != null) {
                    params.negativeButtonListener.onClick(CommenMaterialListDialog.this, DialogInterface.BUTTON_NEGATIVE);
                } else {
                    dismiss();
                }
            });

            button.setVisibility(View.VISIBLE);
            buttonBar.setVisibility(View.VISIBLE);
        }

        if (null != params.positiveButtonText) {
            TextView button = buttonBar.findViewById(ViewIds.POSITIVE_BUTTON);
            button.setTextColor(params.positiveButtonTextColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.buttonTextSize);
            if (params.buttonTypeface != null) {
                button.setTypeface(params.buttonTypeface);
            }
            button.setText(params.allCaps ? params.positiveButtonText.toUpperCase() : params.positiveButtonText);

            ViewUtil.setBackgroundDrawable(button, params.positiveButtonBackground);

            button.setOnClickListener((v) -> {

                if (params.positiveButtonListener != null) {
                    params.positiveButtonListener.onClick(CommenMaterialListDialog.this, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dismiss();
                }

            });

            button.setVisibility(View.VISIBLE);
            buttonBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected View onCreateView(Context context, Params config) {
        // The config must be a ListParams, or the cast throws.
        ListParams params = (ListParams) config;
        if (params.layoutResId == 0) {
            return new LinearLayout(context);
        }
        View fatherView = View.inflate(context, params.layoutResId, null);

        // Padding from params replaces the root view's own padding.
        fatherView.setPadding(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);

        if (null != params.title) {
                setupTitle(fatherView, params);
        }

        // A custom adapter alone is enough; when both are present the adapter wins over items.
        if (null != params.items || null != params.adapter) {
                setupListView(context, fatherView, params);
        }

        if (null != params.positiveButtonText || null != params.negativeButtonText) {

                setupButton(fatherView, params);

        }

        return fatherView;
    }

    private void setupListView(Context context, View fatherView, ListParams params) {

        ListView listView = fatherView.findViewById(ViewIds.LIST_VIEW);
        listView.setVisibility(View.VISIBLE);

        // Transparent, which is create's default of 0, removes dividers entirely; any other color
        // draws a one-pixel line.
        if (params.dividerColor == Color.TRANSPARENT) {
            listView.setDivider(null);
            listView.setDividerHeight(0);
        } else {
            listView.setDivider(new ColorDrawable(params.dividerColor));
            listView.setDividerHeight(1);
        }

        if (params.adapter == null) {
            // The adapter is stored back into params, so the count check and the height estimate
            // below use this same instance.
            params.adapter = new ListAdapter(context, params);
        }

        listView.setAdapter(params.adapter);
        listView.setOnItemClickListener(params.onItemClickListener);
        listView.setOnItemLongClickListener(params.onItemLongClickListener);

        // Positions outside the adapter's range are ignored rather than scrolled to.
        if (params.selectedPosition >= 0 && params.selectedPosition < params.adapter.getCount()) {
            listView.setSelection(params.selectedPosition);
        }


        // Estimate the list height from the first item and cap it to a part of the screen height
        int viewHeight = 0;
        if (params.adapter.getCount() > 0) {
            View view = params.adapter.getView(0, null, null);
            // measure(0, 0) passes UNSPECIFIED for both dimensions, which gives the row's natural
            // size.
            view.measure(0, 0);
            viewHeight = view.getMeasuredHeight();
        }

        // This assumes every row is as tall as the first, and it counts at least one row.
        viewHeight = viewHeight * Math.max(1, params.adapter.getCount());

        // The cap is two thirds of the screen height on phones and half on tablets; a 1920px
        // screen gives 1280 or 960.
        int maxHeight = (DisplayUtils.getScreenHeight(getContext()) * 2) / (DisplayUtils.isTablet(getContext()) ? 4 : 3);


        // Ten 48px rows make 480, which is under 1280, so the list wraps its content; thirty rows
        // make 1440, so the list is fixed at 1280 and scrolls.
        int contentHeight = viewHeight < maxHeight ? LinearLayout.LayoutParams.WRAP_CONTENT : maxHeight;

        // The cast requires the ListView's parent in layoutResId to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        layoutParams.height = contentHeight;
        listView.setLayoutParams(layoutParams);

        listView.setVisibility(View.VISIBLE);

    }

    public static void showCommenListDialog(Activity context, ListParams params) {
        // A finishing activity gets no dialog; otherwise the cached or newly built dialog is
        // shown.
        if (context.isFinishing()) {
            return;
        }
        String key = params.getCacheKey(context);
        CommenBaseDialog dialog = DIALOG_CACHE.get(key);
        if (dialog == null) {
            dialog = new CommenMaterialListDialog(context, params);
        }
        dialog.show();

    }

    /**
     * The title size is in pixels, and the typeface is replaced only when one is set.
     */
    public void setupTitle(View fatherView, ListParams params) {

        TextView titleView = fatherView.findViewById(ViewIds.TITLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setTextColor(params.titleColor);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.titleTextSize);
        titleView.setText(params.title);

        if (params.titleTypeface != null) {
            titleView.setTypeface(params.titleTypeface);
        }
    }

}
