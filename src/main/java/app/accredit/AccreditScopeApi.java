/*
 * Contract for building a permission dialog inside an activity, with grant and cancel callbacks,
 * and for resizing it when the orientation changes.
 */
package app.accredit;

import android.view.View;

import com.prisario.file.dialog.ActivityScopeAccredit;

public interface AccreditScopeApi {
    void setupWindow(ActivityScopeAccredit activity, boolean desktopStyle);

    View createView(ActivityScopeAccredit activity, Runnable grantAction, Runnable cancelAction);

    void resizeView(ActivityScopeAccredit activity, boolean landscape);
}
