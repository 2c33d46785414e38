/*
 * Finds four tab labels and a content frame in the menu's layout, fills the frame with one panel
 * per tab and shows only the selected tab's panel. The background and border panels come from
 * their own classes. The shadow and scale panels are built here from one slider layout; they write
 * straight into the MultiFitConfigure, then ask the activity to redraw. Background sub panels go
 * into a separate MenuContainer, which back and hide close. The public methods pass picked images
 * and shop results on to the background panel.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.freestyle.MenuContainer;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;

import app.resources.ColorIds;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Fit menu of the multi-fit editor with four tabs: background (colours, gradients, mattes, blur,
 * album and downloaded images), border, shadow (size and opacity) and scale of the photos in their
 * square. Every change applies to all photos at once. Sub panels of the background tab open over
 * the tabs and are closed by back first.
 */
public class MultiFitFitMenu extends BaseMenu implements View.OnClickListener {
    /**
     * Tab indices double as slots in tabs and as child positions in content.
     */
    private static final int TAB_BACKGROUND = 0;
    private static final int TAB_BORDER = 1;
    private static final int TAB_SHADOW = 2;
    private static final int TAB_SCALE = 3;

    private final MultiFitActivity activity;
    private final MultiFitConfigure configure;
    private final FrameLayout content;
    private final MenuContainer subPanels;
    private final MultiFitBgView bgView;
    private final TextView[] tabs = new TextView[4];

    public MultiFitFitMenu(MultiFitActivity activity, MultiFitConfigure configure) {
        super(activity);
        this.activity = activity;
        this.configure = configure;
        content = view.findViewById(R.id.p1b_fit_content);
        // Sub panels get their own container so opening one leaves the tab panels in place.
        subPanels = new MenuContainer(view.findViewById(R.id.p1b_fit_sub_container));
        view.findViewById(R.id.p1b_fit_close).setOnClickListener(this);
        view.findViewById(R.id.p1b_fit_done).setOnClickListener(this);
        tabs[TAB_BACKGROUND] = view.findViewById(R.id.p1b_fit_tab_background);
        tabs[TAB_BORDER] = view.findViewById(R.id.p1b_fit_tab_border);
        tabs[TAB_SHADOW] = view.findViewById(R.id.p1b_fit_tab_shadow);
        tabs[TAB_SCALE] = view.findViewById(R.id.p1b_fit_tab_scale);
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }

        // The panels are added in tab order, so child i of the content belongs to tab i.
        bgView = new MultiFitBgView(activity, configure, subPanels);
        bgView.addToLayout(content);
        new MultiFitBorderView(activity, configure).addToLayout(content);
        content.addView(createShadowPanel());
        content.addView(createScalePanel());
        // Runs after all four panels exist, since selectTab reads child i of content for every
        // tab.
        selectTab(TAB_BACKGROUND);
    }

    private View createShadowPanel() {
        // Inflated with content for its layout params but not attached; the caller adds it.
        View panel = activity.getLayoutInflater().inflate(R.layout.p1b_fit_sliders, content, false);
        ((TextView) panel.findViewById(R.id.p1b_fit_slider_first_label)).setText(R.string.p1b_size);
        ((TextView) panel.findViewById(R.id.p1b_fit_slider_second_label)).setText(R.string.p1b_opacity);
        SeekBar size = panel.findViewById(R.id.p1b_fit_slider_first);
        SeekBar opacity = panel.findViewById(R.id.p1b_fit_slider_second);
        // Sliders start from the stored values; the listeners are set afterwards, so these calls
        // do not write back.
        size.setProgress(configure.getShadowSize());
        opacity.setProgress(configure.getShadowOpacity());
        size.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every step writes the value and redraws at once, with no wait for the finger to
                // lift.
                configure.setShadowSize(progress);
                activity.refreshShadow();
            }
        });
        opacity.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                configure.setShadowOpacity(progress);
                activity.refreshShadow();
            }
        });
        return panel;
    }

    /**
     * Scale from 0.5 to 1.5 of the fitted size; the middle of the slider is 1.
     */
    private View createScalePanel() {
        View panel = activity.getLayoutInflater().inflate(R.layout.p1b_fit_sliders, content, false);
        ((TextView) panel.findViewById(R.id.p1b_fit_slider_first_label)).setText(R.string.p1b_scale);
        panel.findViewById(R.id.p1b_fit_slider_second_row).setVisibility(View.GONE);
        SeekBar scale = panel.findViewById(R.id.p1b_fit_slider_first);
        // Scale to slider: 1.0 gives (1.0 - 0.5) * 100 = 50, the middle.
        scale.setProgress(Math.round((configure.getScale() - 0.5f) * 100));
        scale.setOnSeekBarChangeListener(new SliderListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Slider to scale: progress 75 gives 0.5 + 0.75 = 1.25.
                configure.setScale(0.5f + progress / 100f);
                activity.refreshScale();
            }
        });
        return panel;
    }

    private void selectTab(int index) {
        int selected = ContextCompat.getColor(activity, ColorIds.selected);
        int unselected = ContextCompat.getColor(activity, ColorIds.unselected);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == index ? selected : unselected);
            // Every other panel is set to GONE so only the chosen one takes space.
            content.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reloads the background groups, for example after the shop downloaded one.
     */
    public void refreshImageData() {
        bgView.refreshData();
    }

    /**
     * Opens the images of the named background group.
     */
    public void openGroup(String groupName) {
        // Switches to the background tab first so the opened group is visible.
        selectTab(TAB_BACKGROUND);
        bgView.openGroup(groupName);
    }

    /**
     * An album image picked for the blurred background (result 51).
     */
    public void onImageBlurPickBack(String path) {
        bgView.onImageBlurPickBack(path);
    }

    /**
     * An album image picked as the background (result 52).
     */
    public void onImageCustomPickBack(String path) {
        bgView.onImageCustomPickBack(path);
    }

    @Override
    public boolean onBackPressed() {
        // Back is first spent on closing a sub panel; the container's result tells the host
        // whether that happened.
        return subPanels.detach();
    }

    @Override
    public void hide() {
        // Hiding the menu also removes any open sub panel.
        subPanels.detach();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.p1b_fit_tab_background) {
            selectTab(TAB_BACKGROUND);
        } else if (id == R.id.p1b_fit_tab_border) {
            selectTab(TAB_BORDER);
        } else if (id == R.id.p1b_fit_tab_shadow) {
            selectTab(TAB_SHADOW);
        } else if (id == R.id.p1b_fit_tab_scale) {
            selectTab(TAB_SCALE);
        } else {
            // Anything else is the close or done button; both only hide the menu, because every
            // change was already applied when it was made.
            activity.hideMenu();
        }
    }

    @Override
    public int getHeight() {
        // Fixed menu height of 200 dp, in pixels.
        return DensityUtils.dp2px(activity, 200);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.p1b_multi_fit_fit_menu;
    }

    /**
     * Base for the slider listeners, which only need onProgressChanged.
     */
    private abstract static class SliderListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }
}
