/*
 * Contract for a home page that attaches itself to a container and frees its resources.
 */
package com.prisario.camera.activity.home;

import android.view.ViewGroup;

public interface PageItem {
    void show(ViewGroup parent);

    void release();
}
