package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.domain.AttributeValue;

/**
 * Implements a filter condition for PagedProductSearchIterator
 * which filters custom attribute values. An AttributeValue object
 * is only valid when the objects has an attribute name which
 * is not one of the names returned by the
 * ProductFilteredCustomAVNamesProvider named resource.
 * This filter condition can be used if a custom value for a
 * named resource is not used as a product search attribute but
 * shall not be part of the custom attributes of a product.
 */
public class CustomAttributesFilterCondition extends CustomProductAttributeNamesFilterCondition
{

    /**
     * Constructs a new filter condition which filters
     * custom attribute values from AttributeValue
     * objects.
     */
    public CustomAttributesFilterCondition()
    {
        super();
    }

    /**
     * Returns true if the current element seen by the filter
     * shall be returned by the iterator, otherwise false. A
     * current element is only returned when the object is a
     * AttributeValue object which name is not part of the
     * custom attribute names given by the
     * ProductFilteredCustomAVNamesProvider named resource.
     * 
     * @param anObject
     *            the object which shall be checked
     * @return true if the object is not an attribute name to
     *         be filtered
     */
    @Override
    public boolean isValid(Object anObject)
    {
        // Anything that is not an AttributeValue, including null, is rejected. So plain name
        // strings, which the parent accepts, never pass this condition.
        if (!(anObject instanceof AttributeValue))
        {
            return false;
        }

        AttributeValue av = (AttributeValue) anObject;

        // Only the attribute's name decides. The parent checks that name against the filtered
        // names, and the value plays no part.
        return super.isValid(av.getName());
    }

}
