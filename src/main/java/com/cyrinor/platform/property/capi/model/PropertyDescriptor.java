package com.cyrinor.platform.property.capi.model;

import java.lang.reflect.Method;

/**
 * A property of a property group: its ID, its type and, for multi-valued properties (lists, sets and
 * collections), the type of its elements.
 *
 * @param <T> the type of the property
 */
public class PropertyDescriptor<T>
{
    private final PropertyGroupDescriptor propertyGroup;
    private final String id;
    private final Class<T> type;
    private final Class<?> elementType;
    private final boolean multiValued;
    private final Method method;

    PropertyDescriptor(PropertyGroupDescriptor propertyGroup, String id, Class<T> type, Class<?> elementType,
                    boolean multiValued, Method method)
    {
        this.propertyGroup = propertyGroup;
        this.id = id;
        this.type = type;
        this.elementType = elementType;
        this.multiValued = multiValued;
        this.method = method;
    }

    /**
     * @return the ID: the name of the getter without "get" or "is", first letter in lower case
     */
    public String getID()
    {
        return id;
    }

    public Class<T> getType()
    {
        return type;
    }

    /**
     * @return the type of the elements of a multi-valued property, else the type of the property
     */
    public Class<?> getElementType()
    {
        return elementType;
    }

    public boolean isMultiValued()
    {
        return multiValued;
    }

    public PropertyGroupDescriptor getPropertyGroup()
    {
        return propertyGroup;
    }

    /**
     * @return the getter of the property group interface
     */
    public Method getMethod()
    {
        return method;
    }

    @Override
    public boolean equals(Object o)
    {
        if (!(o instanceof PropertyDescriptor))
        {
            return false;
        }
        PropertyDescriptor<?> other = (PropertyDescriptor<?>)o;
        return id.equals(other.id) && propertyGroup.getID().equals(other.propertyGroup.getID());
    }

    @Override
    public int hashCode()
    {
        return propertyGroup.getID().hashCode() * 31 + id.hashCode();
    }

    @Override
    public String toString()
    {
        return propertyGroup.getID() + "." + id;
    }
}
