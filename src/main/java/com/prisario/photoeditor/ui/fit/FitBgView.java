/*
 * Shows a horizontal list of fit-tool background entries, fills it with downloaded groups loaded
 * on a background thread, and turns a tapped entry into a background change on the FitView.
 * Built-in entries are told apart by negative resource indices. Some set the background directly,
 * some start another screen or the colour picker, and others attach a second-level panel to the
 * MenuContainer and receive this object. The checked entry is the selection field, which the
 * adapter reads through getSelectedIndex; setSelection changes it and makes the adapter redraw the
 * checks. Results that arrive later, a picked picture or colour, come in through the public
 * setters.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lb.library.DensityUtils;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.freestyle.MenuContainer;
import com.prisario.photoeditor.view.editor.fit.FitView;

import java.util.ArrayList;
import java.util.List;

import decoration.GridSpacingItemDecoration;
import executor.BackgroundExecutor;
import photo.editor.support.ImageLoader;
import photo.editor.support.TemplateTypeLabels;
import photo.editor.support.UiUtils;
import template.TemplateManager;

/**
 * The background panel of the fit tool: built-in entries (shop, picker colour, blur, album
 * picture, white, black, colours, gradients, mattes, with negative indices) and the downloaded
 * background groups. Entries that need more choice open their panel in the second-level
 * container; the entry whose background is shown is checked (setSelection).
 */
public class FitBgView {
    private final PhotoEditorActivity activity;
    private final FitFragment fitFragment;
    private final FitView fitView;
    private final MenuContainer container;
    private final RecyclerView groupList;
    private final BgAdapter adapter;
    /**
     * Downloaded groups shown after the built-in entries; the adapter receives this same list,
     * which loadGroups refills on the main thread.
     */
    private final List<ResourceBean.GroupBean> groups = new ArrayList<>();
    /**
     * Created on the first blur tap and reused, so its last picture path survives between taps.
     */
    private FitBgBlurView blurView;
    /**
     * The checked entry; white (-5) at first.
     */
    private int selection = -5;

    public FitBgView(final PhotoEditorActivity activity, FitFragment fitFragment, final FitView fitView, MenuContainer container) {
        this.activity = activity;
        this.fitFragment = fitFragment;
        this.fitView = fitView;
        this.container = container;
        groupList = new RecyclerView(activity);
        groupList.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int space = DensityUtils.dp2px(activity, 4);
        groupList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        // 4 dp spacing, converted to pixels.
        groupList.addItemDecoration(new GridSpacingItemDecoration(0, true, false, space, space));
        adapter = new BgAdapter(activity, new BgAdapter.BgListener() {
            @Override
            public void onGroupSelected(BgGroup group) {
                onEntryClick(group);
            }

            @Override
            public int getSelectedColor() {
                // Swatch colour to mark only when the background came from the picker; 0
                // otherwise.
                return fitView.isPickerColor() && fitView.getBgObject() instanceof Integer ? (Integer) fitView.getBgObject() : 0;
            }

            @Override
            public int getSelectedIndex() {
                return selection;
            }

            @Override
            public void onGroupDownloaded(ResourceBean.GroupBean group) {
                // Opens the group's details screen with request code 39.
                ShopDetailsActivity.openActivity(activity, 0, group, 39);
            }
        });
        groupList.setAdapter(adapter);
        // Shows the built-in entries at once, before any group has loaded.
        adapter.setDisplayedItems(groups);
        loadGroups();
    }

    private void loadGroups() {
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                // Resource loading runs off the main thread; the list is changed only inside
                // groupList.post, on the UI thread.
                final ResourceBean bean = TemplateManager.loadBackgroundResources();
                groupList.post(new Runnable() {
                    @Override
                    public void run() {
                        // A load with no result keeps the groups shown before.
                        if (bean != null && bean.getBackgrounds() != null) {
                            groups.clear();
                            groups.addAll(bean.getBackgrounds());
                            adapter.setDisplayedItems(groups);
                        }
                    }
                });
            }
        });
    }

    private void onEntryClick(BgGroup group) {
        // Any tap first ends a running colour pick.
        fitFragment.onColorPickerEnd();
        int index = group.getResourcesIndex();
        if (index == -1) {
            // -1 opens the shop.
            ShopActivity.openActivity(activity, 1, 4, false, 34);
        } else if (index == -2) {
            fitFragment.onColorPickerStart();
        } else if (index == -3) {
            openBlur();
        } else if (index == -4) {
            // Started from the fragment, so the picked picture comes back to it (setPictureBackground).
            PhotoSelectActivity.openActivity(fitFragment, 52, new PhotoSelectCallback(), new PhotoSelectParams().setColumns(1).setRows(6));
        } else if (index == -5 || index == -6) {
            // -5 and -6 are the only entries applied right here: white or black, then checked.
            fitView.setColorBg(index == -5 ? Color.WHITE : Color.BLACK, false);
            setSelection(index);
        } else if (index == -7) {
            // -7, -8 and -9 each open a new panel over this list; the panel receives this object.
            new FitBgColorView(activity, fitView, this).attach(container);
        } else if (index == -8) {
            new FitBgGradientView(activity, fitView, this).attach(container);
        } else if (index == -9) {
            new FitBgMatteView(activity, fitView, this).attach(container);
        } else if (group.getGroupBean() != null) {
            ResourceBean.GroupBean bean = group.getGroupBean();
            List<String> paths = UiUtils.buildDownloadUrls(bean.getDataList(), bean.getGroup_name(), 0);
            new FitBgImageView(activity, fitView, this, groups.indexOf(bean), paths,
                    TemplateTypeLabels.getLabel(activity, bean.getGroup_name())).attach(container);
        }
    }

    /**
     * Blurs the shown picture (or, the first time, the first candidate picture) and opens the
     * blur panel.
     */
    private void openBlur() {
        if (blurView == null) {
            blurView = new FitBgBlurView(activity, fitFragment, fitView, this);
        }
        // When blur is already the background, only the panel is reopened and nothing is reloaded.
        if (selection == -3) {
            blurView.attach(container);
            return;
        }
        final String path = blurView.getLastBgImagePath();
        // Without a candidate picture the tap does nothing.
        if (path == null) {
            return;
        }
        // The bitmap arrives asynchronously; only then is the blur set, the selection moved to -3
        // and the panel opened.
        ImageLoader.loadBlurBitmap(activity, path, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                fitView.setBlurBg(bitmap);
                fitView.setBlurImagePath(path);
                fitView.setBlurProgress(2);
                setSelection(-3);
                blurView.attach(container);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * Shows the blur panel's picture list again, e.g. after a picture was picked for it.
     */
    public void refreshBlurPictures() {
        if (blurView != null) {
            blurView.setData();
        }
    }

    public View getView() {
        return groupList;
    }

    /**
     * Every change of the check goes through here so the adapter redraws.
     */
    public void setSelection(int selection) {
        this.selection = selection;
        adapter.notifyCheckChanged();
    }

    public void setSelectType(int selection) {
        setSelection(selection);
    }

    /**
     * A picture picked from the album becomes the background.
     */
    public void setPictureBackground(final String path) {
        ImageLoader.loadBitmap(activity, path, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                fitView.setImageBg(bitmap);
                fitView.setImagePath(path);
                // Checked only once the bitmap has loaded; until then the old check stays.
                setSelection(-4);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * A colour picked from the picture becomes the background.
     */
    public void setPickerColor(int color) {
        // true marks the colour as picked, which getSelectedColor tests through isPickerColor.
        fitView.setColorBg(color, true);
        setSelection(-2);
    }

    /**
     * Closes an open second-level panel; false when none was open.
     */
    public boolean onBackPressed() {
        return container.detach();
    }
}
