package customcamera;

import android.graphics.Bitmap;

/**
 * Receives a picture, as a bitmap.
 */
public interface BitmapCallback {

    void onBitmapObtain(Bitmap bitmap);
}
