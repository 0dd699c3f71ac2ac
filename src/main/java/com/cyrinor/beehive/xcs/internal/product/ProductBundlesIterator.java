/*
 * Adapts an iterator of BundledProduct links into an iterator of the bundle products they
 * reference. hasNext defers to the wrapped iterator, and next resolves each link; a failed or
 * empty resolution ends in NoSuchElementException, and removal is refused.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.xcs.capi.product.BundledProduct;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator that wraps a collection of BundledProducts and
 * returns only the bundled products.
 */
public class ProductBundlesIterator implements Iterator
{

    /**
     * Must yield BundledProduct elements; anything else makes next throw ClassCastException.
     */
    private Iterator bundledProducts;
    
    
    public ProductBundlesIterator(Iterator anIterator)
    {
        bundledProducts = anIterator;    
    }
    
    
    /* (non-Javadoc)
     * @see java.util.Iterator#hasNext()
     */
    public boolean hasNext()
    {
        return bundledProducts.hasNext();
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#next()
     */
    public Object next() throws NoSuchElementException
    {
        BundledProduct ba = (BundledProduct)bundledProducts.next();
        Product product = null;
        
        try
        {
            product = ba.getProductBundle();
        }
        catch (SystemException re)
        {
            // The SystemException is folded into the message text; the cause itself is not
            // attached.
            throw new NoSuchElementException("SystemException occured." + re.toString());
        }
        
        // hasNext may report true even though this link cannot be resolved, so callers can still
        // see NoSuchElementException.
        if (product == null)
        {
            throw new NoSuchElementException("Couldn't find ProductBundle (a ProductPO) referenced by the BundledProductPO.");
        }
        
        return product;    
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#remove()
     */
    public void remove() throws UnsupportedOperationException
    {
        // Removal is not supported, because the wrapped links would be changed rather than the
        // bundles returned.
        throw new UnsupportedOperationException();
    }

}
