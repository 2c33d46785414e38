/*
 * Debounces MediaStore change callbacks into scan requests that run on the main looper.
 */
package app.media;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MediaChangeObserver extends ContentObserver {

    private final Handler handler;
    private long lastChangeTime;

    public MediaChangeObserver() {
        super(null);
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                AppBusManager.getInstance().requestScan();
                lastChangeTime = System.currentTimeMillis();
            }

        };
    }

    @Override
    public void onChange(boolean selfChange) {
        handler.removeMessages(1);
        // Each change cancels the pending message and re-arms it, waiting between 1000 and 3000 ms
        // depending on the last scan request. If that request was 500 ms ago the wait is 2500 ms;
        // if it was 5 s ago the wait is 1000 ms.
        long time = Math.max(1000, 3000 - (System.currentTimeMillis() - lastChangeTime));
        handler.sendEmptyMessageDelayed(1, time);
    }

}
