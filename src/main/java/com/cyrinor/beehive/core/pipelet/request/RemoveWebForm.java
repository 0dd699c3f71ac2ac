package com.cyrinor.beehive.core.pipelet.request;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;

import javax.inject.Inject;

/**
 * This pipelet removes the WebForm from the session.
 * It gets the name of the webform from the pipelet configuration.
 *
 * @pipelet.input  none
 * @pipelet.output none
 * @pipelet.config webform-id Mandatory, ID of the webform to remove from session
 */
public class RemoveWebForm extends Pipelet
{

	/**
	 * Read once in init; init guarantees it is non-null.
	 */
	private String webFormID;

    /** SessionMgr instance. */
    @Inject
    private SessionMgr sessionMgr;

	/**
	 * This method is called by the pipeline manager when the first
	 * instance of the pipelet is created.
	 * @throws PipelineInitializationException Throws exception if no webform-id can be found in the configuration.
	 */
	@Override
	public void init() throws PipelineInitializationException
	{
		// A missing webform-id fails initialization, so execute never removes "WebForm_null".
		webFormID = (String)this.getConfiguration().get("webform-id");
		if (webFormID == null)
			throw new PipelineInitializationException("Could not get WebForm ID");
	}

	/**
	 * This method removes the WebForm from the session.
	 *
	 * @param dict the PipelineDictionary
	 * @return always return PIPELET_NEXT
	 */
	@Override
	public int execute(PipelineDictionary dict)
	{
		// Get session from servlet request
		Session session = sessionMgr.getCurrentSession();

        // Without a session there is nothing to remove; the pipelet still continues with the next
        // node.
        if (session != null)
        {
            // Uses the same "WebForm_" + ID key that GetWebForm reads.
            session.removeObject("WebForm_" + webFormID);
        }

		// Returns the next node even when no form was stored under this key.
		return PIPELET_NEXT;
	}

}
