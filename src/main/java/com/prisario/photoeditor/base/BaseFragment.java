/*
 * Base fragment bound to BaseActivity that ties optional EventBus registration to its view's
 * lifetime. It registers in onViewCreated and unregisters in onDestroyView, so a fragment whose
 * view is rebuilt registers again each time. It also shows the exit dialog through the host
 * activity's fragment manager.
 */
package com.prisario.photoeditor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.prisario.base.activity.BFragment;
import com.prisario.photoeditor.dialog.DialogExit;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.lb.library.DebugLog;

import bus.EventBus;

public abstract class BaseFragment extends BFragment<BaseActivity> {
    protected boolean agreeExit;

    public View getRootView() {
        return this.mRootView;
    }

    public void onDestroyView() {
        if (isRegisterAppBus()) {
            try {
                // A failed unregister is printed only in debug builds and otherwise ignored, so
                // super.onDestroyView still runs.
                EventBus.getInstance().unregister(this);
            } catch (Exception e) {
                if (DebugLog.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        super.onDestroyView();
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isRegisterAppBus()) {
            EventBus.getInstance().register(this);
        }
    }

    public void showExitDialog(ExitDialogListener listener) {
        DialogExit dialogExit = DialogExit.create();
        dialogExit.setListener(listener);
        // Uses the host activity's fragment manager rather than this fragment's child manager.
        dialogExit.show(this.mActivity.getSupportFragmentManager(), DialogExit.class.getSimpleName());
    }

    protected boolean isRegisterAppBus() {
        return false;
    }

    protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    }

    public boolean onBack() {
        return false;
    }
}
