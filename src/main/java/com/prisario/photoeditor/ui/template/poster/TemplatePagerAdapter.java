/*
 * Turns a template catalogue into one pager page per template type, each page a PosterPagerItem
 * holding that type's templates. Every list keeps only templates whose location list has exactly
 * one entry. The "All" and "Hot" types are built by their own methods. Setting new data forces
 * every existing page to be rebuilt.
 */
package com.prisario.photoeditor.ui.template.poster;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.base.BasePage;
import com.prisario.photoeditor.base.PagePagerAdapter;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.fragment.PosterFragment;

import java.util.ArrayList;
import java.util.List;

public class TemplatePagerAdapter extends PagePagerAdapter {
    private AppCompatActivity activity;
    private PosterFragment fragment;
    /**
     * True only while notifyDataSetChanged runs inside setTemplateBean.
     */
    private boolean updating;
    private TemplateBean templateBean;

    public TemplatePagerAdapter(AppCompatActivity activity, PosterFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    private List collectAllTemplates() {
        List templates = new ArrayList();
        for (TemplateBean.Template template : templateBean.getTemplates()) {
            if (template.getLocation().size() == 1) {
                templates.add(template);
            }
        }
        return templates;
    }

    private List collectHotTemplates() {
        List templates = new ArrayList();
        for (TemplateBean.Type type : templateBean.getTypes()) {
            // Hot and All are skipped here: asking collectTemplatesByType for "Hot" would call
            // back into this method, and "All" would repeat every template. The result follows
            // type order first, then catalogue order within each type.
            if (type.getType().equals("Hot") || type.getType().equals("All")) continue;
            for (TemplateBean.Template template : (List<TemplateBean.Template>) collectTemplatesByType(type.getType())) {
                if (template.isHot() && template.getLocation().size() == 1) {
                    templates.add(template);
                }
            }
        }
        return templates;
    }

    /**
     * Type names are compared with equals, so the match is exact and case-sensitive.
     */
    private List collectTemplatesByType(String type) {
        if (type.equals("All")) {
            return collectAllTemplates();
        } else if (type.equals("Hot")) {
            return collectHotTemplates();
        }
        List templates = new ArrayList();
        for (TemplateBean.Template template : templateBean.getTemplates()) {
            if (template.getType().equals(type) && template.getLocation().size() == 1) {
                templates.add(template);
            }
        }
        return templates;
    }

    public void setTemplateBean(TemplateBean templateBean) {
        this.templateBean = templateBean;
        updating = true;
        notifyDataSetChanged();
        updating = false;
    }

    @Override
    public int getCount() {
        // With no bean set the pager has no pages, so createPage is never asked to index a null
        // bean.
        return templateBean == null ? 0 : templateBean.getTypes().size();
    }

    @Override
    public BasePage createPage(int position) {
        // Each call builds a fresh page; position indexes the bean's type list.
        return new PosterPagerItem(activity, fragment, collectTemplatesByType(templateBean.getTypes().get(position).getType()));
    }

    // while new data is being set, every page is reported as gone so that it gets recreated
    @Override
    public int getItemPosition(Object object) {
        // every other change keeps the existing pages
        return updating ? POSITION_NONE : POSITION_UNCHANGED;
    }
}
