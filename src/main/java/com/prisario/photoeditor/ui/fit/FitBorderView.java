/*
 * Builds the fit border panel, where the user picks no border, a solid color, or a downloadable
 * frame, and sets the border width. A color can come from the palette, the preset list or the
 * picker. Each choice writes FitView's border type (0 none, 1 color, 2 frame) plus flags naming
 * the active color source, then refreshSelected redraws every selector from FitView's state. Frame
 * items are downloaded and unzipped on demand. Applying a frame replaces FitView's original bitmap
 * with a composite built from the activity's current bitmap, and leaving type 2 puts the
 * activity's bitmap back. Color picking starts through FitFragment's onColorPickerStart and comes
 * back through setPickerColor.
 */
package com.prisario.photoeditor.ui.fit;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.ui.freestyle.MenuContainer;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.model.download.DownloadProgressView;
import com.prisario.photoeditor.model.download.DownloadUtils;
import com.prisario.photoeditor.model.download.LastDownloadRecord;
import com.prisario.photoeditor.view.ColorButton;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.AppStateNotifier;
import com.lb.library.DensityUtils;
import com.lb.library.MainHandler;
import com.lb.library.NetworkUtils;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import java.io.File;
import java.util.List;

import app.layout.LayoutRepository;
import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import app.resources.ColorIds;

import downloader.DownloadListener;

import photo.editor.support.ImageLoader;

import color.ColorManager;
import color.GradientColorEntity;

import util.BitmapUtils;
import com.lb.library.FileUtils;
import util.ResourceUtil;

import decoration.GridSpacingItemDecoration;

import app.entity.BorderEntity;

public class FitBorderView implements View.OnClickListener, SeekBarChangeListener {

    private PhotoEditorActivity mActivity;

    private FitFragment fitFragment;

    private FitView fitView;

    private MenuContainer fitThreeLevelView;

    private View mLayoutBorder;

    private FrameLayout layoutColorNull;
    private FrameLayout layoutColorPicker;
    private ColorButton colorNullButton;
    private ColorButton colorPickerButton;
    private RecyclerView rvPaletteColor;
    private RecyclerView rvColor;
    private ColorAdapter paletteColorAdapter;
    private ColorAdapter colorAdapter;
    private List<GradientColorEntity> paletteColors;
    private CustomSeekBar seekBarBorder;
    private RecyclerView rvBorderStyle;
    private StyleAdapter styleAdapter;

    /**
     * One shared outline, set as the foreground of the no-border tile or the picker tile to mark
     * it selected.
     */
    private GradientDrawable selectDrawable;

    /**
     * The frame currently applied to FitView. It is set to null whenever a color or no border is
     * chosen, so tapping the applied frame again opens the edit view instead of rebuilding it.
     */
    private BorderEntity currentBorderEntity;
    private List<BorderEntity> borderEntityList;
    /**
     * Created on the first repeat tap of an applied frame and reused after that.
     */
    private FitFrameEditView fitFrameEditView;

    @SuppressLint("ClickableViewAccessibility")
    public FitBorderView(PhotoEditorActivity photoEditorActivity, FitFragment fitFragment, final FitView fitView, MenuContainer fitThreeLevelView) {
        this.mActivity = photoEditorActivity;
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        this.fitThreeLevelView = fitThreeLevelView;
        mLayoutBorder = photoEditorActivity.getLayoutInflater().inflate(PrimaryResourceIds.fitBorderLayout, null);
        // Returns true for every event, so touches on the panel are not passed to the image below.
        mLayoutBorder.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        selectDrawable=new GradientDrawable();
        int radius=DensityUtils.dpToPx(mActivity, 4);
        selectDrawable.setStroke(DensityUtils.dpToPx(mActivity, 2), ContextCompat.getColor(mActivity, ColorIds.selectColor));
        selectDrawable.setCornerRadius(radius);

        layoutColorNull=mLayoutBorder.findViewById(ResourceIds.layoutColorNull);
        layoutColorPicker=mLayoutBorder.findViewById(ResourceIds.layoutColorPicker);
        layoutColorNull.setOnClickListener(this);
        layoutColorPicker.setOnClickListener(this);

        colorNullButton = mLayoutBorder.findViewById(ResourceIds.colorNullButton);
        colorNullButton.setStyle(0);
        colorPickerButton = mLayoutBorder.findViewById(ResourceIds.colorPickerButton);
        colorPickerButton.setStyle(1);

        rvPaletteColor = mLayoutBorder.findViewById(ResourceIds.rvPaletteColor);
        rvColor = mLayoutBorder.findViewById(ResourceIds.rvColor);
        seekBarBorder = mLayoutBorder.findViewById(ResourceIds.seekBarBorder);
        seekBarBorder.setOnSeekBarChangeListener(this);
        // Seeded from FitView, so the bar matches the width already in use when the panel is
        // built.
        seekBarBorder.setProgress(fitView.getBorderWidthProgress());

        paletteColors = fitFragment.getPaletteColors();
        rvPaletteColor.setNestedScrollingEnabled(false);
        rvPaletteColor.setFocusableInTouchMode(false);
        rvPaletteColor.setHasFixedSize(true);
        rvPaletteColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // Palette colors come from FitFragment and can be replaced later by refreshPaletteColors.
        paletteColorAdapter = new ColorAdapter(mActivity, paletteColors, new ColorAdapter.ColorCallback() {
            @Override
            public void onColorSelected(int position, int color) {
                // Leaving frame mode first swaps the framed bitmap back to the activity's current
                // bitmap. Otherwise the framed composite would remain FitView's original bitmap
                // under the solid border.
                if (fitView.getBorderType() == 2) {
                    fitView.setOriginalBitmap(mActivity.getCurrentBitmap(), true);
                }
                fitView.setBorderType(1);
                fitView.setBorderColor(color);
                fitView.setPickerBorderColor(false);
                // The two flags tell the three color sources apart: the palette sets only the
                // palette flag, the preset list clears both, and the picker sets only the picker
                // flag.
                fitView.setPaletteBorderColor(true);
                fitFragment.onColorPickerEnd();

                currentBorderEntity = null;
                refreshSelected();
            }

            @Override
            public int getSelectedColor() {
                // Returns FitView's color only while the palette is the active source. It returns
                // 0 after a preset color, a picked color, a frame or no border is chosen.
                if(fitView.getBorderType()== 1 && fitView.isPaletteBorderColor()) {
                    return fitView.getBorderColor();
                }
                return 0;
            }
        });
        rvPaletteColor.setAdapter(paletteColorAdapter);

        rvColor.setNestedScrollingEnabled(false);
        rvColor.setFocusableInTouchMode(false);
        rvColor.setHasFixedSize(true);
        rvColor.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        colorAdapter = new ColorAdapter(mActivity, ColorManager.getInstance(mActivity).getColors(), new ColorAdapter.ColorCallback() {
            @Override
            public void onColorSelected(int position, int color) {
                if (fitView.getBorderType() == 2) {
                    fitView.setOriginalBitmap(mActivity.getCurrentBitmap(), true);
                }
                fitView.setBorderType(1);
                fitView.setBorderColor(color);
                fitView.setPickerBorderColor(false);
                fitView.setPaletteBorderColor(false);
                fitFragment.onColorPickerEnd();

                currentBorderEntity = null;
                refreshSelected();
            }

            @Override
            public int getSelectedColor() {
                // Matches only a color chosen from this preset list, which is the one case where
                // both source flags are false.
                if(fitView.getBorderType()== 1
                        && !fitView.isPickerBorderColor()
                        && !fitView.isPaletteBorderColor()) {
                    return fitView.getBorderColor();
                }
                return 0;
            }
        });
        rvColor.setAdapter(colorAdapter);

        // Sets the first highlight of the two fixed tiles from whatever border FitView already
        // has.
        refreshColorNull();
        refreshColorPicker();


        rvBorderStyle = mLayoutBorder.findViewById(ResourceIds.rvBorderStyle);
        int space=DensityUtils.dpToPx(mActivity, 8);
        // StyleAdapter indexes this list directly, so its size is the item count.
        borderEntityList= LayoutRepository.getInstance().getLayouts();
        rvBorderStyle.setHasFixedSize(true);
        rvBorderStyle.addItemDecoration(new GridSpacingItemDecoration(space, true, false, 0, space));
        rvBorderStyle.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        styleAdapter=new StyleAdapter();
        rvBorderStyle.setAdapter(styleAdapter);

    }

    private void refreshColorNull() {
        // Highlighted only for border type 0, which setColorNull sets.
        if(fitView.getBorderType()==0) {
            layoutColorNull.setForeground(selectDrawable);
        } else {
            layoutColorNull.setForeground(null);
        }
    }

    private void refreshColorPicker() {
        // The picker tile shows the picked color only while the picker is the active source.
        // Otherwise its swatch is cleared with color 0.
        if(fitView.getBorderType()==1 && fitView.isPickerBorderColor()) {
            layoutColorPicker.setForeground(selectDrawable);
            colorPickerButton.setColor(fitView.getBorderColor(), true);
        } else {
            layoutColorPicker.setForeground(null);
            colorPickerButton.setColor(0, false);
        }
    }

    public void attach(FrameLayout frameLayout) {
        frameLayout.addView(mLayoutBorder);
    }

    private void setColorNull() {
        // Same restore as in the color callbacks: a framed bitmap is swapped back before the
        // border is turned off. The color is reset to 0, so setSeekBarShow hides the width bar.
        if (fitView.getBorderType() == 2) {
            fitView.setOriginalBitmap(mActivity.getCurrentBitmap(), true);
        }
        this.fitView.setBorderType(0);
        this.fitView.setBorderColor(0);
        fitView.setPickerBorderColor(false);
        fitView.setPaletteBorderColor(false);
        fitFragment.onColorPickerEnd();

        currentBorderEntity=null;
        refreshSelected();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id==ResourceIds.layoutColorNull) {
            setColorNull();
        } else if(id==ResourceIds.layoutColorPicker) {
            fitFragment.onColorPickerStart();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            fitView.setBorderWidthProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        seekBarBorder.animStart(true);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seekBarBorder.animStart(false);
    }

    public void refreshPaletteColors() {
        paletteColors = fitFragment.getPaletteColors();
        paletteColorAdapter.setColors(paletteColors);
    }

    /**
     * The one place that brings every selector back in line with FitView, and every selection path
     * ends here. It also clears LastDownloadRecord, which onUnzipped checks before it applies a
     * freshly downloaded frame.
     */
    public void refreshSelected() {
        refreshColorNull();
        refreshColorPicker();
        colorAdapter.refreshCheckStates();
        paletteColorAdapter.refreshCheckStates();
        styleAdapter.refreshAll();
        setSeekBarShow(true);
        LastDownloadRecord.getInstance().clear();
    }

    /**
     * Called with the color chosen through FitFragment's picker. Unlike the adapter callbacks, it
     * does not call onColorPickerEnd.
     */
    public void setPickerColor(int color) {
        if (fitView.getBorderType() == 2) {
            fitView.setOriginalBitmap(mActivity.getCurrentBitmap(), true);
        }
        this.fitView.setBorderType(1);
        this.fitView.setBorderColor(color);
        fitView.setPickerBorderColor(true);
        fitView.setPaletteBorderColor(false);

        currentBorderEntity=null;
        refreshSelected();
    }

    public void bringToFront(FrameLayout frameLayout) {
        frameLayout.bringChildToFront(mLayoutBorder);
        setSeekBarShow(true);
    }

    public void setSeekBarShow(boolean support) {
        // The bar shows only for a type 1 border with a non-zero color. Type 0 stores color 0, and
        // type 2 fails the type test, so both hide it.
        if (support && fitView.getBorderType() == 1 && fitView.getBorderColor()!=0) {
            seekBarBorder.setVisibility(View.VISIBLE);
        } else {
            seekBarBorder.setVisibility(View.GONE);
        }
    }

    /**
     * Lists the frame entries. Full binds load thumbnails, while refreshAll only updates download
     * and check state.
     */
    private class StyleAdapter extends RecyclerView.Adapter<StyleHolder> {
        @Override
        public StyleHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StyleHolder(LayoutInflater.from(mActivity).inflate(PrimaryResourceIds.borderStyleItemLayout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull StyleHolder holder, int position, @NonNull List<Object> payloads) {
            // A non-empty payload, such as the "check" sent by refreshAll, updates only the
            // download and selection state without reloading the thumbnail. An empty payload goes
            // through the normal full bind.
            if(payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState(position);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull StyleHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public int getItemCount() {
            return borderEntityList.size();
        }

        private void refreshAll() {
            // Sends a payload to every item, so selection changes skip the image reload.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

    }

    /**
     * One frame item. It shows a thumbnail, a download indicator and a check mark, and also acts
     * as the download listener for its entity.
     */
    private class StyleHolder extends RecyclerView.ViewHolder implements View.OnClickListener, DownloadListener {
        private ImageView frameThumb;
        private ImageView ivSelect;
        private DownloadProgressView downloadProgressView;
        private BorderEntity borderEntity;

        public StyleHolder(@NonNull View itemView) {
            super(itemView);
            frameThumb = itemView.findViewById(ResourceIds.frameThumb);
            ivSelect = itemView.findViewById(ResourceIds.ivSelect);
            downloadProgressView = itemView.findViewById(ResourceIds.downloadProgressView);
            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // Holders are recycled, so borderEntity is replaced on every bind. The download
            // callbacks compare against it to drop events meant for a previously bound item.
            borderEntity=borderEntityList.get(position);

            frameThumb.setBackground(null);
            frameThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            frameThumb.setColorFilter(null);
            ImageLoader.loadImage(mActivity, borderEntity.getThumbPath(), frameThumb);
            ivSelect.setBackgroundResource(DrawableValueIds.selectBgDrawable);
            ivSelect.setImageResource(DrawableValueIds.selectImageDrawable);

            refreshCheckState(position);
        }

        /**
         * Any frame tap ends color picking first. DownloadUtils state 1 or 2 makes the tap do
         * nothing, and state 0 starts a download when the network is up. Any other state applies
         * the frame only if its archive is unzipped.
         */
        @Override
        public void onClick(View v) {
            fitFragment.onColorPickerEnd();

            int state= DownloadUtils.hashWithFixedPath(borderEntity.getDownloadUrl(), borderEntity.getSavePath());
            if(state==2 || state==1) {
                return;
            }
            if(state==0) {
                if(!NetworkUtils.isConnected(mActivity)) {
                    AppStateNotifier.showToast(mActivity, ResourceIds2.networkUnavailable, 500);
                    return;
                }
                downloadProgressView.setState(1);
                // This holder is the listener, so progress is drawn on whichever entity it is
                // bound to when each event arrives.
                DownloadUtils.checkAppUpdateResumable(borderEntity.getDownloadUrl(), borderEntity.getSavePath(), true, this);
                return;
            }
            if(ResourceUtil.isUnzipped(borderEntity.getSavePath(), borderEntity.getUnzipPath())) {
                // A second tap on the applied frame opens FitFrameEditView in the three-level
                // container rather than rebuilding the composite.
                if(currentBorderEntity==borderEntity) {
                    if(fitFrameEditView==null) {
                        fitFrameEditView=new FitFrameEditView(mActivity, fitView);
                    }
                    fitFrameEditView.attach(fitThreeLevelView);
                    fitFrameEditView.setFrameEntity(borderEntity);
                } else {
                    currentBorderEntity=borderEntity;
                    Bitmap originalBitmap = mActivity.getCurrentBitmap();
                    // The mask and remove images are read from the unzip folder, using the names
                    // the entity gives. They are combined with the activity's current bitmap into
                    // the framed image.
                    Bitmap maskBitmap = BitmapFactory.decodeFile(currentBorderEntity.getUnzipPath()+File.separator+currentBorderEntity.getMaskName());
                    Bitmap removeBitmap = BitmapFactory.decodeFile(currentBorderEntity.getUnzipPath()+File.separator+currentBorderEntity.getRemoveName());
                    Bitmap bitmap = BitmapUtils.createFrameBitmap(originalBitmap, maskBitmap, removeBitmap);

                    fitView.setOriginalBitmap(bitmap, true);
                    fitView.setBorderType(2);
                    refreshSelected();
                }
            }
        }

        @Override
        public void onDownloadStart(String id) {
            if(borderEntity==null || borderEntity.getDownloadUrl()==null || !borderEntity.getDownloadUrl().equals(id)) {
                return;
            }
            downloadProgressView.setState(2);
            downloadProgressView.setProgress(0);
        }

        @Override
        public void onDownloadProgress(String downLoadId, long readBytes, long totalBytes) {
            if(borderEntity==null || borderEntity.getDownloadUrl()==null || !borderEntity.getDownloadUrl().equals(downLoadId)) {
                return;
            }
            downloadProgressView.setState(2);
            // Float division gives the fraction read; for example, 250 of 1000 bytes gives 0.25.
            downloadProgressView.setProgress(readBytes/(float)(totalBytes));
        }

        @Override
        public void onDownloadEnd(String id, int state) {
            if(borderEntity==null || borderEntity.getDownloadUrl()==null || !borderEntity.getDownloadUrl().equals(id)) {
                return;
            }
            // State 2 resets the indicator and shows the update dialog, and state 0 unzips in the
            // background. Any other state only resets the indicator.
            if(state==2) {
                downloadProgressView.setState(0);
                DownloadUtils.showUpdateDialog(mActivity);
                return;
            }
            if(state==0) {
                downloadProgressView.setState(3);
                ResourceUtil.unzipAsync(borderEntity.getSavePath(), borderEntity.getUnzipPath(), new ResourceUtil.FrameDownloadCallback() {
                    @Override
                    public void onUnzipped() {
                        // The frame is applied automatically only if LastDownloadRecord still
                        // reports this id. The work is posted to MainHandler because it changes
                        // views and FitView from inside the unzip callback.
                        if(LastDownloadRecord.getInstance().isRecorded(id)) {
                            MainHandler.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    currentBorderEntity=borderEntity;
                                    Bitmap originalBitmap = mActivity.getCurrentBitmap();
                                    Bitmap maskBitmap = BitmapFactory.decodeFile(currentBorderEntity.getUnzipPath()+File.separator+currentBorderEntity.getMaskName());
                                    Bitmap removeBitmap = BitmapFactory.decodeFile(currentBorderEntity.getUnzipPath()+File.separator+currentBorderEntity.getRemoveName());
                                    Bitmap bitmap = BitmapUtils.createFrameBitmap(originalBitmap, maskBitmap, removeBitmap);

                                    fitView.setOriginalBitmap(bitmap, true);
                                    fitView.setBorderType(2);
                                    refreshSelected();
                                }
                            });
                        }
                    }
                });
                return;
            }
            downloadProgressView.setState(0);
        }

        public void refreshCheckState(int position) {
            // The state is read again from DownloadUtils on every bind and refresh, so the
            // indicator follows downloads that ended while the item was off screen.
            int state=DownloadUtils.hashWithFixedPath(borderEntity.getDownloadUrl(), borderEntity.getSavePath());
            downloadProgressView.setState(state);
            DownloadUtils.downloadFile(borderEntity.getDownloadUrl(), this);
            // The progress indicator is hidden only in state 3 and shown in every other state.
            if(state==3) {
                downloadProgressView.setVisibility(View.GONE);
                // Downloaded, but the unpacked folder is missing
                if(!FileUtils.exists(borderEntity.getUnzipPath())) {
                    ResourceUtil.unzip(borderEntity.getSavePath(), borderEntity.getUnzipPath());
                }
            } else {
                downloadProgressView.setVisibility(View.VISIBLE);
            }
            // The check mark compares by reference with currentBorderEntity, so it follows the
            // exact entity taken from borderEntityList.
            if(currentBorderEntity==borderEntity) {
                ivSelect.setVisibility(View.VISIBLE);
            } else {
                ivSelect.setVisibility(View.GONE);
            }
        }
    }
}
