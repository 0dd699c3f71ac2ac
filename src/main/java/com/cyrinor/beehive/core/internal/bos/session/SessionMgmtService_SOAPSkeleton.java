package com.cyrinor.beehive.core.internal.bos.session;

import com.cyrinor.beehive.core.bos.util.CoreService_SOAPSkeleton;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.foundation.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class is a SOAP WebService skeleton for the {@link SessionMgmtService}
 * interface.
 * 
 * 
 */
public class SessionMgmtService_SOAPSkeleton extends CoreService_SOAPSkeleton {


	/**
	 * Dispatches a SOAP RPC call to the implementation of the specified
	 * service instance.
	 * 
	 * @param service
	 *            The service instance to perform the call on.
	 * @param xml
	 *            The DOM tree representing the parsed XML SOAP message.
	 * @param uses
	 *            The name of the method to call.
	 * @return The resulting XML SOAP message to transmit back to the
	 *         requester.
	 * @exception SOAPException
	 *                may be thrown during processing in case of precondition
	 *                violations.
	 */
	@Override
	public StringBuffer dispatch(Object service, Element xml, String uses)
		throws SOAPException
	{
		// Only the two session methods are handled here. Any other method name goes to the
		// CoreService skeleton.
		if (uses.equals("setTimeout"))
			return setTimeout(service,xml,uses);
		else if (uses.equals("closeSession"))
			return closeSession(service,xml,uses);
		else
			return super.dispatch(service,xml,uses);
	}		


	private StringBuffer setTimeout(Object service, Element xml, String uses)
		throws SOAPException
	{
		// Get SOAP payload element, which encloses one DOM parameter element.
		Element elem = getFirstArgument(xml);

		// The single argument must be named timeout. Anything else is rejected as a client fault.
		if (!elem.getLocalName().equals("timeout"))
			throw new SOAPException("SessionMgmtService::setTimeout(): not supported "
				+ "parameter element <" + elem.getTagName()
				+ "> encountered","SOAP-ENV:Client");

		// Decode parameters <timeout>,
		int m_timeout;
		try {
			// Merges adjacent text nodes so that the whole Base64 value is read from the first
			// child.
			elem.normalize();
			
			Node n = elem.getFirstChild();
			// An empty element, or one whose first child is not text, is treated as a malformed
			// request.
			if ((n == null) || (n.getNodeType() != Node.TEXT_NODE))
				throw new SOAPException("SessionMgmtService::setTimeout(): decoding of parameter 'timeout' "
					+ "failed - malformed XML representation","SOAP-ENV:Client");
					 
			// The value is Base64 of a Java object stream holding one int, which is the format the
			// stub writes with writeInt.
			byte[] barr = Base64.decode(n.getNodeValue());
			ByteArrayInputStream bais = new ByteArrayInputStream(barr);
			ObjectInputStream ois = new ObjectInputStream(bais);
			m_timeout = ois.readInt();
		} catch (java.io.IOException ioe) {
			// Any read or decode failure is reported as a client fault.
			throw new SOAPException("SessionMgmtService::setTimeout(): decoding of parameter 'timeout' failed",
				"SOAP-ENV:Client",ioe);
		}


		// Perform the actual method call.
		SessionMgmtService myService = (SessionMgmtService) service;
		StringBuffer resBuf = new StringBuffer();
		
		try {			
			myService.setTimeout(m_timeout);

			// Piece SOAP RPC response message together.
			resBuf.append("<result/>");
				
		} catch (Exception e) {
			// Exceptions from the service call are reported as server faults, unlike the decoding
			// errors above.
			throw new SOAPException("SessionMgmtService::setTimeout(): exception occured during method invocation",
				"SOAP-ENV:Server",e);
		}

		return resBuf;
	}

	private StringBuffer closeSession(Object service, Element xml, String uses)
		throws SOAPException
	{

		// Perform the actual method call.
		SessionMgmtService myService = (SessionMgmtService) service;
		StringBuffer resBuf = new StringBuffer();
		
		try {			
			// closeSession takes no arguments, so the request payload is not read.
			myService.closeSession();

			// Piece SOAP RPC response message together.
			resBuf.append("<result/>");
				
		} catch (Exception e) {
			throw new SOAPException("SessionMgmtService::closeSession(): exception occured during method invocation",
				"SOAP-ENV:Server",e);
		}

		return resBuf;
	}

}
