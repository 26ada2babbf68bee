// Part of the Firebase Realtime Database stand-in (not a Firebase class): turns values into the
// tree's form (String, Boolean, Long, Double, sorted maps) and back into the classes asked for.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Converts values between the tree's form and Java types: toTree turns beans, maps, lists and
 * enums into sorted maps of String, Boolean, Long and Double, dropping nulls and empty maps, while
 * fromTree maps a tree back onto boxed values, a Map, or a bean built by its no-argument
 * constructor and filled through setters or public fields.
 */
final class Values {
    private Values() {
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        TreeMap<String, Object> children = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(children, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                put(children, String.valueOf(i), toTree(list.get(i)));
            }
        } else {
            for (Method getter : value.getClass().getMethods()) {
                String name = propertyOfGetter(getter);
                if (name != null) {
                    put(children, storedName(value.getClass(), getter, name), toTree(invoke(getter, value)));
                }
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    put(children, storedName(field, field.getName()), toTree(get(field, value)));
                }
            }
        }
        return children.isEmpty() ? null : children;
    }

    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        // This always gives a map, even for children keyed 0, 1, 2, whereas Firebase returns such
        // children as a List.
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            copy.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    static Object fromTree(Object value, Class<?> type) {
        if (value == null) {
            return null;
        }
        if (type.isPrimitive()) {
            type = boxed(type);
        }
        if (type == Object.class || type == Map.class) {
            return copy(value);
        }
        if (type.isInstance(value)) {
            return value;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Double.class) return number.doubleValue();
            if (type == Long.class) return number.longValue();
            if (type == Integer.class) return number.intValue();
            if (type == Float.class) return number.floatValue();
        }
        if (!(value instanceof Map) || type == String.class || type == Boolean.class || Number.class.isAssignableFrom(type)) {
            throw new DatabaseException("Failed to convert a value of type " + value.getClass().getName() + " to " + type.getName());
        }
        try {
            // A List or other interface has no constructor, so it fails here with a
            // DatabaseException, whereas Firebase fills List properties.
            java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                setProperty(bean, (String) entry.getKey(), entry.getValue());
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + type.getName() + " can't be read from the database", e);
        }
    }

    /** Through a setter named after the property (or after the field whose @PropertyName is the key), else a public field. */
    private static void setProperty(Object bean, String key, Object value) throws ReflectiveOperationException {
        String property = key;
        for (Field field : bean.getClass().getDeclaredFields()) {
            PropertyName name = field.getAnnotation(PropertyName.class);
            if (name != null && name.value().equals(key)) {
                property = field.getName();
            }
        }
        String setterName = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
        for (Method method : bean.getClass().getMethods()) {
            PropertyName name = method.getAnnotation(PropertyName.class);
            boolean named = name != null ? name.value().equals(key) : method.getName().equals(setterName);
            if (named && method.getParameterTypes().length == 1 && method.getName().startsWith("set")) {
                method.invoke(bean, fromTree(value, method.getParameterTypes()[0]));
                return;
            }
        }
        // A key with no matching setter or field is dropped silently here, whereas Firebase logs a
        // warning for it.
        for (Field field : bean.getClass().getFields()) {
            if (field.getName().equals(property) && !Modifier.isStatic(field.getModifiers())) {
                field.set(bean, fromTree(value, field.getType()));
                return;
            }
        }
    }

    private static String propertyOfGetter(Method method) {
        String name = method.getName();
        if (method.getParameterTypes().length != 0 || Modifier.isStatic(method.getModifiers())
                || method.getDeclaringClass() == Object.class) {
            return null;
        }
        int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
        if (prefix == 0 || name.length() == prefix) {
            return null;
        }
        return Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
    }

    private static String storedName(Class<?> type, Method getter, String property) {
        PropertyName name = getter.getAnnotation(PropertyName.class);
        if (name != null) {
            return name.value();
        }
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return storedName(c.getDeclaredField(property), property);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return property;
    }

    private static String storedName(Field field, String property) {
        PropertyName name = field.getAnnotation(PropertyName.class);
        return name != null ? name.value() : property;
    }

    private static Object invoke(Method getter, Object bean) {
        try {
            return getter.invoke(bean);
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Can't read " + getter.getName() + " of " + bean.getClass().getName(), e);
        }
    }

    private static Object get(Field field, Object bean) {
        try {
            return field.get(bean);
        } catch (IllegalAccessException e) {
            throw new DatabaseException("Can't read " + field.getName() + " of " + bean.getClass().getName(), e);
        }
    }

    private static Class<?> boxed(Class<?> type) {
        if (type == double.class) return Double.class;
        if (type == long.class) return Long.class;
        if (type == int.class) return Integer.class;
        if (type == float.class) return Float.class;
        if (type == boolean.class) return Boolean.class;
        return type;
    }

    private static void put(TreeMap<String, Object> children, String key, Object value) {
        if (value != null) {
            children.put(key, value);
        }
    }
}
