/*
 * Takes the items that openDetailActivity parked in DataHolder and fills a container with label
 * and value rows, each inflated by addRow. A single item goes through bindSingle. Several items
 * are reduced to a count and a total size. Sizes and dates fall back to the file on disk when the
 * entity carries none.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lb.library.DataHolder;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import photo.selfie.camera.makeup.beauty.R;

/**
 * Shows the details of the selected items: name, folder, size, resolution, date, duration and
 * location of one item, or the count and total size of several.
 */
public class DetailActivity extends BaseGalleryActivity implements View.OnClickListener {
    /**
     * DataHolder key shared by openDetailActivity and bindView; the list goes through it, not
     * through the intent.
     */
    private static final String KEY_ITEMS = "gallery_detail_items";

    public static void openDetailActivity(BaseActivity activity, List<ImageEntity> items) {
        // A new list is stored, so later changes to the caller's list don't reach this screen.
        DataHolder.put(KEY_ITEMS, new ArrayList<>(items));
        activity.startActivity(new Intent(activity, DetailActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_detail;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.main_exif);
        List<ImageEntity> items = (List<ImageEntity>) DataHolder.get(KEY_ITEMS, false);
        // A missing or empty list closes the screen before any row is added.
        if (items == null || items.isEmpty()) {
            finish();
            return;
        }
        ViewGroup container = findViewById(R.id.detail_container);
        if (items.size() == 1) {
            bindSingle(container, items.get(0));
        } else {
            long total = 0;
            for (ImageEntity item : items) {
                // A size of 0 or less falls back to the file's length, which is 0 for a missing
                // file; sizes 2048 and 0, with a 1000-byte file behind the second, total 3048.
                total += item.getSize() > 0 ? item.getSize() : new File(item.getPath()).length();
            }
            addRow(container, R.string.detail_count, String.valueOf(items.size()));
            addRow(container, R.string.detail_size, Formatter.formatFileSize(this, total));
        }
    }

    private void bindSingle(ViewGroup container, ImageEntity item) {
        File file = new File(item.getPath());
        addRow(container, R.string.detail_name, file.getName());
        addRow(container, R.string.detail_path, file.getParent());
        long size = item.getSize() > 0 ? item.getSize() : file.length();
        addRow(container, R.string.detail_size, Formatter.formatFileSize(this, size));
        if (item.getWidth() > 0 && item.getHeight() > 0) {
            // Only shown when both sides are known; 4000 and 3000 read "4000 × 3000".
            addRow(container, R.string.detail_resolution, item.getWidth() + " \u00D7 " + item.getHeight());
        }
        // A date taken of 0 or less uses the file's last-modified time.
        long date = item.getDateTaken() > 0 ? item.getDateTaken() : file.lastModified();
        addRow(container, R.string.detail_date, DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(date)));
        if (!item.isImage()) {
            // Duration is in milliseconds and cut to whole seconds: 125400 ms gives 125 s, shown
            // as 2:05. Minutes don't roll into hours, so 3725 s shows as 62:05.
            long seconds = item.getDuration() / 1000;
            addRow(container, R.string.detail_duration, String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
        }
        // Both coordinates at exactly 0 count as no location. Otherwise five decimals are shown
        // with Locale.US, so the decimal mark is a point.
        if (item.getLatitude() != 0 || item.getLongitude() != 0) {
            addRow(container, R.string.detail_location, String.format(Locale.US, "%.5f, %.5f", item.getLatitude(), item.getLongitude()));
        }
    }

    private void addRow(ViewGroup container, int labelId, String value) {
        // Inflated without attaching so the container's layout params apply, then added explicitly
        // below.
        View row = LayoutInflater.from(this).inflate(R.layout.gallery_detail_row, container, false);
        ((TextView) row.findViewById(R.id.detail_label)).setText(labelId);
        ((TextView) row.findViewById(R.id.detail_value)).setText(value);
        container.addView(row);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }
}
