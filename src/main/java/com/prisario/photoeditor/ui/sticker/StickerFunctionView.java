package com.prisario.photoeditor.ui.sticker;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.TemplateActivity;

/**
 * A sticker panel that slides up from the bottom of an editor screen (sticker picker, text style,
 * photo overlay). While it shows, the screen's bottom bar is hidden; hiding the panel brings the
 * bar back, which also deselects the sticker. The panel is laid over the screen's content, so it
 * works the same in every editor.
 */
public abstract class StickerFunctionView implements View.OnClickListener {
    private static final long ANIMATION_DURATION = 200;

    protected final AppCompatActivity activity;
    protected final View view;
    private boolean show;

    public StickerFunctionView(AppCompatActivity activity) {
        this.activity = activity;
        this.view = activity.getLayoutInflater().inflate(getLayoutId(), null);
        // Touches on the panel must not reach the editor below it.
        view.setClickable(true);
        view.setVisibility(View.GONE);
    }

    protected abstract int getLayoutId();

    /**
     * Height of the panel in pixels.
     */
    protected abstract int getHeight();

    public boolean isShow() {
        return show;
    }

    /**
     * Slides the panel in. editing is true for a panel that works on the selected sticker, which
     * then stays selected; firstShow is true right after the panel was created, when its content
     * is fresh.
     */
    public void show(boolean editing, boolean firstShow) {
        if (view.getParent() == null) {
            FrameLayout content = activity.findViewById(android.R.id.content);
            content.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getHeight(), Gravity.BOTTOM));
        }
        view.bringToFront();
        if (!firstShow) {
            onShowAgain();
        }
        if (show) {
            return;
        }
        show = true;
        hideOperationBar();
        view.setVisibility(View.VISIBLE);
        view.animate().cancel();
        view.setTranslationY(getHeight());
        view.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
    }

    /**
     * Slides the panel out (at once without animation) and gives the screen its bottom bar back.
     */
    public void hide(boolean animation) {
        if (!show) {
            return;
        }
        show = false;
        onHide();
        view.animate().cancel();
        if (animation) {
            view.animate().translationY(getHeight()).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (!show) {
                        view.setVisibility(View.GONE);
                    }
                }
            }).start();
        } else {
            view.setVisibility(View.GONE);
        }
        showOperationBar();
    }

    /**
     * Closes the panel when it shows; true when the back press was used for that.
     */
    public boolean onBackPressed() {
        if (show) {
            hide(true);
            return true;
        }
        return false;
    }

    /**
     * Called when the panel is shown again after it was hidden.
     */
    protected void onShowAgain() {
    }

    /**
     * Called when the panel starts to hide.
     */
    protected void onHide() {
    }

    @Override
    public void onClick(View v) {
        hide(true);
    }

    protected void showOperationBar() {
        if (activity instanceof CollageActivity) {
            ((CollageActivity) activity).showOperationBar();
        } else if (activity instanceof FreestyleActivity) {
            ((FreestyleActivity) activity).showOperationBar();
        } else if (activity instanceof TemplateActivity) {
            ((TemplateActivity) activity).showOperationBar();
        } else if (activity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) activity).showOperationBar();
        }
    }

    protected void hideOperationBar() {
        if (activity instanceof CollageActivity) {
            ((CollageActivity) activity).hideOperationBar();
        } else if (activity instanceof FreestyleActivity) {
            ((FreestyleActivity) activity).hideOperationBar();
        } else if (activity instanceof TemplateActivity) {
            ((TemplateActivity) activity).hideOperationBar();
        } else if (activity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) activity).hideOperationBar();
        }
    }

    /**
     * Opens the screen's colour picker over the picture; the colour comes back to the panel
     * through the screen.
     */
    protected void startColorPicker() {
        if (activity instanceof CollageActivity) {
            ((CollageActivity) activity).onColorPickerStart();
        } else if (activity instanceof FreestyleActivity) {
            ((FreestyleActivity) activity).onColorPickerStart();
        } else if (activity instanceof TemplateActivity) {
            ((TemplateActivity) activity).onColorPickerStart();
        } else if (activity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) activity).onColorPickerStart();
        }
    }

    protected void endColorPicker() {
        if (activity instanceof CollageActivity) {
            ((CollageActivity) activity).onColorPickerEnd();
        } else if (activity instanceof FreestyleActivity) {
            ((FreestyleActivity) activity).onColorPickerEnd();
        } else if (activity instanceof TemplateActivity) {
            ((TemplateActivity) activity).onColorPickerEnd();
        } else if (activity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) activity).onColorPickerEnd();
        }
    }

    /**
     * Opens the screen's text input for the selected text sticker.
     */
    protected void editText() {
        if (activity instanceof CollageActivity) {
            ((CollageActivity) activity).showEditLayout();
        } else if (activity instanceof FreestyleActivity) {
            ((FreestyleActivity) activity).showEditLayout();
        } else if (activity instanceof TemplateActivity) {
            ((TemplateActivity) activity).showEditLayout();
        } else if (activity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) activity).showEditLayout();
        }
    }

    /**
     * Open module of the resource shop for this screen (0 editor, 1 collage, 2 freestyle, 5
     * poster).
     */
    protected int getShopModule() {
        if (activity instanceof CollageActivity) {
            return 1;
        } else if (activity instanceof FreestyleActivity) {
            return 2;
        } else if (activity instanceof TemplateActivity) {
            return 5;
        }
        return 0;
    }
}
