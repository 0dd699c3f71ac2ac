package com.cyrinor.beehive.core.pipelet.ftp;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Close a FTP output stream.
 */
public class FTPCloseOutputStream extends Pipelet
{
	/** pipeline dictionary key for input parameter */
    public static final String DN_FTP_OUTPUT_STREAM  = "FTPOutputStream";

    /**
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        OutputStream out = (OutputStream)dict.get(DN_FTP_OUTPUT_STREAM);
        try {
            // A stream opened by FTPOpenOutputStream also completes the pending FTP transfer on
            // close. A failed transfer shows up here as an IOException and fails the pipelet.
            out.close();
        } catch (IOException e) {
            Logger.error(this, "Exception occured while closing the FTP output stream.",e);
            throw new PipeletExecutionException("The FTP output stream could not be closed.", e);
        }
        return PIPELET_NEXT;
    }
}
