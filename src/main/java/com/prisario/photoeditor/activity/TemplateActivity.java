/*
 * Hosts a poster-template editor in which photos are placed into a template's cells and text,
 * image stickers and drawing are layered on top, and then the framed area is exported as an image
 * and handed to a share screen. It reads a PosterParams from the launch intent, fits the template
 * frame into the free space once layout has run, and opens the add-photo menu shortly after start.
 * A MenuManager shows one bottom menu at a time, and its callbacks slide the action bar in or out
 * and clear the selected template cell. Text editing runs through the soft keyboard: showing the
 * keyboard opens an input strip, and hiding it writes the typed text into the current text sticker
 * or adds a new one. Results from crop, mosaic, cutout, sticker, font, template and gallery
 * screens come back through onActivityResult and are routed by request code.
 */
package com.prisario.photoeditor.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import bus.EventBus;

import com.prisario.photoeditor.base.BaseEditorActivity;
import com.prisario.photoeditor.dialog.ExitDialogListener;
import com.prisario.photoeditor.entity.FontEntity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.BitmapProvider;
import com.prisario.photoeditor.manager.IGoShareDelegate;
import com.prisario.photoeditor.manager.params.PosterParams;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.ImageSaveTask;
import com.prisario.photoeditor.manager.save.SaveTask;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.prisario.photoeditor.ui.base.BaseMenu;
import com.prisario.photoeditor.ui.base.MenuListener;
import com.prisario.photoeditor.ui.base.MenuManager;
import com.prisario.photoeditor.ui.sticker.StickerFunctionView;
import com.prisario.photoeditor.ui.sticker.StickerMenuView;
import com.prisario.photoeditor.ui.sticker.StickerTextMenuView;
import com.prisario.photoeditor.ui.template.TemplateAddMenu;
import com.prisario.photoeditor.ui.template.TemplateDrawMenu;
import com.prisario.photoeditor.ui.template.TemplateFilterMenu;
import com.prisario.photoeditor.ui.template.TemplateSingleEditMenu;
import com.prisario.photoeditor.ui.template.TemplateSingleRotateMenu;
import com.prisario.photoeditor.view.ColorPickerView;
import com.prisario.photoeditor.view.sticker.StickerHelper;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.TextSticker;
import com.prisario.photoeditor.view.template.TemplateOperationListener;
import com.prisario.photoeditor.view.template.TemplateSpaceView;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.lb.library.AppStateNotifier;
import com.lb.library.ClickUtil;
import com.lb.library.KeyboardUtils;
import com.lfj.common.SoftKeyBoardListener;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.common.view.navigation.OnNavigationClickListener;
import com.lfj.crop.CropConfig;
import com.lfj.draw.DrawManager;

import app.database.FontDao;

import downloader.DownloadListener;
import downloader.DownloadManager;

import event.CutoutFinishEvent;
import event.FontChangedEvent;
import event.StickerPathEvent;
import event.StickerUpdateEvent;

import executor.BackgroundExecutor;

import java.util.ArrayList;

import app.media.CameraResultListener;
import app.media.AppBusManager;
import app.media.UriUtils;

import photo.selfie.camera.makeup.beauty.R;

import sticker.Sticker;

import photo.editor.support.EditorSettings;
import photo.editor.support.ImageLoader;
import photo.editor.support.PhotoIntents;
import photo.editor.support.UiUtils;

import com.lb.library.StorageUtil;
import com.lb.library.ViewUtil;

public class TemplateActivity extends BaseEditorActivity implements CameraResultListener, View.OnClickListener, View.OnTouchListener, OnNavigationClickListener,
        ColorPickerView.OnColorPickerChangeListener, ValueAnimator.AnimatorUpdateListener, DownloadListener {
    /**
     * Frame that holds the template cells and is the view drawn into the export bitmap and sampled
     * by the color picker; its size is set from the template's aspect ratio.
     */
    private FrameLayout templateParent;
    private TemplateViewGroup templateViewGroup;
    private View adBannerView;
    private FrameLayout mBottomBar;
    private NavigationLayout navigationLayout;
    private AppCompatEditText mEditText;
    private FrameLayout mActionBar;
    /**
     * Kept and mutated in place so the animators can move the action bar by changing topMargin
     * alone.
     */
    private LinearLayout.LayoutParams mActionBarLayoutParams;
    private View mEditTextLayout;
    /**
     * Both animators start with a 0..0 placeholder range; showActionBar and hideActionBar set the
     * real range from the bar height just before each start.
     */
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private MenuManager menuManager;
    private TemplateFilterMenu templateFilterMenu;
    private TemplateAddMenu templateAddMenu;
    private TemplateSingleEditMenu templateSingleEditMenu;
    private TemplateSingleRotateMenu templateSingleRotateMenu;
    private TemplateDrawMenu templateDrawMenu;
    private ColorPickerView colorPickerView;
    private StickerView mStickerView;
    /**
     * Whichever sticker panel (image stickers or text) was shown last; back presses and root
     * touches ask this one panel to close.
     */
    private StickerFunctionView stickerFunctionView;
    private StickerMenuView stickerMenuView;
    private StickerTextMenuView stickerTextMenuView;
    private ImageView mEditOkBtn;
    private TemplateSpaceView templateSpaceView;

    /**
     * Launch parameters carrying the template, output path, save listener and share and home
     * delegates; when the intent lacks them the activity finishes during bindView.
     */
    private PosterParams posterParams;
    /**
     * Current template; replaced when the template list returns a different one.
     */
    private TemplateBean.Template template;

    /**
     * Passes the params as a parcelable extra and turns off the transition animation so the editor
     * appears without one.
     */
    public static void openActivity(Activity activity, int requestCode, PosterParams params) {
        Intent intent = new Intent(activity, TemplateActivity.class);
        intent.putExtra(PosterParams.TAG, params);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_template;
    }

    /**
     * Refuses to save when StorageUtil reports 50000000 or less available, otherwise renders
     * templateParent off-screen at export width, queues the save and moves on to sharing.
     */
    private void savePic() {
        long availableSize = StorageUtil.getAvailableSize();
        if (availableSize <= 50000000) {
            AppStateNotifier.showMessage(this, R.string.insufficient_storage);
            return;
        }
        // Output mode stays on until onResume turns it off; the selected cell and handled sticker
        // are cleared before the view tree is drawn.
        templateViewGroup.setOutput(true);
        templateViewGroup.setCurrentTemplateViewNull();
        mStickerView.setHandlingSticker(null);
        // Scales the frame so its width equals the export size and keeps its aspect; e.g. export
        // size 2000 and a 1000x1250 frame give ratio 2.0, a 2000x2500 bitmap, and a canvas scaled
        // by 2 so the view draws at double size on white.
        BitmapProvider bitmapProvider = new BitmapProvider() {
            @Override
            public Bitmap getBitmap() {
                int exportSize = EditorSettings.getInstance().getLargeExportSize();
                float ratio = exportSize / (float) templateParent.getWidth();
                Bitmap bitmap = Bitmap.createBitmap(exportSize, (int) (ratio * templateParent.getHeight()), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                canvas.drawColor(Color.WHITE);
                canvas.scale(ratio, ratio);
                templateParent.draw(canvas);
                return bitmap;
            }
        };
        SaveTask saveTask = new ImageSaveTask(bitmapProvider, posterParams.getPath(), UriUtils.IMAGE_EXTENSIONS[0]);
        saveTask.setSaveListener(posterParams.getSaveListener());
        // The share step below is started right after the task is handed to the manager, not from
        // the save listener.
        SaveTaskManager.getInstance().start(saveTask);
        IGoShareDelegate goShareDelegate = posterParams.getShareDelegate();
        Runnable shareAction = new Runnable() {
            @Override
            public void run() {
                ShareActivity.openActivity(TemplateActivity.this, new ShareParams().setHomeDelegate(posterParams.getHomeDelegate()));
            }
        };
        // A share delegate may run the share action itself (for example after its own step);
        // without one the share screen opens at once.
        if (goShareDelegate != null) {
            goShareDelegate.goShare(this, shareAction);
        } else {
            shareAction.run();
        }
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // Without params there is nothing to edit, so the activity closes before any view is wired
        // up.
        posterParams = getIntent().getParcelableExtra(PosterParams.TAG);
        if (posterParams == null) {
            finish();
            return;
        }
        template = posterParams.getTemplate();
        if (template == null) {
            finish();
        }
        rootView.setOnTouchListener(this);
        mActionBar = findViewById(R.id.editor_action_bar);
        findViewById(R.id.editor_back_btn).setOnClickListener(this);
        findViewById(R.id.collage_save_btn).setOnClickListener(this);
        mActionBarLayoutParams = (LinearLayout.LayoutParams) mActionBar.getLayoutParams();
        // Placeholder ranges; the real start and end values depend on the bar height, which is
        // only known after layout.
        showAnimator = ValueAnimator.ofInt(0, 0);
        hideAnimator = ValueAnimator.ofInt(0, 0);
        showAnimator.addUpdateListener(this);
        hideAnimator.addUpdateListener(this);
        adBannerView = findViewById(R.id.ad_container_view);
        mBottomBar = findViewById(R.id.editor_bottom_bar_container);
        navigationLayout = findViewById(R.id.editor_menu_navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        UiUtils.setupColoredNavigationItems(this, navigationLayout, ActivityNavigator.getConfig().getEditorConfig().getNavigationItems());
        mEditTextLayout = findViewById(R.id.edit_text_layout);
        // Consumes every touch on the text-input strip so taps there do not reach the root
        // listener, which would close menus and panels.
        mEditTextLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mEditOkBtn = findViewById(R.id.edit_text_ok_btn);
        findViewById(R.id.edit_text_input_again_btn).setOnClickListener(this);
        findViewById(R.id.edit_text_ok_btn).setOnClickListener(this);
        mEditText = findViewById(R.id.edit_text);
        // Shows the confirm button only while the field holds text, so empty text cannot be
        // confirmed from it.
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        // Keyboard visibility drives text editing: showing it opens the input strip above the
        // keyboard, hiding it commits the text.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardHide(int height) {
                // Keyboard changes that happen while another window has focus (a dialog or another
                // screen) are ignored.
                if (!hasWindowFocus()) {
                    return;
                }
                mStickerView.setHideCurrentTextSticker(false);
                mEditTextLayout.setVisibility(View.GONE);
                mActionBar.setVisibility(View.VISIBLE);
                // Empty text commits nothing; otherwise the selected text sticker is updated only
                // when its text differs, and when no text sticker is selected a new one is added
                // with the typed text and the font pager is shown.
                if (!TextUtils.isEmpty(mEditText.getText())) {
                    Sticker sticker = mStickerView.getCurrentSticker();
                    if ((sticker instanceof TextSticker)) {
                        if (!mEditText.getText().toString().equals(((TextSticker) sticker).getText())) {
                            ((TextSticker) sticker).setText(mEditText.getText().toString()).refresh();
                            mStickerView.invalidate();
                        }
                    } else {
                        mStickerView.addSticker(createTextStickerWithColor(mEditText.getText().toString()));
                        stickerTextMenuView.showFontPager();
                    }
                }
            }

            @Override
            public void keyBoardShow(int height) {
                if (!hasWindowFocus()) {
                    return;
                }
                // Hides the sticker being edited while typing and pads the strip by the keyboard
                // height so the input sits just above the keyboard.
                mStickerView.setHideCurrentTextSticker(true);
                mEditTextLayout.setPadding(0, 0, 0, height);
                mEditTextLayout.setVisibility(View.VISIBLE);
                mActionBar.setVisibility(View.INVISIBLE);
            }
        });
        colorPickerView = findViewById(R.id.editor_color_picker_view);
        colorPickerView.setOnColorPickerChangeListener(this);
        mStickerView = findViewById(R.id.sticker_view);
        mStickerView.setOnStickerOperationListener(new StickerOperationListener() {
            @Override
            public void onStickerAdded(Sticker sticker) {
                // A new text sticker opens the text panel, whose font pager keyBoardHide shows.
                onStickerSelected(sticker);
            }

            @Override
            public void onStickerSelected(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                }
            }

            @Override
            public void onStickerUnselected(Sticker sticker) {
                showTextStickerFunctionView(false);
            }

            @Override
            public void onStickerEdit(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                    showEditLayout();
                }
            }

            @Override
            public void onStickerMoved(Sticker sticker) {
                // Moving a text sticker keeps the text panel open; moving any other sticker closes
                // it.
                if (sticker instanceof TextSticker) {
                    showTextStickerFunctionView(true);
                } else {
                    showTextStickerFunctionView(false);
                }
            }

            @Override
            public void onBlankTouched(MotionEvent event) {
                showStickerFunctionView(false);
                showTextStickerFunctionView(false);
            }
        });

        templateSpaceView = findViewById(R.id.template_space_layout);
        templateParent = findViewById(R.id.template_parent);
        templateViewGroup = findViewById(R.id.template_edit_view_group);


        // Posted so the space view has been measured before its size is read.
        templateViewGroup.post(new Runnable() {
            @Override
            public void run() {
                int width = templateSpaceView.getWidth();
                int height = templateSpaceView.getHeight();

                float maxWidth = width;
                float maxHeight = height;
                float tempRatio = (float) template.getWidth() / template.getHeight();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) templateParent.getLayoutParams();
                // Compares aspect ratios: e.g. space 1080x1500 (0.72) and a 1000x1000 template
                // (1.0) fill the width, giving 1080x1080; a 600x1000 template (0.6) fills the
                // height instead, giving 900x1500.
                if (tempRatio >= maxWidth / maxHeight) {
                    //考虑宽的比例，撑满宽
                    params.width = width;
                    params.height = (int) (maxWidth / tempRatio);
                } else {
                    //考虑高的比例，撑满高
                    params.width = (int) (maxHeight * tempRatio);
                    params.height = height;
                }
                templateParent.setLayoutParams(params);
                // The space view receives the final frame size before the template is applied to
                // the cell group.
                templateSpaceView.bindView(templateParent, params.width, params.height);
                templateViewGroup.setTemplate(template);
            }
        });


        templateViewGroup.setOnOperationListener(new TemplateOperationListener() {

            // While the filter or rotate menu is open, tapping a photo calls showMenu on that menu
            // again instead of switching to the single-edit menu; while the add menu is open the
            // tap is ignored.
            @Override
            public void onPhotoViewClicked() {
                if (menuManager.isMenuShowing(templateFilterMenu)) {
                    menuManager.showMenu(templateFilterMenu);
                    return;
                }
                if (menuManager.isMenuShowing(templateSingleRotateMenu)) {
                    menuManager.showMenu(templateSingleRotateMenu);
                    return;
                }
                if (menuManager.isMenuShowing(templateAddMenu)) {
                    return;
                }
                // Menus are created lazily on first use and then reused.
                if (templateSingleEditMenu == null) {
                    templateSingleEditMenu = new TemplateSingleEditMenu(TemplateActivity.this, templateViewGroup);
                }
                menuManager.showMenu(templateSingleEditMenu);
            }

            // Tapping an empty cell opens the add menu with open type 2 unless it is already
            // showing.
            @Override
            public void onEmptyViewClicked() {
                if (menuManager.isMenuShowing(templateAddMenu)) {
                    return;
                }
                showAddMenu(2);
            }

            @Override
            public void onOutsideClicked() {
            }
        });

        menuManager = new MenuManager(this, new MenuListener() {
            @Override
            public void onMenuShow(BaseMenu menu) {
                if (menu.isHideActionBar()) {
                    hideActionBar();
                } else {
                    showActionBar();
                }
            }

            @Override
            public void onMenuHide(BaseMenu menu) {
                if (menu.isHideActionBar()) {
                    showActionBar();
                }
                // Closing any menu also clears the selected template cell.
                templateViewGroup.setCurrentTemplateViewNull();
            }
        });
        // Opens the add menu 300 ms after setup, so photos can be picked as soon as the editor
        // appears.
        templateViewGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                showAddMenu(2);
            }
        }, 300);


        // Registers for app bus callbacks (camera results, data changes) and download events; both
        // are removed in onDestroy.
        AppBusManager.getInstance().addListener(this);
        DownloadManager.register(this);
    }

    /**
     * Builds a text sticker in the first font returned by FontDao, so at least one font must
     * exist.
     */
    public TextSticker createTextStickerWithColor(String text) {
        TextSticker textSticker = new TextSticker(this, 0);
        textSticker.setText(text);
        textSticker.setFont((FontEntity) FontDao.getInstance().getAllFonts().get(0));
        textSticker.refresh();
        return textSticker;
    }

    /**
     * Unwraps each template photo into its Photo in the group's order.
     */
    public ArrayList<Photo> getSelectPhotos() {
        ArrayList<Photo> result = new ArrayList<>();
        for (TemplatePhoto photo : templateViewGroup.getPhotos()) {
            result.add(photo.getPhoto());
        }
        return result;
    }

    /**
     * Slides the bar up by its own height unless topMargin already equals minus that height, so
     * repeated calls do not restart the animation.
     */
    public void hideActionBar() {
        setBannerViewVisible();
        if (mActionBarLayoutParams.topMargin != -mActionBar.getHeight()) {
            hideAnimator.setIntValues(0, -mActionBar.getHeight());
            hideAnimator.start();
        }
    }

    public void hideMenu() {
        menuManager.closeMenu();
    }

    /**
     * INVISIBLE keeps the bottom bar's space in the layout; the banner is then hidden to match.
     */
    public void hideOperationBar() {
        mBottomBar.setVisibility(View.INVISIBLE);
        setBannerViewVisible();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results can arrive after the activity is destroyed; nothing is applied then.
        if (isDestroyed()) {
            return;
        }
        // Crop result: the returned path and crop config replace the current cell's photo source,
        // and bitmaps are reloaded; with no current photo the result is dropped.
        if (requestCode == 65 && Activity.RESULT_OK == resultCode) {
            String path = data.getStringExtra("key_crop_path");
            CropConfig cropConfig = data.getParcelableExtra("key_crop_config");
            TemplatePhoto templatePhoto = templateViewGroup.getCurrentPhoto();
            if (templatePhoto != null) {
                templatePhoto.setRealPath(path);
                templatePhoto.setCropConfig(cropConfig);
                templateViewGroup.loadBitmaps();
            }
        } else if (requestCode == 66 && Activity.RESULT_OK == resultCode) {
            String path = data.getStringExtra("MOSAIC_PATH");
            TemplatePhoto photo = templateViewGroup.getCurrentPhoto();
            if (photo != null) {
                photo.setRealPath(path);
                templateViewGroup.loadBitmaps();
            }
        } else if (requestCode == 33 && Activity.RESULT_OK == resultCode) {
            if (stickerMenuView != null) {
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
            if (stickerTextMenuView != null && data != null) {
                FontEntity fontEntity = data.getParcelableExtra("key_use_font");
                stickerTextMenuView.useFontEntity(fontEntity);
            }
        } else if (requestCode == 81 && Activity.RESULT_OK == resultCode) {
            if (data != null) {
                Photo selectPhoto = data.getParcelableExtra("key_selected_photo");
                if (selectPhoto != null) {
                    PhotoIntents.startCutoutActivity(this, selectPhoto.getData(), 1, 82);
                }
            }
        } else if (requestCode == 82 && Activity.RESULT_OK == resultCode) {
            EventBus.getInstance().post(CutoutFinishEvent.create());
            if (mStickerView.getStickerCount() < 25) {
                String path = data.getStringExtra("CUTOUT_PATH");
                onSelectedSticker(new StickerPathEvent(path));
                if (stickerMenuView != null) {
                    stickerMenuView.setSelectPager(0);
                }
            }
        } else if (requestCode == 113 && Activity.RESULT_OK == resultCode) {
            TemplateBean.Template newTemplate = data.getParcelableExtra("key_template");
            if (newTemplate != null && !newTemplate.equals(template)) {
                template = newTemplate;
                templateViewGroup.post(new Runnable() {
                    @Override
                    public void run() {
                        int width = templateSpaceView.getWidth();
                        int height = templateSpaceView.getHeight();

                        float maxWidth = width;
                        float maxHeight = height;
                        float tempRatio = (float) template.getWidth() / template.getHeight();
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) templateParent.getLayoutParams();
                        if (tempRatio >= maxWidth / maxHeight) {
                            //考虑宽的比例，撑满宽
                            params.width = width;
                            params.height = (int) (maxWidth / tempRatio);
                        } else {
                            //考虑高的比例，撑满高
                            params.width = (int) (maxHeight * tempRatio);
                            params.height = height;
                        }
                        templateParent.setLayoutParams(params);
                        // Scale on the frame is reset to 1 so the new size is not shown through a
                        // leftover scale.
                        templateParent.setScaleX(1);
                        templateParent.setScaleY(1);
                        templateSpaceView.bindView(templateParent, params.width, params.height);
                        templateViewGroup.setTemplate(template);
                    }
                });
            }
        } else if (requestCode == 53 && resultCode == RESULT_OK && data != null && templateAddMenu != null) {
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                ClipData.Item item = clipData.getItemAt(0);
                Uri uri = item.getUri();
                String sourcePath = UriUtils.getFilePath(this, uri);
                String path = sourcePath;
                templateAddMenu.onGoogleGalleryResult(path);
            } else {
                if (data.getData() != null) {
                    String sourcePath = UriUtils.getFilePath(this, data.getData());
                    String path = sourcePath;
                    templateAddMenu.onGoogleGalleryResult(path);
                }
            }
        }

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Applies each animated value as topMargin, moving the action bar between 0 (shown) and
        // minus its height (hidden).
        mActionBarLayoutParams.topMargin = (Integer) animation.getAnimatedValue();
        mActionBar.setLayoutParams(mActionBarLayoutParams);
    }

    /**
     * Back closes layers in order: color picker (without consuming the press), top menu, then the
     * active sticker panel; only when none remain does a confirmation dialog guard leaving.
     */
    @Override
    public void onBackPressed() {
        if (colorPickerView.isShown()) {
            onColorPickerEnd();
        }
        if (menuManager.closeTopMenu()) {
            return;
        }
        if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
            return;
        }
        showExitDialog(false, new ExitDialogListener() {
            @Override
            public void run() {
                TemplateActivity.super.onBackPressed();
            }
        });
    }

    @Override
    public void onCameraResult(Photo photo) {
        // Camera photos are forwarded only once the add menu exists, since that menu receives
        // them.
        if (templateAddMenu != null) {
            templateAddMenu.onCameraResult(photo);
        }
    }

    @Override
    public void onClick(View v) {
        // ClickUtil gates all buttons here so rapid repeat taps are dropped.
        if (ClickUtil.canClick()) {
            int id = v.getId();
            if (id == R.id.editor_back_btn) {
                onBackPressed();
            } else if (id == R.id.collage_save_btn) {
                // The sticker panel is closed before saving so the export is not taken with it
                // open.
                if (stickerFunctionView != null && stickerFunctionView.isShow()) {
                    stickerFunctionView.hide(false);
                }
                savePic();
            } else if (id == R.id.edit_text_input_again_btn) {
                // Re-input loads the current text sticker's text (or clears the field when none is
                // selected) and then hides the keyboard, which makes keyBoardHide commit that
                // text.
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
                KeyboardUtils.hideKeyboard(mEditText, this);
            } else if (id == R.id.edit_text_ok_btn) {
                KeyboardUtils.hideKeyboard(mEditText, this);
            }
        }
    }

    @Override
    public void onColorPicker(int color) {
        // A picked value of 0 (fully transparent) is ignored.
        if (color == 0) {
            return;
        }
        // The draw menu takes the color while it is showing; otherwise the text panel takes it
        // only when it is open.
        if (menuManager.isMenuShowing(templateDrawMenu)) {
            templateDrawMenu.setPickerColor(color);
        } else {
            if (stickerTextMenuView != null && stickerTextMenuView.isShow()) {
                stickerTextMenuView.setPickerColor(color);
            }
        }
    }

    @Override
    public void onColorPickerEnd() {
        colorPickerView.setVisibility(View.GONE);
        // Drops the snapshot bitmap so the picker holds no reference to it while hidden.
        colorPickerView.setCurrentBitmap(null);
    }

    public void onColorPickerStart() {
        colorPickerView.setVisibility(View.VISIBLE);
        // Snapshots the template frame so the picker samples colors from the composed image, then
        // resets its picker state.
        colorPickerView.setCurrentBitmap(ViewUtil.getBitmapFromView(templateParent));
        colorPickerView.reset();
    }

    @Override
    public void onDataChange() {
        // Rechecks the cells' photos, then lets the add menu refresh its own list.
        templateViewGroup.checkPhotoExists();
        if (templateAddMenu != null) {
            templateAddMenu.onDataChange();
        }
    }

    @Override
    protected void onDestroy() {
        AppBusManager.getInstance().removeListener(this);
        DownloadManager.unregister(this);
        // Downloads still running are cancelled as well as unregistered.
        DownloadManager.cancelAll();
        SoftKeyBoardListener.removeListener(this);
        DrawManager.getInstance().clear();
        // Temp directories are cleared on a background thread so file deletion does not block the
        // main thread while the activity is torn down.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                UiUtils.clearTempDirectories();
            }
        });
        super.onDestroy();
    }

    @Override
    public void onDownloadStart(String path) {
    }

    @Override
    public void onDownloadProgress(String path, long representBytes, long totalBytes) {
    }

    @Override
    public void onDownloadEnd(String path, int code) {
        // Only code 0 is handled; a finished sticker download refreshes and selects its pager and
        // stops there.
        if (code == 0) {
            if (stickerMenuView != null && stickerMenuView.isSticker(path)) {
                stickerMenuView.refreshData();
                stickerMenuView.setSelectPager(path);
                return;
            }
            // A path containing "font" bumps that font's sort order off the main thread and then
            // announces the font change on the bus.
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

    @Override
    public void onNavigationClick(int checkedId) {
        if (ClickUtil.canClick()) {
            // Each navigation item carries an Integer tag that selects the action: 0 template
            // list, 1 add menu, 2 new text, 3 sticker panel, 4 draw menu, 5 another app by package
            // id, 100 to 105 the filter menu opened with that tag.
            int tag = ((Integer) navigationLayout.getChildAt(checkedId).getTag());
            switch (tag) {
                case 0:
                    TemplateListActivity.changeSelect(this, 113);
                    break;

                case 1:
                    showAddMenu(2);
                    break;
                case 2:
                    // New text is refused at 25 or more stickers, matching the limit used when
                    // image stickers are added.
                    if (mStickerView.getStickerCount() >= 25) {
                        UiUtils.showLimitDialog(this);
                        return;
                    }
                    showEditLayout();
                    break;

                case 3:
                    showStickerFunctionView(true);
                    break;
                case 4:
                    if (templateDrawMenu == null) {
                        templateDrawMenu = new TemplateDrawMenu(this);
                    }
                    menuManager.showMenu(templateDrawMenu);
                    break;
                case 5:
                    UiUtils.launchOrInstallApp(this, "tool.photo.collage.maker.photoeditor");
                    break;

                case 100:
                case 101:
                case 102:
                case 103:
                case 104:
                case 105:
                    showFilterMenu(tag);
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ends the output mode that savePic switched on, once the user comes back from the share
        // screen.
        if (templateViewGroup != null) {
            templateViewGroup.setOutput(false);
        }
    }

    @bus.Subscribe
    public void onSelectedSticker(StickerPathEvent event) {
        if (mStickerView.getStickerCount() >= 25) {
            UiUtils.showLimitDialog(this);
            return;
        }
        StickerHelper.loadSticker(this, mStickerView, event.getPath());
        StickerHelper.addRecentSticker(event);
        if (stickerMenuView != null) {
            stickerMenuView.refreshRecentSticker();
        }
    }

    @bus.Subscribe
    public void onStickerUpdate(StickerUpdateEvent event) {
        if (stickerMenuView != null) {
            stickerMenuView.refreshData();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (colorPickerView.isShown()) {
                onColorPickerEnd();
            }
            if (menuManager.closeTopMenu()) {
                return true;
            }
            if (stickerFunctionView != null && stickerFunctionView.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Banner visibility follows the bottom bar: shown only when the bar is VISIBLE, otherwise kept
     * INVISIBLE so its space stays.
     */
    public void setBannerViewVisible() {
        if (mBottomBar.getVisibility() == View.VISIBLE) {
            adBannerView.setVisibility(View.VISIBLE);
        } else {
            adBannerView.setVisibility(View.INVISIBLE);
        }
    }

    public void showActionBar() {
        mActionBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        // Animates from minus the bar height to 0 only when topMargin is not already 0.
        if (mActionBarLayoutParams.topMargin != 0) {
            showAnimator.setIntValues(-mActionBar.getHeight(), 0);
            showAnimator.start();
        }
    }

    public void showAddMenu(int openType) {
        if (templateAddMenu == null) {
            templateAddMenu = new TemplateAddMenu(this, templateViewGroup);
        }
        // Open type is applied on every call, so a reused menu opens in the requested mode.
        templateAddMenu.setOpenType(openType);
        menuManager.showMenu(templateAddMenu);
    }

    /**
     * Prefills the field from the current text sticker (or clears it), then focuses it and shows
     * the keyboard, which makes keyBoardShow open the input strip.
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
        KeyboardUtils.showKeyboard(mEditText, TemplateActivity.this);
    }

    public void showFilterMenu(int openType) {
        // With no photos placed there is nothing to filter, so the menu is not opened.
        if (templateViewGroup.getPhotos().size() == 0) {
            return;
        }
        if (templateFilterMenu == null) {
            templateFilterMenu = new TemplateFilterMenu(this, templateViewGroup);
        }
        templateFilterMenu.open(openType);
        menuManager.showMenu(templateFilterMenu);
    }

    public void showOperationBar() {
        mBottomBar.setVisibility(View.VISIBLE);
        setBannerViewVisible();
        // Clears the handled sticker as the bottom bar returns.
        mStickerView.setHandlingSticker(null);
    }

    public void showSingleRotateMenu() {
        if (templateSingleRotateMenu == null) {
            templateSingleRotateMenu = new TemplateSingleRotateMenu(this, templateViewGroup);
        }
        menuManager.showMenu(templateSingleRotateMenu);
    }


    public void showStickerFunctionView(boolean show) {
        if (show) {
            if (stickerMenuView == null) {
                stickerMenuView = new StickerMenuView(this);
                // The second show argument is true only when the panel is first created.
                stickerMenuView.show(false, true);
            } else {
                stickerMenuView.show(false, false);
            }
            // Becomes the panel that back presses and root touches ask to close.
            stickerFunctionView = stickerMenuView;
        } else {
            // Hides the sticker panel only when it is the active panel, so a text panel that
            // replaced it is left alone.
            if (stickerMenuView != null && stickerFunctionView instanceof StickerMenuView) {
                stickerMenuView.hide(true);
            }
        }
    }

    public void showTextStickerFunctionView(boolean show) {
        if (show) {
            // Bottom menus are closed before the text panel opens, so both are not shown at once.
            hideMenu();
            if (stickerTextMenuView == null) {
                stickerTextMenuView = new StickerTextMenuView(this, mStickerView);
                stickerTextMenuView.show(true, true);
            } else {
                stickerTextMenuView.show(true, false);
                // A reused panel refreshes its data when shown again.
                stickerTextMenuView.refreshData();
            }
            stickerFunctionView = stickerTextMenuView;
        } else {
            // Hides only when the text panel is the active one.
            if (stickerTextMenuView != null && stickerFunctionView instanceof StickerTextMenuView) {
                stickerTextMenuView.hide(true);
            }
        }
    }
}
