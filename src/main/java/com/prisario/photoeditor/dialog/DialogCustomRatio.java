/*
 * create stores the starting width and height as float arguments. onCreateDialog maps them onto
 * two seek bars whose progress 0..MAX-1 stands for the values 1..MAX, and one shared bar listener
 * keeps a label showing both values. The listener lives only in a field set by setListener. OK
 * adds 1 back to each progress before passing it on.
 */
package com.prisario.photoeditor.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.prisario.photoeditor.entity.RatioEntity;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Lets the user set a custom aspect ratio with two bars, width and height, each 1..MAX. OK
 * passes the two values to the listener.
 */
public class DialogCustomRatio extends AppCompatDialogFragment {
    /**
     * Largest value either side can take, so ratios run from 1:30 to 30:1.
     */
    private static final int MAX = 30;
    private static final String KEY_WIDTH = "key_width";
    private static final String KEY_HEIGHT = "key_height";

    /**
     * Receives the ratio chosen, as width and height.
     */
    public interface OnRatioChangeListener {
        void onRatioChanged(float width, float height);
    }

    /**
     * The same listener under the name some screens use.
     */
    public interface OnRatioChangedListener extends OnRatioChangeListener {
    }

    /**
     * Not stored in the arguments; it must be set with setListener, or OK reports nothing.
     */
    private OnRatioChangeListener listener;

    /**
     * The bars start at the entity's current width and height.
     */
    public static DialogCustomRatio create(RatioEntity entity) {
        Bundle arguments = new Bundle();
        arguments.putFloat(KEY_WIDTH, entity.getWidth());
        arguments.putFloat(KEY_HEIGHT, entity.getHeight());
        DialogCustomRatio dialog = new DialogCustomRatio();
        dialog.setArguments(arguments);
        return dialog;
    }

    public void setListener(OnRatioChangeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_custom_ratio, null);
        final SeekBar widthBar = view.findViewById(R.id.custom_ratio_width);
        final SeekBar heightBar = view.findViewById(R.id.custom_ratio_height);
        final TextView valueText = view.findViewById(R.id.custom_ratio_value);
        // Progress runs 0..29 and stands for 1..30, so neither side can reach zero.
        widthBar.setMax(MAX - 1);
        heightBar.setMax(MAX - 1);
        Bundle arguments = getArguments();
        // Missing arguments or keys start a side at 1, which is progress 0.
        widthBar.setProgress(toProgress(arguments == null ? 1 : arguments.getFloat(KEY_WIDTH, 1)));
        heightBar.setProgress(toProgress(arguments == null ? 1 : arguments.getFloat(KEY_HEIGHT, 1)));
        SeekBar.OnSeekBarChangeListener barListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads both bars whichever one moved, so one listener serves both.
                valueText.setText(getString(R.string.p2_ratio_value, widthBar.getProgress() + 1, heightBar.getProgress() + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        widthBar.setOnSeekBarChangeListener(barListener);
        heightBar.setOnSeekBarChangeListener(barListener);
        // Fills the label once before any bar moves, because the setProgress calls ran before the
        // listener was attached.
        barListener.onProgressChanged(widthBar, widthBar.getProgress(), false);
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.p2_custom_ratio)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (listener != null) {
                        // Passes whole numbers, as floats.
                        listener.onRatioChanged(widthBar.getProgress() + 1, heightBar.getProgress() + 1);
                    }
                })
                .create();
    }

    private static int toProgress(float value) {
        // Rounds, shifts down by one, then clamps; for example, 16 gives 15, 0.3 gives 0, and 45
        // gives 29, the largest progress.
        return Math.max(0, Math.min(MAX - 1, Math.round(value) - 1));
    }
}
