/*
 * Reads the template list once from a JSON asset whose path comes from the editor's freestyle
 * configuration, then serves templates filtered by amount: the first match, all matches, or a
 * random one. The single instance is built on the first get() call using the application context,
 * and all later calls share that list.
 */
package com.prisario.photoeditor.view.freestyle.template;

import android.content.Context;

import com.prisario.photoeditor.manager.ActivityNavigator;
import com.lb.library.AppContext;
import com.lb.library.StreamUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import util.JsonUtils;

public class TemplateHelper {
    private static TemplateHelper instance;
    private List<Template> templates;

    private TemplateHelper(Context context) {
        try {
            // Runs only once, from the first get(); an IOException is printed and the list is not
            // assigned.
            templates = JsonUtils.parseList(StreamUtils.readString(context.getResources().getAssets().open(ActivityNavigator.getConfig().getEditorConfig().getFreestyleConfig().getTemplatePath())), Template.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static TemplateHelper get() {
        if (instance == null) {
            instance = new TemplateHelper(AppContext.getInstance().getContext());
        }
        return instance;
    }

    /**
     * Returns the first template in file order whose amount equals the argument, or null when none
     * matches.
     */
    public Template getDefaultTemplate(int amount) {
        for (Template t : templates) {
            if (t.getAmount() == amount) {
                return t;
            }
        }
        return null;
    }

    /**
     * Picks uniformly among getTemplates(amount). When nothing matches, the size is 0 and
     * Random.nextInt throws IllegalArgumentException.
     */
    public Template getRandomTemplate(int amount) {
        List<Template> templates = getTemplates(amount);
        Random random = new Random();
        return templates.get(random.nextInt(templates.size()));
    }

    /**
     * Builds a new list on each call and keeps file order; an empty result means no template has
     * that amount.
     */
    public List<Template> getTemplates(int amount) {
        List<Template> matching = new ArrayList<>();
        for (Template t : templates) {
            if (t.getAmount() == amount) {
                matching.add(t);
            }
        }
        return matching;
    }
}
