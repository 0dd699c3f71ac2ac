package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * Pipelet is used to validate a url and check if the url is avaliable. 
 */
public class PingURL extends Pipelet
{
	// --------------------------------------------------------------------------------------------
	// -------------------------------------- Publics ---------------------------------------------
	// --------------------------------------------------------------------------------------------
	
	/**
	 * Name of the configuration parameter
	 */
	public static final String CN_TIME_OUT = "TimeOut";
	/**
	 * Stays 0 until init runs, and init always assigns it (10000 ms by default). A configured "0"
	 * means no read timeout.
	 */
	private int cfg_timeOut = 0;

	/**
	 * Pipeline dictionary key: input parameter for the stringURL
	 */
	public static final String DN_STRING_URL = "StringURL";

	/**
	 * Pipeline dictionary key: output parameter for the error if something went wrong 
	 */
	public static final String DN_ERROR_CODE = "ErrorCode";

	// --------------------------------------------------------------------------------------------
	// -------------------------------------- Publics --------------------------------------------
	// ---------------------------------------------------------------------------------------------

	/**
	 * The current pipline execution.
	 * 
	 * @param dict  pipeline dictionary containing the input parameters
	 * 
	 * @return 1 if the url answers with status 200, 2 otherwise
	 * 
	 * @throws PipeletExecutionException thrown in case of errors that occurred during execution
	 *                                   of the pipeletwhich requires rolling back potential 
	 *                                   pipeline transactions.
	 *                                   
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		String stringURL = (String) dict.get(DN_STRING_URL);
		if (null == stringURL)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + 
					DN_STRING_URL + "' not available in pipeline dictionary.");
		}

		HttpURLConnection connection = null;
		URL serverAddress = null;

		try
		{
			serverAddress = new URL(stringURL);
			connection = (HttpURLConnection)serverAddress.openConnection();
			connection.setRequestMethod("GET");
			connection.setDoOutput(true);
			// Only the read timeout is configured; connecting uses the platform default. A
			// negative configured value makes this call throw IllegalArgumentException, which is
			// reported as UrlIsNotValid.
			connection.setReadTimeout(cfg_timeOut);

			connection.connect();
			
			// Only status 200 counts as available. For example, 204 or 404 is reported as
			// HostNotAvailable.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				return 1;
			}
			
			dict.put(DN_ERROR_CODE, "HostNotAvailable");
			return 2;

		} catch (MalformedURLException | IllegalArgumentException | ClassCastException | SocketTimeoutException ex)
		{
			// A read timeout (SocketTimeoutException) is classified together with malformed URLs
			// as UrlIsNotValid. Refused connections, unknown hosts and other IOExceptions fall
			// through to HostNotAvailable.
			dict.put(DN_ERROR_CODE, "UrlIsNotValid");
			return 2;
		} catch (IOException ex)
		{
			dict.put(DN_ERROR_CODE,  "HostNotAvailable");
			return 2;
		} finally
		{
			if (connection != null)
			{
				// The connection is disconnected on every exit, including the returns inside the
				// try.
				connection.disconnect();
			}
			connection = null;
		}
	}

	/**
	 * Implements the <code>init</code> method of the interface 
	 * <code>com.cyrinor.beehive.core.capi.pipeline.PipeletLifecycle.</code>
	 * 
	 * @see com.cyrinor.beehive.core.capi.pipeline.PipeletLifecycle#init()
	 */
	public void init() throws PipelineInitializationException
	{
		try
		{
			String stringRepresentation = (String) getConfiguration().get(CN_TIME_OUT);
			if (stringRepresentation != null)
			{
				// Integer.valueOf does not trim input, so " 5000" or "5s" fails initialization
				// with a NumberFormatException message.
				cfg_timeOut = Integer.valueOf(stringRepresentation);
			}
			else
			{
				cfg_timeOut = 10000;
			}
		}
		catch (NumberFormatException e)
		{
			throw new PipelineInitializationException(e.getMessage());
		}
	}
}
