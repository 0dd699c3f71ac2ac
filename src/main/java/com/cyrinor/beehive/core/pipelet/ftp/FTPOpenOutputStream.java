/*
 * Starts an FTP upload on a connected FTPClient and hands back a stream that the caller writes the
 * file content into. execute sets the transfer type, switches to passive mode, optionally changes
 * the remote directory and opens the store command; on success the raw data stream is wrapped so
 * that closing it also finishes the transfer. The expected order is OpenFTPConnection, then this
 * pipelet, then writing and FTPCloseOutputStream, with CloseFTPConnection last. IO failures and
 * refusals after the input checks are logged and reported through the error exit rather than
 * thrown.
 */
package com.cyrinor.beehive.core.pipelet.ftp;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;

/**
 * Open a FTP output stream.
 */
public class FTPOpenOutputStream extends Pipelet
{
    /** pipeline dictionary key for output parameter */
    public static final String DN_FTP_OUTPUT_STREAM  = "FTPOutputStream";

    /** pipeline dictionary key for optional parameter */
    public static final String DN_FTP__REMOTE__DIRECTORY = "ftp_remote_directory";

    /** pipeline dictionary key for optional parameter */
    public static final String DN_FTP__MODE = "ftp_mode";
    
    /** pipeline dictionary key for required parameter */
    public static final String DN_FTPCLIENT = "FTPClient";

	/** pipeline dictionary key for required parameter */
    public static final String DN_FTP_FILE_NAME = "ftp_file_name";

    /** ftp mode string for being passed to the pipelet. */
    public static final String MODE_ASCII = "ASCII";

    /** ftp mode string for being passed to the pipelet. */
    public static final String MODE_BINARY = "BINARY";
    
    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        FTPClient ftpClient = (FTPClient)dict.get(DN_FTPCLIENT);
        if (null == ftpClient)
        {
        	throw new PipeletExecutionException("Mandatory input parameter '" + DN_FTPCLIENT + "' not available in pipeline dictionary.");
        }

        String fileName = (String)dict.get(DN_FTP_FILE_NAME);
        if (null == fileName)
        {
            throw new PipeletExecutionException("Unable to determine mandatory input parameter 'fileName'");
        }

        String mode = (String)dict.get(DN_FTP__MODE);
        String remoteDir = (String)dict.get(DN_FTP__REMOTE__DIRECTORY);

        OutputStream output = null;
        try {
            // Only the exact, case-sensitive string "ASCII" selects ASCII; null, "ascii" or any
            // other value falls through to binary.
            if (MODE_ASCII.equals(mode)){
                ftpClient.setFileType(FTP.ASCII_FILE_TYPE);
            }
            else {
                ftpClient.setFileType(FTP.BINARY_FILE_TYPE);
            }

            // In passive mode the client opens the data connection to the server, so the upload
            // can work when the client cannot accept inbound connections.
            ftpClient.enterLocalPassiveMode();

            // If a remote directory is given and the change fails, the pipelet ends with an error.
            // Without one, the file is stored relative to whatever directory is current.
            if (ftpClient.changeWorkingDirectory(remoteDir))
            {
                // success
            }
            else if (null != remoteDir)
            {
                Logger.error(this, "Cannot change to remote directory '{}'.", remoteDir);
                return PIPELET_ERROR;
            }
            
            // Returns null rather than throwing when the server refuses the store or the data
            // connection cannot be opened; that case is handled below.
            output = ftpClient.storeFileStream(fileName);

        } catch (IOException e) {
            Logger.error(this, "Exception at closing ftp connection.", e);
            return PIPELET_ERROR;
        }
        if (null == output)
        {   
            Logger.error(this, "The file '{}' cannot be stored in path '{}'.", fileName, remoteDir);            
            return PIPELET_ERROR;
        }
        
        // The raw data stream is not published on its own; callers must close this wrapper, or
        // completePendingCommand is never called and the final reply of the transfer stays unread.
        dict.put(DN_FTP_OUTPUT_STREAM, new WrappedFTPOutputStream(ftpClient, output));

        return PIPELET_NEXT;
    }


    /**
     * Output stream that completes the pending FTP command when it is closed.
     */
    private static class WrappedFTPOutputStream extends OutputStream
    {
        private FTPClient ftpClient;
        private OutputStream delegate;

        public WrappedFTPOutputStream(FTPClient ftpClient, OutputStream delegate)
        {
            super();
            this.ftpClient = ftpClient;
            this.delegate = delegate;
        }

        @Override
        public void close() throws IOException
        {
            IOException e = null;
            try {
                // The data stream must be closed before completePendingCommand, because the server
                // sends the final transfer reply only after the data connection ends.
                this.delegate.close();
            }
            catch (IOException ex)
            {
                e = ex;
            }
            finally
            {
                IOException fe = null;
                try
                {
                    // A false result means the server did not confirm the transfer, and it is
                    // turned into an IOException.
                    if (!this.ftpClient.completePendingCommand())
                    {
                        fe = new IOException("FTP File transfer failed.");
                    }
                }
                catch (IOException ex)
                {
                    fe = ex;
                }
                finally
                {
                    // Merges the two failures. An error from closing the data stream wins and
                    // carries the completion error as suppressed. If only completion failed, that
                    // error is thrown alone, and with no failure close returns normally.
                    if (e != null)
                    {
                        if (fe != null)
                        {
                            e.addSuppressed(fe);
                        }
                    }
                    else
                    {
                        e = fe;
                    }
                    if (e != null)
                    {
                        throw e;
                    }
                }
            }
        }

        @Override
        public void flush() throws IOException
        {
            this.delegate.flush();
        }

        /**
         * Forwarding the whole array keeps a bulk write as one call; the OutputStream default
         * would write byte by byte through write(int).
         */
        @Override
        public void write(byte[] b, int off, int len) throws IOException
        {
            this.delegate.write(b, off, len);
        }

        @Override
        public void write(byte[] b) throws IOException
        {
            this.delegate.write(b);
        }

        @Override
        public void write(int b) throws IOException
        {
            this.delegate.write(b);
        }

    }
}
