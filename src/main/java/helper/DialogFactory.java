package helper;

import android.content.Context;

import com.lb.library.dialog.CommenMaterialDialog;

import photo.selfie.camera.makeup.beauty.R;

/**
 * The app's one recipe for a material dialog: cancelable, with OK and Cancel buttons that only
 * close the dialog until the caller sets a listener or wires confirm_btn / cancel_btn in
 * contentView itself. Every method returns the same settings; the names differ only in the type
 * name their callers use (Builder, Params, DialogParams are one settings type).
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    public static CommenMaterialDialog.DialogParams createDialogParams(Context context) {
        CommenMaterialDialog.DialogParams params = CommenMaterialDialog.DialogParams.create(context);
        params.positiveText = context.getString(R.string.lb_dialog_confirm);
        params.negativeText = context.getString(R.string.lb_dialog_cancel);
        params.cancelable = true;
        return params;
    }

    public static CommenMaterialDialog.DialogParams createConfirmDialogParams(Context context) {
        return createDialogParams(context);
    }

    public static CommenMaterialDialog.Params createParams(Context context) {
        return createDialogParams(context);
    }

    public static CommenMaterialDialog.Builder create(Context context) {
        return createDialogParams(context);
    }

    public static CommenMaterialDialog.Builder createBuilder(Context context) {
        return createDialogParams(context);
    }

    public static CommenMaterialDialog.Builder createMaterialDialog(Context context) {
        return createDialogParams(context);
    }

    public static CommenMaterialDialog.Builder createDialogBuilder(Context context) {
        return createDialogParams(context);
    }
}
