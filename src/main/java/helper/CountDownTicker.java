package helper;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * The short beep of each second of the shutter timer.
 */
public class CountDownTicker {

    private static final CountDownTicker INSTANCE = new CountDownTicker();

    private ToneGenerator toneGenerator;

    public static CountDownTicker getInstance() {
        return INSTANCE;
    }

    public synchronized void tick() {
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 60);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 120);
        } catch (RuntimeException e) {
            // no audio output for tones on this device: count down silently
            toneGenerator = null;
        }
    }
}
