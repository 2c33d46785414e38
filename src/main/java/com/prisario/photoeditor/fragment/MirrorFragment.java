/*
 * Lets the user apply a 2D or 3D mirror layout to the activity's current bitmap and write the
 * rendered result back to it. onBindView builds one horizontal list page per configured tab. Each
 * page lists layouts from LayoutConfig behind an added first entry, and the pager reapplies a
 * tab's remembered choice whenever that tab is selected. The selection lives in two fragment
 * fields, one per tab kind, which the holders, setMirrorEntity and the save path all share. A
 * holder click updates its field; setMirrorEntity then switches between the plain image and
 * MirrorView and tells every page to redraw only its check marks, and save renders MirrorView off
 * the UI thread before calling onBackPressed.
 */
package com.prisario.photoeditor.fragment;

import app.layout.model.LayoutType;
import app.layout.model.MirrorParams;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.layout.config.LayoutConfig;
import app.resources.ColorIds;
import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import resources.StringIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.TabPagerAdapter;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.view.mirror.MirrorView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.tablayout.ExtendTabLayout;
import com.lfj.common.view.viewpager.NoScrollViewPager;
import com.lfj.common.view.viewpager.SelectedTabIndicator;

import executor.BackgroundExecutor;

import transform.CornerTransform;

import photo.editor.support.EditorSettings;

import utils.TabLayoutUtils;

import tab.TabInfo;

import decoration.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class MirrorFragment extends BaseFragment implements View.OnClickListener {

    private PhotoEditorActivity mActivity;
    private MirrorView mirrorView;
    private ImageView originView;
    /**
     * Currently selected layouts, one per tab kind. Each page constructor sets its field to the
     * first configured layout and holder clicks replace it. A field stays null when its tab kind
     * is absent from the tab config.
     */
    private MirrorParams mCurrent3DMirrorEntity;
    private MirrorParams mCurrent2DMirrorEntity;
    /**
     * Read once from the activity; it feeds both MirrorView and originView, so switching between
     * them never reloads the image.
     */
    private Bitmap mCurrentBitmap;

    @Override
    protected int getViewLayoutId() {
        return PrimaryResourceIds.fragmentMirror;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a PhotoEditorActivity; any other context makes this cast throw
        // ClassCastException.
        this.mActivity = (PhotoEditorActivity) context;
    }

    @Override
    protected void onBindView(View contentView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Consume touches so they do not reach the views underneath
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        contentView.findViewById(ResourceIds.back).setOnClickListener(this);
        contentView.findViewById(ResourceIds.save).setOnClickListener(this);
        mirrorView = contentView.findViewById(ResourceIds.mirrorView);
        originView = contentView.findViewById(ResourceIds.originView);
        mCurrentBitmap = mActivity.getCurrentBitmap();
        mirrorView.initBitmap(mCurrentBitmap);
        originView.setImageBitmap(mCurrentBitmap);
        // Selection foreground shared by every holder in both lists; refreshCheckState sets it on
        // the chosen item and clears it on the others.
        drawable = ContextCompat.getDrawable(mActivity, DrawableValueIds.selectedForeground);
        pagerItems = new ArrayList<>();
        titles = new ArrayList<>();
        // Pages are built in tab-config order: type 0 makes a 2D page and type 1 a 3D page.
        // Building a page also sets that kind's current entity. A title is added for every tab and
        // read by position in the strategy below.
        for (TabInfo tabInfo : ActivityNavigator.getConfig().getTabConfig().getTabList()) {
            if (tabInfo.getType() == 0) {
                mirror2DPagerItem = new Mirror2dPagerItem(mActivity);
                pagerItems.add(mirror2DPagerItem);
            } else if (tabInfo.getType() == 1) {
                mirror3DPagerItem = new Mirror3dPagerItem(mActivity);
                pagerItems.add(mirror3DPagerItem);
            }
            titles.add(mActivity.getString(tabInfo.getTitleRes()));
        }

        tabLayout = contentView.findViewById(ResourceIds.tabLayout);
        tabLayout.setTabConfigurationStrategy((tab, position) -> {
            View tabView = LayoutInflater.from(mActivity).inflate(PrimaryResourceIds.tabItem, tab.view, false);
            TextView textView = tabView.findViewById(ResourceIds.tabTitle);
            textView.setText(titles.get(position));
            tab.setCustomView(tabView);
        });
        tabLayout.setSelectedTabIndicator(new SelectedTabIndicator(mActivity,
                DensityUtils.dp2px(mActivity, 60), DensityUtils.dp2px(mActivity, 2)));
        // With a single page the tab strip is hidden, and that page is the only one shown.
        tabLayout.setVisibility(pagerItems.size() > 1 ? View.VISIBLE : View.GONE);
        viewPager = contentView.findViewById(ResourceIds.viewPager);
        TabPagerAdapter mTabPagerAdapter = new TabPagerAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(mTabPagerAdapter);
        // Swiping is disabled, so pages change only through the tabs.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutUtils.apply(tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each tab keeps its own choice. For example, after picking a 3D layout, opening
                // the 2D tab and coming back, that 3D layout is shown again.
                currentPagerItem = pagerItems.get(position);
                if (currentPagerItem instanceof Mirror2dPagerItem) {
                    setMirrorEntity(mCurrent2DMirrorEntity);
                } else if (currentPagerItem instanceof Mirror3dPagerItem) {
                    setMirrorEntity(mCurrent3DMirrorEntity);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Needs at least one configured page. The listener is not told about the starting page, so
        // its selection is applied explicitly below.
        currentPagerItem = pagerItems.get(0);
        // Posting defers the first setMirrorEntity to a later UI-thread message, after onBindView
        // has returned.
        mirrorView.post(new Runnable() {
            @Override
            public void run() {
                if (currentPagerItem instanceof Mirror2dPagerItem) {
                    setMirrorEntity(mCurrent2DMirrorEntity);
                } else if (currentPagerItem instanceof Mirror3dPagerItem) {
                    setMirrorEntity(mCurrent3DMirrorEntity);
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == ResourceIds.back) {
            onBackPressed();
        } else if (id == ResourceIds.save) {
            // If the current tab's selection is type 0, the fragment closes without rendering and
            // the activity's bitmap is left untouched. The other tab's selection is ignored.
            if (currentPagerItem instanceof Mirror2dPagerItem && mCurrent2DMirrorEntity.getType() == 0) {
                onBackPressed();
                return;
            } else if (currentPagerItem instanceof Mirror3dPagerItem && mCurrent3DMirrorEntity.getType() == 0) {
                onBackPressed();
                return;
            }
            // The activity stays in its processing state until the render finishes; it is cleared
            // on the UI thread together with the bitmap hand-off.
            mActivity.processing(true);
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    int imageSize = EditorSettings.getInstance().getExportSize();
                    // The scales map view pixels onto a square output whose sides equal the export
                    // size. For example, export 1080 with a 720x540 view gives scaleWidth 1.5 and
                    // scaleHeight 2.0, so a non-square view is stretched to fill the square.
                    float scaleWidth = (float) imageSize / mirrorView.getWidth();
                    float scaleHeight = (float) imageSize / mirrorView.getHeight();
                    final Bitmap bitmap = mirrorView.createBitmap(scaleWidth, scaleHeight, imageSize, imageSize);
                    // The activity calls touch views, so they are posted back to the UI thread.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mActivity.processing(false);
                            mActivity.onBitmapChanged(bitmap);
                            onBackPressed();
                        }
                    });
                }
            });

        }

    }

    /**
     * Type 0 shows the original image. An entity without an image path is applied to MirrorView at
     * once, and one with an image path first has that image loaded on a background thread. In
     * every case all pages refresh their check marks immediately, before any background load
     * completes.
     */
    public void setMirrorEntity(MirrorParams entity) {
        mRequestedMirrorEntity = entity;
        // Type 0 is the "no mirror" entry: show the original image
        if (entity.getType() == 0) {
            mirrorView.setVisibility(View.GONE);
            originView.setVisibility(View.VISIBLE);
        } else if (entity.getImagePath() == null) {
            mirrorView.setVisibility(View.VISIBLE);
            originView.setVisibility(View.GONE);
            mirrorView.setMirrorEntity(null, entity);
        } else {
            mirrorView.setVisibility(View.VISIBLE);
            originView.setVisibility(View.GONE);
            // Glide's submit().get() blocks, so the load runs on the background executor and its
            // result is applied on the UI thread. On failure the stack trace is printed and
            // MirrorView is not updated, although it has already been made visible.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final Bitmap bitmap = Glide.with(mActivity).asBitmap().load(entity.getImagePath()).submit().get();
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mRequestedMirrorEntity == entity) {
                                    mirrorView.setMirrorEntity(bitmap, entity);
                                }
                            }
                        });
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // All pages redraw, not only the current one, because each holder's check state depends
        // only on the shared selection fields.
        for (BasePage pagerItem : pagerItems) {
            pagerItem.refreshData();
        }
    }

    private ExtendTabLayout tabLayout;
    private List<BasePage> pagerItems;
    private List<String> titles;
    private NoScrollViewPager viewPager;
    /**
     * The page shown by the pager; it decides which selection field page changes and save consult.
     */
    private BasePage currentPagerItem;
    private Mirror2dPagerItem mirror2DPagerItem;
    private Mirror3dPagerItem mirror3DPagerItem;


    private Drawable drawable;

    /**
     * The entity most recently passed to setMirrorEntity; a background image load applies its
     * result only while its entity is still this one.
     */
    private MirrorParams mRequestedMirrorEntity;

    /**
     * Page listing the THREE_D layouts. Its constructor also sets mCurrent3DMirrorEntity as a side
     * effect, so it must run before anything reads that field.
     */
    private class Mirror3dPagerItem extends BasePage {
        private final Mirror3dAdapter adapter;

        public Mirror3dPagerItem(AppCompatActivity activity) {
            super(activity);
            mContentView = activity.getLayoutInflater().inflate(PrimaryResourceIds.pageRecycler, null);
// 1.初始化数据
            List<MirrorParams> entities = new ArrayList<>(LayoutConfig.getInstance().getLayouts(LayoutType.THREE_D));
            MirrorParams originEntity = new MirrorParams();
            originEntity.setName("");
            entities.add(0, originEntity);
            // The default is the first configured layout, at index 1 after the insertion. At least
            // one THREE_D layout is needed, or get(1) throws.
            mCurrent3DMirrorEntity = entities.get(1);
            // 2.初始化RecyclerView
            RecyclerView mRecyclerView = mContentView.findViewById(ResourceIds.recyclerView);
            int space = DensityUtils.dp2px(activity, 4);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            // Adds 4dp of spacing around items in the horizontal list.
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(space, true, false, space, space));
            adapter = new Mirror3dAdapter(activity, entities);
            mRecyclerView.setAdapter(adapter);
        }

        @Override
        public void refreshData() {
            // Called from setMirrorEntity on every page to update only the selection foregrounds
            // of bound items.
            adapter.refreshChecks();
        }
    }

    /**
     * Same structure as the 3D page but lists the TWO_D layouts and sets mCurrent2DMirrorEntity.
     */
    private class Mirror2dPagerItem extends BasePage {
        private final Mirror2dAdapter adapter;

        public Mirror2dPagerItem(AppCompatActivity activity) {
            super(activity);
            mContentView = activity.getLayoutInflater().inflate(PrimaryResourceIds.pageRecycler, null);
// 1.初始化数据
            List<MirrorParams> entities = new ArrayList<>(LayoutConfig.getInstance().getLayouts(LayoutType.TWO_D));
            MirrorParams originEntity = new MirrorParams();
            originEntity.setName("");
            entities.add(0, originEntity);
            // The first TWO_D layout, at index 1 after the insertion, is the default; an empty
            // TWO_D list makes get(1) throw.
            mCurrent2DMirrorEntity = entities.get(1);

            // 2.初始化RecyclerView
            RecyclerView mRecyclerView = mContentView.findViewById(ResourceIds.recyclerView);
            int space = DensityUtils.dp2px(activity, 4);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(space, true, false, space, space));
            adapter = new Mirror2dAdapter(activity, entities);
            mRecyclerView.setAdapter(adapter);
        }

        @Override
        public void refreshData() {
            adapter.refreshChecks();
        }
    }

    /**
     * A full bind goes through bindItem. A partial bind carrying the "check" payload only updates
     * the selection foreground, so thumbnails are not reloaded through Glide.
     */
    private class Mirror3dAdapter extends RecyclerView.Adapter<Mirror3dHolder> {
        private List<MirrorParams> items;
        private LayoutInflater inflater;

        public Mirror3dAdapter(Activity context, List<MirrorParams> items) {
            this.items = items;
            this.inflater = context.getLayoutInflater();
        }

        private void refreshChecks() {
            // Marks every item changed with a payload, so bound holders take the bindPayload path
            // instead of a full rebind.
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void bindItem(Mirror3dHolder holder, int position) {
            holder.bind(items.get(position));
        }

        /**
         * An empty payload list falls back to RecyclerView's default, which calls the two-argument
         * onBindViewHolder and so performs a full bindItem.
         */
        public void bindPayload(Mirror3dHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public Mirror3dHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Mirror3dHolder(inflater.inflate(PrimaryResourceIds.itemMirror, parent, false));
        }

        @Override
        public void onBindViewHolder(Mirror3dHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public void onBindViewHolder(Mirror3dHolder holder, int position, List payloads) {
            bindPayload(holder, position, payloads);
        }
    }

    /**
     * Holder for one 3D layout entry. It remembers its bound entity so it can compare it with the
     * shared selection on clicks and on check refreshes.
     */
    private class Mirror3dHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumb;
        private FrameLayout frame;
        private MirrorParams mirrorEntity;
        private TextView name;

        public Mirror3dHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ResourceIds.mirrorThumb);
            frame = itemView.findViewById(ResourceIds.mirrorFrame);
            name = itemView.findViewById(ResourceIds.mirrorName);
            itemView.setOnClickListener(this);
        }

        /**
         * Type-0 entries show a tinted "none" icon and label. Other entries clear the tint and
         * load their thumbnail through Glide with 5dp rounded corners. The check state is
         * refreshed last so a recycled view never keeps a stale foreground.
         */
        public void bind(MirrorParams mirrorEntity) {
            this.mirrorEntity = mirrorEntity;
            if (mirrorEntity.getType() == 0) {
                thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                thumb.setColorFilter(ContextCompat.getColor(mActivity, ColorIds.iconTint));
                thumb.setImageResource(DrawableValueIds.iconNone);
                name.setText(mActivity.getText(StringIds.none));
            } else {
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumb.setColorFilter(null);
                RequestOptions options = new RequestOptions().transform(new CornerTransform(DensityUtils.dp2px(mActivity, 5)));
                Glide.with(mActivity).load(this.mirrorEntity.getThumbPath()).apply(options).into(thumb);
                name.setText(this.mirrorEntity.getName());
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // A click on the item that is already selected is ignored; otherwise the shared field
            // is updated first, so setMirrorEntity's check refresh sees the new choice.
            if (mCurrent3DMirrorEntity.equals(mirrorEntity)) {
                return;
            }
            mCurrent3DMirrorEntity = mirrorEntity;
            setMirrorEntity(mCurrent3DMirrorEntity);
        }

        public void refreshCheckState() {
            // The match is decided by equals against the shared selection, so the foreground
            // follows whatever setMirrorEntity last applied for the 3D tab.
            if (mCurrent3DMirrorEntity.equals(mirrorEntity)) {
                frame.setForeground(drawable);
            } else {
                frame.setForeground(null);
            }
        }
    }

    /**
     * Same as Mirror3dAdapter, but it binds Mirror2dHolder, whose selection is
     * mCurrent2DMirrorEntity.
     */
    private class Mirror2dAdapter extends RecyclerView.Adapter<Mirror2dHolder> {
        private List<MirrorParams> items;
        private LayoutInflater inflater;

        public Mirror2dAdapter(Activity context, List<MirrorParams> items) {
            this.items = items;
            this.inflater = context.getLayoutInflater();
        }

        private void refreshChecks() {
            notifyItemRangeChanged(0, getItemCount(), "check");
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void bindItem(Mirror2dHolder holder, int position) {
            holder.bind(items.get(position));
        }

        public void bindPayload(Mirror2dHolder holder, int position, List payloads) {
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshCheckState();
            }
        }

        @Override
        public Mirror2dHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Mirror2dHolder(inflater.inflate(PrimaryResourceIds.itemMirror, parent, false));
        }

        @Override
        public void onBindViewHolder(Mirror2dHolder holder, int position) {
            bindItem(holder, position);
        }

        @Override
        public void onBindViewHolder(Mirror2dHolder holder, int position, List payloads) {
            bindPayload(holder, position, payloads);
        }
    }

    /**
     * Same as Mirror3dHolder, but it reads and writes mCurrent2DMirrorEntity. A 2D click therefore
     * never changes the 3D tab's choice.
     */
    private class Mirror2dHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView thumb;
        private FrameLayout frame;
        private MirrorParams mirrorEntity;
        private TextView name;


        public Mirror2dHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(ResourceIds.mirrorThumb);
            frame = itemView.findViewById(ResourceIds.mirrorFrame);
            name = itemView.findViewById(ResourceIds.mirrorName);
            itemView.setOnClickListener(this);
        }

        public void bind(MirrorParams mirrorEntity) {
            this.mirrorEntity = mirrorEntity;
            if (mirrorEntity.getType() == 0) {
                thumb.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                thumb.setColorFilter(ContextCompat.getColor(mActivity, ColorIds.iconTint));
                thumb.setImageResource(DrawableValueIds.iconNone);
                name.setText(mActivity.getText(StringIds.none));
            } else {
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumb.setColorFilter(null);
                RequestOptions options = new RequestOptions().transform(new CornerTransform(DensityUtils.dp2px(mActivity, 5)));
                Glide.with(mActivity).load(this.mirrorEntity.getThumbPath()).apply(options).into(thumb);
                name.setText(this.mirrorEntity.getName());
            }
            refreshCheckState();
        }

        @Override
        public void onClick(View v) {
            // A repeated click on the selected entry is ignored; otherwise the 2D field is updated
            // before setMirrorEntity runs its check refresh.
            if (mCurrent2DMirrorEntity.equals(mirrorEntity)) {
                return;
            }
            mCurrent2DMirrorEntity = mirrorEntity;
            setMirrorEntity(mCurrent2DMirrorEntity);
        }

        public void refreshCheckState() {
            if (mCurrent2DMirrorEntity.equals(mirrorEntity)) {
                frame.setForeground(drawable);
            } else {
                frame.setForeground(null);
            }
        }
    }


}
