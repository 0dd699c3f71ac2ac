package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.RequestMgr;

import javax.inject.Inject;

/**
 * Sets the channel site on the request
 *
 * <b>Pipelet Parameters:</b><br/>
 * The pipelet uses the input dictionary parameter 'ChannelRepositorySite'
 * which is used to set the channel site on the current request.
 *
 * @see com.cyrinor.beehive.core.capi.request.Request
 * @see com.cyrinor.beehive.core.capi.domain.Domain
 *
 * @pipelet.input ChannelRepositorySite Sets this to be the domain for the current request
 *
 */

public class SetChannelSiteOnRequest extends Pipelet 
{

	/**
	 * Injected by the container; execute depends on it being set.
	 */
	@Inject
	private RequestMgr requestMgr;
	
	/**
	 * Pipeline dictionary name: <code>"ChannelRepositorySite"</code>
	 */
	public static final String DN_CHANNEL_SITE = "ChannelRepositorySite";

	/**
	 * sets the channel site on the current request
	 * <p>
	 * This method retrieves the channel site from the pipeline dictionary and sets it on the current request
	 */
	 @Override
	 public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
			// A value that is not a Domain causes a ClassCastException rather than the exception
			// below.
			Domain channelSite = (Domain)dict.get(DN_CHANNEL_SITE);

            if (null == channelSite) { throw new PipeletExecutionException("Mandatory input parameter 'ChannelRepository' not available in pipeline dictionary."); }
				
            // This changes the channel site of the current request only.
            requestMgr.getCurrentRequest().setChannelSite(channelSite);
			return PIPELET_NEXT;
	}

}
