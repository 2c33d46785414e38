/*
 * Builds the camera app's home page. It inflates a layout, themes its buttons with colors from a
 * BannerHelper, and fills horizontal rows of rounded image tiles with makeup looks, filters,
 * stickers and watermarks. Most clicks on tiles and buttons mark camera permission as allowed,
 * then open ActivityFuCamera in the mode for their kind, passing the tile's tag as the chosen
 * item. onCreateView must call loadHotSticker first, because it fills the three item-list fields
 * and strips out the entries it shows; loadMakeup and loadFilter then read what remains. Sticker
 * and watermark tiles depend on asynchronous loads, so their images and click targets can arrive
 * after the view is returned.
 */
package com.prisario.camera.activity.home;

import helper.BannerHelper;
import helper.CameraPermissions;
import photo.editor.support.ImageLoader;
import helper.ListUtils;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.watermark.WatermarkConfigHelper;

import androidx.appcompat.content.res.AppCompatResources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.prisario.camera.activity.ActivityFuCamera;
import com.prisario.camera.activity.FUSettingsActivity;
import com.prisario.camera.activity.MainActivity;
import com.prisario.camera.activity.base.App;
import com.prisario.camera.activity.base.BaseActivity;
import com.prisario.camera.view.circle.RoundImageView;
import com.prisario.camera.watermarks.Watermark;
import com.prisario.camera.watermarks.WatermarkGroup;
import com.prisario.face.entity.StickerItem;
import com.lb.library.CollectionUtils;
import com.lb.library.DisplayUtils;
import com.lb.library.StatusBarUtil;
import com.lb.library.ViewStateSets;

import result.Result;
import result.ResultCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import beauty.filter.MakeupLists;
import beauty.filter.RenderHelper;

import loader.StickerLoader;

import makeup.MakeupItem;

import photo.selfie.camera.makeup.beauty.R;

import filter.FilterItem;

/**
 * The class is its own click listener for the fixed buttons and the banner. The per-tile listeners
 * below read the selected item from the clicked view's tag, which is set when each tile is built.
 */
public class MainPageItem extends BasePageItem implements View.OnClickListener {
    /**
     * Null until loadHotSticker assigns it, so loadMakeup and loadFilter fail on size() if they
     * run first. After loadHotSticker removes the entries it shows, the rest feeds the classic
     * row.
     */
    private List<MakeupItem> classicItems;
    private List<MakeupItem> fashionItems;
    /**
     * Follows the same lifecycle as classicItems. The hot row takes its filter tiles from here
     * first, and loadFilter builds the filter row from what is left.
     */
    private List<FilterItem> filterItems;
    /**
     * Supplies the theme colors read in onCreateView. It also handles any click that onClick does
     * not match by id, which includes the banner image.
     */
    private final BannerHelper mBannerHelper;
    /**
     * Used for hot-row tiles, whose tag is a HotItem rather than the item itself, so the camera
     * mode comes from HotItem.type.
     */
    private final View.OnClickListener homeHotClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final HotItem item = (HotItem) v.getTag();
            // Sticker placeholders hold a null item until the sticker load fills them in. A tap
            // before that, or after a failed load, does nothing.
            if (item.item != null) {
                CameraPermissions.markAllowed(true);
                ActivityFuCamera.open(mActivity, item.type, item.item);
            }
        }
    };
    private final View.OnClickListener stickerItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CameraPermissions.markAllowed(true);
            ActivityFuCamera.open(mActivity, ActivityFuCamera.START_FOR_STICKER, v.getTag());
        }
    };
    /**
     * This listener and the ones below share one pattern: mark the camera permission as allowed,
     * then open the camera in a fixed mode with the view's tag as the item. Whoever builds the
     * tile must therefore tag it with the matching item type.
     */
    private final View.OnClickListener watermarkItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CameraPermissions.markAllowed(true);
            ActivityFuCamera.open(mActivity, ActivityFuCamera.START_FOR_WATERMARK, v.getTag());
        }
    };
    private final View.OnClickListener filterItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CameraPermissions.markAllowed(true);
            ActivityFuCamera.open(mActivity, ActivityFuCamera.START_FOR_FILTER, v.getTag());
        }
    };
    /**
     * Tile codes match the buttons in onClick. Classic tiles open with START_FOR_EFFECT like
     * classic_btn, fashion with START_FOR_LOOK, filters with START_FOR_FILTER and watermarks with
     * START_FOR_WATERMARK.
     */
    private final View.OnClickListener classicItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CameraPermissions.markAllowed(true);
            ActivityFuCamera.open(mActivity, ActivityFuCamera.START_FOR_EFFECT, v.getTag());
        }
    };
    private final View.OnClickListener fashionItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CameraPermissions.markAllowed(true);
            ActivityFuCamera.open(mActivity, ActivityFuCamera.START_FOR_LOOK, v.getTag());
        }
    };

    /**
     * Only the banner helper is created here. No views exist until onCreateView runs.
     */
    public MainPageItem(BaseActivity context) {
        super(context);
        mBannerHelper = new BannerHelper(context);
    }

    /**
     * Builds the filter row from the FilterItems that loadHotSticker left in filterItems, after
     * passing them through ListUtils.subList with 9. An empty or null result leaves the row
     * without tiles. Each tile is tagged with its FilterItem so that filterItemClick can hand it
     * to the camera.
     */
    private void loadFilter(View view) {
        LinearLayout layout = view.findViewById(R.id.filter_content_layout);
        List<FilterItem> filterItems = ListUtils.subList(this.filterItems, 9, this.filterItems.size());
        if (!CollectionUtils.isEmpty(filterItems)) {
            // The tile edge is the screen width minus dpToPx(48), split three ways. For example,
            // if screenWidth is 1080 and dpToPx returns 144, each tile is (1080 - 144) / 3 = 312
            // px square, with a 4 dp margin on each side.
            int itemSize = (App.screenWidth - DisplayUtils.dpToPx(mActivity, 48)) / 3;
            int margin = DisplayUtils.dpToPx(mActivity, 4);
            int radius = DisplayUtils.dpToPx(mActivity, 16);
            for (int i = 0; i < filterItems.size(); i++) {
                FilterItem item = filterItems.get(i);
                ImageView imageView = new RoundImageView(mActivity, radius);
                imageView.setImageResource(item.getImageResId());
                imageView.setTag(item);
                imageView.setOnClickListener(filterItemClick);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                layoutParams.setMarginStart(margin);
                layoutParams.setMarginEnd(margin);
                layout.addView(imageView, layoutParams);
            }
        }
    }

    /**
     * Fills the three item-list fields, then builds the hot row from three classic, three fashion
     * and three filter tiles plus three sticker placeholders, in shuffled order. The placeholders
     * get real stickers when StickerLoader reports back.
     */
    private void loadHotSticker(View view) {
        LinearLayout layout = view.findViewById(R.id.hot_content_layout);
        this.classicItems = MakeupLists.getStickerList(false);
        this.fashionItems = MakeupLists.getMakeupList(false);
        this.filterItems = RenderHelper.getInstance().getCameraParams(0).getBeautyParams(0);
        int itemSize = (App.screenWidth - DisplayUtils.dpToPx(mActivity, 48)) / 3;
        int margin = DisplayUtils.dpToPx(mActivity, 4);
        List<MakeupItem> classicItems = ListUtils.subList(this.classicItems, 3, this.classicItems.size());
        List<MakeupItem> fashionItems = ListUtils.subList(this.fashionItems, 3, this.fashionItems.size());
        List<FilterItem> filterItems = ListUtils.subList(this.filterItems, 3, this.filterItems.size());
        // removeAll drops from each field every element held in the picked list. The classic,
        // fashion and filter rows built later therefore do not repeat a tile shown in the hot row.
        this.classicItems.removeAll(classicItems);
        this.fashionItems.removeAll(fashionItems);
        this.filterItems.removeAll(filterItems);
        // The grid holds twelve tiles: three classic (START_FOR_EFFECT), three fashion
        // (START_FOR_LOOK), three filter (START_FOR_FILTER) and three sticker slots
        // (START_FOR_STICKER). The type is what homeHotClick passes to ActivityFuCamera.open.
        ArrayList<HotItem> hotItems = new ArrayList<>(12);
        // get(i) for i up to 2 needs each picked list to hold at least three entries; a shorter
        // list throws IndexOutOfBoundsException here.
        for (int i = 0; i < 3; i++) {
            MakeupItem item = classicItems.get(i);
            // The binder delays image loading until a view exists for the tile, which happens only
            // after the shuffle.
            hotItems.add(new HotItem(item, ActivityFuCamera.START_FOR_EFFECT, new ImageBinder() {
                @Override
                void bind(ImageView view) {
                    ImageLoader.loadImage(view, item.getImagePath());
                }
            }));
        }
        for (int i = 0; i < 3; i++) {
            MakeupItem item = fashionItems.get(i);
            hotItems.add(new HotItem(item, ActivityFuCamera.START_FOR_LOOK, new ImageBinder() {
                @Override
                void bind(ImageView view) {
                    ImageLoader.loadImage(view, item.getImagePath());
                }
            }));
        }
        for (int i = 0; i < 3; i++) {
            FilterItem item = filterItems.get(i);
            hotItems.add(new HotItem(item, ActivityFuCamera.START_FOR_FILTER, new ImageBinder() {
                @Override
                void bind(ImageView view) {
                    view.setImageResource(item.getImageResId());
                }
            }));
        }
        // Sticker slots, filled in once the stickers have loaded
        for (int i = 0; i < 3; i++) {
            // A null item and a null binder mark a placeholder. The layout loop below gives it the
            // default sticker icon and records its view for the async fill.
            hotItems.add(new HotItem(null, ActivityFuCamera.START_FOR_STICKER, null));
        }
        // Shuffling before the views are created means the tile order can differ each time the
        // page is built.
        Collections.shuffle(hotItems);
        int radius = DisplayUtils.dpToPx(mActivity, 16);
        List<ImageView> placeholderViews = new ArrayList<>(3);
        // Every tile gets the same listener. What happens on a tap depends on the HotItem in the
        // tag, including whether its item has been filled in.
        for (HotItem item : hotItems) {
            RoundImageView imageView = new RoundImageView(mActivity, radius);
            imageView.setTag(item);
            imageView.setOnClickListener(homeHotClick);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
            layoutParams.setMarginStart(margin);
            layoutParams.setMarginEnd(margin);
            layout.addView(imageView, layoutParams);
            if (item.item == null) {
                imageView.setImageResource(R.drawable.sticker_default_icon);
                // The placeholder views are collected in shuffled order, so the first loaded
                // sticker goes to whichever placeholder came first in the shuffled row.
                placeholderViews.add(imageView);
            } else {
                item.bindImage(imageView);
            }
        }
        // The callback runs after onCreateView has returned. Until it succeeds, the placeholders
        // show the default icon and ignore taps.
        StickerLoader.loadStickers(mActivity, "sticker", new ResultCallback() {
            @Override
            public void onResult(Result result) {
                // Any result code other than 1 leaves the placeholders as they are.
                if (result.getCode() == 1) {
                    // items.get(i) is called once per placeholder, so the returned list needs at
                    // least three entries.
                    List<StickerItem> items = ListUtils.subList((List<StickerItem>) result.getData(), 3, 15);
                    if (items != null) {
                        for (int i = 0; i < placeholderViews.size(); i++) {
                            ImageView view = placeholderViews.get(i);
                            StickerItem item = items.get(i);
                            ((HotItem) view.getTag()).item = item;
                            ImageLoader.loadStickerImage(view, item, 3);
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the classic and fashion rows from the entries loadHotSticker left behind. Each row is
     * skipped when its list is empty, and each tile is tagged with its MakeupItem for the matching
     * listener.
     */
    private void loadMakeup(View view) {
        List<MakeupItem> classicItems = ListUtils.subList(this.classicItems, 9, this.classicItems.size());
        List<MakeupItem> fashionItems = ListUtils.subList(this.fashionItems, 9, this.fashionItems.size());
        LinearLayout classicContainer = view.findViewById(R.id.classic_content_layout);
        LinearLayout fashionContainer = view.findViewById(R.id.fashion_content_layout);
        int itemSize = (App.screenWidth - DisplayUtils.dpToPx(mActivity, 48)) / 3;
        int margin = DisplayUtils.dpToPx(mActivity, 4);
        int radius = DisplayUtils.dpToPx(mActivity, 16);
        // classicItems and fashionItems are checked separately, so one row can be filled while the
        // other stays empty.
        if (!CollectionUtils.isEmpty(classicItems)) {
            for (int i = 0; i < classicItems.size(); i++) {
                MakeupItem makeupItem = classicItems.get(i);
                ImageView imageView = new RoundImageView(mActivity, radius);
                ImageLoader.loadImage(imageView, makeupItem.getImagePath());
                imageView.setTag(makeupItem);
                imageView.setOnClickListener(classicItemClick);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                layoutParams.setMarginStart(margin);
                layoutParams.setMarginEnd(margin);
                classicContainer.addView(imageView, layoutParams);
            }
        }
        if (!CollectionUtils.isEmpty(fashionItems)) {
            for (int i = 0; i < fashionItems.size(); i++) {
                MakeupItem makeupItem = fashionItems.get(i);
                ImageView imageView = new RoundImageView(mActivity, radius);
                ImageLoader.loadImage(imageView, makeupItem.getImagePath());
                imageView.setTag(makeupItem);
                imageView.setOnClickListener(fashionItemClick);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                layoutParams.setMarginStart(margin);
                layoutParams.setMarginEnd(margin);
                fashionContainer.addView(imageView, layoutParams);
            }
        }
    }

    /**
     * Adds watermark tiles once WatermarkConfigHelper reports back. Until then the row is empty,
     * and it stays empty if the result code is not 1.
     */
    private void loadWatermark(View view) {
        LinearLayout layout = view.findViewById(R.id.watermarks_content_layout);
        WatermarkConfigHelper.loadAndCheckUpdate(mActivity, new ResultCallback() {
            @Override
            public void onResult(Result result) {
                if (result.getCode() == 1) {
                    List<WatermarkGroup> watermarkGroups = (List<WatermarkGroup>) result.getData();
                    List<Watermark> watermarks = new ArrayList<>();
                    // Watermarks are flattened in group order, so the tile order follows the order
                    // of the groups and then the order within each group.
                    for (WatermarkGroup group : watermarkGroups) {
                        // A group with fewer than eight watermarks is taken whole.
                        // Only the first eight of each are kept.
                        watermarks.addAll(group.getWatermarks().subList(0, Math.min(8, group.getWatermarks().size())));
                    }
                    if (!CollectionUtils.isEmpty(watermarks)) {
                        // The tiles come from ListUtils.subList with 9 over the flattened list,
                        // not from each group separately.
                        List<Watermark> subWatermarks = ListUtils.subList(watermarks, 9, watermarks.size());
                        int itemSize = (App.screenWidth - DisplayUtils.dpToPx(mActivity, 48)) / 3;
                        int margin = DisplayUtils.dpToPx(mActivity, 4);
                        int radius = DisplayUtils.dpToPx(mActivity, 16);
                        for (int i = 0; i < subWatermarks.size(); i++) {
                            Watermark watermark = subWatermarks.get(i);
                            ImageView imageView = new RoundImageView(mActivity, radius);
                            imageView.setTag(watermark);
                            imageView.setOnClickListener(watermarkItemClick);
                            ImageLoader.loadWatermarkImage(mActivity.getApplicationContext(), watermark.getPath(), imageView);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(itemSize, itemSize);
                            layoutParams.setMarginStart(margin);
                            layoutParams.setMarginEnd(margin);
                            layout.addView(imageView, layoutParams);
                        }
                    }
                }
            }
        });
    }

    /**
     * Draws a tinted background shape with an icon over it as the top compound drawable of a
     * TextView. Despite its name, textColor is used only to tint the background.
     */
    private void setupHomeBtn(TextView view, int textColor, int backgroundDrawableRes, int iconDrawableRes, int buttonSize) {
        Drawable background = AppCompatResources.getDrawable(mActivity, backgroundDrawableRes);
        // A missing background resource skips the tint. The null is still placed in the
        // LayerDrawable array.
        if (background != null) {
            background.setTint(textColor);
        }
        Drawable icon = AppCompatResources.getDrawable(mActivity, iconDrawableRes);
        Drawable drawable = new LayerDrawable(new Drawable[]{background, icon});
        // setCompoundDrawables draws with the drawable's existing bounds. Without this call the
        // layered icon would have empty bounds and not appear; here it becomes a buttonSize
        // square.
        drawable.setBounds(0, 0, buttonSize, buttonSize);
        view.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Defers how a hot-row tile gets its picture. Makeup items load from an image path and filters
     * from a resource id.
     */
    public static abstract class ImageBinder {
        abstract void bind(ImageView imageView);
    }

    /**
     * The tag object for hot-row tiles. It pairs the item with the camera mode it opens in.
     */
    private class HotItem {
        /**
         * Not final, because the sticker callback assigns it after the tile is built; null means
         * the tile is still a placeholder.
         */
        Object item;
        int type;
        ImageBinder binder;

        public HotItem(Object item, int type, ImageBinder binder) {
            this.item = item;
            this.type = type;
            this.binder = binder;
        }

        /**
         * Placeholders have no binder, so this does nothing for them. Their image comes from the
         * sticker callback instead.
         */
        public void bindImage(ImageView imageView) {
            if (binder != null) {
                binder.bind(imageView);
            }
        }
    }

    /**
     * Returns a rounded gradient background that fades when pressed. Both states use the same two
     * colors, from normalColor to pressedColor, and differ only in alpha.
     */
    public Drawable createCornerPressedSelector(int normalColor, int pressedColor, float radius) {
        int[] colors = new int[]{normalColor, pressedColor};
        // 正常状态drawable
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setCornerRadius(radius);
        normalDrawable.setColors(colors);
        normalDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // 按下状态drawable（带透明度）
        GradientDrawable pressedDrawable = new GradientDrawable();
        pressedDrawable.setCornerRadius(radius);
        pressedDrawable.setColors(colors);
        // An alpha of 210 out of 255 makes the pressed look about 82 percent opaque.
        pressedDrawable.setAlpha(210);

        // 创建 StateListDrawable
        StateListDrawable stateList = new StateListDrawable();
        // StateListDrawable uses the first entry whose state set matches. The pressed entry is
        // therefore added before the default one, or the default could win while the view is
        // pressed.
        stateList.addState(ViewStateSets.PRESSED, pressedDrawable); // 按下
        stateList.addState(ViewStateSets.DEFAULT, normalDrawable);  // 默认状态
        stateList.setState(ViewStateSets.DEFAULT);
        return stateList;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the fixed buttons. classic_btn opens the same mode as
        // makeup_btn, and anything else goes to the banner helper.
        int id = v.getId();
        if (id == R.id.main_setting_btn) {
            // Only the settings button goes through checkAndRun. The settings screen opens inside
            // the runnable that checkAndRun is given.
            CameraPermissions.checkAndRun(mActivity, true, new Runnable() {
                @Override
                public void run() {
                    CameraPermissions.markAllowed(true);
                    // Results from the settings screen come back with request code REQUEST_SETTING.
                    mActivity.startActivityForResult(new Intent(mActivity, FUSettingsActivity.class), MainActivity.REQUEST_SETTING);
                }
            });
        } else if (id == R.id.beauty_btn) {
            CameraPermissions.markAllowed(true);
            ActivityFuCamera.open(mActivity, ActivityFuCamera.START_FOR_BEAUTY);
        } else if (id == R.id.makeup_btn) {
            CameraPermissions.markAllowed(true);
            ActivityFuCamera.open(mActivity, ActivityFuCamera.START_FOR_EFFECT);
        } else if (id == R.id.sticker_btn) {
            CameraPermissions.markAllowed(true);
            ActivityFuCamera.open(mActivity, ActivityFuCamera.START_FOR_STICKER);
        } else if (id == R.id.filter_btn) {
            CameraPermissions.markAllowed(true);
            ActivityFuCamera.open(mActivity, ActivityFuCamera.START_FOR_FILTER);
        } else if (id == R.id.watermark_btn) {
            CameraPermissions.markAllowed(true);
            ActivityFuCamera.open(mActivity, ActivityFuCamera.START_FOR_WATERMARK);
        } else if (id == R.id.video_btn) {
            CameraPermissions.markAllowed(true);
            ActivityFuCamera.open(mActivity, ActivityFuCamera.START_FOR_VIDEO);
        } else if (id == R.id.reshape_btn) {
            CameraPermissions.markAllowed(true);
            ActivityFuCamera.open(mActivity, ActivityFuCamera.START_FOR_RESHAPE);
        } else if (id == R.id.classic_btn) {
            CameraPermissions.markAllowed(true);
            ActivityFuCamera.open(mActivity, ActivityFuCamera.START_FOR_EFFECT);
        } else if (id == R.id.fashion_btn) {
            CameraPermissions.markAllowed(true);
            ActivityFuCamera.open(mActivity, ActivityFuCamera.START_FOR_LOOK);
        } else if (id == R.id.mask_btn) {
            CameraPermissions.markAllowed(true);
            ActivityFuCamera.open(mActivity, ActivityFuCamera.START_FOR_AR_MESH);
        } else {
            // The banner image uses this listener and has no matching id branch, so its clicks end
            // up here.
            mBannerHelper.onClick(v);
        }
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        // Indexes 0 and 1 form the gradient of the two large buttons, index 2 tints the small
        // button backgrounds, and index 3 is the banner image. The array needs at least four
        // entries.
        int[] colors = mBannerHelper.getColors();
        int primaryColor = colors[0];
        int secondaryColor = colors[1];
        int cornerRadius = DisplayUtils.dpToPx(mActivity, 8);
        View root =  LayoutInflater.from(mActivity).inflate(R.layout.main_home_layout, parent,false);
        ImageView bannerView = root.findViewById(R.id.home_banner_view);
        // Glide treats an Integer model as a resource id. With DiskCacheStrategy.NONE, nothing is
        // written to the disk cache for the banner image.
        Glide.with(mActivity.getApplication())
                .load(colors[3])
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(bannerView);
        bannerView.setTag(colors[3]);
        bannerView.setOnClickListener(this);
        // The top margin grows by the status bar height so the button sits below it. The root is
        // freshly inflated on every call, so the added height does not build up across calls.
        View settingsBtn = root.findViewById(R.id.main_setting_btn);
        ((ViewGroup.MarginLayoutParams) settingsBtn.getLayoutParams()).topMargin += StatusBarUtil.getStatusBarHeight(mActivity);
        settingsBtn.setOnClickListener(this);
        // This call must come before loadMakeup and loadFilter, because it assigns the item fields
        // they read and removes the entries shown in the hot row.
        loadHotSticker(root);
        loadMakeup(root);
        loadFilter(root);
        loadWatermark(root);
        View beautyBtn = root.findViewById(R.id.beauty_btn);
        View makeupBtn = root.findViewById(R.id.makeup_btn);
        // Each button gets its own selector instance, because a drawable's state and bounds follow
        // the single view that draws it.
        beautyBtn.setBackground(createCornerPressedSelector(primaryColor,secondaryColor,cornerRadius));
        makeupBtn.setBackground(createCornerPressedSelector(primaryColor,secondaryColor,cornerRadius));
        beautyBtn.setOnClickListener(this);
        makeupBtn.setOnClickListener(this);
        // Both the background and the icon of every small button are drawn as a 48 dp square.
        int size = DisplayUtils.dpToPx(mActivity, 48);
        TextView stickerBtn = root.findViewById(R.id.sticker_btn);
        TextView filterBtn = root.findViewById(R.id.filter_btn);
        TextView watermarkBtn = root.findViewById(R.id.watermark_btn);
        TextView videoBtn = root.findViewById(R.id.video_btn);
        TextView reshapeBtn = root.findViewById(R.id.reshape_btn);
        TextView classicBtn = root.findViewById(R.id.classic_btn);
        TextView fashionBtn = root.findViewById(R.id.fashion_btn);
        TextView maskBtn = root.findViewById(R.id.mask_btn);
        stickerBtn.setOnClickListener(this);
        filterBtn.setOnClickListener(this);
        watermarkBtn.setOnClickListener(this);
        videoBtn.setOnClickListener(this);
        reshapeBtn.setOnClickListener(this);
        classicBtn.setOnClickListener(this);
        fashionBtn.setOnClickListener(this);
        maskBtn.setOnClickListener(this);
        // Every small button uses colors[2] as its background tint, paired with its own background
        // and icon resources.
        setupHomeBtn(stickerBtn,colors[2],R.drawable.vector_home_sticker_bg,R.drawable.vector_home_sticker,size);
        setupHomeBtn(filterBtn,colors[2],R.drawable.vector_home_filter_bg,R.drawable.vector_home_filter,size);
        setupHomeBtn(watermarkBtn,colors[2],R.drawable.vector_home_watermark_bg,R.drawable.vector_home_watermark,size);
        setupHomeBtn(videoBtn,colors[2],R.drawable.vector_home_video_bg,R.drawable.vector_home_video,size);
        setupHomeBtn(reshapeBtn,colors[2],R.drawable.vector_home_reshape_bg,R.drawable.vector_home_reshape,size);
        setupHomeBtn(classicBtn,colors[2],R.drawable.vector_home_classic_bg,R.drawable.vector_home_classic,size);
        setupHomeBtn(fashionBtn,colors[2],R.drawable.vector_home_fashion_bg,R.drawable.vector_home_fashion,size);
        setupHomeBtn(maskBtn,colors[2],R.drawable.vector_home_mask_bg,R.drawable.vector_home_mask,size);
        return root;
    }

}
