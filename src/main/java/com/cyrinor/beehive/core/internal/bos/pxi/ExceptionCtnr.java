package com.cyrinor.beehive.core.internal.bos.pxi;

import com.cyrinor.beehive.core.bos.util.EntityCtnr;

/**
 * An exception transport container.
 * 
 * This class is the transport container for an exception in a given
 * pipeline. This container provides an exception class name, an
 * exception message and a stacktrace of the given exception.
 */
public class ExceptionCtnr extends EntityCtnr 
{
	/**
	 * Keep this value fixed as long as the serialized form is meant to stay compatible. Otherwise
	 * Java serialization rejects streams from the other side with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1237480797722151932L;
	
	/**
	 * All three fields may be null. The no-argument constructor leaves them null, and equals and
	 * hashCode treat null as a value.
	 */
	private String exceptionClassName = null;
	private String exceptionMessage = null;
	private String stackTrace = null;

	/**
	 * Constructs an uninitialized ExceptionCtnr instance.
	 */
	public ExceptionCtnr()
	{
	}

	/**
	 * Constructs an ExceptionCtnr instance with initializing values.
	 * 
	 * @param	exceptionClassName	name of exception
	 * @param	exceptionMessage	exception message
	 * @param	stackTrace	the stacktrace of the exception
	 */
	public ExceptionCtnr( String exceptionClassName, String exceptionMessage, String stackTrace)
	{
		this.exceptionClassName = exceptionClassName;
		this.exceptionMessage = exceptionMessage;
		this.stackTrace	= stackTrace;
	}

	/**
	 * Checks objects for equality.
	 * 
	 * @param obj	the object to check for equality with 'this'
	 * 
	 * @return <b>true</b> if the objects are equal; otherwise <b>false</b>.
	 */
	@Override
	public boolean equals( Object obj ) 
	{
		// The instanceof check also rejects null, so equals(null) returns false instead of
		// throwing.
		if (obj instanceof ExceptionCtnr)
		{
			return equals( (ExceptionCtnr) obj );
		}
		return false;
	}

	/**
	 * Checks two <code>ExceptionCtnr</code> objects for equality.
	 * 
	 * @param ec   the <code>ExceptionCtnr</code> object to check for equality with 'this'
	 * 
	 * @return <b>true</b> if the objects are equal; otherwise <b>false</b>.
	 */
    public boolean equals(ExceptionCtnr ec)
    {
		// ec must not be null, because its fields are read directly. All three fields, including
		// the full stack trace text, must match.
		return 
			objEq( exceptionClassName, ec.exceptionClassName ) &&
			objEq( exceptionMessage, ec.exceptionMessage ) &&
			objEq( stackTrace, ec.stackTrace );
    }

    /**
     * Checks objects for equality.
     * 
     * @param o1	the one object to check for equality
     * @param o2	the second object to check for equality
     * 
     * @return <b>true</b> if the objects are equal or <b>null</b>; otherwise <b>false</b>.
     */
	public static boolean objEq( Object o1, Object o2 )
	{
		// Two nulls count as equal, and one null against a non-null value counts as unequal.
		return ( (o1 == null && o2 == null) ||
			(o1 != null && o2 != null && o1.equals(o2) ) );
	}

	@Override
	public int hashCode() 
	{
		// Built from the same three fields as equals, with null contributing 0. A container with
		// all fields null hashes to 29791.
		final int prime = 31;
		int result = 1;
		result = prime
				* result
				+ ((exceptionClassName == null) ? 0 : exceptionClassName.hashCode());
		result = prime
				* result
				+ ((exceptionMessage == null) ? 0 : exceptionMessage.hashCode());
		result = prime * result
				+ ((stackTrace == null) ? 0 : stackTrace.hashCode());
		return result;
	}

	/**
	 * Returns the exception class name.
	 * 
	 * @return the exception classname
	 */
	public String getExceptionClassName() {
		return exceptionClassName;
	}

	/**
	 * Sets the exception class name.
	 * 
	 * @param exceptionClassName
	 *            the exceptionClassName to set
	 */
	public void setExceptionClassName(String exceptionClassName) {
		this.exceptionClassName = exceptionClassName;
	}

	/**
	 * Returns the exception message.
	 * 
	 * @return the exceptionMessage
	 */
	public String getExceptionMessage() {
		return exceptionMessage;
	}

	/**
	 * @param exceptionMessage
	 *            the exceptionMessage to set
	 */
	public void setExceptionMessage(String exceptionMessage) {
		this.exceptionMessage = exceptionMessage;
	}

	/**
	 * Returns the result string for the stacktrace of the exception.
	 * 
	 * @return	the stacktrace
	 */
	public String getStackTrace()
	{
		return stackTrace;
	}

	/**
	 * Sets the result string for the stacktrace of the exception.
	 * 
	 * @param	stackTrace	the stacktrace to set
	 */
	public void setStackTrace( String stackTrace )
	{
		this.stackTrace = stackTrace;
	}
}
