/*
 * Checks JsonUtils against plain classes. toJson followed by fromJson must bring back primitives,
 * a long, an enum, an escaped string, a nested object and a list of objects holding float arrays.
 * Static and transient fields must stay out of the text. Keys absent from the text must leave
 * fields at their initial values, and malformed text must return null.
 */
package util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilsTest {

    enum Kind { GRID, FREE }

    static class Item {
        String path;
        float[] matrix;
    }

    static class Draft {
        static int notSaved = 7;
        transient int cache = 3;
        int index;
        long time;
        boolean dirty;
        Kind kind;
        String name;
        Item cover;
        List<Item> items = new ArrayList<>();
        int untouched = 42;
    }

    @Test
    public void roundTripKeepsFieldsNestedObjectsAndLists() {
        Draft draft = new Draft();
        draft.index = 3;
        // This value is larger than an int can hold, so it catches a long that is read back
        // through an int.
        draft.time = 1700000000123L;
        draft.dirty = true;
        draft.kind = Kind.FREE;
        // The embedded quotes must be escaped on writing and unescaped on reading for the string
        // to match.
        draft.name = "a \"quoted\" name";
        draft.cover = new Item();
        draft.cover.path = "/sdcard/a.jpg";
        Item item = new Item();
        item.matrix = new float[]{1f, 0.5f, -2f};
        draft.items.add(item);

        String json = JsonUtils.toJson(draft);
        assertTrue(json, !json.contains("notSaved") && !json.contains("cache"));
        Draft copy = JsonUtils.fromJson(json, Draft.class);

        assertEquals(3, copy.index);
        assertEquals(1700000000123L, copy.time);
        assertTrue(copy.dirty);
        assertEquals(Kind.FREE, copy.kind);
        assertEquals("a \"quoted\" name", copy.name);
        assertEquals("/sdcard/a.jpg", copy.cover.path);
        assertEquals(1, copy.items.size());
        assertArrayEquals(new float[]{1f, 0.5f, -2f}, copy.items.get(0).matrix, 0f);
    }

    @Test
    public void missingKeysKeepInitialValuesAndBadTextGivesNull() {
        Draft draft = JsonUtils.fromJson("{\"index\":5}", Draft.class);
        assertEquals(5, draft.index);
        // untouched and items are absent from the text, so they keep 42 and the empty list from
        // the field initialisers.
        assertEquals(42, draft.untouched);
        assertEquals(0, draft.items.size());

        assertNull(JsonUtils.fromJson("{not json", Draft.class));
    }

    @Test
    public void parseListReadsAnArrayOfObjects() {
        List<Item> items = JsonUtils.parseList("[{\"path\":\"x\"},{\"path\":\"y\"}]", Item.class);
        assertEquals(2, items.size());
        assertEquals("y", items.get(1).path);
    }
}
