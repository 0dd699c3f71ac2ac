package com.cyrinor.beehive.core.rapi.common;

import org.w3c.dom.Document;

/**
 * General super-Class for All Connection-Classes, that uses XML as basis
 * of communication.
**/
public abstract class XMLConnection extends ConnectionImpl{
	/**
	 * Returns the XML response for the given action without a header version.
	 * 
	 * @param action Action to perform
	 * @param data Data to transmit
	 * @return Document-Object with the response
	 **/
	public Document getXMLResponse(String action, String data) {
		// Passes a null header, so implementations of the three-argument form must accept null as
		// "no header version".
		return getXMLResponse(action, data, null);
	}
	
	/**
	 * Returns the XML response for the given action.
	 * 
	 * @param action Action to perform
	 * @param data Data to transmit
	 * @param header Header-Version to send in the header
	 * @return Document-Object with the response
	 **/
	public abstract Document getXMLResponse(String action, String data,
			String header);
	
	/**
	 * Returns the XML response for the given url without a header version.
	 * 
	 * @param url URL to download Data from
	 * @param login Login to use
	 * @param password  Password to use
	 * @return Document-Object with the response
	 **/
	public Document getXMLResponseForURL(String url,
			String login, String password) {
		// Same as the action variant: a null header means no header version is sent.
		return getXMLResponseForURL(url, login, password, null);
	}
	
	/**
	 * Returns the XML response for the given url.
	 * 
	 * @param url URL to download Data from
	 * @param login Login to use
	 * @param password  Password to use
	 * @param header Header-Version to send in the header
	 * @return Document-Object with the response
	 **/
	public abstract Document getXMLResponseForURL(String url,
			String login, String password, String header);
	
	/**
	 * Returns the Version of the Interface the instance is capable of
	 * sending request-headers for.
	 * 
	 * @return Header-Version
	 **/
	public abstract String getHeaderVersion();
	
	
}
