package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.internal.domain.DCAAttributeValueImpl;

/**
 * This is the AttributeValueUtil.
 */
public class AttributeValueUtil
{

    /**
     * Test if current instance is a dca
     * @param instance Instance being tested whether dca or not.
     * @return TRUE is it a DCA
     */
    public static boolean isDCA(AttributeValue instance)
    {
       // Returns false for null, since instanceof never matches null. Only the
       // DCAAttributeValueImpl class and its subclasses count.
       return instance instanceof DCAAttributeValueImpl;
    }

}
