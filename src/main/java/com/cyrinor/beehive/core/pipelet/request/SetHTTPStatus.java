package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;

/**
 * Writes the status into the X-IS-HTTPResponseStatus header, not into the servlet status line
 * itself.
 */
public class SetHTTPStatus extends Pipelet
{
	/**
	 * Sets [X-IS-HTTPResponseStatus] to the specified status.
	 * Needs the following configuration :
	 * <ul>
	 *   <li>status: status to set in header (optional)</li> 
	 * </ul>
	 * 
	 * dictionary input values at runtime:
	 * <ul>
	 *   <li>status: status to set in header. The value from the dictionary will be first checked, if null, then the status set in configuration will be used. (optional)</li>
	 * </ul>
	 * 
	 * returns the following values at runtime:
	 * <ul>
	 *   <li>sets [X-IS-HTTPResponseStatus] to the specified status.</li> 
	 * </ul>
	 * 
	 */
	@Override
	public int execute(PipelineDictionary dictionary)
	{
		String status = (String) dictionary.get(DN_STATUS);
		// The dictionary value wins. Only a null or empty one falls back to the configured status.
		if ((null == status) || (status.isEmpty()))
		{
			status = this.cfg_status;
		}
		// The configured status may itself be null or empty, so the header is written only when
		// one of the two sources gives a non-empty string.
		if ((null != status) && (!status.isEmpty()))
		{
			Request request = Request.getCurrent();
			ServletResponse response = request.getServletResponse();
			response.setHeader(HTTP_STATUS_HEADER, status);	
		}

		return PIPELET_NEXT;
	}

	@Override
	public void init()
	{
		// There is no mandatory check here. A missing configuration entry leaves the field null,
		// and execute tolerates that.
		this.cfg_status = (String) getConfiguration().get(CN_STATUS);
	}

	/**
	 * Putting this Header in a Response onject will set the http status.
	 */
	private static final String HTTP_STATUS_HEADER = "X-IS-HTTPResponseStatus";

	/**
	 * Dictionary parameter for configuring a status.
	 */
	public static final String DN_STATUS = "status";
	
	/**
	 * Configuration parameter for configuring a status.
	 */
	public static final String CN_STATUS = "status";

	private String cfg_status = "";	
}
