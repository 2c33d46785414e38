package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import config.art.EditMenuConfig;
import editor.MenuItem;
import photo.selfie.camera.makeup.beauty.R;

/**
 * The freestyle and multi-fit screens as a user reaches them: photos picked in the photo picker
 * (rows 2 and 4) handed to the screen the picker's callback starts.
 */
final class FreestyleHarness {
    private FreestyleHarness() {
    }

    static List<Photo> photos(File... files) {
        List<Photo> photos = new ArrayList<>();
        for (File file : files) {
            photos.add(photo(file));
        }
        return photos;
    }

    /** The intent the picker's callback starts for the photos with the given rows (2 freestyle, 3 stitch, 4 multi-fit). */
    static Intent pick(int rows, List<Photo> photos) {
        PhotoSelectActivity picker = pickPhotos(new PhotoSelectParams().setRows(rows).setColumns(9), photos);
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertNotNull("the picker started nothing", intent);
        shadowOf(picker).getNextStartedActivityForResult();
        return intent;
    }

    /** The freestyle screen on a red 400 x 300 photo and a blue 200 x 300 one, picked in the picker. */
    static ActivityController<FreestyleActivity> openRedAndBlue() throws Exception {
        return start(FreestyleActivity.class, pick(2, photos(writePhoto("a.jpg", 400, 300, Color.RED, Color.RED),
                writePhoto("b.jpg", 200, 300, Color.BLUE, Color.BLUE))));
    }

    /** The multi-fit screen on a red 400 x 200 photo and a blue 200 x 400 one, picked in the picker. */
    static ActivityController<MultiFitActivity> openWideAndTall() throws Exception {
        return start(MultiFitActivity.class, pick(4, photos(writePhoto("wide.jpg", 400, 200, Color.RED, Color.RED),
                writePhoto("tall.jpg", 200, 400, Color.BLUE, Color.BLUE))));
    }

    /** Taps the tool with the given tag on the tool bar of the open menu (not the screen's own bar). */
    static void tapMenuTool(android.app.Activity activity, int tag) {
        List<View> tools = new ArrayList<>();
        collectTools(activity.getWindow().getDecorView(), tag, tools);
        // The screen's own bar scrolls in the navigation_bar view.
        tools.removeIf(tool -> ((View) tool.getParent().getParent()).getId() == photo.selfie.camera.makeup.beauty.R.id.navigation_bar);
        for (int i = tools.size() - 1; i >= 0; i--) {
            if (tools.get(i).isShown()) {
                tap(tools.get(i));
                return;
            }
        }
        org.junit.Assert.fail("no tool " + tag + " on screen");
    }

    private static void collectTools(View view, int tag, List<View> tools) {
        if (view instanceof com.lfj.common.view.navigation.NavigationLayout) {
            android.view.ViewGroup bar = (android.view.ViewGroup) view;
            for (int i = 0; i < bar.getChildCount(); i++) {
                if (Integer.valueOf(tag).equals(bar.getChildAt(i).getTag())) {
                    tools.add(bar.getChildAt(i));
                }
            }
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTools(group.getChildAt(i), tag, tools);
            }
        }
    }

    /**
     * Installs, as an app does at its start (ActivityNavigator.initConfig), an editor config whose
     * bars also offer what this app's own bars leave out: freestyle stickers (5) and the multi-fit
     * fit panel (0).
     */
    static void offerHiddenTools() {
        installMenus(() -> new EditMenuConfig() {
            @Override
            public List getMainMenu() {
                List list = super.getMainMenu();
                list.add(new MenuItem(0, R.drawable.vector_p_function_ratio, R.string.p_ratio));
                return list;
            }

            @Override
            public List getLayoutMenu() {
                List list = super.getLayoutMenu();
                list.add(new MenuItem(5, R.drawable.vector_p_function_add, R.string.p_photo));
                return list;
            }
        });
    }

    /** What the view shows, drawn into a bitmap of its size. */
    static Bitmap screen(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
