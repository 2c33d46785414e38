/*
 * Lets the user place the editor's current bitmap into a poster template frame and export the
 * result at the configured size. Templates load off the UI thread through
 * loadDataInBackgroundThread and onDataLoaded, which fill both the horizontal type list and the
 * template pager. Each TemplateUpdateEvent from the app bus triggers another load. The type list
 * and the pager stay in step through the shared currentPager index. setTemplate swaps in a frame
 * and refits the poster view, and save renders posterView on a background thread before handing
 * the bitmap to the activity.
 */
package com.prisario.photoeditor.fragment;

import template.TemplateManager;

import bus.Subscribe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.base.BaseFragment;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.ui.template.poster.PosterPagerItem;
import com.prisario.photoeditor.ui.template.poster.TemplatePagerAdapter;
import com.prisario.photoeditor.view.EditFrameLayout;
import com.prisario.photoeditor.view.VerticalDrawerLayout;
import com.prisario.photoeditor.view.template.PosterView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.recycler.CenterLayoutManager;

import events.TemplateUpdateEvent;

import downloader.DownloadManager;

import executor.BackgroundExecutor;

import photo.editor.support.EditorSettings;
import photo.editor.support.TemplateTypeLabels;

import decoration.GridSpacingItemDecoration;

import java.io.File;
import java.util.List;

public class PosterFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach, before onBindView reads the current bitmap from it.
     */
    private PhotoEditorActivity mActivity;
    private EditFrameLayout contentView;
    private Bitmap mCurrentBitmap;
    private PosterView posterView;
    private VerticalDrawerLayout verticalDrawerLayout;
    /**
     * Stays null until setTemplate runs. While it is null, setPosterViewSize fits the view to the
     * plain bitmap, and save leaves without exporting.
     */
    private TemplateBean.Template currentTemplate;
    private RecyclerView rvType;
    private ViewPager viewPager;
    private TemplatePagerAdapter posterPagerAdapter;
    private PosterTypeAdapter typeAdapter;
    private TemplateBean templateBean;
    /**
     * Page index shared by the pager listener and TypeHolder clicks. Each handler compares against
     * it so a change made by one side is not repeated by the other.
     */
    private int currentPager;
    private CenterLayoutManager centerLayoutManager;

    @Override
    protected int getViewLayoutId() {
        return PrimaryResourceIds.fragment_poster;
    }

    @Override
    protected Object loadDataInBackgroundThread(Object dataTag) {
        return TemplateManager.loadTemplates();
    }

    @Override
    protected void onDataLoaded(Object dataTag, Object loadResult) {
        // A null load result keeps the previous data. Otherwise the type list is refreshed and the
        // pager receives the same bean.
        if (loadResult == null) {
            return;
        }
        templateBean = (TemplateBean) loadResult;
        typeAdapter.notifyDataSetChanged();
        posterPagerAdapter.setTemplateBean(templateBean);
    }

    @Override
    protected boolean isRegisterAppBus() {
        return true;
    }

    @Override
    protected void onBindView(View rootView, LayoutInflater layoutInflater, Bundle savedInstanceState) {
        // Consumes every touch that reaches the root.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mCurrentBitmap = mActivity.getCurrentBitmap();
        verticalDrawerLayout = rootView.findViewById(ResourceIds.vertical_drawer_layout);
        contentView = rootView.findViewById(ResourceIds.content_view);
        posterView = rootView.findViewById(ResourceIds.poster_view);
        rootView.findViewById(ResourceIds.btn_close).setOnClickListener(this);
        rootView.findViewById(ResourceIds.btn_save).setOnClickListener(this);

        // Sizing runs once now and again on each content size change, so the poster keeps its
        // aspect ratio when the container resizes.
        setPosterViewSize();
        contentView.setOnViewSizeChangeListener(new EditFrameLayout.OnViewSizeChangeListener() {
            @Override
            public void onViewSizeChanged(int w, int h) {
                setPosterViewSize();
            }
        });
        rvType = rootView.findViewById(ResourceIds.rv_type);
        int space = DensityUtils.dp2px(mActivity, 8);
        rvType.addItemDecoration(new GridSpacingItemDecoration(space, true, false, space, space));
        centerLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        rvType.setLayoutManager(centerLayoutManager);
        typeAdapter = new PosterTypeAdapter(mActivity);
        rvType.setAdapter(typeAdapter);

        viewPager = rootView.findViewById(ResourceIds.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // When a TypeHolder click already set currentPager, this guard skips the repeated
                // notify and scroll. The page refresh and drawer hookup below still run either
                // way.
                if (currentPager != position) {
                    currentPager = position;
                    typeAdapter.notifySelectChanged();
                    centerLayoutManager.smoothScrollToPosition(rvType, new RecyclerView.State(), position);
                }
                // The page may not exist yet. Its content view is cast to RecyclerView and handed
                // to the drawer layout.
                PosterPagerItem currentView = (PosterPagerItem) posterPagerAdapter.getPage(position);
                if (currentView != null) {
                    currentView.refreshData();
                    verticalDrawerLayout.setRecyclerView((RecyclerView) currentView.getContentView());
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        posterPagerAdapter = new TemplatePagerAdapter(mActivity, this);
        viewPager.setAdapter(posterPagerAdapter);
        // templateBean can still be null on first bind. onDataLoaded passes it again once loading
        // finishes.
        posterPagerAdapter.setTemplateBean(templateBean);
        viewPager.setCurrentItem(0, false);
        loadData();
        TemplateManager.checkUpdate();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btn_close) {
            onBackPressed();
        } else if (id == ResourceIds.btn_save) {
            // With no template chosen there is nothing to compose, so the fragment closes and the
            // bitmap stays unchanged.
            if (currentTemplate == null) {
                onBackPressed();
                return;
            }
            mActivity.processing(true);
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Render the poster at the configured export width
                    int mExportSize = EditorSettings.getInstance().getExportSize();
                    // Example: an export size of 2048 over a 1024x1536 poster view gives a scale
                    // of 2.0 and a 2048x3072 output.
                    float scale = mExportSize / (float) posterView.getWidth();
                    Bitmap bitmap = posterView.createBitmap(scale, mExportSize, (int) (posterView.getHeight() * scale));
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


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (PhotoEditorActivity) context;
    }

    @Override
    public void onDestroyView() {
        // DownloadManager.release is called before the base teardown.
        DownloadManager.release();
        super.onDestroyView();
    }

    @Subscribe
    public void onTemplateUpdate(TemplateUpdateEvent event) {
        loadData();
    }

    private void setPosterViewSize() {
        // Posted so that contentView has been laid out. Without a template the view is fitted to
        // the bitmap's ratio; with one, setTemplate refits it to the frame's ratio.
        posterView.post(new Runnable() {
            @Override
            public void run() {
                posterView.setVisibility(View.VISIBLE);
                if (currentTemplate == null) {
                    float ratio0 = contentView.getWidth() / (float) contentView.getHeight();
                    float ratio1 = mCurrentBitmap.getWidth() / (float) mCurrentBitmap.getHeight();
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) posterView.getLayoutParams();
                    if (ratio0 > ratio1) {
                        lp.height = contentView.getHeight();
                        lp.width = (int) (contentView.getHeight() * ratio1);
                    } else {
                        lp.width = contentView.getWidth();
                        lp.height = (int) (contentView.getWidth() / ratio1);
                    }
                    posterView.setLayoutParams(lp);
                    // No frame bitmap is passed, so only the photo is shown.
                    posterView.setBitmaps(mCurrentBitmap, null);
                } else {
                    setTemplate(currentTemplate);
                }

            }
        });
    }

    /**
     * Decodes the file named "frame" from the template's unzip directory. It fits the poster view
     * inside contentView using the frame's aspect ratio, then gives the view both the photo and
     * the frame. Example: a 1080x1500 content view (0.72) and a 1000x1000 frame (1.0) take the
     * else branch, giving 1080x1080. contentView must already be laid out.
     */
    public void setTemplate(TemplateBean.Template template) {
        currentTemplate = template;
        Bitmap bitmap = BitmapFactory.decodeFile(template.getUnzipPath() + File.separator + "frame");
        float ratio0 = contentView.getWidth() / (float) contentView.getHeight();
        float ratio1 = bitmap.getWidth() / (float) bitmap.getHeight();
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) posterView.getLayoutParams();
        if (ratio0 > ratio1) {
            lp.height = contentView.getHeight();
            lp.width = (int) (contentView.getHeight() * ratio1);
        } else {
            lp.width = contentView.getWidth();
            lp.height = (int) (contentView.getWidth() / ratio1);
        }
        posterView.setLayoutParams(lp);
        posterView.setBitmaps(mCurrentBitmap, bitmap);
    }

    public TemplateBean.Template getCurrentTemplate() {
        return currentTemplate;
    }


    private class PosterTypeAdapter extends RecyclerView.Adapter {
        private Context context;

        public PosterTypeAdapter(Context context) {
            this.context = context;
        }

        /**
         * The "select" payload makes bindItemWithPayload refresh only the selected state instead
         * of rebinding the label.
         */
        private void notifySelectChanged() {
            notifyItemRangeChanged(0, getItemCount(), "select");
        }

        @Override
        public int getItemCount() {
            // The list stays empty until templateBean has loaded.
            return templateBean == null ? 0 : templateBean.getTypes().size();
        }

        @Override
        public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new TypeHolder(LayoutInflater.from(context).inflate(PrimaryResourceIds.item_poster_type, parent, false));
        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TypeHolder typeHolder = (TypeHolder) holder;
            bindItem(typeHolder, position);
        }

        public void bindItem(TypeHolder holder, int position) {
            holder.bind(position);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
            TypeHolder typeHolder = (TypeHolder) holder;
            bindItemWithPayload(typeHolder, position, payloads);
        }

        public void bindItemWithPayload(TypeHolder holder, int position, List<Object> payloads) {
            // With no payload this is a full bind: the base three-argument method delegates to the
            // two-argument onBindViewHolder, which reaches bindItem.
            if (payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                holder.refreshSelectState(position);
            }
        }


    }


    private class TypeHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvType;

        public TypeHolder(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(ResourceIds.tv_type);
            itemView.setOnClickListener(TypeHolder.this);
        }

        private void bind(int position) {
            // The label is looked up from the template type at this position, and the selection
            // state is refreshed in the same pass.
            tvType.setText(TemplateTypeLabels.getLabel(mActivity, templateBean.getTypes().get(position).getType()));
            refreshSelectState(position);
        }

        @Override
        public void onClick(View v) {
            final int pos = getAdapterPosition();
            // currentPager is updated before the pager moves, so onPageSelected sees no change and
            // does not notify or scroll a second time.
            if (currentPager != pos) {
                currentPager = pos;
                viewPager.setCurrentItem(currentPager, false);
                typeAdapter.notifySelectChanged();
                centerLayoutManager.smoothScrollToPosition(rvType, new RecyclerView.State(), pos);
            }

        }

        public void refreshSelectState(int position) {
            // Only the item whose position equals currentPager is shown as selected.
            tvType.setSelected(currentPager == position);
        }
    }
}
