package com.cyrinor.beehive.orm.internal.util;

import com.cyrinor.beehive.orm.capi.common.ORMException;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;

/**
 * Collection of helper methods for loading classes by their names.
 */
public final class ClassUtils
{
    /**
     * The primitive types, which Class.forName does not know by their names.
     */
    private static final Map<String, Class<?>> PRIMITIVES = new HashMap<String, Class<?>>();

    static
    {
        PRIMITIVES.put("boolean", Boolean.TYPE);
        PRIMITIVES.put("byte", Byte.TYPE);
        PRIMITIVES.put("char", Character.TYPE);
        PRIMITIVES.put("short", Short.TYPE);
        PRIMITIVES.put("int", Integer.TYPE);
        PRIMITIVES.put("long", Long.TYPE);
        PRIMITIVES.put("float", Float.TYPE);
        PRIMITIVES.put("double", Double.TYPE);
    }

    private ClassUtils()
    {
    }

    /**
     * Returns the class of the given name. Primitive type names and array names written as in
     * source code ("byte[]", "java.lang.String[]") are accepted too. The class is looked up with
     * the context class loader of the current thread first, then with the loader of this class.
     *
     * @param className the fully qualified class name
     * @return the class
     * @throws ORMException if no class of that name can be loaded
     */
    public static Class<?> getClass(String className)
    {
        if (className == null)
        {
            throw new ORMException("Class name is missing.");
        }
        String name = className.trim();
        if (name.endsWith("[]"))
        {
            Class<?> component = getClass(name.substring(0, name.length() - 2));
            return Array.newInstance(component, 0).getClass();
        }
        Class<?> primitive = PRIMITIVES.get(name);
        if (primitive != null)
        {
            return primitive;
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader != null)
        {
            try
            {
                return Class.forName(name, true, loader);
            }
            catch (ClassNotFoundException ex)
            {
                // tried again with the loader of the ORM engine below
            }
        }
        try
        {
            return Class.forName(name, true, ClassUtils.class.getClassLoader());
        }
        catch (ClassNotFoundException ex)
        {
            throw new ORMException("Class not found: " + name, ex);
        }
    }
}
