package com.cyrinor.beehive.core.pipelet.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * This pipelet opens an URL for reading.
 * 
 */
public class OpenURL extends ImpexPipelet
{

    /**
	 * @see Pipelet
	 * Executes the statements defined within this pipelet.
	 * @param dict the PipelineDictionary
	 * @return 1 on success, 2 on error.
	 * @exception PipeletExecutionException PipeletExecutionException
	 * @exception com.cyrinor.beehive.core.capi.common.SystemException core.common.InternalError
	 */
	@Override
	public int execute(PipelineDictionary dict)
                    throws PipeletExecutionException, SystemException
    {
		// Initialize.
        String streamName = null;
		String urlID = null;
		String urlName = null;
		String encoding = null;
		URL url = null;

		// Retrieve controller object.
		Controller controller = getController(dict);

		// Retrieve logger object.
		ImpexLogger logger = getLogger(controller);

		// Check whether the pipeline has been aborted and if so exit.
        if (this.isPipelineAborted(controller))
        {
            // An aborted pipeline returns 1 without opening any connection.
            return 1;
        }

		// Check whether the execution of the pipelet has been
		// switched off and if so simply return NEXT.
        if (this.skipExecution(controller))
        {
			logger.logMessage(ImpexLogger.LOG_DEBUG,
							  "core.impex.pipelet.SkipExecution",
							  controller.getPipeletID());
			return 1;
        }

		// Reset Abort Properties.
		setAbortable(controller, false);

		// Get StreamID.
        streamName = controller.retrieveConfigurationStringValue("StreamID",
                controller.getPipeletID());
		if (streamName == null || streamName.length() == 0)
		{
			logger.logMessage(ImpexLogger.LOG_ERROR,
							  "core.impex.pipelet.OpenURL_E_STREAM_NS",
							  new Object[0]);
			return 2;
		}

		// Support for "URLID"
        urlID = controller.retrieveConfigurationStringValue("URLID",
                controller.getPipeletID());
	    // A non-empty URLID takes precedence. An empty URLID falls back to the URL setting, but a
	    // URLID whose entry is missing or empty is an error.
	    if ( urlID != null )
	    {
		    if ( urlID.length() > 0 )
		    {
		        urlName = (String) controller.getDictionaryEntry(urlID);
				if (urlName == null || urlName.length() == 0)
				{
				    logger.logMessage(ImpexLogger.LOG_ERROR,
									  "core.impex.pipelet.OpenURL_E_URL4ID_NG",
									  urlID);
					return 2;
				}
		   }
	    }

		if (urlName == null)
	    {
			// When the URLID parametrization above hasn't been used, than use
            // the "path"
            urlName = controller.retrieveConfigurationStringValue("URL",
                    controller.getPipeletID());
		    if (urlName == null || urlName.length() == 0)
		    {
			    logger.logMessage(ImpexLogger.LOG_ERROR,
							      "core.impex.pipelet.OpenURL_E_URL_NS",
							      new Object[0]);
			    return 2;
			}
	    }

	    try
	    {
		    // A string with no protocol, or with one the JVM has no handler for, is rejected here
		    // with 2.
		    url = new URL(urlName);
	    }
	    catch (MalformedURLException mue)
	    {
		    logger.logMessage(ImpexLogger.LOG_ERROR,
						      "core.impex.pipelet.OpenURL_E_MALFORMEDURL",
						      urlName);
		    return 2;
	    }

	    URLConnection urlConnection;
		try
	    {
		    urlConnection = url.openConnection();
		}
	    catch (IOException ioe)
		{
		    logger.logMessage(ImpexLogger.LOG_ERROR,
						      "core.impex.pipelet.OpenURL_E_OPENCONNECTION",
						      urlName,
						      ioe.getMessage());
		    return 2;
		}

	    // These settings must come before connect(); URLConnection rejects changes once it is
	    // connected. The connection is read-only and uncached.
	    urlConnection.setAllowUserInteraction(false);
	    urlConnection.setDoInput(true);
	    urlConnection.setDoOutput(false);
	    urlConnection.setUseCaches(false);

		try
		{
		    // The actual connect to the URL.
			urlConnection.connect();
		}
		catch (IOException ioe)
		{
		    logger.logMessage(ImpexLogger.LOG_ERROR,
						      "core.impex.pipelet.OpenURL_E_CONNECT",
						      urlName,
						      ioe.getMessage());
		    return 2;
        }

	    // getting the encoding for this stream
		encoding = charsetOf(urlConnection.getContentType());
		// When the content type names no charset, ISO8859_1 is stored instead, so the
		// Encoding entry is never null.
		if (encoding == null)
	    {
		    encoding = "ISO8859_1";
	    }

	    InputStream stream;
	    try
	    {
			stream = urlConnection.getInputStream();
		}
	    catch (IOException ioe)
	    {
		    logger.logMessage(ImpexLogger.LOG_ERROR,
						      "core.impex.pipelet.OpenURL_E_GETSTREAM",
						      urlName,
						      ioe.getMessage());
		    return 2;
       	}

        // For example, StreamID "In" gives "In" holding the stream and "InEncoding" holding the
        // encoding.
        controller.setDictionaryEntry(streamName, stream);
	    // Setting the encoding into pipeline dictionary
        controller.setDictionaryEntry(streamName + "Encoding", encoding);

        return 1;
    }

    private static String charsetOf(String contentType)
    {
        if (contentType == null)
        {
            return null;
        }
        int idx = contentType.toLowerCase().indexOf("charset=");
        if (idx < 0)
        {
            return null;
        }
        String charset = contentType.substring(idx + 8).split(";")[0].replace("\"", "").trim();
        return charset.length() == 0 ? null : charset;
    }
}
