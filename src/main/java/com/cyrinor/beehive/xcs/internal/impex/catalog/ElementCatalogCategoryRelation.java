package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.core.capi.impex.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * Class representing the XML tag that presents category relation
 *
 */
public class ElementCatalogCategoryRelation extends Element
{
	protected CatalogCategoryRelationEndPoint parentCatalogCategory;

	/**
	 * Filled through addElementCatalogCategoryLink with ElementCatalogCategoryLink entries. The
	 * list is raw, so getElementCatalogCategoryLinks() callers must cast.
	 */
	protected List linkedCategories = new ArrayList(20);
	
	protected List<String> imageSetIds = new ArrayList<String>();

	protected CatalogCategoryRelationSourcePoint sourceCategory;

	/**
	 * constructs a element object
	 */
	public ElementCatalogCategoryRelation()
	{
		// Created once and cleared in place, so getSourcePoint() never returns null.
		sourceCategory = new CatalogCategoryRelationSourcePoint();
	}



	/**
	 * sets all members to null
	 */
	public void clear()
	{
		super.clear();
		parentCatalogCategory = null;
		linkedCategories.clear();
		imageSetIds.clear();
		sourceCategory.clear();
	}



	/**
	 * Returns the source category for catalog relation
	 * 
	 * @return CatalogCategoryRelationSourcePoint
	 */
	public CatalogCategoryRelationSourcePoint getSourcePoint()
	{
		return sourceCategory;
	}



	/**
	 * sets the parentCatalogCategory for this relation
	 * 
	 * @param parent The parent to set.
	 */
	public void setParentCatalogCategory(CatalogCategoryRelationEndPoint parent)
	{
		this.parentCatalogCategory = parent;
	}



	/**
	 * gets the parentCatalogCategory for this relation
	 * 
	 * @return CatalogCategoryRelationEndPoint
	 */
	public CatalogCategoryRelationEndPoint getParentCatalogCategory()
	{
		return parentCatalogCategory;
	}



	/**
	 * Adds a linked category
	 * 
	 * @param linkedCategory The linkedCategory to add.
	 */
	public void addElementCatalogCategoryLink(ElementCatalogCategoryLink linkedCategory)
	{
		linkedCategories.add(linkedCategory);
	}



	/**
	 * @return the list of category link elements
	 */
	public List getElementCatalogCategoryLinks()
	{
		return linkedCategories;
	}



	/**
	 * @return true if ElementCatalogCategoryRelation contains any elements
	 */
	public boolean hasRelations()
	{
		// Returns false only when there is no parent, no link and no image set ID. Any one of
		// these alone counts as a relation.
		if (this.getParentCatalogCategory() == null && this.getElementCatalogCategoryLinks().isEmpty()
				&& imageSetIds.isEmpty())
		{
			return false;
		}
		return true;
	}

	public List<String> getImageSetIds()
	{
		return imageSetIds;
	}

	/**
	 * Replaces the list object itself, so a later clear() empties the caller's list that was
	 * passed in here.
	 */
	public void setImageSetIds(List<String> imageSetIds)
	{
		this.imageSetIds = imageSetIds;
	}
}
