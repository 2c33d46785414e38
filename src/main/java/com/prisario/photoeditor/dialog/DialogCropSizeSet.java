package com.prisario.photoeditor.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.lfj.crop.CropView;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Asks for an exact crop size in pixels, starting from the crop view's current size. Unless the
 * size is free, width and height keep the current crop's ratio: typing one updates the other.
 * OK reports a size of at least 1 x 1 to the listener.
 */
public class DialogCropSizeSet extends AppCompatDialogFragment {
    private CropView cropView;
    private boolean freeSize;
    private OnSizeSetListener listener;
    private EditText etWidth;
    private EditText etHeight;
    private boolean updating;

    /**
     * Needed by the framework to recreate the fragment; a recreated dialog has no crop view and
     * closes at once.
     */
    public DialogCropSizeSet() {
    }

    public DialogCropSizeSet(CropView cropView, boolean freeSize) {
        this.cropView = cropView;
        this.freeSize = freeSize;
    }

    public void setListener(OnSizeSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (cropView == null) {
            dismissAllowingStateLoss();
            return super.onCreateDialog(savedInstanceState);
        }
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_crop_size, null);
        etWidth = view.findViewById(R.id.et_crop_width);
        etHeight = view.findViewById(R.id.et_crop_height);
        final int cropWidth = Math.max(1, cropView.getCropPixelWidth());
        final int cropHeight = Math.max(1, cropView.getCropPixelHeight());
        etWidth.setText(String.valueOf(cropWidth));
        etHeight.setText(String.valueOf(cropHeight));
        if (!freeSize) {
            etWidth.addTextChangedListener(new LinkWatcher(etHeight, cropHeight / (float) cropWidth));
            etHeight.addTextChangedListener(new LinkWatcher(etWidth, cropWidth / (float) cropHeight));
        }
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.p1a_crop_size)
                .setView(view)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.p1a_ok, (dialog, which) -> {
                    if (listener != null) {
                        listener.onSizeSet(Math.max(1, parse(etWidth)), Math.max(1, parse(etHeight)));
                    }
                })
                .create();
    }

    private static int parse(EditText editText) {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    /**
     * Writes the typed value times the ratio into the other field.
     */
    private class LinkWatcher implements TextWatcher {
        private final EditText other;
        private final float ratio;

        LinkWatcher(EditText other, float ratio) {
            this.other = other;
            this.ratio = ratio;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (updating || TextUtils.isEmpty(s)) {
                return;
            }
            updating = true;
            try {
                other.setText(String.valueOf(Math.round(Integer.parseInt(s.toString().trim()) * ratio)));
            } catch (NumberFormatException ignored) {
                // a number too long for an int leaves the other field as it is
            }
            updating = false;
        }
    }

    public interface OnSizeSetListener {
        void onSizeSet(int width, int height);
    }

    public interface OnCropSizeSetListener extends OnSizeSetListener {
        void onCropSizeSet(int width, int height);

        @Override
        default void onSizeSet(int width, int height) {
            onCropSizeSet(width, height);
        }
    }
}
