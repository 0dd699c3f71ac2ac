package com.cyrinor.beehive.core.internal.preference;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * This is the primary key class for the domain object type {@link PreferenceGroupPO}.
 * 
 * @see PreferenceGroupPO
 */
public class PreferenceGroupPOKey  extends ExtensibleObjectPOKey
{
    private static final long serialVersionUID = 1L;


    /** 
     * When using this constructor the fields of the key instances must be set separately.
     */
    public PreferenceGroupPOKey()
    {
    }

    /** 
     * Creates a key instance of type <code>PreferenceGroupPOKey</code>
     * with the specified values.
     *
     * @param UUID   Primary key part (contained in the key of the super class).
     *                     
     */
    public PreferenceGroupPOKey(String UUID)
    {
        // The UUID is the only key part and is stored by ExtensibleObjectPOKey; this class adds no
        // fields and only fixes the key type.
        super(UUID);
    }

 

}
