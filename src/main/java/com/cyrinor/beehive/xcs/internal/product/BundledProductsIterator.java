package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.xcs.capi.product.BundledProduct;
import com.cyrinor.beehive.xcs.capi.product.Product;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator returning bundled product objects
 */
public class BundledProductsIterator implements Iterator<Product>
{
    /**
     * A delegate iterator which returns bundled product objects.
     */
    private Iterator < ? extends BundledProduct > bundleAssignments;

    /**
     * @param anIterator A delegate iterator which returns bundled product objects
     * ({@link BundleAssignmentPO}s or {@link BundledProductViewImpl}s).
     */
    public BundledProductsIterator(Iterator < ? extends BundledProduct > anIterator)
    {
        this.bundleAssignments = anIterator;
    }

    public boolean hasNext()
    {
        return this.bundleAssignments.hasNext();
    }

    /**
     * @exception NoSuchElementException
     *                in case all bundled products of the current iteration have been returned. During a new iteration new
     *                elements are be returned.
     */
    public Product next() throws NoSuchElementException
    {
        // Each assignment is mapped to its contained product, not to the bundle. Exhaustion and
        // its NoSuchElementException come from the delegate.
        return this.bundleAssignments.next().getProduct();
    }

    /**
     * @exception UnsupportedOperationException
     *                This method is not supported and will always throw an exception.
     */
    public void remove() throws UnsupportedOperationException
    {
        // Read-only: assignments cannot be removed through this product iterator.
        throw new UnsupportedOperationException();
    }
}
