package dncontrol;

/**
 * An activity whose dialogs follow its navigation bar and banner state.
 */
public interface DNHost {
    void setDNViewVisibility(int visibility);

    boolean isNavigationHide();

    boolean isBannerEnable();
}
