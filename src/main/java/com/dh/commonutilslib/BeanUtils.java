/*
 * Walks the target's public setters by reflection, finds a matching getter on the source by
 * property name, checks that the types fit, and copies the value. box lets a primitive and its
 * wrapper compare as one type, and findGetter prefers getX over isX.
 */
package com.dh.commonutilslib;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Copies bean properties between objects of different classes by name.
 */
public final class BeanUtils {

    private BeanUtils() {
    }

    /**
     * For every setter setX of target, copies source's getX/isX when it exists and its type fits
     * (primitives and their wrappers count as the same type; a null is not copied into a primitive).
     */
    public static void copyProperties(Object source, Object target) {
        // getMethods includes inherited public methods, so superclass setters are copied too. An
        // overloaded setter is tried once per overload.
        for (Method setter : target.getClass().getMethods()) {
            String name = setter.getName();
            // Skips non-setters, the bare name set, setters with other than one parameter, and
            // static methods.
            if (!name.startsWith("set") || name.length() == 3 || setter.getParameterTypes().length != 1
                    || Modifier.isStatic(setter.getModifiers())) {
                continue;
            }
            Method getter = findGetter(source.getClass(), name.substring(3));
            Class<?> type = setter.getParameterTypes()[0];
            // Assignability is checked after boxing. Setter int with getter Integer fits, and
            // setter Object with getter String fits, but setter String with getter Object does
            // not.
            if (getter == null || !box(type).isAssignableFrom(box(getter.getReturnType()))) {
                continue;
            }
            try {
                Object value = getter.invoke(source);
                // A null Integer passed to setAge(int) would throw on invoke, so it is skipped and
                // the target keeps its value.
                if (value != null || !type.isPrimitive()) {
                    setter.invoke(target, value);
                }
            } catch (ReflectiveOperationException e) {
                // A failing getter or setter aborts the copy; properties copied before it stay
                // set.
                throw new IllegalStateException("cannot copy property " + name.substring(3), e);
            }
        }
    }

    private static Method findGetter(Class<?> type, String property) {
        for (String prefix : new String[]{"get", "is"}) {
            try {
                Method getter = type.getMethod(prefix + property);
                // getMethod finds only public no-arg methods. A static or void match is passed
                // over in favour of the next prefix.
                if (!Modifier.isStatic(getter.getModifiers()) && getter.getReturnType() != void.class) {
                    return getter;
                }
            } catch (NoSuchMethodException ignored) {
                // try the next prefix
            }
        }
        return null;
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        }
        // The only primitive left here is char. void cannot reach this method, because setter
        // parameters are never void and findGetter rejects void getters.
        return Character.class;
    }
}
