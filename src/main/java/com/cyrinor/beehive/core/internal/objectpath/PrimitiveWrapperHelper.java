package com.cyrinor.beehive.core.internal.objectpath;

/**
 * Maps primitive types to their wrapper classes, for matching the boxed arguments of a
 * reflective call against primitive parameter types.
 */
public final class PrimitiveWrapperHelper
{
    private PrimitiveWrapperHelper()
    {
    }

    /**
     * @param type a class
     * @return the wrapper class if the class is primitive (<code>Void</code> for
     *         <code>void</code>), else the class itself
     */
    public static Class<?> wrap(Class<?> type)
    {
        if (type == null || !type.isPrimitive())
        {
            return type;
        }
        if (type == Integer.TYPE)
        {
            return Integer.class;
        }
        if (type == Long.TYPE)
        {
            return Long.class;
        }
        if (type == Boolean.TYPE)
        {
            return Boolean.class;
        }
        if (type == Double.TYPE)
        {
            return Double.class;
        }
        if (type == Float.TYPE)
        {
            return Float.class;
        }
        if (type == Character.TYPE)
        {
            return Character.class;
        }
        if (type == Byte.TYPE)
        {
            return Byte.class;
        }
        if (type == Short.TYPE)
        {
            return Short.class;
        }
        return Void.class;
    }
}
