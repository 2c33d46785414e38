package agent;

/**
 * Events of one ad shown by an agent or a container. Every method does nothing unless
 * overridden.
 */
public interface AdListener {

    /**
     * Whether a requested ad could be shown.
     */
    default void onAdResult(boolean shown) {
    }

    default void onVisibilityChanged(boolean visible) {
    }

    default void onAdLoaded() {
    }

    default void onAdShown() {
    }

    default void onAdReleased() {
    }
}
