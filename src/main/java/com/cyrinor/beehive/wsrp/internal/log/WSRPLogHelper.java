/*
 * Formats trace messages for method entry, method exit with a return value, free text and
 * on-demand stack traces, and sends each to Logger under the category "wsrp". Every overload ends
 * in the five-argument text method. That method prefixes the method name and " - ", then either
 * puts the first parameter in place of "{0}" or lists all parameters after a header. The class
 * keeps no state between calls.
 */
package com.cyrinor.beehive.wsrp.internal.log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;

/**
 * Helper class for logging method entries, exit etc.
 * 
 */
public final class WSRPLogHelper
{
	public void text(LogScope scope, String currentMethodName, String message)
	{
		// A bare null here resolves to the Object[] overload, the most specific match, so
		// parameters is null and the message is logged with no parameter section.
		text(scope, currentMethodName ,message, null);
	}
	
	public void text(LogScope scope, String currentMethodName, String message, Object parameter)
	{
		// Even a null argument is wrapped in a one-element array, so a parameter section is
		// written and the null shows as "null".
		text(scope, currentMethodName, message, new Object[] {parameter});
	}
	
	public void text(LogScope scope, String currentMethodName, String message, Object[] parameters)
	{
		text(scope, currentMethodName, (Throwable) null, message, parameters);
	}

	public void text(LogScope scope, String currentMethodName, Throwable t, String message)
	{
		text(scope, currentMethodName, t, message, null);
	}
	
	public void text(LogScope scope, String currentMethodName, Throwable t, String message, Object[] parameters)
	{
		StringBuilder msgBuffer = new StringBuilder();
		
		// append current method name, followed by ' - '
		if (currentMethodName != null)
		{
			msgBuffer.append(currentMethodName);
			msgBuffer.append(" - ");
		}

		// append actual log message
		message = message == null ? "" : message;
		if (parameters == null)
		{
			msgBuffer.append(message);
		}
		else
		{
			// Only the first "{0}" is replaced, and only by parameters[0]. Later placeholders stay
			// as written, other parameters are not shown, and an empty array throws
			// ArrayIndexOutOfBoundsException. The quoting keeps braces out of regex syntax and
			// keeps any $ or backslash in the value literal, so "Id {0}" with "a$1" gives "Id
			// a$1".
			if (message.contains("{0}"))
			{
				message = message.replaceFirst(Pattern.quote("{0}"), Matcher.quoteReplacement(String.valueOf(parameters[0])));
				msgBuffer.append(message);
			}
			else
			{
				msgBuffer.append(message);
				// append all parameters
				msgBuffer.append("\nParameters:\n");
				// Parameters are appended with no separator, so ["a", 2] becomes "a2".
				for (Object parameter : parameters)
				{
					msgBuffer.append(parameter);
				}
			}
		}

		Logger.log(scope, "wsrp", this, msgBuffer.toString(), t);
	}
	
	public void entry(LogScope scope, String currentMethodName)
	{
		entry(scope, currentMethodName, null);
	}

	public void entry(LogScope scope, String currentMethodName, Object parameter)
	{
		entry(scope, currentMethodName, new Object[] {parameter});
	}
	
	public void entry(LogScope scope, String currentMethodName, Object[] parameters)
	{
		text(scope, currentMethodName, "Entering method", parameters);
	}

	public void exit(LogScope scope, String currentMethodName)
	{
		text(scope, currentMethodName, "Exiting method.");
	}
	
	public void exit(LogScope scope, String currentMethodName, byte retVal)
	{
		exit(scope, currentMethodName, Byte.valueOf(retVal));
	}
	
	public void exit(LogScope scope, String currentMethodName, short retVal)
	{
		exit(scope, currentMethodName, Short.valueOf(retVal));
	}
	
	public void exit(LogScope scope, String currentMethodName, int retVal)
	{
		exit(scope, currentMethodName, Integer.valueOf(retVal));
	}
	
    public void exit(LogScope scope, String currentMethodName, long retVal)
    {
		exit(scope, currentMethodName, Long.valueOf(retVal));
    }
    
    public void exit(LogScope scope, String currentMethodName, float retVal)
    {
		exit(scope, currentMethodName, Float.valueOf(retVal));
    }
    
    public void exit(LogScope scope, String currentMethodName, double retVal)
    {
		exit(scope, currentMethodName, Double.valueOf(retVal));
    }

	public void exit(LogScope scope, String currentMethodName, char retVal)
	{
		exit(scope, currentMethodName, Character.valueOf(retVal));
	}
    
	public void exit(LogScope scope, String currentMethodName, boolean retVal)
	{
		exit(scope, currentMethodName, Boolean.valueOf(retVal));
	}
    
	public void exit(LogScope scope, String currentMethodName, Object retVal)
	{
		// The text has no "{0}", so exit(scope, "m", 5) logs "m - Exiting method. Returned value:
		// ", then a newline, "Parameters:", a newline and "5".
		text(scope, currentMethodName, "Exiting method. Returned value: ", retVal);
	}

	public void stackTrace(LogScope scope, String currentMethodName, String message)
	{
		// The Throwable is only created, never thrown; it carries the current call stack into the
		// log entry.
		text(scope, currentMethodName, new Throwable("Stacktrace"), message);
	}
}
