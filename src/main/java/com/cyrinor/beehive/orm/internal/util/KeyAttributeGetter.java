package com.cyrinor.beehive.orm.internal.util;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Optimized getter for primary key attributes.
 */
public class KeyAttributeGetter
{
    /**
     * the getter that returns the value on a java object
     */
    private final Method getter;

    /**
     * Creates a getter for a specified attribute description.
     *
     * @param keyClass the key class that declares the getter.
     * @param attr the attribute description.
     */
    public KeyAttributeGetter(final Class<?> keyClass, final AttributeDescription attr)
    {
        final String name = attr.getAttributeName();
        try
        {
            // Resolves the public no-argument getter once, so getValue only has to invoke it. For
            // example, attribute "uuid" maps to getUuid().
            getter = keyClass.getMethod("get" + StringUtils.firstToUpper(name), (Class[])null);
        }
        catch (NoSuchMethodException ne)
        {
            // A missing getter fails here at construction rather than at the first read.
            throw new ORMException(ne);
        }
    }

    /**
     * Gets the value according to the attribute description
     *
     * @param typeInstance the object that is used to get the value from
     * @return the value
     */
    public Object getValue(ORMObjectKey typeInstance)
    {
        try
        {
            // typeInstance must be an instance of the key class. An exception thrown by the getter
            // arrives wrapped in InvocationTargetException.
            return getter.invoke(typeInstance, (Object[])null);
        }
        catch (InvocationTargetException ie)
        {
            throw new ORMException(ie);
        }
        catch (IllegalAccessException ix)
        {
            throw new ORMException(ix);
        }
    }
}
