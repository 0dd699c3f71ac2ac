/*
 * Primary key for partition-table attribute values; owner ID, attribute name and locale ID are all
 * held by AttributeValuePOKey, and this class adds only its own type and serialVersionUID.
 */
package com.cyrinor.beehive.core.internal.partition;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

public class PartitionTablePOAttributeValuePOKey extends AttributeValuePOKey
{
    private static final long serialVersionUID = 1L;

    public PartitionTablePOAttributeValuePOKey()
    {
        super();
    }

    public PartitionTablePOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        super(ownerID, name, localeID);
    }

}
