package com.cyrinor.beehive.bts.internal.orderprocess;

/**
 * Primary key of a ProductLineItemPO: a single UUID string held by LineItemPOKey. The factory
 * builds it from the line item ID.
 */
public class ProductLineItemPOKey extends LineItemPOKey
{
    /**
	 * <p>Needed for serialization</p>
	 * <p>All Serializable objects should have a serialVersionUID to control
	 * the serialization between different versions of an object.</p>
	 */
	private static final long serialVersionUID = 1L;

    /**
     * Constructs an empty instance of ProductLineItemPOKey for Serialization
     */
    public ProductLineItemPOKey()
    {
        // Serialization uses this no-argument form.
        super();
    }
    
    /**
     * Constructs a new instance of ProductLineItemPOKey
     * @param UUID String with the UUID for this key
     */
    public ProductLineItemPOKey(String UUID)
    {
        super(UUID);
    }
}
