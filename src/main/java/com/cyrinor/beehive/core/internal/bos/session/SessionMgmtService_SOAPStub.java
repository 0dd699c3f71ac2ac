package com.cyrinor.beehive.core.internal.bos.session;

import com.cyrinor.beehive.core.bos.util.CoreService_SOAPStub;
import com.cyrinor.beehive.core.rapi.soap.ConnectionProperties;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.foundation.util.Base64;

import java.rmi.RemoteException;

import org.w3c.dom.Element;

/**
 * This class is a SOAP WebService client stub implementation of the
 * {@link SessionMgmtService} interface.
 * 
 * 
 */
public class SessionMgmtService_SOAPStub extends CoreService_SOAPStub
	implements SessionMgmtService
{

	/**
	 * SOAP 1.1 body block element namespace URI value.
	 */
	private static final String BODYBLOCK_NAMESPACE_URI = "http://enfinity.cyrinor.com/namespaces/soap/com/cyrinor/beehive/core/internal/bos/session";

	/**
	 * Creates a new stub with the given connection properties.
	 * 
	 * @param cprops
	 *            The connection properties.
	 */
	public SessionMgmtService_SOAPStub(ConnectionProperties cprops)
	{
		super(cprops);
	}

	/**
	 * This operation performs the <code>setTimeout</code> RPC invocation for
	 * the remote SOAP service <code>SessionMgmtService</code>.
	 * 
	 * @param timeout
	 *            The timeout value.
	 * @exception RemoteException
	 *                in case of a RPC invocation error.
	 */
	@Override
	public void setTimeout(int timeout)
		throws java.rmi.RemoteException
	{
		// Call remote method <setTimeout> with parameter <timeout> from SOAP
		// encoding style URI <BODYBLOCK_NAMESPACE_URI>.
		java.net.URLConnection ucon;
		StringBuffer bodyBlock = new StringBuffer();

		// Builds the opening m:setTimeout tag, binding the prefix m to the service namespace and
		// SOAP-ENC to the SOAP encoding namespace.
		bodyBlock.append("<");
		bodyBlock.append("m");
		bodyBlock.append(":setTimeout xmlns:");
		bodyBlock.append("m");
		bodyBlock.append("=\"");
		bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
		bodyBlock.append("\" xmlns:");
		bodyBlock.append("SOAP-ENC");
		bodyBlock.append("=\"");
		bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
		bodyBlock.append("\">");

		
		try {
			java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
			// Must match the ObjectInputStream read in the skeleton. The int travels inside a Java
			// serialization stream, not as plain text.
			java.io.ObjectOutputStream oos = new java.io.ObjectOutputStream(bos);

			// Encode parameter <timeout>,
			oos.writeInt(timeout);
			
			// The int stays in the object stream's block buffer until flushed. Without this,
			// toByteArray would miss it.
			oos.flush();

			byte[] barr = bos.toByteArray();
			oos.close();
			
    		// The argument element is typed as base64 so the skeleton decodes it before reading
    		// the int.
    		bodyBlock.append("<timeout xsi:type=\"");
    		bodyBlock.append("SOAP-ENC");
    		bodyBlock.append(":base64\">");
    		if (barr.length > 0) {
    			bodyBlock.append(Base64.encode(barr));
    		}
    		
    		bodyBlock.append("</timeout>");
			
		} catch(java.io.IOException ioe) {
			throw new SOAPException("SessionMgmtService: encoding of parameters failed","SOAP-ENV:Client",ioe);
		}
		bodyBlock.append("</");
		bodyBlock.append("m");
		bodyBlock.append(":setTimeout>");
		// Sends the body to the service by name. The reply is only checked for a result element,
		// and no value is returned.
		ucon = dispatchMethodCall("SessionMgmtService",bodyBlock);


   		// Parse the SOAP response body and handle response payload and method
		// call result.
		Element elem = getPayload(ucon);
		try {
			// Decode return value <result>,
			getResultElement(elem);
		} catch (Exception e) {
			// Remote exceptions from the call pass through unchanged. Any other failure is wrapped
			// as a client-side decoding fault.
			if (e instanceof RemoteException)
				throw (RemoteException) e;
			else
				throw new SOAPException("SessionMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",e);
		}
	}

	/**
	 * This operation performs the <code>closeSession</code> RPC invocation for
	 * the remote SOAP service <code>SessionMgmtService</code>.
	 * 
	 * @exception RemoteException
	 *                in case of a RPC invocation error.
	 */
	@Override
	public void closeSession()
		throws java.rmi.RemoteException
	{
		// Call remote method <closeSession> from SOAP encoding style URI
		// <BODYBLOCK_NAMESPACE_URI>.
		java.net.URLConnection ucon;
		StringBuffer bodyBlock = new StringBuffer();

		bodyBlock.append("<");
		bodyBlock.append("m");
		bodyBlock.append(":closeSession xmlns:");
		bodyBlock.append("m");
		bodyBlock.append("=\"");
		bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
		bodyBlock.append("\" xmlns:");
		bodyBlock.append("SOAP-ENC");
		bodyBlock.append("=\"");
		bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
		bodyBlock.append("\">");

		// closeSession has no parameters, so the element is closed right after its opening tag.
		bodyBlock.append("</");
		bodyBlock.append("m");
		bodyBlock.append(":closeSession>");
		ucon = dispatchMethodCall("SessionMgmtService",bodyBlock);


   		// Parse the SOAP response body and handle response payload and method
		// call result.
		Element elem = getPayload(ucon);
		try {
			// Decode return value <result>,
			getResultElement(elem);
		} catch (Exception e) {
			// Same handling as setTimeout: remote exceptions pass through, and anything else
			// becomes a client-side decoding fault.
			if (e instanceof RemoteException)
				throw (RemoteException) e;
			else
				throw new SOAPException("SessionMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",e);
		}
	}

}
