package com.cyrinor.beehive.core.internal.bos.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.impex.ImpexInteractor;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.bos.action.PipelineAction;
import com.cyrinor.beehive.core.internal.impex.ImpexInteractorImpl;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The Class ImpexAction provides an impex action. The action is used internally by the <code>ImpexMgmtService</code> for performing
 * Impex functionality.
 */
public class ImpexAction extends PipelineAction
{
	/** The domain in which the impex operation is performed. */
	protected Domain domain;

	/** The pipeline name. */
	protected String pipelineName;

	/** The properties passed to the 'Start...' pipeline. */
	protected Hashtable properties;

	/** An instance of the impex interactor,which will be used by subclasses in order to perform impex operations. */
	protected ImpexInteractor impexInteractor;

	/** The progress info container. */
	protected ImpexStatusCtnr progressInfo;

	/** here we store a syntax or runtime exception that might occur during pipeline execution . */
	protected Exception pipelineException;

	/** This is the error message from the pipeline execution. */
	protected String errorMessage;

	/** This is the start time of the operation. */
	protected int startTime = 0;

	/**
	 * Instantiates a new impex action.
	 * 
	 * @param aDomain the domain in which the action is performed
	 * @param theProperties the properties passed to the 'Start...' pipeline
	 * @param aPipelineName the pipeline to be started
	 * @throws SystemException an unexpected system exception occurred
	 */
	public ImpexAction(Domain aDomain, Hashtable theProperties, String aPipelineName) throws SystemException
	{
		this.domain = aDomain;
		this.pipelineName = aPipelineName;
		this.properties = theProperties;
		this.progressInfo = new ImpexStatusCtnr();
		this.impexInteractor = new ImpexInteractorImpl();
	}

	/**
	 * Checks the log file for messages. It needs the facility name and a vector to write all messages into.
	 * 
	 * @param aFacilityName the facility name
	 * @param aLineBuffer the buffer, where to write the messages
	 */
	public void checkLogFacility(String aFacilityName, Vector aLineBuffer)
	{
		BufferedReader inReader = null;
		String logFacilityPath = null;
		String logFileLine = null;
		int problems = 0;

		logFacilityPath = impexInteractor.getLoggerDestinationDescription(aFacilityName);
		if (logFacilityPath == null)
		{
			return;
		}

		try
		{
			inReader = new BufferedReader(new InputStreamReader(new FileInputStream(logFacilityPath)));
			problems = aLineBuffer.size();
			while ((logFileLine = inReader.readLine()) != null && problems < 100)
			{
				//check only for severe messages
				if ((logFileLine.indexOf("Error message: ") != -1) || (logFileLine.indexOf("Warning message: ") != -1))
				{
					//check if line was written since the start of the operation
					if (getTimeFromLogLine(logFileLine) >= startTime)
					{
						aLineBuffer.addElement(logFileLine);
						problems++;
					}
				}

			}
		}
		catch (FileNotFoundException fnfex)
		{
			Logger.debug(this, fnfex.getMessage(), fnfex);
		}
		catch (IOException ioex)
		{
			Logger.debug(this, ioex.getMessage(), ioex);
		}
		finally
		{
			if (inReader != null)
			{
				try
				{
					inReader.close();
				}
				catch (IOException ioex)
				{
					//don't do deeper exception handling here
					Logger.debug(this, ioex.getMessage(), ioex);
				}
			}
		}
	}

	/**
	 * Returns the progress information container.
	 * 
	 * @return the progress information container
	 */
	public Serializable getProgressInformation()
	{
		progressInfo.currentCount = impexInteractor.getCurrentProgressCount();
		progressInfo.totalCount = impexInteractor.getCurrentSourceCount();
		progressInfo.currentAction = impexInteractor.getCurrentActivity();
		progressInfo.currentPipelet = impexInteractor.getCurrentPipeletName();
		progressInfo.abortable = impexInteractor.isAbortable();

		return progressInfo;
	}

	/**
	 * Returns the result of the action.
	 * 
	 * @return the result of the action
	 */
	public Serializable getResult()
	{
		Vector names = null;
		Vector lineBuffer = null;
		long logCount = 0;

		if (pipelineException != null)
		{
			return pipelineException.toString();
		}

		if (errorMessage != null)
		{
			return errorMessage;
		}

		// sum of the error (1) and warning (2) log counts
		logCount = impexInteractor.getLogCount(1) + impexInteractor.getLogCount(2);

		//we only return a message if our log counters say, that there 
		//are any warnings or errors at all
		//=> so, if the message buffer is empty, but we have Messages in the logFiles, 
		//	we still return a Message pointing to the log files
		if (logCount == 0)
		{
			return "";
		}

		lineBuffer = new Vector();

		names = impexInteractor.getLogFacilityNames();
		if (names != null)
		{
			String name = null;
			for (int i = 0; i < names.size(); i++)
			{
				name = (String) names.elementAt(i);
				checkLogFacility(name, lineBuffer);
			}
		}

		//is there an error and we haven't found a matching log line?

		if (lineBuffer.size() == 0)
		{
			if (logCount > 0)
			{
				//a generic message to emphasize, that an error occurred
				return "There were errors or warnings during the impex process.Please check the log files.";
			}
			return "";
		}

		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < lineBuffer.size(); i++)
		{
			stringBuffer.append((String) lineBuffer.elementAt(i));
			stringBuffer.append('\n');
		}

		return stringBuffer.toString();
	}

	/**
	 * Returns the time (as HHMMSS number) from a log line, taken between the first '-' and the first blank.
	 * 
	 * @param aLogLine the one log line to be checked
	 * @return the time from the log line, or 0 if none was found
	 */
	private int getTimeFromLogLine(String aLogLine)
	{
		int value = 0;
		if ((aLogLine == null) || (aLogLine.length() == 0))
		{
			return 0;
		}
		int start = aLogLine.indexOf("-") + 1;
		int end = aLogLine.indexOf(" ");
		if ((start == -1) || (end == -1) || (end < start))
		{
			return 0;
		}

		try
		{
			value = Integer.parseInt(aLogLine.substring(start, end));
		}
		catch (NumberFormatException nfex)
		{
			//in most cases what we got here, doesn't seem to be a time-value
			Logger.debug(this, nfex.getMessage(), nfex);
		}
		return value;
	}

	@Override
	public boolean performAction() throws Exception
	{
		Request request = Request.getCurrent();
		
		try (ApplicationContext context = domain.getDefaultApplication().forceApplicationContext())
		{
			request.setExecutionSite(domain);

			Hashtable pipelineDictionary = new Hashtable();
			setupPipelineDictionary(pipelineDictionary);


			PipelineResult pipelineResult = null;
			String sName = "Start";
			String pName = pipelineName;
			int pos = pipelineName.indexOf("-");
			if (pos != -1)
			{
				pName = pipelineName.substring(0, pos);
				sName = pipelineName.substring(pos + 1);
			}
			// save local start time
			GregorianCalendar calendar = new GregorianCalendar();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int min = calendar.get(Calendar.MINUTE);
			int sec = calendar.get(Calendar.SECOND);
			startTime = hour * 10000 + min * 100 + sec;
			pipelineResult = executePipeline(domain, pName, sName, pipelineDictionary);
			if (pipelineResult.hasFinishedWithException())
			{
				pipelineException = pipelineResult.getException();
				if (impexInteractor.getController() != null)
				{
					impexInteractor.getController().closeLoggers();
				}
				return true;
			}
			else
			{
				errorMessage = (String) pipelineResult.getPipelineDictionary().get("ErrorMessage");
			}

			if (impexInteractor.getController() != null)
			{
				return (impexInteractor.getController().getState() == 0);
			}

			return true;
		}
	}

	@Override
	public void requestAbort()
	{
		if ((impexInteractor != null) && impexInteractor.isAbortable())
		{
			impexInteractor.abort();
			impexInteractor.getController().closeLoggers();
		}
	}

	/**
	 * Sets up the pipeline dictionary. It can be overridden in subclasses.
	 * 
	 * @param aDictionary the dictionary to be initialized
	 * @throws Exception an unexpected exception during initialization occurred
	 */
	protected void setupPipelineDictionary(Hashtable aDictionary) throws Exception
	{
		Enumeration keyEnum = null;
		String key = null;

		aDictionary.put("DomainName", domain.getDomainName());
		aDictionary.put("Interactor", impexInteractor);

		keyEnum = properties.keys();
		while (keyEnum.hasMoreElements())
		{
			key = (String) keyEnum.nextElement();
			aDictionary.put(key, (String) properties.get(key));
		}
	}

}
