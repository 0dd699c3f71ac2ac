package com.cyrinor.beehive.orm.capi.mapping;

import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnDescription;

/**
 * The <code>AttributeMapping</code> interface define a mapping of a
 * <code>AttributeDescription</code> to a <code>ColumnDescription</code>.
 */
public interface AttributeMapping extends MemberMapping
{
    /**
     * @return the <code>AttributeDescription</code>
     */
    AttributeDescription getAttributeDescription();

    /**
     * @return the <code>ColumnDescription</code>
     */
    ColumnDescription getColumnDescription();
}
