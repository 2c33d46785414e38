package com.prisario.photoeditor.ui.base;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.lb.library.DensityUtils;
import com.lfj.common.view.navigation.NavigationLayout;
import com.lfj.common.view.navigation.OnNavigationClickListener;
import com.prisario.photoeditor.entity.EditablePhoto;

import java.util.ArrayList;
import java.util.List;

import editor.MenuItem;
import menu.MenuEntry;
import photo.editor.support.PhotoIntents;
import photo.editor.support.UiUtils;
import photo.selfie.camera.makeup.beauty.R;

/**
 * Tool bar for the photo of the selected cell (replace, rotate, crop, mosaic, filter, flip,
 * delete ...). It stays over the navigation bar without moving the action bar; the back button
 * closes it. Crop (result 65) and mosaic (result 66) are run here for every screen.
 */
public abstract class SingleEditMenu<P extends EditablePhoto> extends BaseMenu implements View.OnClickListener, OnNavigationClickListener {
    public static final int REPLACE = 1;
    public static final int ROTATE = 2;
    public static final int CROP = 3;
    public static final int MOSAIC = 4;
    public static final int FLIP_HORIZONTAL = 5;
    public static final int FLIP_VERTICAL = 6;
    public static final int DELETE = 7;
    public static final int FILTER = 100;
    public static final int ADJUST = 101;

    private final NavigationLayout navigationLayout;
    private final List<MenuEntry> items = new ArrayList<>();

    public SingleEditMenu(AppCompatActivity activity) {
        super(activity);
        view.findViewById(R.id.btn_back).setOnClickListener(this);
        navigationLayout = view.findViewById(R.id.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
    }

    /**
     * Adds a tool; call setupItems once all are added.
     */
    protected void addItem(int id) {
        switch (id) {
            case REPLACE:
                items.add(new MenuItem(id, R.drawable.vector_p_function_add, R.string.p1b_replace));
                break;
            case ROTATE:
                items.add(new MenuItem(id, R.drawable.vector_p_function_rotate, R.string.p_rotate));
                break;
            case CROP:
                items.add(new MenuItem(id, R.drawable.vector_p_function_crop, R.string.p_crop));
                break;
            case MOSAIC:
                items.add(new MenuItem(id, R.drawable.vector_p_function_mosaic, R.string.p_mosaic));
                break;
            case FLIP_HORIZONTAL:
                items.add(new MenuItem(id, R.drawable.vector_p_function_flip_horizontal, R.string.p1b_flip_horizontal));
                break;
            case FLIP_VERTICAL:
                items.add(new MenuItem(id, R.drawable.vector_p_function_flip_vertical, R.string.p1b_flip_vertical));
                break;
            case DELETE:
                items.add(new MenuItem(id, R.drawable.vector_sticker_delete, R.string.p1b_delete));
                break;
            case FILTER:
                items.add(new MenuItem(id, R.drawable.vector_p_function_filter, R.string.p1b_filter));
                break;
            default:
                items.add(new MenuItem(id, R.drawable.vector_p_function_adjust, R.string.p_adjust));
                break;
        }
    }

    protected void setupItems() {
        UiUtils.setupNavigationItems(mActivity, navigationLayout, items);
    }

    @Override
    public void onNavigationClick(int position) {
        int id = (Integer) navigationLayout.getChildAt(position).getTag();
        P photo = getCurrentPhoto();
        if (photo == null) {
            close();
        } else if (id == CROP) {
            // The crop starts from the picked file again, with the crop settings used last.
            PhotoIntents.startCropActivity(mActivity, 65, photo.getPath(), photo.getCropConfig());
        } else if (id == MOSAIC) {
            PhotoIntents.startMosaicActivity(mActivity, photo.getRealPath(), 66);
        } else {
            onItemClick(id, photo);
        }
    }

    @Override
    public void onClick(View v) {
        close();
    }

    /**
     * The photo of the selected cell, or null when none is selected.
     */
    protected abstract P getCurrentPhoto();

    /**
     * Runs the tool with the given id (other than crop and mosaic) on the selected cell's photo.
     */
    protected abstract void onItemClick(int id, P photo);

    /**
     * Hides this menu through the activity's menu manager.
     */
    protected abstract void close();

    @Override
    public int getHeight() {
        return DensityUtils.dp2px(mActivity, 72);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.freestyle_single_edit_menu;
    }

    @Override
    public boolean isAnimation() {
        return false;
    }

    @Override
    public boolean isHideActionBar() {
        return false;
    }
}
