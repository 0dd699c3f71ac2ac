package com.cyrinor.platform.property.capi.model;

import com.cyrinor.platform.property.capi.annotation.PropertyGroup;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describes a property group: an interface annotated with {@link PropertyGroup}, whose getters are its
 * properties. Its ID is the name of the interface.
 */
public class PropertyGroupDescriptor
{
    private final Class<?> type;
    private final Map<String, PropertyDescriptor<?>> properties = new LinkedHashMap<>();
    private final Map<Method, PropertyDescriptor<?>> propertiesByMethod = new LinkedHashMap<>();

    /**
     * @param type the property group interface
     * @throws IllegalArgumentException if the type is no interface annotated with {@link PropertyGroup}
     */
    public PropertyGroupDescriptor(Class<?> type) throws IllegalArgumentException
    {
        if (type == null || !type.isInterface() || !type.isAnnotationPresent(PropertyGroup.class))
        {
            throw new IllegalArgumentException("Not a property group interface: " + type);
        }
        this.type = type;

        for (Method method : type.getMethods())
        {
            if (method.getParameterCount() != 0 || Modifier.isStatic(method.getModifiers())
                            || method.getReturnType() == void.class)
            {
                continue;
            }
            String name = method.getName();
            String id;
            if (name.startsWith("get") && name.length() > 3)
            {
                id = name.substring(3);
            }
            else if (name.startsWith("is") && name.length() > 2
                            && (method.getReturnType() == boolean.class || method.getReturnType() == Boolean.class))
            {
                id = name.substring(2);
            }
            else
            {
                continue;
            }
            id = Character.toLowerCase(id.charAt(0)) + id.substring(1);
            PropertyDescriptor<?> descriptor = createDescriptor(id, method);
            properties.put(id, descriptor);
            propertiesByMethod.put(method, descriptor);
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private PropertyDescriptor<?> createDescriptor(String id, Method method)
    {
        Class<?> returnType = method.getReturnType();
        boolean multi = Collection.class.isAssignableFrom(returnType);
        Class<?> elementType = returnType;
        if (multi)
        {
            elementType = Object.class;
            Type generic = method.getGenericReturnType();
            if (generic instanceof ParameterizedType)
            {
                Type arg = ((ParameterizedType)generic).getActualTypeArguments()[0];
                if (arg instanceof Class)
                {
                    elementType = (Class<?>)arg;
                }
                else if (arg instanceof ParameterizedType && ((ParameterizedType)arg).getRawType() instanceof Class)
                {
                    elementType = (Class<?>)((ParameterizedType)arg).getRawType();
                }
            }
        }
        return new PropertyDescriptor(this, id, returnType, elementType, multi, method);
    }

    /**
     * @return the name of the property group interface
     */
    public String getID()
    {
        return type.getName();
    }

    /**
     * @return the property group interface
     */
    public Class<?> getType()
    {
        return type;
    }

    /**
     * @return the properties of the group
     */
    public Collection<PropertyDescriptor<?>> getProperties()
    {
        return Collections.unmodifiableCollection(properties.values());
    }

    /**
     * @param id the ID of a property
     * @return the property, or null if the group has none of that ID
     */
    public PropertyDescriptor<?> getProperty(String id)
    {
        return properties.get(id);
    }

    /**
     * @param method a getter of the property group interface
     * @return its property, or null if the method is no property getter
     */
    public PropertyDescriptor<?> getProperty(Method method)
    {
        return propertiesByMethod.get(method);
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof PropertyGroupDescriptor && type.equals(((PropertyGroupDescriptor)o).type);
    }

    @Override
    public int hashCode()
    {
        return type.hashCode();
    }

    @Override
    public String toString()
    {
        return "PropertyGroup " + getID();
    }
}
