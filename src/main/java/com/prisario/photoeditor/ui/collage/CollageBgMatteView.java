/*
 * Shows a horizontal strip of matte textures and applies each tapped one to the collage as a
 * shader background for preview. attach() takes a snapshot of the current background params and
 * arms needReset. onBackPressed restores the snapshot unless confirm disarmed it first. On confirm
 * with a highlighted matte, the menu's matte entry (-9) becomes the checked one. selectPosition is
 * shared by attach, the tap callback and the adapter's highlight.
 */
package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.ui.freestyle.MenuContainer;

import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.lb.library.DensityUtils;

import decoration.GridSpacingItemDecoration;
import listener.BackPressListener;
import res.Ids;
import res.Layouts;
import photo.editor.support.AdjustFilterUtil;

public class CollageBgMatteView implements View.OnClickListener, BackPressListener {
    private final CollageActivity mActivity;
    private final View mView;
    private final CollageParentView collageParentView;
    private BgMatteAdapter bgMatteAdapter;
    private CollageBgMenu collageBgMenu;
    private boolean needReset;
    /**
     * Background state captured on attach; it is restored on back while needReset holds.
     */
    private BgParams resetBgParams;
    /**
     * Index into AdjustFilterUtil.shaderDrawableIds, or -1 when no matte is highlighted.
     */
    private int selectPosition = -1;

    public CollageBgMatteView(CollageActivity activity, CollageParentView parentView, CollageBgMenu menu) {
        mActivity = activity;
        this.collageParentView = parentView;
        this.collageBgMenu = menu;
        mView = activity.getLayoutInflater().inflate(Layouts.collageBgMatte, null);
        // Swallow touches so they don't reach the views below
        mView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mView.findViewById(Ids.btnCancel).setOnClickListener(this);
        mView.findViewById(Ids.btnConfirm).setOnClickListener(this);
        RecyclerView recyclerView = mView.findViewById(Ids.rvBgMatte);
        int spacing = DensityUtils.dp2px(mActivity, 4.0f);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spacing, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        this.bgMatteAdapter = new BgMatteAdapter(mActivity, new BgMatteAdapter.MatteSelectListener() {
            @Override
            public void onMatteSelected(int position, int drawableRes) {
                // Changes the collage right away; the previous background survives only in
                // resetBgParams.
                parentView.setShaderBg(drawableRes);
                selectPosition = position;
            }

            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }
        });
        recyclerView.setAdapter(this.bgMatteAdapter);
    }

    public void attach(MenuContainer menuContainer) {
        menuContainer.attach(this, this.mView);
        // The snapshot comes before any tap, so back undoes all mattes tried in this panel.
        this.resetBgParams = this.collageParentView.getBgParams();
        this.needReset = true;
        // The current background's drawable id is matched against the table. The loop has no
        // break, so if an id appears twice the last index wins. For example, a match at index 2
        // sets selectPosition to 2. With no match it stays -1, and the method returns once i
        // reaches the length.
        if (this.collageParentView.getBgObject() instanceof Shader) {
            int i = 0;
            while (true) {
                if (i < AdjustFilterUtil.shaderDrawableIds.length) {
                    if (this.collageParentView.getShaderDrawableId() == AdjustFilterUtil.shaderDrawableIds[i]) {
                        this.selectPosition = i;
                    }
                    i++;
                } else {
                    return;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (this.needReset) {
            this.collageParentView.setBgParams(this.resetBgParams);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == Ids.btnCancel) {
            this.mActivity.onBackPressed();
        } else if (id == Ids.btnConfirm) {
            // Cleared before the back call, so onBackPressed keeps the chosen matte.
            this.needReset = false;
            if (this.selectPosition >= 0) {
                // -9 is the same index the menu uses for its matte entry, so that entry becomes
                // checked.
                this.collageBgMenu.selectResource(-9);
            }
            this.mActivity.onBackPressed();
        }
    }
}
