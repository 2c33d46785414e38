/*
 * Base for the panels that MenuManager places in a container. The constructor inflates the layout
 * once into view, and the default hooks give animated, non-overlay panels that leave back presses
 * to the manager.
 */
package com.prisario.photoeditor.ui.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.base.AsyncDataLoader;

public abstract class BaseMenu extends AsyncDataLoader {
    protected View view;

    public BaseMenu(AppCompatActivity mActivity) {
        super(mActivity);
        // This runs inside the super constructor, so getLayoutId() must not rely on subclass
        // fields.
        this.view = mActivity.getLayoutInflater().inflate(getLayoutId(), null);
    }

    public View getView() {
        return view;
    }

    public abstract int getHeight();

    protected abstract int getLayoutId();

    public void hide() {
    }

    public boolean isAnimation() {
        return true;
    }

    public boolean isHideActionBar() {
        return true;
    }

    public boolean isOverlay() {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void show() {
    }

}
