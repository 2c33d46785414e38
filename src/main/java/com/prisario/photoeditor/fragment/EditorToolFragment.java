package com.prisario.photoeditor.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;

import java.util.function.Supplier;

import executor.BackgroundExecutor;

/**
 * A tool panel of the single-photo editor, laid over the editor activity it is attached to. The
 * panel keeps touches from reaching the editor below it.
 */
abstract class EditorToolFragment extends BaseFragment implements View.OnClickListener {
    protected PhotoEditorActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (PhotoEditorActivity) context;
    }

    /**
     * Swallows the touches on the panel and sends the clicks of the given buttons to onClick.
     */
    protected void bindPanel(View root, int... buttonIds) {
        root.setOnTouchListener((v, event) -> true);
        for (int id : buttonIds) {
            root.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * Holding the compare button runs showOriginal; letting go (or a cancel) runs restore.
     */
    protected static void bindCompare(View button, Runnable showOriginal, Runnable restore) {
        button.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                showOriginal.run();
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                restore.run();
            }
            return true;
        });
    }

    /**
     * Renders the result in the background, then hands it to the editor and closes the panel.
     */
    protected void applyInBackground(Supplier<Bitmap> render) {
        activity.processing(true);
        BackgroundExecutor.getInstance().execute(() -> {
            Bitmap result = render.get();
            activity.runOnUiThread(() -> {
                activity.processing(false);
                activity.onBitmapChanged(result);
                onBackPressed();
            });
        });
    }
}
