/*
 * Shows the photo on a FitView canvas sized to a chosen aspect ratio, with ratio, background and
 * border panels stacked in one container and brought to the front by three tabs. The background
 * and border helpers share the FitView and open deeper panels in the second and third menu levels,
 * which back closes in order from the deepest. Colour picking takes a snapshot of the canvas, and
 * an overlay turns touches into pixel reads that go to the panel of the current tab. The palette
 * is computed once from the photo, and a list of blur pictures chosen from the album is kept.
 * Saving scales the canvas render so its longer side equals the export size.
 */
package com.prisario.photoeditor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.ui.fit.FitBgView;
import com.prisario.photoeditor.ui.fit.FitBorderView;
import com.prisario.photoeditor.ui.fit.RatioPanel;
import com.prisario.photoeditor.ui.freestyle.MenuContainer;
import com.prisario.photoeditor.view.editor.fit.FitView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.resources.ResourceIds;
import color.GradientColorEntity;
import executor.BackgroundExecutor;
import photo.editor.support.EditorSettings;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The fit tool of the photo editor: the photo on a canvas of a chosen aspect ratio, over a
 * background (colour, gradient, matte, blur or picture) and with an optional border. Three tabs
 * switch between the ratio, background and border panels; background sub-panels open in the
 * second level and the frame editor in the third. A colour can be picked from the canvas by
 * touching it. Save renders the canvas at the export size into the editor.
 */
public class FitFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Tab indices, matching the order of the tabs array built in onBindView.
     */
    private static final int TAB_RATIO = 0;
    private static final int TAB_BACKGROUND = 1;
    private static final int TAB_BORDER = 2;

    private PhotoEditorActivity activity;
    private FitView fitView;
    private FrameLayout canvasContainer;
    private FrameLayout panelContainer;
    private MenuContainer secondLevel;
    private MenuContainer thirdLevel;
    private RatioPanel ratioPanel;
    private FitBgView bgView;
    private FitBorderView borderView;
    private TextView[] tabs;
    private View pickerOverlay;
    /**
     * The canvas snapshot read while picking a colour; a non-null value means picking mode is
     * active.
     */
    private Bitmap pickerBitmap;
    private int currentTab = TAB_RATIO;
    private RatioEntity currentRatio;
    private List<GradientColorEntity> paletteColors;
    /**
     * Album pictures chosen for the blur background, newest first and without duplicates.
     */
    private final List<String> blurPictures = new ArrayList<>();

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_fit;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onBindView(View root, LayoutInflater inflater, Bundle savedInstanceState) {
        activity = (PhotoEditorActivity) mActivity;
        // Consumes every touch on the panel so it does not reach the editor underneath.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        root.findViewById(R.id.fit_back).setOnClickListener(this);
        root.findViewById(R.id.fit_save).setOnClickListener(this);
        // The blur panel finds its strength bar in this view under its own id.
        root.findViewById(R.id.fit_blur_seek_bar).setId(ResourceIds.idLowerR5);
        canvasContainer = root.findViewById(R.id.fit_canvas_container);
        fitView = root.findViewById(R.id.fit_view);
        fitView.setOriginalBitmap(activity.getCurrentBitmap(), false);
        // The background starts white, the entry the background list starts checked on.
        fitView.setColorBg(Color.WHITE, false);
        panelContainer = root.findViewById(R.id.fit_panel_container);
        secondLevel = new MenuContainer((ViewGroup) root.findViewById(R.id.fit_second_level));
        thirdLevel = new MenuContainer((ViewGroup) root.findViewById(R.id.fit_third_level));
        pickerOverlay = root.findViewById(R.id.fit_picker_overlay);
        pickerOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                pickColor(event.getX(), event.getY());
                return true;
            }
        });
        tabs = new TextView[]{root.findViewById(R.id.fit_tab_ratio), root.findViewById(R.id.fit_tab_background),
                root.findViewById(R.id.fit_tab_border)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }

        // Computed once from the bitmap as it was on entry; panels read it through
        // getPaletteColors.
        paletteColors = computePaletteColors(activity.getCurrentBitmap());
        ratioPanel = new RatioPanel(activity, this);
        ratioPanel.addToLayout(panelContainer);
        bgView = new FitBgView(activity, this, fitView, secondLevel);
        panelContainer.addView(bgView.getView());
        borderView = new FitBorderView(activity, this, fitView, thirdLevel);
        borderView.attach(panelContainer);
        currentRatio = RatioEntity.getRatioEntity(activity, 3);
        // The container has no size yet while its views are being bound, and applyRatio returns
        // early on a size of zero, so the sizing is posted to run after layout.
        canvasContainer.post(new Runnable() {
            @Override
            public void run() {
                applyRatio();
            }
        });
        selectTab(TAB_RATIO);
    }

    private void selectTab(int tab) {
        // Picks are sent to the panel of currentTab, so picking is ended before the tab changes,
        // otherwise a pick could go to the wrong panel.
        onColorPickerEnd();
        currentTab = tab;
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == tab);
        }
        if (tab == TAB_RATIO) {
            ratioPanel.bringToFront(panelContainer);
        } else if (tab == TAB_BACKGROUND) {
            panelContainer.bringChildToFront(bgView.getView());
        } else {
            borderView.bringToFront(panelContainer);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fit_back) {
            onBackPressed();
        } else if (id == R.id.fit_save) {
            save();
        } else if (id == R.id.fit_tab_ratio) {
            selectTab(TAB_RATIO);
        } else if (id == R.id.fit_tab_background) {
            selectTab(TAB_BACKGROUND);
        } else if (id == R.id.fit_tab_border) {
            selectTab(TAB_BORDER);
        }
    }

    /**
     * Renders the canvas at the export size, hands it to the editor and closes.
     */
    private void save() {
        onColorPickerEnd();
        activity.processing(true);
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                int size = EditorSettings.getInstance().getExportSize();
                // The scale makes the longer side of the canvas equal the export size: for a
                // 1000×750 view and an export size of 2000, the scale is 2 and the bitmap is
                // 2000×1500.
                float scale = size / (float) Math.max(fitView.getWidth(), fitView.getHeight());
                final Bitmap bitmap = fitView.createBitmap(scale, Math.round(fitView.getWidth() * scale),
                        Math.round(fitView.getHeight() * scale));
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.processing(false);
                        activity.onBitmapChanged(bitmap);
                        onBackPressed();
                    }
                });
            }
        });
    }

    @Override
    public boolean onBack() {
        // Back first ends colour picking, then closes the third level, and only then the second
        // level; false when nothing was open lets the back press carry on.
        if (pickerBitmap != null) {
            onColorPickerEnd();
            return true;
        }
        // Short-circuits, so one press closes at most one level.
        return thirdLevel.detach() || secondLevel.detach();
    }

    // ---- ratio ----

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    public void setRatio(RatioEntity ratio) {
        currentRatio = ratio;
        applyRatio();
    }

    /**
     * Sizes the canvas to the ratio inside the space there is; ratios without a shape (free,
     * full) take all of it.
     */
    private void applyRatio() {
        int spaceWidth = canvasContainer.getWidth();
        int spaceHeight = canvasContainer.getHeight();
        if (spaceWidth == 0 || spaceHeight == 0) {
            return;
        }
        int width = spaceWidth;
        int height = spaceHeight;
        // Ratios whose width or height is not positive keep the full space.
        if (currentRatio != null && currentRatio.getWidth() > 0 && currentRatio.getHeight() > 0) {
            float ratio = currentRatio.getWidth() / currentRatio.getHeight();
            // Fits the ratio inside the space: with a space of 1080×1200 (0.9) and a ratio value
            // of 2, the ratio is wider, so the width stays 1080 and the height becomes 540; with a
            // ratio value of 0.5, the width becomes 600 and the height stays 1200.
            if (ratio > spaceWidth / (float) spaceHeight) {
                height = Math.round(spaceWidth / ratio);
            } else {
                width = Math.round(spaceHeight * ratio);
            }
        }
        ViewGroup.LayoutParams params = fitView.getLayoutParams();
        params.width = width;
        params.height = height;
        fitView.setLayoutParams(params);
    }

    // ---- colours ----

    /**
     * Touching the canvas now picks a colour for the open panel (border or background).
     */
    public void onColorPickerStart() {
        // The canvas cannot be captured before it has been laid out, so picking then does not
        // start.
        if (fitView.getWidth() == 0 || fitView.getHeight() == 0) {
            return;
        }
        // Rendered at scale 1 and at the view's own size, so that a touch position on the canvas
        // is the same pixel position in the snapshot.
        pickerBitmap = fitView.createBitmap(1f, fitView.getWidth(), fitView.getHeight());
        pickerOverlay.setVisibility(View.VISIBLE);
    }

    public void onColorPickerEnd() {
        pickerBitmap = null;
        if (pickerOverlay != null) {
            pickerOverlay.setVisibility(View.GONE);
        }
    }

    private void pickColor(float x, float y) {
        if (pickerBitmap == null) {
            return;
        }
        // The overlay covers the canvas container, in which the canvas is centred.
        int px = Math.round(x - fitView.getLeft());
        int py = Math.round(y - fitView.getTop());
        // Touches in the space around the canvas fall outside the snapshot and are ignored.
        if (px < 0 || py < 0 || px >= pickerBitmap.getWidth() || py >= pickerBitmap.getHeight()) {
            return;
        }
        // Forces full alpha, so a see-through pixel still gives an opaque colour.
        int color = pickerBitmap.getPixel(px, py) | 0xFF000000;
        if (currentTab == TAB_BORDER) {
            borderView.setPickerColor(color);
        } else {
            bgView.setPickerColor(color);
        }
    }

    /**
     * The photo's main colours, most common first (border palette).
     */
    public List<GradientColorEntity> getPaletteColors() {
        return paletteColors;
    }

    private static List<GradientColorEntity> computePaletteColors(Bitmap bitmap) {
        List<GradientColorEntity> colors = new ArrayList<>();
        if (bitmap == null) {
            return colors;
        }
        // Shrinks the image to 24×24, so only 576 pixels are counted whatever the photo's size.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, 24, 24, true);
        // Colours are counted in buckets of 32 levels per channel.
        Map<Integer, int[]> buckets = new LinkedHashMap<>();
        for (int y = 0; y < small.getHeight(); y++) {
            for (int x = 0; x < small.getWidth(); x++) {
                int pixel = small.getPixel(x, y);
                // The key keeps the top three bits of each channel: a pixel 0xFF8A3C10 falls in
                // bucket 0x802000.
                int key = ((pixel >> 16 & 0xE0) << 16) | ((pixel >> 8 & 0xE0) << 8) | (pixel & 0xE0);
                int[] sum = buckets.get(key);
                if (sum == null) {
                    // Holds the red, green and blue sums and the pixel count; since a bucket is
                    // only created for a pixel, the count is never zero when dividing.
                    sum = new int[4];
                    buckets.put(key, sum);
                }
                sum[0] += pixel >> 16 & 0xFF;
                sum[1] += pixel >> 8 & 0xFF;
                sum[2] += pixel & 0xFF;
                sum[3]++;
            }
        }
        List<int[]> sorted = new ArrayList<>(buckets.values());
        // Most populated buckets first; counts stay at most 576, so the subtraction cannot
        // overflow.
        sorted.sort((a, b) -> b[3] - a[3]);
        for (int i = 0; i < sorted.size() && i < 8; i++) {
            int[] sum = sorted.get(i);
            // Each palette entry is the average real colour of its bucket, not the bucket key, and
            // at most 8 entries are kept.
            colors.add(new GradientColorEntity(0xFF000000 | (sum[0] / sum[3]) << 16 | (sum[1] / sum[3]) << 8 | (sum[2] / sum[3])));
        }
        return colors;
    }

    /**
     * Pictures offered for a blurred background: the ones picked for it, then the photo being
     * edited.
     */
    public List<String> getBackgroundBlurPictures() {
        // Returns a new list, so callers can change it without touching blurPictures; the photo
        // being edited comes last.
        List<String> pictures = new ArrayList<>(blurPictures);
        if (activity.getCurrentPath() != null) {
            pictures.add(activity.getCurrentPath());
        }
        return pictures;
    }

    /**
     * The album picker's answer: 51 a picture for the blur list, 52 a picture background.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data gives no photo, and then nothing changes.
        Photo photo = resultCode == Activity.RESULT_OK && data != null ? data.getParcelableExtra("key_selected_photo") : null;
        if (photo == null) {
            return;
        }
        if (requestCode == 51) {
            // Removing before inserting at the front moves a picture chosen again to the top
            // instead of listing it twice.
            blurPictures.remove(photo.getData());
            blurPictures.add(0, photo.getData());
            bgView.refreshBlurPictures();
        } else if (requestCode == 52) {
            bgView.setPictureBackground(photo.getData());
        }
    }
}
