package com.cyrinor.beehive.core.pipelet.locking;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.locking.AcquisitionProperties;
import com.cyrinor.beehive.core.capi.locking.Acquisitions;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceAcquisitionResult;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.inject.Inject;

/** This pipelet locks resources for any process.
 *
 *
 *  @pipelet.input Resources {@link List} of {@link Resource} The resources to lock.
 *
 *  @pipelet.input AcquisitionTimeout {@link Integer} (optional) For details see {@link AcquisitionProperties}.
 *
 *  @pipelet.input RecursiveLockingEnabled {@link Boolean} (optional) For details see {@link AcquisitionProperties}.
 *
 *	@pipelet.input ResourceIDs {@link String} The resource IDs for locking.
 *	(These are a ';' separated list of resource IDs)
 *	If the parameter 'Resources' is passed to this pipelet, this parameter is
 *	ignored.
 *
 *	@pipelet.input ResourceDomain {@link Domain} The domain for resolving the resources
 *	from their IDs.
 *
 *	@pipelet.input Process {@link Process} The process for the locking.
 *
 *	@pipelet.output ResourceAcquisitionResult {@link ResourceAcquisitionResult} The result of resource acquisition.
 *
 *	@pipelet.output Acquisitions {@link Acquisitions} The acquisition for the passed process (either newly created,
 *	or existing ones in the dictionary)
 *
 *
 *	 <dl>
 *      <dt><b>Execution outcomes</b></dt>
 *      <dd><table>
 *          <tr><td valign="top"><b>next</b></td><td>Process and resource could be determined and resource
 *                                                   could be locked for the process.</td></tr>
 *           <tr><td valign="top"><b>error</b></td><td>Resources could not be determined or could not
 *                                                    be locked for the process.</td></tr>
 *          </table></dd>
 * </dl>
 */
public class AcquireResourcesForProcess extends Locking
{
    @Inject
    private ResourceMgr resourceMgr;

	/** execute the pipelet implementation.
     *
     *  @param PipelineDictionary  dict
     *  @return int      Return code*/
    @Override
	public int execute(final PipelineDictionary dict) throws PipeletExecutionException,SystemException
    {
		final Process process = (Process)getRequiredInputParameter("Process", dict, DICTIONARY_ONLY);
		@SuppressWarnings("unchecked")
		List<Resource> resources = (List<Resource>) getOptionalInputParameter("Resources", dict, DICTIONARY_ONLY);
		final Integer timeout = (Integer)getOptionalInputParameter("AcquisitionTimeout", dict, DICTIONARY_ONLY, Integer.valueOf(0));
		final Boolean recursiveLockingEnabled = (Boolean) getOptionalInputParameter("RecursiveLockingEnabled", dict, DICTIONARY_THEN_CONFIG, Boolean.valueOf(false));
		// ResourceDomain is optional and is passed unchanged, possibly null, to each ID lookup.
		final Domain resourceDomain = (Domain)dict.getOptional("ResourceDomain");

		// check if we did not obtain the resources
		if(resources == null)
		{
			try
			{
				// resources can be created from a ';' separated list of resource IDs.
				// this list is fetched from the dictionary or the configuration.
				resources = getResourcesFromIDs(dict, resourceDomain);
			}
			catch (final ResourceNotFoundException rnf)
			{
				// An unknown ID leads to the error outcome, whereas a missing or empty ResourceIDs
				// value raises an exception from getResourcesFromIDs instead.
				Logger.error(this, "Can't resolve resources from dictionary", rnf);
				return PIPELET_ERROR;
			}
		}

		// setup acquisition properties
		final AcquisitionProperties props = new AcquisitionProperties();

		// only if we got a timeout we set it in the AcquisitionProperties.
		if(timeout != null)
		{
			props.setTimeout(timeout.intValue());
		}

		props.enableRecursiveLocking(recursiveLockingEnabled.booleanValue());

		// try to acquire the resources
		final ResourceAcquisitionResult result =
						this.resourceMgr.acquireResourcesForProcess(resources, process, props);

		// Stored before the success check so the failure reason is available on the error outcome
		// as well.
		dict.put("ResourceAcquisitionResult", result);

		if(!result.wasSuccessful())
		{
			Logger.error(this, "Could not lock resources for process '{}': {}", process.getName(), result.getReasonForFailure());
			return PIPELET_ERROR;
		}

		// An Acquisitions object already in the dictionary is extended rather than replaced, so
		// several runs in one pipeline collect their acquisitions per process.
		Acquisitions acqs = (Acquisitions)dict.get("Acquisitions");
		if (acqs == null)
		{
			acqs = new Acquisitions();
			dict.put("Acquisitions", acqs);
		}

		acqs.add(process, result.getAcquisition());

		return PIPELET_NEXT;
    }

	/**
	 * Splits ResourceIDs on ';' and resolves each ID in the given domain, keeping their order.
	 * Example: "A;B" gives the list [A, B]. StringTokenizer skips empty tokens, so "A;;B" gives
	 * the same list, while "" or ";" gives no tokens at all.
	 */
	private List<Resource> getResourcesFromIDs(final PipelineDictionary dict,
					final Domain resourceDomain) throws PipeletExecutionException, ResourceNotFoundException,
					SystemException
	{
		final String resourceIDs = (String) getRequiredInputParameter("ResourceIDs", dict, DICTIONARY_THEN_CONFIG);
		final StringTokenizer izer = new StringTokenizer(resourceIDs, ";");
		List<Resource> resources = null;

		// try to get the resources (exception if they're not found)
		if(!izer.hasMoreTokens())
		{
			// An input without any ID is treated as a failure, not as an empty resource list.
			throw new PipeletExecutionException("Resource IDs not defined.");
		}

		resources = new ArrayList<Resource>(izer.countTokens());

		do
		{
			final String resourceID = izer.nextToken();
			final Resource res = this.resourceMgr.getResource(resourceID, resourceDomain);

			if(res == null)
			{
				// The first unresolved ID aborts the whole lookup; no partial list is returned.
				throw new ResourceNotFoundException(resourceID);
			}

			resources.add(res);
		}
		while(izer.hasMoreTokens());
		return resources;
	}

	private class ResourceNotFoundException extends Exception
	{
		private static final long serialVersionUID = 1720749776993147331L;

		public ResourceNotFoundException(final String resourceName)
		{
			super("Resource not found for name '" + resourceName + "'.");
		}
	}
}
