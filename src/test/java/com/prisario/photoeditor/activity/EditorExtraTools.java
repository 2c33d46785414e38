package com.prisario.photoeditor.activity;

import static com.prisario.photoeditor.activity.EditorHarness.app;

import com.prisario.photoeditor.manager.ActivityNavigator;

import java.util.List;

import config.EditorConfig;
import config.art.EditMenuConfig;
import editor.MenuItem;
import editorbase.MenuConfig;
import photo.selfie.camera.makeup.beauty.R;

/**
 * An editor config (installed as an app does at its start) whose single-photo editor bar also
 * offers tools this app's own bar leaves out (blur 7, cutout 8, decorate 10, companion app 12,
 * system editor 13).
 */
final class EditorExtraTools {
    private EditorExtraTools() {
    }

    static void offer(int... tags) {
        EditorConfig appConfig = ActivityNavigator.getConfig();
        EditorConfig config = new EditorConfig() {
            @Override
            public MenuConfig getMenuConfig() {
                return new EditMenuConfig() {
                    @Override
                    public List getDoodleMenu() {
                        List list = super.getDoodleMenu();
                        for (int tag : tags) {
                            list.add(new MenuItem(tag, R.drawable.vector_p_function_add, R.string.p_photo));
                        }
                        return list;
                    }
                };
            }
        };
        config.getLocalConfig().getExtraGroups().addAll(appConfig.getLocalConfig().getExtraGroups());
        ActivityNavigator.initConfig(app(), config);
    }
}
