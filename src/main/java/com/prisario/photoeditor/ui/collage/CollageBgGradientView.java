/*
 * Panel for a gradient collage background: tapping a gradient applies it to the parent view at
 * once, and the list's highlight is read back from the parent's current gradient. attach saves the
 * background and sets needReset, so cancel or system back restores it; confirm clears needReset
 * and reports the gradient choice to the background menu only when the parent holds a gradient.
 */
package com.prisario.photoeditor.ui.collage;

import com.prisario.photoeditor.ui.freestyle.MenuContainer;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources.PrimaryResourceIds;
import app.resources.ResourceIds;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.collage.CollageParentView;
import com.lb.library.DensityUtils;

import listener.BackPressListener;

import color.ColorManager;
import color.GradientColorEntity;

import decoration.GridSpacingItemDecoration;

import java.util.List;

public class CollageBgGradientView implements View.OnClickListener, BackPressListener {
    private final CollageActivity mActivity;
    private final CollageParentView collageParentView;
    private CollageBgMenu collageBgMenu;
    private final View mView;
    private List<GradientColorEntity> colorEntities;
    private BgGradientAdapter bgGradientAdapter;
    private boolean needReset;
    private BgParams resetBgParams;

    public CollageBgGradientView(CollageActivity activity, CollageParentView parentView, CollageBgMenu collageBgMenu) {
        this.mActivity = activity;
        this.collageParentView = parentView;
        this.collageBgMenu = collageBgMenu;
        mView = mActivity.getLayoutInflater().inflate(PrimaryResourceIds.primaryResLowerK1, null);
        // Consumes every touch so the collage behind the panel gets no taps.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIds.idUpperG0).setOnClickListener(this);
        mView.findViewById(ResourceIds.idLowerS4).setOnClickListener(this);

        colorEntities = ColorManager.getInstance(activity).getGradientColors();
        RecyclerView rvGradient = mView.findViewById(ResourceIds.idUpperR1);
        int space = DensityUtils.dpToPx(mActivity, 4.0F);
        rvGradient.addItemDecoration(new GridSpacingItemDecoration(space, true, false));
        rvGradient.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // The adapter reads the selection from the parent view, so its highlight follows the
        // applied gradient and needs no selection field here.
        bgGradientAdapter = new BgGradientAdapter(activity, colorEntities, new BgGradientAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int po, GradientColorEntity gradientColor) {
                parentView.setGradientBg(gradientColor);
            }

            @Override
            public GradientColorEntity getSelectedColor() {
                return parentView.getGradientColorEntity();
            }
        });
        rvGradient.setAdapter(bgGradientAdapter);
    }

    public void attach(MenuContainer menu) {
        menu.attach(this, mView);
        // Snapshot taken on every attach, so cancel always returns to the background in use when
        // the panel opened.
        resetBgParams = collageParentView.getBgParams();
        needReset = true;
    }


    @Override
    public void onBackPressed() {
        if (needReset) {
            // Runs on cancel and on system back; confirm clears needReset beforehand so the new
            // gradient stays.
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
            // Reports the gradient choice only when the parent view holds a gradient entity after
            // the user's taps.
            if (collageParentView.getGradientColorEntity() != null) {
                collageBgMenu.selectResource(-8);
            }
            mActivity.onBackPressed();
        }
    }
}
