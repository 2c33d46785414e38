package com.prisario.camera.activity.camera.adapter;

import android.view.View;

/**
 * Told when an item of a beauty, filter, makeup or sticker list is tapped.
 */
public interface BeautyItemClickListener<T> {

    void onItemClick(T item, View view, int position);
}
