package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.productvariation.ProductVariationPO;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Implements an Iterator to iterate a Collection of ProductVariationPOs. The method next
 * returns an instance of Product. It loads the target Product of the ProductVariationPO.
 * 
 */
public class ProductVariationsIterator implements Iterator
{
    private Iterator productVariationPOs;

    /**
     * Constructor of the iterator.
     *
     * @param anIterator iterator on productVariationPOs
     */
    public ProductVariationsIterator(final Iterator anIterator)
    {
        // The given iterator is used as is, not copied. Advancing it elsewhere skips variations
        // here.
        this.productVariationPOs = anIterator;
    }

    /**
     * Return true if the iteration has more elements. 
     * @return Returns true if the iterator has more elements.
     */
    @Override
    public boolean hasNext()
    {
        return this.productVariationPOs.hasNext();
    }

    /**
     * Return the next element in the iteration.
     *
     * @return the next element in the iteration
     * @exception  NoSuchElementException no more elements in the iteration
     */
    @Override
    public Object next() throws NoSuchElementException
    {
        // Going past the end is handled by the wrapped iterator.
        ProductVariationPO pv = (ProductVariationPO)this.productVariationPOs.next();
        Product product=null;
        try
        {
            product = (Product)pv.getMasteredProductPO();
        }
        catch (SystemException re)
        {
            // A SystemException and a missing product both surface as NoSuchElementException. next
            // can therefore throw even right after hasNext returned true.
            throw new NoSuchElementException("SystemException occured." + re.toString());
        }

        if (product == null)
        {
            throw new NoSuchElementException("Couldn't find product referenced by the ProductVariationPO.");
        }
        return product;
    }

    /**
     * This optional operation is not supported.
     *
     * @exception  UnsupportedOperationException operation not supported
     */
    @Override
    public void remove() throws UnsupportedOperationException
    {
        // Removal is refused even if the wrapped iterator supports it.
        throw new UnsupportedOperationException();
    }

}
