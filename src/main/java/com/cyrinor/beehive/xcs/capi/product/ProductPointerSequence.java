/*
 * Wraps an iterator of ProductPointer objects and returns the Product each pointer loads, one load
 * per next call. hasNext simply forwards to the wrapped iterator, and remove is refused.
 */
package com.cyrinor.beehive.xcs.capi.product;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Conveniently resolves an <code>Iterator</code> over
 * {@link ProductPointer} objects to an <code>Iterator</code>
 * over {@link Product} objects.
 * 
 */

public class ProductPointerSequence implements Iterator 
{
    private Iterator delegate;


    public ProductPointerSequence(Iterator sequence) 
    {
        delegate = sequence;
    }

    public boolean hasNext() 
    {
        return delegate.hasNext();
    }

    public Object next() throws NoSuchElementException 
    {
        ProductPointer pointer;
        Product result;


        // Every element must be a ProductPointer, or this cast throws ClassCastException.
        pointer = (ProductPointer) delegate.next();
        result = pointer.getProduct();

        // A pointer that loads no product raises NoSuchElementException even though hasNext
        // returned true. The wrapped iterator has already moved past that pointer.
        if (result == null) 
        {
            throw new NoSuchElementException("Couldn't find product referenced by the match.");
        }

        return result;
    }

    public void remove() throws UnsupportedOperationException 
    {
        throw new UnsupportedOperationException();
    }
}
