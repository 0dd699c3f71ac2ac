package com.cyrinor.beehive.core.internal.user.impex;

/**
 * UserNotUniqueException indicates that the user is not unique
 */
class UserNotUniqueException extends UserImportException
{

    /**
     * Constructor. Constructs an instance of this class.
     */
    public UserNotUniqueException()
    {
        // The class is package-private, so code outside this package can catch it only as
        // UserImportException.
        super();
    }

    /**
     * Constructor. Constructs an instance of this class.
     * @param message An exception message
     */
    public UserNotUniqueException(String message)
    {
        super(message);
    }

}
