/*
 * Keeps each fragment registered with the event bus only while its view exists. Registration
 * happens after onViewCreated's super call, and unregistration happens before onDestroyView's
 * super call.
 */
package com.prisario.camera.activity.base;

import android.os.Bundle;
import android.view.View;

import com.prisario.base.activity.BFragment;

import bus.EventBus;

public abstract class BaseFragment extends BFragment<BaseActivity> {

    @Override
    public void onDestroyView() {
        EventBus.getInstance().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getInstance().register(this);
    }
}
