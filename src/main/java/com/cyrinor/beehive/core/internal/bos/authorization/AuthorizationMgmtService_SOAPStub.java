/*
 * Client side of the same SOAP transport. Each method builds an m:<method> body block in the
 * service namespace and writes every argument as a Java-serialized object in base64, inside an
 * element named after the parameter. It sends the block under the service name with
 * dispatchMethodCall, then reads the <result> element of the reply and deserializes it back into a
 * String[]. Argument names and order must match what the skeleton checks. Encoding and decoding
 * problems become SOAP-ENV:Client faults, while remote exceptions raised while reading the result
 * are rethrown unchanged.
 */
package com.cyrinor.beehive.core.internal.bos.authorization;

import com.cyrinor.beehive.core.bos.util.CoreService_SOAPStub;
import com.cyrinor.beehive.core.rapi.soap.ConnectionProperties;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.foundation.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLConnection;
import java.rmi.RemoteException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AuthorizationMgmtService_SOAPStub extends CoreService_SOAPStub implements AuthorizationMgmtService
{
	// Defines the namespace URI of the SOAP Body block
	private static final String BODYBLOCK_NAMESPACE_URI = "http://enfinity.cyrinor.com/namespaces/soap/com/cyrinor/beehive/core/internal/bos/authorization";

	/**
	 * The connection properties are handed to the parent stub unchanged.
	 */
	public AuthorizationMgmtService_SOAPStub(ConnectionProperties props)
	{
		super(props);
	}

	/**
	 * Example: getPermittedDomains(u, p) sends <aUserID> holding base64 of serialized u, then
	 * <aPermissionID> holding base64 of serialized p, the order in which the skeleton reads them.
	 */
	public String[] getPermittedDomains(String aUserID, String aPermissionID) throws RemoteException
	{
		StringBuffer bodyBlock = new StringBuffer();

		// The prefix m is bound to the body-block namespace on this element itself, and SOAP-ENC
		// to the SOAP encoding namespace used in the xsi:type values below.
		bodyBlock.append( "<" );
		bodyBlock.append( "m" );
		bodyBlock.append( ":getPermittedDomains xmlns:" );
		bodyBlock.append( "m" );
		bodyBlock.append( "=\"" );
		bodyBlock.append( BODYBLOCK_NAMESPACE_URI );
		bodyBlock.append( "\" xmlns:" );
		bodyBlock.append( "SOAP-ENC" );
		bodyBlock.append( "=\"" );
		bodyBlock.append( "http://schemas.xmlsoap.org/soap/encoding/" );
		bodyBlock.append( "\">" );
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			// A new ObjectOutputStream for each argument gives each value its own stream header,
			// which the skeleton needs because it opens a separate input stream for each element.
			ObjectOutputStream objectStream = new ObjectOutputStream( byteStream );

			objectStream.writeObject( aUserID );
			objectStream.flush();

			// The bytes are taken after flush, so they are complete before close is called.
			byte[] byteArray = byteStream.toByteArray();
			objectStream.close();

			bodyBlock.append( "<aUserID xsi:type=\"" );
			bodyBlock.append( "SOAP-ENC" );
			bodyBlock.append( ":base64\">" );
			if ( byteArray.length>0 )
			{
				bodyBlock.append( com.cyrinor.beehive.foundation.util.Base64.encode( byteArray ) );
			}
			bodyBlock.append( "</aUserID>" );

			ByteArrayOutputStream byteStream1 = new ByteArrayOutputStream();
			ObjectOutputStream objectStream1 = new ObjectOutputStream( byteStream1 );

			objectStream1.writeObject( aPermissionID );
			objectStream1.flush();

			byte[] byteArray1 = byteStream1.toByteArray();
			objectStream1.close();

			bodyBlock.append( "<aPermissionID xsi:type=\"" );
			bodyBlock.append( "SOAP-ENC" );
			bodyBlock.append( ":base64\">" );
			if ( byteArray1.length>0 )
			{
				bodyBlock.append( com.cyrinor.beehive.foundation.util.Base64.encode( byteArray1 ) );
			}
			bodyBlock.append( "</aPermissionID>" );
		}
		catch ( IOException ex )
		{
			// Serialization failures happen before anything is sent, so they are reported as
			// client faults.
			throw new SOAPException( "AuthorizationMgmtService: encoding of parameters failed", "SOAP-ENV:Client", ex );
		}

		bodyBlock.append( "</" );
		bodyBlock.append( "m" );
		bodyBlock.append( ":getPermittedDomains>" );
	    // The service name passed here equals AuthorizationMgmtService.SERVICE_NAME; the body
	    // block goes out as built, ending with the closing tag appended just above.
	    URLConnection soapConnection = dispatchMethodCall( "AuthorizationMgmtService", bodyBlock );

		Element payload = getPayload( soapConnection );
		Element resultElement = null;
		try
		{
			// Remote exceptions from getResultElement pass through as they are; any other
			// exception is wrapped as a client-side decoding failure.
			resultElement = getResultElement( payload );
		}
		catch ( Exception ex )
		{
			if ( ex instanceof java.rmi.RemoteException )
			{
				throw (java.rmi.RemoteException)ex;
			}
			else
			{
				throw new com.cyrinor.beehive.core.rapi.soap.SOAPException( "AuthorizationMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex );
			}
		}

		try
		{
			// Normalizing joins split text nodes, so the whole base64 value is read from the first
			// child; an empty or markup-only result is rejected as malformed.
			resultElement.normalize();
			Node child = resultElement.getFirstChild();
			if ( (  child == null ) || ( child.getNodeType() != Node.TEXT_NODE ) )
			{
				throw new SOAPException( "AuthorizationMgmtService: malformed SOAP response message", "SOAP-ENV:Client" );
			}

			byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode( child.getNodeValue() );
			ByteArrayInputStream byteStream = new ByteArrayInputStream( result );
			ObjectInputStream objectStream = new ObjectInputStream( byteStream );

			// Unlike the skeleton, this stream resolves classes normally, since the reply holds a
			// String[], whose array class descriptor has to be resolved.
			Object ret = objectStream.readObject();
			// If the reply holds another type, the cast throws ClassCastException, which neither
			// handler below catches.
			return (String[])ret;
		}
		catch ( IOException ex )
		{
			throw new com.cyrinor.beehive.core.rapi.soap.SOAPException( "AuthorizationMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex );
		}
		catch ( ClassNotFoundException ex )
		{
			throw new com.cyrinor.beehive.core.rapi.soap.SOAPException( "AuthorizationMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex );
		}
	}

	/**
	 * Same request and reply handling as getPermittedDomains, with aDomainID as the second
	 * argument element.
	 */
	public String[] getDomainPermissions(String aUserID, String aDomainID) throws RemoteException
	{
		StringBuffer bodyBlock = new StringBuffer();

		bodyBlock.append( "<" );
		bodyBlock.append( "m" );
		bodyBlock.append( ":getDomainPermissions xmlns:" );
		bodyBlock.append( "m" );
		bodyBlock.append( "=\"" );
		bodyBlock.append( BODYBLOCK_NAMESPACE_URI );
		bodyBlock.append( "\" xmlns:" );
		bodyBlock.append( "SOAP-ENC" );
		bodyBlock.append( "=\"" );
		bodyBlock.append( "http://schemas.xmlsoap.org/soap/encoding/" );
		bodyBlock.append( "\">" );
		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			ObjectOutputStream objectStream = new ObjectOutputStream( byteStream );

			objectStream.writeObject( aUserID );
			objectStream.flush();

			byte[] byteArray = byteStream.toByteArray();
			objectStream.close();

			bodyBlock.append( "<aUserID xsi:type=\"" );
			bodyBlock.append( "SOAP-ENC" );
			bodyBlock.append( ":base64\">" );
			if ( byteArray.length>0 )
			{
				bodyBlock.append( com.cyrinor.beehive.foundation.util.Base64.encode( byteArray ) );
			}
			bodyBlock.append( "</aUserID>" );

			ByteArrayOutputStream byteStream1 = new ByteArrayOutputStream();
			ObjectOutputStream objectStream1 = new ObjectOutputStream( byteStream1 );

			// aDomainID must stay the second argument written, because the skeleton rejects any
			// other name in that position.
			objectStream1.writeObject( aDomainID );
			objectStream1.flush();

			byte[] byteArray1 = byteStream1.toByteArray();
			objectStream1.close();

			bodyBlock.append( "<aDomainID xsi:type=\"" );
			bodyBlock.append( "SOAP-ENC" );
			bodyBlock.append( ":base64\">" );
			if ( byteArray1.length>0 )
			{
				bodyBlock.append( com.cyrinor.beehive.foundation.util.Base64.encode( byteArray1 ) );
			}
			bodyBlock.append( "</aDomainID>" );
		}
		catch ( IOException ex )
		{
			throw new SOAPException( "AuthorizationMgmtService: encoding of parameters failed", "SOAP-ENV:Client", ex );
		}

		bodyBlock.append( "</" );
		bodyBlock.append( "m" );
		bodyBlock.append( ":getDomainPermissions>" );
	    URLConnection soapConnection = dispatchMethodCall( "AuthorizationMgmtService", bodyBlock );

		Element payload = getPayload( soapConnection );
		Element resultElement = null;
		try
		{
			resultElement = getResultElement( payload );
		}
		catch ( Exception ex )
		{
			if ( ex instanceof java.rmi.RemoteException )
			{
				throw (java.rmi.RemoteException)ex;
			}
			else
			{
				throw new com.cyrinor.beehive.core.rapi.soap.SOAPException( "AuthorizationMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex );
			}
		}

		try
		{
			resultElement.normalize();
			Node child = resultElement.getFirstChild();
			if ( (  child == null ) || ( child.getNodeType() != Node.TEXT_NODE ) )
			{
				throw new SOAPException( "AuthorizationMgmtService: malformed SOAP response message", "SOAP-ENV:Client" );
			}

			byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode( child.getNodeValue() );
			ByteArrayInputStream byteStream = new ByteArrayInputStream( result );
			ObjectInputStream objectStream = new ObjectInputStream( byteStream );

			Object ret = objectStream.readObject();
			return (String[])ret;
		}
		catch ( IOException ex )
		{
			throw new com.cyrinor.beehive.core.rapi.soap.SOAPException( "AuthorizationMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex );
		}
		catch ( ClassNotFoundException ex )
		{
			throw new com.cyrinor.beehive.core.rapi.soap.SOAPException( "AuthorizationMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex );
		}
	}

}
