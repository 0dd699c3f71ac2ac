/*
 * Combines several verifiers into one visibility answer for an object in the given application.
 */
package com.cyrinor.beehive.core.internal.security.ormvisibility;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

import java.util.List;

public class ApplicationTypedValidator
{
	private List<WrappedVerifier<?>> verifiers;
	
	public ApplicationTypedValidator(List<WrappedVerifier<?>> filtered)
	{
		verifiers = filtered;
	}
	
	protected ApplicationTypedValidator()
	{
		
	}
	
	public boolean isVisible(ORMObject foundObject, Application currentApplication)
	{
		boolean r = true;
		// The first TRUE wins at once. Otherwise a single FALSE hides the object, and if every
		// verifier reports NOT_MATCHING_PRECONDITION, or there are none, the object stays visible.
		// For example, NOT_MATCHING, FALSE gives false, and FALSE, TRUE gives true.
		for (WrappedVerifier<?> v: verifiers)
		{
			switch (v.isVisible(foundObject, currentApplication)) 
			{
				case TRUE:
					return true;
				case FALSE:
					r = false;
					break;
				case NOT_MATCHING_PRECONDITION:
					break;
				default:
					throw new RuntimeException();
			}
		}		
		return r;
	}

}
