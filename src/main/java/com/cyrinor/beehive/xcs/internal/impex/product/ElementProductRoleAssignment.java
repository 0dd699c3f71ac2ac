package com.cyrinor.beehive.xcs.internal.impex.product;

import com.cyrinor.beehive.xcs.internal.impex.common.ElementRoleAssignment;

/**
 * Role assignment element for products.
 */

public class ElementProductRoleAssignment extends ElementRoleAssignment
{
	
	/**
	 * Default constructor of <code>ElementProductRoleAssignment</code>.
	 */
	public ElementProductRoleAssignment()
	{
	    // Adds nothing to ElementRoleAssignment beyond its own type for products.
	    super();
    }

}
