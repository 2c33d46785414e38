/*
 * Runs the collage editor screen. It reads CollageParams from the launching intent, builds the
 * photo grid, background, doodle, frame and sticker layers, and sends navigation taps, touches and
 * sticker events to menus that are created on first use and switched through one MenuManager. A
 * new session lays the passed photos out on a square canvas and opens one starting menu after a
 * short delay; a draft session instead rebuilds everything from the draft folder. Exporting
 * renders collageParentView into a scaled bitmap for a save task. Saving a draft renders a
 * thumbnail, writes bitmaps and a JSON config on a background thread, then registers the draft on
 * the UI thread.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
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
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.RatioEntity;
import com.prisario.photoeditor.fragment.CollageFrameFragment;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.CollageParams;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.ImageSaveTask;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.model.draft.DraftEntity;
import com.prisario.photoeditor.popup.AddPhotoPopup;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.collage.CollageAddMenu;
import com.prisario.photoeditor.ui.collage.CollageBgMenu;
import com.prisario.photoeditor.ui.collage.CollageDrawMenu;
import com.prisario.photoeditor.ui.collage.CollageFilterMenu;
import com.prisario.photoeditor.ui.collage.CollageGuideView;
import com.prisario.photoeditor.ui.collage.CollageLayoutMenu;
import com.prisario.photoeditor.ui.collage.CollageOverlayMenu;
import com.prisario.photoeditor.ui.collage.CollageSingleEditMenu;
import com.prisario.photoeditor.ui.collage.CollageSingleRotateMenu;
import com.prisario.photoeditor.ui.sticker.StickerFunctionView;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.collage.CollageAction;
import com.prisario.photoeditor.view.collage.CollageFrameView;
import com.prisario.photoeditor.view.collage.CollageGuideLineView;
import com.prisario.photoeditor.view.collage.CollageLayout;
import com.prisario.photoeditor.view.collage.CollageListener;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.prisario.photoeditor.view.collage.CollageSpaceView;
import com.prisario.photoeditor.view.collage.CollageView;
import com.prisario.photoeditor.view.collage.template.Template;
import com.prisario.photoeditor.view.collage.template.TemplateHelper;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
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
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.common.view.navigation.OnNavigationClickListener;
import com.lfj.crop.CropConfig;
import com.lfj.draw.DrawManager;
import com.lfj.draw.DrawView;

import downloader.DownloadListener;
import downloader.DownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;

import photo.editor.support.AdjustFilterUtil;
import photo.editor.support.EditorSettings;
import photo.editor.support.ImageLoader;
import photo.editor.support.PhotoIntents;
import photo.editor.support.StoragePaths;
import photo.editor.support.UiUtils;

import res.Ids;
import res.Layouts;
import res.Strings;

import app.media.AppBusManager;
import app.media.CameraResultListener;
import app.media.UriUtils;

import app.database.FontDao;

import color.ColorManager;
import color.GradientColorEntity;

import sticker.Sticker;

import bus.Subscribe;

import bus.EventBus;

import executor.BackgroundExecutor;

import callback.SaveCallback;

import draft.BitmapStickerEntity;
import draft.DraftBgConverter;
import draft.DraftConfig;
import draft.DraftManager;
import draft.DrawableStickerEntity;
import draft.TextStickerEntity;

import event.BackgroundUpdateEvent;
import event.CutoutFinishEvent;
import event.FontChangedEvent;
import event.StickerPathEvent;
import event.StickerUpdateEvent;

import util.BitmapUtils;
import tools.DateFormats;
import com.lb.library.FileUtils;
import util.JsonUtils;
import com.lb.library.StorageUtil;
import com.lb.library.ViewUtil;

/**
 * The activity implements several listener interfaces itself, so this one instance receives
 * root-view touches, button clicks, navigation taps, color picker updates, action bar animation
 * frames and download callbacks. Most menus are created lazily and cached in fields, so many
 * fields stay null until their menu is first opened, and callers check for null before using them.
 */
public class CollageActivity extends BaseEditorActivity implements CameraResultListener, View.OnTouchListener, View.OnClickListener, OnNavigationClickListener, ColorPickerView.OnColorPickerChangeListener, ValueAnimator.AnimatorUpdateListener, DownloadListener {
    
    /**
     * Paths of images picked for the blur or custom background, newest first. The handlers for
     * request codes 51 and 52 insert at index 0 only when the path is not already present, and
     * getBackgroundBlurPictures merges this list with the collage photo paths.
     */
    private ArrayList<String> mBackgroundBlurPictures;
    
    /**
     * The params travel under CollageParams.TAG, which bindView reads back; if they are absent
     * there, the activity finishes at once. Passing zero to overridePendingTransition turns off
     * the enter transition.
     */
    public static void openActivity(Activity activity, int requestCode, CollageParams params) {
        Intent intent = new Intent(activity, CollageActivity.class);
        intent.putExtra(CollageParams.TAG, params);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }
    
    /**
     * Returns the current collage photos under key_selected_photo with Activity.RESULT_OK, so the
     * caller receives the edited selection. It is called only on the discard path of the exit
     * dialog, just before the inherited back handling finishes the activity.
     */
    private void setBackData() {
        ArrayList<Photo> photos = getSelectPhotos();
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("key_selected_photo", photos);
        setResult(Activity.RESULT_OK, intent);
    }
    
    private NavigationLayout navigationLayout;
    private CollageSpaceView collageSpace;
    /**
     * Public field. Its layout size is set by setCollageViewSize, and the export, the draft
     * thumbnail and the color picker snapshot all render this view.
     */
    public CollageParentView collageParentView;
    private CollageFrameView collageFrameView;
    private CollageView collageView;
    private CollageGuideLineView collageGuideLineView;
    private DrawView drawView;
    /**
     * Starts as ratio entry 3 for a new collage, or as the saved ratio position when a draft is
     * restored; setRatio replaces it, and saveToDraft writes its position into the config.
     */
    private RatioEntity currentRatio;
    private LinearLayout mActionBar;
    private View rootView;
    /**
     * Both animators start with an empty 0..0 range. The real range is set just before each start,
     * and both drive onAnimationUpdate, which writes the animated value into the action bar's top
     * margin to slide the bar in or out.
     */
    private ValueAnimator showAnimator, hideAnimator;
    private MenuManager menuManager;
    
    /**
     * Mutated in place. Its topMargin therefore also records whether the action bar is slid out
     * (minus its height) or in place (0), and both hideActionBar and showActionBar test that
     * value.
     */
    private LinearLayout.LayoutParams mActionBarLayoutParams;
    private View adBanner;

    // 底部编辑条
    private View bottomBar;
    private StickerView mStickerView;
    private CollageAddMenu collageAddMenu;

    private View mEditTextLayout;
    private AppCompatEditText mEditText;
    private ImageView mEditOkBtn;
    // 模板菜单
    private CollageLayoutMenu collageLayoutMenu;
    // 背景菜单
    private CollageBgMenu collageBgMenu;
    // 辅助线管理菜单
    private CollageGuideView collageGuideView;
    // 涂鸦菜单
    private CollageDrawMenu collageDrawMenu;
    /**
     * Together with mUseGroupName it chooses the starting menu: 0 opens that background group and
     * 1 opens that sticker pager. Any other value falls through to the font, frame or layout
     * checks.
     */
    private int mResourceType;
    private String mUseGroupName;
    /**
     * Frame passed in params. When it is set and no earlier start option applies, it is applied
     * and the frame fragment opened shortly after launch.
     */
    private FrameBean.Frame frame;
    /**
     * Points at whichever of stickerMenuView or stickerTextMenuView was shown last. Each hide path
     * checks its type, so hiding one panel never closes the other, and back presses and root
     * touches ask this panel before the overlay menu.
     */
    private StickerFunctionView stickerFunctionView;
    private StickerTextMenuView stickerTextMenuView;
    private HorizontalScrollView navigationBar;
    private StickerMenuView stickerMenuView;
    private CollageSingleEditMenu collageSingleEditMenu;
    private CollageFilterMenu collageFilterMenu;
    private CollageOverlayMenu overlayMenu;
    private AddPhotoPopup addPhotoPopup;
    private CollageSingleRotateMenu collageSingleRotateMenu;

    private ColorPickerView colorPickerView;
    /**
     * Null for a new collage until the first draft save creates one. Once it is set, a back press
     * saves the draft silently instead of showing the exit dialog.
     */
    private DraftEntity draftEntity;
    private CollageParams collageParams;
    private FontEntity fontEntity;


    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return Layouts.activity_collage;
    }

    /**
     * Reads the params, wires every view and listener, then either starts a new collage from the
     * passed photos or restores a draft. The MenuManager is created before the start branches
     * because their delayed runnables and listeners use it.
     */
    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // Without params there is nothing to edit, so the activity ends, and the return skips all
        // view setup and listener registration.
        collageParams = getIntent().getParcelableExtra(CollageParams.TAG);
        if (collageParams == null) {
            finish();
            return;
        }
        draftEntity = collageParams.getDraft();
        fontEntity = collageParams.getFont();
        mResourceType = collageParams.getType();
        mUseGroupName = collageParams.getPath();
        frame = collageParams.getFrame();

        // The rootView parameter is the inflated layout, and this activity handles its touches in
        // onTouch. The field with the same name is looked up by id and used only for the height
        // arithmetic in getCollageSpaceHeight.
        rootView.setOnTouchListener(this);
        this.rootView = findViewById(Ids.root_view);
        mActionBar = findViewById(Ids.action_bar);
        findViewById(Ids.back_btn).setOnClickListener(this);
        findViewById(Ids.guide_line_btn).setOnClickListener(this);
        findViewById(Ids.save_btn).setOnClickListener(this);

        this.mActionBarLayoutParams = (LinearLayout.LayoutParams) this.mActionBar.getLayoutParams();
        this.showAnimator = ValueAnimator.ofInt(0, 0);
        this.hideAnimator = ValueAnimator.ofInt(0, 0);
        this.showAnimator.addUpdateListener(this);
        this.hideAnimator.addUpdateListener(this);


        adBanner = findViewById(Ids.banner_layout);
        bottomBar = findViewById(Ids.bottom_bar);
        navigationBar = findViewById(Ids.navigation_bar);
        navigationLayout = findViewById(Ids.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        // onNavigationClick reads each child's Integer tag as the action id, so the items built
        // here must carry tags that match its switch cases.
        UiUtils.setupColoredNavigationItems(this, navigationLayout, ActivityNavigator.getConfig().getUiConfig().getCollageNavigationItems());

        collageSpace = findViewById(Ids.collage_space);
        collageParentView = findViewById(Ids.collage_parent_view);
        collageFrameView = findViewById(Ids.collage_frame_view);
        drawView = findViewById(Ids.draw_view);

        collageSpace.bindView(collageParentView);

        collageView = findViewById(Ids.collage_view);
        // Collage view callbacks decide which menu shows when a cell is tapped or selected, and
        // reset the template whenever the photo count changes.
        collageView.setOperateListener(new CollageListener() {
            @Override
            public void onLayoutCancel() {
                // Only the filter or single-edit menu is hidden when a cell is deselected; any
                // other open menu stays.
                if (menuManager.isMenuShown(collageFilterMenu)) {
                    hideMenu();
                } else if (menuManager.isMenuShown(collageSingleEditMenu)) {
                    hideMenu();
                }
            }

            @Override
            public void onLayoutClick(CollageLayout collage) {
                // A negative index marks a cell without a photo. Tapping it opens the add-photo
                // menu in mode 0 instead of per-photo editing.
                if (collage.getIndex() < 0) {
                    showAddMenu(0);
                    return;
                }
                if (collageSingleEditMenu == null) {
                    collageSingleEditMenu = new CollageSingleEditMenu(CollageActivity.this, collageView);
                }
                // If the rotate or filter menu is already open, it is switched to again so it
                // applies to the newly tapped cell; otherwise the single-edit menu opens.
                if (menuManager.isMenuShown(collageSingleRotateMenu)) {
                    menuManager.switchMenu(collageSingleRotateMenu);
                } else if (menuManager.isMenuShown(collageFilterMenu)) {
                    menuManager.switchMenu(collageFilterMenu);
                } else {
                    menuManager.switchMenu(collageSingleEditMenu);
                }
            }

            @Override
            public void onLayoutSelect(CollageLayout collage) {
                // Unlike a click, a selection never opens a new menu; it only switches back to the
                // rotate or filter menu when one of them is showing.
                if (menuManager.isMenuShown(collageSingleRotateMenu)) {
                    menuManager.switchMenu(collageSingleRotateMenu);
                } else if (menuManager.isMenuShown(collageFilterMenu)) {
                    menuManager.switchMenu(collageFilterMenu);
                }
            }

            @Override
            public void onPhotoAdded() {
                // Every add or delete replaces the template with the default for the new photo
                // count, so any chosen template is dropped. For example, going from 3 to 4 photos
                // applies the 4-photo default.
                collageView.setTemplate(TemplateHelper.get().getDefaultTemplate(collageView.getCollagePhotos().size()));
            }

            @Override
            public void onPhotoDeleted() {
                collageView.setTemplate(TemplateHelper.get().getDefaultTemplate(collageView.getCollagePhotos().size()));
            }

            @Override
            public void onTemplateUpdate() {
                // The layout menu exists only after it has been opened once, so the refresh is
                // skipped before that.
                if (collageLayoutMenu != null) {
                    collageLayoutMenu.refreshPagers();
                }
            }

        });

        collageGuideLineView = findViewById(Ids.collage_guide_line_view);
        collageGuideLineView.bindCollageView(collageView);

        colorPickerView = findViewById(Ids.color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);
        mStickerView = findViewById(Ids.sticker_view);
        // Sticker events choose which side panel shows: text stickers bring up the text panel,
        // bitmap stickers bring up the overlay menu, and a blank touch closes the sticker, text
        // and overlay panels.
        mStickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                }
                if (sticker instanceof BitmapSticker) {
                    showOverlayMenu(true);
                }
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                // A double tap on a text sticker also opens the keyboard editor, which
                // showEditLayout fills with that sticker's current text.
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                    showEditLayout();
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                // Deleting any sticker hides the text panel, but only a deleted bitmap sticker
                // closes the overlay menu.
                showTextStickerFunctionView(false);
                if (sticker instanceof BitmapSticker) {
                    showOverlayMenu(false);
                }
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                // Clicking a non-text sticker while the text panel is open only closes that panel
                // and returns, so the overlay menu is not touched on that click.
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                } else if (stickerTextMenuView != null && stickerTextMenuView.isShow()) {
                    showTextStickerFunctionView(false);
                    return;
                }
                if (sticker instanceof BitmapSticker) {
                    showOverlayMenu(true);
                } else {
                    showOverlayMenu(false);
                }
            }

            @Override
            public void onBlankTouched(MotionEvent motionEvent) {
                showStickerFunctionView(false);
                showTextStickerFunctionView(false);
                showOverlayMenu(false);
            }

        });

        mEditTextLayout = findViewById(Ids.edit_text_layout);
        // Consumes every touch on the edit bar, so those touches are not handed on to views behind
        // it.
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
                // The OK button is hidden while the field is empty, so OK can only confirm
                // non-empty text; cancel stays available.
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

        
        // Keyboard visibility drives the text-edit overlay. Showing the keyboard pads the edit bar
        // up by the keyboard height and hides the current text sticker while it is edited;
        // hiding the keyboard commits the text. Both are skipped while the layout menu is open or
        // the window lacks focus.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
                if (hasWindowFocus() && !menuManager.isMenuShown(collageLayoutMenu)) {
                    mStickerView.setHideCurrentTextSticker(true);
                    mEditTextLayout.setPadding(0, 0, 0, height);
                    mEditTextLayout.setVisibility(View.VISIBLE);
                    mActionBar.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void keyBoardHide(int height) {
                if (hasWindowFocus() && !menuManager.isMenuShown(collageLayoutMenu)) {
                    mStickerView.setHideCurrentTextSticker(false);
                    mEditTextLayout.setVisibility(View.GONE);
                    mActionBar.setVisibility(View.VISIBLE);
                    // Text left in the field when the keyboard closes is committed. It replaces
                    // the current text sticker's text when the two differ; when no text sticker is
                    // current, it becomes a new text sticker and the font pager opens. An empty
                    // field commits nothing.
                    if (!TextUtils.isEmpty(mEditText.getText())) {
                        Sticker sticker = mStickerView.getCurrentSticker();
                        if (sticker instanceof TextSticker) {
                            String text = mEditText.getText().toString();
                            TextSticker textSticker = (TextSticker) sticker;
                            if (!text.equals(textSticker.getText())) {
                                textSticker.setText(mEditText.getText().toString()).updateLayout();
                                mStickerView.invalidate();
                            }
                        } else {
                            mStickerView.addSticker(createTextStickerWithColor(mEditText.getText().toString()));
                            stickerTextMenuView.showFontPager();
                        }
                    }
                }

            }
        });

        // Each menu declares whether it hides the action bar and whether it overlays it. When a
        // menu hides, the bar is restored and the selected cell is cleared, except while a SWAP2
        // swap is in progress, so the swap keeps its selection.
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
            public void onMenuHide(BaseMenu menuShown) {
                if (menuShown.isHideActionBar()) {
                    showActionBar();
                }
                if (collageView.getAction() != CollageAction.SWAP2) {
                    collageView.setCurrentLayoutNull();
                }
            }
        });

        // A new collage starts as a square the width of the screen, sized before the first layout.
        // A draft instead gets its saved size in restoreDraft.
        if (draftEntity == null) {
            // 设置collageParentView的大小
            int size = DisplayUtils.getScreenWidth(this);
            setCollageViewSize(size, size, true);
            // 初始化比例
            currentRatio = RatioEntity.getRatioEntity(this, 3);

            // Each passed photo becomes a CollagePhoto in the same order. The template is applied
            // in a posted runnable, so it runs after the view has been laid out.
            List<Photo> photoSet = collageParams.getPhotos();
            List<CollagePhoto> temp = new ArrayList<>();
            for (Photo photo : photoSet) {
                temp.add(new CollagePhoto(CollageActivity.this, photo));
            }
            collageView.setCollagePhotos(temp);

            // A template from params wins; otherwise the default template for the photo count is
            // used.
            final Template template = collageParams.getTemplate() == null ? TemplateHelper.get().getDefaultTemplate(photoSet.size()) : collageParams.getTemplate();
            collageView.post(new Runnable() {
                @Override
                public void run() {
                    collageView.setTemplate(template);
                }
            });

            // Only one start action runs, checked in this order: a background group (type 0), a
            // sticker group (type 1), a font, a frame, and otherwise the layout menu. Each is
            // posted to run 500 ms later.
            if (mResourceType == 0 && !TextUtils.isEmpty(mUseGroupName)) {
                collageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        collageBgMenu = new CollageBgMenu(CollageActivity.this, collageParentView);
                        collageBgMenu.openGroup(mUseGroupName);
                        menuManager.switchMenu(collageBgMenu);
                    }
                }, 500);
            } else if (mResourceType == 1 && !TextUtils.isEmpty(mUseGroupName)) {
                collageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showStickerFunctionView(true);
                        stickerMenuView.setSelectPager(mUseGroupName);
                    }
                }, 500);
            } else if (fontEntity != null) {
                collageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A font from params opens the text editor right away; the sticker typed
                        // there gets that font through createTextStickerWithColor.
                        showEditLayout();
                    }
                }, 500);
            } else if (frame != null) {
                collageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        collageFrameView.setFrame(frame);
                        showFrameMenu();
                    }
                }, 500);
            } else {
                collageView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showLayoutMenu(1);
                    }
                }, 500);
            }
        } else {
            restoreDraft();
        }

        mBackgroundBlurPictures = new ArrayList<>();
        AppBusManager.getInstance().addListener(this);
        DownloadManager.addListener(this);
    }

    /**
     * Builds a laid-out text sticker that uses the font from params, or the first font from
     * FontDao when none was passed, so FontDao's list must hold at least one font.
     */
    public TextSticker createTextStickerWithColor(String text) {
        TextSticker textSticker = new TextSticker(this, 0);
        textSticker.setText(text);
        if (fontEntity == null) {
            textSticker.setFontEntity((FontEntity) FontDao.getInstance().getAllFonts().get(0));
        } else {
            textSticker.setFontEntity(fontEntity);
        }
        textSticker.updateLayout();
        return textSticker;
    }

    /**
     * Returns a new list without duplicates: the picked background images first, in stored order,
     * then each collage photo's real path that is not already present. For example, picks [a, b]
     * and photos with paths [b, c] give [a, b, c].
     */
    public ArrayList<String> getBackgroundBlurPictures() {
        ArrayList<String> result = new ArrayList<>();

        for (String item : mBackgroundBlurPictures) {
            if (!result.contains(item)) {
                result.add(item);
            }
        }
        for (CollagePhoto item : collageView.getCollagePhotos()) {
            if (!result.contains(item.getRealPath())) {
                result.add(item.getRealPath());
            }
        }

        return result;
    }

    /**
     * Height left for the canvas: the root height minus the action bar, banner and navigation bar,
     * for example 2000 - 150 - 150 - 200 = 1500. The result is only meaningful after layout,
     * because view heights are 0 before that.
     */
    public int getCollageSpaceHeight() {
        return rootView.getHeight() - mActionBar.getHeight() - adBanner.getHeight() - navigationBar.getHeight();
    }

    public FrameBean.Frame getCurrentFrame() {
        return collageFrameView.getFrame();
    }

    public RatioEntity getCurrentRatio() {
        return currentRatio;
    }

    public int getPhotoSize() {
        return collageView.getCollagePhotos().size();
    }

    /**
     * Rebuilt from the collage on every call, so it reflects photos added or deleted in the
     * editor, in collage order.
     */
    public ArrayList<Photo> getSelectPhotos() {
        ArrayList<Photo> photos = new ArrayList<>();
        for (CollagePhoto item : collageView.getCollagePhotos()) {
            photos.add(item.getPhoto());
        }
        return photos;
    }

    /**
     * For overlay menus, the bar snaps back to margin 0 and only turns invisible, keeping its
     * space. For other menus it slides up by its own height, for example from 0 to -120 for a 120
     * px bar, so the content below moves up. The margin check stops the slide from restarting when
     * the bar is already out.
     */
    public void hideActionBar(boolean overlay) {
        if (overlay) {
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

    public void hideMenu() {
        menuManager.hideMenu();
    }

    /**
     * The banner follows the bottom bar, so it is updated right after the bar is hidden.
     */
    public void hideOperationBar() {
        bottomBar.setVisibility(View.INVISIBLE);
        setBannerViewVisible();
    }

    public boolean isShowMenu(BaseMenu fragment) {
        return this.menuManager.isMenuShown(fragment);
    }

    /**
     * Routes results by request code. Most branches require RESULT_OK, but the branches for codes
     * 34/39, 38 and 35 refresh whatever the result is. All handling is skipped once the activity
     * is destroyed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (isDestroyed()) {
            return;
        }
        String cropPath;

        // Applies the returned crop path and crop config to the current cell's photo and reloads
        // the bitmaps; when no cell is current, the result is dropped.
        if (requestCode == 65 && Activity.RESULT_OK == resultCode) {
            cropPath = data.getStringExtra("key_crop_path");
            CropConfig cropConfig = data.getParcelableExtra("key_crop_config");
            CollagePhoto collagePhoto = collageView.getCurrentPhoto();
            if (collagePhoto != null) {
                collagePhoto.setRealPath(cropPath);
                collagePhoto.setCropConfig(cropConfig);
                collageView.loadBitmaps();
            }
        } else if (requestCode == 66 && Activity.RESULT_OK == resultCode) {
            // Like the crop branch, but only the path returned under MOSAIC_PATH is replaced; the
            // crop config stays as it was.
            cropPath = data.getStringExtra("MOSAIC_PATH");
            CollagePhoto collagePhoto = collageView.getCurrentPhoto();
            if (collagePhoto != null) {
                collagePhoto.setRealPath(cropPath);
                collageView.loadBitmaps();
            }
        } else if ((requestCode == 34 || requestCode == 39) && collageBgMenu != null) {
            collageBgMenu.refreshData();
            if (data != null) {
                String groupName = data.getStringExtra("key_use_group");
                if (groupName != null) {
                    collageBgMenu.openGroup(groupName);
                }
            }
        } else if (requestCode == 33 && Activity.RESULT_OK == resultCode && stickerMenuView != null) {
            // Refreshes the sticker pager and jumps to the returned group, if there is one.
            stickerMenuView.refreshData();
            String groupName = data.getStringExtra("key_use_group");
            if (groupName != null) {
                stickerMenuView.setSelectPager(groupName);
            }
        } else if (requestCode == 38 && stickerMenuView != null) {
            stickerMenuView.refreshData();
        } else if (requestCode == 35 && stickerTextMenuView != null && data != null) {
            FontEntity fontEntity = data.getParcelableExtra("key_use_font");
            stickerTextMenuView.useFontEntity(fontEntity);
        } else if (requestCode == 81 && Activity.RESULT_OK == resultCode) {
            // A picked photo goes on to the cutout screen with request code 82, whose result is
            // handled in the next branch.
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    PhotoIntents.startCutoutActivity(this, photo.getData(), 1, 82);
                }
            }
        } else if (requestCode == 82 && Activity.RESULT_OK == resultCode) {
            // The finish event is posted even at the cap of 25 stickers. The cutout is added only
            // below the cap, through the same path as a picked sticker, and the sticker menu then
            // shows pager 0.
            EventBus.getDefault().post(CutoutFinishEvent.create());
            if (mStickerView.getStickerCount() < 25) {
                String path = data.getStringExtra("CUTOUT_PATH");
                onSelectedSticker(new StickerPathEvent(path));
                if (stickerMenuView != null) {
                    stickerMenuView.setSelectPager(0);
                }
            }
        } else if (requestCode == 51 && Activity.RESULT_OK == resultCode) {
            // Records the picked image for the background picker list, newest first and without
            // duplicates, then hands it to the background menu; code 52 below does the same for
            // the custom background.
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    if (!mBackgroundBlurPictures.contains(photo.getData())) {
                        mBackgroundBlurPictures.add(0, photo.getData());
                    }
                    collageBgMenu.onImageBlurPickBack(photo.getData());
                }
            }
        } else if (requestCode == 52 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    if (!mBackgroundBlurPictures.contains(photo.getData())) {
                        mBackgroundBlurPictures.add(0, photo.getData());
                    }
                    collageBgMenu.onImageCustomPickBack(photo.getData());
                }
            }
        } else if (requestCode == 49 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                // The picked photo is requested from Glide at a 640 x 640 target size and added as
                // a bitmap sticker once it is ready. The cap of 4 bitmap stickers was checked
                // before the picker opened.
                final Photo photo = data.getParcelableExtra("key_selected_photo");
                if (photo != null) {
                    Glide.with(this).asBitmap().load(photo.getData()).diskCacheStrategy(DiskCacheStrategy.NONE).override(640, 640)
                            .into(new CustomTarget() {
                                @Override
                                public void onLoadCleared(Drawable placeholder) {

                                }

                                @Override
                                public void onResourceReady(Object resource, Transition transition) {
                                    onBitmapLoaded((Bitmap) resource, transition);
                                }

                                // Called from onResourceReady with the cast bitmap; the new
                                // sticker keeps the picked photo's path.
                                public void onBitmapLoaded(Bitmap bitmap, Transition transition) {
                                    mStickerView.addSticker(new BitmapSticker(CollageActivity.this, bitmap, photo.getData(), 0));
                                }
                            });
                }
            }
        } else if (requestCode == 97 && Activity.RESULT_OK == resultCode) {
            // Updates the selected bitmap sticker with the cropped file and its crop config, then
            // reloads it; when no bitmap sticker is selected, the result is ignored.
            if (data != null && mStickerView.getCurrentBitmapSticker() != null) {
                cropPath = data.getStringExtra("key_crop_path");
                CropConfig cropConfig = data.getParcelableExtra("key_crop_config");
                BitmapSticker bitmapSticker = mStickerView.getCurrentBitmapSticker();
                bitmapSticker.setPath(cropPath);
                bitmapSticker.setCropConfig(cropConfig);
                mStickerView.refreshSticker(this, bitmapSticker);
            }
        } else if (requestCode == 53 && resultCode == Activity.RESULT_OK && data != null && collageAddMenu != null) {
            // Multi-select results arrive in ClipData and single ones in getData. Only the first
            // clip item is used, so extra selections are dropped.
            if (data.getClipData() != null) {
                String path = UriUtils.getFilePath(this, data.getClipData().getItemAt(0).getUri());
                collageAddMenu.onGoogleGalleryResult(path);
            } else if (data.getData() != null) {
                String path = UriUtils.getFilePath(this, data.getData());
                collageAddMenu.onGoogleGalleryResult(path);
            }
        }
    }

    /**
     * Shared by both animators: each frame writes the current value into the action bar's top
     * margin.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mActionBarLayoutParams.topMargin = (Integer) animation.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    /**
     * Back goes to the first layer that claims it: an open fragment, a running draft save, the
     * guide view, the sticker panel, the overlay menu, then the menu manager. Only when none of
     * them claims it does the activity exit, through a draft save or the exit dialog.
     */
    @Override
    public void onBackPressed() {
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(Ids.fragment_container);
        if (fragment != null) {
            // onBack returning false means the fragment did not consume the press. The fragment is
            // then removed and the setup from showFrameMenu is undone: the action bar shows again
            // and the parent view stops intercepting touches.
            if (!fragment.onBack()) {
                removeFragment(fragment);
                mActionBar.setVisibility(View.VISIBLE);
                collageParentView.setInterceptEvent(false);
            } else {
                return;
            }
        } else if (isSaving) {
            return;
        } else {
            if (collageGuideView != null && collageGuideView.isShow()) {
                collageGuideView.hide();
                return;
            }
            // The color picker is closed but handling goes on, so the same press can also close a
            // panel or menu.
            if (colorPickerView.isShown()) {
                onColorPickerEnd();
            }
            if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
                return;
            } else if (overlayMenu != null && overlayMenu.onBackPressed()) {
                return;
            } else if (menuManager.handleBackPressed()) {
                return;
            } else {
                // An existing draft is saved again without asking, and the activity finishes after
                // success; on failure isSaving is cleared so back works again.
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
                            AppStateNotifier.showMessage(CollageActivity.this, Strings.draft_saved);
                        }
                    });
                } else {
                    // For a new collage the exit dialog decides. onCancel saves a draft and then
                    // finishes every BaseActivity; run returns the photo list and performs the
                    // normal back.
                    showExitDialog(true, new ExitDialogListener() {
                        @Override
                        public void onCancel() {
                            isSaving = true;
                            saveToDraft(new SaveCallback() {
                                @Override
                                public void onFailed() {
                                    isSaving = false;
                                }

                                @Override
                                public void onSuccess() {
                                    // The home delegate receives the runnable that finishes every
                                    // BaseActivity; without a delegate, the runnable runs at once.
                                    IGoHomeDelegate homeDelegate = collageParams.getHomeDelegate();
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            List<Activity> activities = AppContext.getInstance().getActivities();
                                            for (Activity activity : activities) {
                                                if (activity instanceof BaseActivity) {
                                                    activity.finish();
                                                }
                                            }
                                        }
                                    };
                                    if (homeDelegate != null) {
                                        homeDelegate.goHome(CollageActivity.this, runnable);
                                    } else {
                                        runnable.run();
                                    }
                                }
                            });

                        }

                        @Override
                        public void run() {
                            // The qualified CollageActivity.super call reaches the inherited
                            // onBackPressed from inside the anonymous listener and bypasses this
                            // override, so the dialog is not shown again.
                            setBackData();
                            CollageActivity.super.onBackPressed();
                        }
                    });
                }
            }
        }
    }

    /**
     * Bus event; it refreshes only when the background menu has already been created.
     */
    @Subscribe
    public void onBackgroundUpdate(BackgroundUpdateEvent backgroundUpdateEvent) {
        if (collageBgMenu != null) {
            collageBgMenu.refreshData();
        }
    }

    @Override
    public void onCameraResult(Photo photo) {
        if (collageAddMenu != null) {
            collageAddMenu.onCameraResult(photo);
        }
    }

    /**
     * Every click first cancels a pending SWAP2 swap, even when ClickUtil then drops the click
     * as too quick.
     */
    @Override
    public void onClick(View v) {
        if (collageView.getAction() == CollageAction.SWAP2) {
            collageView.cancelSwap();
        }
        if (ClickUtil.isClickAllowed()) {
            int id = v.getId();
            if (id == Ids.back_btn) {
                onBackPressed();
            } else if (id == Ids.guide_line_btn) {
                if (collageGuideView == null) {
                    collageGuideView = new CollageGuideView(this);
                }
                collageGuideView.show();
            } else if (id == Ids.save_btn) {
                // The sticker panel and overlay menu are closed first; savePhoto itself also
                // clears the handled sticker and the selected cell.
                if (stickerFunctionView != null && stickerFunctionView.isShow()) {
                    stickerFunctionView.hide(false);
                }
                showOverlayMenu(false);
                savePhoto();
            } else if (id == Ids.edit_text_cancel) {
                // Cancel resets the field to the current text sticker's non-empty text, or clears
                // it when no text sticker is current, before hiding the keyboard. keyBoardHide
                // commits whatever the field holds, so this reset leaves the sticker unchanged and
                // creates no new sticker.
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
                // OK only hides the keyboard; the commit itself happens in keyBoardHide.
                KeyboardUtils.hideSoftInput(mEditText, this);
            }
        }
    }

    /**
     * Sends a picked color to the active consumer, in priority order: layout menu, background
     * menu, draw menu, text panel, then the frame fragment. A color of 0 is ignored.
     */
    @Override
    public void onColorPicker(int color) {
        if (color != 0) {
            if (menuManager.isMenuShown(collageLayoutMenu)) {
                collageLayoutMenu.setPickerColor(color);
            } else if (menuManager.isMenuShown(collageBgMenu)) {
                collageBgMenu.setPickerColor(color);
            } else if (menuManager.isMenuShown(collageDrawMenu)) {
                collageDrawMenu.setPickerColor(color);
            } else if (stickerTextMenuView != null && stickerTextMenuView.isShow()) {
                stickerTextMenuView.setPickerColor(color);
            } else {
                BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(Ids.fragment_container);
                if (fragment != null && fragment instanceof CollageFrameFragment) {
                    ((CollageFrameFragment) fragment).setPickerColor(color);
                }
            }
        }
    }

    /**
     * Hides the picker and drops its snapshot bitmap, then notifies the frame fragment when that
     * fragment is showing.
     */
    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        colorPickerView.setCurrentBitmap(null);
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentById(Ids.fragment_container);
        if (fragment != null && fragment instanceof CollageFrameFragment) {
            ((CollageFrameFragment) fragment).onColorPickerEnd();
        }
    }

    /**
     * Gives the picker a snapshot of collageParentView taken now, so edits made later are not
     * reflected until the picker is started again.
     */
    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        colorPickerView.setCurrentBitmap(ViewUtil.getViewBitmap(collageParentView));
        colorPickerView.reset();
    }

    /**
     * Asks the collage view to check that its photos still exist, then lets the add menu refresh
     * if it has been created.
     */
    @Override
    public void onDataChange() {
        collageView.checkPhotoExists();
        if (collageAddMenu != null) {
            collageAddMenu.onDataChange();
        }
    }

    /**
     * Unregisters the listeners added in bindView and releases the draw and download managers. The
     * temporary folders are cleared on a background thread, so the UI thread does not wait on file
     * deletion.
     */
    @Override
    protected void onDestroy() {
        AppBusManager.getInstance().removeListener(this);
        DownloadManager.removeListener(this);
        DownloadManager.release();
        SoftKeyBoardListener.removeListener(this);
        DrawManager.getInstance().release();
        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                UiUtils.clearTempDirectories();
            }
        });
        super.onDestroy();
    }

    @Override
    public void onDownloadProgress(String name, long complete, long total) {
    }

    @Override
    public void onDownloadStart(String name) {

    }

    /**
     * Only successful downloads (error code 0) are handled. A sticker group refreshes the sticker
     * menu and opens its pager; otherwise a name containing "font" bumps that font's sort order
     * off the UI thread and posts a FontChangedEvent.
     */
    @Override
    public void onDownloadEnd(final String name, int errorCode) {
        if (errorCode == 0) {
            if (stickerMenuView != null && stickerMenuView.isSticker(name)) {
                stickerMenuView.refreshData();
                stickerMenuView.setSelectPager(name);
            } else if (name.contains("font")) {
                BackgroundExecutor.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        FontDao.getInstance().bumpSortOrder(name);
                        EventBus.getDefault().post(new FontChangedEvent());
                    }
                });
            }
        }
    }

    /**
     * The switch reads each child's tag rather than its position, so the order of items in the bar
     * does not affect which action runs. Tags 100 to 105 all open the filter menu, with the tag
     * passed as the resource tag.
     */
    @Override
    public void onNavigationClick(int position) {
        if (ClickUtil.isClickAllowed()) {
            int id = (Integer) navigationLayout.getChildAt(position).getTag();
            switch (id) {
                case 0:
                    showLayoutMenu(1);
                    break;
                case 1:
                    if (collageBgMenu == null) {
                        collageBgMenu = new CollageBgMenu(this, collageParentView);
                    }
                    menuManager.switchMenu(collageBgMenu);
                    break;
                case 2:
                    // 25 is the sticker cap used throughout this class; at or above it, a limit
                    // dialog shows instead of the text editor.
                    if (mStickerView.getStickerCount() < 25) {
                        showEditLayout();
                    } else {
                        UiUtils.showLimitDialog(this);
                    }
                    break;
                case 3:
                    showStickerFunctionView(true);
                    break;
                case 4:
                    if (collageDrawMenu == null) {
                        collageDrawMenu = new CollageDrawMenu(this, drawView);
                    }
                    menuManager.switchMenu(collageDrawMenu);
                    break;
                case 5:
                    showFrameMenu();
                    break;
                case 6:
                    // The popup is created once. Type 0 opens the add-photo menu; any other type
                    // picks a photo to add as a bitmap sticker under request code 49, capped at 4
                    // bitmap stickers.
                    if (addPhotoPopup == null) {
                        addPhotoPopup = new AddPhotoPopup(this, new AddPhotoPopup.OnAddPhotoListener() {
                            @Override
                            public void onItemClick(int type) {
                                if (type == 0) {
                                    showAddMenu(0);
                                } else {
                                    if (mStickerView.getBitmapStickerCount() >= 4) {
                                        AppStateNotifier.showText(CollageActivity.this, String.format(getString(Strings.bitmap_sticker_limit), 4));
                                        return;
                                    }
                                    PhotoSelectActivity.openActivity(CollageActivity.this, 49, new PhotoSelectCallback(), new PhotoSelectParams().setColumns(1).setRows(6));
                                }
                            }
                        });
                    }
                    if (!addPhotoPopup.isShowing()) {
                        addPhotoPopup.show(navigationLayout.getChildAt(position));
                    }
                    break;
                case 7:
                    // Launches a separate app by its fixed package name, or offers to install it.
                    UiUtils.launchOrInstallApp(this, "tool.photo.collage.maker.photoeditor");
                    break;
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
    }

    /**
     * Turns output mode off on every resume, for example after returning from the share screen
     * that savePhoto opens once it has set output mode on. The null check covers a resume after
     * bindView ended early.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (collageView != null) {
            collageView.setOutput(false);
        }
    }

    /**
     * Bus events and the cutout result both arrive here. The cap is checked first, then the
     * sticker is loaded into the sticker view and recorded as recent, and the recent list
     * refreshes if the sticker menu exists.
     */
    @Subscribe
    public void onSelectedSticker(StickerPathEvent stickerPathEvent) {
        if (mStickerView.getStickerCount() >= 25) {
            UiUtils.showLimitDialog(this);
            return;
        }
        StickerHelper.loadSticker(this, mStickerView, stickerPathEvent.getPath());
        StickerHelper.addRecentSticker(stickerPathEvent);
        if (stickerMenuView != null) {
            stickerMenuView.refreshRecentSticker();
        }
    }

    @Subscribe
    public void onStickerUpdate(StickerUpdateEvent stickerUpdateEvent) {
        if (stickerMenuView != null) {
            stickerMenuView.refreshData();
        }
    }

    /**
     * On touch down it closes the color picker, cancels a swap and clears the selected cell, then
     * lets one layer close: a menu, the sticker panel or the overlay menu. It returns true only
     * when something was closed; every other event returns false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (colorPickerView.isShown()) {
                onColorPickerEnd();
            }
            if (collageView.getAction() == CollageAction.SWAP2) {
                collageView.cancelSwap();
            }

            if (collageView.getCurrentLayout() != null) {
                collageView.setCurrentLayoutNull();
            }

            if (menuManager.handleBackPressed()) {
                return true;
            }

            if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
                return true;
            }

            if (overlayMenu != null && overlayMenu.onBackPressed()) {
                return true;
            }

            return false;
        }
        return false;
    }


    /**
     * Rebuilds a saved collage from the config JSON in the draft folder: canvas size, ratio,
     * photos, template and cell settings, background, doodle, frame and stickers. Only the file
     * name of each stored path is used, joined to the draft folder. When the config cannot be
     * read, the restore stops and the editor stays empty.
     */
    public void restoreDraft() {
        if (draftEntity == null) {
            return;
        }
        DraftConfig draftConfig;
        try {
            // Reads <draftPath>/config; a FileNotFoundException is logged and leads to the early
            // return below.
            draftConfig = (DraftConfig) JsonUtils.fromJson(StreamUtils.readToString(new FileInputStream(draftEntity.getPath().concat(File.separator).concat("config"))), DraftConfig.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            draftConfig = null;
        }
        if (draftConfig == null) {
            return;
        }
        // 设置collageParentView的大小
        setCollageViewSize(draftConfig.getWidth(), draftConfig.getHeight(), true);

        // 初始化比例
        currentRatio = RatioEntity.getRatioEntity(this, draftConfig.getRatioPosition());

        List<DraftConfig.PhotoEntity> photoSet = draftConfig.getPhotos();
        final List<CollagePhoto> temp = new ArrayList<>();
        for (DraftConfig.PhotoEntity item : photoSet) {
            Photo photo = new Photo();
            // Each photo points at the image_<i> file that saveToDraft wrote, found by file name.
            photo.setData(draftEntity.getPath().concat(File.separator).concat(FileUtils.getFileName(item.getPath(), true)));
            temp.add(new CollagePhoto(CollageActivity.this, photo));
        }


        final Template template = draftConfig.getTemplate();
        final List<DraftConfig.CollageLayoutEntity> collageLayoutEntities = draftConfig.getCollageLayoutEntities();
        final int padding = draftConfig.getPadding();
        final int space = draftConfig.getSpace();
        final int radius = draftConfig.getRadius();
        final int borderColor = draftConfig.getBorderColor();
        final boolean isPickerBorderColor = draftConfig.isPickerBorderColor();
        final int borderRatio = draftConfig.getBorderRatio();
        // Cell settings are copied into finals and applied in a posted runnable after layout, in
        // this order: photos, template, per-cell entities, then padding, space, radius and border.
        collageView.post(new Runnable() {
            @Override
            public void run() {
                collageView.setCollagePhotos(temp);
                collageView.setTemplate(template);
                collageView.setCollageLayoutEntities(collageLayoutEntities);
                collageView.setPadding(padding);
                collageView.setSpace(space);
                collageView.setRadius(radius);
                collageView.setBorderColor(borderColor, isPickerBorderColor);
                collageView.setBorderRatio(borderRatio);
            }
        });

        // Background type codes match those written by saveToDraft: 0 is a solid color, 1 a
        // gradient by index, 2 a shader by index into AdjustFilterUtil.SHADERS, and anything else
        // an image file.
        int type = draftConfig.getBgType();
        if (type == 0) {
            collageParentView.setColorBg(draftConfig.getBgColor(), draftConfig.isPickerColor());
        } else if (type == 1) {
            collageParentView.setGradientBg((GradientColorEntity) ColorManager.getInstance(this).getGradientColors().get(draftConfig.getGradientIndex()));
        } else if (type == 2) {
            collageParentView.setShaderBg(AdjustFilterUtil.SHADERS[draftConfig.getShaderIndex()]);
        } else {
            String bgPath = draftEntity.getPath().concat(File.separator).concat(FileUtils.getFileName(draftConfig.getBgImagePath(), true));
            Bitmap bg = BitmapFactory.decodeFile(bgPath);
            collageParentView.setImageBg(bg);
            collageParentView.setImagePath(bgPath);
        }

        // The doodle layer is restored only when a draw image was saved.
        if (draftConfig.getDrawImagePath() != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(draftEntity.getPath().concat(File.separator).concat(FileUtils.getFileName(draftConfig.getDrawImagePath(), true)));
            drawView.setSaveCacheBitmap(bitmap);
        }

        if (draftConfig.getFrame() != null) {
            collageFrameView.setFrame(draftConfig.getFrame());
        }

        // The three kinds of sticker are stored in separate lists, each entry with its stacking
        // index. Keyed by that index, they come back in the saved z-order; for example, text at 0,
        // bitmap at 1 and drawable at 2 are re-added as text, bitmap, drawable.
        final List<Sticker> addedStickers = new ArrayList<>();
        // 按贴纸原先的层级排序
        final Map<Integer, Sticker> treeMap = new TreeMap<>(new Comparator<Integer>() {
            @Override
            public int compare(Integer o1, Integer o2) {
                return o1.compareTo(o2);
            }
        });
        final List<DrawableStickerEntity> drawableEntities = draftConfig.getDrawableStickers();
        final List<TextStickerEntity> textEntities = draftConfig.getTextStickers();
        final List<BitmapStickerEntity> bitmapEntities = draftConfig.getBitmapStickers();
        // Loading runs on a background thread because the drawable loads wait on a blocking get();
        // the ordered list is then handed to the UI thread.
        BackgroundExecutor.get().execute(new Runnable() {

            @Override
            public void run() {
                // A drawable that fails to load is logged and skipped, so its index is absent from
                // the map.
                for (DrawableStickerEntity entity : drawableEntities) {
                    try {
                        Drawable drawable = Glide.with(CollageActivity.this).asDrawable().load(entity.getPath()).dontAnimate().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).submit().get();
                        DrawableSticker drawableSticker = new DrawableSticker(drawable, entity.getPath());
                        drawableSticker.setDrawableEntity(entity);
                        treeMap.put(entity.getIndex(), drawableSticker);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                for (TextStickerEntity entity : textEntities) {
                    TextSticker textSticker = new TextSticker(CollageActivity.this, 0);
                    textSticker.setTextEntity(entity);
                    treeMap.put(entity.getIndex(), textSticker);
                }

                for (int i = 0; i < bitmapEntities.size(); i++) {
                    BitmapStickerEntity entity = bitmapEntities.get(i);
                    String stickerPath = draftEntity.getPath().concat(File.separator)
                            .concat(FileUtils.getFileName(entity.getPath(), true));
                    Bitmap bitmap = BitmapFactory.decodeFile(stickerPath);
                    Sticker bitmapSticker = new BitmapSticker(CollageActivity.this, bitmap, stickerPath, 0);
                    // Restores the sticker's position, scale and rotation from its saved 9-value
                    // matrix.
                    bitmapSticker.getMatrix().setValues(entity.getMatrixValues());
                    treeMap.put(entity.getIndex(), bitmapSticker);
                }

                addedStickers.addAll(treeMap.values());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mStickerView.addDraftStickers(addedStickers);
                    }
                });
            }
        });
    }

    /**
     * Exports the collage. It requires more than 50,000,000 free bytes, clears the selection and
     * switches the view to output mode, then renders and saves after the next layout pass. The
     * render is wrapped in a BitmapProvider handed to the save task, and the share screen opens
     * right after the task starts, without waiting for the save to finish.
     */
    public void savePhoto() {
        if (StorageUtil.getAvailableBytes() <= 50000000L) {
            AppStateNotifier.showTip(this, Strings.storage_not_enough);
            return;
        }
        mStickerView.setHandlingSticker(null);
        collageView.setCurrentLayoutNull();

        // onResume turns output mode off again.
        collageView.setOutput(true);
        collageView.post(new Runnable() {
            @Override
            public void run() {
                BitmapProvider provider = new BitmapProvider() {
                    @Override
                    public Bitmap getBitmap() {
                        // Scales the drawing so its width equals the export size while keeping the
                        // aspect ratio. For example, an export width of 2048 from a 1080 x 1350
                        // view gives a scale of about 1.896 and a height of 2560. The white fill
                        // shows through any transparent area.
                        int outputWidth = EditorSettings.getInstance().getLargeExportSize();
                        float scale = (float) outputWidth / collageParentView.getWidth();
                        Bitmap bitmap = Bitmap.createBitmap(outputWidth, (int) (collageParentView.getHeight() * scale), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawColor(Color.WHITE);
                        canvas.scale(scale, scale);
                        collageParentView.draw(canvas);
                        return bitmap;
                    }
                };
                SaveTask saveTask = new ImageSaveTask(provider, collageParams.getLabel(), UriUtils.IMAGE_EXTENSIONS[0]);
                saveTask.setSaveListener(collageParams.getSaveListener());
                SaveTaskManager.getInstance().start(saveTask);

                IGoShareDelegate shareDelegate = collageParams.getShareDelegate();
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        ShareActivity.openActivity(CollageActivity.this, new ShareParams().setHomeDelegate(collageParams.getHomeDelegate()));
                    }
                };
                if (shareDelegate != null) {
                    shareDelegate.goShare(CollageActivity.this, runnable);
                } else {
                    runnable.run();
                }
            }
        });

    }

    /**
     * Saves the editor state as a draft. The first save creates a DraftEntity whose folder under
     * Draft is named by the current time; later saves reuse it and only update its time. The
     * thumbnail is drawn on the UI thread, files are written on a background thread, and
     * DraftManager.saveDraft and the callback run back on the UI thread. Low storage calls
     * onFailed at once.
     */
    public void saveToDraft(final SaveCallback callback) {
        if (StorageUtil.getAvailableBytes() <= 50000000L) {
            callback.onFailed();
            AppStateNotifier.showTip(this, Strings.storage_not_enough);
            return;
        }
        processing(true);
        final long time = System.currentTimeMillis();
        final String extension = UriUtils.IMAGE_EXTENSIONS[0];
        if (draftEntity == null) {
            draftEntity = new DraftEntity();

            String title = DateFormats.getDraftDateFormat().format(time);
            String path = StoragePaths.resolvePath("Draft").concat(File.separator).concat(String.valueOf(time));

            draftEntity.setType(1);
            draftEntity.setTitle(title);
            draftEntity.setCreateTime(time);
            draftEntity.setUpdateTime(time);
            draftEntity.setPath(path);
            draftEntity.setFormat(extension);
        } else {
            draftEntity.setUpdateTime(time);
        }
        final DraftConfig draftConfig = new DraftConfig();
        mStickerView.setHandlingSticker(null);
        collageView.setCurrentLayoutNull();
        collageView.setOutput(true);

        // Uses the same scaling as the export in savePhoto, so the thumbnail is full export size.
        int outputWidth = EditorSettings.getInstance().getLargeExportSize();
        float scale = (float) outputWidth / collageParentView.getWidth();
        final Bitmap thumb = Bitmap.createBitmap(outputWidth, (int) (collageParentView.getHeight() * scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(thumb);
        canvas.drawColor(Color.WHITE);
        canvas.scale(scale, scale);
        collageParentView.draw(canvas);

        BackgroundExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                // Every file is stored as <draftPath>/<name> and recorded by file name only, which
                // is how restoreDraft finds it again. Saving the same draft again overwrites files
                // with the same names.
                String thumbPath = draftEntity.getPath().concat(File.separator).concat("thumb");
                BitmapUtils.saveBitmap(thumb, thumbPath, Bitmap.CompressFormat.JPEG, false);
                draftConfig.setThumbPath(FileUtils.getFileName(thumbPath, true));
                draftConfig.setWidth(collageParentView.getWidth());
                draftConfig.setHeight(collageParentView.getHeight());
                draftConfig.setRatioPosition(currentRatio.getPosition());
                draftConfig.setTemplate(collageView.getTemplate());
                // Padding, space and radius come from EditorSettings rather than from collageView.
                draftConfig.setPadding(EditorSettings.getInstance().getPadding());
                draftConfig.setSpace(EditorSettings.getInstance().getSpace());
                draftConfig.setRadius(EditorSettings.getInstance().getRadius());

                draftConfig.setBorderColor(collageView.getBorderColor());
                draftConfig.setPickerBorderColor(collageView.isPickerBorderColor());
                draftConfig.setBorderRatio(collageView.getBorderRatio());

                // The background kind is detected from the object's runtime type, giving the codes
                // restoreDraft reads: Integer 0, Drawable 1, Shader 2, Bitmap 3. Any other object
                // leaves the type unset.
                Object bgObject = collageParentView.getBgObject();
                if (bgObject instanceof Integer) {
                    draftConfig.setBgType(0);
                    draftConfig.setBgColor((Integer) bgObject);
                    draftConfig.setPickerColor(collageParentView.isPickerColor());
                } else if (bgObject instanceof Drawable) {
                    draftConfig.setBgType(1);
                    draftConfig.setGradientIndex(DraftBgConverter.getGradientIndex(CollageActivity.this, collageParentView.getGradientColorEntity()));
                } else if (bgObject instanceof Shader) {
                    draftConfig.setBgType(2);
                    draftConfig.setShaderIndex(DraftBgConverter.getShaderIndex(collageParentView.getShaderDrawableId()));
                } else if (bgObject instanceof Bitmap) {
                    draftConfig.setBgType(3);
                    String bgPath = draftEntity.getPath().concat(File.separator).concat("bg_image");
                    BitmapUtils.saveBitmap((Bitmap) bgObject, bgPath, Bitmap.CompressFormat.JPEG, false);
                    draftConfig.setBgImagePath(FileUtils.getFileName(bgPath, true));
                }


                // Saved as PNG, unlike the photos, so the doodle layer keeps its transparency.
                if (drawView.getSaveCacheBitmap() != null) {
                    String drawPath = draftEntity.getPath().concat(File.separator).concat("draw_image");
                    BitmapUtils.saveBitmap(drawView.getSaveCacheBitmap(), drawPath, Bitmap.CompressFormat.PNG, false);
                    draftConfig.setDrawImagePath(FileUtils.getFileName(drawPath, true));
                }
                List<CollagePhoto> collagePhotos = collageView.getCollagePhotos();
                List<DraftConfig.PhotoEntity> imgList = new ArrayList<>();
                // Photos are saved as image_0, image_1 and so on in collage order, and
                // restoreDraft rebuilds them in that same order.
                for (int i = 0; i < collagePhotos.size(); i++) {
                    Bitmap b = collagePhotos.get(i).getBitmap();
                    String collageImagePath = draftEntity.getPath().concat(File.separator).concat("image_" + i);
                    BitmapUtils.saveBitmap(b, collageImagePath, Bitmap.CompressFormat.JPEG, false);
                    DraftConfig.PhotoEntity entity = new DraftConfig.PhotoEntity();
                    entity.setPath(FileUtils.getFileName(collageImagePath, true));
                    imgList.add(entity);
                }
                draftConfig.setPhotos(imgList);
                List<DraftConfig.CollageLayoutEntity> collageLayoutEntities = collageView.getCollageLayoutEntities();
                draftConfig.setCollageLayoutEntities(collageLayoutEntities);
                if (collageFrameView.getFrame() != null) {
                    draftConfig.setFrame(collageFrameView.getFrame());
                }

                List<DrawableStickerEntity> drawableStickers = new ArrayList<>();
                List<TextStickerEntity> textStickers = new ArrayList<>();
                List<BitmapStickerEntity> bitmapStickers = new ArrayList<>();
                List<Sticker> stickers = mStickerView.getStickers();
                // The loop index i is each sticker's z-order and is saved as its index. Bitmap
                // stickers use their own count for file names, so the third sticker overall can be
                // bitmapSticker_0.
                for (int i = 0; i < stickers.size(); i++) {
                    Sticker s = stickers.get(i);
                    if (s instanceof DrawableSticker) {
                        DrawableStickerEntity entity = ((DrawableSticker) s).getDrawableEntity();
                        entity.setIndex(i);
                        drawableStickers.add(entity);
                    } else if (s instanceof TextSticker) {
                        TextStickerEntity entity = ((TextSticker) s).getTextEntity();
                        entity.setIndex(i);
                        textStickers.add(entity);
                    } else if (s instanceof BitmapSticker) {
                        BitmapStickerEntity entity = new BitmapStickerEntity();
                        entity.setIndex(i);
                        Bitmap b = ((BitmapSticker) s).getBitmap();
                        String bitmapStickerPath = draftEntity.getPath().concat(File.separator).concat("bitmapSticker_" + bitmapStickers.size());
                        BitmapUtils.saveBitmap(b, bitmapStickerPath, Bitmap.CompressFormat.PNG, false);
                        entity.setPath(FileUtils.getFileName(bitmapStickerPath, true));
                        float[] value = new float[9];
                        s.getMatrix().getValues(value);
                        entity.setMatrixValues(value);
                        bitmapStickers.add(entity);
                    }
                }
                draftConfig.setDrawableStickers(drawableStickers);
                draftConfig.setTextStickers(textStickers);
                draftConfig.setBitmapStickers(bitmapStickers);


                // The config is written last, after every image file it names.
                String name = draftEntity.getPath().concat(File.separator).concat("config");
                StreamUtils.writeToFile(JsonUtils.toJson(draftConfig), new File(name));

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
     * The banner mirrors the bottom bar: visible only when the bar is visible, otherwise INVISIBLE
     * so it keeps its space.
     */
    public void setBannerViewVisible() {
        if (bottomBar.getVisibility() == View.VISIBLE) {
            adBanner.setVisibility(View.VISIBLE);
        } else {
            adBanner.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Sets the parent view's layout size. When showAll is false, the scale is reset to 1, or to a
     * smaller uniform scale when the height exceeds the space; for example, height 2000 in a 1500
     * space gives 0.75. When showAll is true, the current scale is left as it is.
     */
    public void setCollageViewSize(int width, int height, boolean showAll) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) collageParentView.getLayoutParams();
        params.width = width;
        params.height = height;
        collageParentView.setLayoutParams(params);

        if (!showAll) {
            float scale = 1;
            if (height > collageSpace.getHeight()) {
                scale = (float) collageSpace.getHeight() / height;
            }
            collageParentView.setScaleX(scale);
            collageParentView.setScaleY(scale);
        }
    }

    public void setFrame(FrameBean.Frame frame) {
        collageFrameView.setFrame(frame);
    }

    /**
     * Fits the ratio into the free area. A ratio wider than the space takes the full screen width;
     * otherwise it takes the full space height. For example, with a 1080 screen and 1500 space
     * (0.72), 1:1 gives 1080 x 1080 and 9:16 (0.5625) gives 844 x 1500. Adding 0.5 before
     * truncating rounds to the nearest pixel.
     */
    public void setRatio(RatioEntity r) {
        this.currentRatio = r;
        float scale = r.getWidth() / r.getHeight();

        int w, h;
        if (scale > (float) DisplayUtils.getScreenWidth(this) / getCollageSpaceHeight()) {
            w = DisplayUtils.getScreenWidth(this);
            h = (int) (DisplayUtils.getScreenWidth(this) / scale + 0.5f);
        } else {
            w = (int) (getCollageSpaceHeight() * scale + 0.5f);
            h = getCollageSpaceHeight();
        }
        setCollageViewSize(w, h, false);
    }

    /**
     * Makes the bar visible and slides it down from minus its height only when it was moved; the
     * banner follows the bottom bar.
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
     * index is passed to the add menu as its open type; every caller in this class passes 0.
     */
    public void showAddMenu(int index) {
        if (collageAddMenu == null) {
            collageAddMenu = new CollageAddMenu(this, collageView);
        }
        collageAddMenu.setOpenType(index);
        menuManager.switchMenu(collageAddMenu);
    }

    /**
     * Prefills the field with the selected text sticker's text and puts the cursor at the end, or
     * clears the field for a new sticker, then opens the keyboard. The keyboard listener shows the
     * edit bar and commits the text when the keyboard hides.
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
     * resourceTag is a navigation tag from 100 to 105 and is passed to open before the menu is
     * switched in.
     */
    public void showFilterMenu(int resourceTag) {
        if (collageFilterMenu == null) {
            collageFilterMenu = new CollageFilterMenu(this, collageView);
        }
        collageFilterMenu.open(resourceTag);
        menuManager.switchMenu(collageFilterMenu);
    }

    /**
     * Hides the action bar and makes the parent view intercept touches while the frame fragment is
     * open; onBackPressed reverses both when the fragment is removed.
     */
    public void showFrameMenu() {
        mActionBar.setVisibility(View.INVISIBLE);
        collageParentView.setInterceptEvent(true);
        startFragment(new CollageFrameFragment());
    }

    /**
     * openType selects the page before the switch; callers in this class pass 1.
     */
    public void showLayoutMenu(int openType) {
        if (collageLayoutMenu == null) {
            collageLayoutMenu = new CollageLayoutMenu(this, collageView, collageParentView);
        }
        collageLayoutMenu.selectPage(openType);
        menuManager.switchMenu(collageLayoutMenu);
    }

    /**
     * Also drops the handled sticker, so no sticker stays selected while the bar shows.
     */
    public void showOperationBar() {
        bottomBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        mStickerView.setHandlingSticker(null);
    }

    /**
     * Opening first hides any MenuManager menu, so it and the overlay menu do not show together.
     * The overlay menu is created on first use even when the call only asks to close it.
     */
    public void showOverlayMenu(boolean open) {
        if (open) {
            hideMenu();
        }
        if (overlayMenu == null) {
            overlayMenu = new CollageOverlayMenu(this, mStickerView);
        }
        overlayMenu.show(open);
    }

    public void showSingleRotateMenu() {
        if (collageSingleRotateMenu == null) {
            collageSingleRotateMenu = new CollageSingleRotateMenu(this, collageView);
        }
        menuManager.switchMenu(collageSingleRotateMenu);
    }

    /**
     * The first show creates the menu and passes true as the second flag; later shows pass false.
     * Hiding happens only when the sticker menu is the current function view, so this call never
     * hides the text panel.
     */
    public void showStickerFunctionView(boolean show) {
        if (show) {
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
     * Showing closes any MenuManager menu, then creates the text panel or reuses it and refreshes
     * its data. Hiding is skipped unless the text panel is the current function view.
     */
    public void showTextStickerFunctionView(boolean show) {
        if (show) {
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

}
