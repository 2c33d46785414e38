package com.prisario.gallery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.util.GalleryConstants;
import com.prisario.gallery.util.GallerySettings;
import com.prisario.gallery.view.switchbutton.ColorSwitchButton;

import bus.EventBus;
import events.ReloadEvent;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Gallery settings: group the timeline by month instead of by day, play videos at once when
 * opened, and shuffle the slide show. A tap on a row flips its switch and saves the value.
 */
public class SettingActivity extends BaseGalleryActivity implements View.OnClickListener {
    private ColorSwitchButton mMonthSwitch;
    private ColorSwitchButton mAutoPlaySwitch;
    private ColorSwitchButton mShuffleSwitch;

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
        mMonthSwitch.setSelected(settings.getDateViewType() == GalleryConstants.DATE_VIEW_MONTH);
        mAutoPlaySwitch.setSelected(settings.isAutoPlayVideo());
        mShuffleSwitch.setSelected(settings.isShuffleSlide());
        findViewById(R.id.setting_month).setOnClickListener(this);
        findViewById(R.id.setting_auto_play).setOnClickListener(this);
        findViewById(R.id.setting_shuffle).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        GallerySettings settings = GallerySettings.getInstance();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.setting_month) {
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
        }
    }
}
