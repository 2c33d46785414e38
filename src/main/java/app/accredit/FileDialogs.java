/*
 * Implements FileDialogApi by passing each call, with its arguments unchanged, to static methods
 * of ActivityAccredit and DialogProgress. Callers can therefore depend on the interface instead of
 * those classes.
 */
package app.accredit;

import android.content.Context;

import com.prisario.file.dialog.ActivityAccredit;
import com.prisario.file.dialog.DialogProgress;

public class FileDialogs implements FileDialogApi {
    @Override
    public void openAccredit(Context context, int code, boolean flag) {
        ActivityAccredit.open(context, code, flag);
    }

    @Override
    public void updateProgress(Context context, int progress, int max, int icon, boolean flag) {
        DialogProgress.updateProgress(context, progress, max, icon, flag);
    }
}
