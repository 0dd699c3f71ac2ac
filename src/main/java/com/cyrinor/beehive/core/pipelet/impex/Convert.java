package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base class for all pipelet, who are responsible for converting the data.
 *
 */
public abstract class Convert
	extends ImpexPipelet
{
	/**
	 * (non-Javadoc)
	 * @see com.cyrinor.beehive.core.pipelet.impex.ImpexPipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@Override
	public int execute(PipelineDictionary dictionary) throws PipeletExecutionException, SystemException
	{
		// Does no conversion itself and always continues; subclasses use the stream helpers below.
		return PIPELET_NEXT;
	}

	/**
	 * Returns a reference to the OutputStream to write the output to.
	 *
	 * @param controller the pipeline controller.
	 *        Never <code>null</code>
	 *
	 * @param logger the logger to use
	 *        Never <code>null</code>
	 *
	 * @return a reference to the OutputStream to write the output to,
	 *         or <code>null</code> if it is not configured or not available
	 */
	protected OutputStream getOutputStream(Controller controller, ImpexLogger logger)
		{
		String streamName = null;
		OutputStream outputStream = null;

		// Get the output stream
        streamName = controller.retrieveConfigurationStringValue("TargetID", controller.getPipeletID());
		// Null and empty TargetID values are rejected alike, and callers get null instead of an
		// exception.
		if ((streamName == null) || (streamName.length() == 0))
			{
			logger.logMessage(ImpexLogger.LOG_ERROR,"core.impex.pipelet.Convert_E_TARGETID_NS");
			return (null);
			}

		// The entry must be an OutputStream; any other type fails the cast with ClassCastException
		// instead of returning null.
		outputStream = (OutputStream) controller.getDictionaryEntry(streamName);
		if (outputStream == null)
			{
			logger.logMessage(ImpexLogger.LOG_ERROR,"core.impex.pipelet.Convert_E_TARGETID_CNG",streamName);
			return (null);
			}
		return outputStream;
		}

	/**
     * Returns a reference to the InputStream of the value for the
     * SourceID configuration key.
     *
     * @param controller the pipeline controller.
     *        Never <code>null</code>
     *
     * @param logger the logger to use
     *        Never <code>null</code>
     *
     * @return a reference to the InputStream of the value for the
     *         SourceID configuration key, or <code>null</code>
     *         if it is not configured or not available
     */
	protected InputStream getInputStream(Controller controller, ImpexLogger logger)
		{
		String streamName = null;
		InputStream inputStream = null;

		// Get the input stream
		streamName = controller.retrieveConfigurationStringValue("SourceID", controller.getPipeletID());
		// Null and empty SourceID values are rejected alike.
		if ((streamName == null) || (streamName.length() == 0))
			{
			logger.logMessage(ImpexLogger.LOG_ERROR,"core.impex.pipelet.Convert_E_SOURCEID_NS");
			return (null);
			}

		// The entry must be an InputStream; any other type fails the cast instead of returning
		// null.
		inputStream = (InputStream) controller.getDictionaryEntry(streamName);
		if (inputStream == null)
			{
			logger.logMessage(ImpexLogger.LOG_ERROR,"core.impex.pipelet.Convert_E_SOURCEID_CNG",streamName);
			return (null);
			}
		return(inputStream);
		}
	}
