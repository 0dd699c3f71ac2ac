package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds the values of one custom attribute of an object, so that the values of the same attribute
 * of two objects (for example a variation product and a product variation value) can be compared.
 * Two wrappers are equal if they have the same attribute name and, for each locale, the same
 * values.
 */
public class AttributeValueWrapper
{
    /**
     * The name of the attribute.
     */
    protected final String attributeName;

    /**
     * The values of the attribute, one for each locale of a localized attribute.
     */
    protected final List<AttributeValue> attributeValues = new ArrayList<AttributeValue>(2);

    /**
     * @param attributeName the name of the attribute
     */
    public AttributeValueWrapper(String attributeName)
    {
        this.attributeName = attributeName;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof AttributeValueWrapper))
        {
            return false;
        }
        AttributeValueWrapper that = (AttributeValueWrapper)obj;
        if (!Objects.equals(attributeName, that.attributeName) || attributeValues.size() != that.attributeValues.size())
        {
            return false;
        }
        for (AttributeValue value : attributeValues)
        {
            if (!that.containsValue(value))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * @param value a value
     * @return <code>true</code> if this wrapper holds a value of the same locale and object
     */
    private boolean containsValue(AttributeValue value)
    {
        for (AttributeValue own : attributeValues)
        {
            if (Objects.equals(own.getLanguageKey(), value.getLanguageKey())
                && Objects.equals(own.getObject(), value.getObject()))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode()
    {
        return attributeName != null ? attributeName.hashCode() : 0;
    }

    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder(attributeName).append('=');
        for (AttributeValue value : attributeValues)
        {
            buf.append(value.getObject()).append(' ');
        }
        return buf.toString().trim();
    }
}
