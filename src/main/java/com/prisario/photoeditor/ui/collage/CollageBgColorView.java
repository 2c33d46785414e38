/*
 * Panel for a solid-colour collage background: tapping a swatch applies the colour to the parent
 * view at once, and the list marks whichever non-picker colour the parent shows. attach saves the
 * background and sets needReset, so cancel or back restores it; confirm clears needReset and
 * reports the colour choice to the background menu. selectPosition remembers the swatch for
 * centring the list and for deciding whether confirm reports anything.
 */
package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.ui.freestyle.MenuContainer;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.recycler.CenterLayoutManager;

import listener.BackPressListener;

import color.ColorManager;

import decoration.GridSpacingItemDecoration;

public class CollageBgColorView implements View.OnClickListener, BackPressListener {
    private CollageActivity mActivity;
    private CollageParentView collageParentView;
    private CollageBgMenu collageBgMenu;
    private View mBgColorLayout;
    private ColorAdapter colorAdapter;
    private boolean needReset;
    private BgParams resetBgParams;
    /**
     * -1 means no swatch chosen yet; it is only ever set to a tapped index or a found index of 0
     * or more, so once set it never returns to -1 and carries over between visits.
     */
    private int selectPosition = -1;
    private RecyclerView rvColor;
    private CenterLayoutManager centerLayoutManager;

    public CollageBgColorView(CollageActivity activity, CollageParentView parentView, CollageBgMenu collageBgMenu) {
        this.mActivity = activity;
        this.collageParentView = parentView;
        this.collageBgMenu = collageBgMenu;
        mBgColorLayout = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.primaryResLowerJ1, null);
        // Consumes every touch so taps never fall through to the collage behind the panel.
        mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgColorLayout.findViewById(ResourceIds.idUpperG0).setOnClickListener(this);
        mBgColorLayout.findViewById(ResourceIds.idLowerS4).setOnClickListener(this);

        rvColor = mBgColorLayout.findViewById(ResourceIds.idUpperU0);
        int space = DensityUtils.dpToPx(mActivity, 16.0F);
        rvColor.setHasFixedSize(true);
        rvColor.addItemDecoration(new GridSpacingItemDecoration(0, true, false, space, space));
        centerLayoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvColor.setLayoutManager(centerLayoutManager);
        colorAdapter = new ColorAdapter(activity, ColorManager.getInstance(activity).getSolidColors(), new ColorAdapter.ColorCallback() {
            @Override
            public void onColorSelected(int position, int color) {
                parentView.setColorBg(color, false);
                // Stored after applying the colour, then every swatch's check state is refreshed
                // to match the parent view.
                selectPosition = position;
                colorAdapter.refreshCheckStates();
            }

            @Override
            public int getSelectedColor() {
                // A colour chosen with the picker gives no swatch highlight, even when the same
                // value is in the list.
                if (parentView.getBgObject() instanceof Integer && !parentView.isPickerColor()) {
                    return (Integer) parentView.getBgObject();
                }
                return -1;
            }
        });
        rvColor.setAdapter(colorAdapter);
    }

    public void attach(MenuContainer menu) {
        menu.attach(this, mBgColorLayout);
        resetBgParams = collageParentView.getBgParams();
        needReset = true;
        // On entry, a listed non-picker colour already in use becomes the selected swatch; an
        // unlisted colour leaves selectPosition unchanged.
        if (collageParentView.getBgObject() instanceof Integer && !collageParentView.isPickerColor()) {
            int position = colorAdapter.indexOfColor((Integer) collageParentView.getBgObject());
            if (position >= 0) {
                selectPosition = position;
            }
        }
        colorAdapter.refreshCheckStates();
        // Posted so the list is laid out before it scrolls the selected swatch to the centre.
        rvColor.post(new Runnable() {
            @Override
            public void run() {
                if (selectPosition != -1) {
                    centerLayoutManager.smoothScrollToPosition(rvColor, new RecyclerView.State(), selectPosition);
                }
            }
        });
    }


    @Override
    public void onBackPressed() {
        // Cancel and system back both restore the saved background while needReset is set; confirm
        // clears it first.
        if (needReset) {
            collageParentView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.idUpperG0) {
            mActivity.onBackPressed();
        } else if (id == ResourceIds.idLowerS4) {
            needReset = false;
            // The colour choice is only reported when a swatch has been chosen at some point.
            if (selectPosition >= 0) {
                collageBgMenu.selectResource(-7);
            }
            mActivity.onBackPressed();
        }
    }

}
