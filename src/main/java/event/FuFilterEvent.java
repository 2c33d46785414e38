package event;

import filter.FilterItem;

/**
 * Posted when a screen's filter in use changed.
 */
public class FuFilterEvent {

    private final FilterItem filter;

    public FuFilterEvent(FilterItem filter) {
        this.filter = filter;
    }

    public FilterItem getFilter() {
        return filter;
    }
}
