/*
 * Writes one HTTP response header per run. init reads the header name from the configuration once
 * and fails if it is absent. execute then takes the value from the pipeline dictionary and sets it
 * on the current request's servlet response. A null or empty value leaves the response untouched,
 * and execution always continues with PIPELET_NEXT.
 */
package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;

public class SetHTTPHeader extends Pipelet 
{
	@Override
	public int execute(PipelineDictionary pipelineDictionary)
	{
		String headerValue = (String) pipelineDictionary.get(DN_HEADER_VALUE);
		
		if (null != headerValue && !headerValue.isEmpty())
		{
			Request request = Request.getCurrent();
			ServletResponse response = request.getServletResponse();
			
			response.setHeader(cfg_headerName, headerValue);
		}
		
		return PIPELET_NEXT;
	}

	@Override
	public void init()
	throws PipelineInitializationException
	{
		cfg_headerName = (String) getConfiguration().get(CN_HEADER_NAME);
		
		if(null == cfg_headerName)
		{
			throw new PipelineInitializationException(
				"Mandatory attribute 'HeaderName' not found in pipelet configuration.");
		}
	}
	
	/**
	 * dictionary name of the value to be set for the header. 
	 */
	public static final String DN_HEADER_VALUE = "HeaderValue";

	/**
	 * configuration name that defines the name of the header to be set. 
	 */
	public static final String CN_HEADER_NAME= "HeaderName";
	
	/**
	 * Stays empty until init runs, so execute depends on init having been called first.
	 */
	private String cfg_headerName = "";
}
