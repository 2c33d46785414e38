package taken;

import android.graphics.Bitmap;

/**
 * Told by a BaseTaken how a capture goes: started, progress (recording or burst time), the
 * captured bitmap, ended (check isSuccess). Calls come on the main thread.
 */
public interface TakeListener {

    void onTakeStarted(BaseTaken baseTaken);

    void onTakeProgress(BaseTaken baseTaken, long time);

    void onBitmapObtain(Bitmap bitmap);

    void onTakeEnded(BaseTaken baseTaken);
}
