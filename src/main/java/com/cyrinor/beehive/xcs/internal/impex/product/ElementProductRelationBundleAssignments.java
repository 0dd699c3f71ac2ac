/*
 * Holds the bundle assignments loaded for a product and finds one by bundled product ID; init must
 * run first, and each init replaces what the previous one loaded.
 */
package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.xcs.internal.product.BundleAssignmentPO;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ElementProductRelationBundleAssignments extends Element
{
	protected List bundleAssignments;
	
	public ElementProductRelationBundleAssignments()
	{
		bundleAssignments = new ArrayList(20);
	}
	
	public void init(Enumeration assignments)
	throws SystemException
	{
		bundleAssignments.clear();
		while (assignments.hasMoreElements())
		{
			bundleAssignments.add(assignments.nextElement());
		}
	}
	
	public BundleAssignmentPO getBundleAssignment(ElementBundledProduct bundled)
	throws SystemException
	{
		return getBundleAssignment(bundled.getBundledProduct().getID());
	}
	
	public BundleAssignmentPO getBundleAssignment(String bundledid)
	throws SystemException
	{
		int l = bundleAssignments.size();
		for (int i = 0; i < l; i++)
		{
			// The raw list is cast here, so an init element that is not a BundleAssignmentPO fails
			// only at lookup, with ClassCastException.
			BundleAssignmentPO assignment = (BundleAssignmentPO) bundleAssignments.get(i);
			String productID = assignment.getProductID();
			if (productID.equals(bundledid))
				return assignment;
		}
		// Reached when no product ID matched; the first match is returned above.
		return null;
	}
}
