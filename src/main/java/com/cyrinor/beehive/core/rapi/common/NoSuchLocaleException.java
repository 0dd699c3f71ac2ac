package com.cyrinor.beehive.core.rapi.common;

/**
   Exception signalling that a locale could not be found.
*/
public class NoSuchLocaleException extends Exception
{
    //
    // Construction
    //

    public NoSuchLocaleException()
    {
        // Without a message, getMessage() returns null.
        super();
    }

    /**
       Constructor. The argument <code>msg</code> holds the text
       returned by {@link #getMessage getMessage()}.

       @param      msg The message to be carried by this exception.
     */
    public NoSuchLocaleException(String msg)
    {
        super (msg);
    }
}
