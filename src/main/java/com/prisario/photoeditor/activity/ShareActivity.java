/*
 * Shows the result of a background image save and lets the user share the saved images. On start
 * it either restores the image paths from saved state or waits on the shared SaveTaskManager,
 * showing its progress until the save ends. Only then does initData fill the preview, the row of
 * share targets and the full-screen preview pager. Share actions build ACTION_SEND or
 * ACTION_SEND_MULTIPLE intents whose streams are media-store content URIs when a matching row is
 * found, else file URIs. The imagePaths list is the state that every share, preview and save-path
 * action reads.
 */
package com.prisario.photoeditor.activity;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.fragment.pager.ImagePreviewFragment;
import com.prisario.photoeditor.manager.IGoHomeDelegate;
import com.prisario.photoeditor.manager.params.ShareParams;
import com.prisario.photoeditor.manager.save.SaveListener;
import com.prisario.photoeditor.manager.save.SaveTaskManager;
import com.lb.library.AppContext;
import com.lb.library.AppStateNotifier;
import com.lb.library.IOUtils;
import com.lb.library.DisplayUtils;
import com.lfj.common.view.viewpager.CircleIndicatorView;
import com.lfj.common.view.viewpager.IndicatorHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.resources.ColorIds;
import app.resources.DrawableValueIds;
import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import photo.editor.support.FileUris;
import photo.editor.support.ImageLoader;
import com.lb.library.CollectionUtils;

/**
 * Serves as its own click listener for the screen's buttons and as the save task's listener, which
 * receives progress updates and the end callback.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener, SaveListener {
    /**
     * Bundle key under which the saved paths survive recreation, so that a restored activity can
     * skip the save task.
     */
    private static final String KEY_IMAGE_PATHS = "key_image_paths";
    private FrameLayout layoutZoom;
    private ImageView ivPreview;
    private FrameLayout layoutProgress;
    private ProgressBar progressBar;
    private TextView tvProgress;
    private TextView tvShare;
    private ShareParams shareParams;
    private RecyclerView rvShare;
    private ShareAdapter shareAdapter;
    /**
     * Parallel arrays indexed by adapter position: entry i of packageNames, appIcons and appNames
     * describes one share target, so all three must keep the same length. Entry 0 holds a label
     * string rather than a package name.
     */
    private String packageNames[];
    private int appIcons[];
    private String appNames[];
    /**
     * Absolute paths of the saved images. This stays null until onSaveTaskEnd or a restore sets
     * it.
     */
    private List<String> imagePaths;
    private ImageView ivSavedIcon;
    private PreviewPager previewPager;

    /**
     * One share-target cell in the horizontal row. Its width is computed from the screen, not
     * taken from the layout.
     */
    private class ShareHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mImageView;
        private TextView mTextView;
        private String mPackageName;

        public ShareHolder(View itemView) {
            super(itemView);
            // Fits 4.5 items per screen width, or 6.5 in landscape
            int itemWidth = (int) (DisplayUtils.getScreenWidth(ShareActivity.this)
                    / (DisplayUtils.isLandscape(ShareActivity.this) ? 6.5f : 4.5f));
            // For example, on a 1080 px wide portrait screen each cell becomes 1080 / 4.5 = 240 px
            // wide.
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = itemWidth;
            itemView.setLayoutParams(layoutParams);
            mImageView = itemView.findViewById(ResourceIds.ivShareIcon);
            mTextView = itemView.findViewById(ResourceIds.tvShareName);
            itemView.setOnClickListener(this);
        }

        /**
         * Remembers the package name so that onClick can tell the chooser entry apart from a
         * direct-to-app entry.
         */
        public void bind(int drawable, String name, String packageName) {
            mImageView.setImageResource(drawable);
            mTextView.setText(name);
            mPackageName = packageName;
        }

        @Override
        public void onClick(View v) {
            // The first entry opens the system chooser
            if (mPackageName.equals(packageNames[0])) {
                normalShare();
            } else {
                // Every other entry targets one app package directly.
                shareByApp(mPackageName);
            }
        }
    }

    private class ShareAdapter extends RecyclerView.Adapter<ShareHolder> {
        private LayoutInflater inflater;

        public ShareAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getItemCount() {
            // Returns zero until initData fills the arrays, so the row stays empty while the save
            // is still running.
            return packageNames == null ? 0 : packageNames.length;
        }

        @Override
        public void onBindViewHolder(ShareHolder holder, int position) {
            holder.bind(appIcons[position], appNames[position], packageNames[position]);
        }

        @Override
        public ShareHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareHolder(inflater.inflate(PrimaryResourceIds.itemShare, parent, false));
        }
    }

    @Override
    protected int getLayoutId() {
        return PrimaryResourceIds.activityShare;
    }

    @Override
    protected void bindView(View view, Bundle savedInstanceState) {
        // The params are required because the home button reads them in onClick; a missing extra
        // closes the screen at once.
        shareParams = getIntent().getParcelableExtra(ShareParams.TAG);
        if (shareParams == null) {
            finish();
            return;
        }
        this.findViewById(ResourceIds.btnBack).setOnClickListener(this);
        layoutZoom = this.findViewById(ResourceIds.layoutZoom);
        layoutZoom.setOnClickListener(this);
        ivPreview = this.findViewById(ResourceIds.ivPreview);
        layoutProgress = this.findViewById(ResourceIds.layoutProgress);
        progressBar = this.findViewById(ResourceIds.progressBar);
        tvProgress = this.findViewById(ResourceIds.tvProgress);
        ivSavedIcon = this.findViewById(ResourceIds.ivSavedIcon);
        this.findViewById(ResourceIds.btnSavePath).setOnClickListener(this);
        this.findViewById(ResourceIds.btnHome).setOnClickListener(this);
        // When restored with saved paths, they come from the saved bundle and the save task is not
        // consulted.
        if (savedInstanceState != null
                && savedInstanceState.getStringArrayList(KEY_IMAGE_PATHS) != null) {
            imagePaths = savedInstanceState.getStringArrayList(KEY_IMAGE_PATHS);
            initData();
        } else {
            // If the save finished before this screen attached, the result is read straight away.
            // Otherwise the progress panel replaces the preview and this activity registers as the
            // listener. The bar is seeded with the current progress so it does not start from
            // zero.
            if (SaveTaskManager.getInstance().isFinished()) {
                onSaveTaskEnd();
            } else {
                layoutZoom.setVisibility(View.GONE);
                layoutProgress.setVisibility(View.VISIBLE);
                onProgressChanged(SaveTaskManager.getInstance().getProgress());
                SaveTaskManager.getInstance().setListener(this);
            }
        }
    }

    private void initData() {
        // A null or empty path list means the save produced nothing, so the user sees the
        // save-failed toast and the screen closes.
        if (CollectionUtils.isEmpty(imagePaths)) {
            AppStateNotifier.showToast(this, ResourceIds2.saveFailed);
            this.finish();
            return;
        }
        ImageLoader.loadImage(this, imagePaths.get(0), ivPreview);
        ivSavedIcon.setVisibility(View.VISIBLE);
        // A single image gets the chooser plus six direct targets. Several images get only the
        // chooser and one direct target.
        if (imagePaths.size() == 1) {
            appIcons = new int[]{DrawableValueIds.icShareMore, DrawableValueIds.icInstagram, DrawableValueIds.icWhatsapp, DrawableValueIds.icFacebook,
                    DrawableValueIds.icMessenger, DrawableValueIds.icTwitter, DrawableValueIds.icGmail};
            // Index 0 is the localized share-more label, not a package; ShareHolder.onClick
            // compares against it to route the click to the chooser.
            packageNames = new String[]{getString(ResourceIds2.shareMore), "com.instagram.android", "com.whatsapp",
                    "com.facebook.katana", "com.facebook.orca", "com.twitter.android", "com.google.android.gm"};
            appNames = new String[]{getString(ResourceIds2.shareMore), getString(ResourceIds2.instagram), getString(ResourceIds2.whatsapp),
                    getString(ResourceIds2.facebook), getString(ResourceIds2.messenger), getString(ResourceIds2.twitter),
                    getString(ResourceIds2.gmail)};
        } else {
            appIcons = new int[]{DrawableValueIds.icShareMore, DrawableValueIds.icInstagram};
            packageNames = new String[]{getString(ResourceIds2.shareMore), "com.instagram.android"};
            appNames = new String[]{getString(ResourceIds2.shareMore), getString(ResourceIds2.instagram)};
        }
        tvShare = this.findViewById(ResourceIds.tvShare);
        tvShare.setVisibility(View.VISIBLE);
        rvShare = this.findViewById(ResourceIds.rvShare);
        rvShare.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
        rvShare.setLayoutManager(linearLayoutManager);
        shareAdapter = new ShareAdapter(getLayoutInflater());
        rvShare.setAdapter(shareAdapter);
        // Built last because its adapter reads imagePaths, which is now known to be non-empty.
        previewPager = new PreviewPager();
        showCustomToast(Toast.LENGTH_SHORT, String.format(getString(ResourceIds2.savedPath), getSavePath()));
    }

    /**
     * Returns the file path itself for one image, and the folder of the first image for several;
     * for example, /a/b/1.jpg and /a/b/2.jpg give /a/b.
     */
    private String getSavePath() {
        if (imagePaths.size() == 1) {
            return imagePaths.get(0);
        }
        return new File(imagePaths.get(0)).getParentFile().getAbsolutePath();
    }

    public static void openActivity(Activity activity, ShareParams shareParams) {
        Intent intent = new Intent(activity, ShareActivity.class);
        intent.putExtra(ShareParams.TAG, shareParams);
        activity.startActivity(intent);
    }

    /**
     * Builds the same intent as shareByApp, but with no package set, and wraps it in the system
     * chooser titled with the share-to string.
     */
    private void normalShare() {
        Intent shareIntent = new Intent();
        shareIntent.setType("image/*");
        if (imagePaths.size() == 1) {
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, getShareUri(imagePaths.get(0)));
        } else {
            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
            shareIntent.putExtra(Intent.EXTRA_STREAM, getShareUris(imagePaths));
        }
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N on, the grant flags give the receiving app access to the content URIs it
        // is handed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        startActivity(Intent.createChooser(shareIntent, getString(ResourceIds2.shareTo)));
    }

    /**
     * Converts each path through FileUris, one URI per path in the same order. It is used when the
     * media-store lookup finds nothing.
     */
    private ArrayList<Uri> pathToUris(List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(FileUris.getUriForFile(this, path));
        }
        return uris;
    }

    /**
     * Sends straight to the given package. If no activity there can take the intent, startActivity
     * throws and the catch shows the share-failed toast instead.
     */
    private void shareByApp(String packageName) {
        try {
            Intent linkIntent = new Intent();
            linkIntent.setPackage(packageName);
            linkIntent.setType("image/*");
            if (imagePaths.size() == 1) {
                linkIntent.setAction(Intent.ACTION_SEND);
                linkIntent.putExtra(Intent.EXTRA_STREAM, getShareUri(imagePaths.get(0)));
            } else {
                linkIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                linkIntent.putExtra(Intent.EXTRA_STREAM, getShareUris(imagePaths));
            }
            linkIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                linkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                        | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            startActivity(linkIntent);
        } catch (Exception e) {
            e.printStackTrace();
            showCustomToast(Toast.LENGTH_SHORT,
                    getString(ResourceIds2.shareFailed));
        }
    }

    /**
     * Looks up the file's row id in the external media store by its DATA column and turns it into
     * an images content URI. If several rows match, the last one read wins. A query error or no
     * match leaves uri null.
     */
    private Uri getShareUri(String path) {
        Uri uri = null;
        Cursor cursor = null;
        try {
            String[] paths = new String[]{path};
            cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.MediaColumns._ID}, "[" + MediaStore.MediaColumns.DATA + "]=?",
                    paths, null);
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            IOUtils.closeQuietly(cursor);
        }
        // Fall back to a file uri when the media store has no entry
        if (uri == null) {
            uri = FileUris.getUriForFile(this, path);
        }
        return uri;
    }

    /**
     * Makes one query for all paths by joining one DATA=? clause per path with OR; for example,
     * three paths give three clauses and an args array of length 3. Each matched row adds a
     * content URI in cursor order. Only when no row matches at all does it fall back to file URIs
     * for every path.
     */
    private ArrayList<Uri> getShareUris(List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        String select = "";
        String[] args = new String[paths.size()];
        for (int i = 0; i < paths.size(); i++) {
            if (i == 0) {
                select = "[" + MediaStore.MediaColumns.DATA + "]=?";
            } else {
                select += " OR " + "[" + MediaStore.MediaColumns.DATA + "]=?";
            }
            args[i] = paths.get(i);
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Files.getContentUri("external"),
                    new String[]{MediaStore.MediaColumns._ID}, select,
                    args, null);
            while (cursor != null && cursor.moveToNext()) {
                long id = cursor.getLong(0);
                uris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(cursor);
        }
        if (uris.isEmpty()) {
            uris = pathToUris(paths);
        }
        return uris;
    }

    @Override
    public void onClick(View v) {
        // The save-path and home buttons act only once the save task has finished; before that,
        // their clicks do nothing.
        if (v.getId() == ResourceIds.btnBack) {
            onBackPressed();
        } else if (v.getId() == ResourceIds.layoutZoom) {
            // Opens the full-screen pager at the first image.
            previewPager.showPage(0);
        } else if (v.getId() == ResourceIds.btnSavePath
                && SaveTaskManager.getInstance().isFinished()) {
            showCustomToast(Toast.LENGTH_SHORT, String.format(getString(ResourceIds2.savedPath), getSavePath()));
        } else if (v.getId() == ResourceIds.btnHome
                && SaveTaskManager.getInstance().isFinished()) {
            // The runnable finishes every open BaseActivity, this one included. If the params
            // carry a home delegate, the delegate receives the runnable and decides when to run
            // it; otherwise it runs at once.
            IGoHomeDelegate delegate = shareParams.getHomeDelegate();
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    for (Activity activity : AppContext.getInstance().getActivities()) {
                        if (activity instanceof BaseActivity) {
                            activity.finish();
                        }
                    }
                }
            };
            if (delegate != null) {
                delegate.goHome(this, runnable);
                return;
            }
            runnable.run();
        }
    }

    @Override
    public void onProgressChanged(int progress) {
        progressBar.setProgress(progress);
        // Shows progress as a whole-number percent; for example, 42 is shown as "42%".
        tvProgress.setText(String.valueOf(progress) + "%");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the paths lets bindView rebuild the result screen without the save task. If
        // imagePaths is still null, no list is found on restore and bindView consults the save
        // task again.
        outState.putStringArrayList(KEY_IMAGE_PATHS, (ArrayList<String>) imagePaths);
    }

    @Override
    public void onSaveTaskEnd() {
        // The paths are stored even if the activity is already destroyed, but the views are
        // touched only while it is alive.
        imagePaths = SaveTaskManager.getInstance().getSavedPaths();
        if (!isDestroyed()) {
            layoutZoom.setVisibility(View.VISIBLE);
            layoutProgress.setVisibility(View.GONE);
            initData();
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving during a save cancels it. After that, an open preview is closed first and uses
        // up the back press.
        if (!SaveTaskManager.getInstance().isFinished()) {
            SaveTaskManager.getInstance().cancel();
        }

        if (previewPager != null && previewPager.hidePreview()) {
            return;
        }

        super.onBackPressed();
    }

    public void showCustomToast(int duration, String text) {
        Toast toast = Toast.makeText(this, text, duration);
        // Keeps the default gravity and x offset but multiplies the y offset by 2.8; for example,
        // 100 px becomes 280 px.
        toast.setGravity(toast.getGravity(),
                toast.getXOffset(), (int) (toast.getYOffset() * 2.8f));
        toast.show();
    }

    /**
     * Full-screen, swipeable preview of every saved image with a dot indicator. It uses views
     * already in the layout and stays hidden until showPage.
     */
    private class PreviewPager {
        private final FrameLayout previewLayout;
        private final ViewPager2 viewPager;

        public PreviewPager() {
            previewLayout = findViewById(ResourceIds.layoutPreview);
            viewPager = findViewById(ResourceIds.previewViewPager);
            setupAdapter();

            CircleIndicatorView mIndicatorView = findViewById(ResourceIds.indicatorView);
            mIndicatorView.setSelectColor(ContextCompat.getColor(ShareActivity.this, ColorIds.themeColor));
            IndicatorHelper.bind(viewPager, mIndicatorView);
        }

        /**
         * Installs a fresh adapter on each call, so the page count and contents follow imagePaths
         * as it is at that moment.
         */
        private void setupAdapter() {
            viewPager.setAdapter(new androidx.viewpager2.adapter.FragmentStateAdapter(ShareActivity.this) {
                @Override
                public int getItemCount() {
                    return imagePaths.size();
                }

                @Override
                public Fragment createFragment(int position) {
                    return ImagePreviewFragment.create(imagePaths.get(position));
                }
            });
        }

        public boolean hidePreview() {
            // isShown also requires every ancestor to be visible. Returning true tells
            // onBackPressed that the press was consumed.
            if (previewLayout.isShown()) {
                previewLayout.setVisibility(View.GONE);
                return true;
            }
            return false;
        }

        public void showPage(int position) {
            // Rebuilds the adapter before jumping, and the jump is not animated.
            setupAdapter();
            viewPager.setCurrentItem(position, false);
            previewLayout.setVisibility(View.VISIBLE);
        }
    }
}
