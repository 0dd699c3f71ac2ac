package com.cyrinor.beehive.core.pipelet.locking;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

/** Gets a Resource instance by its name and domain
 *
 *
 *	@pipelet.input ParentResource {@link Resource} (optional) Parent resource.
 *
 *	@pipelet.input Domain {@link Domain} (optional) The domain the resource is
 *	               supposed to be lockable in.
 *
 *	@pipelet.input ResourceName {@link String} (mandatory) Resource name.
 *
 *	@pipelet.output Resource {@link Resource} The resource found for the
 *	                passed parent resource and name.
 *
 *	 <dl>
 *      <dt><b>Execution outcomes</b></dt>
 *      <dd><table>
 *          <tr><td valign="top"><b>next</b></td><td>Instance found.</td></tr>
 *          <tr><td valign="top"><b>error</b></td><td>No instance found.</td></tr>
 *          </table></dd>
 * </dl>
 */
public class GetResourceByName extends Pipelet
{
	private ResourceMgr resourceMgr;
	
	/**
	 * The dictionary name for input parameter, used for Localization.
	 */
	public static final String DN_RESOURCE_NAME = "ResourceName";
	
	public static final String DN_RESOURCE = "Resource";
	
	public static final String DN_DOMAIN = "Domain";

	/**
	 * DN_PARENT_RESOURCE
	 */
	public static final String DN_PARENT_RESOURCE = "ParentResource";

	/**
	 * initialize the pipelet directly after creation
	 * 
	 * @exception PipelineInitializationException
	 */
	@Override
	public void init() throws PipelineInitializationException
	{
		// Looked up once at initialisation and shared by all executions.
		resourceMgr = (ResourceMgr) NamingMgr.getInstance().lookupManager("ResourceMgr");
	}

	/**
	 * 
	 * 
	 * @param PipelineDictionary
	 *            dict
	 * @return int Return code
	 * @throws PipeletExecutionException
	 */
	@Override
	public int execute(final PipelineDictionary dict) throws PipeletExecutionException
	{
		final Resource parentResource = (Resource) dict.get(DN_PARENT_RESOURCE);
		// Domain is optional and is passed unchanged, possibly null, to either lookup below.
		final Domain domain = (Domain) dict.get(DN_DOMAIN);
		final String resourceName = (String) dict.get(DN_RESOURCE_NAME);

		if (null == resourceName)
		{
			throw new PipeletExecutionException("Mandatory input parameter 'ResourceName' not available in pipeline dictionary.");
		}

		Resource resource;

		// Get resource by name and parent (if available)

		if (parentResource != null )
		{
			resource = resourceMgr.getResource(resourceName, domain, parentResource);
		}
		else
		{
			resource = resourceMgr.getResource(resourceName, domain);
		}

		// If no resource was found, return the error outcome
		if (resource == null)
		{
			// Nothing is written on this outcome, so any earlier Resource entry in the dictionary
			// stays as it was.
			return PIPELET_ERROR;
		}

		dict.put(DN_RESOURCE, resource);

		return PIPELET_NEXT;
	}
}
