/*
 * Builds the watermark as a padded vertical column inside the given layout, replacing whatever was
 * there. The picture comes from the watermark's unpacked folder. The text comes from the current
 * time plus a stored or located place, so each call reflects the moment it runs.
 */
package com.prisario.camera.watermarks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lb.library.DensityUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import location.LocationHelper;
import resource.WatermarkFiles;
import settings.CameraSettings;

/**
 * Puts a downloaded watermark on the preview's watermark layout: the first picture of its folder
 * and, for a watermark with text, the date and the place under it. Null clears the layout.
 */
public final class WatermarkApplier {

    private WatermarkApplier() {
    }

    public static void apply(Watermark watermark, ViewGroup layout) {
        // Clearing first means repeated calls never stack watermarks.
        layout.removeAllViews();
        if (watermark == null) {
            return;
        }
        LinearLayout content = new LinearLayout(layout.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        int margin = DensityUtils.dp2px(layout.getContext(), 16);
        content.setPadding(margin, margin, margin, margin);
        // The folder is named "mark" plus the file id, under the watermark root. When no picture
        // can be read, no image is added, and a watermark without text then leaves an empty padded
        // column.
        Bitmap bitmap = loadPicture(new File(WatermarkFiles.getRootDir() + "/mark" + watermark.getFileId()));
        if (bitmap != null) {
            ImageView imageView = new ImageView(layout.getContext());
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(bitmap);
            content.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (watermark.isFormat()) {
            TextView textView = new TextView(layout.getContext());
            textView.setTextColor(Color.WHITE);
            textView.setShadowLayer(2, 1, 1, 0x99000000);
            textView.setText(buildText());
            content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Only a FrameLayout can place the column in the bottom-start corner; other layouts get
        // plain wrap-content params with no gravity.
        if (layout instanceof FrameLayout) {
            layout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        } else {
            layout.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * The date, then the place the user typed or else the one found by location.
     */
    private static String buildText() {
        // Date and 24-hour time, formatted with the default locale.
        String text = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(new Date());
        String place = CameraSettings.getInstance().getString("EDIT_LOCATION", null);
        // A typed place takes priority; an empty stored value falls back to the located place, and
        // with neither only the date shows.
        if (TextUtils.isEmpty(place)) {
            place = LocationHelper.getInstance().getCurrentLocation();
        }
        return TextUtils.isEmpty(place) ? text : text + "\n" + place;
    }

    private static Bitmap loadPicture(File dir) {
        // listFiles gives null when the folder does not exist or cannot be read.
        File[] files = dir.listFiles((d, name) -> name.endsWith(".png") || name.endsWith(".webp") || name.endsWith(".jpg"));
        if (files == null || files.length == 0) {
            return null;
        }
        // Files sort by path, so the alphabetically first name wins, e.g. a.png before b.webp;
        // decodeFile returns null for a file it cannot decode.
        Arrays.sort(files);
        return BitmapFactory.decodeFile(files[0].getAbsolutePath());
    }
}
