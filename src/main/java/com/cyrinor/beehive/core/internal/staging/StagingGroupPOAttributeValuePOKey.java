package com.cyrinor.beehive.core.internal.staging;

/**
 * Key class.
 */
public class StagingGroupPOAttributeValuePOKey extends com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey
{
    /**
     * Serial version UID
     */
    private static final long serialVersionUID = 1;
    
    /**
     * Creates a new instance of this pokey class.
     */
    public StagingGroupPOAttributeValuePOKey()
    {
        super();
    }
    /**
     * Creates a new instance of this pokey class.
     * @param anOwnerUUID the owner UUID of the parent object.
     * @param aName the name of the attribute.
     * @param aLocaleID the locale ID of the attribute.
     */
    public StagingGroupPOAttributeValuePOKey(String anOwnerUUID, String aName, String aLocaleID)
    {
        // The arguments are owner UUID, attribute name and locale ID, in that order, matching the
        // key built in the factory's create.
        super(anOwnerUUID, aName, aLocaleID);
    }
}
