/*
 * Ends the control connection of the FTPClient that OpenFTPConnection stored under "FTPClient". A
 * missing client fails the pipelet, and an already closed client is left alone. A failure while
 * disconnecting is only logged, so once a client is present the pipeline always continues on the
 * next exit.
 */
package com.cyrinor.beehive.core.pipelet.ftp;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;

/**
 * Close an open ftp connection.
 */
public class CloseFTPConnection extends Pipelet
{
	/** pipeline dictionary key for input parameter */
    public static final String DN_FTPCLIENT  = "FTPClient";

    /**
     *
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        FTPClient ftpClient = (FTPClient)dict.get(DN_FTPCLIENT);
        if (null == ftpClient)
        {
        	throw new PipeletExecutionException("Mandatory input parameter '" + DN_FTPCLIENT + "' not available in pipeline dictionary.");
        }
        if (ftpClient.isConnected())
        {
            try {
                // Disconnects without sending a logout first, so the server only sees the
                // connection close.
                ftpClient.disconnect();
            } catch (IOException f)
            {
                Logger.error(this, "Exception at closing ftp connection.", f);
            }
        }
        return PIPELET_NEXT;
    }
}
