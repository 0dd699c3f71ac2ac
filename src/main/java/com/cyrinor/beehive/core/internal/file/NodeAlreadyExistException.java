package com.cyrinor.beehive.core.internal.file;

/**
 * This Exception is thrown when a node is existing.
 */
public class NodeAlreadyExistException extends StaticFileException
{
	/**
	 * Constructor.
	 * @param aMessage
	 */
	public NodeAlreadyExistException(String aMessage)
	{
	    // A subclass of StaticFileException, so catching that also catches this one.
	    super(aMessage);
	}
}
