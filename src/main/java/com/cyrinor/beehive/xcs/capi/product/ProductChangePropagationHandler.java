package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.common.Provider;
import com.cyrinor.beehive.core.capi.common.SystemException;

/**
 * Provider found in the registry under REGISTRY_NAME. Each setter changes one product property and
 * must carry the change to every other Product object affected in the domain or domain hierarchy.
 * Setting the field on the given product alone is not enough. All setters take the new value first
 * and the product last. Each may throw SystemException, so a caller must expect partial
 * propagation to be reported that way. There are two SKU setters. setSKU(String, Product) takes
 * only the new SKU. setSKU(String, String, Product) also takes the current SKU explicitly, for the
 * case where the caller already knows it. The boolean setters (online, available) and the ID
 * setters (product type, offered product) follow the same rule. An implementation that skips
 * propagation for one property leaves other views in the hierarchy showing the old value.
 */
public interface ProductChangePropagationHandler extends Provider
{
    /**
     * This constant is used to register this <code>Provider</code> within the <code>ProviderRegistry</code>. 
     */
    public static final String REGISTRY_NAME = "ProductChangePropagationHandler" ; 

    /**
     * Sets the Product 'typeCode' to the new value. An implementation of this method
     * is responsible to propagate changes in the 'typeCode' to all other Product objects 
     * that are affected by this change in a domain or domain hierarchy 
     * (e.g. in the current session or current transaction).
     * 
     * @param typeCode The type code to set.
     * @param product The product for which the type code should be changed.  
     */
    public void setTypeCode( int typeCode, Product product ) throws SystemException;

    /**
     * Sets the Product 'sku' to the new value. An implementation of this method
     * is responsible to propagate changes in the 'sku' to all other Product objects 
     * that are affected by this change in a domain or domain hierarchy 
     * (e.g. in the current session or current transaction).
     * 
     * @param sku The sku to set.
     * @param product The product for which the sku should be changed.  
     */
    public void setSKU( String sku, Product product ) throws SystemException;

    /**
     * Sets the Product 'sku' to the new value. An implementation of this method
     * is responsible to propagate changes in the 'sku' to all other Product objects 
     * that are affected by this change in a domain or domain hierarchy 
     * (e.g. in the current session or current transaction).
     * 
     * @param oldSKU The current sku of the Product.
     * @param newSKU The new sku to set.
     * @param p The product for which the sku should be changed.  
     */
    public void setSKU( String oldSKU, String newSKU, Product p ) throws SystemException;

    /**
     * Sets the Product 'online' state to the new value. An implementation of this 
     * method is responsible to propagate changes in the online state to all other 
     * Product objects that are affected by this change in a domain or domain hierarchy 
     * (e.g. in the current session or current transaction).
     * 
     * @param isOnline The new online state for the Product.
     * @param product The product for which the online state should be changed.  
     */    
    public void setOnline( boolean isOnline, Product product ) throws SystemException;

    /**
     * Sets the ProductType ID of a Product to the new value. An implementation of this 
     * method is responsible to propagate changes in the ProductType ID to all other 
     * Product objects that are affected by this change in a domain or domain hierarchy 
     * (e.g. in the current session or current transaction).
     * 
     * @param productTypeID The ID of the new ProductType for the Product.
     * @param product The product for which the ProductType ID should be changed.  
     */    
    public void setProductTypeID( String productTypeID, Product product ) throws SystemException;

    /**
     * Sets the Product 'available' state to the new value. An implementation of this 
     * method is responsible to propagate changes in the available state to all other 
     * Product objects that are affected by this change in a domain or domain hierarchy 
     * (e.g. in the current session or current transaction).
     * 
     * @param isAvailable The new available state for the Product.
     * @param product The product for which the available state should be changed.  
     */    
    public void setAvailable( boolean isAvailable, Product product ) throws SystemException;

    /**
     * Sets the Product uuid of the product that is offered by the 
     * given product to the new value. An implementation of this 
     * method is responsible to propagate changes in the offered
     * product id to all other 
     * Product objects that are affected by this change in a domain or domain hierarchy 
     * (e.g. in the current session or current transaction).
     * 
     * @param offeredProductID The new offered product id.
     * @param product The product for which the offered product id is changed  
     */    
    public void setOfferedProductID( String offeredProductID,  Product product ) throws SystemException;

}
