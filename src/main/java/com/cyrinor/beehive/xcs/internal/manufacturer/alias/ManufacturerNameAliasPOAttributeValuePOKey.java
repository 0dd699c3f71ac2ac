package com.cyrinor.beehive.xcs.internal.manufacturer.alias;

/**
 * Generated primary key class for ManufacturerNameAliasPOAttributeValuePO objects.
 */
public class ManufacturerNameAliasPOAttributeValuePOKey
        extends com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey
{    
    /**
     * Keeping this fixed lets keys serialized earlier still deserialize after the class is
     * changed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * standard Constructor
     */
    public ManufacturerNameAliasPOAttributeValuePOKey()
    {
        // Leaves all three key parts unset.
        super();
    }

    /**
     *  Constructor
     *
     *  @param ownerID the owner ID
     *  @param attributeName the attribute name
     *  @param localeID the locale ID
     */
    public ManufacturerNameAliasPOAttributeValuePOKey(String ownerID, String attributeName, String localeID)
    {
        // The parameter order must match the factory's create call: owner ID, attribute name,
        // locale ID.
        super(ownerID, attributeName, localeID);
    }
}
