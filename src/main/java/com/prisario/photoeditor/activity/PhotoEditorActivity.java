/*
 * Hosts the photo editing screen: it decodes one image, shows it in a frame view sized to the
 * image's aspect ratio, and layers movable image and text stickers over it. Tools open either as
 * fragments in a shared container or as sticker menus that slide in, and sticker and frame changes
 * are pushed onto the shared CropManager stack so the undo and redo buttons can replay them along
 * with crop entries. Decoding and file writing run on BackgroundExecutor and return to the main
 * thread through runOnUiThread or a view post, while mCurrentBitmap and mCurrentPath hold the
 * image that every tool reads. Saving either renders the sticker view into a bitmap for export and
 * then opens the share screen, or writes a draft folder holding the image, a thumbnail and a JSON
 * config. Leaving the screen can first save a draft.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import photo.selfie.camera.makeup.beauty.R;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.BlurFragment;
import com.prisario.photoeditor.fragment.CropFragment;
import com.prisario.photoeditor.fragment.CutoutFragment;
import com.prisario.photoeditor.fragment.DecorateFragment;
import com.prisario.photoeditor.fragment.DrawFragment;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.fragment.FrameFragment;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.fragment.HDRFragment;
import com.prisario.photoeditor.fragment.MirrorFragment;
import com.prisario.photoeditor.fragment.MosaicFragment;
import com.prisario.photoeditor.fragment.OverlayFragment;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.ISaveDelegate;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.EditorParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.DocumentsUtils;
import com.prisario.photoeditor.manager.save.ImageSaveTask;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.popup.BlurPopup;
import com.prisario.photoeditor.ui.sticker.StickerFunctionView;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.EditFrameLayout;
import com.prisario.photoeditor.view.editor.GestureViewBinder;
import com.prisario.photoeditor.view.editor.frame.FrameView;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.StickerHelper;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.AppContext;
import com.lb.library.AppStateNotifier;
import com.lb.library.ClickUtil;
import com.lb.library.FileCleaner;
import com.lb.library.KeyboardUtils;
import com.lb.library.DisplayUtils;
import com.lb.library.StreamUtils;
import com.lb.library.VersionUtils;
import com.lfj.common.SoftKeyBoardListener;
import com.lfj.common.view.CustomHorizontalScrollView;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.common.view.navigation.OnNavigationClickListener;
import com.lfj.crop.CropConfig;

import downloader.DownloadListener;
import downloader.DownloadManager;

import filter.AutoFixParams;
import filter.AutoFixProcessor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

import operation.CropManager;
import operation.CropParams;
import operation.EditOperation;
import operation.FrameChangeOperation;
import operation.StickerAddOperation;
import operation.StickerMoveOperation;
import operation.StickerRemoveOperation;
import operation.StickerTextEditOperation;

import photo.editor.support.EditorSettings;
import photo.editor.support.FileUris;
import photo.editor.support.ImageLoader;
import photo.editor.support.PhotoIntents;
import photo.editor.support.StoragePaths;
import photo.editor.support.UiUtils;

import util.BitmapUtils;
import tools.DateFormats;
import com.lb.library.FileUtils;
import util.JsonUtils;
import com.lb.library.StorageUtil;
import utils.TabLayoutUtils;

import app.media.UriUtils;

import draft.DraftConfig;
import draft.DraftManager;
import draft.ImageStickerConfig;
import draft.TextStickerConfig;

import event.FontChangedEvent;
import event.StickerPathEvent;
import event.StickerRefreshEvent;
import event.StickerUpdateEvent;

import bus.EventBus;
import executor.BackgroundExecutor;
import bus.Subscribe;
import app.database.FontDao;
import sticker.Sticker;
import callback.DraftSaveCallback;

/**
 * The activity itself is the listener for clicks, the compare button's touches, navigation taps,
 * undo stack changes, color picking and downloads, so each of these arrives in one of the
 * callbacks below.
 */
public class PhotoEditorActivity extends BaseEditorActivity implements View.OnClickListener, View.OnTouchListener, OnNavigationClickListener,
        CropManager.OnStackChangedListener, ColorPickerView.OnColorPickerChangeListener, DownloadListener {

    private View mAutoFixBtn, mUndoBtn, mRedoBtn, mToolbarBtns;
    private NavigationLayout navigationLayout;
    private GestureViewBinder gestureViewBinder;
    private View mEditTextLayout;
    private AppCompatEditText mEditText;
    private ImageView mEditOkBtn;
    private EditFrameLayout mEditFrameLayout;
    private FrameView mImageCurrent;
    private FrameLayout stickerRootView;
    private StickerView mStickerView;
    private StickerFunctionView stickerFunctionView;
    private StickerMenuView stickerMenuView;
    private StickerTextMenuView stickerTextMenuView;
    private CustomHorizontalScrollView navigationBar;
    private BlurPopup blurPopup;
    /**
     * Holds a single gesture at a time: onStickerMoveStart creates it with the sticker's starting
     * matrix, and onStickerMoveEnd or onStickerScaleEnd fills in the final matrix and pushes it
     * for undo.
     */
    private StickerMoveOperation stickerDragOperation;
    private ColorPickerView colorPickerView;
    private FrameLayout toolbar;
    private EditorParams editorParams;
    /**
     * Set in bindView when the editor opens a draft, or by the first saveToDraft call; while it is
     * non-null, pressing back saves the draft without asking.
     */
    private DraftEntity draftEntity;
    private View adBannerView;
    /**
     * Stays hidden except while the compare button is held down, when it replaces the sticker
     * view.
     */
    ImageView mImageSource;

    /**
     * The path the editor was opened with. It is not reassigned in this class and supplies the
     * export file extension and one of the sources getCropBitmap can decode from.
     */
    String mOriginalPath;
    int mResourceType;
    /**
     * Key into cropOriginalPathSet and cropConfigSet, so the crop tool can find the source and
     * settings that belong to the image now shown.
     */
    String mCurrentPath;
    Bitmap mCurrentBitmap;
    /**
     * Maps an image path to the path a new crop should start from; getCropBitmap compares the
     * value with mCurrentPath and mOriginalPath to choose how to decode.
     */
    Map<String, String> cropOriginalPathSet = new HashMap<>();
    /**
     * Crop settings keyed by image path; the entry for mCurrentPath is handed to CropFragment, and
     * a missing key passes null.
     */
    Map<String, CropConfig> cropConfigSet = new HashMap<>();
    String openFunctionName;
    String mUseGroupName;

    /**
     * Builds a unique name from the current time in milliseconds and creates the cache directory
     * if needed; the file is only named here, not created, and onDestroy deletes the whole
     * directory.
     */
    final File getOutputFile() {
        String fileName = "cache" + System.currentTimeMillis() + ".tmp";
        if (!StoragePaths.getCacheDirectory().exists()) {
            StoragePaths.getCacheDirectory().mkdirs();
        }
        return new File(StoragePaths.getCacheDirectory(), fileName);
    }

    /**
     * Finds and wires the views, registers this activity with CropManager and DownloadManager, and
     * starts the first image load; bindView calls it only after editorParams and mCurrentPath are
     * set.
     */
    private void initView() {
        toolbar = findViewById(R.id.editor_toolbar);
        adBannerView = findViewById(R.id.ad_banner);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.photoeditor_iv_ok).setOnClickListener(this);
        // Mode 0 shows the save button and mode 1 shows the confirm icon; both run
        // saveCurrentBitmap in onClick.
        findViewById(R.id.btn_save).setVisibility(editorParams.getMode() == 0 ? View.VISIBLE : View.GONE);
        findViewById(R.id.photoeditor_iv_ok).setVisibility(editorParams.getMode() == 1 ? View.VISIBLE : View.GONE);
        mToolbarBtns = findViewById(R.id.toolbar_btns);
        navigationBar = findViewById(R.id.navigation_layout_scrollview);
        navigationLayout = findViewById(R.id.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        UiUtils.setupColoredNavigationItems(this, navigationLayout, ActivityNavigator.getConfig().getMenuConfig().getMenuItems());
        // The listener removes itself on its first layout pass, so the scroll to the end and the
        // timed scroll back to the start happen only once, after the bar has a measured width.
        navigationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                navigationBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                navigationBar.scrollToEnd();
                navigationBar.scrollToStart(1000);
            }
        });
        // Both history buttons start disabled at 0.4 alpha, the same look onStackChanged applies
        // whenever a count is zero.
        mUndoBtn = findViewById(R.id.photoeditor_crop_undo);
        mUndoBtn.setOnClickListener(this);
        mUndoBtn.setEnabled(false);
        mUndoBtn.setAlpha(0.4f);
        mRedoBtn = findViewById(R.id.photoeditor_crop_redo);
        mRedoBtn.setOnClickListener(this);
        mRedoBtn.setEnabled(false);
        mRedoBtn.setAlpha(0.4f);
        // Registers for onStackChanged; CropManager is a shared instance, and onDestroy clears its
        // stack.
        CropManager.getInstance().addListener(this);
        mEditFrameLayout = findViewById(R.id.layout_photo_edit);
        // When the edit area is resized, the sticker root is fitted to the image again.
        mEditFrameLayout.setOnViewSizeChangeListener((width, height) -> resetLayoutSize());
        stickerRootView = findViewById(R.id.sticker_root);
        gestureViewBinder = GestureViewBinder.bind(mEditFrameLayout, stickerRootView, true, true, false);
        mStickerView = findViewById(R.id.sticker_view);
        // Turns sticker gestures into entries on the undo stack and switches the text menu on or
        // off to match the sticker being touched.
        mStickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                // Fires for text stickers made in the keyboard flow as well, so a new text sticker
                // always brings up its menu before the add is recorded.
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                }
                CropManager.getInstance().push(new StickerAddOperation(sticker));
            }

            @Override
            public void onStickerRemoved(Sticker sticker) {
                showTextStickerFunctionView(false);
                CropManager.getInstance().push(new StickerRemoveOperation(sticker));
            }

            @Override
            public void onStickerDoubleTap(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                    showEditLayout();
                }
            }

            @Override
            public void onStickerMoveEnd(Sticker sticker) {
                // Depends on onStickerMoveStart having created stickerDragOperation for the same
                // gesture; the finished operation goes onto the undo stack.
                stickerDragOperation.setAfterMatrix(sticker.getMatrix());
                CropManager.getInstance().push(stickerDragOperation);
            }

            @Override
            public void onStickerMoveStart(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                } else {
                    showTextStickerFunctionView(false);
                }
                // A new operation is made for each gesture, so the before matrix is the sticker's
                // pose at the moment this gesture began.
                stickerDragOperation = new StickerMoveOperation(sticker);
                stickerDragOperation.setBeforeMatrix(sticker.getMatrix());
            }

            @Override
            public void onStickerScaleEnd(Sticker sticker) {
                // Scaling ends the same way as moving, so one gesture yields one undo entry
                // carrying the before and after matrices.
                stickerDragOperation.setAfterMatrix(sticker.getMatrix());
                CropManager.getInstance().push(stickerDragOperation);
            }

            @Override
            public void onBlankTouch(MotionEvent event) {
                // A touch on empty space closes both sticker menus; each hide call only acts if
                // its menu is the active one.
                showStickerFunctionView(false);
                showTextStickerFunctionView(false);
            }
        });
        mImageCurrent = findViewById(R.id.photoeditor_crop_image);
        colorPickerView = findViewById(R.id.sticker_color_picker);
        colorPickerView.setOnColorPickerChangeListener(this);
        mImageSource = findViewById(R.id.photoeditor_iv_src);
        mEditTextLayout = findViewById(R.id.sticker_edit_layout);
        // Consuming every touch keeps taps on the text editing panel from reaching the stickers
        // and image underneath.
        mEditTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mEditOkBtn = findViewById(R.id.sticker_edit_ok);
        findViewById(R.id.sticker_edit_cancel).setOnClickListener(this);
        findViewById(R.id.sticker_edit_ok).setOnClickListener(this);
        mEditText = findViewById(R.id.sticker_edit_text);
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The confirm button is shown only while the field holds text; with an empty field
                // only cancel is offered, and hiding the keyboard then applies nothing.
                if (s.length() == 0) {
                    mEditOkBtn.setVisibility(View.GONE);
                } else {
                    mEditOkBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The first load passes true for isInitLoad; processing(true) is called before the decode
        // is handed to the background thread.
        loadBitmap(mCurrentPath, true);
        mAutoFixBtn = findViewById(R.id.btn_auto_fix);
        mAutoFixBtn.setOnClickListener(this);
        findViewById(R.id.btn_compare).setOnTouchListener(this);
        // Paired with removeListener in onDestroy so finished sticker and font downloads can
        // refresh the menus.
        DownloadManager.addListener(this);
    }

    // 加载剪裁后
    final Bitmap loadCacheBitmap(String path) {
        // Blocks the calling thread until Glide has decoded the file; any failure is swallowed and
        // null is returned.
        try {
            return Glide.with(this).asBitmap().load(path).submit().get();
        } catch (Exception ignored) {
        }
        return null;
    }

    // 加载原图
    final Bitmap loadOriginalBitmap(String path) {
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight, without
        // allocating pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int width;
        int height;

        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // A 90 or 270 degree EXIF rotation means the displayed image is the stored one turned
            // sideways, so width and height are swapped; if EXIF cannot be read, the stored sizes
            // are used.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                    orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                width = options.outHeight;
                height = options.outWidth;
            } else {
                width = options.outWidth;
                height = options.outHeight;
            }
        } catch (IOException e) {
            e.printStackTrace();
            width = options.outWidth;
            height = options.outHeight;
        }
        // The width cap is the smaller of the export size and the screen width, and the height is
        // left at 1 so width sets the scale. For example, with a 4096 limit, a 1080 wide screen
        // and a 3000x4000 image, the width exceeds 1080, so the width becomes 3000; since the
        // limit is 4096 and the image is taller than wide, the height becomes 4000 and the width
        // becomes 1. An 800 wide image on the same screen keeps the cap at 1080.
        int largeSize = EditorSettings.getInstance().getLargeExportSize();
        int targetWidth = Math.min(largeSize, DisplayUtils.getScreenWidth(this));
        int targetHeight = 1;
        if (width > targetWidth) {
            targetWidth = Math.min(width, largeSize);
            if (largeSize == 4096 && height > width) {
                targetHeight = Math.min(height, largeSize);
                targetWidth = 1;
            }
        }
        // Disk and memory caching are both skipped, so each call decodes the file again at
        // ARGB_8888, and any failure returns null.
        try {
            return Glide.with(this)
                    .asBitmap()
                    .load(path)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .format(DecodeFormat.PREFER_ARGB_8888).override(targetWidth, targetHeight)
                    .submit()
                    .get();
        } catch (Exception ignored) {
        }
        return null;

    }

    /**
     * Passes the parameters under EditorParams.TAG, which bindView reads back, and turns off the
     * window transition.
     */
    public static void openActivity(Activity context, int requestCode, EditorParams editorParams) {
        Intent intent = new Intent(context, PhotoEditorActivity.class);
        intent.putExtra(EditorParams.TAG, editorParams);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(0, 0);
    }

    /**
     * Drives the text editing panel from keyboard visibility: showing the keyboard opens the
     * panel, and hiding it commits the typed text.
     */
    final void setSoftKeyBoardListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardListener() {
            @Override
            public void keyBoardHide(int height) {
                // Runs only while this window has focus and no tool fragment is open, so keyboards
                // raised inside fragments do not touch the sticker text panel.
                if (hasWindowFocus() && getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
                    mStickerView.setHideCurrentTextSticker(false);
                    mEditTextLayout.setVisibility(View.GONE);
                    toolbar.setVisibility(View.VISIBLE);
                    // An empty field commits nothing. Text goes into the current sticker if it is
                    // a text sticker, and otherwise becomes a new sticker.
                    if (!TextUtils.isEmpty(mEditText.getText())) {
                        Sticker sticker = mStickerView.getCurrentSticker();
                        if (sticker instanceof TextSticker) {
                            String text = mEditText.getText().toString();
                            TextSticker textSticker = (TextSticker) sticker;
                            // Unchanged text records nothing, so cancelling, which resets the
                            // field to the sticker's own text, adds no undo entry.
                            if (!text.equals(textSticker.getText())) {
                                // The before state is captured ahead of setText and the after
                                // state after refresh, so undo and redo can restore either version
                                // of the sticker.
                                StickerTextEditOperation stickerEditOperation = new StickerTextEditOperation(textSticker);
                                stickerEditOperation.captureBeforeState();
                                textSticker.setText(mEditText.getText().toString()).refresh();
                                mStickerView.invalidate();
                                stickerEditOperation.captureAfterState();
                                CropManager.getInstance().push(stickerEditOperation);
                            }
                        } else {
                            // Adding the sticker triggers onStickerAdded, which records the
                            // StickerAddOperation and opens the text menu.
                            mStickerView.addSticker(createTextStickerWithColor(mEditText.getText().toString()));
                            stickerTextMenuView.showFontPager();
                        }
                    }
                }
            }

            @Override
            public void keyBoardShow(int height) {
                // Hides the selected text sticker while it is being retyped, and pads the panel by
                // the keyboard height so it sits above the keyboard.
                if (hasWindowFocus() && getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
                    mStickerView.setHideCurrentTextSticker(true);
                    mEditTextLayout.setPadding(0, 0, 0, height);
                    mEditTextLayout.setVisibility(View.VISIBLE);
                    toolbar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_editor;
    }

    @Override
    protected void bindView(View savedInstanceState, Bundle savedInstance) {
        // Without parameters the activity finishes at once and initView never runs.
        editorParams = getIntent().getParcelableExtra(EditorParams.TAG);
        if (editorParams == null) {
            finish();
            return;
        }
        // The source is chosen in this order: URI path, then source path, then the draft folder's
        // image file; after a draft, both paths point at that saved image.
        if (editorParams.getUri() != null) {
            mOriginalPath = editorParams.getUri().getPath();
            mCurrentPath = editorParams.getUri().getPath();
        } else if (editorParams.getSourcePath() != null) {
            mOriginalPath = editorParams.getSourcePath();
            mCurrentPath = editorParams.getSourcePath();
        } else if (editorParams.getDraft() != null) {
            draftEntity = editorParams.getDraft();
            mOriginalPath = draftEntity.getDirectory() + File.separator + "image";
            mCurrentPath = draftEntity.getDirectory() + File.separator + "image";
        }
        mResourceType = editorParams.getIndex();
        mUseGroupName = editorParams.getFileName();
        openFunctionName = editorParams.getOutputPath();
        initView();
    }


    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    /**
     * Builds a text sticker with the first font returned by FontDao and refreshes it before
     * returning, which needs that font list to be non-empty.
     */
    public TextSticker createTextStickerWithColor(String text) {
        TextSticker textSticker = new TextSticker(this, 0);
        textSticker.setText(text);
        textSticker.setFont(FontDao.getInstance().getAllFonts().get(0));
        textSticker.refresh();
        return textSticker;
    }

    @Override
    public void onClick(View v) {
        // Clicks pass through ClickUtil throttling before any action.
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_back) {
            // Back here takes the same route as the system back key, including fragment and draft
            // handling.
            onBackPressed();
        } else if (id == R.id.btn_save || id == R.id.photoeditor_iv_ok) {
            //关闭辅助工具栏
            if (stickerFunctionView != null && stickerFunctionView.isShow()) {
                stickerFunctionView.hide(false);
            }
            // Before Android R, a save location that needs document access first requests it;
            // onActivityResult resumes the save once a URI comes back.
            if (!VersionUtils.isAtLeast(Build.VERSION_CODES.R) && DocumentsUtils.isPermissionRequired(this, editorParams.getLabel())) {
                DocumentsUtils.requestPermission(this);
            } else {
                saveCurrentBitmap();
            }
        } else if (id == R.id.btn_auto_fix) {
            // Runs the auto fix on the main thread over the current bitmap and records the result
            // in history; the button stays disabled until an undo of the matching crop entry
            // enables it again.
            AutoFixParams autoFixParams = new AutoFixParams();
            AutoFixProcessor processor = new AutoFixProcessor(this);
            processor.setSource(mCurrentBitmap);
            processor.setParams(autoFixParams);
            onBitmapChanged(processor.process(), true, false, null);
            v.setEnabled(false);
            v.setAlpha(0.4f);
        } else if (id == -1) {
            onBackPressed();
        } else if (id == R.id.sticker_edit_cancel) {
            // Puts the sticker's own text back in the field before the keyboard is hidden, so the
            // keyboard hide callback sees no change; for other stickers the field is cleared, so
            // nothing is added.
            Sticker sticker = mStickerView.getCurrentSticker();
            if (sticker instanceof TextSticker) {
                String text = ((TextSticker) sticker).getText();
                if (!TextUtils.isEmpty(text)) {
                    mEditText.setText(text);
                    mEditText.setSelection(text.length());
                }
            } else {
                mEditText.setText("");
            }
            KeyboardUtils.hide(mEditText, this);
        } else if (id == R.id.sticker_edit_ok) {
            KeyboardUtils.hide(mEditText, this);
        } else if (id == R.id.photoeditor_crop_undo) {
            // Undo applies the before side of each operation: adds and removes are reversed
            // through restore codes that mirror the redo branch (1 then 0 here, 0 then 1 there),
            // moves get the before matrix, and text edits get the before state.
            EditOperation operation = CropManager.getInstance().undo();
            if (operation instanceof StickerAddOperation) {
                mStickerView.restore(((StickerAddOperation) operation).getSticker(), 1, null);
            } else if (operation instanceof StickerRemoveOperation) {
                mStickerView.restore(((StickerRemoveOperation) operation).getSticker(), 0, null);
            } else if (operation instanceof StickerMoveOperation) {
                mStickerView.restore(((StickerMoveOperation) operation).getSticker(), 2, ((StickerMoveOperation) operation).getBeforeMatrix());
            } else if (operation instanceof StickerTextEditOperation) {
                StickerTextEditOperation stickerEditOperation = (StickerTextEditOperation) operation;
                stickerEditOperation.getSticker().restoreFromConfig(stickerEditOperation.getBeforeState());
                mStickerView.invalidate();
            } else if (operation instanceof CropParams) {
                CropParams cropParams = (CropParams) operation;
                loadBitmap(cropParams.getBeforePath(), false);
                if (cropParams.getAfterPath().hashCode() == CropManager.getInstance().getCurrentHash()) {
                    mAutoFixBtn.setAlpha(1.0f);
                    mAutoFixBtn.setEnabled(true);
                }
            } else if (operation instanceof FrameChangeOperation) {
                mImageCurrent.setFrame(((FrameChangeOperation) operation).getBeforeFrame());
            }
        } else if (id == R.id.photoeditor_crop_redo) {
            // Redo applies the after side of the operation that undo reversed, using the opposite
            // restore code for adds and removes.
            EditOperation operation = CropManager.getInstance().redo();
            if (operation instanceof StickerAddOperation) {
                mStickerView.restore(((StickerAddOperation) operation).getSticker(), 0, null);
            } else if (operation instanceof StickerRemoveOperation) {
                mStickerView.restore(((StickerRemoveOperation) operation).getSticker(), 1, null);
            } else if (operation instanceof StickerMoveOperation) {
                mStickerView.restore(((StickerMoveOperation) operation).getSticker(), 2, ((StickerMoveOperation) operation).getAfterMatrix());
            } else if (operation instanceof StickerTextEditOperation) {
                StickerTextEditOperation stickerEditOperation = (StickerTextEditOperation) operation;
                stickerEditOperation.getSticker().restoreFromConfig(stickerEditOperation.getAfterState());
                mStickerView.invalidate();
            } else if (operation instanceof CropParams) {
                // Reloads the cropped image, and auto fix is disabled again under the same hash
                // check that undo used.
                CropParams cropParams = (CropParams) operation;
                loadBitmap(cropParams.getAfterPath(), false);
                if (cropParams.getAfterPath().hashCode() == CropManager.getInstance().getCurrentHash()) {
                    mAutoFixBtn.setAlpha(0.4f);
                    mAutoFixBtn.setEnabled(false);
                }
            } else if (operation instanceof FrameChangeOperation) {
                mImageCurrent.setFrame(((FrameChangeOperation) operation).getAfterFrame());
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        // While the compare button is held, the stickers and edited image are hidden and the
        // source image is shown; release, cancel or outside restores them.
        if (id == R.id.btn_compare) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStickerView.setVisibility(View.INVISIBLE);
                    mImageSource.setVisibility(View.VISIBLE);
                    v.setPressed(true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    mStickerView.setVisibility(View.VISIBLE);
                    mImageSource.setVisibility(View.GONE);
                    v.setPressed(false);
                    break;
            }
            // Returning true keeps the touch stream, so the up or cancel event that restores the
            // views reaches this handler.
            return true;
        }
        return false;
    }

    public void saveCurrentBitmap() {
        // Saving stops with a warning when StorageUtil reports 50000000 or less.
        if (StorageUtil.getAvailableSize() <= 50000000) {
            AppStateNotifier.showLowStorageWarning(this, R.string.storage_not_enough);
            return;
        }
        // Clearing the handled sticker before rendering keeps its selection handles out of the
        // exported image.
        mStickerView.setHandlingSticker(null);
        BitmapProvider bitmapProvider = new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                // Renders at the bitmap's width. For example, a 3000 wide bitmap shown in a
                // 1000x1333 view gives a scale of 3 and an output of 3000x3999, and the view is
                // drawn scaled by 3.
                int bitmapWidth = mCurrentBitmap.getWidth();
                float scale = bitmapWidth / (float) mStickerView.getWidth();
                int bitmapHeight = (int) (mStickerView.getHeight() * scale);
                Bitmap bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // A white background is painted unless the source extension matches the third
                // entry of UriUtils.IMAGE_EXTENSIONS; saveToDraft writes that format as PNG.
                String type = UriUtils.getSupportedExtension(mOriginalPath);
                if (!type.equals(UriUtils.IMAGE_EXTENSIONS[2])) {
                    canvas.drawColor(Color.WHITE);
                }
                canvas.scale(scale, scale);
                mStickerView.draw(canvas);
                return bitmap;
            }
        };

        // 是否有保存代理
        ISaveDelegate delegate = editorParams.getSaveDelegate();
        // A save delegate takes the bitmap provider; otherwise an ImageSaveTask is started under
        // the label and the source extension, reporting to the listener from the parameters.
        if (delegate != null) {
            delegate.save(this, bitmapProvider);
        } else {
            SaveTask task = new ImageSaveTask(bitmapProvider, editorParams.getLabel(), UriUtils.getSupportedExtension(mOriginalPath));
            task.setSaveListener(editorParams.getSaveListener());
            SaveTaskManager.getInstance().start(task);
        }

        // 是否有分享代理
        IGoShareDelegate shareDelegate = editorParams.getShareDelegate();
        // The share screen opens either at once or once the share delegate runs the runnable it
        // was given.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(PhotoEditorActivity.this, new ShareParams().setHomeDelegate(editorParams.getHomeDelegate()));
            }
        };
        if (shareDelegate != null) {
            shareDelegate.goShare(this, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Records the edit as a draft folder; the callback gets onFailure only on low storage, before
     * any work starts, and onSuccess on the main thread once every file is written.
     */
    public void saveToDraft(DraftSaveCallback callback) {
        mStickerView.setHandlingSticker(null);
        if (StorageUtil.getAvailableSize() <= 50000000) {
            callback.onFailure();
            AppStateNotifier.showLowStorageWarning(this, R.string.storage_not_enough);
            return;
        }
        processing(true);
        long createTime = System.currentTimeMillis();
        String imageType = UriUtils.getSupportedExtension(mOriginalPath);
        // A new draft gets a folder under Draft named by the creation time in milliseconds and a
        // title formatted from that time; an existing draft only updates its update time.
        if (draftEntity == null) {
            draftEntity = new DraftEntity();
            String date = DateFormats.getFormatter().format(createTime);
            String directory = StoragePaths.resolvePath("Draft").concat(File.separator).concat(String.valueOf(createTime));
            draftEntity.setSourceType(0);
            draftEntity.setTitle(date);
            draftEntity.setCreateTime(createTime);
            draftEntity.setUpdateTime(createTime);
            draftEntity.setDirectory(directory);
            draftEntity.setFormat(imageType);
        } else {
            draftEntity.setUpdateTime(createTime);
        }
        DraftConfig draftConfig = new DraftConfig();
        // The thumbnail is drawn on the main thread at the bitmap's width, using the same scaling
        // and background rule as saveCurrentBitmap.
        int bitmapWidth = mCurrentBitmap.getWidth();
        float scale = bitmapWidth / (float) mStickerView.getWidth();
        int bitmapHeight = (int) (mStickerView.getHeight() * scale);
        Bitmap thumbnail = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbnail);
        if (!imageType.equals(UriUtils.IMAGE_EXTENSIONS[2])) {
            canvas.drawColor(Color.WHITE);
        }
        canvas.scale(scale, scale);
        mStickerView.draw(canvas);
        // Writes the thumbnail as PNG for the third extension and JPEG otherwise, writes the full
        // image as JPEG, then writes the frame and sticker settings as JSON to the config file.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String thumbPath = draftEntity.getDirectory().concat(File.separator).concat("thumb");
                BitmapUtils.saveBitmap(thumbnail, thumbPath, imageType.equals(UriUtils.IMAGE_EXTENSIONS[2]) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, false);
                String imagePath = draftEntity.getDirectory().concat(File.separator).concat("image");
                BitmapUtils.saveBitmap(mCurrentBitmap, imagePath, Bitmap.CompressFormat.JPEG, false);
                draftConfig.setThumbFile(FileUtils.getOrCreateFile(thumbPath, true));
                draftConfig.setImageFile(FileUtils.getOrCreateFile(imagePath, true));
                if (mImageCurrent.getFrame() != null) {
                    draftConfig.setFrame(mImageCurrent.getFrame());
                }
                List<ImageStickerConfig> imageStickerConfigs = new ArrayList<>();
                List<TextStickerConfig> textStickerConfigs = new ArrayList<>();
                List<Sticker> stickers = mStickerView.getStickers();
                // Each config stores its position in the sticker list, so restoreDraft can
                // interleave image and text stickers back into their original stacking order.
                for (int j = 0; j < stickers.size(); j++) {
                    Sticker sticker = stickers.get(j);
                    if (sticker instanceof DrawableSticker) {
                        ImageStickerConfig config = ((DrawableSticker) sticker).toConfig();
                        config.setIndex(j);
                        imageStickerConfigs.add(config);
                    } else if (sticker instanceof TextSticker) {
                        TextStickerConfig config = ((TextSticker) sticker).toConfig();
                        config.setIndex(j);
                        textStickerConfigs.add(config);
                    }
                }
                draftConfig.setImageStickers(imageStickerConfigs);
                draftConfig.setTextStickers(textStickerConfigs);
                String configPath = draftEntity.getDirectory().concat(File.separator).concat("config");
                StreamUtils.writeToFile(JsonUtils.toJson(draftConfig), new File(configPath));
                // The draft record is saved and processing ended on the main thread, after every
                // file is written.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DraftManager.saveDraft(draftEntity);
                        processing(false);
                        callback.onSuccess();
                    }
                });
            }
        });
    }

    public void restoreDraft() {
        // Does nothing unless the editor was opened from a draft, in which case bindView has
        // already set draftEntity.
        if (editorParams.getDraft() == null) {
            return;
        }
        DraftConfig draftConfig = null;
        try {
            // A missing config file leaves draftConfig null, and no frame or sticker is restored.
            draftConfig = JsonUtils.fromJson(StreamUtils.readToString(new FileInputStream(draftEntity.getDirectory().concat(File.separator).concat("config"))), DraftConfig.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (draftConfig != null) {
            if (draftConfig.getFrame() != null) {
                mImageCurrent.setFrame(draftConfig.getFrame());
            }
            List<Sticker> stickerViews = new ArrayList<>();
            // The TreeMap orders stickers by their saved index. For example, image stickers at 0
            // and 2 and a text sticker at 1 come out as 0, 1, 2.
            Map<Integer, Sticker> stickerSet = new TreeMap<>(new Comparator<Integer>() {
                @Override
                public int compare(Integer key1, Integer key2) {
                    return key1.compareTo(key2);
                }
            });
            List<ImageStickerConfig> imageConfigs = draftConfig.getImageStickers();
            List<TextStickerConfig> textConfigs = draftConfig.getTextStickers();
            // Decoding the sticker images blocks on Glide, so it runs in the background, and the
            // sorted list is handed to the sticker view on the main thread.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    for (ImageStickerConfig config : imageConfigs) {
                        try {
                            Drawable drawable = Glide.with(PhotoEditorActivity.this).asDrawable().load(config.getPath())
                                    .dontAnimate()
                                    .skipMemoryCache(true)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .submit()
                                    .get();
                            DrawableSticker sticker = new DrawableSticker(drawable, config.getPath());
                            sticker.restoreFromConfig(config);
                            stickerSet.put(config.getIndex(), sticker);
                        } catch (ExecutionException | InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    for (TextStickerConfig config : textConfigs) {
                        TextSticker sticker = new TextSticker(PhotoEditorActivity.this, 0);
                        sticker.restoreFromConfig(config);
                        stickerSet.put(config.getIndex(), sticker);
                    }
                    stickerViews.addAll(stickerSet.values());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mStickerView.addDraftStickers(stickerViews);
                        }
                    });
                }
            });
        }
    }

    /**
     * Fills the field with the selected text sticker's text, or clears it, then focuses it and
     * shows the keyboard; the keyboard listener takes over from there.
     */
    public void showEditLayout() {
        Sticker sticker = mStickerView.getCurrentSticker();
        if (sticker instanceof TextSticker) {
            String text = ((TextSticker) sticker).getText();
            if (!TextUtils.isEmpty(text)) {
                mEditText.setText(text);
                mEditText.setSelection(text.length());
            }
        } else {
            mEditText.setText("");
        }
        mEditText.requestFocus();
        KeyboardUtils.show(mEditText, this);
    }

    public void hideOperationBar() {
        // Hides the toolbar buttons, navigation bar and banner with INVISIBLE, so they keep their
        // space and the layout does not shift while a tool is open.
        mToolbarBtns.setVisibility(View.INVISIBLE);
        navigationBar.setVisibility(View.INVISIBLE);
        adBannerView.setVisibility(View.INVISIBLE);
    }

    public void showOperationBar() {
        mToolbarBtns.setVisibility(View.VISIBLE);
        navigationBar.setVisibility(View.VISIBLE);
        adBannerView.setVisibility(View.VISIBLE);
        // Also deselects the current sticker when the bars come back.
        mStickerView.setHandlingSticker(null);
    }

    public void loadBitmap(String path, boolean isInitLoad) {
        // processing(true) is called on the main thread before the decode is handed to the
        // background thread.
        processing(true);
        BackgroundExecutor.getInstance().execute(new LoadImageRunnable(this, path, isInitLoad));
    }

    public void onBitmapChanged(Bitmap bitmap) {
        // Shorthand for a change that is not added to history and is not a crop.
        onBitmapChanged(bitmap, false, false, null);
    }

    /**
     * A null bitmap finishes the activity. Otherwise the bitmap becomes current and the layout is
     * refitted at once, while SaveBitmapRunnable receives the history, crop path and crop config
     * flags in the background.
     */
    public void onBitmapChanged(Bitmap bitmap, boolean addToHistory, boolean isCropPath, CropConfig cropConfig) {
        if (bitmap == null) {
            finish();
            return;
        }
        mCurrentBitmap = bitmap;
        resetLayoutSize();
        BackgroundExecutor.getInstance().execute(new SaveBitmapRunnable(this, bitmap, addToHistory, isCropPath, cropConfig));
    }

    public void resetLayoutSize() {
        gestureViewBinder.reset();
        // Posted so the measuring runs once the edit frame has a size; without a bitmap it does
        // nothing.
        mStickerView.post(new Runnable() {
            @Override
            public void run() {
                if (mCurrentBitmap == null) {
                    return;
                }
                // Fits the image inside the edit area. For example, a 4000x3000 bitmap has a ratio
                // of 0.75, and a 1080x1500 area has about 1.39; since 0.75 is smaller, the root
                // becomes 1080 wide and 810 high. A taller image fills the height and narrows
                // instead.
                float ratio = mCurrentBitmap.getHeight() / (float) mCurrentBitmap.getWidth();
                int editWidth = mEditFrameLayout.getWidth();
                int editHeight = mEditFrameLayout.getHeight();
                float viewRatio = editHeight / (float) editWidth;
                ViewGroup.LayoutParams params = stickerRootView.getLayoutParams();
                if (ratio >= viewRatio) {
                    params.width = (int) (editHeight / ratio);
                    params.height = editHeight;
                } else {
                    params.width = editWidth;
                    params.height = (int) (editWidth * ratio);
                }
                stickerRootView.setLayoutParams(params);
                mImageCurrent.setImageBitmap(mCurrentBitmap);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == DocumentsUtils.REQUEST_CODE) {
            // The granted tree URI is kept. If access is still missing for the label, the label is
            // cleared with a toast, and the save goes ahead either way.
            if (data != null && data.getData() != null) {
                DocumentsUtils.persistUriPermission(data.getData());
                if (DocumentsUtils.isPermissionRequired(this, editorParams.getLabel())) {
                    AppStateNotifier.showToast(this, R.string.save_path_unavailable);
                    editorParams.setLabel(null);
                }
                saveCurrentBitmap();
            }
        } else if (requestCode == 33 && RESULT_OK == resultCode) {
            // After a successful result the sticker menu reloads and, if the result names a group
            // under key_use_group, shows that group's page.
            if (stickerFunctionView != null) {
                stickerMenuView.refreshData();
                String name = data.getStringExtra("key_use_group");
                if (name != null) {
                    stickerMenuView.setSelectPager(name);
                }
            }
        } else if (requestCode == 38) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshData();
            }
        } else if (requestCode == 35) {
            // Applies the font returned under key_use_font to the text menu, when that menu
            // exists.
            if (stickerTextMenuView != null && data != null) {
                FontEntity fontEntity = data.getParcelableExtra("key_use_font");
                stickerTextMenuView.useFontEntity(fontEntity);
            }
        } else if (requestCode == 81 && RESULT_OK == resultCode) {
            // A photo chosen here is sent to the cutout screen with request code 82, handled
            // below.
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    PhotoIntents.startCutoutActivity(this, photo.getData(), 1, 82);
                }
            }
        } else if (requestCode == 82 && RESULT_OK == resultCode) {
            // The cutout path under CUTOUT_PATH goes through onSelectedSticker like any picked
            // sticker, and only while the sticker count is under the limit; the refresh event is
            // posted either way.
            EventBus.getInstance().post(StickerRefreshEvent.create());
            if (mStickerView.getStickerCount() < StickerView.MAX_STICKER_COUNT) {
                String cutoutPath = data.getStringExtra("CUTOUT_PATH");
                StickerPathEvent event = new StickerPathEvent(cutoutPath);
                onSelectedSticker(event);
                if (stickerMenuView != null) {
                    stickerMenuView.setSelectPager(0);
                }
            }
        } else if (requestCode == 49) {
            // Results from the picker opened by navigation item 11 open the overlay tool, but only
            // once a current bitmap exists.
            if (RESULT_OK == resultCode && data != null && getCurrentBitmap() != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    startFragment(OverlayFragment.create(photo));
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Ignored while a draft save started here is running; isSaving is reset only when that
        // save fails, since on success the activity finishes.
        if (isSaving) {
            return;
        }
        //close sticker function view
        if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
            return;
        }
        // Checks in order: an open sticker menu, then the open tool fragment, which either handles
        // back itself or is removed, and only then leaving the editor.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment != null) {
            if (!fragment.onBack()) {
                removeFragment(fragment);
            }
        } else {
            // When editing a draft, back saves without asking and finishes with a toast once the
            // save succeeds.
            if (draftEntity != null) {
                isSaving = true;
                saveToDraft(new DraftSaveCallback() {
                    @Override
                    public void onFailure() {
                        isSaving = false;
                    }

                    @Override
                    public void onSuccess() {
                        finish();
                        AppStateNotifier.showToast(PhotoEditorActivity.this, R.string.draft_saved);
                    }

                });
            } else if (isChange) {
                // With undoable changes, the exit dialog offers saving a draft or leaving;
                // isChange follows the undo count in onStackChanged.
                showExitDialog(true, new ExitDialogListener() {
                    @Override
                    public void onCancel() {
                        isSaving = true;
                        saveToDraft(new DraftSaveCallback() {
                            @Override
                            public void onFailure() {
                                isSaving = false;
                            }

                            @Override
                            public void onSuccess() {
                                IGoHomeDelegate delegate = editorParams.getHomeDelegate();
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // After saving the draft, every open activity that extends
                                        // BaseActivity is finished, through the home delegate when
                                        // there is one.
                                        for (Activity activity : AppContext.getInstance().getActivities()) {
                                            if (activity instanceof BaseActivity) {
                                                activity.finish();
                                            }
                                        }
                                    }
                                };
                                if (delegate != null) {
                                    delegate.goHome(PhotoEditorActivity.this, runnable);
                                } else {
                                    runnable.run();
                                }
                            }
                        });
                    }

                    @Override
                    public void run() {
                        // Calls the superclass back behavior directly, since calling onBackPressed
                        // here would show the dialog again.
                        PhotoEditorActivity.super.onBackPressed();
                    }
                });
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Picks the image the crop tool starts from: the bitmap in memory when the mapped path is the
     * current path, a full decode of the original when it maps to mOriginalPath, and a Glide load
     * otherwise.
     */
    public Bitmap getCropBitmap() {
        String path = cropOriginalPathSet.get(mCurrentPath);
        if (path.equals(mCurrentPath)) {
            return mCurrentBitmap;
        } else if (path.equals(mOriginalPath)) {
            return loadOriginalBitmap(mOriginalPath);
        } else {
            return loadCacheBitmap(path);
        }
    }

    public Bitmap getCurrentBitmap() {
        return mCurrentBitmap;
    }

    public String getCurrentPath() {
        return mCurrentPath;
    }

    /**
     * Creates the sticker menu on first use, with true as its second show argument only then, and
     * marks it as the active function view; hiding only acts while it is the active one.
     */
    public void showStickerFunctionView(boolean state) {
        if (state) {
            if (stickerMenuView == null) {
                stickerMenuView = new StickerMenuView(this);
                stickerMenuView.show(false, true);
            } else {
                stickerMenuView.show(false, false);
            }
            stickerFunctionView = stickerMenuView;
        } else {
            if (stickerMenuView != null && stickerFunctionView instanceof StickerMenuView) {
                stickerMenuView.hide(true);
            }
        }
    }

    /**
     * Same pattern for the text menu, which is bound to the sticker view; a reused menu also
     * refreshes its data each time it is shown.
     */
    public void showTextStickerFunctionView(boolean state) {
        if (state) {
            if (stickerTextMenuView == null) {
                stickerTextMenuView = new StickerTextMenuView(this, mStickerView);
                stickerTextMenuView.show(true, true);
            } else {
                stickerTextMenuView.show(true, false);
                stickerTextMenuView.refreshData();
            }
            stickerFunctionView = stickerTextMenuView;
        } else {
            if (stickerTextMenuView != null && stickerFunctionView instanceof StickerTextMenuView) {
                stickerTextMenuView.hide(true);
            }
        }
    }

    @Override
    public void onNavigationClick(int position) {
        // The same ClickUtil throttle as onClick keeps rapid taps from opening two tools.
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        // Actions are chosen by the Integer tag on the tapped child, not by its position, so the
        // order of menu items can change without breaking this switch.
        int tag = (int) navigationLayout.getChildAt(position).getTag();
        switch (tag) {
            case 0:
                startFragment(new FrameFragment());
                break;

            case 1:
                startFragment(CropFragment.create(cropConfigSet.get(mCurrentPath)));
                break;

            case 2:
                // The text tool checks the sticker limit first; the sticker itself is created only
                // when the keyboard hides with text in the field.
                if (mStickerView.getStickerCount() >= StickerView.MAX_STICKER_COUNT) {
                    UiUtils.showLimitDialog(this);
                } else {
                    showEditLayout();
                }
                break;

            case 3:
                showStickerFunctionView(true);
                break;

            case 4:
                startFragment(new FitFragment());
                break;
            case 5:
                startFragment(new DrawFragment());
                break;

            case 6:
                startFragment(new MosaicFragment());
                break;

            case 7:

                // The popup is made once and reused; choice 0 opens the blur tool and any other
                // choice opens the HDR tool.
                if (blurPopup == null) {
                    blurPopup = new BlurPopup(this, new BlurPopup.OnBlurTypeListener() {
                        @Override
                        public void onBlurTypeSelected(int id) {
                            if (id == 0) {
                                startFragment(new BlurFragment());
                            } else {
                                startFragment(new HDRFragment());
                            }
                        }
                    });
                }
                if (!blurPopup.isShowing()) {
                    blurPopup.show(navigationLayout.getChildAt(position));
                }
                break;

            case 8:
                startFragment(new CutoutFragment());
                break;

            case 9:
                startFragment(new MirrorFragment());
                break;

            case 10:
                startFragment(DecorateFragment.create(null));
                break;

            case 11:
                // Opens the photo picker with request code 49, whose result opens the overlay tool
                // in onActivityResult.
                PhotoSelectActivity.openActivity(this, 49, new PhotoSelectCallback(), new PhotoSelectParams().setColumns(1).setRows(6));
                break;

            case 12:
                // Launches the app with this package name, or offers to install it.
                UiUtils.launchOrInstallApp(this, "tool.photo.collage.maker.photoeditor");
                break;

            case 13:
                // Hands a content URI for the original file, not the edited image, to an outside
                // editor.
                PhotoIntents.editImage(this, FileUris.getUriForFile(this, mOriginalPath));
                break;

            // Tags 100 to 105 all open the filter fragment, which receives the tag.
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                startFragment(GpuFilterFragment.create(tag));
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    public FrameBean.Frame getCurrentFrame() {
        return mImageCurrent.getFrame();
    }

    /**
     * Updates the views inside runOnUiThread, so the stack can report changes from any thread.
     * Both buttons are hidden only when both counts are zero, and isChange follows the undo count.
     */
    @Override
    public void onStackChanged(final int undoCount, final int redoCount) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isChange = undoCount > 0;
                mUndoBtn.setEnabled(undoCount > 0);
                mUndoBtn.setAlpha(undoCount > 0 ? 1.0f : 0.4f);
                mRedoBtn.setEnabled(redoCount > 0);
                mRedoBtn.setAlpha(redoCount > 0 ? 1.0f : 0.4f);
                if (undoCount > 0 || redoCount > 0) {
                    mUndoBtn.setVisibility(View.VISIBLE);
                    mRedoBtn.setVisibility(View.VISIBLE);
                } else {
                    mUndoBtn.setVisibility(View.INVISIBLE);
                    mRedoBtn.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void onFrameChanged(FrameBean.Frame frame) {
        // Records the old and new frame before applying the new one, so undo and redo can switch
        // between the two.
        FrameChangeOperation frameChangeOperation = new FrameChangeOperation(mImageCurrent.getFrame(), frame);
        CropManager.getInstance().push(frameChangeOperation);
        mImageCurrent.setFrame(frame);
    }

    @Override
    protected void onDestroy() {
        // Empties the shared undo stack and drops the download and keyboard listeners before the
        // activity goes away.
        CropManager.getInstance().clear();
        DownloadManager.removeListener(this);
        DownloadManager.release();
        SoftKeyBoardListener.removeListener(this);
        // Cleanup runs in the background: temp directories, the cache directory used by
        // getOutputFile, and the Segment directory are deleted.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UiUtils.clearTempDirectories();
                FileCleaner.delete(StoragePaths.getCacheDirectory());
                FileCleaner.delete(new File(StoragePaths.resolvePath("Segment")));
                System.gc();
            }
        });
        super.onDestroy();
    }

    @Subscribe
    public void onSelectedSticker(StickerPathEvent event) {
        if (mStickerView.getStickerCount() >= StickerView.MAX_STICKER_COUNT) {
            UiUtils.showLimitDialog(this);
        } else {
            StickerHelper.loadSticker(this, mStickerView, event.getPath());
            StickerHelper.addRecentSticker(event);
            if (stickerMenuView != null) {
                stickerMenuView.refreshRecentSticker();
            }
        }
    }

    @Subscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        if (stickerMenuView != null) {
            stickerMenuView.refreshData();
        }
    }

    @Override
    public void onColorPicker(int color) {
        // A transparent pick is ignored; other colors go to the text menu.
        if (color != Color.TRANSPARENT) {
            stickerTextMenuView.setPickerColor(color);
        }
    }

    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // Hands a snapshot of the sticker view to the picker so colors are sampled from the edited
        // image as shown.
        colorPickerView.setCurrentBitmap(TabLayoutUtils.captureView(mStickerView));
        colorPickerView.reset();
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        // Hides the picker and clears its snapshot reference.
        colorPickerView.setCurrentBitmap(null);
    }

    @Override
    public void onDownloadStart(String path) {
    }

    @Override
    public void onDownloadProgress(String path, long currentSize, long totalSize) {

    }

    @Override
    public void onDownloadEnd(String path, int errorCode) {
        // Only successful downloads (error code 0) are handled. A path the sticker menu recognizes
        // reloads the menu and selects that page.
        if (errorCode == 0) {
            if (stickerMenuView != null && stickerMenuView.isSticker(path)) {
                stickerMenuView.refreshData();
                stickerMenuView.setSelectPager(path);
            } else {
                // Any other path containing font gets its font sort order bumped in the
                // background, and a FontChangedEvent is then posted.
                if (path.contains("font")) {
                    BackgroundExecutor.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            FontDao.getInstance().bumpSortOrder(path);
                            EventBus.getInstance().post(new FontChangedEvent());
                        }
                    });
                }
            }
        }
    }
}
