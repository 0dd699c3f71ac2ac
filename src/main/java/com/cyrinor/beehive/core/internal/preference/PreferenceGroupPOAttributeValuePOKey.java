package com.cyrinor.beehive.core.internal.preference;

import com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey;

/**
 * This is the primary key class for the domain object type {@link PreferenceGroupPOAttributeValuePO}.
 * 
 * @see PreferenceGroupPOAttributeValuePO
 */
public class PreferenceGroupPOAttributeValuePOKey  extends AttributeValuePOKey
{
    private static final long serialVersionUID = 1L;


    /** 
     * When using this constructor the fields of the key instances must be set separately.
     */
    public PreferenceGroupPOAttributeValuePOKey()
    {
    }

    /** 
     * Creates a key instance of type <code>PreferenceGroupPOAttributeValuePOKey</code>
     * with the specified values.
     *
     * @param ownerID   Primary key part (contained in the key of the super class).
     *                     
     * 
     * @param name   Primary key part (contained in the key of the super class).
     *                     
     * 
     * @param localeID   Primary key part (contained in the key of the super class).
     *                     
     */
    public PreferenceGroupPOAttributeValuePOKey(String ownerID, String name,
                                                String localeID)
    {
        // All three key parts are held by AttributeValuePOKey. This subclass adds no fields and
        // only fixes the key type used for PreferenceGroupPOAttributeValuePO lookups.
        super(ownerID, name, localeID);
    
    }

 

}
