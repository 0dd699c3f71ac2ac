package com.cyrinor.beehive.core.pipelet.ftp;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.IOException;

import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPCommand;
import org.apache.commons.net.ftp.FTPConnectionClosedException;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Open a ftp connection with the given user and password to the given
 * server using the given port.
 */
public class OpenFTPConnection extends Pipelet
{
    /** pipeline dictionary key for required parameter */
    public static final String DN_SERVER    = "Server";
    
    /** pipeline dictionary key for required parameter */
    public static final String DN_USER      = "User";
    
    /** pipeline dictionary key for required parameter */
    public static final String DN_PASSWORD  = "Password";

    /** pipeline dictionary key for optional parameter */
    public static final String DN_PORT      = "Port";

    /** pipeline dictionary key for output parameter */
    public static final String DN_FTPCLIENT = "FTPClient";

    /**
     *
     * @return int
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {        
        // All three required values are checked before any connection is attempted.
        String password = (String)dict.get(DN_PASSWORD);
        if (null == password)
        {
        	throw new PipeletExecutionException("Mandatory input parameter '" + DN_PASSWORD + "' not available in pipeline dictionary.");
        }
        
        String user = (String)dict.get(DN_USER);
        if (null == user)
        {
        	throw new PipeletExecutionException("Mandatory input parameter '" + DN_USER + "' not available in pipeline dictionary.");
        }
        
        String server = (String)dict.get(DN_SERVER);
        if (null == server)
        {
        	throw new PipeletExecutionException("Mandatory input parameter '" + DN_SERVER + "' not available in pipeline dictionary.");
        }

        Integer port = (Integer)dict.get(DN_PORT);
        if (port == null)
        {
            // 21 is the standard FTP control port.
            port = Integer.valueOf(21);
        }
        
        final FTPClient ftpClient = new FTPClient();

        /*
         * protocol command listener is used for logging and is only active
         * when trace level is set for a special category 
         */
        final String logCategory = OpenFTPConnection.class.getName()+".FTPClientLog";
        // The hex identity hash tags all log lines of this client so that concurrent sessions can
        // be told apart.
        final String ftpClientID = Integer.toHexString(ftpClient.hashCode());
        // The listener is registered only if trace is enabled at this moment. Turning trace on
        // later adds no logging for this client.
        if(Logger.isTraceEnabled(logCategory))
        {
            /* 
             * if logging trace level then the password value is replaced during logging to avoid 
             * storing it in the log file 
             */
            ftpClient.addProtocolCommandListener(new ProtocolCommandListener()
            {
                public void protocolReplyReceived(ProtocolCommandEvent event) 
                {
                    Logger.trace(logCategory, "FTPClient@{} response: {}" , ftpClientID, event.getMessage());
                }
                
                public void protocolCommandSent(ProtocolCommandEvent event) 
                {
                    // The PASS message carries the password, so only the command name is logged,
                    // followed by a mask.
                    if(FTPCommand.getCommand(FTPCommand.PASS).equals(event.getCommand()))
                    {
                        // don't log the password, just mask it
                        Logger.trace(logCategory, "FTPClient@{} command: {} *****" , ftpClientID, event.getCommand());
                    }
                    else
                    {
                        Logger.trace(logCategory, "FTPClient@{} command: {}", ftpClientID, event.getMessage());
                    }
                }
            }
            );
        }

        try 
        {
            Logger.debug(this, "FTPClient@{} open connection to '{}:{}'.", ftpClientID, server, port);
            ftpClient.connect(server, port);
            // After connection attempt, you should check the reply code to verify
            // success.
            int reply = ftpClient.getReplyCode();
            // Any reply other than 2xx counts as refused. The client disconnects before returning
            // so the socket is not left open.
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftpClient.disconnect();
                Logger.error(this, "FTP server refused connection.");
                return PIPELET_ERROR;
            }
        } catch (IOException e) {
            // After a failed connect, an open socket is closed first; a failure here is only
            // logged.
            if (ftpClient.isConnected()) {
                try {
                    ftpClient.disconnect();
                } catch (IOException f) {
                	Logger.error(this, "FTP: Could not disconnect from server.", f);
                }
            }

            Logger.error(this, "FTP: Could not connect to server.", e);
            return PIPELET_ERROR;
        }

        Boolean error = false;
        try {
        	// A rejected login sends a logout.
        	if (!ftpClient.login(user, password))
        	{
        		ftpClient.logout();
        		error = true;
        	}
        } catch (FTPConnectionClosedException e) {
            error = true;
            Logger.error(this, "FTP: Login failed. Server closed connection.", e);
        } catch (IOException e) {
            error = true;
        	Logger.error(this, "FTP: Login failed.", e);
		}

        // On any error the client is not put into the dictionary, so FTPClient is only set after a
        // successful login.
        if (error)
        {
            return PIPELET_ERROR;
        }

        dict.put(DN_FTPCLIENT, ftpClient);
        return PIPELET_NEXT;
    }
}
