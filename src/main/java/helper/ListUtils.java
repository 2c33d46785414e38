package helper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * List helpers of the camera home pages.
 */
public class ListUtils {

    /**
     * Picks {@code count} items at random from the first {@code limit} items of the list and
     * returns them in a new list (fewer when the list is shorter). The list itself is not
     * changed. A null list gives null.
     */
    public static <T> List<T> subList(List<T> list, int count, int limit) {
        if (list == null) {
            return null;
        }
        List<T> candidates = new ArrayList<>(list.subList(0, Math.max(0, Math.min(limit, list.size()))));
        Collections.shuffle(candidates);
        return new ArrayList<>(candidates.subList(0, Math.max(0, Math.min(count, candidates.size()))));
    }
}
