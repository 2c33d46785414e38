package listener;

/**
 * Told when the menu it belongs to is closed by a back press (see MenuContainer.detach), so it can
 * undo an unconfirmed preview.
 */
public interface BackPressListener {
    void onBackPressed();
}
