package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.*;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.prisario.photoeditor.entity.Photo;
import com.prisario.photoeditor.manager.ActivityNavigator;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import config.EditorConfig;
import config.art.EditMenuConfig;
import editor.MenuItem;
import editorbase.MenuConfig;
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
            Photo photo = new Photo();
            photo.setData(file.getAbsolutePath());
            photos.add(photo);
        }
        return photos;
    }

    /** The intent the picker's callback starts for the photos with the given rows (2 freestyle, 4 multi-fit). */
    static Intent pick(int rows, List<Photo> photos) {
        PhotoSelectParams params = new PhotoSelectParams().setRows(rows).setColumns(9);
        Intent pickerIntent = new Intent(app(), PhotoSelectActivity.class).putExtra(PhotoSelectParams.TAG, params);
        PhotoSelectActivity picker = Robolectric.buildActivity(PhotoSelectActivity.class, pickerIntent).get();
        new PhotoSelectCallback().onPhotosSelected(picker, photos, params);
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertNotNull("the picker started nothing", intent);
        shadowOf(picker).getNextStartedActivityForResult();
        return intent;
    }

    static <T extends android.app.Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.setup().windowFocusChanged(true);
        settle();
        return controller;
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
        EditorConfig appConfig = ActivityNavigator.getConfig();
        EditorConfig offering = new EditorConfig() {
            @Override
            public MenuConfig getMenuConfig() {
                return new EditMenuConfig() {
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
                };
            }
        };
        offering.getLocalConfig().getExtraGroups().addAll(appConfig.getLocalConfig().getExtraGroups());
        ActivityNavigator.initConfig(app(), offering);
    }

    /** What the view shows, drawn into a bitmap of its size. */
    static Bitmap screen(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
