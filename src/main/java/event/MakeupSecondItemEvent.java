package event;

import makeup.MakeupSecondItem;

/**
 * Posted when a part's second-level item was picked.
 */
public class MakeupSecondItemEvent {

    private final MakeupSecondItem item;

    public MakeupSecondItemEvent(MakeupSecondItem item) {
        this.item = item;
    }

    public MakeupSecondItem getItem() {
        return item;
    }
}
