/*
 * Runs the background-editing panel for a cut-out image. It inflates a menu into the fragment's
 * container and wires up a preview view, an opacity slider, an eyedropper, and three horizontal
 * lists: group tabs, background images and colors. Every background choice is sent to
 * cutoutEditView first. changeBackground then refreshes both adapters' check marks and the
 * transparency backdrop from the view's current background object. The tab list and the image list
 * are kept in step by hand through typeAdapter.selectedPosition, where image positions are offset
 * by two for the leading "none" and "custom" items.
 */
package com.prisario.photoeditor.ui.editor.cutout;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.adapter.ColorPickerAdapter;
import com.prisario.photoeditor.adapter.ServerImageAdapter;
import com.prisario.photoeditor.entity.ServerImage;
import com.prisario.photoeditor.fragment.CutoutFragment;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.UnderLineTextView;
import com.prisario.photoeditor.view.cutout.AlphaFrameLayout;
import com.prisario.photoeditor.view.cutout.edit.CutoutEditView;
import com.prisario.photoeditor.view.cutout.edit.CutoutEditListener;
import com.prisario.photoeditor.view.cutout.edit.CutoutEditParams;
import com.lb.library.DensityUtils;
import com.lfj.common.view.recycler.CenterLayoutManager;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import photo.editor.support.ImageGroupManager;
import executor.BackgroundExecutor;

import decoration.GridSpacingItemDecoration;

import res.Layouts;
import res.Strings;
import resources.ViewIds;

/**
 * Acts as the click, slider and color-picker listener for its own views, so one instance owns the
 * whole menu and its state.
 */
public class CutoutEditMenu implements View.OnClickListener, SeekBarChangeListener,
        ColorPickerView.OnColorPickerChangeListener {
    private PhotoEditorActivity activity;
    private CutoutFragment cutoutFragment;

    private FrameLayout rootView;
    private CutoutEditView cutoutEditView;
    private ColorPickerView colorPickerView;
    private AlphaFrameLayout alphaFrameLayout;
    private ImageView btnAlphaSwitch;
    private CustomSeekBar seekBarOpacity;
    private TextView tvOpacitySize;
    private UnderLineTextView tvColor;

    private RecyclerView rvType;
    private CenterLayoutManager centerLayoutManager;
    private TypeAdapter typeAdapter;

    private RecyclerView rvImage;
    private LinearLayoutManager horizontalLayoutManager;
    private ServerImageAdapter serverImageAdapter;

    private RecyclerView rvColor;
    private ColorPickerAdapter colorPickerAdapter;

    /**
     * Path last returned by the photo picker. It stays null until setCustomImagePath(String) is
     * called, and the background task reads it at the time it runs.
     */
    private String customImagePath;

    public CutoutEditMenu(PhotoEditorActivity activity, CutoutFragment cutoutFragment) {
        this.activity = activity;
        this.cutoutFragment = cutoutFragment;
        rootView = cutoutFragment.getRootView().findViewById(ViewIds.cutout_edit_container);
        View menuView = activity.getLayoutInflater().inflate(Layouts.layout_cutout_edit_menu, null);
        rootView.addView(menuView);

        // Consumes every touch on the menu, so touches that are not handled by a child never reach
        // views beneath it in the container.
        menuView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        menuView.findViewById(ViewIds.btn_close).setOnClickListener(this);
        menuView.findViewById(ViewIds.btn_apply).setOnClickListener(this);
        // 抠图编辑显示部分
        cutoutEditView = menuView.findViewById(ViewIds.cutout_edit_view);
        // Keeps the slider in step with the view's current parameters. onProgressChanged writes
        // back to the view only when fromUser is true, so this echo does not feed itself.
        cutoutEditView.setListener(new CutoutEditListener() {
            @Override
            public void onParamsChanged(CutoutEditParams editParams) {
                seekBarOpacity.setProgress(editParams.opacity);
            }
        });

        // 取色
        colorPickerView = menuView.findViewById(ViewIds.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);

        // 透明变换照片背景色
        alphaFrameLayout = menuView.findViewById(ViewIds.alpha_frame_layout);
        btnAlphaSwitch = menuView.findViewById(ViewIds.btn_alpha_switch);
        btnAlphaSwitch.setOnClickListener(this);

        // 透明度
        seekBarOpacity = menuView.findViewById(ViewIds.seek_bar_opacity);
        seekBarOpacity.setOnSeekBarChangeListener(this);
        tvOpacitySize = menuView.findViewById(ViewIds.tv_opacity_size);

        tvColor = menuView.findViewById(ViewIds.tv_color);
        tvColor.setOnClickListener(this);

        // 分类
        rvType = menuView.findViewById(ViewIds.rv_type);
        centerLayoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvType.setLayoutManager(centerLayoutManager);
        typeAdapter = new TypeAdapter();
        rvType.setAdapter(typeAdapter);

        // Converts 12 dp to pixels once. The value is used as both spacings of the image list
        // decoration.
        int spacing = DensityUtils.dp2px(activity, 12);
        // 背景列表
        rvImage = menuView.findViewById(ViewIds.rv_image);
        rvImage.addItemDecoration(new GridSpacingItemDecoration(0, true, false, spacing, spacing));
        horizontalLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvImage.setLayoutManager(horizontalLayoutManager);

        serverImageAdapter = new ServerImageAdapter(activity, new ServerImageAdapter.ServerImageCallback() {
            @Override
            public String getCustomImagePath() {
                return customImagePath;
            }

            @Override
            public ServerImage getSelectedImage() {
                return cutoutEditView.getServerImage();
            }

            @Override
            public boolean isCustomChecked() {
                return cutoutEditView.isCustomImage();
            }

            @Override
            public void onItemClick(int index, ServerImage serverImage) {
                // Ignores clicks while the image list is hidden, for example while the color list
                // has replaced it.
                if (!rvImage.isShown()) {
                    return;
                }
                // Index 0 is "none". Color 0 is read as transparent by changeBackground and
                // isNoneSelected, and the tab selection returns to 0.
                if (index == 0) {
                    // 去除
                    cutoutEditView.setColorBg(0, false);
                    changeBackground();
                    typeAdapter.selectedPosition = 0;
                    typeAdapter.refreshSelection();
                    centerLayoutManager.smoothScrollToPosition(rvType, new RecyclerView.State(), typeAdapter.selectedPosition);
                } else if (index == 1) {
                    // 自定义背景
                    if (customImagePath != null && !customImagePath.equals(cutoutEditView.getImagePath())) {
                        setCustomImagePath();
                    } else {
                        PhotoSelectActivity.openActivity(cutoutFragment, 49,
                                new PhotoSelectCallback(), new PhotoSelectParams().setColumns(1).setRows(6));
                    }
                } else {
                    // Indexes from 2 upward are server images. Each one is decoded synchronously
                    // from the "picture" file inside its unzip folder.
                    Bitmap bitmap = BitmapFactory.decodeFile(serverImage.getUnzipPath().concat("/picture"));
                    cutoutEditView.setServerImageBg(bitmap, serverImage);
                    changeBackground();
                    // Maps the image's group to a tab. Group -1 goes to tab 0, and any other group
                    // goes to group + 1, so group 2 selects tab 3.
                    if (serverImage.getGroupIndex() == -1) {
                        typeAdapter.selectedPosition = 0;
                    } else {
                        typeAdapter.selectedPosition = serverImage.getGroupIndex() + 1;
                    }
                    typeAdapter.refreshSelection();
                    centerLayoutManager.smoothScrollToPosition(rvType, new RecyclerView.State(), typeAdapter.selectedPosition);
                }
            }

            @Override
            public boolean isNoneChecked() {
                // "None" covers two cases: a color background of 0 and no background object at
                // all.
                Object bg = cutoutEditView.getBgObject();
                if (bg instanceof Integer) {
                    return (int) bg == 0;
                }
                return bg == null;
            }
        });
        rvImage.setAdapter(serverImageAdapter);

        rvImage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Converts the first visible image position into a tab. It subtracts the two
                // leading items, asks the group manager for the group, and adds one for the
                // default tab; for example, position 7 becomes getGroupIndex(5) + 1. The tab is
                // reselected only when this changes, which avoids starting a new smooth scroll on
                // every scroll callback.
                int index = horizontalLayoutManager.findFirstVisibleItemPosition();
                index = ImageGroupManager.getInstance().getGroupIndex(index - 2) + 1;
                if (typeAdapter.selectedPosition != index) {
                    typeAdapter.selectedPosition = index;
                    typeAdapter.refreshSelection();
                    centerLayoutManager.smoothScrollToPosition(rvType, new RecyclerView.State(), typeAdapter.selectedPosition);
                }
            }
        });

        // 颜色列表
        rvColor = menuView.findViewById(ViewIds.rv_color);
        // Converts 4 dp to pixels for the spacing between color items.
        int padding = DensityUtils.dp2px(activity, 4);
        rvColor.addItemDecoration(new GridSpacingItemDecoration(0, true, false, padding, padding));
        rvColor.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        colorPickerAdapter = new ColorPickerAdapter(activity, new ColorPickerAdapter.ColorPickerListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // Position 0 of the color list is the eyedropper entry. Any other position applies
                // a plain color and closes the eyedropper first.
                if (position == 0) {
                    // 取色
                    onColorPickerStart();
                } else {
                    onColorPickerEnd();
                    cutoutEditView.setColorBg(color, false);
                    changeBackground();
                }
            }

            @Override
            public int getSelectedColor() {
                // Reports 0 when the background is not a color, so no palette entry shows as
                // checked.
                Object bg = cutoutEditView.getBgObject();
                if (bg instanceof Integer) {
                    return (int) bg;
                }
                return 0;
            }

            @Override
            public boolean isColorCustom() {
                return cutoutEditView.isPickerColor();
            }
        });
        rvColor.setAdapter(colorPickerAdapter);
    }

    /**
     * 改变背景
     */
    private void changeBackground() {
        // Both adapters query cutoutEditView through their callbacks, so this method must run
        // after the view's background has already been changed.
        serverImageAdapter.refreshAllCheckStates();
        colorPickerAdapter.notifyCheckChanged();
        Object bg = cutoutEditView.getBgObject();
        boolean isTransparentBg;
        // The background counts as transparent when it is color 0 or null. Only in that case is
        // the backdrop shown and the backdrop switch button made visible.
        if (bg instanceof Integer) {
            isTransparentBg = (int) bg == 0;
        } else {
            isTransparentBg = bg == null;
        }
        alphaFrameLayout.setHideBackground(!isTransparentBg);
        btnAlphaSwitch.setVisibility(isTransparentBg ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置自定义照片
     * @param path 图片路径
     */
    public void setCustomImagePath(String path) {
        // Stores the path before loading, because the background task reads the field rather than
        // a parameter.
        customImagePath = path;
        setCustomImagePath();
    }

    /**
     * 显示
     * @param bitmap 抠图
     */
    public void show(Bitmap bitmap) {
        rootView.setVisibility(View.VISIBLE);
        // Queues addImage on the view's message queue, so it runs after the visibility change has
        // been processed instead of during this call.
        cutoutEditView.post(new Runnable() {
            @Override
            public void run() {
                cutoutEditView.addImage(bitmap);
            }
        });
    }

    /**
     * 隐藏
     */
    public void hide() {
        // Removes the inflated menu as well as hiding it. show alone does not inflate it again.
        rootView.setVisibility(View.GONE);
        rootView.removeAllViews();
    }

    public boolean isShow() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        // Closes the eyedropper on any click before acting on the clicked view.
        onColorPickerEnd();
        int id = v.getId();
        if (id == ViewIds.btn_close) {
            // 取消
            hide();
        } else if (id == ViewIds.btn_apply) {
            // 应用
            activity.processing(true);
            final Bitmap bitmap = cutoutEditView.createBitmap();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.processing(false);
                    activity.onBitmapChanged(bitmap);
                    activity.clearFragment();
                }
            });
        } else if (id == ViewIds.btn_alpha_switch) {
            // 透明改变背景色
            alphaFrameLayout.switchBackground();
            // The button's selected state mirrors whether the backdrop is in black style after the
            // switch.
            btnAlphaSwitch.setSelected(alphaFrameLayout.isBlackStyle());
        } else if (id == ViewIds.tv_color) {
            // 颜色
            if (!tvColor.isSelected()) {
                tvColor.setSelected(true);
                rvImage.setVisibility(View.GONE);
                rvColor.setVisibility(View.VISIBLE);
                typeAdapter.selectedPosition = -1;
                typeAdapter.refreshSelection();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Any slider change closes the eyedropper. The label always shows the value, but only user
        // drags are pushed to the view.
        onColorPickerEnd();
        tvOpacitySize.setText(String.valueOf(progress));
        if (fromUser) {
            cutoutEditView.setOpacity(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * 取色器颜色改变
     */
    @Override
    public void onColorPicker(int colorValue) {
        // A sampled value of 0 is skipped, since 0 would read as "none". The true flag marks the
        // color as coming from the picker, which isPickerColorSelected then reports.
        if (colorValue != 0) {
            cutoutEditView.setColorBg(colorValue, true);
            changeBackground();
        }
    }

    /**
     * 取色器颜色改变结束
     */
    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
    }

    /**
     * 取色器颜色改变开始
     */
    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // Gives the picker a fresh snapshot of the edit view to sample from, then resets the
        // picker's state.
        Bitmap bitmap = cutoutEditView.createColorPickerBitmap();
        colorPickerView.setCurrentBitmap(bitmap);
        colorPickerView.reset();
    }

    /**
     * 加载自定义照片背景
     */
    private void setCustomImagePath() {
        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // Loads the image through Glide on the background executor, limited to 720 by
                    // 720. On failure the bitmap stays null and nothing is applied to the view.
                    bitmap = Glide.with(activity).asBitmap().load(customImagePath).override(720, 720).submit().get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }
                if (bitmap == null) {
                    return;
                }
                final Bitmap finalBitmap = bitmap;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Applies the result on the UI thread, since it touches views. The custom
                        // background always selects tab 0.
                        cutoutEditView.setCustomImageBg(finalBitmap, customImagePath);
                        changeBackground();
                        typeAdapter.selectedPosition = 0;
                        typeAdapter.refreshSelection();
                        centerLayoutManager.smoothScrollToPosition(rvType, new RecyclerView.State(), typeAdapter.selectedPosition);
                    }
                });
            }
        });
    }

    /**
     * Holds five fixed tab titles: tab 0 is the default set, and tabs 1 to 4 map to groups 0 to 3.
     * selectedPosition is shared with the menu, and -1 means no tab is highlighted.
     */
    private class TypeAdapter extends RecyclerView.Adapter<TypeHolder> {
        private List titles = new ArrayList<>();
        private int selectedPosition;

        {
            titles.add(activity.getString(Strings.bg_type_default));
            titles.add(activity.getString(Strings.bg_type_first_group));
            titles.add(activity.getString(Strings.bg_type_second_group));
            titles.add(activity.getString(Strings.bg_type_third_group));
            titles.add(activity.getString(Strings.bg_type_fourth_group));
        }

        @Override
        public int getItemCount() {
            return titles == null ? 0 : titles.size();
        }

        @Override
        public void onBindViewHolder(@NonNull TypeHolder holder, int position, @NonNull List payloads) {
            // A full bind sets the text. A bind carrying a payload, as sent by refreshSelection,
            // only updates the highlight.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
                return;
            }
            holder.refreshSelectState(position);
        }

        @NonNull
        @Override
        public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TypeHolder(LayoutInflater.from(activity).inflate(Layouts.item_cutout_edit_type, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
            holder.bind(position);
        }

        private void refreshSelection() {
            // Sends the "check" payload to every row, so rows redraw only their selected state.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }
    }

    private class TypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvType;

        public TypeHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(ViewIds.tv_type);
            itemView.setOnClickListener(this);
        }

        private void bind(int position) {
            tvType.setText((CharSequence) typeAdapter.titles.get(position));
            refreshSelectState(position);
        }

        @Override
        public void onClick(View v) {
            // Clicking an already selected tab does nothing. Clicking any other tab leaves color
            // mode and scrolls the image list so that the tab's group starts at the left edge.
            onColorPickerEnd();
            int position = getAdapterPosition();
            if (typeAdapter.selectedPosition != position) {
                typeAdapter.selectedPosition = position;
                typeAdapter.refreshSelection();
                centerLayoutManager.smoothScrollToPosition(rvType, new RecyclerView.State(), position);
                tvColor.setSelected(false);
                rvImage.setVisibility(View.VISIBLE);
                rvColor.setVisibility(View.GONE);
                if (position == 0) {
                    // Tab 0 asks for the position of group -1 and tab n asks for group n - 1. Two
                    // is then added to skip the "none" and "custom" items; for example, tab 2
                    // scrolls to getFirstImagePosition(1) + 2.
                    position = ImageGroupManager.getInstance().getFirstImagePosition(-1) + 2;
                    horizontalLayoutManager.scrollToPositionWithOffset(position, 0);
                } else {
                    position = ImageGroupManager.getInstance().getFirstImagePosition(position - 1) + 2;
                    horizontalLayoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        }

        public void refreshSelectState(int position) {
            // The highlight depends only on the shared selectedPosition, so refreshSelection is
            // enough to update every row.
            tvType.setSelected(typeAdapter.selectedPosition == position);
        }
    }
}
