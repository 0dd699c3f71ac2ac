package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;

import javax.inject.Inject;

/**
 * 
 * Pipelet for setup of SQLLDR import in impex.
 * 
 */
@Deprecated
public class SQLLDRPrepare extends ImpexPipelet
{
	/**
	 * The generator is injected and must be set before execute runs, or the call below throws a
	 * NullPointerException.
	 */
	@Inject
	private UUIDGenerator uuidGen;

	/**
	 * @see Pipelet
	 *      Executes the statements defined within this pipelet.
	 * @param dict the PipelineDictionary
	 * @return 1 on success, 2 on error.
	 * @exception com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException core.common.InternalError
	 * @exception com.cyrinor.beehive.core.capi.common.SystemException core.common.InternalError
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException,
			 
			SystemException
	{
		// Retrieve controller object.
		Controller controller = getController(dict);

		// Retrieve logger object.
		ImpexLogger logger = getLogger(controller);

		// Check whether the pipeline has been aborted and if so exit.
        if (this.isPipelineAborted(controller))
        {
            return 1;
        }

		// Check whether the execution of the pipelet has been
		// switched off and if so simply return NEXT.
        if (this.skipExecution(controller))
        {
			logger.logMessage(ImpexLogger.LOG_DEBUG,
							  "core.impex.pipelet.SkipExecution",
							  controller.getPipeletID());
			return 1;
        }

		// Reset Abort Properties.
		setAbortable(controller, false);

		// Get identifier for drain instance.
        String drainID = controller.retrieveConfigurationStringValue("DrainID",
                controller.getPipeletID());
		// The DrainID value is the dictionary key for the UUID; SQLLDRFinish needs the same value
		// to find it.
		if (drainID == null || drainID.length() == 0)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR,
							  "core.impex.pipelet.SQLLDRPrepare_E_DRAIN_NS",
							  new Object[0]);
			return 2;
		}

		// generate the UUID
        String drainUUID = uuidGen.createUUIDString();
        // A new UUID is made on every run, so each import's files carry their own name prefix.
        if (drainUUID == null || drainUUID.length() == 0)
		{
            logger.logMessage(ImpexLogger.LOG_ERROR,
							  "core.impex.pipelet.SQLLDRPrepare_E_UUID",
							  new Object[0]);
			return 2;
		}

		// put the UUID in the pipeline dict
		controller.setDictionaryEntry(drainID, drainUUID);

		// The UUID is stored under the DrainID value as key. SQLLDRFinish later deletes files
		// whose names start with it.
		return 1;
	}
}
