package com.cyrinor.beehive.core.internal.bos.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Hashtable;

/**
 * Import Action for import loads.
 */
public class ImportAction extends ImpexAction
{
	/**
	 * The constructor for the actions resource handling.
	 *
	 * @param aDomain the domain
	 * @param theProperties the action properties for the management
	 * @param aPipelineName the name of the pipeline
	 *
	 * @throws SystemException is thrown in case of any error.
	 */
	public ImportAction(Domain aDomain, Hashtable theProperties, String aPipelineName) throws SystemException
	{
		// Passes all arguments to ImpexAction unchanged. This class adds no state or behaviour of
		// its own.
		super(aDomain, theProperties,aPipelineName);
	}
	
}
