/*
 * Holds the product links loaded for a product and finds one by target ID; init must run first,
 * and each init replaces the previously loaded links.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.xcs.capi.product.ProductLink;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ElementProductRelationLinks extends Element
{
	protected List productLinks;
	
	public ElementProductRelationLinks()
	{
		productLinks = new ArrayList(20);
	}
	
	public void init(Enumeration links)
	throws SystemException
	{
		productLinks.clear();
		while (links.hasMoreElements())
		{
			productLinks.add(links.nextElement());
		}
	}
	
	public ProductLink getProductLink(ElementProductLink link)
	throws SystemException
	{
		// Searches by the ID of the element's target end point.
		return getProductLink(link.getTargetPoint().getID());
	}
	
	public ProductLink getProductLink(String targetid)
	throws SystemException
	{
		int l = productLinks.size();
		for (int i = 0; i < l; i++)
		{
			ProductLink link = (ProductLink) productLinks.get(i);
			String linkTargetID = link.getTargetID();
			// targetid is the receiver, so it must not be null; the first link with an equal
			// target ID wins, otherwise null.
			if (targetid.equals(linkTargetID))
				return link;
		}
		return null;
	}
}
