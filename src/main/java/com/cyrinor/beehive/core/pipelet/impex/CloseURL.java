package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.IOException;
import java.io.InputStream;

/**
 * Closes the InputStream stored in the dictionary under StreamID.
 */
public class CloseURL extends ImpexPipelet
{

/**
 * zero argument constructor
 */
public CloseURL()
{
	super();
}

/**
 * This method is called by the pipelinemanager in order to
 * execute the pipelet
 * @param   dict  pipeline dictionary provides access to input
 *                parameters and output parameters.
 * @exception   PipeletExecutionException  in case of fatal error
 * @return  2 if no stream name is configured, 1 otherwise
 */
@Override
public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException
{
	String streamName = null;
	InputStream stream = null;
	
	Controller ctrl = getController(dict);
	ImpexLogger log = this.getLogger(ctrl);
	// don't process it if error trigger is reached
	if(this.isPipelineAborted(ctrl))
	{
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
		// Unlike CloseFile, a missing StreamID is treated as an error here.
		return PIPELET_ERROR;
	}
	// An entry that is not an InputStream throws ClassCastException here.
	stream = (InputStream) ctrl.getDictionaryEntry(streamName);
	if (stream == null)
	{
		log.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.CloseURL_E_STREAMID_CNG", streamName);
		return PIPELET_NEXT;
	}
	// try to close the stream
	if(!this.closeStream(stream))
	{
		// A close failure is only a warning; the result is the same PIPELET_NEXT as on success.
		log.logMessage(ImpexLogger.LOG_WARN, "core.impex.pipelet.CloseURL_W_IO_CLOSE", streamName);
		return PIPELET_NEXT;
	}
	return PIPELET_NEXT;
}
/**
 * close the stream object
 */
protected boolean closeStream(InputStream stream)
{
	// Returns false only when close throws IOException.
	try
	{
		stream.close();
		return true;
	}
	catch(IOException ioe)
	{
		return false;
	}

}

}
