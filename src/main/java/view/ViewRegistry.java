/*
 * Process-wide list of registered views, kept free of duplicates.
 */
package view;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class ViewRegistry {

    public static final List views = new ArrayList();

    public static void register(View view) {
        // contains compares with equals, so registering a view twice keeps one entry.
        if (!views.contains(view)) {
            views.add(view);
        }
    }

    public static void unregister(View view) {
        // Removes the view if present and does nothing otherwise.
        views.remove(view);
    }
}
