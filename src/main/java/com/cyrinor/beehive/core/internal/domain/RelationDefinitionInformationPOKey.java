package com.cyrinor.beehive.core.internal.domain;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Primary key for persistent object of type 
 * {@link RelationDefinitionInformationPO}.
 *
 */
public class RelationDefinitionInformationPOKey extends ExtensibleObjectPOKey
{
    /**
     * Version timestamp for this object (serialization).
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates a new key with default (null) values.
     */
    public RelationDefinitionInformationPOKey()
    {
    }

    /**
     * Creates a new key with the given values.
     *@param  UUID     value of primary key attribute.
     */
    public RelationDefinitionInformationPOKey(String UUID)
    {
        // The single UUID is the whole key and is handed to ExtensibleObjectPOKey unchanged.
        // RelationDefinitionInformationPOFactory.create passes either the caller's UUID or a
        // generated one.
        super(UUID);
    }
}
