package customcamera;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;
import android.view.WindowManager;

/**
 * Watches how the device is held (to the nearest quarter turn) and, while the flash is not off,
 * how bright it is around it (light sensor), between start and stop.
 */
public class CameraSensorHelper implements SensorEventListener {

    /** Below this many lux the scene counts as dark. */
    private static final float LOW_LIGHT_LUX = 10f;

    public interface OnOrientationListener {

        /**
         * orientation: 0, 90, 180 or 270, or ORIENTATION_UNKNOWN when the device lies flat;
         * activityOrientation: how the screen is turned, in degrees.
         */
        void onOrientationSensorChanged(int orientation, int activityOrientation);
    }

    private final Context context;
    private final SensorManager sensorManager;
    private final OrientationEventListener orientationListener;
    private OnOrientationListener listener;
    private int reportedOrientation = Integer.MIN_VALUE;
    private volatile int orientation;
    private volatile float lux = -1f;
    private boolean flashOff;
    private boolean started;

    public CameraSensorHelper(Context context) {
        this.context = context;
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.orientationListener = new OrientationEventListener(context) {
            @Override
            public void onOrientationChanged(int degrees) {
                onDeviceOrientation(degrees);
            }
        };
    }

    public void setOrientationListener(OnOrientationListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
        listenToLight(!flashOff);
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        orientationListener.disable();
        listenToLight(false);
    }

    /**
     * With the flash off no light reading is needed: the light sensor stops and the scene no
     * longer counts as dark.
     */
    public void setFlashOff(boolean flashOff) {
        this.flashOff = flashOff;
        if (started) {
            listenToLight(!flashOff);
        }
    }

    public boolean isLowLight() {
        return !flashOff && lux >= 0 && lux < LOW_LIGHT_LUX;
    }

    /**
     * The last known device orientation: 0, 90, 180 or 270 (0 before any reading).
     */
    public int getOrientation() {
        return orientation;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        lux = event.values[0];
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void onDeviceOrientation(int degrees) {
        int rounded = degrees == OrientationEventListener.ORIENTATION_UNKNOWN
                ? OrientationEventListener.ORIENTATION_UNKNOWN : (degrees + 45) / 90 * 90 % 360;
        if (rounded != OrientationEventListener.ORIENTATION_UNKNOWN) {
            orientation = rounded;
        }
        if (rounded != reportedOrientation) {
            reportedOrientation = rounded;
            if (listener != null) {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                listener.onOrientationSensorChanged(rounded, windowManager.getDefaultDisplay().getRotation() * 90);
            }
        }
    }

    private void listenToLight(boolean listen) {
        Sensor light = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (light == null) {
            return;
        }
        if (listen) {
            sensorManager.registerListener(this, light, SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            sensorManager.unregisterListener(this);
            lux = -1f;
        }
    }
}
