/*
 * Shares the items that are selected in a list through the system share chooser, then closes. The
 * static share method collects the selected items in list order and passes them to a fresh
 * instance through DataHolder. That instance builds one send intent from them before any content
 * view is set. It reports RESULT_OK back once the chooser returns.
 */
package com.prisario.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lb.library.AppStateNotifier;
import com.lb.library.DataHolder;
import com.prisario.gallery.base.BaseActivity;
import com.prisario.gallery.base.BaseGalleryActivity;
import com.prisario.gallery.entity.ImageEntity;
import com.prisario.gallery.util.MediaUriUtils;

import java.util.ArrayList;
import java.util.List;

import photo.selfie.camera.makeup.beauty.R;
import picker.PictureSelector;

/**
 * Shares the selected items through the system chooser and reports RESULT_OK to the caller
 * (request code 6) when the chooser closes. It has no screen of its own.
 */
public class ShareActivity extends BaseGalleryActivity {
    private static final String KEY_ITEMS = "gallery_share_items";
    private static final int REQUEST_CHOOSER = 1;

    /**
     * Shares the selected items of the list, in list order.
     */
    public static void share(BaseActivity activity, List<ImageEntity> images, PictureSelector selector) {
        ArrayList<ImageEntity> items = new ArrayList<>();
        for (ImageEntity image : images) {
            if (selector.isSelected(image)) {
                items.add(image);
            }
        }
        // With nothing selected, no activity starts and the caller gets no result.
        if (items.isEmpty()) {
            return;
        }
        // Stored under a fixed key, so a second share started before the first one reads its list
        // would replace that list.
        DataHolder.put(KEY_ITEMS, items);
        activity.startActivityForResult(new Intent(activity, ShareActivity.class), REQUEST_CODE_SHARE);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // On recreation the chooser has already been started, so the activity only waits for its
        // result instead of sharing again.
        if (savedInstanceState != null) {
            return true;
        }
        List<ImageEntity> items = (List<ImageEntity>) DataHolder.get(KEY_ITEMS, true);
        if (items == null || items.isEmpty()) {
            finish();
            return true;
        }
        boolean allImages = true;
        boolean allVideos = true;
        for (ImageEntity item : items) {
            allImages &= item.isImage();
            allVideos &= !item.isImage();
        }
        ArrayList<Uri> uris = MediaUriUtils.queryMediaUris(this, items);
        Intent intent;
        // A single item uses ACTION_SEND with one stream URI; any other count uses
        // ACTION_SEND_MULTIPLE with a URI list.
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(allImages ? "image/*" : allVideos ? "video/*" : "*/*");
        // Lets the chosen app read the content URIs it receives.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(Intent.createChooser(intent, getString(R.string.share)), REQUEST_CHOOSER);
        } catch (Exception e) {
            AppStateNotifier.showToast(this, R.string.share_failed);
            finish();
        }
        return true;
    }

    @Override
    protected boolean autoCheckPermission() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSER) {
            // Reported as OK whatever result code the chooser returns.
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
