/*
 * Builds one settings row in code from XML attributes: a title and summary column plus a select
 * box, all bound to a Preference that reads and writes CameraSettings under the row's key. A row
 * whose value array is non-empty hides the box and shows the label of the stored int in the
 * summary; any other row toggles a stored boolean shown by the box's selected state. The row's own
 * click handler either forwards to a listener set through the overridden setOnClickListener or
 * calls Preference.refresh, which stores the next value and then tells the change listener.
 * setPreferenceValue writes without notifying.
 */
package com.prisario.camera.model.ui.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;

import photo.selfie.camera.makeup.beauty.R;
import settings.CameraSettings;

/**
 * One row of the settings screen bound to a CameraSettings key. A switch row shows a select box
 * and keeps a boolean; a row given a list of values (preferenceValues, with preferenceLabels)
 * keeps an int and shows the label of the current value. A tap flips the switch or moves to the
 * next value, unless an OnClickListener takes the tap over.
 */
public class PreferenceItemView extends LinearLayout {

    /**
     * Called only from setChecked and refresh, after the value is stored.
     */
    public interface OnPreferenceChangedListener {
        /**
         * newValue is a Boolean for a switch row and an Integer for a value row.
         */
        void onPreferenceChanged(PreferenceItemView view, Object newValue);
    }

    /**
     * An inner instance, so it can reach summaryView, selectBox and changedListener of this row.
     */
    private final Preference preference;
    private final TextView summaryView;
    private final ImageView selectBox;
    private OnPreferenceChangedListener changedListener;
    private OnClickListener clickListener;

    public PreferenceItemView(Context context) {
        this(context, null);
    }

    public PreferenceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(DensityUtils.dp2px(context, 56));
        int padding = DensityUtils.dp2px(context, 16);
        setPadding(padding, 0, padding, 0);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PreferenceItemView);
        String key = a.getString(R.styleable.PreferenceItemView_preferenceKey);
        CharSequence title = a.getText(R.styleable.PreferenceItemView_preferenceTitle);
        CharSequence summary = a.getText(R.styleable.PreferenceItemView_preferenceSummary);
        boolean defaultChecked = a.getBoolean(R.styleable.PreferenceItemView_preferenceDefault, false);
        int valuesId = a.getResourceId(R.styleable.PreferenceItemView_preferenceValues, 0);
        int labelsId = a.getResourceId(R.styleable.PreferenceItemView_preferenceLabels, 0);
        // The typed array is recycled once all attributes are copied out, before any of them is
        // used.
        a.recycle();
        // A resource id of 0 means the attribute is absent, leaving that array null.
        int[] values = valuesId != 0 ? getResources().getIntArray(valuesId) : null;
        CharSequence[] labels = labelsId != 0 ? getResources().getTextArray(labelsId) : null;
        preference = new Preference(key, defaultChecked, values, labels);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        TextView titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.black_primary));
        titleView.setText(title);
        texts.addView(titleView);
        summaryView = new TextView(context);
        summaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        summaryView.setTextColor(ContextCompat.getColor(context, R.color.black_secondary));
        summaryView.setText(summary);
        summaryView.setVisibility(TextUtils.isEmpty(summary) ? GONE : VISIBLE);
        texts.addView(summaryView);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        selectBox = new ImageView(context);
        selectBox.setImageResource(R.drawable.preference_select_box);
        int boxSize = DensityUtils.dp2px(context, 24);
        addView(selectBox, new LayoutParams(boxSize, boxSize));

        // A value row always shows its summary line, because updateViews writes the current label
        // into it even when the XML gave no summary.
        if (preference.isValueRow()) {
            selectBox.setVisibility(GONE);
            summaryView.setVisibility(VISIBLE);
        }
        // Shows the stored state once at construction, before any tap.
        preference.updateViews();
        // Registered through super because this class overrides setOnClickListener to keep the
        // caller's listener separately.
        super.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onClick(this);
            } else {
                preference.refresh();
            }
        });
    }

    /**
     * Takes taps over: the row then no longer changes its value by itself.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        clickListener = listener;
    }

    public void setOnPreferenceChangedListener(OnPreferenceChangedListener listener) {
        changedListener = listener;
    }

    public Preference getPreference() {
        return preference;
    }

    public View getSelectBox() {
        return selectBox;
    }

    /**
     * Stores the value without telling the listener.
     */
    public void setPreferenceValue(Object value) {
        // Any value that is neither Boolean nor Integer is ignored.
        if (value instanceof Boolean) {
            preference.store((Boolean) value);
        } else if (value instanceof Integer) {
            preference.storeValue((Integer) value);
        }
    }

    /**
     * The stored value of a row.
     */
    public class Preference {
        private final String key;
        private final boolean defaultChecked;
        private final int[] values;
        private final CharSequence[] labels;

        Preference(String key, boolean defaultChecked, int[] values, CharSequence[] labels) {
            this.key = key;
            this.defaultChecked = defaultChecked;
            this.values = values;
            this.labels = labels;
        }

        boolean isValueRow() {
            return values != null && values.length > 0;
        }

        public boolean isChecked() {
            // With no key this reports false, not the XML default.
            return key != null && CameraSettings.getInstance().getBoolean(key, defaultChecked);
        }

        /**
         * Stores the switch value and tells the listener.
         */
        public void setChecked(boolean checked) {
            store(checked);
            if (changedListener != null) {
                changedListener.onPreferenceChanged(PreferenceItemView.this, checked);
            }
        }

        /**
         * Does what a tap does: flips a switch row, moves a value row to its next value.
         */
        public void refresh() {
            if (isValueRow()) {
                // With values {0, 3, 10} and 3 stored, the index is 1 and 10 is stored; with 10
                // stored, (2 + 1) % 3 wraps to 0.
                int next = values[(indexOfValue() + 1) % values.length];
                storeValue(next);
                if (changedListener != null) {
                    changedListener.onPreferenceChanged(PreferenceItemView.this, next);
                }
            } else {
                setChecked(!isChecked());
            }
        }

        void store(boolean checked) {
            // Without a key nothing is saved; only the box changes, and isChecked still reads
            // false afterwards.
            if (key != null) {
                CameraSettings.getInstance().putBoolean(key, checked);
            }
            // Set even on a value row, where the box is hidden.
            selectBox.setSelected(checked);
        }

        void storeValue(int value) {
            if (key != null) {
                CameraSettings.getInstance().putInt(key, value);
            }
            updateViews();
        }

        private int indexOfValue() {
            // An unset key reads as the first value, and a stored value missing from the list also
            // falls back to index 0.
            int value = CameraSettings.getInstance().getInt(key, values[0]);
            for (int i = 0; i < values.length; i++) {
                if (values[i] == value) {
                    return i;
                }
            }
            return 0;
        }

        void updateViews() {
            if (isValueRow()) {
                int index = indexOfValue();
                // If labels are missing or shorter than values, the number itself is shown; with
                // labels of length 2, index 2 of {0, 3, 10} shows "10".
                summaryView.setText(labels != null && index < labels.length ? labels[index] : String.valueOf(values[index]));
            } else {
                // A switch row shows its state only through the box's selected state.
                selectBox.setSelected(isChecked());
            }
        }
    }
}
