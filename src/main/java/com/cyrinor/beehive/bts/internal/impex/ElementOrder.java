package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.internal.orderprocess.fulfillment.OrderPO;

/**
 * 
 * Derived DTD Object for OrderPO.java
 */
public class ElementOrder extends ElementLineItemCtnr implements DTDOrder
{
    /** This are local class ids */
    private static final String className = OrderPO.class.getName();

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.bts.internal.impex.ElementOrder#getClassName()
     */
    @Override
	public String getClassName()
    {
        // Returns OrderPO's class name in place of the one ElementLineItemCtnr would give. This is
        // the only member this class adds.
        return className;
    }

}
