package events;

/**
 * Bus event: the template lists should be redrawn (for example after downloads changed in a
 * dialog).
 */
public class TemplateRefreshEvent {
}
