/*
 * Contract for opening an authorization screen and for reporting progress with a value, maximum,
 * icon and flag.
 */
package app.accredit;

import android.content.Context;

public interface FileDialogApi {
    void openAccredit(Context context, int code, boolean flag);

    void updateProgress(Context context, int progress, int max, int icon, boolean flag);
}
