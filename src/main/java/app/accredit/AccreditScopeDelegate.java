/*
 * Builds and sizes a themed two-button permission dialog for ActivityScopeAccredit. setupWindow
 * styles the system bars. createView inflates the layout, connects the grant and cancel callbacks
 * and keeps the dialog root. resizeView then reuses that stored root to fit the new orientation,
 * so it only has an effect after createView has run.
 */
package app.accredit;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.prisario.file.dialog.ActivityScopeAccredit;
import com.lb.library.DisplayUtils;
import com.lb.library.StatusBarUtil;

import app.resources.ids.AccreditViewIds;
import app.resources.ids.QuadIds;
import theme.ThemeManager;

public class AccreditScopeDelegate implements AccreditScopeApi {
    /**
     * Set by createView and read by resizeView; it stays null until a view has been created.
     */
    private View rootView;

    @Override
    public void setupWindow(ActivityScopeAccredit activity, boolean desktopStyle) {
        StatusBarUtil.setTranslucentBars(activity);
        StatusBarUtil.setBarStyle(activity, false, 0, false, 0);
        // The bar styling above applies in both modes. Only desktop style also sets fixed system
        // UI flags on the decor view, and a missing window skips just that step.
        if (desktopStyle) {
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(4098);
        }
    }

    @Override
    public View createView(ActivityScopeAccredit activity, Runnable onGrant, Runnable onCancel) {
        View dialogView = LayoutInflater.from(activity).inflate(QuadIds.secondId, null);
        rootView = dialogView.findViewById(AccreditViewIds.dialogLayout);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        // Width is set from a 0.9 fraction through DisplayUtils.
        layoutParams.width = DisplayUtils.getDialogWidth(activity, 0.9f);
        rootView.setLayoutParams(layoutParams);
        TextView titleView = dialogView.findViewById(AccreditViewIds.dialogTitle);
        TextView contentView = dialogView.findViewById(AccreditViewIds.dialogMessage);
        TextView cancelView = dialogView.findViewById(AccreditViewIds.dialogCancel);
        TextView confirmView = dialogView.findViewById(AccreditViewIds.dialogConfirm);
        // These listeners only run the caller's callbacks on each click; nothing here dismisses
        // the view.
        cancelView.setOnClickListener(v -> onCancel.run());
        confirmView.setOnClickListener(v -> onGrant.run());
        // The background and colors come from the ThemeManager singleton when the view is created,
        // so a later theme change does not reach a view that already exists.
        rootView.setBackground(ThemeManager.getInstance().getDialogBackground());
        titleView.setTextColor(ThemeManager.getInstance().getTitleColor());
        contentView.setTextColor(ThemeManager.getInstance().getContentColor());
        cancelView.setTextColor(ThemeManager.getInstance().getButtonColor());
        confirmView.setTextColor(ThemeManager.getInstance().getButtonColor());
        return dialogView;
    }

    @Override
    public void resizeView(ActivityScopeAccredit activity, boolean landscape) {
        // Before createView there is no root, so the call does nothing.
        if (rootView != null) {
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            layoutParams.width = DisplayUtils.getOrientedDialogWidth(activity, landscape, 0.9f);
            rootView.setLayoutParams(layoutParams);
        }
    }
}
