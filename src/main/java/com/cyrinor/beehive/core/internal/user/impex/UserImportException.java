package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.impex.ImportException;

/**
 * UserImportException indicates problems with the user import
 */
public class UserImportException extends ImportException
{

    /**
     * Constructor. Constructs a new instance of this class.
     */
    public UserImportException()
    {
        // All three constructors pass straight to ImportException and add no state of their own.
        super();
    }

    /**
     * Constructor. Constructs a new instance of this class
     * @param msg The exception message
     */
    public UserImportException(String msg)
    {
        super(msg);
    }

    /**
     * Constructor. Constructs a new instance of this class
     * @param msg The exception message
     * @param ex The exception to be wrapped inside this new one.
     */
    public UserImportException(String msg, Exception ex)
    {
        super(msg, ex);
    }

}
