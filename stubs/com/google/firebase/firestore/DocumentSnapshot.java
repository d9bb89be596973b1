// Stand-in for Firestore's DocumentSnapshot: one document's data at read time, mapped onto the
// app's classes by public setters or fields (Timestamp to Date, numbers, nested maps and lists).
package com.google.firebase.firestore;

import android.util.Log;

import com.google.firebase.Timestamp;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentSnapshot {
    final DocumentReference reference;
    final Map<String, Object> data;

    DocumentSnapshot(DocumentReference reference, Map<String, Object> data) {
        this.reference = reference;
        this.data = data;
    }

    public String getId() {
        return reference.getId();
    }

    public SnapshotMetadata getMetadata() {
        return new SnapshotMetadata();
    }

    public <T> T toObject(Class<T> valueType) {
        try {
            return data == null ? null : toBean(data, valueType);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + valueType.getName(), e);
        }
    }

    private static <T> T toBean(Map<?, ?> values, Class<T> type) throws ReflectiveOperationException {
        T bean = type.getDeclaredConstructor().newInstance();
        for (Map.Entry<?, ?> e : values.entrySet()) {
            String name = (String) e.getKey();
            String setterName = "set" + name.substring(0, 1).toUpperCase() + name.substring(1);
            Method setter = null;
            for (Method m : type.getMethods())
                if (m.getName().equals(setterName) && m.getParameterTypes().length == 1) setter = m;
            if (setter != null) {
                setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                continue;
            }
            try {
                Field field = type.getField(name);
                field.set(bean, convert(e.getValue(), field.getGenericType()));
            } catch (NoSuchFieldException missing) {
                if (!type.isAnnotationPresent(IgnoreExtraProperties.class))
                    Log.w("Firestore", "No setter/field for " + name + " found on class " + type.getName());
            }
        }
        return bean;
    }

    private static Object convert(Object value, Type type) throws ReflectiveOperationException {
        Class<?> raw = type instanceof Class ? (Class<?>) type
                : type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType() : Object.class;
        Type[] args = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : null;
        if (value instanceof Timestamp && raw == Date.class) return ((Timestamp) value).toDate();
        if (value instanceof Number) {
            Number n = (Number) value;
            // Firestore throws for a number outside the int range; intValue here wraps it instead,
            // so 3000000000 gives -1294967296.
            if (raw == int.class || raw == Integer.class) return n.intValue();
            if (raw == long.class || raw == Long.class) return n.longValue();
            if (raw == double.class || raw == Double.class) return n.doubleValue();
            if (raw == float.class || raw == Float.class) return n.floatValue();
        }
        if (value instanceof Map && raw.isAssignableFrom(HashMap.class)) {
            Map<Object, Object> copy = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet())
                copy.put(e.getKey(), convert(e.getValue(), args != null ? args[1] : Object.class));
            return copy;
        }
        if (value instanceof Map) return toBean((Map<?, ?>) value, raw);
        if (value instanceof List && raw.isAssignableFrom(ArrayList.class)) {
            List<Object> copy = new ArrayList<>();
            for (Object o : (List<?>) value) copy.add(convert(o, args != null ? args[0] : Object.class));
            return copy;
        }
        // A value of the wrong type passes through unchanged, so the setter or field assignment
        // throws IllegalArgumentException, not Firestore's own "Could not deserialize object"
        // error.
        return value;
    }
}
