package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator implementation based on a sequence of category pointers.
 * 
 */
public class CategoryPointerSequence implements Iterator
{

	private Iterator delegate;
	private boolean nextCategoryProvided = false;
	private CatalogCategory category = null;

	/**
	 * Constructor
	 * 
	 * @param elements an interator over category pointers
	 */
	public CategoryPointerSequence(Iterator elements)
	{
		super();
		this.delegate = elements;
	}

	/**
	 * Fetches the next category pointed to, if not yet done, and checks whether it was found.
	 * 
	 * @see java.util.Iterator#hasNext()
	 */
	@Override
	public boolean hasNext()
	{
		// Looks one pointer ahead and caches the result, so repeated hasNext calls do not advance
		// the delegate.
		if (!this.nextCategoryProvided)
		{
			this.category = getNextCatalogCategory();
			this.nextCategoryProvided = true;			
		}

		// A null category ends the iteration. A pointer whose lookup fails therefore stops it
		// early, even if the delegate still holds more pointers.
		return this.category != null;
	}

	/**
	 * @throws NoSuchElementException
	 *             if no category pointed to by the next element could be provided. If you do not
	 *             want this exception to be thrown use {@link #hasNext()} for checking.
	 * @see java.util.Iterator#next()
	 */
	@Override
	public Object next() throws NoSuchElementException
	{
		if (!this.nextCategoryProvided)
		{
			this.category = getNextCatalogCategory();	
		}

		// Clearing the flag makes the following hasNext or next fetch a fresh pointer.
		this.nextCategoryProvided = false;
		
		if (this.category == null)
		{
			throw new NoSuchElementException(
							"Couldn't find category referenced by the pointer.");
		}

		return this.category;
	}

	/**
	 * @throws UnsupportedOperationException as always
	 * @see java.util.Iterator#remove()
	 */
	@Override
	public void remove() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns null both when the delegate is exhausted and when the lookup throws, which is
	 * logged.
	 */
	private CatalogCategory getNextCatalogCategory()
	{
		if (this.delegate.hasNext())
		{
			CategoryPointer pointer = (CategoryPointer)this.delegate.next();
			CatalogCategory foundCategory;
			try
			{
				foundCategory = pointer.getCatalogCategory();
				return foundCategory;
			}
			catch (SystemException e)
			{
				Logger.error(this, "Associated product catalog category not found", e);
				return null; // not found
			}
		}

		return null;
	}

}
