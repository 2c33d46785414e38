/*
 * bindView sets each switch from GallerySettings, gives every row one click handler and fills the
 * value labels through refreshValues. onClick routes each row: a switch flips its own selected
 * state and writes the new value, and the other rows open AlertDialog choices through
 * chooseSlideTime, chooseItem and showHiddenAlbums. A pick in those dialogs is saved and followed
 * by another refreshValues. Changes are announced on the EventBus: ReloadEvent for the date
 * grouping, DataChangeEvent for the trash album and for hidden albums, ColumnsChangeEvent for the
 * column count. getSlideSeconds is also read by PhotoPreviewActivity for its slide interval.
 */
package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.lb.library.AppStateNotifier;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.util.GalleryConstants;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.view.switchbutton.ColorSwitchButton;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import bus.EventBus;
import database.MediaDatabase;
import events.ColumnsChangeEvent;
import events.DataChangeEvent;
import events.ReloadEvent;
import executor.BackgroundExecutor;
import photo.selfie.camera.makeup.beauty.R;
import popup.PopupItem;
import popup.PopupItemFactory;

/**
 * Gallery settings. Switches: group the timeline by month instead of by day, play videos at once
 * when opened, shuffle the slide show, show the trash among the albums. Choices: the slide show
 * interval, the photo order, the album order and the number of columns. Hidden albums are listed
 * and a tap on one shows it again. A tap on a row flips its switch or opens its choices, and the
 * value is saved at once.
 */
public class SettingActivity extends BaseGalleryActivity implements View.OnClickListener {
    /**
     * The slide show intervals offered, in seconds.
     */
    static final int[] SLIDE_SECONDS = {2, 3, 5, 8};

    /**
     * Switch states are read back from these views on each tap, not from the settings.
     */
    private ColorSwitchButton mMonthSwitch;
    private ColorSwitchButton mAutoPlaySwitch;
    private ColorSwitchButton mShuffleSwitch;
    private ColorSwitchButton mTrashSwitch;

    public static void openSetting(BaseActivity activity) {
        activity.startActivity(new Intent(activity, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gallery_setting;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        super.bindView(rootView, savedInstanceState);
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.setting);
        GallerySettings settings = GallerySettings.getInstance();
        mMonthSwitch = findViewById(R.id.setting_month_switch);
        mAutoPlaySwitch = findViewById(R.id.setting_auto_play_switch);
        mShuffleSwitch = findViewById(R.id.setting_shuffle_switch);
        mTrashSwitch = findViewById(R.id.setting_show_trash_switch);
        // The month switch is on only for DATE_VIEW_MONTH; any other stored value shows as day.
        mMonthSwitch.setSelected(settings.getDateViewType() == GalleryConstants.DATE_VIEW_MONTH);
        mAutoPlaySwitch.setSelected(settings.isAutoPlayVideo());
        mShuffleSwitch.setSelected(settings.isShuffleSlide());
        // The switch shows the trash while the setting stores hiding it, so the value is inverted
        // here and again on tap.
        mTrashSwitch.setSelected(!settings.isHideTrash());
        // Whole rows are clickable, not only the switches; onClick matches these ids.
        int[] rows = {R.id.setting_month, R.id.setting_auto_play, R.id.setting_slide_time, R.id.setting_shuffle,
                R.id.setting_show_trash, R.id.setting_hidden_albums, R.id.setting_photo_order,
                R.id.setting_album_order, R.id.setting_columns};
        for (int row : rows) {
            findViewById(row).setOnClickListener(this);
        }
        refreshValues();
    }

    private void refreshValues() {
        ((TextView) findViewById(R.id.setting_slide_time_value)).setText(getString(R.string.j25_seconds_format, getSlideSeconds()));
        ((TextView) findViewById(R.id.setting_photo_order_value)).setText(getCheckedTitle(PopupItemFactory.getPhotoOrderItems()));
        ((TextView) findViewById(R.id.setting_album_order_value)).setText(getCheckedTitle(PopupItemFactory.getAlbumOrderItems()));
        ((TextView) findViewById(R.id.setting_columns_value)).setText(getCheckedTitle(PopupItemFactory.getColumnItems()));
        // The hidden album count comes from the database off the main thread and is set on the UI
        // thread when ready.
        BackgroundExecutor.getExecutor().execute(() -> {
            final int hidden = MediaDatabase.getInstance().getHiddenAlbums().size();
            runOnUiThread(() -> ((TextView) findViewById(R.id.setting_hidden_albums_value)).setText(String.valueOf(hidden)));
        });
    }

    /**
     * The title of the first checked item, or an empty string when none is checked.
     */
    private CharSequence getCheckedTitle(List<PopupItem> items) {
        for (PopupItem item : items) {
            if (item.isChecked()) {
                return item.getTitle(this);
            }
        }
        return "";
    }

    /**
     * The saved slide show interval in seconds; a broken value gives the default of 3.
     */
    static int getSlideSeconds() {
        try {
            // A value of 0 or below falls back to SLIDE_SECONDS[1] as well. Positive values
            // outside SLIDE_SECONDS are kept, so a stored 10 gives 10.
            int seconds = Integer.parseInt(GallerySettings.getInstance().getSlideTime());
            return seconds > 0 ? seconds : SLIDE_SECONDS[1];
        } catch (NumberFormatException e) {
            return SLIDE_SECONDS[1];
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        GallerySettings settings = GallerySettings.getInstance();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.setting_month) {
            // The new state is the switch's state flipped; view and setting change together, then
            // a ReloadEvent is posted.
            boolean month = !mMonthSwitch.isSelected();
            mMonthSwitch.setSelected(month);
            settings.setDateViewType(month ? GalleryConstants.DATE_VIEW_MONTH : GalleryConstants.DATE_VIEW_DAY);
            EventBus.getInstance().post(new ReloadEvent());
        } else if (id == R.id.setting_auto_play) {
            boolean autoPlay = !mAutoPlaySwitch.isSelected();
            mAutoPlaySwitch.setSelected(autoPlay);
            settings.setAutoPlayVideo(autoPlay);
        } else if (id == R.id.setting_shuffle) {
            boolean shuffle = !mShuffleSwitch.isSelected();
            mShuffleSwitch.setSelected(shuffle);
            settings.setShuffleSlide(shuffle);
        } else if (id == R.id.setting_show_trash) {
            boolean show = !mTrashSwitch.isSelected();
            mTrashSwitch.setSelected(show);
            // Stored inverted: showing the trash means hideTrash is false.
            settings.setHideTrash(!show);
            EventBus.getInstance().post(new DataChangeEvent());
        } else if (id == R.id.setting_slide_time) {
            chooseSlideTime();
        } else if (id == R.id.setting_photo_order) {
            chooseItem(R.string.j25_setting_photo_order, PopupItemFactory.getPhotoOrderItems());
        } else if (id == R.id.setting_album_order) {
            chooseItem(R.string.j25_setting_album_order, PopupItemFactory.getAlbumOrderItems());
        } else if (id == R.id.setting_columns) {
            chooseItem(R.string.display_columns, PopupItemFactory.getColumnItems());
        } else if (id == R.id.setting_hidden_albums) {
            showHiddenAlbums();
        }
    }

    private void chooseSlideTime() {
        String[] labels = new String[SLIDE_SECONDS.length];
        int checked = -1;
        for (int i = 0; i < SLIDE_SECONDS.length; i++) {
            labels[i] = getString(R.string.j25_seconds_format, SLIDE_SECONDS[i]);
            // Pre-checks the entry equal to the current interval. A saved value not offered, such
            // as 10, leaves checked at -1, so no entry is pre-selected.
            if (SLIDE_SECONDS[i] == getSlideSeconds()) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.j25_setting_slide_time)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    // which indexes SLIDE_SECONDS in the same order as labels, so the tapped
                    // label's seconds are saved.
                    GallerySettings.getInstance().setSlideTime(SLIDE_SECONDS[which]);
                    refreshValues();
                })
                .show();
    }

    /**
     * One of the order or column choices; the choice is saved and the open lists follow it.
     */
    private void chooseItem(int titleId, final List<PopupItem> items) {
        String[] labels = new String[items.size()];
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            // Labels and the checked index come from the items' own state, so the dialog opens on
            // the current choice.
            labels[i] = items.get(i).getTitle(this).toString();
            if (items.get(i).isChecked()) {
                checked = i;
            }
        }
        new AlertDialog.Builder(this)
                .setTitle(titleId)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    PopupItem item = items.get(which);
                    // applySortItem is tried first. When it returns false and the id differs from
                    // GalleryConstants.imageColumns, the id is saved as the column count and a
                    // ColumnsChangeEvent is posted. refreshValues runs after every pick.
                    if (!PopupItemFactory.applySortItem(item) && item.getId() != GalleryConstants.imageColumns) {
                        // a column count: its id is the count
                        GallerySettings.getInstance().setImageColumns(item.getId());
                        EventBus.getInstance().post(new ColumnsChangeEvent());
                    }
                    refreshValues();
                })
                .show();
    }

    /**
     * The hidden albums by folder name; a tap shows that album again.
     */
    private void showHiddenAlbums() {
        // Copied into a new list so it can be sorted and then indexed by the dialog's position.
        final List<String> paths = new ArrayList<>(MediaDatabase.getInstance().getHiddenAlbums());
        if (paths.isEmpty()) {
            AppStateNotifier.showToast(this, R.string.j25_no_hidden_albums);
            return;
        }
        // Sorted by full path, so the names shown need not be alphabetical: /a/zoo comes before
        // /b/apple.
        Collections.sort(paths);
        String[] names = new String[paths.size()];
        for (int i = 0; i < names.length; i++) {
            // Only the last path segment is shown. Two folders of the same name in different
            // places look alike but keep their own paths.
            names[i] = new File(paths.get(i)).getName();
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.j25_setting_hidden_albums)
                .setItems(names, (dialog, which) -> {
                    // which indexes names and paths alike, since both were built in the same
                    // order.
                    MediaDatabase.getInstance().setAlbumHidden(paths.get(which), false);
                    AppStateNotifier.showToast(this, R.string.j25_album_shown);
                    // A DataChangeEvent is posted, and refreshValues updates the hidden count.
                    EventBus.getInstance().post(new DataChangeEvent());
                    refreshValues();
                })
                .show();
    }
}
