package com.lb.library;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Null-safe collection helpers: a null collection counts as empty.
 */
public abstract class CollectionUtils {

    public interface Matcher<T> {
        boolean match(T item);
    }

    public interface Filter<T> {
        /**
         * True for the items to remove.
         */
        boolean matches(T item);
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int getSize(Collection<?> collection) {
        return size(collection);
    }

    /**
     * Whether index is not a valid position in the list; every index is out of bounds for null.
     */
    public static boolean isOutOfBounds(List<?> list, int index) {
        return index < 0 || index >= size(list);
    }

    /**
     * The position of the first item the matcher accepts, or -1.
     */
    public static <T> int indexOf(List<T> list, Matcher<? super T> matcher) {
        for (int i = 0; i < size(list); i++) {
            if (matcher.match(list.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same items in the same order, compared with equals. Null and an empty collection are equal.
     */
    public static boolean isEqual(Collection<?> first, Collection<?> second) {
        if (size(first) != size(second)) {
            return false;
        }
        if (isEmpty(first)) {
            return true;
        }
        Iterator<?> secondIterator = second.iterator();
        for (Object item : first) {
            if (!Objects.equals(item, secondIterator.next())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Removes, in place, every item the matcher accepts. Returns whether anything was removed.
     */
    public static <T> boolean removeIf(Collection<T> collection, Matcher<? super T> matcher) {
        boolean removed = false;
        if (collection != null) {
            Iterator<T> iterator = collection.iterator();
            while (iterator.hasNext()) {
                if (matcher.match(iterator.next())) {
                    iterator.remove();
                    removed = true;
                }
            }
        }
        return removed;
    }

    /**
     * Removes, in place, every item the filter matches, keeping the others in order.
     */
    public static <T> boolean filterList(List<T> list, Filter<? super T> filter) {
        return removeIf(list, filter::matches);
    }
}
