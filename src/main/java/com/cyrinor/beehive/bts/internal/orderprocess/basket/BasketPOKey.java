package com.cyrinor.beehive.bts.internal.orderprocess.basket;

import com.cyrinor.beehive.bts.internal.orderprocess.LineItemCtnrPOKey;

/**
 * Primary key data object of {@link BasketPO}.
 * 
 */
public class BasketPOKey 
    extends LineItemCtnrPOKey
{
    /**
     * A unique serializable UID for the Java class, which remains constant over time for all versions of classes 
     * that can be considered serialization-compatible. 
     * 
     */
    private static final long serialVersionUID = 1L;

    /**
     * Default constructor
     */
    public BasketPOKey()
    {
        super();
    }

    /**
     * Constructor using the object id
     * 
     * @param UUID unique identifier for the object
     */
    public BasketPOKey(String UUID)
    {
        // The UUID alone identifies a basket; BasketPOFactory.create builds this key from the
        // caller's UUID or from a generated one.
        super(UUID);
    }
}
