/*
 * Runs the main background menu of the multi-fit screen. Resource groups load off the main thread
 * (loadDataInBackgroundThread, then onDataLoaded) and are passed to the adapter. A click on a
 * group is routed by its resourcesIndex: -1 opens the shop, -3 blur, -4 the album, -5 and -6 white
 * and black, -7 color, -8 gradient, -9 matte, and any other value opens that group's images.
 * selectedIndex is the shared checked state: the adapter reads it through getCheckedIndex, while
 * sub-panels and pick-back callbacks write it through setSelectedIndex. customBgImagePath carries
 * an album pick over to the next blur click.
 */
package com.prisario.photoeditor.ui.multifit;

import com.prisario.photoeditor.ui.freestyle.MenuContainer;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.CustomTarget;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.ShopActivity;
import com.prisario.photoeditor.activity.ShopDetailsActivity;
import com.prisario.photoeditor.adapter.BgMultiFitAdapter;
import com.prisario.photoeditor.base.AsyncDataLoader;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtils;
import com.lb.library.ObjectUtil;
import com.lfj.common.view.seekbar.CustomSeekBar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import photo.editor.support.ImageLoader;
import photo.editor.support.UiUtils;
import photo.editor.support.TemplateTypeLabels;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import com.bumptech.glide.request.transition.Transition;

import template.TemplateManager;

import decoration.GridSpacingItemDecoration;

public class MultiFitBgView extends AsyncDataLoader {
    private MenuContainer container;
    private MultiFitActivity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private BgMultiFitAdapter adapter;
    /**
     * Starts empty and is refilled in place by onDataLoaded. initData() passes it to the adapter
     * again after each load.
     */
    private List groups = new ArrayList<>();
    private MultiFitConfigure configure;
    private String customBgImagePath;
    private MultiFitBgBlurView blurView;
    /**
     * Starts at -5, the index of the white-color entry, so that entry reads as checked before any
     * click.
     */
    private int selectedIndex = -5;

    public MultiFitBgView(MultiFitActivity activity, MultiFitConfigure configure, MenuContainer listener) {
        super(activity);
        this.activity = activity;
        this.configure = configure;
        this.container = listener;

        rootView = activity.getLayoutInflater().inflate(PrimaryResourceIds.layoutMultiFitBg, null);
        // Consumes all touches so they do not reach views behind the panel.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        recyclerView = rootView.findViewById(ResourceIds.bgRecyclerView);
        int padding = DensityUtils.dp2px(activity, 4);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(0, true, false, padding, padding));
        adapter = new BgMultiFitAdapter(activity, new BgMultiFitAdapter.BgGroupCallback() {
            @Override
            public int getCheckedIndex() {
                return selectedIndex;
            }

            @Override
            public void onGroupDownload(ResourceBean.GroupBean groupBean) {
                ShopDetailsActivity.openActivity(activity, 0, groupBean, 39);
            }

            @Override
            public void onGroupClick(BgGroup group) {
                // Only -4, -5, -6 and -3 change selectedIndex here. The panel entries (-7, -8, -9)
                // and groups rely on their own panels to update it.
                if (group.getResourcesIndex() == -1) {
                    ShopActivity.openActivity(activity, 4, 4, false, 34);
                } else if (group.getResourcesIndex() == -3) {
                    // Case -4 means the current background is an album image: that image is
                    // blurred at progress 2 and the blur panel opens. Case -3 only reopens the
                    // panel. Any other state falls through to the source selection below.
                    if (selectedIndex == -4) {// 从相册中选择过图片
                        configure.setBlurProgress(2);
                        activity.refreshBackground();
                        setSelectedIndex(-3);
                        // The blur panel is created once and reused, so its state persists between
                        // openings.
                        if (blurView == null) {
                            blurView = new MultiFitBgBlurView(activity, configure, MultiFitBgView.this);
                        }
                        blurView.attach(container);
                    } else if (selectedIndex == -3) {// 已经选中了模糊背景,直接显示模糊背景界面
                        if (blurView == null) {
                            blurView = new MultiFitBgBlurView(activity, configure, MultiFitBgView.this);
                        }
                        blurView.attach(container);
                    } else {
                        // 还未应用背景
                        CustomSeekBar blurSeek = activity.findViewById(ResourceIds.blurSeekBar);
                        if (blurView == null) {
                            blurView = new MultiFitBgBlurView(activity, configure, MultiFitBgView.this);
                        }
                        // A fresh album pick wins and is blurred at progress 2. Otherwise the blur
                        // panel's last image is used with the seek bar's current progress. For
                        // example, with no pick, a last path "a.jpg" and the bar at 5, "a.jpg" is
                        // blurred at 5.
                        String bgImagePath = customBgImagePath == null ? blurView.getLastBgImagePath() : customBgImagePath;
                        int progress = customBgImagePath == null ? blurSeek.getProgress() : 2;
                        // With no image to load, the blur is applied at once without fetching a
                        // bitmap.
                        if (bgImagePath == null) {
                            configure.setNotSameBg();
                            configure.setBlurProgress(progress);
                            activity.refreshBackground();
                            setSelectedIndex(-3);
                            blurView.attach(container);
                        } else {
                            String finalBgImagePath = bgImagePath;
                            int finalProgress = progress;
                            // The load is asynchronous. The background changes and the panel opens
                            // only when onResourceReady delivers a resource.
                            ImageLoader.loadBitmap(activity, bgImagePath, new CustomTarget<Bitmap>() {


                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                    onBitmapReady(resource, transition);
                                }


                                public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                                    // Path and bitmap are stored before the progress and the
                                    // redraw, so the refresh sees the complete blur setup.
                                    configure.setBlurImagePath(finalBgImagePath);
                                    configure.setBlurBg(bitmap);
                                    configure.setBlurProgress(finalProgress);
                                    activity.refreshBackground();
                                    setSelectedIndex(-3);
                                    blurView.attach(container);
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
                        }
                    }
                    // Runs synchronously on every blur click, so an album pick is used by one blur
                    // click only. The async branch has already copied the path into
                    // finalBgImagePath.
                    customBgImagePath = null;
                } else if (group.getResourcesIndex() == -4) {
                    //打开相册
                    PhotoSelectCallback callback = new PhotoSelectCallback();
                    PhotoSelectParams params = new PhotoSelectParams().setColumns(1).setRows(6);
                    // The picked image is not applied here.
                    PhotoSelectActivity.openActivity(activity, 52, callback, params);
                } else if (group.getResourcesIndex() == -5) {
                    // Plain colors apply immediately and check their own entry through the group
                    // index.
                    configure.setColorBg(Color.WHITE, false);
                    activity.refreshBackground();
                    setSelectedIndex(group.getResourcesIndex());
                } else if (group.getResourcesIndex() == -6) {
                    configure.setColorBg(Color.BLACK, false);
                    activity.refreshBackground();
                    setSelectedIndex(group.getResourcesIndex());
                } else if (group.getResourcesIndex() == -7) {
                    // Color and gradient panels are built fresh on each click, unlike the cached
                    // blur panel.
                    MultiFitBgColorView colorView = new MultiFitBgColorView(activity, configure, MultiFitBgView.this);
                    colorView.attach(container);
                } else if (group.getResourcesIndex() == -8) {
                    MultiFitBgGradientView gradientView = new MultiFitBgGradientView(activity, configure, MultiFitBgView.this);
                    gradientView.attach(container);
                } else if (group.getResourcesIndex() == -9) {
                    // 打开蒙版背景
                    new MultiFitBgMatteView(activity, configure, MultiFitBgView.this).attach(container);
                } else {
                    openGroupImages(group.getGroupBean());
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Gives the adapter the empty list first, then starts the async load that refills it.
        initData();
        refreshData();
        TemplateManager.init();
    }

    private void openGroupImages(ResourceBean.GroupBean group) {
        // pos is -1 when the group is not in groups.
        int pos = groups.indexOf(group);
        List data = UiUtils.buildDownloadUrls(group.getDataList(), group.getGroup_name(), 0);
        new MultiFitBgImageView(activity, configure, MultiFitBgView.this, pos, data,
                TemplateTypeLabels.getLabel(activity, group.getGroup_name())).attach(container);
        // The offset skips the built-in entries. For example, with 3 of them and pos 2, the list
        // scrolls to row 5.
        recyclerView.scrollToPosition(adapter.getDefaultGroupCount() + pos);
    }

    public void initData() {
        adapter.setResourceGroups(groups);
    }

    public void addToLayout(FrameLayout layout) {
        layout.addView(rootView);
    }

    @Override
    protected Object loadDataInBackgroundThread(Object data) {
        // Runs off the main thread. A null result is ignored in onDataLoaded.
        return TemplateManager.loadResourceBean();
    }

    public void refreshBlurData() {
        if (blurView != null) {
            blurView.setData();
        }
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        // Every selection change refreshes the check marks, so callers need not do it.
        adapter.refreshCheckStates();
    }

    @Override
    protected void onDataLoaded(Object data, Object result) {
        // A failed load keeps the previously shown groups.
        if (result == null) {
            return;
        }
        List<ResourceBean.GroupBean> bgGroups = ((ResourceBean) result).getBackgrounds();
        groups.clear();
        groups.addAll(bgGroups);
        initData();
    }

    public void bringToFront(FrameLayout layout) {
        layout.bringChildToFront(rootView);
    }

    public void openGroup(String groupName) {
        // Does nothing until data has loaded.
        if (groups.size() <= 0) {
            return;
        }
        Iterator it = groups.iterator();
        ResourceBean.GroupBean group = null;
        boolean found = false;
        // Stops at the first name match. found stops the last element from being opened when
        // nothing matches.
        while (!found && it.hasNext()) {
            group = (ResourceBean.GroupBean) it.next();
            if (ObjectUtil.isEqual(group.getGroup_name(), groupName)) {
                found = true;
            }
        }
        if (found) {
            openGroupImages(group);
        }
    }

    public void onImageBlurPickBack(String imagePath) {
        // Pick-backs are dropped when the blur panel was never opened.
        if (blurView != null) {
            blurView.onImageBlurPickBack(imagePath);
        }
    }

    public void refreshData() {
        loadData();
    }

    public void onImageCustomPickBack(final String path) {
        if (blurView != null) {
            blurView.setData();
        }
        // Set before the bitmap arrives, so a blur click made in between still uses this path.
        customBgImagePath = path;
        ImageLoader.loadBitmap(activity, path, new CustomTarget<Bitmap>() {


            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                onBitmapReady(resource, transition);
            }


            public void onBitmapReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                configure.setBlurImagePath(path);
                configure.setBlurBg(bitmap);
                // Progress 0 shows the picked image unblurred. Selection -4 is the state that the
                // -3 branch checks to blur this same image.
                configure.setBlurProgress(0);
                activity.refreshBackground();
                setSelectedIndex(-4);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }
}
