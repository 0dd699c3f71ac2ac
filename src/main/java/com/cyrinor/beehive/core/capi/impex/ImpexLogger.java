/*
 * Base for import and export loggers. It filters messages by a bit mask of levels, looks up
 * message patterns by resource key in properties files loaded lazily from the class path, and
 * formats them with MessageFormat. It then adds a level prefix and an optional per-thread context
 * message, counts the message by level and hands the finished text to a subclass through the
 * abstract logMessage methods. The pattern table and the set of loaded files are static and shared
 * by all instances. The level mask, the counts and the destination description belong to each
 * logger.
 */
package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

public abstract class ImpexLogger
{
    public static final String LOGSYSTEM_MDC_PROCESS_TYPE = "impex";
    
    public static final int LOG_ERROR = 1;
    
    public static final int LOG_WARN = 2;
    
    public static final int LOG_INFO = 4;
    
    public static final int LOG_DEBUG = 8;
    
    public static final int LOG_VERBOSE = 16;

    /**
     * The message levels under the names of the log system; each is the log level of the same rank.
     */
    public static final int MSG_LEVEL_ERROR = LOG_ERROR;

    public static final int MSG_LEVEL_WARNING = LOG_WARN;

    public static final int MSG_LEVEL_INFO = LOG_INFO;

    public static final int MSG_LEVEL_DEBUG = LOG_DEBUG;

    public static final int MSG_LEVEL_TRACE = LOG_VERBOSE;

    /**
     * The log levels as masks for the log level of a logger; each is the log level of the same rank.
     */
    public static final int LEVELMASK_ERROR = LOG_ERROR;

    public static final int LEVELMASK_WARNING = LOG_WARN;

    public static final int LEVELMASK_INFORMATION = LOG_INFO;

    public static final int LEVELMASK_DEBUG = LOG_DEBUG;

    public static final int LEVELMASK_VERBOSE = LOG_VERBOSE;

    /**
     * The log levels under their short names; each is the log level of the same rank.
     */
    public static final int ERROR = LOG_ERROR;

    public static final int WARN = LOG_WARN;

    public static final int INFO = LOG_INFO;

    public static final int DEBUG = LOG_DEBUG;

    private static final int LOG_NONE = 0;

    /**
     * Sum of all five level bits (1+2+4+8+16), so any mask from 0 to 31 is valid.
     */
    private static final int LOG_ALL = 31;
    
    protected String loggerID;

    public static final String PROPERTY_KEY_LOGGER_ID = "ImpexLoggerID";
    

    /**
     * Indexed by the level value itself, not by bit position: LOG_DEBUG uses slot 8. The 31 slots
     * cover every single level from 1 to 16.
     */
    private long[] logCount = new long[LOG_ALL];

    /**
     * Per-thread context set by setContextMessage. Its formatted text is placed before every later
     * message from that thread until it is replaced.
     */
    private ThreadLocal<String> contextMessageResource = new ThreadLocal<String>();
    private ThreadLocal<Object[]> contextMessageValues = new ThreadLocal<Object[]>();

    private static Properties logMessageFormatStrings = new Properties();
    private static Set<String> loadedResourceFiles = Collections.synchronizedSet(new HashSet<String>());

    private String destinationDescription = null;

    /**
     * Default mask 3: errors and warnings.
     */
    private int logLevel = LOG_WARN | LOG_ERROR;

    private String processType;
    
    /**
     * Values outside 0..31 reset the mask to the default 3 and return false.
     */
    public boolean setLogLevel(int logLevel)
    {
	if (logLevel >= LOG_NONE && logLevel <= LOG_ALL)
	{
	    this.logLevel = logLevel;

	    return true;
	}

	this.logLevel = LOG_WARN | LOG_ERROR;

	return false;
    }


    /**
     * Accepts either a number such as "6", or names joined by '|': "ERROR|WARN" gives 1+2=3. Names
     * are added, not OR-ed, so a repeated name counts twice and "ERROR|ERROR" gives 2, the WARN
     * mask. NONE and ALL overwrite what came before, and later names add to them, so "ALL|ERROR"
     * gives 32, fails the range check and falls back to 3. Unknown names are skipped.
     */
    public boolean setLogLevel(String logLevelString)
    {
	int logLevel;
	try
	{
	    logLevel = Integer.parseInt(logLevelString);
	}
	catch (NumberFormatException nfe)
	{
	    StringTokenizer tokens = new StringTokenizer(logLevelString, "|");
	    logLevel = LOG_NONE;

	    while(tokens.hasMoreTokens())
	    {
		String currentToken = tokens.nextToken().trim();

		if ("ERROR".equals(currentToken))
		{
		    logLevel += LOG_ERROR;
		}
		else if ("WARN".equals(currentToken))
		{
		    logLevel += LOG_WARN;
		}
		else if ("INFO".equals(currentToken))
		{
		    logLevel += LOG_INFO;
		}
		else if ("DEBUG".equals(currentToken))
		{
		    logLevel += LOG_DEBUG;
		}
		else if ("VERBOSE".equals(currentToken))
		{
		    logLevel += LOG_VERBOSE;
		}
		else if ("NONE".equals(currentToken))
		{
		    logLevel = LOG_NONE;
		}
		else if ("ALL".equals(currentToken))
		{
		    logLevel = LOG_ALL;
		}
	    }
	}

	return setLogLevel(logLevel);
    }


    public int getLogLevel()
    {
	return logLevel;
    }


    public static int[] getLogLevels()
    {
	int[] levels = { LOG_ERROR, LOG_WARN, LOG_INFO, LOG_DEBUG, LOG_VERBOSE };

	return levels;
    }


    /**
     * True only if every bit of logg is in the mask. With mask 3, logs(2) and logs(3) are true and
     * logs(4) is false; logs(0) is true unless the mask is 0.
     */
    public boolean logs(int logg)
    {
	return this.logLevel != LOG_NONE && (this.logLevel & logg) == logg;
    }


    protected abstract void logMessage(String message, int logg );


    protected abstract void logMessage(String message, int logg, Object... arguments);


    /**
     * The level check runs first, so a filtered message causes no pattern lookup and no counting.
     */
    public void logMessage( int level, String resource )
    {
	if ( !logs( level ) )
	{
	    return;
	}
	String logMessage = prepareLogMessage( level, resource, (Object[])null );
	this.logMessage( logMessage, level );
    }


    /**
     * Logs under the fixed key core.impex.Exception with the exception message as the only
     * argument. When printStacktrace is set, the stack trace follows that message after a newline.
     */
    public void logMessage( int level, Exception ex, boolean printStacktrace )
    {
	if ( !logs( level ) )
	{
	    return;
	}

	String logMessage = null;
	if (printStacktrace)
	{
	    String trace = getStackTrace(ex);
	    logMessage = prepareLogMessage( level, "core.impex.Exception",
					    new String[] {ex.getMessage() + "\n" + trace} );
	}
	else
	{
	    logMessage = prepareLogMessage( level, "core.impex.Exception",
					    new String[] {ex.getMessage()} );
	}

	this.logMessage(logMessage, level);
    }


    public void logMessage( int level, String resource, Object... argument )
    {
	if ( !logs( level ) )
	{
	    return;
	}
	String logMessage = prepareLogMessage( level, resource, argument );
	// The raw arguments are passed on as well, so a subclass receives both the finished text and
	// the values.
	this.logMessage( logMessage, level, argument );
    }


    /**
     * Returns an empty string, without counting, when either the message pattern or the context
     * pattern cannot be found. The caller still hands that empty text to the subclass.
     */
    private String prepareLogMessage(int level, String resource, Object[] arguments)
    {
	String messageFormat = getLogMessageFormat(resource);
	StringBuilder logMessage = new StringBuilder( 50 );
	if (messageFormat == null)
	{
	    Logger.error(this, "Impex logger: message format for resource not found: {}", resource);

  	    return logMessage.toString();
	}

	String contextMessageFormat = null;
	if (contextMessageResource.get() != null)
	{
		contextMessageFormat = getLogMessageFormat(contextMessageResource.get());
		if (contextMessageFormat == null)
		{
		Logger.error(this, "Impex logger: message format for resource not found: {}", contextMessageResource.get());

  		return logMessage.toString();
		}
	}
	String message = MessageFormat.format(messageFormat, arguments);
	// Only messages whose patterns resolved are counted.
	logCount[level]++;
	logMessage.append("Impex ");
	// The level is masked with this logger's own mask. A level holding several bits matches no
	// case, so "Impex " is followed by no level label.
	switch (level & logLevel)
	{
	    case LOG_ERROR:
		    logMessage.append("Error message: ");
		    break;
	    case LOG_WARN:
		    logMessage.append("Warning message: ");
		    break;
	    case LOG_INFO:
		    logMessage.append("Info message: ");
		    break;
	    case LOG_DEBUG:
		    logMessage.append("Debug message: ");
		    break;
	    case LOG_VERBOSE:
		    logMessage.append("Verbose message: ");
		    break;
	}

	if (contextMessageFormat != null) 
	{
	    String contextMessage = MessageFormat.format(contextMessageFormat, contextMessageValues.get());
	    logMessage.append(contextMessage);
	    logMessage.append(' ');
	}
	logMessage.append(message);

	return logMessage.toString();
    }


	/**
	 * Looks the key up in the shared table first. On a miss, everything before the last dot is
	 * taken as the file name and the lookup is repeated: core.impex.Exception loads
	 * resources/log/core.impex.properties. A key with no dot, or with its last dot first or last,
	 * returns null without loading anything.
	 */
	private String getLogMessageFormat(String resource)
	{
		String formatString = (String) logMessageFormatStrings.get( resource );
		if (formatString == null)
		{
			int pos = resource.lastIndexOf(".");
			if ((pos > 0) && ((pos < resource.length() - 1)))
			{
				String resourceLocation = resource.substring(0, pos);
				if (!loadedResourceFiles.contains(resourceLocation))
				{
					loadResourceFile(resourceLocation);
				}
				formatString = (String) logMessageFormatStrings.get( resource );
			}
		}
		return formatString;
	}
    


    public boolean initialize()
    {
	// Both initialize methods only zero the per-level counts.
	for (int i = logCount.length; i-- > 0;)
	{
		logCount[i] = 0;
	}
	return true;
    }


    public boolean initialize(Properties iProps)
    {
	for (int i = logCount.length; i-- > 0;)
	{
		logCount[i] = 0;
	}
	return true;
    }


    public abstract void close();


    /**
     * The file is marked loaded even when it is missing or unreadable. A failed file is therefore
     * never retried, and its keys keep returning null.
     */
    private synchronized void loadResourceFile(String resourceID)
    {
		if (loadedResourceFiles.contains(resourceID))
		{
			return;
		}
		try
		{
			String resourceFileName = "resources/log/" + resourceID + ".properties";
			URL url = this.getClass().getClassLoader().getResource(resourceFileName);
			if (url != null)
			{
				Logger.debug(this, "URL: {}", url);
				InputStream in = url.openStream();
				logMessageFormatStrings.load(in);
				in.close();
			}
			else
			{
				Logger.error(this, "{} Can't get URL of resource file: {}", "Impex severe error: ", resourceFileName);
			}    
		}
		catch (IOException ioe)
		{
			Logger.error(this, "Impex severe error: Unable to read logger resource file " + resourceID + ".properties");
			Logger.error(this, "[core] Error", ioe);
		}
		loadedResourceFiles.add(resourceID);
    }


    /**
     * The index is the level value, matching logCount: getLogCount(LOG_WARN) reads slot 2. Any
     * value below 0 or above 30 gives 0.
     */
    public long getLogCount(int level)
	    throws IndexOutOfBoundsException
    {
	if (level >= 0 && level < logCount.length)
	{
	    return logCount[level];
	}
	else
	{
	    return 0;
	}    
    }


    public String getDestinationDescription()
    {
	return destinationDescription;
    }


    public void setDestinationDescription(String description)
    {
	this.destinationDescription = description;
    }


    /**
     * Renders printStackTrace into an in-memory buffer and returns that text.
     */
    public String getStackTrace(Exception exception)
    {
	ByteArrayOutputStream  bout = new ByteArrayOutputStream();
	PrintStream pout = new PrintStream(bout);
	exception.printStackTrace(pout);
	pout.close();

	return new String(bout.toString());
    }

    
    /**
     * Stores the values for the calling thread only; other threads keep their own context.
     */
    public void setContextMessage(String resource, Object[] arguments)
    {
		contextMessageResource.set(resource);
		contextMessageValues.set(arguments);
    }    
    

    public String getLoggerID()
    {
	return loggerID;
    }


    public void setProcessType(String processType)
    {
        this.processType = processType;
    }


    public String getProcessType()
    {
        return processType;
    }

    
}
