/*
 * Holds the identifying data of one end of a catalog category relation for import and export: an
 * ID, a name, a reference name, a domain name and the resolved CatalogCategory. The accessors
 * store and return values without checks, so nulls pass through unchanged, and clear() resets all
 * five fields.
 */
package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;

public class CatalogCategoryRelationEndPoint
{

	protected String id;

	protected String name;

	protected String refName;

	/**
	 * Unlike the other fields, this one is private, so subclasses reach it only through its
	 * accessors.
	 */
	private String domainName;

	protected CatalogCategory catalogCategory;

	public void setID(String idParam)
	{
		this.id = idParam;
	}

	public String getID()
	{
		return this.id;
	}

	public void setName(String categoryName)
	{
		this.name = categoryName;
	}

	public String getName()
	{
		return this.name;
	}

	public void setRefName(String categoryRefName)
	{
		this.refName = categoryRefName;
	}

	public String getRefName()
	{
		return this.refName;
	}

	public void setDomainName(String aDomainName)
	{
		this.domainName = aDomainName;
	}

	public String getDomainName()
	{
		return this.domainName;
	}

	public void setRelatedCatalogCategory(CatalogCategory aCatalogCategory)
	{
		this.catalogCategory = aCatalogCategory;
	}

	public CatalogCategory getRelatedCatalogCategory()
	{
		return this.catalogCategory;
	}

	/**
	 * Sets id, name, reference name, domain name and related category back to null.
	 */
	public void clear()
	{
		this.id = null;
		this.name = null;
		this.refName = null;
		this.domainName = null;
		this.catalogCategory = null;
	}

}
