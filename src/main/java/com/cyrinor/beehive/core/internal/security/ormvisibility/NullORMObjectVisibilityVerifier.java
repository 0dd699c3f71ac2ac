/*
 * Verifier that makes every object visible, used when checking is disabled or no verifier services
 * are found.
 */
package com.cyrinor.beehive.core.internal.security.ormvisibility;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.engine.ORMObjectVisibilityVerifier;

public class NullORMObjectVisibilityVerifier implements ORMObjectVisibilityVerifier
{

	
	public boolean isVisible(ORMObject foundObject) 
	{
		return true;
	}
	
}
