package com.prisario.camera.model.ui.rotate;

import android.view.OrientationEventListener;
import android.view.View;

import com.lb.library.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns registered views so they stay upright while the phone is held sideways (the camera screen
 * itself stays portrait). It listens to the orientation sensor while at least one view is
 * registered.
 */
public class RotationManager {
    private static final RotationManager INSTANCE = new RotationManager();

    private final List<View> views = new ArrayList<>();
    private OrientationEventListener orientationListener;
    private int rotation;

    private RotationManager() {
    }

    public static RotationManager getInstance() {
        return INSTANCE;
    }

    public void register(View view) {
        if (views.contains(view)) {
            return;
        }
        views.add(view);
        view.setRotation(rotation);
        if (orientationListener == null) {
            orientationListener = new OrientationEventListener(AppContext.getInstance().getContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation != ORIENTATION_UNKNOWN) {
                        onOrientation(orientation);
                    }
                }
            };
            orientationListener.enable();
        }
    }

    public void unregister(View view) {
        views.remove(view);
        if (views.isEmpty()) {
            release();
        }
    }

    /**
     * Forgets every view and stops listening.
     */
    public void release() {
        views.clear();
        if (orientationListener != null) {
            orientationListener.disable();
            orientationListener = null;
        }
    }

    /**
     * Snaps the sensor angle to the nearest quarter turn; views turn the opposite way.
     */
    private void onOrientation(int orientation) {
        int quarter = ((orientation + 45) / 90 * 90) % 360;
        int target = quarter == 0 ? 0 : 360 - quarter;
        if (target == (rotation + 360) % 360) {
            return;
        }
        // Turn the short way round: 270 is reached from 0 as -90, and from 180 as 270.
        rotation = target > 180 ? target - 360 : target;
        for (View view : new ArrayList<>(views)) {
            float from = view.getRotation();
            view.animate().rotation(from + ((rotation - from) % 360 + 540) % 360 - 180).setDuration(200).start();
        }
    }
}
