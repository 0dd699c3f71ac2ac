package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * A key type for persistent extension objects to ResourcePOs.
 */
public class ResourcePOAttributeValuePOKey extends AttributeValuePOKey
{
    /**
     * Keep this value fixed so serialized keys remain readable while the fields stay the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates an empty key object.
     */
    public ResourcePOAttributeValuePOKey()
    {
        // This creates an empty key; the three-argument constructor below fills in the owner ID,
        // name and locale ID.
        super();
    }
    
    /**
     * Creates a key with the given Extended Object Attribute name.
     * @param ownerID the ID of the owning object
     * @param name the name of the extended object attribute
     * @param localeID the localeID of the extended object attribute
     */
    public ResourcePOAttributeValuePOKey(String ownerID, String name, String localeID)
    {
        // All three parts go to the superclass. ResourcePOAttributeValuePOFactory.create builds
        // its keys this way from the owner's UUID.
        super(ownerID, name, localeID);
    }
}
