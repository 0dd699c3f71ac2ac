package com.cyrinor.beehive.xcs.capi.product;

import com.cyrinor.beehive.core.capi.common.SystemException;

/**
 * ProductPointer is a very lightweighted interface that allows to
 * access the product uuid without loading the whole product related
 * to this instance or the product uuid is returned as a result.
 * 
 * This might help in cases where you only want to check, if there is
 * a product view related to the attached object or if you need the
 * uuid as part of key-data to cache something. Of course for these
 * cases this might save some performance by not querying for the 
 * whole product.
 * 
 * Of course this does mean, that you need to load the product in all
 * other cases to separate the real use cases.
 * 
 */
public interface ProductPointer
{
    
   /**
    * Gets the uuid of the ProductView related to this instance.
    * @return the uuid to this instance.
    * @exception SystemException in case of a technical error.
    */
    String getProductID() throws SystemException;
    
    /**
     * Loads the ProductView related to this instance.
     * 
     * Might result in an expensive query for product loading.
     * 
     * @return the ProductView related to this instance or
     * <code>null</code> if this ProductPointer doesn't point
     * to a valid product. 
     * @exception SystemException in case of a technical error.
    */
    Product getProduct() throws SystemException;
    
}
