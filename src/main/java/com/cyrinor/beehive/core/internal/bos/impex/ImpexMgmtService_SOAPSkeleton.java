/*
 * Exposes the import/export management service over SOAP. `dispatch` maps an operation name to one
 * of six private handlers and passes any other name to the inherited dispatcher. Each handler
 * walks the child elements of the method element in a fixed order and checks each local name
 * against the expected parameter. It then normalizes the element, Base64-decodes its text, reads
 * one serialized Java object, and finally calls the matching method on the service object it was
 * given. A non-void result is serialized, Base64-encoded and wrapped in a result element typed
 * `SOAP-ENC:base64`, while `setConfiguration` answers with an empty result element. The class has
 * no fields, so no state is shared between calls or handlers.
 */
package com.cyrinor.beehive.core.internal.bos.impex;

import com.cyrinor.beehive.core.bos.util.CoreService_SOAPSkeleton;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.foundation.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Skeleton for SOAP-based interface of service ImpexMgmtService.
 */
public class ImpexMgmtService_SOAPSkeleton
	extends CoreService_SOAPSkeleton 
{


	/**
	 * Method-based dispatcher.
	 * @see com.cyrinor.beehive.core.bos.util.CoreService_SOAPSkeleton#dispatch(java.lang.Object, org.w3c.dom.Element, java.lang.String)
	 */
	@Override
	public StringBuffer dispatch(Object aService, Element aMethodElement, String anOpName)
		throws com.cyrinor.beehive.core.rapi.soap.SOAPException
	{
		// Names are matched exactly and case-sensitively with `String.equals`, and the six names
		// differ, so the order of the checks does not change which handler runs. For example,
		// "startImport" reaches the `startImport` handler, while a name such as "ping" falls
		// through all six checks.
		if (anOpName.equals("getConfiguration"))
			return getConfiguration(aService, aMethodElement, anOpName);
		if (anOpName.equals("getConfigurationFileNames"))
			return getConfigurationFileNames(aService, aMethodElement, anOpName);
		if (anOpName.equals("setConfiguration"))
			return setConfiguration(aService, aMethodElement, anOpName);
		if (anOpName.equals("startExport"))
			return startExport(aService, aMethodElement, anOpName);
		if (anOpName.equals("startImport"))
			return startImport(aService, aMethodElement, anOpName);
		if (anOpName.equals("startQueryExport"))
			return startQueryExport(aService, aMethodElement, anOpName);
		// Any operation the parent skeleton handles stays reachable through this subclass, because
		// names not listed above are forwarded unchanged with the same service, element and name.
		return super.dispatch(aService, aMethodElement, anOpName);
	}


	/**
	 * Implements the skeleton of method getConfiguration().
	 */
	private StringBuffer getConfiguration(Object aService, Element aMethodElement, String anOpName)
		throws com.cyrinor.beehive.core.rapi.soap.SOAPException
	{
		// Arguments are matched by position, and the name check only confirms each one. Four
		// elements must come in exactly this order: `aUnitName`, `aCartridgeName`,
		// `aPropertyFileName`, `anEMCPropertyFileName`. If a request sends `aUnitName` then
		// `aPropertyFileName`, the second check fails and a Client fault names
		// `<aPropertyFileName>`.
		Element    paramElement   = getFirstArgument(aMethodElement);
		String     aUnitName;
		String     aCartridgeName;
		String     aPropertyFileName;
		String     anEMCPropertyFileName;

		// `getLocalName` ignores any namespace prefix, so `<ns:aUnitName>` and `<aUnitName>` are
		// both accepted here.
		if (paramElement.getLocalName().equals("aUnitName"))
		{
			try {
				// `normalize` merges adjacent text nodes into one. Without it, a parser that split
				// a long Base64 payload into several text nodes would hand only the first fragment
				// to the decoder, and the object stream would then fail.
				paramElement.normalize();
				Node partNode;
				// An empty element (no child), or one whose first child is an element or a comment
				// rather than text, is rejected as malformed instead of being decoded.
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					// The decoded bytes must form a Java serialization stream. Only the first
					// object in it is read, and any bytes after that object are left unread.
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					// The stream comes from the inherited `createParameterStream` rather than a
					// direct `ObjectInputStream` constructor. How every parameter of every handler
					// in this class is read is therefore decided in one place in the parent.
					ObjectInputStream objectStream = createParameterStream(byteStream);
					// A serialized null passes the cast and yields a null unit name. An object of
					// another type raises `ClassCastException`, which neither catch clause below
					// handles.
					aUnitName = (String) objectStream.readObject();
				}
				else 
				{
					// The Client fault code marks the request, not the server, as the cause. The
					// same code is used for every decoding problem in this class.
					throw new SOAPException("ImpexMgmtService::getConfiguration(): decoding of parameter 'aUnitName' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				// `IOException` here covers corrupt or truncated serialization data. The original
				// exception is kept as the cause so the detail is not lost.
				throw new SOAPException("ImpexMgmtService::getConfiguration(): decoding of parameter 'aUnitName' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				// Raised when the stream names a class that cannot be loaded on this side. It is
				// reported with the same message and fault code as an I/O failure.
				throw new SOAPException("ImpexMgmtService::getConfiguration(): decoding of parameter 'aUnitName' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			// `getTagName` returns the qualified name including any prefix, so the message shows
			// the element as it was written in the request.
			throw new SOAPException("ImpexMgmtService::getConfiguration(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		// Each step advances from the element just consumed, so the arguments must be consecutive
		// siblings. Nothing here skips over unexpected elements in between.
		paramElement   = getNextArgument(paramElement);
		if (paramElement.getLocalName().equals("aCartridgeName"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					aCartridgeName = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::getConfiguration(): decoding of parameter 'aCartridgeName' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::getConfiguration(): decoding of parameter 'aCartridgeName' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::getConfiguration(): decoding of parameter 'aCartridgeName' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::getConfiguration(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		// The third argument reuses the same decode steps, and any failure aborts the whole call
		// before the service is reached.
		paramElement   = getNextArgument(paramElement);
		if (paramElement.getLocalName().equals("aPropertyFileName"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					aPropertyFileName = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::getConfiguration(): decoding of parameter 'aPropertyFileName' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::getConfiguration(): decoding of parameter 'aPropertyFileName' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::getConfiguration(): decoding of parameter 'aPropertyFileName' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::getConfiguration(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		// This is the last argument read by this handler. Elements after it in the request are not
		// examined at all.
		paramElement   = getNextArgument(paramElement);
		if (paramElement.getLocalName().equals("anEMCPropertyFileName"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					anEMCPropertyFileName = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::getConfiguration(): decoding of parameter 'anEMCPropertyFileName' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::getConfiguration(): decoding of parameter 'anEMCPropertyFileName' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::getConfiguration(): decoding of parameter 'anEMCPropertyFileName' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::getConfiguration(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}


		// Every argument is decoded before the service is touched, so a bad later argument means
		// the service is never invoked. Passing an object that is not an `ImpexMgmtService` fails
		// with `ClassCastException` here.
		ImpexMgmtService   myService = (ImpexMgmtService) aService;
		StringBuffer       encodedResult;
		ImpexConfigCtnr    returnValue;

		// The buffer is only filled after the service call has succeeded, so a failed call never
		// returns a partial result.
		encodedResult = new StringBuffer();

		try {
			// Any exception from the service, checked or unchecked, is caught and turned into a
			// Server fault, with the original exception kept as its cause.
			returnValue = myService.getConfiguration(aUnitName, aCartridgeName, aPropertyFileName, anEMCPropertyFileName);
		} catch (Exception e) {
			throw new SOAPException("ImpexMgmtService::getConfiguration(): exception occured during method invocation", "SOAP-ENV:Server", e);
		}

		try {
			// The response mirrors the request encoding: the returned object is serialized into an
			// in-memory byte array and then Base64-encoded as text.
			ByteArrayOutputStream   byteStream = new ByteArrayOutputStream();
			ObjectOutputStream      objectStream = new ObjectOutputStream(byteStream);
			objectStream.writeObject(returnValue);
			// `ObjectOutputStream` buffers block data internally. Without `flush`, `toByteArray`
			// could miss the tail of the serialized object.
			objectStream.flush();
			byte[] byteArray = byteStream.toByteArray();
			// These three appends build the opening tag `<result xsi:type="SOAP-ENC:base64">`. The
			// `xsi` and `SOAP-ENC` prefixes are written as literals and are not declared in this
			// fragment.
			encodedResult.append("<result xsi:type=\"");
			encodedResult.append("SOAP-ENC");
			encodedResult.append(":base64\">");
			// In Base64 every 3 bytes become 4 characters, so a 300-byte serialized container
			// becomes 400 characters of element text.
			if (byteArray.length > 0)
				encodedResult.append(Base64.encode(byteArray));
			// The result element is closed after its content even when no content was written, so
			// the fragment is always well formed.
			encodedResult.append("</result>");
			// The buffer holds only this result element, not a full envelope.
			return encodedResult;
		} catch (IOException e) {
			// A return value whose class is not serializable raises `NotSerializableException`, a
			// subclass of `IOException`, while writing. It lands here as a Server fault after the
			// service call has already run.
			throw new SOAPException("ImpexMgmtService::getConfiguration(): encoding response message failed", "SOAP-ENV:Server", e);
		}
	}


	/**
	 * Implements the skeleton of method getConfigurationFileNames().
	 */
	private StringBuffer getConfigurationFileNames(Object aService, Element aMethodElement, String anOpName)
		throws com.cyrinor.beehive.core.rapi.soap.SOAPException
	{
		// This operation takes a single argument. Any elements after `aUnitName` are never read,
		// so extra arguments do not cause a fault.
		Element    paramElement   = getFirstArgument(aMethodElement);
		String     aUnitName;

		// If the first argument is not `aUnitName`, no decoding happens and the handler raises a
		// Client fault naming the element found.
		if (paramElement.getLocalName().equals("aUnitName"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					// The unit name is decoded exactly as in `getConfiguration`, with the same
					// fault messages apart from the operation name.
					aUnitName = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::getConfigurationFileNames(): decoding of parameter 'aUnitName' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::getConfigurationFileNames(): decoding of parameter 'aUnitName' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::getConfigurationFileNames(): decoding of parameter 'aUnitName' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::getConfigurationFileNames(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}


		// The cast happens only after the single argument has decoded successfully.
		ImpexMgmtService   myService = (ImpexMgmtService) aService;
		StringBuffer       encodedResult;
		String[]           returnValue;

		encodedResult = new StringBuffer();

		try {
			// A `String` array comes back from the service and is serialized as a whole. A null
			// array is written as a null reference, and an empty array as a zero-length array.
			returnValue = myService.getConfigurationFileNames(aUnitName);
		} catch (Exception e) {
			throw new SOAPException("ImpexMgmtService::getConfigurationFileNames(): exception occured during method invocation", "SOAP-ENV:Server", e);
		}

		try {
			ByteArrayOutputStream   byteStream = new ByteArrayOutputStream();
			ObjectOutputStream      objectStream = new ObjectOutputStream(byteStream);
			// For an array, the serialized form records the array class and each element string.
			// The client therefore receives exactly the names in the order the service returned
			// them.
			objectStream.writeObject(returnValue);
			objectStream.flush();
			byte[] byteArray = byteStream.toByteArray();
			encodedResult.append("<result xsi:type=\"");
			encodedResult.append("SOAP-ENC");
			encodedResult.append(":base64\">");
			if (byteArray.length > 0)
				encodedResult.append(Base64.encode(byteArray));
			encodedResult.append("</result>");
			return encodedResult;
		} catch (IOException e) {
			// A failure while encoding is reported as a Server fault, since the request itself
			// decoded correctly.
			throw new SOAPException("ImpexMgmtService::getConfigurationFileNames(): encoding response message failed", "SOAP-ENV:Server", e);
		}
	}


	/**
	 * Implements the skeleton of method setConfiguration().
	 */
	private StringBuffer setConfiguration(Object aService, Element aMethodElement, String anOpName)
		throws com.cyrinor.beehive.core.rapi.soap.SOAPException
	{
		// Five arguments are required in this order: the same four names as `getConfiguration`,
		// followed by the configuration container to store.
		Element            paramElement   = getFirstArgument(aMethodElement);
		String             aUnitName;
		String             aCartridgeName;
		String             aPropertyFileName;
		String             anEMCPropertyFileName;
		// The container is the only non-string argument of this operation. It has to arrive as a
		// serialized object of that type.
		ImpexConfigCtnr    anImpexConfigCtnr;

		if (paramElement.getLocalName().equals("aUnitName"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					aUnitName = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::setConfiguration(): decoding of parameter 'aUnitName' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::setConfiguration(): decoding of parameter 'aUnitName' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::setConfiguration(): decoding of parameter 'aUnitName' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::setConfiguration(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		paramElement   = getNextArgument(paramElement);
		if (paramElement.getLocalName().equals("aCartridgeName"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					aCartridgeName = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::setConfiguration(): decoding of parameter 'aCartridgeName' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::setConfiguration(): decoding of parameter 'aCartridgeName' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::setConfiguration(): decoding of parameter 'aCartridgeName' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::setConfiguration(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		paramElement   = getNextArgument(paramElement);
		if (paramElement.getLocalName().equals("aPropertyFileName"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					aPropertyFileName = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::setConfiguration(): decoding of parameter 'aPropertyFileName' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::setConfiguration(): decoding of parameter 'aPropertyFileName' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::setConfiguration(): decoding of parameter 'aPropertyFileName' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::setConfiguration(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		paramElement   = getNextArgument(paramElement);
		if (paramElement.getLocalName().equals("anEMCPropertyFileName"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					anEMCPropertyFileName = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::setConfiguration(): decoding of parameter 'anEMCPropertyFileName' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::setConfiguration(): decoding of parameter 'anEMCPropertyFileName' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::setConfiguration(): decoding of parameter 'anEMCPropertyFileName' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::setConfiguration(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		paramElement   = getNextArgument(paramElement);
		// The container comes last. A request that sends it before the file names fails at the
		// second check, because the element found there is not `aCartridgeName`.
		if (paramElement.getLocalName().equals("anImpexConfigCtnr"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					// Deserializing the container requires its class, and every class it
					// references, to be loadable on the server.
					anImpexConfigCtnr = (ImpexConfigCtnr) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::setConfiguration(): decoding of parameter 'anImpexConfigCtnr' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::setConfiguration(): decoding of parameter 'anImpexConfigCtnr' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				// A container class missing on the server side ends up here and becomes a Client
				// fault, because the request payload is what could not be read.
				throw new SOAPException("ImpexMgmtService::setConfiguration(): decoding of parameter 'anImpexConfigCtnr' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::setConfiguration(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}


		// All five arguments are decoded before this point, so the service only ever sees a
		// complete set of values.
		ImpexMgmtService   myService = (ImpexMgmtService) aService;
		StringBuffer       encodedResult;

		encodedResult = new StringBuffer();
		try {
			// The service method returns nothing, so success is signalled only by reaching the
			// next line without an exception.
			myService.setConfiguration(aUnitName, aCartridgeName, aPropertyFileName, anEMCPropertyFileName, anImpexConfigCtnr);
			// `<result/>` is an empty element with no type attribute. Unlike the other handlers,
			// there is no encoding step that could fail after the service call.
			encodedResult.append("<result/>");
			return encodedResult;
		} catch (Exception e) {
			// Because the append sits inside the same try block, an exception from the service
			// leaves the buffer empty, and only this fault is raised.
			throw new SOAPException("ImpexMgmtService::setConfiguration(): exception occured during method invocation", "SOAP-ENV:Server", e);
		}
	}


	/**
	 * Implements the skeleton of method startExport().
	 */
	private StringBuffer startExport(Object aService, Element aMethodElement, String anOpName)
		throws com.cyrinor.beehive.core.rapi.soap.SOAPException
	{
		// Six arguments are required in this order: two string arrays, a property table, then
		// three strings.
		Element             paramElement   = getFirstArgument(aMethodElement);
		String[]            anUUIDArray;
		String[]            aDomainIDArray;
		Hashtable           theProperties;
		String              aPipelineName;
		String              aPipelineDomainID;
		String              aClassName;

		// The first argument must be a serialized `String` array named `anUUIDArray`. A single
		// serialized string in its place fails the cast below.
		if (paramElement.getLocalName().equals("anUUIDArray"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					// An array of another component type, such as `Object[]`, is a different class
					// from `String[]` and fails this cast.
					anUUIDArray = (String[]) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'anUUIDArray' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'anUUIDArray' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'anUUIDArray' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::startExport(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		// The domain array is decoded independently of the first array. Nothing here checks that
		// the two arrays have the same length.
		paramElement   = getNextArgument(paramElement);
		if (paramElement.getLocalName().equals("aDomainIDArray"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					aDomainIDArray = (String[]) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'aDomainIDArray' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'aDomainIDArray' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'aDomainIDArray' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::startExport(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		paramElement   = getNextArgument(paramElement);
		// The property table is read as a raw `Hashtable`. Its keys and values are passed to the
		// service without any type check.
		if (paramElement.getLocalName().equals("theProperties"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					// The cast only checks the table class itself, never the types of the entries
					// inside it.
					theProperties = (Hashtable) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'theProperties' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'theProperties' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'theProperties' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::startExport(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		// From here on, the three remaining arguments are strings, and each is decoded like the
		// unit name in `getConfiguration`.
		paramElement   = getNextArgument(paramElement);
		if (paramElement.getLocalName().equals("aPipelineName"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					aPipelineName = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'aPipelineName' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'aPipelineName' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'aPipelineName' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::startExport(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		// The pipeline domain follows the pipeline name. Swapping the two elements in a request
		// fails the name check at this step.
		paramElement   = getNextArgument(paramElement);
		if (paramElement.getLocalName().equals("aPipelineDomainID"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					aPipelineDomainID = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'aPipelineDomainID' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'aPipelineDomainID' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'aPipelineDomainID' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::startExport(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		// This is the last of the six arguments; anything after it is ignored.
		paramElement   = getNextArgument(paramElement);
		if (paramElement.getLocalName().equals("aClassName"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					aClassName = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'aClassName' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'aClassName' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::startExport(): decoding of parameter 'aClassName' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::startExport(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}


		// The service object is only cast after all six arguments have been decoded.
		ImpexMgmtService   myService = (ImpexMgmtService) aService;
		StringBuffer       encodedResult;
		String             returnValue;

		encodedResult = new StringBuffer();

		try {
			// The returned string is serialized below. A null result becomes a serialized null
			// reference and is still sent as encoded text.
			returnValue = myService.startExport(anUUIDArray, aDomainIDArray, theProperties, aPipelineName, aPipelineDomainID, aClassName);
		} catch (Exception e) {
			throw new SOAPException("ImpexMgmtService::startExport(): exception occured during method invocation", "SOAP-ENV:Server", e);
		}

		try {
			ByteArrayOutputStream   byteStream = new ByteArrayOutputStream();
			ObjectOutputStream      objectStream = new ObjectOutputStream(byteStream);
			// A string is written as a serialized string object rather than plain text, so the
			// client must deserialize it to read the value.
			objectStream.writeObject(returnValue);
			objectStream.flush();
			byte[] byteArray = byteStream.toByteArray();
			encodedResult.append("<result xsi:type=\"");
			encodedResult.append("SOAP-ENC");
			encodedResult.append(":base64\">");
			if (byteArray.length > 0)
				encodedResult.append(Base64.encode(byteArray));
			encodedResult.append("</result>");
			return encodedResult;
		} catch (IOException e) {
			// An encoding failure here happens after the export has already been started by the
			// call above.
			throw new SOAPException("ImpexMgmtService::startExport(): encoding response message failed", "SOAP-ENV:Server", e);
		}
	}


	/**
	 * Implements the skeleton of method startImport().
	 */
	private StringBuffer startImport(Object aService, Element aMethodElement, String anOpName)
		throws com.cyrinor.beehive.core.rapi.soap.SOAPException
	{
		// Three arguments are required in this order: the property table, the pipeline name and
		// the pipeline domain. Unlike the export operations, this one takes no arrays or class
		// name.
		Element      paramElement   = getFirstArgument(aMethodElement);
		Hashtable    theProperties;
		String       aPipelineName;
		String       aPipelineDomainID;

		// Here the property table must come first, whereas in `startExport` it is the third
		// argument.
		if (paramElement.getLocalName().equals("theProperties"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					// The table is decoded the same way as in `startExport`, with this operation's
					// name in the fault messages.
					theProperties = (Hashtable) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::startImport(): decoding of parameter 'theProperties' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::startImport(): decoding of parameter 'theProperties' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::startImport(): decoding of parameter 'theProperties' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::startImport(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		paramElement   = getNextArgument(paramElement);
		if (paramElement.getLocalName().equals("aPipelineName"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					aPipelineName = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::startImport(): decoding of parameter 'aPipelineName' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::startImport(): decoding of parameter 'aPipelineName' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::startImport(): decoding of parameter 'aPipelineName' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::startImport(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		// This is the last argument. Elements after the pipeline domain are not read.
		paramElement   = getNextArgument(paramElement);
		if (paramElement.getLocalName().equals("aPipelineDomainID"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					aPipelineDomainID = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::startImport(): decoding of parameter 'aPipelineDomainID' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::startImport(): decoding of parameter 'aPipelineDomainID' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::startImport(): decoding of parameter 'aPipelineDomainID' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::startImport(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}


		// The cast happens only after all three arguments have decoded successfully.
		ImpexMgmtService   myService = (ImpexMgmtService) aService;
		StringBuffer       encodedResult;
		String             returnValue;

		encodedResult = new StringBuffer();

		try {
			// Any failure inside the import call becomes a Server fault with the original
			// exception as its cause.
			returnValue = myService.startImport(theProperties, aPipelineName, aPipelineDomainID);
		} catch (Exception e) {
			throw new SOAPException("ImpexMgmtService::startImport(): exception occured during method invocation", "SOAP-ENV:Server", e);
		}

		try {
			ByteArrayOutputStream   byteStream = new ByteArrayOutputStream();
			ObjectOutputStream      objectStream = new ObjectOutputStream(byteStream);
			// The returned string is serialized with its class information, just like the export
			// result.
			objectStream.writeObject(returnValue);
			objectStream.flush();
			byte[] byteArray = byteStream.toByteArray();
			encodedResult.append("<result xsi:type=\"");
			encodedResult.append("SOAP-ENC");
			encodedResult.append(":base64\">");
			if (byteArray.length > 0)
				encodedResult.append(Base64.encode(byteArray));
			encodedResult.append("</result>");
			return encodedResult;
		} catch (IOException e) {
			// An encoding failure here happens after the import call has already returned.
			throw new SOAPException("ImpexMgmtService::startImport(): encoding response message failed", "SOAP-ENV:Server", e);
		}
	}


	/**
	 * Implements the skeleton of method startQueryExport().
	 */
	private StringBuffer startQueryExport(Object aService, Element aMethodElement, String anOpName)
		throws com.cyrinor.beehive.core.rapi.soap.SOAPException
	{
		// Six arguments are required. They match `startExport` except the first, which is a single
		// query identifier string instead of an array.
		Element      paramElement   = getFirstArgument(aMethodElement);
		String       aQueryID;
		String[]     aDomainIDArray;
		Hashtable    theProperties;
		String       aPipelineName;
		String       aPipelineDomainID;
		String       aClassName;

		// A request shaped for `startExport`, starting with `anUUIDArray`, is rejected at this
		// first check with a Client fault.
		if (paramElement.getLocalName().equals("aQueryID"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					// The query identifier must be serialized as a string. Sending a string array
					// here fails the cast.
					aQueryID = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'aQueryID' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'aQueryID' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'aQueryID' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::startQueryExport(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		paramElement   = getNextArgument(paramElement);
		// From the second argument on, the order is the same as in `startExport`: domain array,
		// properties, pipeline name, pipeline domain, class name.
		if (paramElement.getLocalName().equals("aDomainIDArray"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					aDomainIDArray = (String[]) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'aDomainIDArray' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'aDomainIDArray' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'aDomainIDArray' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::startQueryExport(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		// The property table comes third here, as in `startExport`.
		paramElement   = getNextArgument(paramElement);
		if (paramElement.getLocalName().equals("theProperties"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					theProperties = (Hashtable) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'theProperties' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'theProperties' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'theProperties' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::startQueryExport(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		paramElement   = getNextArgument(paramElement);
		if (paramElement.getLocalName().equals("aPipelineName"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					aPipelineName = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'aPipelineName' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'aPipelineName' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'aPipelineName' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::startQueryExport(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		paramElement   = getNextArgument(paramElement);
		if (paramElement.getLocalName().equals("aPipelineDomainID"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					aPipelineDomainID = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'aPipelineDomainID' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'aPipelineDomainID' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'aPipelineDomainID' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::startQueryExport(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}

		// This is the last of the six arguments.
		paramElement   = getNextArgument(paramElement);
		if (paramElement.getLocalName().equals("aClassName"))
		{
			try {
				paramElement.normalize();
				Node partNode;
				if ((partNode = paramElement.getFirstChild()) != null && partNode.getNodeType() == Node.TEXT_NODE)
				{
					byte[] param = Base64.decode(partNode.getNodeValue());
					ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
					ObjectInputStream objectStream = createParameterStream(byteStream);
					aClassName = (String) objectStream.readObject();
				}
				else 
				{
					throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'aClassName' failed - malformed XML representation", "SOAP-ENV:Client");
				}
			} catch (IOException e) {
				throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'aClassName' failed", "SOAP-ENV:Client", e);
			} catch (ClassNotFoundException e) {
				throw new SOAPException("ImpexMgmtService::startQueryExport(): decoding of parameter 'aClassName' failed", "SOAP-ENV:Client", e);
			}
		}
		else 
		{
			throw new SOAPException("ImpexMgmtService::startQueryExport(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
				"SOAP-ENV:Client");
		}


		// The service is cast and called only after every argument has been decoded.
		ImpexMgmtService   myService = (ImpexMgmtService) aService;
		StringBuffer       encodedResult;
		String             returnValue;

		encodedResult = new StringBuffer();

		try {
			// The service call receives the decoded values in the same order they appeared in the
			// request.
			returnValue = myService.startQueryExport(aQueryID, aDomainIDArray, theProperties, aPipelineName, aPipelineDomainID, aClassName);
		} catch (Exception e) {
			throw new SOAPException("ImpexMgmtService::startQueryExport(): exception occured during method invocation", "SOAP-ENV:Server", e);
		}

		try {
			ByteArrayOutputStream   byteStream = new ByteArrayOutputStream();
			ObjectOutputStream      objectStream = new ObjectOutputStream(byteStream);
			// The result is serialized exactly as in `startExport`, so the same client code can
			// decode both responses.
			objectStream.writeObject(returnValue);
			objectStream.flush();
			byte[] byteArray = byteStream.toByteArray();
			encodedResult.append("<result xsi:type=\"");
			encodedResult.append("SOAP-ENC");
			encodedResult.append(":base64\">");
			// The encoded text is appended without line breaks or extra whitespace added here.
			if (byteArray.length > 0)
				encodedResult.append(Base64.encode(byteArray));
			encodedResult.append("</result>");
			return encodedResult;
		} catch (IOException e) {
			// As in the other handlers, a failure while encoding the result is reported as a
			// Server fault.
			throw new SOAPException("ImpexMgmtService::startQueryExport(): encoding response message failed", "SOAP-ENV:Server", e);
		}
	}


}
