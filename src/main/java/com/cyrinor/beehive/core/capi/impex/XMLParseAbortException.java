package com.cyrinor.beehive.core.capi.impex;

import org.xml.sax.SAXException;

/**
 * Special class to hint, that parsing will abort its parse process.
 */
public class XMLParseAbortException extends SAXException
{

	/**
	 * Creates a instance of <code>XMLParseAbortException</code> with no specific
	 * message set.
	 */
	public XMLParseAbortException()
	{
		// This constructor sets an empty message, so getMessage() returns "" rather than null.
		this("");
	}

	/**
	 * Creates a instance of <code>XMLParseAbortException</code> with message set.
	 * 
	 * @param message The message to set.
	 */
	public XMLParseAbortException(String message)
	{
		// As a SAXException it propagates out of a SAX parse call, so a handler can stop parsing
		// by throwing it.
		super(message);
	}
	
}
