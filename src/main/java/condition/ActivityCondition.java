package condition;

import android.app.Activity;

/**
 * A yes/no rule evaluated for one activity.
 */
public interface ActivityCondition {
    boolean test(Activity activity);
}
