/*
 * Server side of the SOAP transport for the authorization service. dispatch maps a method name to
 * a private decoder, which reads each named argument in a fixed order, base64-decodes its text and
 * deserializes a string, calls the service, and returns a <result> fragment holding the
 * Java-serialized String[] reply as base64. Bad or out-of-order arguments become SOAP-ENV:Client
 * faults, while failures in the service call or in encoding the reply become SOAP-ENV:Server
 * faults.
 */
package com.cyrinor.beehive.core.internal.bos.authorization;

import com.cyrinor.beehive.core.bos.util.CoreService_SOAPSkeleton;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.foundation.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AuthorizationMgmtService_SOAPSkeleton extends CoreService_SOAPSkeleton
{
	/**
	 * For the two handled names, the service argument must implement AuthorizationMgmtService,
	 * because the decoders cast it before calling; names are matched case-sensitively with equals.
	 */
	public StringBuffer dispatch( 
		Object    service,
		Element   xml,
		String    methodName ) 
	throws SOAPException
	{
		if ( methodName.equals( "getPermittedDomains" ) )
		{
			return getPermittedDomains( service, xml, methodName ); 
		}
		else if ( methodName.equals( "getDomainPermissions" ) )
		{
			return getDomainPermissions( service, xml, methodName ); 
		}
		
		// Any other name is handed unchanged to the parent skeleton's dispatch.
		return super.dispatch( service, xml, methodName );
	}

	/**
	 * Decodes <aUserID> and then <aPermissionID>, calls getPermittedDomains and encodes the array
	 * it returns. Example: a body whose first argument is <aPermissionID> fails the first name
	 * check and yields a Client fault naming <aPermissionID>, so the stub's argument order must
	 * stay in step with this one.
	 */
	private StringBuffer getPermittedDomains( Object service, Element methodElement, String methodName )
	throws SOAPException
	{
		Element  paramElement;
		
		String p_aUserID;
		String p_aPermissionID;
		
		paramElement = getFirstArgument( methodElement );

		// process <aUserID>
		if ( paramElement.getLocalName().equals( "aUserID" ) ) 
		{
			try
			{
				// Normalizing merges adjacent text nodes, so base64 text split across several text
				// nodes is read as one value through getFirstChild.
				paramElement.normalize();

				Node child = paramElement.getFirstChild();

				// An empty element has no child, and an element holding markup starts with a
				// non-text node; both are refused before any decoding is tried.
				if ( (  child == null ) || ( child.getNodeType() != Node.TEXT_NODE ) )
				{
					throw new SOAPException( 
						"AuthorizationMgmtService::getPermittedDomains(): decoding of parameter 'aUserID' failed - malformed XML representation",
						"SOAP-ENV:Client" );
				}

				byte[] param = Base64.decode( child.getNodeValue() );

				// readParameter yields only a string or null, so this cast cannot fail; a
				// serialized object of any class makes it throw InvalidClassException, which lands
				// in the IOException handler below.
				p_aUserID = (String)readParameter( param );
			}
			catch ( IOException ex )
			{
				// Stream and format errors in decoding are reported as the caller's fault, hence
				// the Client code, with the cause attached.
				throw new SOAPException( 
					"AuthorizationMgmtService::getPermittedDomains(): decoding of parameter 'aUserID' failed",
					"SOAP-ENV:Client", ex);
			}
			catch ( ClassNotFoundException ex )
			{
				throw new SOAPException(
					"AuthorizationMgmtService::getPermittedDomains(): decoding of parameter 'aUserID' failed",
					"SOAP-ENV:Client", ex );
			}
		}
		else
		{
			throw new SOAPException( 
				"AuthorizationMgmtService::getPermittedDomains(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client" );
		}

		// process <aPermissionID>
		paramElement = getNextArgument( paramElement );
		// getNextArgument advances from the aUserID element, so this second check enforces the
		// order as well as the name; any elements after aPermissionID are never read.
		if ( paramElement.getLocalName().equals( "aPermissionID" ) ) 
		{
			try
			{
				paramElement.normalize();

				Node child = paramElement.getFirstChild();

				if ( (  child == null ) || ( child.getNodeType() != Node.TEXT_NODE ) )
				{
					throw new SOAPException( 
						"AuthorizationMgmtService::getPermittedDomains(): decoding of parameter 'aPermissionID' failed - malformed XML representation",
						"SOAP-ENV:Client" );
				}

				byte[] param = Base64.decode( child.getNodeValue() );

				p_aPermissionID = (String)readParameter( param );
			}
			catch ( IOException ex )
			{
				throw new SOAPException( 
					"AuthorizationMgmtService::getPermittedDomains(): decoding of parameter 'aPermissionID' failed",
					"SOAP-ENV:Client", ex);
			}
			catch ( ClassNotFoundException ex )
			{
				throw new SOAPException(
					"AuthorizationMgmtService::getPermittedDomains(): decoding of parameter 'aPermissionID' failed",
					"SOAP-ENV:Client", ex );
			}
		}
		else
		{
			throw new SOAPException( 
				"AuthorizationMgmtService::getPermittedDomains(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client" );
		}

		// The cast is outside any try block, so a service object of another type surfaces as a
		// ClassCastException rather than as a SOAP fault.
		AuthorizationMgmtService myService = (AuthorizationMgmtService)service;

		StringBuffer encodedResult = new StringBuffer();

		String[] returnValue;
		try
		{
			returnValue = myService.getPermittedDomains( p_aUserID, p_aPermissionID );
		}
		catch ( Exception run )
		{
			// Any exception from the service, including the SystemException the implementation
			// shown throws on its own errors, is wrapped as a Server fault.
			throw new SOAPException( 
				"AuthorizationMgmtService::getPermittedDomains(): exception occured during method invocation",
				"SOAP-ENV:Server", run);
		}

		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			// The reply is the whole String[] in Java serialization form, so the client must
			// deserialize it as an object rather than read it as typed SOAP data.
			ObjectOutputStream objectStream = new ObjectOutputStream( byteStream );

			objectStream.writeObject( returnValue );
			objectStream.flush();

			byte[] byteArray = byteStream.toByteArray();

			// The stub reads the first text child of this <result> element back as base64, so
			// nothing else may be written inside it.
			encodedResult.append( "<result xsi:type=\"" );
			encodedResult.append( "SOAP-ENC" );
			encodedResult.append( ":base64\">" );
			if ( byteArray.length>0 )
			{
				encodedResult.append( com.cyrinor.beehive.foundation.util.Base64.encode( byteArray ) );
			}
			encodedResult.append( "</result>" );
		}
		catch ( IOException ex )
		{
			throw new SOAPException( 
				"AuthorizationMgmtService::getPermittedDomains(): encoding response message failed",
				"SOAP-ENV:Server", ex );
		}

		return encodedResult;
	}

	/**
	 * Same steps as getPermittedDomains, with <aDomainID> as the second argument and
	 * getDomainPermissions as the target.
	 */
	private StringBuffer getDomainPermissions( Object service, Element methodElement, String methodName )
	throws SOAPException
	{
		Element  paramElement;
		
		String p_aUserID;
		String p_aDomainID;
		
		paramElement = getFirstArgument( methodElement );

		// process <aUserID>
		if ( paramElement.getLocalName().equals( "aUserID" ) ) 
		{
			try
			{
				paramElement.normalize();

				Node child = paramElement.getFirstChild();

				if ( (  child == null ) || ( child.getNodeType() != Node.TEXT_NODE ) )
				{
					throw new SOAPException( 
						"AuthorizationMgmtService::getDomainPermissions(): decoding of parameter 'aUserID' failed - malformed XML representation",
						"SOAP-ENV:Client" );
				}

				byte[] param = Base64.decode( child.getNodeValue() );

				p_aUserID = (String)readParameter( param );
			}
			catch ( IOException ex )
			{
				throw new SOAPException( 
					"AuthorizationMgmtService::getDomainPermissions(): decoding of parameter 'aUserID' failed",
					"SOAP-ENV:Client", ex);
			}
			catch ( ClassNotFoundException ex )
			{
				throw new SOAPException(
					"AuthorizationMgmtService::getDomainPermissions(): decoding of parameter 'aUserID' failed",
					"SOAP-ENV:Client", ex );
			}
		}
		else
		{
			throw new SOAPException( 
				"AuthorizationMgmtService::getDomainPermissions(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client" );
		}

		// process <aDomainID>
		paramElement = getNextArgument( paramElement );
		// The second argument must be named aDomainID; an element named aPermissionID here is
		// rejected even though the other method accepts it.
		if ( paramElement.getLocalName().equals( "aDomainID" ) ) 
		{
			try
			{
				paramElement.normalize();

				Node child = paramElement.getFirstChild();

				if ( (  child == null ) || ( child.getNodeType() != Node.TEXT_NODE ) )
				{
					throw new SOAPException( 
						"AuthorizationMgmtService::getDomainPermissions(): decoding of parameter 'aDomainID' failed - malformed XML representation",
						"SOAP-ENV:Client" );
				}

				byte[] param = Base64.decode( child.getNodeValue() );

				p_aDomainID = (String)readParameter( param );
			}
			catch ( IOException ex )
			{
				throw new SOAPException( 
					"AuthorizationMgmtService::getDomainPermissions(): decoding of parameter 'aDomainID' failed",
					"SOAP-ENV:Client", ex);
			}
			catch ( ClassNotFoundException ex )
			{
				throw new SOAPException(
					"AuthorizationMgmtService::getDomainPermissions(): decoding of parameter 'aDomainID' failed",
					"SOAP-ENV:Client", ex );
			}
		}
		else
		{
			throw new SOAPException( 
				"AuthorizationMgmtService::getDomainPermissions(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client" );
		}

		AuthorizationMgmtService myService = (AuthorizationMgmtService)service;

		StringBuffer encodedResult = new StringBuffer();

		String[] returnValue;
		try
		{
			// With the implementation shown, the array lists the domain's permission IDs first and
			// the system-domain IDs after them, without removing duplicates.
			returnValue = myService.getDomainPermissions( p_aUserID, p_aDomainID );
		}
		catch ( Exception run )
		{
			throw new SOAPException( 
				"AuthorizationMgmtService::getDomainPermissions(): exception occured during method invocation",
				"SOAP-ENV:Server", run);
		}

		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			ObjectOutputStream objectStream = new ObjectOutputStream( byteStream );

			objectStream.writeObject( returnValue );
			objectStream.flush();

			byte[] byteArray = byteStream.toByteArray();

			encodedResult.append( "<result xsi:type=\"" );
			encodedResult.append( "SOAP-ENC" );
			encodedResult.append( ":base64\">" );
			if ( byteArray.length>0 )
			{
				encodedResult.append( com.cyrinor.beehive.foundation.util.Base64.encode( byteArray ) );
			}
			encodedResult.append( "</result>" );
		}
		catch ( IOException ex )
		{
			throw new SOAPException( 
				"AuthorizationMgmtService::getDomainPermissions(): encoding response message failed",
				"SOAP-ENV:Server", ex );
		}

		return encodedResult;
	}

	/**
	 * Reads a serialized string parameter. Class descriptors are refused,
	 * so only strings and null values can be read.
	 */
	private static Object readParameter( byte[] data )
	throws IOException, ClassNotFoundException
	{
		// Overriding both resolve hooks stops deserialization at the first class or proxy
		// descriptor, while strings, which the stream writes without a class descriptor, and null
		// still come through.
		ObjectInputStream objectStream = new ObjectInputStream( new ByteArrayInputStream( data ) )
		{
			protected Class<?> resolveClass( ObjectStreamClass desc ) throws IOException, ClassNotFoundException
			{
				// InvalidClassException is an IOException, so the decoders report it through their
				// decoding-failure path.
				throw new InvalidClassException( desc.getName(), "unexpected class in parameter" );
			}

			protected Class<?> resolveProxyClass( String[] interfaces ) throws IOException, ClassNotFoundException
			{
				throw new InvalidClassException( "unexpected proxy class in parameter" );
			}
		};
		// The stream is closed on every path, including when readObject throws.
		try
		{
			return objectStream.readObject();
		}
		finally
		{
			objectStream.close();
		}
	}

}
