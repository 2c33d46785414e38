/*
 * Opened through openActivity, which parks the group in DataHolder and puts only the type into the
 * intent. bindView takes the group back, derives the save folder and the full image urls, and
 * calls refresh. refresh asks DownloadUtils for the group's state and shows either local files or
 * remote urls, with the matching button state. A button click starts the download or, once
 * finished, returns the group name; the DownloadListener callbacks update progress and call
 * refresh again when the download ends.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lb.library.AppStateNotifier;
import com.lb.library.DataHolder;
import com.lb.library.DensityUtils;
import com.lb.library.NetworkUtils;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.model.download.ButtonProgressView;
import com.prisario.photoeditor.model.download.DownloadUrls;
import com.prisario.photoeditor.model.download.DownloadUtils;

import java.util.ArrayList;
import java.util.List;

import app.resources.ResourceIds2;
import decoration.GridSpacingItemDecoration;
import downloader.DownloadListener;
import photo.editor.support.ImageLoader;
import photo.editor.support.TemplateTypeLabels;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Shows every image of one downloadable group (backgrounds, stickers or decorations) with a button
 * that downloads the group and, once it is on the device, uses it: the screen then closes with
 * RESULT_OK and the group's name under "key_use_group".
 */
public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener, DownloadListener {
    public static final int TYPE_BACKGROUND = 0;
    public static final int TYPE_STICKER = 1;
    public static final int TYPE_DECORATE = 2;

    private static final String KEY_TYPE = "key_resource_type";
    private static final String KEY_GROUP = "key_resource_group";

    private ResourceBean.GroupBean group;
    private String saveFolderPath;
    private final List<String> urls = new ArrayList<>();
    private ImageAdapter adapter;
    private ButtonProgressView button;

    /**
     * Both overloads share createIntent; the caller's onActivityResult receives the result under
     * requestCode.
     */
    public static void openActivity(Activity activity, int type, ResourceBean.GroupBean group, int requestCode) {
        activity.startActivityForResult(createIntent(activity, type, group), requestCode);
    }

    public static void openActivity(Fragment fragment, int type, ResourceBean.GroupBean group, int requestCode) {
        fragment.startActivityForResult(createIntent(fragment.requireContext(), type, group), requestCode);
    }

    private static Intent createIntent(android.content.Context context, int type, ResourceBean.GroupBean group) {
        // The group is not parcelable: it is handed over through the DataHolder.
        DataHolder.put(KEY_GROUP, group);
        Intent intent = new Intent(context, ShopDetailsActivity.class);
        intent.putExtra(KEY_TYPE, type);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop_details;
    }

    @Override
    protected void bindView(View rootView, Bundle savedInstanceState) {
        // With no group in the DataHolder, for example when the activity is started some other
        // way, the screen closes at once.
        group = (ResourceBean.GroupBean) DataHolder.get(KEY_GROUP, false);
        if (group == null) {
            finish();
            return;
        }
        int type = getIntent().getIntExtra(KEY_TYPE, TYPE_BACKGROUND);
        // Only backgrounds use the background folder; stickers and decorations share the sticker
        // folder, with the group name appended.
        saveFolderPath = (type == TYPE_BACKGROUND ? DownloadUrls.backgroundPath : DownloadUrls.stickerPath) + group.getGroup_name();
        for (ResourceBean.GroupBean.DataListBean item : group.getDataList()) {
            // The list keeps the order of group.getDataList(), and localPaths and the adapter rely
            // on that same order.
            urls.add(DownloadUrls.connectEditBaseUrl + item.getUrl());
        }

        findViewById(R.id.shop_details_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.shop_details_title)).setText(TemplateTypeLabels.getLabel(this, group.getGroup_name()));
        RecyclerView recyclerView = findViewById(R.id.shop_details_list);
        int space = DensityUtils.dp2px(this, 4);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(space, true, true, space, space));
        // Backgrounds show three per row, other types four.
        recyclerView.setLayoutManager(new GridLayoutManager(this, type == TYPE_BACKGROUND ? 3 : 4));
        adapter = new ImageAdapter();
        recyclerView.setAdapter(adapter);
        button = findViewById(R.id.shop_details_button);
        button.setOnClickListener(this);
        refresh();
    }

    /**
     * Shows the group as it is: on the device (button "use"), downloading, or still to download.
     */
    private void refresh() {
        // The result decides the view: 3 shows the files on the device, 1 shows the button as
        // loading, and any other value shows it as not yet downloaded.
        int state = DownloadUtils.hashWithPrefixList(group.getGroup_name(), saveFolderPath, urls);
        if (state == 3) {
            adapter.setPaths(localPaths());
            button.setState(ButtonProgressView.STATE_FINISH);
        } else {
            adapter.setPaths(urls);
            button.setState(state == 1 ? ButtonProgressView.STATE_LOADING : ButtonProgressView.STATE_DEFAULT);
        }
    }

    private List<String> localPaths() {
        List<String> paths = new ArrayList<>();
        for (String url : urls) {
            // Each file is looked up as the hash of its url inside the save folder, giving one
            // entry per url in the same order.
            paths.add(saveFolderPath + "/" + DownloadUtils.hashOfPath(url));
        }
        return paths;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shop_details_back) {
            onBackPressed();
        } else if (button.getState() == ButtonProgressView.STATE_FINISH) {
            Intent intent = new Intent();
            intent.putExtra("key_use_group", group.getGroup_name());
            setResult(RESULT_OK, intent);
            finish();
        } else if (button.getState() == ButtonProgressView.STATE_DEFAULT) {
            // Without a network the download does not start and the button keeps its state.
            if (!NetworkUtils.isConnected(this)) {
                AppStateNotifier.showMessage(this, ResourceIds2.networkUnavailable, 500);
                return;
            }
            button.setProgress(0);
            button.setState(ButtonProgressView.STATE_LOADING);
            // Passes a copy of the url list, so the download does not share this screen's list.
            DownloadUtils.downloadFileList(group.getGroup_name(), new ArrayList<>(urls), saveFolderPath, this);
        }
    }

    @Override
    public void onDownloadStart(String key) {
    }

    @Override
    public void onDownloadProgress(String key, long current, long total) {
        if (total > 0) {
            // Converts to a percentage; for example, 512 of 2048 gives 25. A total of 0 or less is
            // skipped, since no fraction can be formed.
            button.setProgress(current * 100f / total);
        }
    }

    @Override
    public void onDownloadEnd(String key, int result) {
        // Skips updating the views of a screen that is already closing when the download ends.
        if (isFinishing()) {
            return;
        }
        // Refreshes first, so the button and images reflect what is on the device whatever the
        // result is.
        refresh();
        if (result == 2) {
            DownloadUtils.showUpdateDialog(this);
        } else if (result == 1) {
            AppStateNotifier.showMessage(this, ResourceIds2.downloadFailed, 500);
        }
    }

    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
        /**
         * Starts empty until refresh supplies remote urls or local paths.
         */
        private List<String> paths = new ArrayList<>();

        void setPaths(List<String> paths) {
            // Keeps the list it is given, not a copy; every refresh replaces it in full.
            this.paths = paths;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(ShopDetailsActivity.this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtils.dp2px(ShopDetailsActivity.this, 96)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ImageHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            // The string is a remote url or a local file path, depending on what refresh last
            // supplied.
            ImageLoader.loadImage(ShopDetailsActivity.this, paths.get(position), (ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        class ImageHolder extends RecyclerView.ViewHolder {
            ImageHolder(View itemView) {
                super(itemView);
            }
        }
    }
}
