/*
 * Filter that copies text from its source to its target line by line, trimming each line and
 * dropping lines that are empty after trimming. prepare reads the input and output encodings from
 * the controller configuration for the current pipelet, defaulting to UTF-8, and filter() builds
 * its reader and writer from those stored values. When a configured encoding is unsupported the
 * reader or writer falls back to UTF-8; if neither works, filter() returns without copying
 * anything.
 */
package com.cyrinor.beehive.core.internal.impex;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

public class XMLExportFilter extends Filter
{
    private static final String DEFAULT_ENCODING = "UTF-8";

    private String inEncoding = null;
    private String outEncoding = null;

    @Override
    public boolean prepare(Controller controller, InputStream inputStream, OutputStream outputStream)
    {
        // Stops when the base preparation fails, leaving the encodings unset.
        if (!super.prepare(controller, inputStream, outputStream))
        {
            return false;
        }

        inEncoding = controller.retrieveConfigurationStringValue("Filter.Input.Encoding", controller.getPipeletID(), DEFAULT_ENCODING);
        outEncoding = controller.retrieveConfigurationStringValue("Filter.Output.Encoding", controller.getPipeletID(), DEFAULT_ENCODING);

        return true;
    }

    @Override
    public void filter()
    {
        InputStreamReader in = getInputStream();
        if (in == null)
        {
            return;
        }
        LineNumberReader lineReader = new LineNumberReader(in);
        OutputStreamWriter out = getOutputStream();
        if (out == null)
        {
            return;
        }
        // Autoflush makes each println flush through to the target stream.
        PrintWriter lineWriter = new PrintWriter(out, true);

        try
        {
            String line = null;

            while ((line = lineReader.readLine()) != null)
            {
                // For example a line holding two spaces, an item tag and a tab is written as the
                // bare tag, and a line of only spaces is skipped; println ends each line with the
                // platform line separator, whatever terminator the input used.
                line = line.trim();
                if (line.length() > 0)
                {
                    lineWriter.println(line);
                }
            }
        }
        catch (IOException e)
        {
            // A read failure is logged and ends the copy; the finally block still closes both
            // streams.
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.XMLExportFilter_E_READ", e.getMessage());
            return;
        }
        finally
        {
            // Closing the reader and the writer also closes the source and target streams they
            // wrap.
            if (lineReader != null)
            {
                try
                {
                    lineReader.close();
                }
                catch (IOException e)
                {
                    Logger.debug(this, e.getMessage(), e);
                }
            }
            if (lineWriter != null)
            {
                lineWriter.close();
            }
        }
    }

    protected String getInputEncoding()
    {
        return inEncoding;
    }

    protected String getOutputEncoding()
    {
        return outEncoding;
    }

    protected InputStreamReader getInputStream()
    {
        InputStreamReader in = null;
        try
        {
            in = new InputStreamReader(source, getInputEncoding());
        }
        catch (UnsupportedEncodingException e)
        {
            logger.logMessage(ImpexLogger.LOG_DEBUG, e, true);
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.XMLExportFilter_E_ENCODING", e.getMessage());
        }
        // just try UTF-8 if all other failed
        if (in == null && !DEFAULT_ENCODING.equalsIgnoreCase(getInputEncoding()))
        {
            try
            {
                in = new InputStreamReader(source, DEFAULT_ENCODING);
            }
            catch (UnsupportedEncodingException e)
            {
                logger.logMessage(ImpexLogger.LOG_DEBUG, e, true);
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.XMLExportFilter_E_ENCODING", e.getMessage());
            }
        }
        return in;
    }

    protected OutputStreamWriter getOutputStream()
    {
        OutputStreamWriter out = null;
        try
        {
            out = new OutputStreamWriter(target, getOutputEncoding());
        }
        catch (UnsupportedEncodingException e)
        {
            logger.logMessage(ImpexLogger.LOG_DEBUG, e, true);
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.XMLExportFilter_E_ENCODING", e.getMessage());
        }
        // just try UTF-8 if all other failed
        if (out == null && !DEFAULT_ENCODING.equalsIgnoreCase(getOutputEncoding()))
        {
            try
            {
                out = new OutputStreamWriter(target, DEFAULT_ENCODING);
            }
            catch (UnsupportedEncodingException e)
            {
                logger.logMessage(ImpexLogger.LOG_DEBUG, e, true);
                logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.XMLExportFilter_E_ENCODING", e.getMessage());
            }
        }
        return out;
    }
}
