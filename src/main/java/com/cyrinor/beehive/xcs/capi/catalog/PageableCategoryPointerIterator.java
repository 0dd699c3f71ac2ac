/*
 * Exposes a pageable iterator of category pointers as a pageable iterator of CatalogCategory
 * objects. Every paging, counting and reset call goes straight to the delegate, so page numbers
 * and element counts are those of the pointer list. Only next() does extra work: it resolves each
 * pointer to its category. toSequence() and cloneIterator() wrap the delegate's sequence or clone
 * in the matching category-resolving wrapper, so the result still yields categories.
 */
package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.paging.PagingMgr;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class PageableCategoryPointerIterator implements PageableIterator
{

	/**
	 * Each element must be a CategoryPointer, because next() casts every element it takes from
	 * here.
	 */
	private PageableIterator delegate;

	public PageableCategoryPointerIterator(PageableIterator elements)
	{
		// There is no null check, so a null argument fails at the first delegated call.
		this.delegate = elements;
	}

	/**
	 * Looks up PagingMgr by registry name on every call and uses no instance state.
	 */
	public static PageableIterator getEmptyPageable() throws SystemException
	{
		return ((PagingMgr) NamingMgr.getInstance().lookupManager(
						"PagingMgr")).createEmptyPageable();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getID()
	 */
	@Override
	public String getID()
	{
		return this.delegate.getID();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getPageSize()
	 */
	@Override
	public int getPageSize()
	{
		return this.delegate.getPageSize();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#setPageSize(int)
	 */
	@Override
	public void setPageSize(int pageSize)
	{
		this.delegate.setPageSize(pageSize);
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getPageCount()
	 */
	@Override
	public int getPageCount()
	{
		return this.delegate.getPageCount();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getElementCount()
	 */
	@Override
	public int getElementCount()
	{
		return this.delegate.getElementCount();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getPrevPage()
	 */
	@Override
	public int getPrevPage()
	{
		return this.delegate.getPrevPage();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getPage()
	 */
	@Override
	public int getPage()
	{
		return this.delegate.getPage();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getNextPage()
	 */
	@Override
	public int getNextPage()
	{
		return this.delegate.getNextPage();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#setPage(int)
	 */
	@Override
	public void setPage(int page)
	{
		this.delegate.setPage(page);
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getPageStart()
	 */
	@Override
	public int getPageStart()
	{
		return this.delegate.getPageStart();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#getPageEnd()
	 */
	@Override
	public int getPageEnd()
	{
		return this.delegate.getPageEnd();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#isFirstPage()
	 */
	@Override
	public boolean isFirstPage()
	{
		return this.delegate.isFirstPage();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#isLastPage()
	 */
	@Override
	public boolean isLastPage()
	{
		return this.delegate.isLastPage();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#hasNext()
	 */
	@Override
	public boolean hasNext()
	{
		// Checks only that another pointer exists, not that it resolves, so next() can still throw
		// after this returns true.
		return this.delegate.hasNext();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#next()
	 */
	@Override
	public Object next() throws NoSuchElementException
	{
		// The delegate has moved past this pointer before it is resolved, so after a failure the
		// next call continues with the following pointer.
		CategoryPointer pointer = (CategoryPointer)this.delegate.next();
		CatalogCategory foundCategory = null;
		try
		{
			foundCategory = pointer.getCatalogCategory();
		}
		catch (SystemException e)
		{
			// The SystemException is not attached as the cause, so its details are lost to the
			// caller.
			throw new NoSuchElementException(
							"Couldn't find category referenced by the pointer.");
		}

		// A pointer that resolves without error but gives null is treated the same as a failed
		// lookup.
		if (foundCategory == null)
		{
			throw new NoSuchElementException(
							"Couldn't find category referenced by the pointer.");
		}

		return foundCategory;
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#reset()
	 */
	@Override
	public void reset()
	{
		this.delegate.reset();
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#resetPages()
	 */
	@Override
	public void resetPages()
	{
		this.delegate.resetPages();
	}

	/**
	 * @see com.cyrinor.beehive.foundation.util.ResettableIterator#cloneIterator()
	 */
	@Override
	public ResettableIterator cloneIterator()
	{
		// The delegate's clone is cast back to PageableIterator so the copy keeps the paging
		// methods.
		return new PageableCategoryPointerIterator(
						(PageableIterator)this.delegate.cloneIterator());
	}

	/**
	 * @see com.cyrinor.beehive.core.capi.paging.PageableIterator#toSequence()
	 */
	@Override
	public Iterator toSequence()
	{
		// The returned sequence resolves ahead in hasNext() and reports false at the first pointer
		// that yields no category, so iteration ends there even if more pointers follow.
		return new CategoryPointerSequence(this.delegate.toSequence());
	}

	/**
	 * Throws {@link UnsupportedOperationException}
	 * 
	 * @see java.util.Iterator#remove()
	 */
	@Override
	public void remove() throws UnsupportedOperationException
	{
		throw new UnsupportedOperationException();
	}
	
	/**
	 * {@inheritDoc}
	 */	
	@Override
	public void close() throws Exception 
	{
		// A delegate that is not AutoCloseable is left as is and close() does nothing.
		if (this.delegate instanceof AutoCloseable) 
		{
			((AutoCloseable) delegate).close();
		}
	}
}
