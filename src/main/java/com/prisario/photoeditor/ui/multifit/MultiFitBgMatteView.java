/*
 * Shows a panel that picks a matte (shader) background for the multi-fit canvas and previews each
 * choice at once. The constructor inflates the panel and fills a horizontal list. Picking a row
 * writes the shader id into the shared configure object and redraws the background. attach() adds
 * the panel to the menu container, keeps the current background params and preselects the row for
 * the current shader. On back, those params are restored unless confirm has cleared needReset
 * first; confirm also marks the matte entry as checked in the parent background list.
 */
package com.prisario.photoeditor.ui.multifit;

import com.prisario.photoeditor.ui.freestyle.MenuContainer;

import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.multifit.MultiFitConfigure;
import com.lb.library.DensityUtils;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import photo.editor.support.AdjustFilterUtil;

import listener.BackPressListener;

import decoration.GridSpacingItemDecoration;

public class MultiFitBgMatteView implements View.OnClickListener, BackPressListener {
    /**
     * -1 means no row is chosen. It stays -1 after attach when the current background is not a
     * Shader or its id is not in shaderIds.
     */
    private int selectPosition = -1;
    private View mView;
    private MultiFitActivity mActivity;
    private MultiFitConfigure multiFitConfigure;
    private MultiFitBgView multiFitBgView;
    private BgMatteAdapter bgMatteAdapter;
    /**
     * Set in attach() and written back by onBackPressed() while needReset is still true.
     */
    private BgParams resetBgParams;
    private boolean needReset;

    public MultiFitBgMatteView(MultiFitActivity activity, MultiFitConfigure multiFitConfigure, MultiFitBgView multiFitBgView) {
        this.mActivity = activity;
        this.multiFitConfigure = multiFitConfigure;
        this.multiFitBgView = multiFitBgView;
        mView = activity.getLayoutInflater().inflate(PrimaryResourceIds.layoutMultiFitBgMatte, null);
        // Returning true consumes every touch on the panel, so taps do not fall through to the
        // views under it.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.btnBack).setOnClickListener(this);
        //确定
        mView.findViewById(ResourceIds.btnConfirm).setOnClickListener(this);

        RecyclerView matteRecycler = mView.findViewById(ResourceIds.matteRecyclerView);
        int padding = DensityUtils.dp2px(activity, 4);
        matteRecycler.addItemDecoration(new GridSpacingItemDecoration(padding, true, false));
        matteRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // Each pick is applied straight away as a preview. The shader is stored before
        // refreshBackground() so the redraw uses it. pos is kept so the adapter can highlight the
        // row through getSelectedPosition().
        bgMatteAdapter = new BgMatteAdapter(activity, new BgMatteAdapter.MatteSelectListener() {
            @Override
            public void onMatteSelected(int pos, int shaderId) {
                multiFitConfigure.setShaderBg(shaderId);
                mActivity.refreshBackground();
                selectPosition = pos;
            }

            @Override
            public int getSelectedPosition() {
                return selectPosition;
            }
        });
        matteRecycler.setAdapter(bgMatteAdapter);
    }

    public void attach(MenuContainer container) {
        container.attach(this, mView);
        // Taken before any pick changes configure, so back can return to the background that was
        // shown before the panel opened.
        resetBgParams = multiFitConfigure.getBgParams();
        //第一步，保存原值之后再需要恢复
        needReset = true;
        //第二步，初始化列表
        if (multiFitConfigure.getBgObject() instanceof Shader) {
            for (int i = 0; i < AdjustFilterUtil.shaderIds.length; i++) {
                if (multiFitConfigure.getShaderDrawableId() == AdjustFilterUtil.shaderIds[i]) {
                    selectPosition = i;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        //第四步，返回时恢复
        if (needReset) {
            // Undoes every preview made since attach().
            multiFitConfigure.setBgParams(resetBgParams);
            mActivity.refreshBackground();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == ResourceIds.btnBack) {
            //返回
            mActivity.onBackPressed();
        } else if (viewId == ResourceIds.btnConfirm) {
            // Cleared before the back call, so onBackPressed() here keeps the previewed matte
            // instead of restoring.
            needReset = false;
            // -9 is the group index whose click opens this panel, so the matte entry shows as
            // checked. This also happens when the row was only preselected in attach().
            if (selectPosition >= 0)
                multiFitBgView.setSelectedIndex(-9);
            //确定
            mActivity.onBackPressed();
        }
    }
}
