package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.smc.internal.util.LogFileFilter;
import com.cyrinor.component.foundation.capi.upload.FileNameVerifier;
import com.cyrinor.component.foundation.capi.upload.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.connector.ClientAbortException;

/**
 * Return the binary content of the given log file.
 * @input Filename name of the file to display.
 */
public class GetLogFileBinaryContent extends Pipelet
{
    /**
     * Dictionary name for input parameter Filename.
     */
    public static final String DN_FILENAME = "Filename";

    /**
     * Created once in init() and shared by all executions of this pipelet instance.
     */
    private FileNameVerifier fileNameVerifier = null;

    /**
     * This method is called from the pipeline to execute the pipelet.
     *
     * @param     dict          The PipelineDictionary for this request
     * @return    integer  The return key for the pipelet execution
     * @exception PipeletExecutionException     Any pipelet execution lead to this exception
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String filename = (String) dict.get(DN_FILENAME);
        if (null == filename)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_FILENAME + "' not available in pipeline dictionary.");
        }

        // The name is resolved relative to the shared log directory, so only paths below it are
        // meant to be served.
        File logFile = new File(FileUtils.getLogSharedDirectory(), filename);
        // The request is served only if both the name verifier and the log file filter accept it;
        // either refusal takes the error branch.
        if ((fileNameVerifier.verifyFileName(filename) == FileNameVerifier.Status.ISVALIDNAME)
            && LogFileFilter.INSTANCE.accept(logFile))
        {
            try
            {
                // Bytes go straight into the current servlet response; nothing is put into the
                // dictionary.
                writeFileContent(logFile);
            }
            catch (IOException e)
            {
                // A read or write error is only logged and the pipelet still returns PIPELET_NEXT,
                // so the client may have received a partial body.
                Logger.error(this, "Encountered IO Error downloading log file contents.");
            }
        }
        else
        {
            Logger.error(this, "Filename is not valid!");
            // An unaccepted name aborts the pipeline instead of returning an error exit.
            throw new PipeletExecutionException();
        }

        return PIPELET_NEXT;
    }

    /** {@inheritDoc}
     */
    @Override
	public void init() throws PipelineInitializationException
    {
        fileNameVerifier = new FileNameVerifier();
    }

    /**
     * Writes the content of the given file to the output stream.
     * @param   file    The file which content should be written to output stream.
     * @throws  IOException
     */
    private final void writeFileContent(File file) throws IOException
    {
        InputStream in = null;
        try
        {
            in = new FileInputStream(file);

            HttpServletResponse response = Request.getCurrent().getServletResponse();

            String contentType = FileUtil.getMimeType(file.getName());
            if (contentType != null)
            {
                response.setContentType(contentType);
            }
            // The cast to int is safe only below Integer.MAX_VALUE; larger files are sent without
            // a Content-Length header.
            if (file.length() < Integer.MAX_VALUE)
            {
                response.setContentLength((int) file.length());
            }

            response.setHeader("X-IS-STREAMED", "1");
            // Makes the browser save the file under its own name instead of displaying it.
            response.setHeader("Content-Disposition",  "attachment; filename=\"" + file.getName() + "\"");

            ServletOutputStream outputStream = response.getOutputStream();
            try
            {
                // Copies in 8 KiB chunks until read() returns -1; a return of 0 writes nothing and
                // continues.
                byte[] buffer = new byte[8192];
                int cnt = 0;
                while ((cnt = in.read(buffer)) > -1)
                {
                    ((OutputStream) outputStream).write(buffer, 0, cnt);
                }
                ((OutputStream) outputStream).flush();
            }
            catch (ClientAbortException cae)
            {
                Logger.debug(this, cae.getMessage(), cae);
            }
        }
        finally
        {
            // The input stream is closed on every path, including a client abort.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                    Logger.debug(this, e.getMessage(), e);
                }
            }
        }
    }
}
