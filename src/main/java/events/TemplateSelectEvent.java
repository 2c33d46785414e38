package events;

import com.prisario.photoeditor.entity.TemplateBean;

/**
 * Bus event: the user picked a downloaded template to edit.
 */
public class TemplateSelectEvent {
    private final TemplateBean.Template template;

    public TemplateSelectEvent(TemplateBean.Template template) {
        this.template = template;
    }

    public TemplateBean.Template getTemplate() {
        return template;
    }
}
