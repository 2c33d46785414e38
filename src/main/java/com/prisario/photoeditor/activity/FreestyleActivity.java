/*
 * Hosts the freestyle collage editor. It builds a FreeStyleView either from the photos passed in
 * the launching intent or from a saved draft folder, and places that view inside a parent view
 * whose size follows the chosen ratio. Navigation taps open menus that are built only when first
 * needed, and a single MenuManager switches between them. A StickerView over the collage holds
 * image and text stickers, edited through a keyboard-driven text overlay. Exporting renders the
 * parent view to a scaled bitmap; saveToDraft writes the same render plus all editor state to
 * files that restoreDraft reads back.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.adv.BannerAdsContainer;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.SaveAndExitCallback;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.CollageFrameFragment;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.EditorLauncher;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.FreestyleParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.ImageSaveTask;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.freestyle.FreestyleAddMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleBgMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleBorderMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleDrawMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleFilterMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleLayoutMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleRatioMenu;
import com.prisario.photoeditor.ui.freestyle.FreestyleSingleEditMenu;
import com.prisario.photoeditor.ui.sticker.StickerFunctionView;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.freestyle.FreeStyleLayout;
import com.prisario.photoeditor.view.freestyle.FreeStylePhoto;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleFrameView;
import com.prisario.photoeditor.view.freestyle.FreestyleGuideLineView;
import com.prisario.photoeditor.view.freestyle.FreestyleListener;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.prisario.photoeditor.view.freestyle.FreestyleSpaceView;
import com.prisario.photoeditor.view.freestyle.template.Template;
import com.prisario.photoeditor.view.freestyle.template.TemplateHelper;
import com.prisario.photoeditor.view.sticker.DrawableSticker;
import com.prisario.photoeditor.view.sticker.StickerHelper;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.lb.library.AppContext;
import com.lb.library.AppStateNotifier;
import com.lb.library.ClickUtil;
import com.lb.library.DisplayUtils;
import com.lb.library.KeyboardUtils;
import com.lb.library.StreamUtils;
import com.lfj.common.SoftKeyBoardListener;
import com.lfj.common.view.CustomHorizontalScrollView;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.common.view.navigation.NavigationListener;
import com.lfj.crop.CropConfig;
import com.lfj.draw.DrawCacheManager;
import com.lfj.draw.DrawView;

import bus.Subscribe;

import app.database.FontDao;

import draft.Config;
import draft.DraftHelper;
import draft.DraftManager;
import draft.StickerConfig;
import draft.TextStickerConfig;

import sticker.Sticker;

import event.BackgroundUpdateEvent;
import event.FontChangedEvent;
import event.StickerEventFactory;
import event.StickerPathEvent;
import event.StickerUpdateEvent;

import downloader.DownloadListener;
import downloader.DownloadManager;

import bus.EventBus;

import executor.BackgroundExecutor;

import callback.SaveCallback;

import ui.OnViewSizeChangeListener;

import photo.editor.support.AdjustFilterUtil;
import photo.editor.support.EditorSettings;
import photo.editor.support.ImageLoader;
import photo.editor.support.PhotoIntents;
import photo.editor.support.StoragePaths;
import photo.editor.support.UiUtils;

import color.ColorManager;
import color.GradientColorEntity;

import res.Ids;
import res.Layouts;
import res.Strings;

import util.BitmapUtils;
import tools.DateFormats;
import com.lb.library.FileUtils;
import util.JsonUtils;
import com.lb.library.StorageUtil;
import com.lb.library.ViewUtil;

import app.media.AppBusManager;
import app.media.CameraResultListener;
import app.media.UriUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

/**
 * Editor screen that also receives camera, click, touch, navigation, colour-picker, animation and
 * download callbacks directly. Because of this, much of the routing happens in the override
 * methods rather than in separate listener objects.
 */
public class FreestyleActivity extends BaseEditorActivity implements CameraResultListener, View.OnClickListener,
        View.OnTouchListener, NavigationListener, ColorPickerView.ColorPickerChangeListener,
        ValueAnimator.AnimatorUpdateListener, DownloadListener {

    private FrameLayout mBottomBar;
    private CustomHorizontalScrollView navigationBar;
    private NavigationLayout navigationLayout;
    private FreestyleGuideLineView freestyleGuideLineView;
    private ColorPickerView colorPickerView;
    private DrawView drawView;
    private FrameLayout mActionBar;
    private ImageView mEditOkBtn;
    private View mEditTextLayout;
    private AppCompatEditText mEditText;
    private StickerFunctionView stickerFunctionView;
    private StickerMenuView stickerMenuView;
    private StickerTextMenuView stickerTextMenuView;
    /**
     * Last ratio passed to setRatio or restored from a draft. The banner size listener reapplies
     * it, and saveToDraft reads its position, so it must be set before either of them runs.
     */
    private RatioEntity currentRatio;
    /**
     * The collage itself, holding the photo layouts, the template and the border settings; many
     * menus and callbacks act on it directly.
     */
    public FreeStyleView mFreeStyleView;
    /**
     * Measures the free space around the collage; setCollageViewSize compares its height against
     * the collage height to choose a scale.
     */
    public FreestyleSpaceView freestyleSpaceView;
    /**
     * Container that is sized, scaled and drawn when exporting, saving thumbnails and picking
     * colours; it also owns the background.
     */
    public FreestyleParentView freestyleParentView;
    public FreestyleFrameView freestyleFrameView;
    private StickerView mStickerView;
    private BannerAdsContainer adBannerView;
    /**
     * Layout params of the action bar, changed in place by the show and hide animators to slide
     * the bar through its top margin.
     */
    private LinearLayout.LayoutParams mActionBarLayoutParams;
    /**
     * Both animators start with empty 0..0 ranges; real ranges are set just before each start, and
     * both feed onAnimationUpdate.
     */
    private ValueAnimator showAnimator, hideAnimator;
    /**
     * Null for a new collage. It is set from the launch params when editing a draft, or created by
     * the first saveToDraft, and from then on back presses save into it without asking.
     */
    private DraftEntity draftEntity;
    /**
     * Image paths picked for blurred or custom backgrounds, newest first;
     * getBackgroundBlurPictures merges them with the collage photo paths.
     */
    private ArrayList<String> mBackgroundBlurPictures;
    /**
     * Owns which BaseMenu is visible; its listener also drives showing and hiding of the action
     * bar.
     */
    private MenuManager menuManager;
    /**
     * Each of these menus stays null until first used, so every access either checks for null or
     * creates the menu first.
     */
    private FreestyleLayoutMenu freestyleLayoutMenu;
    private FreestyleRatioMenu freestyleRatioMenu;
    private FreestyleBgMenu freestyleBgMenu;
    private FreestyleBorderMenu freestyleBorderMenu;
    private FreestyleSingleEditMenu freestyleSingleEditMenu;
    private FreestyleDrawMenu freestyleDrawMenu;
    private FreestyleFilterMenu freestyleFilterMenu;
    private FreestyleAddMenu freestyleAddMenu;
    private View rootView;
    private List<Photo> photos;
    /**
     * Launch parameters; bindView finishes the activity when they are missing, so the other
     * methods can assume they are present.
     */
    private FreestyleParams freestyleParams;


    /**
     * Starts the editor for a result with the parameters parcelled under FreestyleParams.TAG. The
     * transition is disabled with zero animations.
     */
    public static void openActivity(Activity activity, int requestCode, FreestyleParams freestyleParams) {
        Intent intent = new Intent(activity, FreestyleActivity.class);
        intent.putExtra(FreestyleParams.TAG, freestyleParams);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return Layouts.activity_freestyle;
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    /**
     * Wires every view and listener, then either builds a fresh collage or restores a draft. The
     * menuManager is created before the collage is filled, because the FreeStyleView listener
     * registered here calls it.
     */
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        freestyleParams = getIntent().getParcelableExtra(FreestyleParams.TAG);
        // Without params there are no photos or draft to show, so the screen closes at once.
        if (freestyleParams == null) {
            finish();
            return;
        }
        draftEntity = freestyleParams.getDraft();
        // The root view's touch listener is onTouch, which closes open menus or sticker panels
        // when the user taps outside them.
        rootView.setOnTouchListener(this);
        this.rootView = findViewById(Ids.root_layout);
        mActionBar = findViewById(Ids.action_bar);
        findViewById(Ids.action_back).setOnClickListener(this);
        findViewById(Ids.action_save).setOnClickListener(this);
        findViewById(Ids.shuffle_button).setOnClickListener(this);
        mActionBarLayoutParams = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();
        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);

        adBannerView = findViewById(Ids.banner_view);
        // When the banner changes size, the space left for the collage changes too, so the current
        // ratio is applied again. The post delays this until the space view has been laid out with
        // its new size.
        adBannerView.setOnViewSizeChangeListener(new OnViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int w, int h) {
                freestyleSpaceView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (currentRatio != null) {
                            setRatio(currentRatio);
                        }
                    }
                });
            }
        });

        mBottomBar = findViewById(Ids.bottom_bar);
        navigationBar = findViewById(Ids.navigation_bar);
        navigationLayout = findViewById(Ids.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        UiUtils.setupColoredNavigationItems(this, navigationLayout,
                EditorLauncher.getConfig().getUiConfig().getNavigationConfig());

        freestyleSpaceView = findViewById(Ids.freestyle_space_view);
        freestyleParentView = findViewById(Ids.freestyle_parent_view);
        freestyleSpaceView.bindView(freestyleParentView);
        drawView = findViewById(Ids.draw_view);
        mFreeStyleView = findViewById(Ids.freestyle_view);
        // The FreeStyleView callbacks keep the open menu consistent with the layout selection. A
        // filter, border or single-edit menu is switched again so that it reflects the new state.
        mFreeStyleView.setOperateListener(new FreestyleListener() {
            @Override
            public void onReset() {
                // After a reset, an open filter or border menu is refreshed; a single-edit menu is
                // closed instead.
                if (menuManager.isMenuShown(freestyleFilterMenu)) {
                    menuManager.switchMenu(freestyleFilterMenu);
                } else if (menuManager.isMenuShown(freestyleBorderMenu)) {
                    menuManager.switchMenu(freestyleBorderMenu);
                } else if (menuManager.isMenuShown(freestyleSingleEditMenu)) {
                    hideMenu();
                }
            }

            @Override
            public void onChanged() {
                if (freestyleLayoutMenu != null) {
                    freestyleLayoutMenu.reloadData();
                }
            }

            @Override
            public void onFinished() {
                // When an operation finishes, the single-edit menu closes and an open add menu is
                // switched again. The layout menu reloads in case the photo count or template
                // changed.
                if (menuManager.isMenuShown(freestyleSingleEditMenu)) {
                    hideMenu();
                }
                if (menuManager.isMenuShown(freestyleAddMenu)) {
                    menuManager.switchMenu(freestyleAddMenu);
                }
                if (freestyleLayoutMenu != null) {
                    freestyleLayoutMenu.reloadData();
                }
            }

            @Override
            public void onSelected(FreeStyleLayout layout) {
                if (menuManager.isMenuShown(freestyleFilterMenu)) {
                    menuManager.switchMenu(freestyleFilterMenu);
                } else if (menuManager.isMenuShown(freestyleBorderMenu)) {
                    menuManager.switchMenu(freestyleBorderMenu);
                } else if (menuManager.isMenuShown(freestyleSingleEditMenu)) {
                    menuManager.switchMenu(freestyleSingleEditMenu);
                }
            }

            @Override
            public void onDeselected(FreeStyleLayout layout) {
                // Deselecting a layout opens the single-edit menu unless a filter or border menu
                // is already showing, so that menu is created here if this is its first use.
                if (freestyleSingleEditMenu == null) {
                    freestyleSingleEditMenu = new FreestyleSingleEditMenu(FreestyleActivity.this, mFreeStyleView);
                }
                if (menuManager.isMenuShown(freestyleFilterMenu)) {
                    menuManager.switchMenu(freestyleFilterMenu);
                } else if (menuManager.isMenuShown(freestyleBorderMenu)) {
                    menuManager.switchMenu(freestyleBorderMenu);
                } else {
                    menuManager.switchMenu(freestyleSingleEditMenu);
                }
            }
        });

        freestyleFrameView = findViewById(Ids.freestyle_frame_view);
        freestyleGuideLineView = findViewById(Ids.freestyle_guide_line_view);
        freestyleGuideLineView.bindFreestyleView(mFreeStyleView);
        colorPickerView = findViewById(Ids.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);

        mStickerView = findViewById(Ids.sticker_view);
        // Any text sticker that is added, clicked or double-tapped brings up the text sticker
        // panel; double-tap also opens the keyboard editor. Clicking another kind of sticker hides
        // the text panel, and touching blank space hides both panels.
        mStickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                }
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                    showEditLayout();
                }
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                } else {
                    showTextStickerFunctionView(false);
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                showTextStickerFunctionView(false);
            }

            @Override
            public void onBlankTouched(MotionEvent event) {
                showStickerFunctionView(false);
                showTextStickerFunctionView(false);
            }
        });

        mEditTextLayout = findViewById(Ids.edit_text_layout);
        // Consumes every touch on the text edit overlay so taps do not fall through to the collage
        // or the root listener.
        mEditTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mEditOkBtn = findViewById(Ids.edit_text_ok);
        findViewById(Ids.edit_text_cancel).setOnClickListener(this);
        findViewById(Ids.edit_text_ok).setOnClickListener(this);
        mEditText = findViewById(Ids.edit_text);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The OK button is visible only while the field holds text, so an empty string can
                // never be confirmed through it.
                if (s.length() == 0) {
                    mEditOkBtn.setVisibility(View.GONE);
                } else {
                    mEditOkBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Keyboard visibility drives the text edit overlay. Both handlers ignore events while the
        // window lacks focus or the ratio menu is open, so those keyboard changes do not touch
        // stickers.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                if (FreestyleActivity.this.hasWindowFocus() && !menuManager.isMenuShown(freestyleRatioMenu)) {
                    mStickerView.setHideCurrentTextSticker(false);
                    mEditTextLayout.setVisibility(View.GONE);
                    mActionBar.setVisibility(View.VISIBLE);
                    // On hide, non-empty text either replaces the text of the selected text
                    // sticker, redrawing only when it changed, or becomes a new text sticker.
                    // Empty text leaves everything as it was.
                    if (!TextUtils.isEmpty(mEditText.getText())) {
                        Sticker sticker = mStickerView.getCurrentSticker();
                        if (sticker instanceof TextSticker) {
                            if (!mEditText.getText().toString().equals(((TextSticker) sticker).getText())) {
                                ((TextSticker) sticker).setText(mEditText.getText().toString()).updateLayout();
                                mStickerView.invalidate();
                            }
                        } else {
                            mStickerView.addSticker(createTextStickerWithColor(mEditText.getText().toString()));
                            // A newly created text sticker opens the font pager.
                            // stickerTextMenuView is expected to exist here because addSticker
                            // triggers onStickerAdded, which creates it.
                            stickerTextMenuView.showFontPager();
                        }
                    }
                }
            }

            @Override
            public void keyBoardShow(int heightDifference) {
                if (FreestyleActivity.this.hasWindowFocus() && !menuManager.isMenuShown(freestyleRatioMenu)) {
                    // While typing, the current text sticker is hidden, and the overlay is padded
                    // by the keyboard height so it sits above the keyboard.
                    mStickerView.setHideCurrentTextSticker(true);
                    mEditTextLayout.setPadding(0, 0, 0, heightDifference);
                    mEditTextLayout.setVisibility(View.VISIBLE);
                    mActionBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        // Menus that hide the action bar ask for it back when they close. Closing any menu also
        // clears the selected layout.
        menuManager = new MenuManager(this, new MenuListener() {
            @Override
            public void onMenuShow(BaseMenu menu) {
                if (menu.isHideActionBar()) {
                    hideActionBar(menu.isOverlay());
                } else {
                    showActionBar();
                }
            }

            @Override
            public void onMenuHide(BaseMenu menu) {
                if (menu.isHideActionBar()) {
                    showActionBar();
                }
                mFreeStyleView.setCurrentLayoutNull();
            }
        });

        // A fresh collage wraps each launch photo, then waits for the first layout pass to apply
        // the ratio at position 2 and the default template for that photo count. Running setRatio
        // earlier would read zero view heights in getCollageSpaceHeight.
        if (this.draftEntity == null) {
            List<Photo> photos = freestyleParams.getPhotos();
            List<FreeStylePhoto> freeStylePhotos = new ArrayList<>();
            for (Photo photo : photos) {
                freeStylePhotos.add(new FreeStylePhoto(this, photo));
            }
            mFreeStyleView.setFreestylePhotos(freeStylePhotos);
            final Template template = TemplateHelper.get().getDefaultTemplate(photos.size());
            this.mFreeStyleView.post(new Runnable() {
                @Override
                public void run() {
                    RatioEntity ratio = RatioEntity.getRatioEntity(FreestyleActivity.this, 2);
                    setRatio(ratio);
                    mFreeStyleView.setTemplate(template);
                }
            });
            // One-shot listener: it removes itself, jumps the navigation bar to its end, then
            // scrolls back to the start over 1000 ms, showing that the bar scrolls.
            navigationBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    navigationBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    navigationBar.scrollToEnd();
                    navigationBar.scrollToStart(1000);
                }
            });
        } else {
            restoreDraft();
        }
        // Created after restoreDraft, which never reads it, and before any activity result can add
        // to it.
        mBackgroundBlurPictures = new ArrayList<>();

        // Registers for camera results, data changes and download events; onDestroy removes all of
        // these.
        AppBusManager.getInstance().addListener(this);
        DownloadManager.addListener(this);
    }

    /**
     * Exports the collage and opens the share screen. It stops with a warning when StorageUtil
     * reports 50000000 or less available.
     */
    private void savePic() {
        long freespace = StorageUtil.getAvailableSize();
        if (freespace <= 50000000L) {
            AppStateNotifier.showWarning(this, Strings.storage_not_enough);
            return;
        }
        // Selection is cleared before the render so that the bitmap built in getBitmap is drawn
        // with no layout or sticker selected.
        mFreeStyleView.setCurrentLayoutNull();
        mStickerView.setHandlingSticker(null);

        BitmapProvider bitmapProvider = new BitmapProvider() {

            // Renders at the large export width. For example, with an export size of 2000 and a
            // parent 1000 by 1200, scale is 2.0 and the bitmap is 2000 by 2400. White is painted
            // first, so transparent parts of the collage come out white.
            @Override
            public Bitmap getBitmap() {
                int maxSize = EditorSettings.getInstance().getLargeExportSize();
                float scale = (maxSize) / (float) freestyleParentView.getWidth();
                Bitmap bitmap = Bitmap.createBitmap(maxSize, (int) (freestyleParentView.getHeight() * scale), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.scale(scale, scale);
                freestyleParentView.draw(canvas);
                return bitmap;
            }
        };
        // The save runs as a task in SaveTaskManager, reporting to the caller's save listener. The
        // share screen is opened straight away rather than after the task finishes.
        SaveTask saveTask = new ImageSaveTask(bitmapProvider, freestyleParams.getTitle(), UriUtils.IMAGE_EXTENSIONS[0]);
        saveTask.setSaveListener(freestyleParams.getSaveListener());
        SaveTaskManager.getInstance().start(saveTask);
        IGoShareDelegate shareDelegate = freestyleParams.getShareDelegate();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(FreestyleActivity.this, new ShareParams().setHomeDelegate(freestyleParams.getHomeDelegate()));
            }
        };
        // A share delegate, when present, decides when to run the runnable that opens
        // ShareActivity; otherwise it runs at once.
        if (shareDelegate != null) {
            shareDelegate.goShare(this, runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * Returns the current collage photos to the caller under key_selected_photo, in the order kept
     * by FreeStyleView.
     */
    private void setBackData() {
        ArrayList<Photo> selectPhotos = getSelectPhotos();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_photo", selectPhotos);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onClick(View v) {
        // ClickUtil drops clicks that come too close together, so double taps do not save or
        // shuffle twice.
        if (ClickUtil.isValidClick()) {
            int id = v.getId();
            if (id == Ids.action_back) {
                onBackPressed();
            } else if (id == Ids.action_save) {
                // An open sticker panel is closed before saving so that it is not left open over
                // the share flow.
                if (stickerFunctionView != null && stickerFunctionView.isShow())
                    stickerFunctionView.hide(false);
                savePic();
            } else if (id == Ids.shuffle_button) {
                mFreeStyleView.shuffleLayout();
            } else if (id == Ids.edit_text_cancel) {
                // Cancel puts back the selected text sticker's existing text, or clears the field,
                // before hiding the keyboard. keyBoardHide then compares against the sticker text
                // and finds no change.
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
                KeyboardUtils.hideSoftInput(mEditText, this);
            } else if (id == Ids.edit_text_ok) {
                KeyboardUtils.hideSoftInput(mEditText, this);
            }
        }
    }

    /**
     * Reads the draft's config JSON and rebuilds the collage from it: size, ratio, photos,
     * layouts, background, drawing, frame and stickers. Any missing or unreadable config deletes
     * the draft and closes the screen.
     */
    public void restoreDraft() {
        if (draftEntity == null)
            return;
        Config config = null;
        try {
            // The config file named config sits in the draft folder; only FileNotFoundException is
            // caught here, leaving config null for the check below.
            config = (Config) JsonUtils.fromJson(StreamUtils.readString(new FileInputStream(draftEntity.getPath() + File.separator + "config")), Config.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (config == null || config.getLayouts() == null) {
            DraftManager.deleteDraft(draftEntity, true);
            finish();
            return;
        }

        // init is true, so only the width and height are set; no scale is applied.
        setCollageViewSize(config.getWidth(), config.getHeight(), true);
        currentRatio = RatioEntity.getRatioEntity(this, config.getRatioPosition());
        List<Config.ConfigPhoto> configPhotos = config.getPhotos();
        final List<FreeStylePhoto> photos = new ArrayList<>();
        for (Config.ConfigPhoto configPhoto : configPhotos) {
            Photo photo = new Photo();
            // Saved paths are reduced to their file names and resolved inside the draft folder, so
            // a draft keeps working if its folder is moved as a whole.
            photo.setData(draftEntity.getPath() + File.separator + FileUtils.getFileName(configPhoto.getPath(), true));
            photos.add(new FreeStylePhoto(this, photo));
        }
        final Template template = config.getTemplate();
        final List<Config.FreestyleLayoutEntity> layouts = config.getLayouts();
        final int borderColor = config.getBorderColor();
        final boolean isPickerColor = config.isPickerBorderColor();
        final int borderRatio = config.getBorderRatio();
        // Layouts are applied after the view has been laid out, using locals captured from config.
        mFreeStyleView.post(new Runnable() {
            @Override
            public void run() {
                mFreeStyleView.restoreFromDraft(layouts, photos, template, borderColor, isPickerColor, borderRatio);
            }
        });

        // bgType follows the mapping written in saveToDraft: 0 plain colour, 1 gradient by index,
        // 2 shader by index, anything else an image file inside the draft folder.
        int bgType = config.getBgType();
        if (bgType == 0) {
            freestyleParentView.setColorBg(config.getBgColor(), config.isPickerBgColor());
        } else if (bgType == 1) {
            GradientColorEntity gradientColorEntity = (GradientColorEntity) ColorManager.getInstance(this)
                    .getGradientColors().get(config.getGradientIndex());
            freestyleParentView.setGradientBg(gradientColorEntity);
        } else if (bgType == 2) {
            freestyleParentView.setShaderBg(AdjustFilterUtil.SHADERS[config.getShaderIndex()]);
        } else {
            String imagePath = draftEntity.getPath() + File.separator + FileUtils.getFileName(config.getBgImagePath(), true);
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
            freestyleParentView.setImageBg(bitmap);
            freestyleParentView.setImagePath(imagePath);
        }
        // The drawing layer is optional; it is restored only if a draw image was saved.
        if (config.getDrawImagePath() != null) {
            Bitmap drawBitmap = BitmapFactory.decodeFile(draftEntity.getPath() + File.separator
                    + FileUtils.getFileName(config.getDrawImagePath(), true));
            drawView.setSaveCacheBitmap(drawBitmap);
        }
        if (config.getFrame() != null) {
            freestyleFrameView.setFrame(config.getFrame());
        }

        final List<Sticker> stickers = new ArrayList<>();
        // Sorted by the sticker's saved index so the original stacking order is kept
        final Map<Integer, Sticker> stickerMap = new TreeMap(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });
        final List<StickerConfig> stickerConfigs = config.getStickers();
        final List<TextStickerConfig> textStickerConfigs = config.getTextStickers();
        // Stickers are rebuilt on a background thread because every image sticker blocks on get()
        // while it loads from its saved path.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                for (StickerConfig stickerConfig : stickerConfigs) {
                    try {
                        Drawable drawable = Glide.with(FreestyleActivity.this)
                                .asDrawable()
                                .load(stickerConfig.getPath())
                                .dontAnimate()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .submit()
                                .get();
                        DrawableSticker sticker = new DrawableSticker(drawable, stickerConfig.getPath());
                        sticker.restoreFromConfig(stickerConfig);
                        // Keys are the indices saved by saveToDraft. Image and text stickers are
                        // gathered in separate loops, and merging them in this map puts them back
                        // in one stacking order; for example, indices 0 and 2 for images and 1 for
                        // text give image, text, image.
                        stickerMap.put(stickerConfig.getIndex(), sticker);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                for (TextStickerConfig textStickerConfig : textStickerConfigs) {
                    TextSticker textSticker = new TextSticker(FreestyleActivity.this, 0);
                    textSticker.restoreFromConfig(textStickerConfig);
                    stickerMap.put(textStickerConfig.getIndex(), textSticker);
                }
                stickers.addAll(stickerMap.values());
                // StickerView is changed only on the UI thread, once every sticker has been built.
                FreestyleActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStickerView.addDraftStickers(stickers);
                    }
                });
            }
        });
    }

    /**
     * Back is handled by the first layer that applies: the top fragment, then the sticker
     * fragment, a running save, the colour picker, the sticker panel, the open menu. Only after
     * all of these does exit or draft saving begin.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseFragment collageFrameFragment = (BaseFragment) fragmentManager.findFragmentById(Ids.fragment_container_top);
        // The top container holds the frame fragment; it is removed unless its own onBack consumed
        // the press.
        if (collageFrameFragment != null) {
            if (!collageFrameFragment.onBack()) {
                removeFragment((BaseFragment) collageFrameFragment);
            }
            return;
        }

        // Removing the lower fragment restores the action bar and stops the parent view
        // intercepting touches, undoing what navigation case 7 set.
        BaseFragment stickerFragment = (BaseFragment) fragmentManager.findFragmentById(Ids.fragment_container);
        if (stickerFragment != null) {
            if (!stickerFragment.onBack()) {
                removeFragment((BaseFragment) stickerFragment);
                mActionBar.setVisibility(View.VISIBLE);
                freestyleParentView.setInterceptEvent(false);
            }
            return;
        }
        // While a draft save is in progress, back is ignored so the activity cannot close halfway
        // through writing files.
        if (isSaving) {
            return;
        }

        // An open colour picker is closed but does not consume the press; handling continues
        // below.
        if (colorPickerView.isShown()) {
            onColorPickerEnd();
        }

        if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
        } else if (menuManager.handleBackPressed()) {
        } else {
            // An existing draft is saved again without a prompt, and the screen finishes only
            // after the save succeeds. On failure isSaving is reset so back works again.
            if (draftEntity != null) {
                isSaving = true;
                saveToDraft(new SaveCallback() {
                    @Override
                    public void onFailed() {
                        isSaving = false;
                    }

                    @Override
                    public void onSuccess() {
                        finish();
                        AppStateNotifier.showSuccess(FreestyleActivity.this, Strings.draft_saved);
                    }
                });
            } else {
                // New collages ask first. Exiting returns the photo list as the result; saving a
                // draft finishes every BaseActivity, through the home delegate when one is given.
                showExitDialog(true, new SaveAndExitCallback() {
                    @Override
                    public void onExit() {
                        setBackData();
                        FreestyleActivity.super.onBackPressed();
                    }

                    @Override
                    public void onSaveDraft() {
                        isSaving = true;
                        saveToDraft(new SaveCallback() {
                            @Override
                            public void onFailed() {
                                isSaving = false;
                            }

                            @Override
                            public void onSuccess() {
                                IGoHomeDelegate homeDelegate = freestyleParams.getHomeDelegate();
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        for (Activity activity : (List<Activity>) AppContext.getInstance().getActivities()) {
                                            if (activity instanceof BaseActivity) {
                                                activity.finish();
                                            }
                                        }
                                    }
                                };
                                if (homeDelegate != null) {
                                    homeDelegate.goHome(FreestyleActivity.this, runnable);
                                } else {
                                    runnable.run();
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Saves the whole editor state as a draft folder and reports through callback, on the UI
     * thread for success. The storage check fails fast with onFailed and a warning, so callers
     * must reset their own saving flag there.
     */
    public void saveToDraft(final SaveCallback callback) {
        // Selection is cleared before the thumbnail is drawn, for the same reason as in savePic.
        mFreeStyleView.setCurrentLayoutNull();
        mStickerView.setHandlingSticker(null);
        long freespace = StorageUtil.getAvailableSize();
        if (freespace <= 50000000L) {
            callback.onFailed();
            AppStateNotifier.showWarning(this, Strings.storage_not_enough);
            return;
        }
        processing(true);
        long time = System.currentTimeMillis();
        final String ext = UriUtils.IMAGE_EXTENSIONS[0];
        // A new draft gets a folder under Draft named by the current time in milliseconds, type 2
        // and the image extension. An existing draft only updates its modify time and keeps
        // writing into the same folder.
        if (this.draftEntity == null) {
            this.draftEntity = new DraftEntity();
            String name = DateFormats.getDateFormat().format(Long.valueOf(time));
            String folderPath = StoragePaths.resolvePath("Draft") + File.separator + String.valueOf(time);
            this.draftEntity.setType(2);
            this.draftEntity.setName(name);
            this.draftEntity.setCreateTime(time);
            this.draftEntity.setModifyTime(time);
            this.draftEntity.setPath(folderPath);
            this.draftEntity.setExtension(ext);
        } else {
            this.draftEntity.setModifyTime(time);
        }
        final Config config = new Config();
        int maxSize = EditorSettings.getInstance().getLargeExportSize();
        float scale = (maxSize) / (float) freestyleParentView.getWidth();
        // The thumbnail is drawn on the UI thread because it draws live views; only encoding and
        // file writes move to the background. The size follows the same scale sum as savePic.
        final Bitmap thumbnail = Bitmap.createBitmap(maxSize, (int) (freestyleParentView.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumbnail);
        canvas.drawColor(Color.WHITE);
        canvas.scale(scale, scale);
        freestyleParentView.draw(canvas);
        // The background thread still reads view sizes, menu state and stickers from the live
        // views.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Each file is written by full path, while config stores only the file name, which
                // restoreDraft joins with the draft folder.
                String fileName = draftEntity.getPath() + File.separator + "thumb";
                BitmapUtils.saveBitmap(thumbnail, fileName, Bitmap.CompressFormat.JPEG, false);
                config.setThumbPath(FileUtils.getFileName(fileName, true));
                config.setWidth(freestyleParentView.getWidth());
                config.setHeight(freestyleParentView.getHeight());
                config.setRatioPosition(currentRatio.getPosition());
                config.setTemplate(mFreeStyleView.getTemplate());
                config.setBorderColor(mFreeStyleView.getBorderColor());
                config.setPickerBorderColor(mFreeStyleView.isPickerBorderColor());
                config.setBorderRatio(mFreeStyleView.getBorderRatio());
                // The background's type decides the bgType stored here, matching the branches in
                // restoreDraft. A Drawable is taken to be a gradient.
                Object object = freestyleParentView.getBgObject();
                if (object instanceof Integer) {
                    config.setBgType(0);
                    config.setBgColor((Integer) object);
                    config.setPickerBgColor(freestyleParentView.isPickerColor());
                } else if (object instanceof Drawable) {
                    config.setBgType(1);
                    config.setGradientIndex(DraftHelper.getGradientIndex(FreestyleActivity.this, freestyleParentView.getGradientColorEntity()));
                } else if (object instanceof Shader) {
                    config.setBgType(2);
                    config.setShaderIndex(DraftHelper.getShaderIndex(freestyleParentView.getShaderDrawableId()));
                } else if (object instanceof Bitmap) {
                    config.setBgType(3);
                    String bgImagePath = draftEntity.getPath() + File.separator + "bg_image";
                    BitmapUtils.saveBitmap((Bitmap) object, bgImagePath, Bitmap.CompressFormat.JPEG, false);
                    config.setBgImagePath(FileUtils.getFileName(bgImagePath, true));
                }
                if (drawView.getSaveCacheBitmap() != null) {
                    String drawImagePath = draftEntity.getPath() + File.separator + "draw_image";
                    BitmapUtils.saveBitmap(drawView.getSaveCacheBitmap(), drawImagePath, Bitmap.CompressFormat.PNG, false);
                    config.setDrawImagePath(FileUtils.getFileName(drawImagePath, true));
                }

                List<Config.ConfigPhoto> photoFiles = new ArrayList<>();
                List<FreeStylePhoto> photos = mFreeStyleView.getFreestylePhotos();
                // Photos are saved as image_0, image_1 and so on in collage order, and
                // restoreDraft rebuilds them in that same order.
                for (int i = 0; i < photos.size(); i++) {
                    Bitmap bitmap = photos.get(i).getBitmap();
                    BitmapUtils.saveBitmap(bitmap, draftEntity.getPath() + File.separator + "image_" + i, Bitmap.CompressFormat.JPEG, false);
                    Config.ConfigPhoto photoFile = new Config.ConfigPhoto();
                    photoFile.setPath(FileUtils.getFileName(draftEntity.getPath() + File.separator + "image_" + i, true));
                    photoFiles.add(photoFile);
                }
                config.setPhotos(photoFiles);
                List<Config.FreestyleLayoutEntity> configs = mFreeStyleView.getFreestyleLayoutEntities();
                config.setLayouts(configs);
                if (freestyleFrameView.getFrame() != null) {
                    config.setFrame(freestyleFrameView.getFrame());
                }
                List<StickerConfig> stickerConfig = new ArrayList<>();
                List<TextStickerConfig> textStickerConfig = new ArrayList<>();
                List<Sticker> stickers = mStickerView.getStickers();
                // Each sticker's position in the StickerView list is kept as its index, so two
                // kinds saved in separate lists can be merged back into one stacking order.
                for (int i = 0; i < stickers.size(); i++) {
                    Sticker sticker = stickers.get(i);
                    if (sticker instanceof DrawableSticker) {
                        StickerConfig drawableConfig = ((DrawableSticker) sticker).getConfig();
                        drawableConfig.setIndex(i);
                        stickerConfig.add(drawableConfig);
                    } else if (sticker instanceof TextSticker) {
                        TextStickerConfig textConfig = ((TextSticker) sticker).getConfig();
                        textConfig.setIndex(i);
                        textStickerConfig.add(textConfig);
                    }
                }
                config.setStickers(stickerConfig);
                config.setTextStickers(textStickerConfig);
                String configFileName = draftEntity.getPath() + File.separator + "config";
                String configJson = JsonUtils.toJson(config);
                StreamUtils.writeString(configJson, new File(configFileName));
                // The draft record is saved and the progress state cleared on the UI thread, after
                // the config JSON has been written.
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

    /**
     * The tag on each navigation child, not its position, picks the action, so reordered or hidden
     * items still map to the right feature.
     */
    @Override
    public void onNavigationClick(int position) {
        if (!ClickUtil.isValidClick())
            return;
        int id = (Integer) navigationLayout.getChildAt(position).getTag();
        switch (id) {
            case 0:
                if (freestyleLayoutMenu == null) {
                    freestyleLayoutMenu = new FreestyleLayoutMenu(this, mFreeStyleView);
                }
                menuManager.switchMenu(freestyleLayoutMenu);
                break;
            case 1:
                if (freestyleRatioMenu == null) {
                    freestyleRatioMenu = new FreestyleRatioMenu(this);
                }
                menuManager.switchMenu(freestyleRatioMenu);
                break;
            case 2:
                showBorderMenu();
                break;
            case 3:
                if (freestyleBgMenu == null) {
                    freestyleBgMenu = new FreestyleBgMenu(this, freestyleParentView);
                }
                menuManager.switchMenu(freestyleBgMenu);
                break;
            case 4:
                // Text stickers count toward the same limit of 25 stickers as image stickers.
                if (mStickerView.getStickerCount() >= 25) {
                    UiUtils.showLimitDialog(this);
                    return;
                }
                showEditLayout();
                break;
            case 5:
                showStickerFunctionView(true);
                break;
            case 6:
                if (freestyleDrawMenu == null) {
                    freestyleDrawMenu = new FreestyleDrawMenu(this, drawView);
                }
                menuManager.switchMenu(freestyleDrawMenu);
                break;
            case 7:
                // The frame fragment covers the action bar, and the parent view intercepts events
                // while it is open; onBackPressed undoes both.
                mActionBar.setVisibility(View.INVISIBLE);
                freestyleParentView.setInterceptEvent(true);
                startFragment(new CollageFrameFragment());
                break;
            case 8:
                showAddMenu(0);
                break;
            case 9:
                // Launches another app by its package name, or offers to install it.
                UiUtils.launchOrInstallApp(this, "tool.photo.collage.maker.photoeditor");
                break;
            // Tags 100 to 105 all open the filter menu, which receives the tag to choose its
            // starting tab.
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                showFilterMenu(id);
                break;
        }
    }

    /**
     * openType is set before switching so that the menu opens in the requested mode.
     */
    public void showAddMenu(int openType) {
        if (freestyleAddMenu == null) {
            freestyleAddMenu = new FreestyleAddMenu(FreestyleActivity.this, mFreeStyleView);
        }
        freestyleAddMenu.setOpenType(openType);
        menuManager.switchMenu(freestyleAddMenu);
    }

    /**
     * The filter menu is opened with the navigation tag first, then shown.
     */
    public void showFilterMenu(int id) {
        if (freestyleFilterMenu == null) {
            freestyleFilterMenu = new FreestyleFilterMenu(this, mFreeStyleView);
        }
        freestyleFilterMenu.open(id);
        menuManager.switchMenu(freestyleFilterMenu);
    }

    public void showBorderMenu() {
        if (freestyleBorderMenu == null) {
            freestyleBorderMenu = new FreestyleBorderMenu(this, mFreeStyleView);
        }
        menuManager.switchMenu(freestyleBorderMenu);
    }

    /**
     * Height left for the collage between the action bar and the navigation bar; for example 2000
     * - 150 - 200 = 1650. It reads zero until the views are laid out.
     */
    public int getCollageSpaceHeight() {
        return rootView.getHeight() - mActionBar.getHeight() - navigationBar.getHeight();
    }

    /**
     * Sets the collage's real pixel size, then shrinks it visually when it is taller than the
     * space view. For example, height 1500 in a space 1200 tall gives scale 0.8. With init true,
     * as in restoreDraft, no scale is set.
     */
    public void setCollageViewSize(int width, int height, boolean init) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) freestyleParentView.getLayoutParams();
        params.width = width;
        params.height = height;
        freestyleParentView.setLayoutParams(params);
        if (!init) {
            float scale = 1.0f;
            if (height > freestyleSpaceView.getHeight()) {
                scale = freestyleSpaceView.getHeight() / (float) height;
            }
            freestyleParentView.setScaleX(scale);
            freestyleParentView.setScaleY(scale);
        }
    }

    /**
     * Fits the ratio into the screen width and the collage space. A ratio whose width is not
     * positive fills all of the space. Example: a 2:1 ratio on a 1080 wide screen with 1500 of
     * space gives scale 2, larger than 0.72, so the collage is 1080 by 540.
     */
    public void setRatio(RatioEntity ratio) {
        this.currentRatio = ratio;
        int width, height;
        if (ratio.getWidth() <= 0) {
            width = DisplayUtils.getScreenWidth(this);
            height = getCollageSpaceHeight();
        } else {
            float scale = ratio.getWidth() / ratio.getHeight();
            if (scale > DisplayUtils.getScreenWidth(this) / (float) getCollageSpaceHeight()) {
                width = DisplayUtils.getScreenWidth(this);
                height = (int) (width / scale + 0.5f);
            } else {
                height = getCollageSpaceHeight();
                width = (int) (height * scale + 0.5f);
            }
        }
        setCollageViewSize(width, height, false);
    }

    public int getPhotoSize() {
        return mFreeStyleView.getFreestylePhotos().size();
    }

    public FrameBean.Frame getCurrentFrame() {
        return freestyleFrameView.getFrame();
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    public void setFrame(FrameBean.Frame frame) {
        freestyleFrameView.setFrame(frame);
    }

    /**
     * Collects the underlying Photo of each collage photo, in collage order.
     */
    public ArrayList<Photo> getSelectPhotos() {
        ArrayList<Photo> photos = new ArrayList<>();
        for (FreeStylePhoto photo : mFreeStyleView.getFreestylePhotos()) {
            photos.add(photo.getPhoto());
        }
        return photos;
    }

    /**
     * Builds a list without duplicates: background pick paths first, then the original path of
     * each collage photo.
     */
    public ArrayList<String> getBackgroundBlurPictures() {
        ArrayList<String> backgroundBlurPictures = new ArrayList<>();
        for (String resourceName : mBackgroundBlurPictures) {
            if (!backgroundBlurPictures.contains(resourceName))
                backgroundBlurPictures.add(resourceName);
        }
        for (FreeStylePhoto freestylePhoto : mFreeStyleView.getFreestylePhotos()) {
            if (!backgroundBlurPictures.contains(freestylePhoto.getOriginalPath()))
                backgroundBlurPictures.add(freestylePhoto.getOriginalPath());
        }
        return backgroundBlurPictures;
    }


    /**
     * Sends a picked colour to whichever consumer is active, checked in order: border menu,
     * background menu, draw menu, text panel, then the frame fragment.
     */
    @Override
    public void onColorPicker(int color) {
        // A colour value of 0 is ignored and changes nothing.
        if (color == 0) {
            return;
        }
        if (menuManager.isMenuShown(freestyleBorderMenu)) {
            freestyleBorderMenu.setPickerColor(color);
        } else if (menuManager.isMenuShown(freestyleBgMenu)) {
            freestyleBgMenu.setPickerColor(color);
        } else if (menuManager.isMenuShown(freestyleDrawMenu)) {
            freestyleDrawMenu.setPickerColor(color);
        } else if (stickerTextMenuView != null && stickerTextMenuView.isShow()) {
            stickerTextMenuView.setPickerColor(color);
        } else {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(Ids.fragment_container);
            if (fragment != null) {
                if (fragment instanceof CollageFrameFragment) {
                    ((CollageFrameFragment) fragment).setPickerColor(color);
                }
            }
        }
    }

    /**
     * Hides the shuffle button and gives the picker a snapshot of the collage to sample colours
     * from.
     */
    public void onColorPickerStart() {
        findViewById(Ids.shuffle_button).setVisibility(View.GONE);
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.setCurrentBitmap(ViewUtil.getViewBitmap(freestyleParentView));
        colorPickerView.reset();
    }

    /**
     * The shuffle button stays hidden while the draw menu is open. The snapshot bitmap is
     * released, and an open frame fragment is told that picking has ended.
     */
    @Override
    public void onColorPickerEnd() {
        if (!menuManager.isMenuShown(freestyleDrawMenu)) {
            findViewById(Ids.shuffle_button).setVisibility(View.VISIBLE);
        }
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(Ids.fragment_container);
        if (fragment != null) {
            if (fragment instanceof CollageFrameFragment) {
                ((CollageFrameFragment) fragment).onColorPickerEnd();
            }
        }
    }

    /**
     * true shows the sticker panel, creating it the first time, and records it as the current
     * function view. false hides it, but only when it is the current one, so an open text panel
     * stays open.
     */
    public void showStickerFunctionView(boolean isFirstCreate) {
        if (isFirstCreate) {
            if (stickerMenuView == null) {
                stickerMenuView = new StickerMenuView(this);
                stickerMenuView.show(false, true);
            } else {
                stickerMenuView.show(false, false);
            }
            stickerFunctionView = stickerMenuView;
        } else if (stickerMenuView != null && stickerFunctionView instanceof StickerMenuView) {
            stickerMenuView.hide(true);
        }
    }

    /**
     * Fills the field with the selected text sticker's text, or clears it for a new sticker, then
     * shows the keyboard. The keyboard listener brings up the edit overlay.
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
        KeyboardUtils.showSoftInput(mEditText, this);
    }

    /**
     * New text stickers use the first font returned by FontDao.
     */
    public TextSticker createTextStickerWithColor(String content) {
        TextSticker textSticker = new TextSticker(this, 0);
        textSticker.setText(content);
        textSticker.setFontEntity((FontEntity) FontDao.getInstance().getAllFonts().get(0));
        textSticker.updateLayout();
        return textSticker;
    }

    /**
     * Showing the text panel closes any open menu first. false hides it only when it is the
     * current function view.
     */
    public void showTextStickerFunctionView(boolean isFirstCreate) {
        if (isFirstCreate) {
            hideMenu();
            if (stickerTextMenuView == null) {
                stickerTextMenuView = new StickerTextMenuView(this, mStickerView);
                stickerTextMenuView.show(true, true);
            } else {
                stickerTextMenuView.show(true, false);
                stickerTextMenuView.refreshData();
            }
            stickerFunctionView = stickerTextMenuView;
        } else if (stickerTextMenuView != null && stickerFunctionView instanceof StickerTextMenuView) {
            stickerTextMenuView.hide(true);
        }
    }

    /**
     * On touch-down outside the collage, an open fragment lets the touch pass. Otherwise the
     * colour picker closes, and an open menu or sticker panel closes and consumes the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(Ids.fragment_container);
            if (fragment != null) {
                return false;
            }

            if (colorPickerView.isShown()) {
                onColorPickerEnd();
            }

            if (menuManager.handleBackPressed()) {
                return true;
            }

            if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shared by both animators: each frame writes the animated top margin back to the action bar.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mActionBarLayoutParams.topMargin = (Integer) animation.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    public void hideMenu() {
        menuManager.hideMenu();
    }

    /**
     * With a true flag the bar becomes invisible at once with its margin reset to 0. Otherwise it
     * slides up by animating the margin from 0 to minus its height, unless it is already there.
     */
    public void hideActionBar(boolean animator) {
        if (animator) {
            if (mActionBarLayoutParams.topMargin != 0) {
                mActionBarLayoutParams.topMargin = 0;
                mActionBar.setLayoutParams(mActionBarLayoutParams);
            }
            mActionBar.setVisibility(View.INVISIBLE);
            setBannerViewVisible();
        } else {
            setBannerViewVisible();
            if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight()) {
                hideAnimator.setIntValues(0, -mActionBar.getHeight());
                hideAnimator.start();
            }
        }
    }

    /**
     * Always makes the bar visible. It slides back only when its margin is not already 0, for
     * example after a hide that animated it to minus its height.
     */
    public void showActionBar() {
        mActionBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        if (mActionBarLayoutParams.topMargin != 0) {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    /**
     * Showing the bottom bar also drops the handled sticker.
     */
    public void showOperationBar() {
        mBottomBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        mStickerView.setHandlingSticker(null);
    }

    public void hideOperationBar() {
        mBottomBar.setVisibility(View.INVISIBLE);
        setBannerViewVisible();
    }

    /**
     * The banner follows the bottom bar: visible only while the bottom bar is visible.
     */
    public void setBannerViewVisible() {
        if (mBottomBar.getVisibility() == View.VISIBLE) {
            adBannerView.setVisibility(View.VISIBLE);
        } else {
            adBannerView.setVisibility(View.INVISIBLE);
        }
    }

    public boolean isShowMenu(BaseMenu baseMenu) {
        return menuManager.isMenuShown(baseMenu);
    }

    @Override
    public void onDownloadStart(String id) {

    }

    @Override
    public void onDownloadProgress(String id, long current, long total) {

    }

    /**
     * Code 0 counts as a finished download. Sticker paths refresh the sticker panel and select the
     * new pager; other paths containing font update the font sort order on a background thread,
     * then post FontChangedEvent.
     */
    @Override
    public void onDownloadEnd(final String path, int code) {
        if (code == 0) {
            if (stickerMenuView != null && stickerMenuView.isSticker(path)) {
                stickerMenuView.refreshData();
                stickerMenuView.setSelectPager(path);
            } else if (path.contains("font")) {
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        FontDao.getInstance().bumpSortOrder(path);
                        EventBus.getInstance().post(new FontChangedEvent());
                    }
                });
            }

        }
    }

    @Subscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        if (stickerMenuView != null)
            stickerMenuView.refreshData();
    }

    @Subscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent event) {
        if (freestyleBgMenu != null)
            freestyleBgMenu.refreshData();
    }


    /**
     * Adds a chosen sticker unless 25 are already present, records it as recent, and refreshes the
     * recent list when the panel exists.
     */
    @Subscribe
    public void onSelectedSticker(StickerPathEvent event) {
        if (mStickerView.getStickerCount() >= 25) {
            UiUtils.showLimitDialog(this);
            return;
        }
        StickerHelper.loadSticker(this, mStickerView, event.getPath());
        StickerHelper.saveRecentSticker(event);
        if (stickerMenuView != null) {
            stickerMenuView.refreshRecentSticker();
        }
    }

    @Override
    public void onCameraResult(Photo photo) {
        if (freestyleAddMenu != null)
            freestyleAddMenu.onCameraResult(photo);
    }

    /**
     * Checks that collage photos still exist and forwards the change to the add menu.
     */
    @Override
    public void onDataChange() {
        mFreeStyleView.checkPhotoExists();
        if (freestyleAddMenu != null)
            freestyleAddMenu.onDataChange();
    }

    /**
     * Routes each child-activity result by request code. Crop and mosaic results replace the
     * current photo's edit path; others refresh backgrounds, stickers, fonts or the add menu.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results can arrive after the activity is destroyed; nothing is touched then.
        if (isDestroyed())
            return;
        if (requestCode == 65 && RESULT_OK == resultCode) {
            String path = data.getStringExtra("key_crop_path");
            CropConfig config = data.getParcelableExtra("key_crop_config");
            FreeStylePhoto photo = mFreeStyleView.getCurrentPhoto();
            if (photo != null) {
                photo.setEditPath(path);
                photo.setCropConfig(config);
                mFreeStyleView.loadBitmaps();
            }
        } else if (requestCode == 66 && RESULT_OK == resultCode) {
            String path = data.getStringExtra("MOSAIC_PATH");
            FreeStylePhoto photo = mFreeStyleView.getCurrentPhoto();
            if (photo != null) {
                photo.setEditPath(path);
                mFreeStyleView.loadBitmaps();
            }
        } else if (requestCode == 34 || requestCode == 39) {
            if (freestyleBgMenu != null) {
                freestyleBgMenu.refreshData();
                if (data != null) {
                    String folderPath = data.getStringExtra("key_use_group");
                    if (folderPath != null) {
                        freestyleBgMenu.openGroup(folderPath);
                    }
                }
            }
        } else if (requestCode == 33 && RESULT_OK == resultCode) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshData();
                String folderPath = data.getStringExtra("key_use_group");
                if (folderPath != null) {
                    stickerMenuView.setSelectPager(folderPath);
                }
            }
        } else if (requestCode == 38) {
            if (stickerMenuView != null) {
                stickerMenuView.refreshData();
            }
        } else if (requestCode == 35) {
            if (stickerTextMenuView != null && data != null) {
                FontEntity fontEntity = data.getParcelableExtra("key_use_font");
                stickerTextMenuView.useFontEntity(fontEntity);
            }
        } else if (requestCode == 81 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    PhotoIntents.startCutoutActivity(this, photo.getData(), 1, 82);
                }
            }
        } else if (requestCode == 82 && RESULT_OK == resultCode) {
            EventBus.getInstance().post(StickerEventFactory.create());
            if (mStickerView.getStickerCount() < 25) {
                String path = data.getStringExtra("CUTOUT_PATH");
                StickerPathEvent event = new StickerPathEvent(path);

                onSelectedSticker(event);
                if (stickerMenuView != null) {
                    stickerMenuView.setSelectPager(0);
                }
            }
        } else if (requestCode == 51 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    // The picked path goes to the front of the list, unless it is already in it.
                    if (!mBackgroundBlurPictures.contains(photo.getData())) {
                        mBackgroundBlurPictures.add(0, photo.getData());
                    }
                    freestyleBgMenu.onImageBlurPickBack(photo.getData());
                }
            }
        } else if (requestCode == 52 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    if (!mBackgroundBlurPictures.contains(photo.getData())) {
                        mBackgroundBlurPictures.add(0, photo.getData());
                    }
                    freestyleBgMenu.onImageCustomPickBack(photo.getData());
                }
            }
        } else if (requestCode == 53
                && resultCode == Activity.RESULT_OK
                && data != null && freestyleAddMenu != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                String path = UriUtils.getFilePath(this, clipData.getItemAt(0).getUri());
                freestyleAddMenu.onGoogleGalleryResult(path);
            } else {
                if (data.getData() == null) {
                    return;
                }
                String path = UriUtils.getFilePath(this, data.getData());
                freestyleAddMenu.onGoogleGalleryResult(path);
            }
        }
    }

    /**
     * Undoes the registrations made in bindView, clears the draw cache, and deletes temporary
     * directories on a background thread before the base teardown.
     */
    @Override
    protected void onDestroy() {
        AppBusManager.getInstance().removeListener(this);
        DownloadManager.removeListener(this);
        DownloadManager.release();
        SoftKeyBoardListener.removeListener(this);
        DrawCacheManager.getInstance().clear();
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                UiUtils.clearTempDirectories();
            }
        });
        super.onDestroy();
    }
}
