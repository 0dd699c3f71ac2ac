/*
 * Composite primary key for a task attribute value, made of owner ID, attribute name and locale ID
 * in that order, all held by AttributeValuePOKey.
 */
package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

public class ReplicationTaskPOAttributeValuePOKey extends AttributeValuePOKey
{

    private static final long serialVersionUID = 1L;

    public ReplicationTaskPOAttributeValuePOKey()
    {
        
    }
    
    public ReplicationTaskPOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        super(ownerID, name, localeID);
    }

   
}
