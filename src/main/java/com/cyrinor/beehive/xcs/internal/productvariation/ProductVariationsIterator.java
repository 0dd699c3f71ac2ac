package com.cyrinor.beehive.xcs.internal.productvariation;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.xcs.capi.productvariation.ProductVariation;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * This class is the implementation of an iterator for variation objects
 *
 */
public class ProductVariationsIterator implements Iterator
{
    /**
     * member variable to store the product variation POs
     */
    private Iterator productVariationAssignmentPOs;

    /**
     * This is the standard constructor.
     */
    public ProductVariationsIterator(Iterator theProductVariationAssignmentPOs)
    {
        // The wrapped iterator must yield ProductVariationAssignmentPO elements. Any other element
        // fails with ClassCastException in next.
        this.productVariationAssignmentPOs = theProductVariationAssignmentPOs;
    }

    /**
     * Returns <code>true</code> if the iteration has more elements.
     * In other words, returns <code>true</code> if next would return an element rather than throwing an exception.
     *
     * @return <code>true</code> if the iterator has more elements, false otherwise.
     */
    @Override
    public boolean hasNext()
    {
        // A true result does not guarantee that next succeeds. An assignment whose variation
        // cannot be resolved still throws.
        return productVariationAssignmentPOs.hasNext();
    }

    /**
     * @return Returns the next element in the iteration
     * @throws NoSuchElementException iteration has no more elements.
     */
    @Override
    public Object next() throws NoSuchElementException
    {
        ProductVariationAssignmentPO pva = (ProductVariationAssignmentPO)productVariationAssignmentPOs.next();
        ProductVariation productVariation;
        try
        {
            productVariation = pva.getProductVariationPO();
        }
        catch (SystemException re)
        {
            // Lookup failures are reported as NoSuchElementException, so callers only meet the
            // Iterator contract's exception. The cause survives only as text.
            throw new NoSuchElementException("SystemException occured." + re.toString());
        }
        if (productVariation == null)
        {
            // A dangling assignment is reported as exhausted input rather than returned as a null
            // element.
            throw new NoSuchElementException("Couldn't find ProductVariation referenced by "
                                             + "the ProductVariationAssignmentPO.");
        }
        return productVariation;
    }

    /**
     * The remove operation is not supported by this Iterator.
     */
    @Override
    public void remove() throws UnsupportedOperationException
    {
        throw new UnsupportedOperationException();
    }

}
