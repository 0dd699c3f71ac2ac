package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.foundation.util.FilterCondition;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.ProductLink;

/**
 * Filter condition for product links.
 *
 * <p>
 * This condition fulfills the following cases:<br />
 * <li>if only the categoryID is given, this condition returns all targets/sources
 *     of the product links which are assigned to this category;
 * <li>if only the type is given, this condition returns all targets/sources
 *     of the product links of this type;
 * <li>if type and categoryID are given, then this condition returns only the
 *     targets/sources of products linked to this category over links
 *     of the given type;
 * <li>if only domainID is given, then only target/sources of the links
 *     from this domain will be listed;
 * <li>if all parameters are given, the targets/sources of product links having
 *     type and category in a given domain will be listed;
 */
public class ProductLinkFilterCondition<T> extends FilterCondition<T>
{
	/** Serial version UID. */
	private static final long serialVersionUID = 1L;

	/* The type. */
	private String type;
	/* The domainID. */
	private String domainID;
	/* The categoryID. */
	private String categoryID;

	/**
	 * Constructs a <code>ProductLinkFilterCondition</code> with a given type.
	 *
	 * @param aType
	 *            the type
	 */
	public ProductLinkFilterCondition(String aType)
	{
		// Null criteria are not applied, so a condition built with only a type matches links of
		// that type in any category or domain.
		this(aType, null, null);
	}

	/**
	 * Constructs a <code>ProductLinkFilterCondition</code> with a given categoryID.
	 *
	 * @param aCatalogCategory
	 *            the categoryID
	 */
	public ProductLinkFilterCondition(CatalogCategory aCatalogCategory) throws SystemException
	{
		// The category's UUID becomes the category criterion. A null category throws
		// NullPointerException here.
		this(null, aCatalogCategory.getUUID(), null);
	}

	/**
	 * Constructs a <code>ProductLinkFilterCondition</code>.
	 *
	 * @param aDomain
	 *            the domain (<code>Domain</code>)
	 * @exception SystemException
	 *                if this method fails
	 */
	public ProductLinkFilterCondition(Domain aDomain) throws SystemException
	{
		// The domain's UUID becomes the domain criterion.
		this(null, null, aDomain.getUUID());
	}

	/**
	 * Constructs a <code>ProductLinkFilterCondition</code> with a given type, categoryID and domain.
	 *
	 * @param aType
	 *            the type
	 * @param aCategoryID
	 *            the categoryID
	 * @param aDomainID
	 *            the domain ID
	 */
	public ProductLinkFilterCondition(String aType, String aCategoryID, String aDomainID)
	{
		this.type = aType;
		this.categoryID = aCategoryID;
		this.domainID = aDomainID;
	}

	public boolean isValid(Object anObject)
	{
		// This check also rejects null.
		if (!(anObject instanceof ProductLink))
		{
			return false;
		}

		ProductLink link = (ProductLink)anObject;
		// Invalid or removed persistent links never match, whatever the criteria.
		if (((ORMObject)link).isInvalid() || ((ORMObject)link).isRemoved())
		{
			return false;
		}

		try
		{
        	// Every non-null criterion must match. The type is compared by type code name;
        	// categoryID and domainID are compared by exact string equality.
        	if ((type != null) && (!link.getTypeCode().equals(type)))
        	{
        		return false;
        	}
        	if ((categoryID != null) && (!categoryID.equals(link.getLinkedCatalogCategoryID())))
        	{
        		return false;
        	}
        	if ((domainID != null) && (!domainID.equals(link.getDomainID())))
        	{
        		return false;
        	}
        	return true;
		}
		catch (SystemException re)
		{
			// A SystemException while reading the link, such as a missing type code definition,
			// counts as no match and is not passed on.
			return false;
		}
	}
}
