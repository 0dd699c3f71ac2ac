/*
 * Wraps a list of product category link elements so a group of links can be handled as one import
 * element. Nearly every method passes straight through to the held list, and clear also resets the
 * inherited element state. The list is the only state, and every operation acts on whichever list
 * is currently held.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.impex.Element;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Container class for Product Category Links.
 *
 */

public class ElementProductCategoryLinks extends Element
{
	private List<ElementProductCategoryLink> categoryLinks = null;

	
	public ElementProductCategoryLinks()
	{
		categoryLinks = new ArrayList<ElementProductCategoryLink>(20);
	}
	
	/**
	 * The size is only the starting capacity, so the list begins empty; a negative size makes
	 * ArrayList throw IllegalArgumentException.
	 */
	public ElementProductCategoryLinks(int size)
	{
		categoryLinks = new ArrayList<ElementProductCategoryLink>(size);
	}

	/**
	 * Returns the live list, not a copy. The wildcard type stops callers adding through it, but
	 * removals and clear still change this container.
	 */
	public List<? extends ElementProductCategoryLink> getCategoryLinks()
	{
		return categoryLinks;
	}

	/**
	 * Keeps the given list itself rather than a copy, so later changes through either reference
	 * show in both; a null list makes every later delegating call throw NullPointerException.
	 */
	public void setCategoryLinks(List<ElementProductCategoryLink> categoryLinks)
	{
		this.categoryLinks = categoryLinks;
	}

	public boolean add(ElementProductCategoryLink categoryLink)
	{
		return categoryLinks.add(categoryLink);
	}

	/**
	 * The index may run from 0 to size inclusive; anything else throws IndexOutOfBoundsException.
	 */
	public void add(int index, ElementProductCategoryLink categoryLink)
	{
		categoryLinks.add(index, categoryLink);
	}

	public boolean addAll(
		Collection<? extends ElementProductCategoryLink> categoryLinksToAdd)
	{
		return categoryLinks.addAll(categoryLinksToAdd);
	}

	public boolean addAll(int index, Collection<? extends ElementProductCategoryLink> categoryLinksToAdd)
	{
		return categoryLinks.addAll(index, categoryLinksToAdd);
	}

	@Override
	public void clear()
	{
        // The inherited state is reset first, then the links are emptied.
        super.clear();
		categoryLinks.clear();
	}

	public boolean contains(Object o)
	{
		return categoryLinks.contains(o);
	}

	public boolean containsAll(Collection<?> c)
	{
		return categoryLinks.containsAll(c);
	}

	@Override
	public boolean equals(Object o)
	{
		return categoryLinks.equals(o);
	}

	public ElementProductCategoryLink get(int index)
	{
		return categoryLinks.get(index);
	}

	@Override
	public int hashCode()
	{
		return categoryLinks.hashCode();
	}

	public int indexOf(Object o)
	{
		return categoryLinks.indexOf(o);
	}

	public boolean isEmpty()
	{
		return categoryLinks.isEmpty();
	}

	public Iterator<ElementProductCategoryLink> iterator()
	{
		return categoryLinks.iterator();
	}

	public int lastIndexOf(Object o)
	{
		return categoryLinks.lastIndexOf(o);
	}

	public ListIterator<ElementProductCategoryLink> listIterator()
	{
		return categoryLinks.listIterator();
	}

	public ListIterator<ElementProductCategoryLink> listIterator(int index)
	{
		return categoryLinks.listIterator(index);
	}

	public ElementProductCategoryLink remove(int index)
	{
		return categoryLinks.remove(index);
	}

	public boolean remove(Object o)
	{
		return categoryLinks.remove(o);
	}

	public boolean removeAll(Collection<?> c)
	{
		return categoryLinks.removeAll(c);
	}

	public boolean retainAll(Collection<?> c)
	{
		return categoryLinks.retainAll(c);
	}

	public ElementProductCategoryLink set(int index, ElementProductCategoryLink categoryLink)
	{
		return categoryLinks.set(index, categoryLink);
	}

	public int size()
	{
		return categoryLinks.size();
	}

	/**
	 * Returns a view backed by the list, so edits through it change this container.
	 */
	public List<ElementProductCategoryLink> subList(int fromIndex, int toIndex)
	{
		return categoryLinks.subList(fromIndex, toIndex);
	}

	public Object[] toArray()
	{
		return categoryLinks.toArray();
	}

	public <T> T[] toArray(T[] a)
	{
		return categoryLinks.toArray(a);
	}

}
