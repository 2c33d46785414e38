package giftload;

import com.prisario.appwall.GiftEntity;

/**
 * Told when the icon of a gift has been loaded into the image cache, so a view waiting for it can
 * show it.
 */
public interface AppWallDataListener {
    void onGiftBitmapLoaded(GiftEntity gift);
}
