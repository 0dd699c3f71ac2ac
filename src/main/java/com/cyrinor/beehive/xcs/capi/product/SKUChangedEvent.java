package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.xcs.common.ProductRef;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SKUChangedEvent
 * This class holds a HashMap of all product uuids that changed a sku.<br>
 *  
*/
public class SKUChangedEvent implements Serializable
{
    // this map consists of all product references
    // key: old product ref (before sku change)
    // value: new product ref (after sku change)
    private HashMap productRefs = new HashMap();
    
    /** 
     * @param oldPRef the product reference before the SKU change.
     * @param newPRef the product reference after the SKU change. 
     */
    public SKUChangedEvent( ProductRef oldPRef, ProductRef newPRef )
    {
        // Keyed by the old reference. Lookups depend on ProductRef equality.
        productRefs.put( oldPRef, newPRef);
    }   
    
    /**
     * Constructor for faster event creation.
     * 
     * @param pRefs map of product refs: 
     * key: oldpR value : newpR
     */
    public SKUChangedEvent( Map pRefs )
    {
        // Copies the entries, so later changes to pRefs are not seen here.
        productRefs.putAll( pRefs );
    }    
    
    
    /**
     * The old products references before the SKU change.
     */
    public Iterator getOldProductRefs()
    {
        // HashMap order is unspecified. Pair old and new references through getNewProductRef, not
        // by iterating both sides side by side.
        return productRefs.keySet().iterator();
    }

    /**
     * For a old product ref, return the product ref with the new SKU.<br>
     * 
     * @param oldPRef <strong>old</strong> product reference (before the SKU change).
     * @return returns the pRef with the new SKU or null, if oldPRef is not found.
     */
    public ProductRef getNewProductRef( ProductRef oldPRef )
    {
        return (ProductRef)productRefs.get( oldPRef );
    }    

    
    /**
     * The products references after the SKU change.
     */
    public Iterator getNewProductRefs()
    {
        // Same order caveat as getOldProductRefs.
        return productRefs.values().iterator();
    }

}
