package agent;

import condition.ActivityCondition;

/**
 * The app's rule for the activities over which an app-open ad may be shown; AdvManager.init
 * hands it to AdGate.
 */
public interface AdProvider extends ActivityCondition {
}
