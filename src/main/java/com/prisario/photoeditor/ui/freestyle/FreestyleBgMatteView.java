/*
 * Shows a horizontal strip of matte backgrounds, and a tapped matte is previewed on the parent
 * view at once. attach saves the current background params and finds which matte, if any, is
 * already in use. OK keeps the new background and tells the menu that the matte type is selected,
 * while Cancel or back restores the saved params. selectPosition is shared by the adapter
 * callback, attach and onClick.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.freestyle.FreestyleParentView;
import com.lb.library.DensityUtils;

import listener.BackPressListener;

import photo.editor.support.AdjustFilterUtil;

import decoration.GridSpacingItemDecoration;

public class FreestyleBgMatteView implements View.OnClickListener, BackPressListener {

    private FreestyleParentView freestyleParentView;
    private FreestyleBgMenu freestyleBgMenu;
    private BgParams resetBgParams;

    private BgMatteAdapter bgMatteAdapter;
    private View mView;
    private FreestyleActivity mActivity;

    private boolean needReset;
    private int selectPosition = -1;

    public FreestyleBgMatteView(final FreestyleActivity activity, final FreestyleParentView parentView, FreestyleBgMenu bgMenu) {
        mActivity = activity;
        freestyleParentView = parentView;
        freestyleBgMenu = bgMenu;
        mView = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.bgMatteLayout, null);
        // Consume touches so they do not reach the views underneath
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.btnCancel).setOnClickListener(this);
        mView.findViewById(ResourceIds.btnOk).setOnClickListener(this);
        RecyclerView recyclerView = mView.findViewById(ResourceIds.matteRecycler);
        int space = DensityUtils.dp2px(activity, 4.0F);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(space, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        bgMatteAdapter = new BgMatteAdapter(activity, new BgMatteAdapter.MatteSelectListener() {
            @Override
            public void onMatteSelected(int position, int drawableId) {
                parentView.setShaderBg(drawableId);
                selectPosition = position;
            }

            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }
        });
        recyclerView.setAdapter(bgMatteAdapter);
    }

    public void attach(MenuContainer container) {
        container.attach(this, mView);
        // Saved before any tap, so onBackPressed can undo every preview made while this panel is
        // open.
        resetBgParams = freestyleParentView.getBgParams();
        needReset = true;
        if (freestyleParentView.getBgObject() instanceof Shader) {
            // Matches the current shader drawable id against the matte table. There is no break,
            // so with duplicate ids the last index wins. If the background is not a Shader,
            // selectPosition keeps its earlier value.
            for (int i = 0; i < AdjustFilterUtil.matteDrawableIds.length; i++) {
                if (freestyleParentView.getShaderDrawableId() == AdjustFilterUtil.matteDrawableIds[i]) {
                    selectPosition = i;
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // needReset is cleared only by OK, so Cancel and a plain back both restore resetBgParams.
        if (needReset) {
            freestyleParentView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.btnCancel) {
            mActivity.onBackPressed();
        } else if (id == ResourceIds.btnOk) {
            needReset = false;
            // -9 is the matte entry's resources index in FreestyleBgMenu, so the menu marks matte
            // as selected only when a matte was actually chosen.
            if (selectPosition >= 0) {
                freestyleBgMenu.setSelectedType(-9);
            }
            mActivity.onBackPressed();
        }
    }
}
