/*
 * Shows a horizontal row of colour swatches; a tap applies the colour to the canvas at once and
 * remembers its position. attach() takes a snapshot of the background params and, when the current
 * background is a listed non-picker colour, preselects and scrolls to it. Confirm keeps the change
 * and updates the menu type, while back restores the snapshot unless confirm cleared needReset
 * first.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.lb.library.DensityUtils;
import com.lfj.common.view.recycler.CenterLayoutManager;

import color.ColorManager;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import decoration.GridSpacingItemDecoration;

import listener.BackPressListener;

public class FreestyleBgColorView implements View.OnClickListener, BackPressListener {
    private FreestyleActivity mActivity;
    private View mBgColorLayout;
    private FreestyleParentView freestyleParentView;
    private FreestyleBgMenu freestyleBgMenu;
    private RecyclerView rvColor;
    private ColorAdapter colorAdapter;
    private CenterLayoutManager centerLayoutManager;
    /**
     * Starts at -1 and changes only on a swatch tap or when attach finds the current colour, so it
     * keeps an earlier value when a later attach finds no listed colour.
     */
    private int selectPosition = -1;
    private boolean needReset;
    private BgParams resetBgParams;

    public FreestyleBgColorView(FreestyleActivity activity, FreestyleParentView freestyleParentView, FreestyleBgMenu freestyleBgMenu) {
        mActivity = activity;
        this.freestyleParentView = freestyleParentView;
        this.freestyleBgMenu = freestyleBgMenu;
        mBgColorLayout = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.bgColorLayout, null);
        mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // consume touches so they don't reach the views below the panel
                return true;
            }
        });
        mBgColorLayout.findViewById(ResourceIds.closeButton).setOnClickListener(this);
        mBgColorLayout.findViewById(ResourceIds.confirmButton).setOnClickListener(this);
        rvColor = mBgColorLayout.findViewById(ResourceIds.colorList);
        // 16 dp goes to the decoration's two extra spacing arguments, with 0 as the base spacing.
        int space = DensityUtils.dp2px(activity, 16);
        rvColor.setHasFixedSize(true);
        rvColor.addItemDecoration(new GridSpacingItemDecoration(0, true, false, space, space));
        centerLayoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvColor.setLayoutManager(centerLayoutManager);
        colorAdapter = new ColorAdapter(activity, ColorManager.getInstance(activity).getColors(), new ColorAdapter.ColorCallback() {
            @Override
            public void onColorSelected(int position, int color) {
                // The colour is applied to the canvas right away, so the preview updates before
                // confirm.
                freestyleParentView.setColorBg(color, false);
                selectPosition = position;
                colorAdapter.refreshCheckStates();
            }

            @Override
            public int getSelectedColor() {
                // Returns -1 rather than a colour when the background isn't a plain Integer colour
                // or was set from the colour picker.
                if (!(freestyleParentView.getBgObject() instanceof Integer) || freestyleParentView.isPickerColor()) {
                    return -1;
                }
                return (int) freestyleParentView.getBgObject();
            }
        });
        rvColor.setAdapter(colorAdapter);
    }

    public void attach(MenuContainer menu) {
        menu.attach(this, mBgColorLayout);
        resetBgParams = freestyleParentView.getBgParams();
        needReset = true;

        // Only a solid colour that wasn't picked and is found in the adapter's list moves the
        // selection.
        if (freestyleParentView.getBgObject() instanceof Integer && !freestyleParentView.isPickerColor()) {
            int position = colorAdapter.indexOfColor((Integer) freestyleParentView.getBgObject());
            if (position >= 0) {
                selectPosition = position;
            }
        }
        colorAdapter.refreshCheckStates();
        // Posted so the scroll runs after the current pass, once the newly attached list can lay
        // out; it is skipped while selectPosition is -1.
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
        // Restores the snapshot from attach unless confirm cleared needReset first.
        if (needReset) {
            freestyleParentView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.closeButton) {
            mActivity.onBackPressed();
        } else if (id == ResourceIds.confirmButton) {
            needReset = false;
            // The menu type is set to -7 only if a swatch has been chosen or matched at some
            // point.
            if (selectPosition >= 0) {
                freestyleBgMenu.setSelectedType(-7);
            }
            mActivity.onBackPressed();
        }
    }
}
