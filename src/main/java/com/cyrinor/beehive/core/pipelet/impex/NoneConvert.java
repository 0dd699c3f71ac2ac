/*
 * Copies the configured input stream to the output stream unchanged through a fixed-size buffer,
 * returning 1 on completion or skip and 2 when a stream is missing or a read or write fails.
 */
package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 *
 * The NoneConvert filter is used to copy the content read from an InputStream to
 * an OutputStream without any conversion.
 *
 */
public class NoneConvert extends Convert
{
	/**
	 * Standard pipelet execution call.
	 */
	public int execute(PipelineDictionary pipelineDictionary)
    	throws PipeletExecutionException, SystemException
    {
		Controller controller = getController(pipelineDictionary);
		ImpexLogger logger = getLogger(controller);

		if (skipExecution(controller))
		{
			logger.logMessage(ImpexLogger.LOG_DEBUG, "core.impex.pipelet.SkipExecution", controller.getPipeletID());
			return (1);
		}

		InputStream inputStream = getInputStream(controller, logger);
		OutputStream outputStream = getOutputStream(controller, logger);

		// Either stream missing returns 2 before any byte is copied.
		if (outputStream == null || inputStream == null)
    	{
    	    return 2;
    	}

		// BufferSize defaults to 8192, and each read fills at most that many bytes; for example,
		// 20000 bytes could arrive as 8192, 8192 and 3616.
		int bufferSize = controller.retrieveConfigurationIntValue("BufferSize", controller.getPipeletID(),  8192);
    	byte[] buffer = new byte[bufferSize];
    	boolean		eoc = false;
    	int         r;

		while (!eoc)
		{

		    try
		    {
		        r = inputStream.read(buffer);
		    }
		    catch (IOException ioe)
		    {
		        logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.NoneConvert_E_READIO", ioe.getMessage());
		        return 2;
		    }

		    if (r > 0)
		    {
		        try
		        {
		            // Only the r bytes just read are written, since the rest of the buffer may
		            // still hold data from an earlier read.
		            outputStream.write(buffer, 0, r);
		        }
                catch (IOException ioe)
                {
                    logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.pipelet.NoneConvert_E_WRITEIO", ioe.getMessage());
                    return 2;
                }

		    }
		    else if (r == 0)
		    {
		    }
		    else
		    {
		        // Under the InputStream contract a negative count marks end of stream and ends the
		        // loop, while a zero count just leads to another read.
		        eoc = true;
		    }
		}
		return 1;
    }
}
