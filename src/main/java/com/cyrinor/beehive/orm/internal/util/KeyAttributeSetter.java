package com.cyrinor.beehive.orm.internal.util;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Optimized setter for primary key attributes.
 */
public class KeyAttributeSetter
{
    /**
     * the setter that sets the value on a java object
     */
    private final Method setter;

    /**
     * Creates a setter for a specified attribute description.
     *
     * @param keyClass the key class that declares the setter.
     * @param attr the attribute description.
     */
    public KeyAttributeSetter(final Class<?> keyClass, final AttributeDescription attr)
    {
        final String name = attr.getAttributeName();
        try
        {
            // getMethod matches parameter types exactly, so the setter must take precisely the
            // attribute's type and not a supertype.
            final Class<?>[] type = new Class<?>[] { attr.getAttributeType().getType() };

            // For example, attribute "uuid" of type String needs a public setUuid(String).
            setter = keyClass.getMethod("set" + StringUtils.firstToUpper(name), type);
        }
        catch (NoSuchMethodException ne)
        {
            throw new ORMException(ne);
        }
    }

    /**
     * Sets the value according to the attribute description
     *
     * @param typeInstance the object that the value is set on
     * @param value        the value
     */
    public void setValue(ORMObjectKey typeInstance, Object value)
    {
        try
        {
            // For a primitive parameter type, reflection unboxes the value.
            setter.invoke(typeInstance, new Object[] { value });
        }
        catch (InvocationTargetException ie)
        {
            // An exception thrown inside the setter arrives wrapped here.
            throw new ORMException(ie);
        }
        catch (IllegalAccessException ix)
        {
            throw new ORMException(ix);
        }
    }
}
