package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.request.WebForm;

import javax.inject.Inject;

/**
 * Restores the WebForm with the configured ID from the session and puts it
 * into the pipeline dictionary as 'WebForm'.
 *
 * The web-form-id configuration attribute is mandatory.
 *
 * @see Pipelet
 */
public class GetWebForm extends Pipelet
{
	/**
	 * Read once in init and shared by all executions; init guarantees it is non-null.
	 */
	private String webFormID;

	/** SessionMgr instance. */
    @Inject
    private SessionMgr sessionMgr;

	/**
	 * This method is called by the pipeline manager when the first
	 * instance of the pipelet is created.
	 * @exception PipelineInitializationException Throws exception if webform-id is null
	 */
	@Override
	public void init() throws PipelineInitializationException
	{
		webFormID = (String)this.getConfiguration().get("webform-id");
		// Failing here stops the pipelet from initializing, so execute never builds the key
		// "WebForm_null".
		if (webFormID == null)
			throw new PipelineInitializationException("Could not get WebForm ID");
	}

	/**
	 * Restores the WebForm from the session and puts it into the PipelineDictionary.
	 *
	 * @param dict the PipelineDictionary
	 * @return PipeletStatus
	 * @exception SystemException
	 */
	@Override
	public int execute(PipelineDictionary dict) throws SystemException
	{
		Session session = sessionMgr.getCurrentSession();
        // Without a session there is no form to restore; nothing is put into the dictionary.
        if (session == null)
        {
            return PIPELET_ERROR;
        }

		// The session key "WebForm_" + ID must match the key used by RemoveWebForm and by whatever
		// stores the form.
		WebForm webform = (WebForm)session.getObject("WebForm_" + webFormID);

		// A missing form is logged only at debug level and reported through the error node.
		if(webform == null) {
			Logger.debug(this, "<LoadWebForm> Couldn't find web form instance '{}' in user session.", webFormID);
			return PIPELET_ERROR;
		}

		dict.put("WebForm", webform);
		return PIPELET_NEXT;
	}
}
