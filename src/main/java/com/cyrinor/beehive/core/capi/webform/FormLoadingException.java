package com.cyrinor.beehive.core.capi.webform;

/**
 * <p>Title: FormLoadingException.java</p>
 * <p>Description: thrown if something goes wrong while trying to create a new {@link Form} </p>
 *
 */
public class FormLoadingException extends RuntimeException
{
    /**
     * Unchecked, so callers of form creation need not declare or catch it.
     */
    private static final long serialVersionUID = 1L;

    public FormLoadingException()
    {
        super();
    }

    public FormLoadingException( String message )
    {
        super( message );
    }

    public FormLoadingException( Throwable cause )
    {
        super( cause );
    }

    public FormLoadingException( String message, Throwable cause )
    {
        super( message, cause );
    }
}
