/*
 * A full-screen pager overlay on the photo selection screen that previews photos one per page.
 * show() stores the list, installs a fragment adapter that builds one preview page per photo,
 * jumps to the requested page and makes the overlay visible. The title reads "page/total". The
 * page callback updates it on every page change, and show() sets it directly when the page does
 * not change. The add button hands the photo under the current page to the activity, and the back
 * button only hides the overlay. show() must run before any page change or add tap, because both
 * read the list it stores.
 */
package com.prisario.photoeditor.ui;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.resources.DrawableValueIds;
import app.resources.ResourceIds;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.fragment.pager.ImagePreviewFragment;

import java.util.List;

public class PreviewPager implements View.OnClickListener {

    private PhotoSelectActivity mActivity;
    private View layoutPreview;
    private TextView tvPreviewTitle;
    private ImageView btnPreviewBack;
    private ImageView btnAdd;
    private ViewPager2 viewPager;
    /**
     * Set only by show(). The page callback and getCurrentPhoto() read this field, while the
     * adapter keeps the list that was passed to show().
     */
    private List<Photo> photos;

    public PreviewPager(PhotoSelectActivity activity) {
        this.mActivity = activity;
        this.layoutPreview = activity.findViewById(ResourceIds.layoutPreview);
        // Consume touches so they do not reach the views below the preview
        layoutPreview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        tvPreviewTitle = activity.findViewById(ResourceIds.tvPreviewTitle);
        btnPreviewBack = activity.findViewById(ResourceIds.btnPreviewBack);
        btnAdd = activity.findViewById(ResourceIds.btnAdd);
        btnPreviewBack.setOnClickListener(this);
        btnAdd.setOnClickListener(this);
        this.viewPager = activity.findViewById(ResourceIds.viewPager);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the first page reads 1/N. For example, position 2
                // of 5 photos shows "3/5".
                tvPreviewTitle.setText(position + 1 + "/" + photos.size());
            }
        });
    }

    public Photo getCurrentPhoto() {
        // Indexes the stored list with the pager's current page, so the list must not have shrunk
        // since show().
        return photos.get(viewPager.getCurrentItem());
    }

    public void hide() {
        layoutPreview.setVisibility(View.GONE);
    }

    public boolean isPreviewPagerShown() {
        // isShown() is also false when an ancestor view is not visible, not only after hide() set
        // GONE.
        return layoutPreview.isShown();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btnPreviewBack) {
            hide();
        } else if (id == ResourceIds.btnAdd) {
            // Adds whatever photo is on screen now; the activity decides what adding means.
            mActivity.addPhoto(getCurrentPhoto());
        }
    }

    public void setMaxPhotoCount(int maxCount) {
        // Exactly 1 picks the single-selection icon, and any other value, including 0, picks the
        // multi-selection icon.
        if (maxCount == 1) {
            btnAdd.setImageResource(DrawableValueIds.drawableSingle);
        } else {
            btnAdd.setImageResource(DrawableValueIds.drawableMulti);
        }
    }

    public void show(List<Photo> photos, int position) {
        this.photos = photos;
        viewPager.setAdapter(new FragmentStateAdapter(mActivity) {
            @Override
            public int getItemCount() {
                // This list is the one passed to this show() call, not the field, and a null list
                // gives an empty pager.
                return photos == null ? 0 : photos.size();
            }

            @Override
            public Fragment createFragment(int position) {
                // The adapter creates pages lazily as they come near, each from the photo's data.
                return ImagePreviewFragment.create(photos.get(position).getData());
            }
        });
        // The page callback does not fire when the item stays the same, so update the title here
        if (viewPager.getCurrentItem() == position) {
            tvPreviewTitle.setText(position + 1 + "/" + photos.size());
        }
        // Passing false jumps without scrolling. When the page differs, onPageSelected fires and
        // sets the title.
        viewPager.setCurrentItem(position, false);
        // Shown last, after the adapter, page and title are in place.
        layoutPreview.setVisibility(View.VISIBLE);
    }

}
