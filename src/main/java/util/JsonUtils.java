package util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Maps plain model objects (drafts, albums, templates) to JSON and back, field by field: every
 * non-static, non-transient field of the class and its superclasses becomes a key of the same
 * name. Supported field types are primitives and their boxes, String, enums (by name), arrays,
 * Lists and nested model objects with a no-argument constructor. Null fields are left out, and
 * keys missing from the JSON leave the field at its initial value. Text that cannot be parsed
 * gives null.
 */
public class JsonUtils {

    public static String toJson(Object object) {
        try {
            return object == null ? "null" : String.valueOf(write(object));
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalArgumentException("Cannot write " + object.getClass().getName(), e);
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return type.cast(read(new JSONTokener(json).nextValue(), type, type));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> parseList(String json, Class<T> type) {
        try {
            return (List<T>) readList(new JSONArray(json), type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Object write(Object value) throws JSONException, IllegalAccessException {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Character || value instanceof Enum) {
            return value instanceof Enum ? ((Enum<?>) value).name() : value.toString();
        }
        if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(write(item));
            }
            return array;
        }
        if (value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < Array.getLength(value); i++) {
                array.put(write(Array.get(value, i)));
            }
            return array;
        }
        JSONObject object = new JSONObject();
        for (Field field : fields(value.getClass())) {
            Object fieldValue = field.get(value);
            if (fieldValue != null) {
                object.put(field.getName(), write(fieldValue));
            }
        }
        return object;
    }

    /**
     * Converts a parsed JSON value to {@code type}; {@code genericType} carries the element type
     * of a List.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object read(Object json, Class<?> type, Type genericType) throws Exception {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        if (type == String.class) {
            return json.toString();
        }
        if (type == int.class || type == Integer.class) {
            return ((Number) json).intValue();
        }
        if (type == long.class || type == Long.class) {
            return ((Number) json).longValue();
        }
        if (type == float.class || type == Float.class) {
            return ((Number) json).floatValue();
        }
        if (type == double.class || type == Double.class) {
            return ((Number) json).doubleValue();
        }
        if (type == short.class || type == Short.class) {
            return ((Number) json).shortValue();
        }
        if (type == byte.class || type == Byte.class) {
            return ((Number) json).byteValue();
        }
        if (type == boolean.class || type == Boolean.class) {
            return json;
        }
        if (type == char.class || type == Character.class) {
            return json.toString().charAt(0);
        }
        if (type.isEnum()) {
            return Enum.valueOf((Class<Enum>) type, json.toString());
        }
        if (type.isArray()) {
            JSONArray array = (JSONArray) json;
            Object result = Array.newInstance(type.getComponentType(), array.length());
            for (int i = 0; i < array.length(); i++) {
                Array.set(result, i, read(array.get(i), type.getComponentType(), type.getComponentType()));
            }
            return result;
        }
        if (List.class.isAssignableFrom(type) || type == Collection.class) {
            Type element = Object.class;
            if (genericType instanceof ParameterizedType) {
                element = ((ParameterizedType) genericType).getActualTypeArguments()[0];
            }
            return readList((JSONArray) json, element);
        }
        JSONObject object = (JSONObject) json;
        Constructor<?> constructor = type.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object result = constructor.newInstance();
        for (Field field : fields(type)) {
            if (object.has(field.getName())) {
                field.set(result, read(object.get(field.getName()), field.getType(), field.getGenericType()));
            }
        }
        return result;
    }

    private static List<Object> readList(JSONArray array, Type elementType) throws Exception {
        Class<?> elementClass = elementType instanceof ParameterizedType
                ? (Class<?>) ((ParameterizedType) elementType).getRawType()
                : elementType instanceof Class ? (Class<?>) elementType : Object.class;
        List<Object> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            Object item = array.get(i);
            list.add(elementClass == Object.class ? item : read(item, elementClass, elementType));
        }
        return list;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> result = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    result.add(field);
                }
            }
        }
        return result;
    }
}
