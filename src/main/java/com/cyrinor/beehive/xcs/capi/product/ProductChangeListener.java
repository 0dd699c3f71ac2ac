package com.cyrinor.beehive.xcs.capi.product;

import java.util.Collection;

/**
 * A <code>ProductChangeListener</code> implements a business method used
 * to notify the listener about change of product data in the current 
 * session.<br><br>
 * 
 */
public interface ProductChangeListener extends Comparable<ProductChangeListener>
{
	/**
     * Method is called, when a <code>Product</code> has really changed its state in a session.<br><br>
	 * 
	 * @param products a <code>Collection</code> with all products, which has been changed in the session
	 */
	public void notifyProductChange( Collection<Product> products );	
	
	
    /**
     * Returns the priority of this ProductChangeListener.
     */
    public int getPriority();
    
    /**
     * Sets the priority of this ProductChangeListener.
     */
    public void setPriority( int priority );
    
    /**
     * Sets the priority of this ProductChangeListener.
     */
    public void setPriority( Integer priority );	
	 

}
