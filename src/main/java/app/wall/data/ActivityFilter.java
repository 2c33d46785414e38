/*
 * Predicate that decides whether a given Activity is accepted.
 */
package app.wall.data;

import android.app.Activity;

public interface ActivityFilter {
    boolean accept(Activity activity);
}
