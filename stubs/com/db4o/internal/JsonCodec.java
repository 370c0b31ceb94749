/*
 * Stand-in for the db4o object database, written from the app's calls (the library itself is not
 * available). Only the members the app uses, backed by a small JSON file store of our own.
 */
package com.db4o.internal;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.parser.deserializer.JavaBeanDeserializer;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

/**
 * Object graph <-> JSON text with fastjson, field based (all non-static, non-transient fields,
 * private ones included; no getters or setters needed) and with class names written where the
 * runtime class is not evident from the declared type.
 *
 * <p>Reading resolves {@code @type} names for nested objects. Names are trusted when they are
 * assignable to the declared field type, in {@code java.util.}, or in the namespace (first two
 * package segments) of a class whose objects this store has stored or loaded at top level, i.e. the
 * application's own model packages.
 *
 * <p>Classes without a no-argument constructor are instantiated without running a constructor and
 * then get all their fields from the JSON.
 */
final class JsonCodec {

    private static final SerializerFeature[] WRITE_FEATURES = {
            SerializerFeature.WriteClassName,
            SerializerFeature.WriteMapNullValue,
            SerializerFeature.SkipTransientField,
    };

    /** Classes of these packages never make their namespace trusted. */
    private static final String[] PLATFORM = {
            "java.", "javax.", "jdk.", "sun.", "com.sun.", "android.", "androidx.", "dalvik.",
            "kotlin.", "com.alibaba.", "com.db4o.",
    };

    /** Namespaces shared by many libraries, never trusted as a whole. */
    private static final String[] SHARED = {
            "com.google.", "org.apache.", "org.springframework.", "com.fasterxml.", "org.codehaus.",
            "org.hibernate.", "com.mchange.", "org.jboss.", "org.eclipse.",
    };

    private static final SerializeConfig WRITE_CONFIG = new SerializeConfig(true);
    private static final ParserConfig READ_CONFIG = new FieldBasedParserConfig();
    private static final Set<String> trusted = new HashSet<String>();

    static {
        WRITE_CONFIG.setAsmEnable(false);
        READ_CONFIG.setAsmEnable(false);
        READ_CONFIG.setAutoTypeSupport(false);
        READ_CONFIG.setDefaultClassLoader(JsonCodec.class.getClassLoader());
        READ_CONFIG.addAccept("java.util.");
    }

    private JsonCodec() {
    }

    static String encode(Object obj) {
        trust(obj.getClass());
        return JSON.toJSONString(obj, WRITE_CONFIG, WRITE_FEATURES);
    }

    static Object decode(String json, Class<?> type) {
        trust(type);
        return JSON.parseObject(json, type, READ_CONFIG);
    }

    /** Trusts class names in the namespace of {@code type} (an object stored at top level). */
    static void trust(Class<?> type) {
        while (type.isArray()) {
            type = type.getComponentType();
        }
        if (type.isPrimitive()) {
            return;
        }
        String name = type.getName();
        for (String p : PLATFORM) {
            if (name.startsWith(p)) {
                return;
            }
        }
        String prefix;
        int first = name.indexOf('.');
        int second = first < 0 ? -1 : name.indexOf('.', first + 1);
        if (first < 0) {
            prefix = name; // default package: the class alone
        } else if (second < 0) {
            prefix = name.substring(0, first + 1); // one-segment package
        } else {
            prefix = name.substring(0, second + 1); // first two segments, e.g. "com.example."
        }
        for (String shared : SHARED) {
            if (prefix.equals(shared)) {
                return;
            }
        }
        synchronized (trusted) {
            if (trusted.add(prefix)) {
                READ_CONFIG.addAccept(prefix);
            }
        }
    }

    /** fastjson's field-based reading, plus instances of classes without a no-arg constructor. */
    private static final class FieldBasedParserConfig extends ParserConfig {

        FieldBasedParserConfig() {
            super(true);
        }

        @Override
        public ObjectDeserializer createJavaBeanDeserializer(Class<?> clazz, Type type) {
            if (needsAllocation(clazz)) {
                return new AllocatingBeanDeserializer(this, clazz, type);
            }
            return super.createJavaBeanDeserializer(clazz, type);
        }
    }

    private static boolean needsAllocation(Class<?> clazz) {
        int mod = clazz.getModifiers();
        if (clazz.isInterface() || Modifier.isAbstract(mod) || clazz.isArray() || clazz.isEnum()
                || clazz.isPrimitive()) {
            return false;
        }
        for (String p : PLATFORM) {
            if (clazz.getName().startsWith(p)) {
                return false;
            }
        }
        try {
            clazz.getDeclaredConstructor();
            return false;
        } catch (NoSuchMethodException e) {
            return true;
        }
    }

    /** A field-based bean reader that allocates the instance when no constructor can be used. */
    private static final class AllocatingBeanDeserializer extends JavaBeanDeserializer {

        private final Class<?> beanClass;

        AllocatingBeanDeserializer(ParserConfig config, Class<?> clazz, Type type) {
            super(config, clazz, type);
            this.beanClass = clazz;
        }

        @Override
        public Object createInstance(DefaultJSONParser parser, Type type) {
            Object o = super.createInstance(parser, type);
            return o != null ? o : allocate(beanClass);
        }
    }

    private static Object unsafe;
    private static Method allocateInstance;

    private static synchronized Object allocate(Class<?> clazz) {
        try {
            if (allocateInstance == null) {
                Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
                Field f = unsafeClass.getDeclaredField("theUnsafe");
                f.setAccessible(true);
                unsafe = f.get(null);
                allocateInstance = unsafeClass.getMethod("allocateInstance", Class.class);
            }
            return allocateInstance.invoke(unsafe, clazz);
        } catch (Exception e) {
            throw new IllegalStateException("cannot create a " + clazz.getName() + " without a constructor", e);
        }
    }
}
