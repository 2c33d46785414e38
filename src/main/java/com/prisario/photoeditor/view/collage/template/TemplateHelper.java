/*
 * Loads the collage template list once from a JSON asset whose path comes from the editor
 * configuration, and answers lookups by photo count. The single instance is created on the first
 * get call and keeps the parsed list from then on.
 */
package com.prisario.photoeditor.view.collage.template;

import android.content.Context;

import com.prisario.photoeditor.manager.ActivityNavigator;
import com.lb.library.AppContext;
import com.lb.library.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import util.JsonUtils;

public class TemplateHelper {
    private List<Template> templates;

    private static TemplateHelper instance;

    public static TemplateHelper get() {
        if (instance == null)
            instance = new TemplateHelper(AppContext.getInstance().getContext());
        return instance;
    }

    private TemplateHelper(Context context) {
        try {
            InputStream open = context.getResources().getAssets().open(
                    ActivityNavigator.getConfig().getEditorConfig().getCollageConfig().getTemplateAssetPath());
            String json = StreamUtils.readString(open);
            templates = JsonUtils.parseList(json, Template.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<Template> getAllTemplates() {
        return templates;
    }

    /**
     * Returns the first template, in JSON order, whose amount equals the given count, or null when
     * none does.
     */
    public Template getDefaultTemplate(int amount) {
        for (Template template : templates) {
            if (template.getAmount() == amount)
                return template;
        }

        return null;
    }

    public List<Template> getTemplates(int amount) {
        List<Template> list = new ArrayList<>();
        for (Template template : templates) {
            // Keeps every template that takes at least the given count: for 3, templates with
            // amount 3 or 4 are kept and amount 2 is skipped.
            if (template.getAmount() < amount)
                continue;
            list.add(template);
        }
        return list;
    }
}
