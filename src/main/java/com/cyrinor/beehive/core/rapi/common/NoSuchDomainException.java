package com.cyrinor.beehive.core.rapi.common;

/**
   Exception signalling that a domain could not be found.
*/
public class NoSuchDomainException extends Exception
{
    //
    // Construction
    //

    public NoSuchDomainException()
    {
        // Without a message, getMessage() returns null.
        super();
    }

    /**
       Constructor. The argument <code>msg</code> holds the text
       returned by {@link #getMessage getMessage()}.

       @param      msg The message to be carried by this exception.
     */
    public NoSuchDomainException (String msg)
    {
        super (msg);
    }
}
