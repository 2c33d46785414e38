package com.lb.library.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lb.library.LayoutIds;
import com.lb.library.ViewIds;
import com.lb.library.ViewUtil;

/**
 * Material-styled message dialog: optional title, message, a custom view and two text buttons.
 * Its settings object is created with its layout already inflated (contentView), so callers may
 * fill or wire the layout's views (message_view, confirm_btn, cancel_btn) directly before showing;
 * the fields set on the settings then fill in the rest when the dialog is created.
 */
public class CommenMaterialDialog extends CommenBaseDialog {

    /**
     * Settings of a material dialog. Callers name this one settings type Builder, Params or
     * DialogParams; Params and DialogParams extend it without adding anything, so a value of any of
     * the three names goes wherever a Builder is expected. Where two fields share a role, the
     * longer name wins over the shorter one (positiveButtonText over positiveText, message over
     * content, backgroundDrawable over background).
     */
    public static class Builder extends com.lb.library.dialog.Params {

        public CharSequence title;

        public CharSequence message;

        /**
         * Same role as message, used when message is null.
         */
        public CharSequence content;

        public String positiveText;

        public String positiveButtonText;

        public String negativeText;

        public String negativeButtonText;

        /**
         * Without a listener a button only dismisses the dialog; a listener replaces that and must
         * dismiss the dialog itself if wanted.
         */
        public DialogInterface.OnClickListener positiveListener;

        public DialogInterface.OnClickListener positiveButtonListener;

        public DialogInterface.OnClickListener negativeButtonListener;

        /**
         * Caller's own view, shown below the message with the three content margins (pixels).
         */
        public View view;

        public int contentLeftMargin;

        public int contentRightMargin;

        public int contentTopMargin;

        /**
         * The dialog's layout, inflated when the settings are created; rootView is the same view.
         */
        public View contentView;

        public View rootView;

        /**
         * Background of the dialog's layout; null keeps the layout's own white rounded background.
         */
        public Drawable background;

        public Drawable backgroundDrawable;

        private CommenMaterialDialog dialog;

        /**
         * Instances come from Params.create / DialogParams.create, which also inflate the layout.
         */
        protected Builder() {
        }

        protected void init(Context context) {
            contentView = LayoutInflater.from(context).inflate(LayoutIds.MATERIAL_DIALOG, null);
            rootView = contentView;
            float density = context.getResources().getDisplayMetrics().density;
            contentLeftMargin = (int) (24 * density);
            contentRightMargin = contentLeftMargin;
            contentTopMargin = (int) (16 * density);
            // Wired now, before callers get the view, so a caller's own click listener on a
            // button replaces this one.
            contentView.findViewById(ViewIds.POSITIVE_BUTTON).setOnClickListener(v -> onButtonClick(DialogInterface.BUTTON_POSITIVE));
            contentView.findViewById(ViewIds.NEGATIVE_BUTTON).setOnClickListener(v -> onButtonClick(DialogInterface.BUTTON_NEGATIVE));
        }

        private void onButtonClick(int which) {
            if (dialog == null) {
                return;
            }
            DialogInterface.OnClickListener listener = which == DialogInterface.BUTTON_POSITIVE ? getPositiveListener() : negativeButtonListener;
            if (listener != null) {
                listener.onClick(dialog, which);
            } else {
                dialog.dismiss();
            }
        }

        public CharSequence getMessage() {
            return message != null ? message : content;
        }

        public String getPositiveText() {
            return positiveButtonText != null ? positiveButtonText : positiveText;
        }

        public String getNegativeText() {
            return negativeButtonText != null ? negativeButtonText : negativeText;
        }

        public DialogInterface.OnClickListener getPositiveListener() {
            return positiveButtonListener != null ? positiveButtonListener : positiveListener;
        }

        public Drawable getBackground() {
            return backgroundDrawable != null ? backgroundDrawable : background;
        }
    }

    public static class Params extends Builder {

        public static Params create(Context context) {
            Params params = new Params();
            params.init(context);
            return params;
        }
    }

    public static class DialogParams extends Params {

        public static DialogParams create(Context context) {
            DialogParams params = new DialogParams();
            params.init(context);
            return params;
        }
    }

    public CommenMaterialDialog(Context context, Builder builder) {
        super(context, builder);
    }

    public static void showCommenDialog(Activity activity, Builder builder) {
        if (activity.isFinishing()) {
            return;
        }
        CommenBaseDialog dialog = DIALOG_CACHE.get(builder.getCacheKey(activity));
        if (dialog == null) {
            dialog = new CommenMaterialDialog(activity, builder);
        }
        dialog.show();
    }

    @Override
    protected View onCreateView(Context context, com.lb.library.dialog.Params config) {
        Builder builder = (Builder) config;
        builder.dialog = this;
        View root = builder.contentView;
        // Settings shown before in another dialog still sit in that dialog's window.
        ViewUtil.removeFromParent(root);

        bindText(root.findViewById(ViewIds.TITLE), builder.title);
        bindText(root.findViewById(ViewIds.MESSAGE), builder.getMessage());

        ViewGroup content = root.findViewById(ViewIds.CONTENT);
        content.removeAllViews();
        if (builder.view != null) {
            ViewUtil.removeFromParent(builder.view);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(builder.contentLeftMargin, builder.contentTopMargin, builder.contentRightMargin, 0);
            content.addView(builder.view, lp);
        }
        ViewUtil.setGone(content, builder.view == null);

        String positive = builder.getPositiveText();
        String negative = builder.getNegativeText();
        bindText(root.findViewById(ViewIds.POSITIVE_BUTTON), positive != null && builder.allCaps ? positive.toUpperCase() : positive);
        bindText(root.findViewById(ViewIds.NEGATIVE_BUTTON), negative != null && builder.allCaps ? negative.toUpperCase() : negative);
        ViewUtil.setGone(root.findViewById(ViewIds.BUTTON_PANEL), !ViewUtil.isVisible(root.findViewById(ViewIds.POSITIVE_BUTTON))
                && !ViewUtil.isVisible(root.findViewById(ViewIds.NEGATIVE_BUTTON)));

        if (builder.getBackground() != null) {
            ViewUtil.setBackgroundDrawable(root, builder.getBackground());
        }
        return root;
    }

    /**
     * Sets the text when one is given; the view shows only if it has text, so text a caller wrote
     * into the view directly stays visible.
     */
    private static void bindText(TextView view, CharSequence text) {
        if (text != null) {
            view.setText(text);
        }
        ViewUtil.setGone(view, TextUtils.isEmpty(view.getText()));
    }
}
