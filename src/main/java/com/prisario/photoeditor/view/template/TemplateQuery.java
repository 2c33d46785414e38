/*
 * Picks the templates to show for a category name. "All" returns the bean's whole template list,
 * and "Hot" gathers hot-flagged templates from every other category. Any other name keeps
 * templates whose type matches it exactly. The hot list is built by querying each type through
 * getTemplatesByType, so it follows the order of the bean's types and then the order of templates
 * within each type.
 */
package com.prisario.photoeditor.view.template;

import com.prisario.photoeditor.entity.TemplateBean;

import java.util.ArrayList;
import java.util.List;

public abstract class TemplateQuery {

    private static List getAllTemplates(TemplateBean templateBean) {
        return templateBean.getTemplates();
    }

    private static List getHotTemplates(TemplateBean templateBean) {
        List<TemplateBean.Template> list = new ArrayList<>();
        for (TemplateBean.Type type : templateBean.getTypes()) {
            // "Hot" is skipped because querying it here would call getHotTemplates again without
            // end; "All" repeats the templates of the other types.
            if(type.getType().equals("Hot") || type.getType().equals("All")) {
                continue;
            }
            for (TemplateBean.Template template : (List<TemplateBean.Template>) getTemplatesByType(templateBean, type.getType())) {
                if (template.isHot()) {
                    list.add(template);
                }
            }
        }
        return list;
    }

    /**
     * Type names are compared case-sensitively, and a null type throws at the first comparison.
     */
    public static List getTemplatesByType(TemplateBean templateBean, String type) {
        if (type.equals("All")) {
            return getAllTemplates(templateBean);
        } else if (type.equals("Hot")) {
            return getHotTemplates(templateBean);
        } else {
            List<TemplateBean.Template> list = new ArrayList<>();
            for (TemplateBean.Template template : templateBean.getTemplates()) {
                if (template.getType().equals(type)) {
                    list.add(template);
                }
            }
            return list;
        }
    }

}
