/*
 * Checked exception for import failures that can carry a nested exception. The nested exception's
 * text is appended to the message, and its stack trace is printed in place of this exception's
 * own.
 */
package com.cyrinor.beehive.core.capi.impex;

import java.io.PrintStream;

public class ImportException extends java.lang.Exception
{
    private final Exception ex;

    public ImportException()
    {    
	super();
	this.ex = null;
    }


    public ImportException (String msg)
    {
	super (msg);
	this.ex = null;
    }


    public ImportException (String msg, Exception ex)
    {
	super (msg);
	this.ex = ex;
    }


    public String getMessage ()
    {
	if (ex == null)
	{    
	    return super.getMessage();
	}
	else
	{    
	    return super.getMessage() + "; nested exception is: \n"
		+ "\t" + ex.toString();
	}
    }


    public void printStackTrace(PrintStream stream)
    {
	if (ex == null)
	{    
	    super.printStackTrace(stream);
	}
	else
	{    
	    // Locking the stream keeps this line and the nested trace together when several threads
	    // print to the same stream.
	    synchronized(stream)
	    {
		stream.println(this);
		ex.printStackTrace(stream);
	    }
	}
    }


    public void printStackTrace()
    {
	printStackTrace(System.err);
    }
}
