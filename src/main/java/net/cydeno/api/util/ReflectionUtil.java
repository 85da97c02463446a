package net.cydeno.api.util;

import java.lang.reflect.Field;

import lombok.SneakyThrows;

public final class ReflectionUtil {

    /**
     * Method for setting a declared field, searched up the class hierarchy
     *
     * @param object - object holding the field
     * @param fieldName - field name
     * @param value - value to set
     */
    @SneakyThrows
    public static void setField(final Object object, final String fieldName, final Object value) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                final Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                field.set(object, value);
                return;
            } catch (NoSuchFieldException ignored) { }
        }
        throw new NoSuchFieldException(fieldName);
    }

    private ReflectionUtil() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }
}
