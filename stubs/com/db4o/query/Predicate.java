/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.query;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * A native query: subclasses implement {@link #match}. A query only offers the predicate objects of
 * its extent type: the parameter type of the {@code match} method the subclass declares (type
 * variables resolved through the class's generic superclasses where possible), otherwise
 * {@link Object}.
 */
public abstract class Predicate<ExtentType> {

    private Class<? extends ExtentType> extentClass;

    /** Whether {@code candidate} belongs to the result. */
    public abstract boolean match(ExtentType candidate);

    /** The class whose stored instances are offered to {@link #match}. */
    @SuppressWarnings("unchecked")
    public Class<? extends ExtentType> extentType() {
        if (extentClass == null) {
            extentClass = (Class<? extends ExtentType>) findExtent(getClass());
        }
        return extentClass;
    }

    private static Class<?> findExtent(Class<?> predicateClass) {
        // Type variables bound by the subclasses seen so far, e.g. T -> Foo for "extends Base<Foo>".
        Map<TypeVariable<?>, Type> bindings = new HashMap<TypeVariable<?>, Type>();
        for (Class<?> c = predicateClass; c != null && c != Predicate.class; c = c.getSuperclass()) {
            Method found = null;
            for (Method m : c.getDeclaredMethods()) {
                if (!m.getName().equals("match") || m.isBridge() || m.isSynthetic()
                        || Modifier.isStatic(m.getModifiers()) || m.getParameterTypes().length != 1
                        || m.getReturnType() != boolean.class) {
                    continue;
                }
                if (found == null || found.getParameterTypes()[0] == Object.class) {
                    found = m;
                }
            }
            if (found != null) {
                Class<?> raw = found.getParameterTypes()[0];
                Class<?> resolved = toClass(found.getGenericParameterTypes()[0], bindings);
                if (resolved != null && !resolved.isPrimitive() && raw.isAssignableFrom(resolved)) {
                    return resolved;
                }
                return raw.isPrimitive() ? Object.class : raw;
            }
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) sup;
                TypeVariable<?>[] vars = ((Class<?>) p.getRawType()).getTypeParameters();
                Type[] args = p.getActualTypeArguments();
                for (int i = 0; i < vars.length && i < args.length; i++) {
                    Type arg = args[i];
                    if (arg instanceof TypeVariable && bindings.containsKey(arg)) {
                        arg = bindings.get(arg);
                    }
                    bindings.put(vars[i], arg);
                    if (p.getRawType() == Predicate.class && i == 0) {
                        // No match method found below Predicate: use Predicate's type argument.
                        Class<?> resolved = toClass(arg, bindings);
                        return resolved != null ? resolved : Object.class;
                    }
                }
            }
        }
        return Object.class;
    }

    private static Class<?> toClass(Type t, Map<TypeVariable<?>, Type> bindings) {
        for (int guard = 0; guard < 16 && t instanceof TypeVariable; guard++) {
            Type bound = bindings.get(t);
            t = bound != null ? bound : null;
        }
        if (t instanceof Class) {
            return (Class<?>) t;
        }
        if (t instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) t).getRawType();
        }
        if (t instanceof GenericArrayType) {
            Class<?> component = toClass(((GenericArrayType) t).getGenericComponentType(), bindings);
            return component != null ? java.lang.reflect.Array.newInstance(component, 0).getClass() : null;
        }
        return null;
    }
}
