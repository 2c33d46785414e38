/*
 * Shows a horizontal strip of matte textures for the fit background, previews each tap on FitView
 * at once, and then keeps or reverts the change when the panel closes. attach snapshots the
 * current BgParams and sets needReset. onBackPressed restores that snapshot unless the confirm
 * button cleared needReset first. selectPosition is shared with BgMatteAdapter through the
 * listener, so the adapter can mark the active matte.
 */
package com.prisario.photoeditor.ui.fit;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.ui.freestyle.MenuContainer;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.lb.library.DensityUtils;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import photo.editor.support.AdjustFilterUtil;

import listener.BackPressListener;

import decoration.GridSpacingItemDecoration;

public class FitBgMatteView implements View.OnClickListener, BackPressListener {
    private PhotoEditorActivity mActivity;
    private View mView;
    private FitView fitView;

    private BgParams resetBgParams;
    private boolean needReset;
    private int selectPosition=-1;
    private FitBgView fitBgView;
    
    private BgMatteAdapter bgMatteAdapter;


    public FitBgMatteView(PhotoEditorActivity photoEditorActivity, final FitView fitView, FitBgView fitBgView) {
        this.mActivity = photoEditorActivity;
        this.fitView = fitView;
        this.fitBgView = fitBgView;
        mView = photoEditorActivity.getLayoutInflater().inflate(PrimaryResourceIds.fitBgMatteLayout, null);
        // Consumes every touch, so gestures on the panel never reach the views underneath it.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.barLayout).setBackgroundColor(Color.TRANSPARENT);
        mView.findViewById(ResourceIds.btnClose).setOnClickListener(this);
        mView.findViewById(ResourceIds.btnConfirm).setOnClickListener(this);

        RecyclerView rvMatte = mView.findViewById(ResourceIds.rvMatte);
        final int space = DensityUtils.dpToPx(photoEditorActivity, 4);
        rvMatte.addItemDecoration(new GridSpacingItemDecoration(space, true, false));
        rvMatte.setLayoutManager(new LinearLayoutManager(photoEditorActivity, RecyclerView.HORIZONTAL, false));
        // Picking a matte applies its drawable to FitView straight away as a preview. The adapter
        // reads selectPosition back through getSelectedPosition to draw its check mark.
        bgMatteAdapter = new BgMatteAdapter(photoEditorActivity, new BgMatteAdapter.MatteSelectListener() {
            @Override
            public void onMatteSelected(int position, int drawableId) {
                fitView.setShaderBg(drawableId);
                selectPosition = position;
            }

            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }
        });
        rvMatte.setAdapter(bgMatteAdapter);
    }

    public void attach(MenuContainer fitTwoLevelView) {
        fitTwoLevelView.attach(this, mView);
        // The snapshot is taken on each attach, so Close always returns to the background that was
        // present when the panel opened.
        this.resetBgParams = fitView.getBgParams();
        needReset = true;

        // Only a shader background can match a matte. The last index whose drawable id equals
        // FitView's is kept; with no match, selectPosition keeps its previous value, which starts
        // at -1.
        if(fitView.getBgObject() instanceof Shader) {
            for(int i=0; i<AdjustFilterUtil.shaderDrawableIds.length; i++) {
                if(fitView.getShaderDrawableId() == AdjustFilterUtil.shaderDrawableIds[i]) {
                    selectPosition = i;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        if(needReset) {
            fitView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        // Close goes through the activity's back handling with needReset still true, so the
        // snapshot is restored.
        int id = v.getId();
        if (id == ResourceIds.btnClose) {
            mActivity.onBackPressed();
        } else if (id == ResourceIds.btnConfirm) {
            // needReset is cleared before the back call, so if that call reaches onBackPressed
            // here the revert is skipped and the preview stays. FitBgView's select type is updated
            // only when a matte was actually chosen.
            needReset = false;
            if (selectPosition >= 0) {
                fitBgView.setSelectType(-9);
            }
            mActivity.onBackPressed();
        }
    }
}
