package events;

/**
 * Bus event: the template list was loaded or updated, so template screens load it again.
 */
public class TemplateUpdateEvent {
}
