/*
 * Lets the user place image stickers over the activity's current bitmap, adjust the selected
 * sticker, and write the combined result back to the activity. Sticker choices arrive as bus
 * events, are loaded as bitmaps through Glide and added to the StickerView. The StickerView's
 * callbacks then decide which tool tab is active and whether the tool buttons are enabled. Tab
 * state lives in currentSelectView, lastSelectView and btnEnabled, which selectImageBtn and
 * enabledImageBtn keep in step. On save, the stickers are rendered off the UI thread at the source
 * bitmap's resolution and handed back through onBitmapChanged.
 */
package com.prisario.photoeditor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sticker.Sticker;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.ui.editor.overlay.DecorateStickerMenu;
import com.prisario.photoeditor.view.CursorSeekBar;
import com.prisario.photoeditor.view.sticker.BitmapSticker;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.prisario.photoeditor.view.sticker.StickerOperationListener;
import com.lfj.common.view.seekbar.CustomSeekBar;
import com.lfj.common.view.seekbar.SeekBarChangeListener;

import bus.Subscribe;

import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import resources.StringIds;

import event.DecorateUpdateEvent;
import event.SelectedDecorateEvent;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import executor.BackgroundExecutor;

import photo.editor.support.UiUtils;

public class DecorateFragment extends BaseFragment
        implements View.OnTouchListener, View.OnClickListener {
  /**
   * Set in onAttach by a plain cast, so the host activity must be a PhotoEditorActivity or
   * attaching throws ClassCastException.
   */
  private PhotoEditorActivity mActivity;
  /**
   * Snapshot of the activity's bitmap taken in onBindView. It sets the sticker area's aspect ratio
   * and the output size on save.
   */
  private Bitmap currentBitmap;

  private DecorateStickerMenu decorateStickerMenu;
  private StickerView stickerView;
  private ImageView ivOriginal;

  private LinearLayout btnSize;
  private LinearLayout btnReshape;
  private LinearLayout btnOpacity;
  private LinearLayout btnEraser;
  private CursorSeekBar seekBarRotate;
  private CustomSeekBar seekBarOpacity;
  private CustomSeekBar seekBarEraser;
  private TextView tvRotateSize, tvOpacitySize, tvEraserSize;

  private View layoutSize, layoutOpacity, layoutEraser, layoutEraserTitle;

  /**
   * Sticker group to open in the menu first, read from the "key_use_group" argument that create()
   * stores.
   */
  private String useGroup;
  /**
   * Tab that was active before the last selectImageBtn call. onStickerTouched uses it to restore
   * that tab after a deselect cleared the selection.
   */
  private LinearLayout lastSelectView;

  /**
   * Factory that puts the group in the arguments, so onBindView can read it back even after the
   * fragment is recreated.
   */
  public static DecorateFragment create(String useGroup) {
    DecorateFragment decorateFragment = new DecorateFragment();
    Bundle bundle = new Bundle();
    bundle.putString("key_use_group", useGroup);
    decorateFragment.setArguments(bundle);
    return decorateFragment;
  }

  @Override
  protected int getViewLayoutId() {
    return PrimaryResourceIds.fragmentDecorate;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mActivity = (PhotoEditorActivity) context;
  }

  @Override
  protected boolean isRegisterAppBus() {
    return true;
  }

  /**
   * onBack always returns false, so this always falls through to the base back handling.
   */
  @Override
  public void onBackPressed() {
    if (onBack()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  protected void onBindView(View view, LayoutInflater inflater, Bundle savedInstanceState) {
    // The root listener returns true, which consumes touches on the fragment's background so they
    // do not reach views underneath.
    view.setOnTouchListener(this);
    currentBitmap = mActivity.getCurrentBitmap();
    // Without a source bitmap the fragment closes at once. The return leaves every later view
    // field null.
    if (currentBitmap == null) {
      onBackPressed();
      return;
    }
    useGroup = getArguments().getString("key_use_group");
    view.findViewById(ResourceIds.back).setOnClickListener(this);
    view.findViewById(ResourceIds.save).setOnClickListener(this);
    layoutEraserTitle = view.findViewById(ResourceIds.layoutEraserTitle);
    view.findViewById(ResourceIds.flipHorizontal).setOnClickListener(this);
    view.findViewById(ResourceIds.flipVertical).setOnClickListener(this);
    stickerView = view.findViewById(ResourceIds.stickerView);
    ivOriginal = view.findViewById(ResourceIds.ivOriginal);
    FrameLayout container = view.findViewById(ResourceIds.container);
    // Posted so that the container has been laid out and reports real sizes. The sticker area is
    // fitted to the image's aspect ratio inside it.
    stickerView.post(
        new Runnable() {
          @Override
          public void run() {
            float containerRatio = (float) container.getWidth() / container.getHeight();
            float imageRatio = (float) currentBitmap.getWidth() / currentBitmap.getHeight();
            FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) stickerView.getLayoutParams();
            // Example: container 1000x1000 (ratio 1.0), image 500x1000 (ratio 0.5) gives height
            // 1000, width 500. Container 1000x1500 with image 2000x1000 (ratio 2.0) takes the else
            // branch: width 1000, height 500.
            if (containerRatio > imageRatio) {
              layoutParams.height = container.getHeight(); // 按照容器模板高度作为标准
              layoutParams.width = (int) (container.getHeight() * imageRatio);
            } else {
              layoutParams.width = container.getWidth(); // 按照容器模板宽度作为标准
              layoutParams.height = (int) (container.getWidth() / imageRatio);
            }
            stickerView.setLayoutParams(layoutParams);
            ivOriginal.setImageBitmap(currentBitmap);
          }
        });

    stickerView.setOnStickerOperationListener(
        new StickerOperationListener() {
          @Override
          public void onStickerAdded(@NonNull Sticker sticker) {
            // A new sticker always starts in the Size tab with eraser mode off. The rotate and
            // opacity sliders are reset to match it.
            stickerView.setEraser(false);
            selectImageBtn(btnSize);
            enabledImageBtn(true);
            seekBarRotate.setProgress(0.0f, true);
            // Converts alpha 0-255 to a percent. Alpha 128 gives 128/255*100 = 50.19, shown as 50.
            seekBarOpacity.setProgress((int) (sticker.getAlpha() / 255.0f * 100));
          }

          @Override
          public void onStickerTouched(@NonNull Sticker sticker) {
            // After a deselect (current null), the previously active tab is restored. For example,
            // Opacity, then a tap on empty space, then a touch on a sticker reopens Opacity.
            if (currentSelectView == null) {
              selectImageBtn(lastSelectView);
            }
            enabledImageBtn(true);
            ((BitmapSticker) sticker).resetState();
            seekBarRotate.setProgress(0.0f, true);
            seekBarOpacity.setProgress((int) (sticker.getAlpha() / 255.0f * 100));
          }

          @Override
          public void onStickerDeleted(@NonNull Sticker sticker) {
            // A reported count of 1 at deletion closes the editor. Otherwise the tabs are cleared
            // and disabled until another sticker is touched.
            if (stickerView.getBitmapStickerCount() == 1) {
              onBackPressed();
            } else {
              selectImageBtn(null);
              enabledImageBtn(false);
            }
          }

          @Override
          public void onStickerDeselected(MotionEvent ev) {
            selectImageBtn(null);
            enabledImageBtn(false);
          }
        });

    layoutSize = view.findViewById(ResourceIds.layoutSize);
    seekBarRotate = view.findViewById(ResourceIds.seekBarRotate);
    seekBarRotate.setListener(
        new CursorSeekBar.ProgressListener() {
          @Override
          public void onProgressChanged(
              CursorSeekBar seekBar, float progress, boolean fromUser) {
            // The label always updates. Rotation is applied only for user drags, so the
            // programmatic resets to 0 leave the sticker's current rotation untouched.
            tvRotateSize.setText(String.valueOf((int) progress));
            if (fromUser && stickerView.getCurrentBitmapSticker() != null) {
              stickerView.getCurrentBitmapSticker().setRotation(progress);
              stickerView.invalidate();
            }
          }

          @Override
          public void onStartTrackingTouch(CursorSeekBar seekBar) {}

          @Override
          public void onStopTrackingTouch(CursorSeekBar seekBar) {}
        });
    tvRotateSize = view.findViewById(ResourceIds.tvRotateSize);
    layoutOpacity = view.findViewById(ResourceIds.layoutOpacity);
    seekBarOpacity = view.findViewById(ResourceIds.seekBarOpacity);
    seekBarOpacity.setOnSeekBarChangeListener(new SeekBarChangeListener() {
      @Override
      public void onProgressChanged(com.lfj.common.view.seekbar.SeekBar SeekBar, int
          progress, boolean fromUser) {
        tvOpacitySize.setText(String.valueOf(progress));
        if (fromUser && stickerView.getCurrentBitmapSticker() != null) {
          // Percent back to alpha: 50 gives 50*255/100 = 127.5, truncated to 127. A 128 to 50 to
          // 127 round trip therefore drifts by one.
          stickerView.getCurrentBitmapSticker().setAlpha((int) (progress * 255 / 100.0f));
          stickerView.invalidate();
        }
      }
      @Override
      public void onStartTrackingTouch(com.lfj.common.view.seekbar.SeekBar SeekBar) {
      }
      @Override
      public void onStopTrackingTouch(com.lfj.common.view.seekbar.SeekBar SeekBar) {
      }
    });

    tvOpacitySize = view.findViewById(ResourceIds.tvOpacitySize);
    layoutEraser = view.findViewById(ResourceIds.layoutEraser);
    seekBarEraser = view.findViewById(ResourceIds.seekBarEraser);
    seekBarEraser.setOnSeekBarChangeListener(new SeekBarChangeListener() {
      @Override
      public void onProgressChanged(com.lfj.common.view.seekbar.SeekBar SeekBar, int
          progress, boolean fromUser) {
        tvEraserSize.setText(String.valueOf(progress));
        // Brush width follows every progress change, user-driven or not. No sticker needs to be
        // selected.
        stickerView.setPaintWidthProgress(progress);
      }

      @Override
      public void onStartTrackingTouch(com.lfj.common.view.seekbar.SeekBar SeekBar) {

      }

      @Override
      public void onStopTrackingTouch(com.lfj.common.view.seekbar.SeekBar SeekBar) {

      }
    });
    tvEraserSize = view.findViewById(ResourceIds.tvEraserSize);

    btnSize = view.findViewById(ResourceIds.btnSize);
    btnSize.setOnClickListener(this);
    UiUtils.setupIconText(btnSize, DrawableValueIds.icSize, StringIds.size);

    btnReshape = view.findViewById(ResourceIds.btnReshape);
    btnReshape.setOnClickListener(this);
    UiUtils.setupIconText(btnReshape, DrawableValueIds.icReshape, StringIds.reshape);

    btnOpacity = view.findViewById(ResourceIds.btnOpacity);
    btnOpacity.setOnClickListener(this);
    UiUtils.setupIconText(btnOpacity, DrawableValueIds.icOpacity, StringIds.opacity);

    btnEraser = view.findViewById(ResourceIds.btnEraser);
    btnEraser.setOnClickListener(this);
    UiUtils.setupIconText(btnEraser, DrawableValueIds.icEraser, StringIds.eraser);

    view.findViewById(ResourceIds.addSticker).setOnClickListener(this);

    // btnEnabled starts true, so this first call really applies the disabled look before any
    // sticker exists.
    enabledImageBtn(false);
    decorateStickerMenu = new DecorateStickerMenu(mActivity, this, stickerView);
    // Opens the sticker picker right away. It is switched to the requested group only when one was
    // passed.
    decorateStickerMenu.show(true);
    if (!TextUtils.isEmpty(useGroup)) {
      decorateStickerMenu.setSelectPager(useGroup);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // With request code 33 and RESULT_OK, the menu data is reloaded and, if the result names a
    // group, that page is shown. Request code 38 only reloads, whatever the result code.
    if (requestCode == 33 && Activity.RESULT_OK == resultCode) {
      if (decorateStickerMenu != null) {
        decorateStickerMenu.refreshData();
        String group = data.getStringExtra("key_use_group");
        if (group != null) {
          decorateStickerMenu.setSelectPager(group);
        }
      }
    } else if (requestCode == 38) {
      if (decorateStickerMenu != null) {
        decorateStickerMenu.refreshData();
      }
    }
  }

  @Override
  public boolean onBack() {
    return false;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return true;
  }

  /**
   * Skips the work when the state is unchanged. The four tool buttons are always enabled or
   * disabled together, with alpha as the visual cue.
   */
  private void enabledImageBtn(boolean enabled) {
    if (btnEnabled == enabled) {
      return;
    }
    btnEnabled = enabled;
    UiUtils.setEnabledWithAlpha(btnSize, enabled);
    UiUtils.setEnabledWithAlpha(btnReshape, enabled);
    UiUtils.setEnabledWithAlpha(btnOpacity, enabled);
    UiUtils.setEnabledWithAlpha(btnEraser, enabled);
  }

  /**
   * Active tool tab, or null when none is selected. Compared by reference against the button
   * fields.
   */
  private LinearLayout currentSelectView;
  private boolean btnEnabled = true;

  /**
   * Passing null clears the selection. The panels shown and reshape (stretch) mode both follow
   * from the new tab alone; eraser mode is set separately by callers.
   */
  private void selectImageBtn(LinearLayout view) {
    if (currentSelectView == view) {
      return;
    }
    // Records the outgoing tab even when it is null, so lastSelectView is null after moving from
    // no tab to a tab.
    lastSelectView = currentSelectView;
    currentSelectView = view;
    if (lastSelectView != null) {
      UiUtils.setTabSelected(mActivity, lastSelectView, false);
    }
    if (currentSelectView != null) {
      UiUtils.setTabSelected(mActivity, currentSelectView, true);
    }
    layoutSize.setVisibility(currentSelectView == btnSize ? View.VISIBLE : View.GONE);
    layoutOpacity.setVisibility(currentSelectView == btnOpacity ? View.VISIBLE : View.GONE);
    layoutEraser.setVisibility(currentSelectView == btnEraser ? View.VISIBLE : View.GONE);
    layoutEraserTitle.setVisibility(currentSelectView == btnEraser ? View.VISIBLE : View.GONE);
    stickerView.setStretchPro(currentSelectView == btnReshape);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == ResourceIds.back) {
      onBackPressed();
    } else if (id == ResourceIds.save) {
      // Deselects the sticker before rendering and shows the busy state until the UI-thread
      // callback clears it.
      stickerView.setHandlingSticker(null);
      mActivity.processing(true);
      // Render the stickers at the original bitmap's resolution off the UI thread
      BackgroundExecutor.getInstance()
          .execute(
              new Runnable() {
                @Override
                public void run() {
                  // Maps view pixels to source pixels. A 3000-wide bitmap shown in a 1000-wide
                  // view gives scale 3, and the output matches the source's full width and height.
                  float scale = (float) currentBitmap.getWidth() / stickerView.getWidth();
                  Bitmap bitmap = stickerView.createBitmap(scale, currentBitmap.getWidth(),
                      currentBitmap.getHeight());
                  mActivity.runOnUiThread(
                      new Runnable() {
                        @Override
                        public void run() {
                          mActivity.processing(false);
                          // The new bitmap goes back to the activity, and then the fragment
                          // closes.
                          mActivity.onBitmapChanged(bitmap);
                          onBackPressed();
                        }
                      });
                }
              });
    } else if (id == ResourceIds.flipHorizontal) {
      // Flips act only on the current sticker and are ignored when none is selected.
      BitmapSticker bitmapSticker = stickerView.getCurrentBitmapSticker();
      if (bitmapSticker != null) {
        bitmapSticker.flipHorizontally();
        stickerView.invalidate();
      }
    } else if (id == ResourceIds.flipVertical) {
      BitmapSticker bitmapSticker = stickerView.getCurrentBitmapSticker();
      if (bitmapSticker != null) {
        bitmapSticker.flipVertically();
        stickerView.invalidate();
      }
    } else if (id == ResourceIds.btnSize) {
      // Every tab click except Eraser also turns eraser mode off, so only one of the two modes is
      // active at once.
      selectImageBtn(btnSize);
      stickerView.setEraser(false);
    } else if (id == ResourceIds.btnReshape) {
      selectImageBtn(btnReshape);
      stickerView.setEraser(false);
    } else if (id == ResourceIds.btnOpacity) {
      selectImageBtn(btnOpacity);
      stickerView.setEraser(false);
    } else if (id == ResourceIds.btnEraser) {
      selectImageBtn(btnEraser);
      stickerView.setEraser(true);
    } else if (id == ResourceIds.addSticker) {
      // Reopens the picker. New choices come back through onSelectedDecorate.
      decorateStickerMenu.show(true);
    }
  }

  @Subscribe
  public void onDecorateUpdate(DecorateUpdateEvent ev) {
    if (decorateStickerMenu != null) {
      decorateStickerMenu.refreshData();
    }
  }

  @Subscribe
  public void onSelectedDecorate(SelectedDecorateEvent event) {
    // Caps the canvas at 25 bitmap stickers. At that count, a limit dialog is shown and nothing is
    // loaded.
    if (stickerView.getBitmapStickerCount() >= 25) {
      UiUtils.showLimitDialog(mActivity);
      return;
    }
    // Loads the chosen path asynchronously as a Bitmap. The sticker is added only when loading
    // succeeds, and it keeps the path alongside the bitmap.
    Glide.with(mActivity)
        .asBitmap()
        .load(event.getPath())
        .dontTransform()
        .skipMemoryCache(true)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .into(
            new CustomTarget<Bitmap>() {
              @Override
              public void onLoadCleared(@Nullable Drawable placeholder) {}

              @Override
              public void onResourceReady(
                  @NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                stickerView.addSticker(
                    new BitmapSticker(mActivity, resource, event.getPath(), 1));
              }
            });
  }
}
