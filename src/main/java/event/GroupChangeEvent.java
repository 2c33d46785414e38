package event;

/**
 * Bus event: albums or groups changed (0 = items removed from a group).
 */
public class GroupChangeEvent {
    private final int type;

    private GroupChangeEvent(int type) {
        this.type = type;
    }

    public static GroupChangeEvent create(int type) {
        return new GroupChangeEvent(type);
    }

    public int getType() {
        return type;
    }
}
