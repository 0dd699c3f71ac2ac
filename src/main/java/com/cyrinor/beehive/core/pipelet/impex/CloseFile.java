package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Closes the stream stored under StreamID and, if Delete is set, deletes the file whose path is
 * stored under StreamID + "PATH".
 */
public class CloseFile extends ImpexPipelet
{
	/**
	 * zero argument constructor
	 */
	public CloseFile()
	{
		super();
	}

	/**
	 * This method is called by the pipelinemanager in order to
	 * execute the pipelet
	 * @param   dict  pipeline dictionary provides access to input
	 *                parameters and output parameters.
	 * @exception   PipeletExecutionException  in case of fatal error
	 * @return  always 1
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
	{
		String streamName = null;
		Object stream = null;
		boolean delete = false;
		String path = null;
		
		Controller ctrl = getController(dict);
		ImpexLogger log = this.getLogger(ctrl);
		// don't process it if error trigger is reached
		if(this.isPipelineAborted(ctrl))
		{
			// Once the pipeline is aborted, nothing is closed or deleted.
			return PIPELET_NEXT;
		}
		if (this.skipExecution(ctrl))
		{
			log.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.SkipExecution", ctrl.getPipeletID());
			return PIPELET_NEXT;
		}
		// stream may not be aborted
		this.setAbortable(ctrl, false);
		streamName = ctrl.retrieveConfigurationStringValue("StreamID", ctrl.getPipeletID());
		if((streamName == null) || (streamName.length() == 0))
		{
			log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.StreamNameNotSpecified");
			// A missing StreamID is logged but returns PIPELET_NEXT, unlike CloseURL.
			return PIPELET_NEXT;
		}
		stream = ctrl.getDictionaryEntry(streamName);
		if (stream == null)
		{
			log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.CloseFile_E_STREAMID_CNG", streamName);
			return PIPELET_NEXT;
		}
		path = (String) ctrl.getDictionaryEntry(streamName + "PATH");
		delete = ctrl.retrieveConfigurationBoolValue("Delete", ctrl.getPipeletID(), false);
		// try to close the stream
		if(!this.closeStream(stream))
		{
			log.logMessage(ImpexLogger.LOG_WARN, "core.impex.pipelet.CloseFile_W_IO_CLOSE", streamName);
			// If closing fails, the method returns before the delete step, so the file is kept.
			return PIPELET_NEXT;
		}
		if(delete)
		{
			// delete the file if option was set
			if((path == null) || (path.length() == 0))
			{
				log.logMessage(ImpexLogger.LOG_WARN, "core.impex.pipelet.CloseFile_W_DELETE_NOPATH", streamName);
			}
			else
			{
				// A failed delete is logged, and the pipelet still returns PIPELET_NEXT.
				if(!(new File(path)).delete())
				{
					log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.CloseFile_E_DELETE_IO", path);
				}
			}

		}
		return PIPELET_NEXT;
	}
	/**
	 * close the stream object
	 */
	protected boolean closeStream(Object stream)
	{
		try
		{
			// Only InputStream and OutputStream objects are closed. Any other object returns
			// false, which is logged as a close warning and skips deletion.
			if(stream instanceof InputStream)
			{
				((InputStream)stream).close();
				return true;
			}
			else
			{
				if(stream instanceof OutputStream)
				{
					((OutputStream)stream).close();
					return true;
				}
			}
		}
		catch(IOException ioe)
		{
			return false;
		}
		return false;
	}
	
}
