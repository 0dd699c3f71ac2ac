/*
 * Unpacks SOAP calls for the domain operations and runs them against a DomainService object.
 * dispatch picks a handler by exact method name and passes any name it does not know to the
 * inherited dispatch, so this class adds operations to the base skeleton rather than replacing its
 * set. Each handler walks the argument elements in a fixed order. For each one it Base64-decodes
 * the element's text, reads one Java-serialized value from it, and then calls the matching
 * DomainService method. It serializes the result the same way and wraps the Base64 text in a
 * result element. Decoding problems raise SOAPException with the SOAP-ENV:Client fault code, while
 * failures inside the service call or while encoding the reply use SOAP-ENV:Server.
 */
package com.cyrinor.beehive.core.internal.bos.domain;

import com.cyrinor.beehive.core.bos.util.CoreService_SOAPSkeleton;
import com.cyrinor.beehive.core.bos.util.EntityResultCtnr;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Declares no fields, so each call builds its own streams and buffer and shares nothing with other
 * calls made through this class. Every handler casts the service object it receives from dispatch
 * to DomainService, so that object must implement the interface or the call fails with a
 * ClassCastException before the service method runs.
 */
public class DomainService_SOAPSkeleton extends CoreService_SOAPSkeleton 
{

    /**
     * Routes a call by exact, case-sensitive comparison of methodName against the eighteen
     * operation names handled here. A name such as getUrls matches none of them and is passed,
     * with the same three arguments, to the inherited dispatch. The xml element is the method
     * element whose child elements are the arguments, and each handler receives it as
     * methodElement. The returned buffer holds only the result element, not a whole envelope.
     */
    public StringBuffer dispatch (Object service, Element xml, String methodName)
	throws SOAPException
    {

	// equals compares whole strings, so getDomain, getDomains and getDomainByName never shadow one
	// another, and the order of these tests does not change which handler runs.
	if (methodName.equals("createOutboundDomainRelation") )
	    return createOutboundDomainRelation (service, xml, methodName);
	else if (methodName.equals("createSite") )
	    return createSite (service, xml, methodName);
	else if (methodName.equals("createUnit") )
	    return createUnit (service, xml, methodName);
	else if (methodName.equals("deleteDomains") )
	    return deleteDomains (service, xml, methodName);
	else if (methodName.equals("getDomain") )
	    return getDomain (service, xml, methodName);
	else if (methodName.equals("getDomainByName") )
	    return getDomainByName (service, xml, methodName);
	else if (methodName.equals("getDomains") )
	    return getDomains (service, xml, methodName);
	else if (methodName.equals("getDomainPreferences") )
	    return getDomainPreferences (service, xml, methodName);
	else if (methodName.equals("getPreferenceGroups") )
	    return getPreferenceGroups (service, xml, methodName);
	else if (methodName.equals("getRelationDefinitions") )
	    return getRelationDefinitions (service, xml, methodName);
	else if (methodName.equals("getSubSites") )
	    return getSubSites (service, xml, methodName);
	else if (methodName.equals("getSystemDomainCtnr") )
	    return getSystemDomainCtnr (service, xml, methodName);
	else if (methodName.equals("getUnits") )
	    return getUnits (service, xml, methodName);
	else if (methodName.equals("getURLs") )
	    return getURLs (service, xml, methodName);
	else if (methodName.equals("invalidatePageCache") )
	    return invalidatePageCache (service, xml, methodName);
	else if (methodName.equals("invalidatePageCacheSelective") )
	    return invalidatePageCacheSelective (service, xml, methodName);
	else if (methodName.equals("invalidateTemplateCache") )
	    return invalidateTemplateCache (service, xml, methodName);
	else if (methodName.equals("updateDomain") )
	    return updateDomain (service, xml, methodName);
	else
	    return super.dispatch(service, xml, methodName);

    }

    /**
     * Expects three serialized String arguments in the order aDomain1ID, aDomain2ID,
     * aRelationName, and answers with the int from DomainService.createOutboundDomainRelation.
     * Arguments are matched by position and then by name: the first element must be aDomain1ID,
     * the next aDomain2ID, and so on. Two correctly named elements in swapped order are therefore
     * rejected.
     */
    private StringBuffer createOutboundDomainRelation (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// retrieving the first parameter element
        Element paramElement = CoreService_SOAPSkeleton.getFirstArgument(methodElement);
        // Compares the local name, so in a namespace-aware DOM a prefix on the argument element
        // does not matter, but the spelling and case must match exactly.
        if (paramElement.getLocalName().equals("aDomain1ID"))
        {

	    // parameter aDomain1ID
	    String p_aDomain1ID = null;

	    // deserialize parameter aDomain1ID from the SOAP parameter element
	    try
	    {

	        // retrieve the body of the SOAP parameter element
	        paramElement.normalize();
	        // normalize() runs first so that text split over several adjacent Text nodes is merged
	        // into one node. Without it, getFirstChild could return only the first fragment of a
	        // long Base64 body and the decode would see a truncated value.
	        Node child = paramElement.getFirstChild();
	        // An empty element has no child and is rejected here. So is an element whose first
	        // child is a CDATA section, a comment or a nested element, because only TEXT_NODE
	        // passes and normalize() does not turn CDATA into plain text.
	        if (child == null || child.getNodeType() != Node.TEXT_NODE)
		    throw new SOAPException("DomainService::createOutboundDomainRelation(): decoding of parameter 'aDomain1ID' failed - malformed XML representation", "SOAP-ENV:Client");

	        // The entire text of the node goes to the Base64 decoder. The resulting bytes must
	        // form a Java serialization stream, because the following lines read them as one.
	        byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

	        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
	        // createParameterStream is inherited from the base skeleton, and every argument read
	        // in this class comes through a stream it creates. A change there therefore affects
	        // how all of these parameters are deserialized.
	        ObjectInputStream objectStream = createParameterStream(byteStream);
	        // Exactly one object is read for this argument, and any bytes after it are left
	        // unread. A serialized null passes the cast, so the service can receive null for
	        // aDomain1ID.
	        p_aDomain1ID = (String)objectStream.readObject();
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::createOutboundDomainRelation(): decoding of parameter 'aDomain1ID' failed", "SOAP-ENV:Client", ex); }
	    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::createOutboundDomainRelation(): decoding of parameter 'aDomain1ID' failed", "SOAP-ENV:Client", ex); }

	    // retrieving the next parameter element
	    paramElement = CoreService_SOAPSkeleton.getNextArgument(paramElement);
	    // Reached only after aDomain1ID decoded without error. getNextArgument moves to the
	    // following argument element, whose local name must be aDomain2ID.
	    if (paramElement.getLocalName().equals("aDomain2ID"))
	    {

		// parameter aDomain2ID
		String p_aDomain2ID = null;

		// deserialize parameter aDomain2ID from the SOAP parameter element
		try
		{

		    // retrieve the body of the SOAP parameter element
		    paramElement.normalize();
		    // The same text-node rule as for the first argument applies. For example, an empty
		    // <aDomain2ID/> has no child and ends the call with a Client fault before any service
		    // code runs.
		    Node child = paramElement.getFirstChild();
		    if (child == null || child.getNodeType() != Node.TEXT_NODE)
			throw new SOAPException("DomainService::createOutboundDomainRelation(): decoding of parameter 'aDomain2ID' failed - malformed XML representation", "SOAP-ENV:Client");

		    // The decoded bytes are independent of those of the first argument; each argument
		    // carries its own complete serialization stream, header included.
		    byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

		    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
		    ObjectInputStream objectStream = createParameterStream(byteStream);
		    // Reads the second String the same way. An IOException here, for instance from
		    // truncated serialized data, is reported with the Client code because the request body
		    // was at fault.
		    p_aDomain2ID = (String)objectStream.readObject();
		}
		catch (IOException ex) { throw new SOAPException ("DomainService::createOutboundDomainRelation(): decoding of parameter 'aDomain2ID' failed", "SOAP-ENV:Client", ex); }
		catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::createOutboundDomainRelation(): decoding of parameter 'aDomain2ID' failed", "SOAP-ENV:Client", ex); }

		// retrieving the next parameter element
		paramElement = CoreService_SOAPSkeleton.getNextArgument(paramElement);
		// aRelationName must be the third element. Nothing after it is examined, so extra trailing
		// argument elements are ignored rather than rejected.
		if (paramElement.getLocalName().equals("aRelationName"))
		{

		    // parameter aRelationName
		    String p_aRelationName = null;

		    // deserialize parameter aRelationName from the SOAP parameter element
		    try
		    {

			// retrieve the body of the SOAP parameter element
			paramElement.normalize();
			// normalize() and the TEXT_NODE check guard the third value exactly as they did the
			// first two.
			Node child = paramElement.getFirstChild();
			if (child == null || child.getNodeType() != Node.TEXT_NODE)
			    throw new SOAPException("DomainService::createOutboundDomainRelation(): decoding of parameter 'aRelationName' failed - malformed XML representation", "SOAP-ENV:Client");

			byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

			ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
			ObjectInputStream objectStream = createParameterStream(byteStream);
			// All three values are now set. A serialized null for any of them is passed to the
			// service unchanged, since nothing here checks for null.
			p_aRelationName = (String)objectStream.readObject();
		    }
		    catch (IOException ex) { throw new SOAPException ("DomainService::createOutboundDomainRelation(): decoding of parameter 'aRelationName' failed", "SOAP-ENV:Client", ex); }
		    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::createOutboundDomainRelation(): decoding of parameter 'aRelationName' failed", "SOAP-ENV:Client", ex); }

		    // invoke the interface method on the supplied service object
		    DomainService myService = (DomainService)service;

		    // create a string buffer, used to take the returned message
		    StringBuffer encodedResult = new StringBuffer();

		    // execute the service within a try/catch block
		    int returnValue = 0;
		    // Catching Exception wraps every checked or unchecked failure of the service call in a
		    // Server fault and keeps the original as the cause. Errors are not caught and leave
		    // the method unwrapped.
		    try
		    {
		        // Arguments are passed in the order they were read, which is the element order
		        // required above.
		        returnValue = myService.createOutboundDomainRelation (p_aDomain1ID, p_aDomain2ID, p_aRelationName);
		    }
		    catch (Exception run) { throw new SOAPException("DomainService::createOutboundDomainRelation(): exception occured during method invocation", "SOAP-ENV:Server", run); }

		    // write the result of the service
		    try
		    {
			// Constructing the ObjectOutputStream writes the four-byte serialization stream header
			// (magic number and version) into byteStream straight away.
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

			// writeInt writes raw primitive data into the stream's block buffer rather than an
			// object. The receiver must read the value back with readInt on an ObjectInputStream,
			// not with readObject.
			objectStream.writeInt(returnValue);
			// flush moves the buffered block, a two-byte block header followed by the four int
			// bytes, into byteStream. With it the array holds 4 + 2 + 4 = 10 bytes, which standard
			// padded Base64 turns into 16 characters (ceil(10 / 3) = 4 groups of 4). Without it,
			// toByteArray would see only the 4 header bytes.
			objectStream.flush ();

			// toByteArray copies whatever byteStream holds at this moment, which is why it must
			// come after flush.
			byte[] byteArray = byteStream.toByteArray ();
			// Builds <result xsi:type="SOAP-ENC:base64">…</result>. The fragment declares neither
			// prefix itself, so they resolve only if an enclosing element of the response binds
			// xsi and SOAP-ENC.
			encodedResult.append ("<result xsi:type=\"");
			encodedResult.append ("SOAP-ENC");
			encodedResult.append (":base64\">");
			// The Base64 text is appended only when bytes were produced; otherwise the result
			// element is left empty.
			if (byteArray.length > 0)
			    encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
			encodedResult.append ("</result>");
		    }
		    catch (IOException ex) { throw new SOAPException ("DomainService::createOutboundDomainRelation(): encoding response message failed", "SOAP-ENV:Server", ex); }

		    // return the encoded method result
		    return encodedResult;

		}
		else
		{
		    // Raised when the third element is not aRelationName. getTagName includes any prefix,
		    // so the message shows the element name as it was written in the request.
		    throw new SOAPException("DomainService::createOutboundDomainRelation(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
		}
	    }
	    else
	    {
		// The second element was not aDomain2ID. The Client code marks the request shape as the
		// problem, and the service is never called.
		throw new SOAPException("DomainService::createOutboundDomainRelation(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	    }
	}
	else
	{
	    // The first argument element was not aDomain1ID, so the call is refused before any
	    // decoding happens.
	    throw new SOAPException("DomainService::createOutboundDomainRelation(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	}
    }

    /**
     * Reads aSiteName and aParentSiteID as Strings and anActionCtnr as an ActionParameterCtnr, in
     * that order. It returns the EntityResultCtnr from DomainService.createSite, serialized as an
     * object, so the receiver reads it with readObject.
     */
    private StringBuffer createSite (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// retrieving the first parameter element
        Element paramElement = CoreService_SOAPSkeleton.getFirstArgument(methodElement);
        // The first argument must be named aSiteName. Any other name, including a correct
        // parameter in the wrong position, ends the call with a Client fault.
        if (paramElement.getLocalName().equals("aSiteName"))
        {

	    // parameter aSiteName
	    String p_aSiteName = null;

	    // deserialize parameter aSiteName from the SOAP parameter element
	    try
	    {

	        // retrieve the body of the SOAP parameter element
	        paramElement.normalize();
	        Node child = paramElement.getFirstChild();
	        // An element with no text, or whose first child is not a plain Text node, is reported
	        // as a malformed XML representation.
	        if (child == null || child.getNodeType() != Node.TEXT_NODE)
		    throw new SOAPException("DomainService::createSite(): decoding of parameter 'aSiteName' failed - malformed XML representation", "SOAP-ENV:Client");

	        byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

	        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
	        ObjectInputStream objectStream = createParameterStream(byteStream);
	        // Reads the site name as one serialized String. A serialized null is accepted and
	        // forwarded to the service as it is.
	        p_aSiteName = (String)objectStream.readObject();
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::createSite(): decoding of parameter 'aSiteName' failed", "SOAP-ENV:Client", ex); }
	    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::createSite(): decoding of parameter 'aSiteName' failed", "SOAP-ENV:Client", ex); }

	    // retrieving the next parameter element
	    paramElement = CoreService_SOAPSkeleton.getNextArgument(paramElement);
	    // The second element must be aParentSiteID. This name differs from the aSiteID that
	    // createUnit expects in the same position.
	    if (paramElement.getLocalName().equals("aParentSiteID"))
	    {

		// parameter aParentSiteID
		String p_aParentSiteID = null;

		// deserialize parameter aParentSiteID from the SOAP parameter element
		try
		{

		    // retrieve the body of the SOAP parameter element
		    paramElement.normalize();
		    Node child = paramElement.getFirstChild();
		    // Same empty-element and node-type checks as for aSiteName, applied to the parent
		    // site's text.
		    if (child == null || child.getNodeType() != Node.TEXT_NODE)
			throw new SOAPException("DomainService::createSite(): decoding of parameter 'aParentSiteID' failed - malformed XML representation", "SOAP-ENV:Client");

		    byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

		    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
		    ObjectInputStream objectStream = createParameterStream(byteStream);
		    // Reads the parent site identifier. Nothing here checks its content, so an empty
		    // string is passed on unchanged.
		    p_aParentSiteID = (String)objectStream.readObject();
		}
		catch (IOException ex) { throw new SOAPException ("DomainService::createSite(): decoding of parameter 'aParentSiteID' failed", "SOAP-ENV:Client", ex); }
		catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::createSite(): decoding of parameter 'aParentSiteID' failed", "SOAP-ENV:Client", ex); }

		// retrieving the next parameter element
		paramElement = CoreService_SOAPSkeleton.getNextArgument(paramElement);
		// The third element carries the action container. It is the last argument read, so
		// anything after it is not looked at.
		if (paramElement.getLocalName().equals("anActionCtnr"))
		{

		    // parameter anActionCtnr
		    com.cyrinor.beehive.core.internal.bos.action.ActionParameterCtnr p_anActionCtnr = null;

		    // deserialize parameter anActionCtnr from the SOAP parameter element
		    try
		    {

			// retrieve the body of the SOAP parameter element
			paramElement.normalize();
			Node child = paramElement.getFirstChild();
			if (child == null || child.getNodeType() != Node.TEXT_NODE)
			    throw new SOAPException("DomainService::createSite(): decoding of parameter 'anActionCtnr' failed - malformed XML representation", "SOAP-ENV:Client");

			byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

			ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
			ObjectInputStream objectStream = createParameterStream(byteStream);
			// The action container is cast to the fully qualified ActionParameterCtnr. Its class
			// must be resolvable by the stream from createParameterStream; otherwise readObject
			// throws ClassNotFoundException, which the next catch reports as a Client decoding
			// failure.
			p_anActionCtnr = (com.cyrinor.beehive.core.internal.bos.action.ActionParameterCtnr)objectStream.readObject();
		    }
		    catch (IOException ex) { throw new SOAPException ("DomainService::createSite(): decoding of parameter 'anActionCtnr' failed", "SOAP-ENV:Client", ex); }
		    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::createSite(): decoding of parameter 'anActionCtnr' failed", "SOAP-ENV:Client", ex); }

		    // invoke the interface method on the supplied service object
		    DomainService myService = (DomainService)service;

		    // create a string buffer, used to take the returned message
		    StringBuffer encodedResult = new StringBuffer();

		    // execute the service within a try/catch block
		    EntityResultCtnr returnValue = null;
		    try
		    {
		        // Invokes createSite with the three decoded values in their element order. Any
		        // exception it throws becomes a Server fault.
		        returnValue = myService.createSite (p_aSiteName, p_aParentSiteID, p_anActionCtnr);
		    }
		    catch (Exception run) { throw new SOAPException("DomainService::createSite(): exception occured during method invocation", "SOAP-ENV:Server", run); }

		    // write the result of the service
		    try
		    {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

			// writeObject serializes the whole EntityResultCtnr graph. If any object in it is not
			// Serializable, the resulting NotSerializableException is an IOException and is
			// reported as a Server encoding failure. A null result still yields a stream: header
			// plus a one-byte null marker, 5 bytes, or 8 Base64 characters.
			objectStream.writeObject(returnValue);
			// Without flush, the object bytes could still sit in the stream's internal buffer when
			// toByteArray is called, and the reply would carry only the header.
			objectStream.flush ();

			byte[] byteArray = byteStream.toByteArray ();
			encodedResult.append ("<result xsi:type=\"");
			encodedResult.append ("SOAP-ENC");
			encodedResult.append (":base64\">");
			if (byteArray.length > 0)
			    encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
			encodedResult.append ("</result>");
		    }
		    catch (IOException ex) { throw new SOAPException ("DomainService::createSite(): encoding response message failed", "SOAP-ENV:Server", ex); }

		    // return the encoded method result
		    return encodedResult;

		}
		else
		{
		    // Third element mismatch: anything other than anActionCtnr after the two site strings
		    // is refused with a Client fault.
		    throw new SOAPException("DomainService::createSite(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
		}
	    }
	    else
	    {
		// Second element mismatch: the element following aSiteName was not aParentSiteID.
		throw new SOAPException("DomainService::createSite(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	    }
	}
	else
	{
	    // First element mismatch: the call did not start with aSiteName.
	    throw new SOAPException("DomainService::createSite(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	}
    }

    /**
     * Mirrors createSite, but the three arguments are aUnitName, aSiteID and anActionCtnr. It
     * returns the EntityResultCtnr from DomainService.createUnit, serialized as an object.
     */
    private StringBuffer createUnit (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// retrieving the first parameter element
        Element paramElement = CoreService_SOAPSkeleton.getFirstArgument(methodElement);
        // The first argument element must be named aUnitName. Comparison is exact, so aUnitname
        // would be refused.
        if (paramElement.getLocalName().equals("aUnitName"))
        {

	    // parameter aUnitName
	    String p_aUnitName = null;

	    // deserialize parameter aUnitName from the SOAP parameter element
	    try
	    {

	        // retrieve the body of the SOAP parameter element
	        paramElement.normalize();
	        Node child = paramElement.getFirstChild();
	        // An empty aUnitName element fails here rather than producing an empty string. An
	        // empty string has to be sent as a serialized "" inside non-empty Base64 text.
	        if (child == null || child.getNodeType() != Node.TEXT_NODE)
		    throw new SOAPException("DomainService::createUnit(): decoding of parameter 'aUnitName' failed - malformed XML representation", "SOAP-ENV:Client");

	        byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

	        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
	        ObjectInputStream objectStream = createParameterStream(byteStream);
	        // Reads the unit name as a single serialized String.
	        p_aUnitName = (String)objectStream.readObject();
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::createUnit(): decoding of parameter 'aUnitName' failed", "SOAP-ENV:Client", ex); }
	    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::createUnit(): decoding of parameter 'aUnitName' failed", "SOAP-ENV:Client", ex); }

	    // retrieving the next parameter element
	    paramElement = CoreService_SOAPSkeleton.getNextArgument(paramElement);
	    // Unlike createSite, the second argument here is named aSiteID, so a request built for
	    // createSite's parameter names does not decode under createUnit.
	    if (paramElement.getLocalName().equals("aSiteID"))
	    {

		// parameter aSiteID
		String p_aSiteID = null;

		// deserialize parameter aSiteID from the SOAP parameter element
		try
		{

		    // retrieve the body of the SOAP parameter element
		    paramElement.normalize();
		    Node child = paramElement.getFirstChild();
		    if (child == null || child.getNodeType() != Node.TEXT_NODE)
			throw new SOAPException("DomainService::createUnit(): decoding of parameter 'aSiteID' failed - malformed XML representation", "SOAP-ENV:Client");

		    byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

		    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
		    ObjectInputStream objectStream = createParameterStream(byteStream);
		    // Reads the identifier of the site the unit belongs to as a serialized String.
		    p_aSiteID = (String)objectStream.readObject();
		}
		catch (IOException ex) { throw new SOAPException ("DomainService::createUnit(): decoding of parameter 'aSiteID' failed", "SOAP-ENV:Client", ex); }
		catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::createUnit(): decoding of parameter 'aSiteID' failed", "SOAP-ENV:Client", ex); }

		// retrieving the next parameter element
		paramElement = CoreService_SOAPSkeleton.getNextArgument(paramElement);
		// The third element must be anActionCtnr, the same name and type createSite uses in its
		// last position.
		if (paramElement.getLocalName().equals("anActionCtnr"))
		{

		    // parameter anActionCtnr
		    com.cyrinor.beehive.core.internal.bos.action.ActionParameterCtnr p_anActionCtnr = null;

		    // deserialize parameter anActionCtnr from the SOAP parameter element
		    try
		    {

			// retrieve the body of the SOAP parameter element
			paramElement.normalize();
			Node child = paramElement.getFirstChild();
			if (child == null || child.getNodeType() != Node.TEXT_NODE)
			    throw new SOAPException("DomainService::createUnit(): decoding of parameter 'anActionCtnr' failed - malformed XML representation", "SOAP-ENV:Client");

			byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

			ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
			ObjectInputStream objectStream = createParameterStream(byteStream);
			// Deserializes the action container with the same fully qualified cast as in
			// createSite, so both operations accept the same serialized ActionParameterCtnr.
			p_anActionCtnr = (com.cyrinor.beehive.core.internal.bos.action.ActionParameterCtnr)objectStream.readObject();
		    }
		    catch (IOException ex) { throw new SOAPException ("DomainService::createUnit(): decoding of parameter 'anActionCtnr' failed", "SOAP-ENV:Client", ex); }
		    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::createUnit(): decoding of parameter 'anActionCtnr' failed", "SOAP-ENV:Client", ex); }

		    // invoke the interface method on the supplied service object
		    DomainService myService = (DomainService)service;

		    // create a string buffer, used to take the returned message
		    StringBuffer encodedResult = new StringBuffer();

		    // execute the service within a try/catch block
		    EntityResultCtnr returnValue = null;
		    try
		    {
		        // Passes unit name, site identifier and action container in that order. Any
		        // Exception from the service is wrapped with the Server code.
		        returnValue = myService.createUnit (p_aUnitName, p_aSiteID, p_anActionCtnr);
		    }
		    catch (Exception run) { throw new SOAPException("DomainService::createUnit(): exception occured during method invocation", "SOAP-ENV:Server", run); }

		    // write the result of the service
		    try
		    {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

			// Serializes the returned EntityResultCtnr, or a null marker if the service returned
			// null, and flushes it into byteStream before encoding.
			objectStream.writeObject(returnValue);
			objectStream.flush ();

			byte[] byteArray = byteStream.toByteArray ();
			encodedResult.append ("<result xsi:type=\"");
			encodedResult.append ("SOAP-ENC");
			encodedResult.append (":base64\">");
			if (byteArray.length > 0)
			    encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
			encodedResult.append ("</result>");
		    }
		    catch (IOException ex) { throw new SOAPException ("DomainService::createUnit(): encoding response message failed", "SOAP-ENV:Server", ex); }

		    // return the encoded method result
		    return encodedResult;

		}
		else
		{
		    // The third element was not anActionCtnr.
		    throw new SOAPException("DomainService::createUnit(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
		}
	    }
	    else
	    {
		// The element after aUnitName was not aSiteID.
		throw new SOAPException("DomainService::createUnit(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	    }
	}
	else
	{
	    // The first element was not aUnitName.
	    throw new SOAPException("DomainService::createUnit(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	}
    }

    /**
     * Takes one String[] named domainUUIDS and returns the int[] produced by
     * DomainService.deleteDomains. Because the array is written with writeObject, the receiver
     * reads it with readObject, unlike the single-int replies of other operations, which use
     * writeInt.
     */
    private StringBuffer deleteDomains (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// retrieving the first parameter element
        Element paramElement = CoreService_SOAPSkeleton.getFirstArgument(methodElement);
        // The name ends in a capital S and is compared exactly. An element named domainUUIDs, as
        // getDomains expects, is rejected here.
        if (paramElement.getLocalName().equals("domainUUIDS"))
        {

	    // parameter domainUUIDS
	    String[] p_domainUUIDS = null;

	    // deserialize parameter domainUUIDS from the SOAP parameter element
	    try
	    {

	        // retrieve the body of the SOAP parameter element
	        paramElement.normalize();
	        Node child = paramElement.getFirstChild();
	        // As elsewhere, the array's Base64 text must be the first and only text content of the
	        // element.
	        if (child == null || child.getNodeType() != Node.TEXT_NODE)
		    throw new SOAPException("DomainService::deleteDomains(): decoding of parameter 'domainUUIDS' failed - malformed XML representation", "SOAP-ENV:Client");

	        byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

	        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
	        ObjectInputStream objectStream = createParameterStream(byteStream);
	        // The whole array arrives as one serialized object. An empty array is passed on
	        // unchanged, and a serialized null gives the service a null array.
	        p_domainUUIDS = (String[])objectStream.readObject();
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::deleteDomains(): decoding of parameter 'domainUUIDS' failed", "SOAP-ENV:Client", ex); }
	    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::deleteDomains(): decoding of parameter 'domainUUIDS' failed", "SOAP-ENV:Client", ex); }

	    // invoke the interface method on the supplied service object
	    DomainService myService = (DomainService)service;

	    // create a string buffer, used to take the returned message
	    StringBuffer encodedResult = new StringBuffer();

	    // execute the service within a try/catch block
	    int[] returnValue = null;
	    try
	    {
	        // Only this argument is read; any further argument elements under the method element
	        // are ignored.
	        returnValue = myService.deleteDomains (p_domainUUIDS);
	    }
	    catch (Exception run) { throw new SOAPException("DomainService::deleteDomains(): exception occured during method invocation", "SOAP-ENV:Server", run); }

	    // write the result of the service
	    try
	    {
	        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

	        // Serializes the int[] as an array object, so its length travels with it; for a null
	        // result only the null marker follows the header.
	        objectStream.writeObject(returnValue);
	        objectStream.flush ();

	        byte[] byteArray = byteStream.toByteArray ();
	        encodedResult.append ("<result xsi:type=\"");
	        encodedResult.append ("SOAP-ENC");
	        encodedResult.append (":base64\">");
	        if (byteArray.length > 0)
		    encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
	        encodedResult.append ("</result>");
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::deleteDomains(): encoding response message failed", "SOAP-ENV:Server", ex); }

	    // return the encoded method result
	    return encodedResult;

	}
	else
	{
	    // The only argument element was not domainUUIDS, so nothing is deleted and the caller gets
	    // a Client fault.
	    throw new SOAPException("DomainService::deleteDomains(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	}
    }

    /**
     * Reads aDomainUUID and aLocaleID as Strings and returns the DomainCtnr from
     * DomainService.getDomain, serialized with writeObject.
     */
    private StringBuffer getDomain (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// retrieving the first parameter element
        Element paramElement = CoreService_SOAPSkeleton.getFirstArgument(methodElement);
        // The domain identifier must come first; the locale is accepted only in second position.
        if (paramElement.getLocalName().equals("aDomainUUID"))
        {

	    // parameter aDomainUUID
	    String p_aDomainUUID = null;

	    // deserialize parameter aDomainUUID from the SOAP parameter element
	    try
	    {

	        // retrieve the body of the SOAP parameter element
	        paramElement.normalize();
	        Node child = paramElement.getFirstChild();
	        // Rejects an empty or non-text aDomainUUID body before anything is decoded.
	        if (child == null || child.getNodeType() != Node.TEXT_NODE)
		    throw new SOAPException("DomainService::getDomain(): decoding of parameter 'aDomainUUID' failed - malformed XML representation", "SOAP-ENV:Client");

	        byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

	        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
	        ObjectInputStream objectStream = createParameterStream(byteStream);
	        // Reads the domain identifier as a single serialized String.
	        p_aDomainUUID = (String)objectStream.readObject();
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::getDomain(): decoding of parameter 'aDomainUUID' failed", "SOAP-ENV:Client", ex); }
	    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::getDomain(): decoding of parameter 'aDomainUUID' failed", "SOAP-ENV:Client", ex); }

	    // retrieving the next parameter element
	    paramElement = CoreService_SOAPSkeleton.getNextArgument(paramElement);
	    // The second element must be aLocaleID. The same name is used as the only argument of
	    // getPreferenceGroups and getRelationDefinitions.
	    if (paramElement.getLocalName().equals("aLocaleID"))
	    {

		// parameter aLocaleID
		String p_aLocaleID = null;

		// deserialize parameter aLocaleID from the SOAP parameter element
		try
		{

		    // retrieve the body of the SOAP parameter element
		    paramElement.normalize();
		    Node child = paramElement.getFirstChild();
		    // The locale element obeys the same text-node rule, so an absent locale has to be sent
		    // as a serialized null, not as an empty element.
		    if (child == null || child.getNodeType() != Node.TEXT_NODE)
			throw new SOAPException("DomainService::getDomain(): decoding of parameter 'aLocaleID' failed - malformed XML representation", "SOAP-ENV:Client");

		    byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

		    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
		    ObjectInputStream objectStream = createParameterStream(byteStream);
		    // Reads the locale identifier; its value is passed to the service without any check
		    // here.
		    p_aLocaleID = (String)objectStream.readObject();
		}
		catch (IOException ex) { throw new SOAPException ("DomainService::getDomain(): decoding of parameter 'aLocaleID' failed", "SOAP-ENV:Client", ex); }
		catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::getDomain(): decoding of parameter 'aLocaleID' failed", "SOAP-ENV:Client", ex); }

		// invoke the interface method on the supplied service object
		DomainService myService = (DomainService)service;

		// create a string buffer, used to take the returned message
		StringBuffer encodedResult = new StringBuffer();

		// execute the service within a try/catch block
		DomainCtnr returnValue = null;
		try
		{
		    // Invokes getDomain with identifier first and locale second, matching the decode order
		    // above.
		    returnValue = myService.getDomain (p_aDomainUUID, p_aLocaleID);
		}
		catch (Exception run) { throw new SOAPException("DomainService::getDomain(): exception occured during method invocation", "SOAP-ENV:Server", run); }

		// write the result of the service
		try
		{
		    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		    ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

		    // Writes the DomainCtnr as an object. This is the same type updateDomain deserializes
		    // as its argument.
		    objectStream.writeObject(returnValue);
		    objectStream.flush ();

		    byte[] byteArray = byteStream.toByteArray ();
		    encodedResult.append ("<result xsi:type=\"");
		    encodedResult.append ("SOAP-ENC");
		    encodedResult.append (":base64\">");
		    if (byteArray.length > 0)
			encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
		    encodedResult.append ("</result>");
		}
		catch (IOException ex) { throw new SOAPException ("DomainService::getDomain(): encoding response message failed", "SOAP-ENV:Server", ex); }

		// return the encoded method result
		return encodedResult;

	    }
	    else
	    {
		// The element after aDomainUUID was not aLocaleID.
		throw new SOAPException("DomainService::getDomain(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	    }
	}
	else
	{
	    // The first element was not aDomainUUID.
	    throw new SOAPException("DomainService::getDomain(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	}
    }

    /**
     * Looks a domain up by name: reads one serialized String, aDomainName, and returns the
     * DomainBaseCtnr from DomainService.getDomainByName.
     */
    private StringBuffer getDomainByName (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// retrieving the first parameter element
        Element paramElement = CoreService_SOAPSkeleton.getFirstArgument(methodElement);
        // The only argument must be named aDomainName; a different first element ends the call
        // with a Client fault.
        if (paramElement.getLocalName().equals("aDomainName"))
        {

	    // parameter aDomainName
	    String p_aDomainName = null;

	    // deserialize parameter aDomainName from the SOAP parameter element
	    try
	    {

	        // retrieve the body of the SOAP parameter element
	        paramElement.normalize();
	        Node child = paramElement.getFirstChild();
	        // An empty aDomainName element is refused here as malformed rather than decoded.
	        if (child == null || child.getNodeType() != Node.TEXT_NODE)
		    throw new SOAPException("DomainService::getDomainByName(): decoding of parameter 'aDomainName' failed - malformed XML representation", "SOAP-ENV:Client");

	        byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

	        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
	        ObjectInputStream objectStream = createParameterStream(byteStream);
	        // Reads the name as a serialized String; the decoded value is passed on exactly as
	        // received.
	        p_aDomainName = (String)objectStream.readObject();
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::getDomainByName(): decoding of parameter 'aDomainName' failed", "SOAP-ENV:Client", ex); }
	    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::getDomainByName(): decoding of parameter 'aDomainName' failed", "SOAP-ENV:Client", ex); }

	    // invoke the interface method on the supplied service object
	    DomainService myService = (DomainService)service;

	    // create a string buffer, used to take the returned message
	    StringBuffer encodedResult = new StringBuffer();

	    // execute the service within a try/catch block
	    DomainBaseCtnr returnValue = null;
	    try
	    {
	        // Wraps any Exception thrown by the lookup as a Server fault with the original as its
	        // cause.
	        returnValue = myService.getDomainByName (p_aDomainName);
	    }
	    catch (Exception run) { throw new SOAPException("DomainService::getDomainByName(): exception occured during method invocation", "SOAP-ENV:Server", run); }

	    // write the result of the service
	    try
	    {
	        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

	        // Serializes the returned DomainBaseCtnr; a null return is written as the null marker
	        // and reaches the caller as null.
	        objectStream.writeObject(returnValue);
	        objectStream.flush ();

	        byte[] byteArray = byteStream.toByteArray ();
	        encodedResult.append ("<result xsi:type=\"");
	        encodedResult.append ("SOAP-ENC");
	        encodedResult.append (":base64\">");
	        if (byteArray.length > 0)
		    encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
	        encodedResult.append ("</result>");
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::getDomainByName(): encoding response message failed", "SOAP-ENV:Server", ex); }

	    // return the encoded method result
	    return encodedResult;

	}
	else
	{
	    // The first element was not aDomainName.
	    throw new SOAPException("DomainService::getDomainByName(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	}
    }

    /**
     * Fetches several domains at once: reads one String[] named domainUUIDs and returns the
     * DomainBaseCtnr[] from DomainService.getDomains as one serialized array.
     */
    private StringBuffer getDomains (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// retrieving the first parameter element
        Element paramElement = CoreService_SOAPSkeleton.getFirstArgument(methodElement);
        // Ends in a lowercase s, unlike the domainUUIDS argument of deleteDomains; each operation
        // accepts only its own spelling.
        if (paramElement.getLocalName().equals("domainUUIDs"))
        {

	    // parameter domainUUIDs
	    String[] p_domainUUIDs = null;

	    // deserialize parameter domainUUIDs from the SOAP parameter element
	    try
	    {

	        // retrieve the body of the SOAP parameter element
	        paramElement.normalize();
	        Node child = paramElement.getFirstChild();
	        // The same single-text-node requirement applies to the array's encoded body.
	        if (child == null || child.getNodeType() != Node.TEXT_NODE)
		    throw new SOAPException("DomainService::getDomains(): decoding of parameter 'domainUUIDs' failed - malformed XML representation", "SOAP-ENV:Client");

	        byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

	        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
	        ObjectInputStream objectStream = createParameterStream(byteStream);
	        // The cast requires the serialized object to be a String array.
	        p_domainUUIDs = (String[])objectStream.readObject();
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::getDomains(): decoding of parameter 'domainUUIDs' failed", "SOAP-ENV:Client", ex); }
	    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::getDomains(): decoding of parameter 'domainUUIDs' failed", "SOAP-ENV:Client", ex); }

	    // invoke the interface method on the supplied service object
	    DomainService myService = (DomainService)service;

	    // create a string buffer, used to take the returned message
	    StringBuffer encodedResult = new StringBuffer();

	    // execute the service within a try/catch block
	    DomainBaseCtnr[] returnValue = null;
	    try
	    {
	        // The array is passed to the service as decoded, including empty or null arrays.
	        returnValue = myService.getDomains (p_domainUUIDs);
	    }
	    catch (Exception run) { throw new SOAPException("DomainService::getDomains(): exception occured during method invocation", "SOAP-ENV:Server", run); }

	    // write the result of the service
	    try
	    {
	        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

	        // Writes the whole DomainBaseCtnr[] as one object, so element order and array length
	        // are preserved on the receiving side.
	        objectStream.writeObject(returnValue);
	        objectStream.flush ();

	        byte[] byteArray = byteStream.toByteArray ();
	        encodedResult.append ("<result xsi:type=\"");
	        encodedResult.append ("SOAP-ENC");
	        encodedResult.append (":base64\">");
	        if (byteArray.length > 0)
		    encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
	        encodedResult.append ("</result>");
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::getDomains(): encoding response message failed", "SOAP-ENV:Server", ex); }

	    // return the encoded method result
	    return encodedResult;

	}
	else
	{
	    // The first element was not domainUUIDs.
	    throw new SOAPException("DomainService::getDomains(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	}
    }

    /**
     * Reads one serialized String, aDomainID, and returns the PreferenceCtnr[] from
     * DomainService.getDomainPreferences.
     */
    private StringBuffer getDomainPreferences (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// retrieving the first parameter element
        Element paramElement = CoreService_SOAPSkeleton.getFirstArgument(methodElement);
        // The argument here is aDomainID, not the aDomainUUID that getDomain uses, and names are
        // compared exactly.
        if (paramElement.getLocalName().equals("aDomainID"))
        {

	    // parameter aDomainID
	    String p_aDomainID = null;

	    // deserialize parameter aDomainID from the SOAP parameter element
	    try
	    {

	        // retrieve the body of the SOAP parameter element
	        paramElement.normalize();
	        Node child = paramElement.getFirstChild();
	        // An element with no text or with a non-text first child is reported as malformed
	        // before decoding.
	        if (child == null || child.getNodeType() != Node.TEXT_NODE)
		    throw new SOAPException("DomainService::getDomainPreferences(): decoding of parameter 'aDomainID' failed - malformed XML representation", "SOAP-ENV:Client");

	        byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

	        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
	        ObjectInputStream objectStream = createParameterStream(byteStream);
	        // Reads the domain identifier as a serialized String.
	        p_aDomainID = (String)objectStream.readObject();
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::getDomainPreferences(): decoding of parameter 'aDomainID' failed", "SOAP-ENV:Client", ex); }
	    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::getDomainPreferences(): decoding of parameter 'aDomainID' failed", "SOAP-ENV:Client", ex); }

	    // invoke the interface method on the supplied service object
	    DomainService myService = (DomainService)service;

	    // create a string buffer, used to take the returned message
	    StringBuffer encodedResult = new StringBuffer();

	    // execute the service within a try/catch block
	    PreferenceCtnr[] returnValue = null;
	    try
	    {
	        // Any Exception raised while loading the preferences is turned into a Server fault.
	        returnValue = myService.getDomainPreferences (p_aDomainID);
	    }
	    catch (Exception run) { throw new SOAPException("DomainService::getDomainPreferences(): exception occured during method invocation", "SOAP-ENV:Server", run); }

	    // write the result of the service
	    try
	    {
	        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

	        // Serializes the PreferenceCtnr[]; every element and what it references must be
	        // Serializable, or the encoding step fails with a Server fault.
	        objectStream.writeObject(returnValue);
	        objectStream.flush ();

	        byte[] byteArray = byteStream.toByteArray ();
	        encodedResult.append ("<result xsi:type=\"");
	        encodedResult.append ("SOAP-ENC");
	        encodedResult.append (":base64\">");
	        if (byteArray.length > 0)
		    encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
	        encodedResult.append ("</result>");
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::getDomainPreferences(): encoding response message failed", "SOAP-ENV:Server", ex); }

	    // return the encoded method result
	    return encodedResult;

	}
	else
	{
	    // The first element was not aDomainID.
	    throw new SOAPException("DomainService::getDomainPreferences(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	}
    }

    /**
     * Reads one serialized String, aLocaleID, and returns the PreferenceGroupCtnr[] from
     * DomainService.getPreferenceGroups.
     */
    private StringBuffer getPreferenceGroups (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// retrieving the first parameter element
        Element paramElement = CoreService_SOAPSkeleton.getFirstArgument(methodElement);
        // The locale is the only argument here, so it must be the first argument element.
        if (paramElement.getLocalName().equals("aLocaleID"))
        {

	    // parameter aLocaleID
	    String p_aLocaleID = null;

	    // deserialize parameter aLocaleID from the SOAP parameter element
	    try
	    {

	        // retrieve the body of the SOAP parameter element
	        paramElement.normalize();
	        Node child = paramElement.getFirstChild();
	        // An empty aLocaleID fails here; a missing locale must be sent as a serialized null.
	        if (child == null || child.getNodeType() != Node.TEXT_NODE)
		    throw new SOAPException("DomainService::getPreferenceGroups(): decoding of parameter 'aLocaleID' failed - malformed XML representation", "SOAP-ENV:Client");

	        byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

	        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
	        ObjectInputStream objectStream = createParameterStream(byteStream);
	        // Reads the locale identifier as a single serialized String.
	        p_aLocaleID = (String)objectStream.readObject();
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::getPreferenceGroups(): decoding of parameter 'aLocaleID' failed", "SOAP-ENV:Client", ex); }
	    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::getPreferenceGroups(): decoding of parameter 'aLocaleID' failed", "SOAP-ENV:Client", ex); }

	    // invoke the interface method on the supplied service object
	    DomainService myService = (DomainService)service;

	    // create a string buffer, used to take the returned message
	    StringBuffer encodedResult = new StringBuffer();

	    // execute the service within a try/catch block
	    PreferenceGroupCtnr[] returnValue = null;
	    try
	    {
	        // Calls the service with the decoded locale and wraps any Exception as a Server fault.
	        returnValue = myService.getPreferenceGroups (p_aLocaleID);
	    }
	    catch (Exception run) { throw new SOAPException("DomainService::getPreferenceGroups(): exception occured during method invocation", "SOAP-ENV:Server", run); }

	    // write the result of the service
	    try
	    {
	        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

	        // Writes the PreferenceGroupCtnr[] as one object and flushes it so toByteArray sees
	        // the complete array.
	        objectStream.writeObject(returnValue);
	        objectStream.flush ();

	        byte[] byteArray = byteStream.toByteArray ();
	        encodedResult.append ("<result xsi:type=\"");
	        encodedResult.append ("SOAP-ENC");
	        encodedResult.append (":base64\">");
	        if (byteArray.length > 0)
		    encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
	        encodedResult.append ("</result>");
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::getPreferenceGroups(): encoding response message failed", "SOAP-ENV:Server", ex); }

	    // return the encoded method result
	    return encodedResult;

	}
	else
	{
	    // The first element was not aLocaleID.
	    throw new SOAPException("DomainService::getPreferenceGroups(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	}
    }

    /**
     * Same argument shape as getPreferenceGroups, one serialized String aLocaleID, but returns the
     * RelationDefinitionCtnr[] from DomainService.getRelationDefinitions.
     */
    private StringBuffer getRelationDefinitions (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// retrieving the first parameter element
        Element paramElement = CoreService_SOAPSkeleton.getFirstArgument(methodElement);
        // Exactly one element, aLocaleID, is expected; further elements are not examined.
        if (paramElement.getLocalName().equals("aLocaleID"))
        {

	    // parameter aLocaleID
	    String p_aLocaleID = null;

	    // deserialize parameter aLocaleID from the SOAP parameter element
	    try
	    {

	        // retrieve the body of the SOAP parameter element
	        paramElement.normalize();
	        Node child = paramElement.getFirstChild();
	        // Rejects an empty or non-text aLocaleID body with a Client fault.
	        if (child == null || child.getNodeType() != Node.TEXT_NODE)
		    throw new SOAPException("DomainService::getRelationDefinitions(): decoding of parameter 'aLocaleID' failed - malformed XML representation", "SOAP-ENV:Client");

	        byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

	        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
	        ObjectInputStream objectStream = createParameterStream(byteStream);
	        // Reads the locale identifier as a serialized String.
	        p_aLocaleID = (String)objectStream.readObject();
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::getRelationDefinitions(): decoding of parameter 'aLocaleID' failed", "SOAP-ENV:Client", ex); }
	    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::getRelationDefinitions(): decoding of parameter 'aLocaleID' failed", "SOAP-ENV:Client", ex); }

	    // invoke the interface method on the supplied service object
	    DomainService myService = (DomainService)service;

	    // create a string buffer, used to take the returned message
	    StringBuffer encodedResult = new StringBuffer();

	    // execute the service within a try/catch block
	    RelationDefinitionCtnr[] returnValue = null;
	    try
	    {
	        // Runs the service call; any Exception it throws becomes a Server fault with the
	        // original as its cause.
	        returnValue = myService.getRelationDefinitions (p_aLocaleID);
	    }
	    catch (Exception run) { throw new SOAPException("DomainService::getRelationDefinitions(): exception occured during method invocation", "SOAP-ENV:Server", run); }

	    // write the result of the service
	    try
	    {
	        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

	        // Serializes the RelationDefinitionCtnr[] result, or the null marker when the service
	        // returns null.
	        objectStream.writeObject(returnValue);
	        objectStream.flush ();

	        byte[] byteArray = byteStream.toByteArray ();
	        encodedResult.append ("<result xsi:type=\"");
	        encodedResult.append ("SOAP-ENC");
	        encodedResult.append (":base64\">");
	        if (byteArray.length > 0)
		    encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
	        encodedResult.append ("</result>");
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::getRelationDefinitions(): encoding response message failed", "SOAP-ENV:Server", ex); }

	    // return the encoded method result
	    return encodedResult;

	}
	else
	{
	    // The first element was not aLocaleID.
	    throw new SOAPException("DomainService::getRelationDefinitions(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	}
    }

    /**
     * Reads one serialized String, aSiteUUID, and returns the DomainBaseCtnr[] from
     * DomainService.getSubSites. Its argument and reply handling are identical to getUnits; only
     * the service method differs.
     */
    private StringBuffer getSubSites (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// retrieving the first parameter element
        Element paramElement = CoreService_SOAPSkeleton.getFirstArgument(methodElement);
        // Requires the first argument to be named aSiteUUID, whereas the cache operations and
        // createUnit use aSiteID.
        if (paramElement.getLocalName().equals("aSiteUUID"))
        {

	    // parameter aSiteUUID
	    String p_aSiteUUID = null;

	    // deserialize parameter aSiteUUID from the SOAP parameter element
	    try
	    {

	        // retrieve the body of the SOAP parameter element
	        paramElement.normalize();
	        Node child = paramElement.getFirstChild();
	        // An empty aSiteUUID element fails here with a Client fault.
	        if (child == null || child.getNodeType() != Node.TEXT_NODE)
		    throw new SOAPException("DomainService::getSubSites(): decoding of parameter 'aSiteUUID' failed - malformed XML representation", "SOAP-ENV:Client");

	        byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

	        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
	        ObjectInputStream objectStream = createParameterStream(byteStream);
	        // Reads the site identifier as a serialized String.
	        p_aSiteUUID = (String)objectStream.readObject();
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::getSubSites(): decoding of parameter 'aSiteUUID' failed", "SOAP-ENV:Client", ex); }
	    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::getSubSites(): decoding of parameter 'aSiteUUID' failed", "SOAP-ENV:Client", ex); }

	    // invoke the interface method on the supplied service object
	    DomainService myService = (DomainService)service;

	    // create a string buffer, used to take the returned message
	    StringBuffer encodedResult = new StringBuffer();

	    // execute the service within a try/catch block
	    DomainBaseCtnr[] returnValue = null;
	    try
	    {
	        // Wraps any Exception from the sub-site lookup as a Server fault.
	        returnValue = myService.getSubSites (p_aSiteUUID);
	    }
	    catch (Exception run) { throw new SOAPException("DomainService::getSubSites(): exception occured during method invocation", "SOAP-ENV:Server", run); }

	    // write the result of the service
	    try
	    {
	        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

	        // Writes the DomainBaseCtnr[] as one object so the receiver gets the array with its
	        // length.
	        objectStream.writeObject(returnValue);
	        objectStream.flush ();

	        byte[] byteArray = byteStream.toByteArray ();
	        encodedResult.append ("<result xsi:type=\"");
	        encodedResult.append ("SOAP-ENC");
	        encodedResult.append (":base64\">");
	        if (byteArray.length > 0)
		    encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
	        encodedResult.append ("</result>");
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::getSubSites(): encoding response message failed", "SOAP-ENV:Server", ex); }

	    // return the encoded method result
	    return encodedResult;

	}
	else
	{
	    // The first element was not aSiteUUID.
	    throw new SOAPException("DomainService::getSubSites(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	}
    }

    /**
     * Takes no arguments and never reads methodElement, so any child elements under it are ignored
     * rather than rejected. It returns the DomainBaseCtnr from DomainService.getSystemDomainCtnr.
     */
    private StringBuffer getSystemDomainCtnr (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// invoke the interface method on the supplied service object
	DomainService myService = (DomainService)service;

	// create a string buffer, used to take the returned message
	StringBuffer encodedResult = new StringBuffer();

	// execute the service within a try/catch block
	DomainBaseCtnr returnValue = null;
	try
	{
	    // The only failure points are the service call itself and the encoding; neither can
	    // produce a Client fault.
	    returnValue = myService.getSystemDomainCtnr ();
	}
	catch (Exception run) { throw new SOAPException("DomainService::getSystemDomainCtnr(): exception occured during method invocation", "SOAP-ENV:Server", run); }

	// write the result of the service
	try
	{
	    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	    ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

	    // Serializes the DomainBaseCtnr. A null return gives header plus null marker, 5 bytes,
	    // which Base64 encodes as 8 characters.
	    objectStream.writeObject(returnValue);
	    objectStream.flush ();

	    byte[] byteArray = byteStream.toByteArray ();
	    encodedResult.append ("<result xsi:type=\"");
	    encodedResult.append ("SOAP-ENC");
	    encodedResult.append (":base64\">");
	    if (byteArray.length > 0)
		encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
	    encodedResult.append ("</result>");
	}
	catch (IOException ex) { throw new SOAPException ("DomainService::getSystemDomainCtnr(): encoding response message failed", "SOAP-ENV:Server", ex); }

	// return the encoded method result
	return encodedResult;

    }

    /**
     * Reads one serialized String, aSiteUUID, and returns the DomainBaseCtnr[] from
     * DomainService.getUnits, decoding exactly as getSubSites does.
     */
    private StringBuffer getUnits (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// retrieving the first parameter element
        Element paramElement = CoreService_SOAPSkeleton.getFirstArgument(methodElement);
        // The first argument must be named aSiteUUID; any other name stops the call here.
        if (paramElement.getLocalName().equals("aSiteUUID"))
        {

	    // parameter aSiteUUID
	    String p_aSiteUUID = null;

	    // deserialize parameter aSiteUUID from the SOAP parameter element
	    try
	    {

	        // retrieve the body of the SOAP parameter element
	        paramElement.normalize();
	        Node child = paramElement.getFirstChild();
	        // Rejects an empty or non-text aSiteUUID body as malformed.
	        if (child == null || child.getNodeType() != Node.TEXT_NODE)
		    throw new SOAPException("DomainService::getUnits(): decoding of parameter 'aSiteUUID' failed - malformed XML representation", "SOAP-ENV:Client");

	        byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

	        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
	        ObjectInputStream objectStream = createParameterStream(byteStream);
	        // Reads the site identifier as a serialized String.
	        p_aSiteUUID = (String)objectStream.readObject();
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::getUnits(): decoding of parameter 'aSiteUUID' failed", "SOAP-ENV:Client", ex); }
	    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::getUnits(): decoding of parameter 'aSiteUUID' failed", "SOAP-ENV:Client", ex); }

	    // invoke the interface method on the supplied service object
	    DomainService myService = (DomainService)service;

	    // create a string buffer, used to take the returned message
	    StringBuffer encodedResult = new StringBuffer();

	    // execute the service within a try/catch block
	    DomainBaseCtnr[] returnValue = null;
	    try
	    {
	        // Passes the site identifier to getUnits and wraps any Exception as a Server fault.
	        returnValue = myService.getUnits (p_aSiteUUID);
	    }
	    catch (Exception run) { throw new SOAPException("DomainService::getUnits(): exception occured during method invocation", "SOAP-ENV:Server", run); }

	    // write the result of the service
	    try
	    {
	        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

	        // Writes the DomainBaseCtnr[] of units as one serialized object.
	        objectStream.writeObject(returnValue);
	        objectStream.flush ();

	        byte[] byteArray = byteStream.toByteArray ();
	        encodedResult.append ("<result xsi:type=\"");
	        encodedResult.append ("SOAP-ENC");
	        encodedResult.append (":base64\">");
	        if (byteArray.length > 0)
		    encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
	        encodedResult.append ("</result>");
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::getUnits(): encoding response message failed", "SOAP-ENV:Server", ex); }

	    // return the encoded method result
	    return encodedResult;

	}
	else
	{
	    // The first element was not aSiteUUID.
	    throw new SOAPException("DomainService::getUnits(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	}
    }

    /**
     * Takes no arguments, ignores methodElement's children, and returns the Hashtable from
     * DomainService.getURLs as one serialized object.
     */
    private StringBuffer getURLs (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// invoke the interface method on the supplied service object
	DomainService myService = (DomainService)service;

	// create a string buffer, used to take the returned message
	StringBuffer encodedResult = new StringBuffer();

	// execute the service within a try/catch block
	Hashtable returnValue = null;
	try
	{
	    // The service returns a raw Hashtable, so nothing here constrains the types of its keys or
	    // values.
	    returnValue = myService.getURLs ();
	}
	catch (Exception run) { throw new SOAPException("DomainService::getURLs(): exception occured during method invocation", "SOAP-ENV:Server", run); }

	// write the result of the service
	try
	{
	    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	    ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

	    // Serializing a Hashtable also serializes every key and value. Any entry that is not
	    // Serializable raises NotSerializableException, which is reported as a Server encoding
	    // failure.
	    objectStream.writeObject(returnValue);
	    objectStream.flush ();

	    byte[] byteArray = byteStream.toByteArray ();
	    encodedResult.append ("<result xsi:type=\"");
	    encodedResult.append ("SOAP-ENC");
	    encodedResult.append (":base64\">");
	    if (byteArray.length > 0)
		encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
	    encodedResult.append ("</result>");
	}
	catch (IOException ex) { throw new SOAPException ("DomainService::getURLs(): encoding response message failed", "SOAP-ENV:Server", ex); }

	// return the encoded method result
	return encodedResult;

    }

    /**
     * Reads one serialized String, aSiteID, and returns the int from
     * DomainService.invalidatePageCache, encoded with writeInt like the other int replies.
     */
    private StringBuffer invalidatePageCache (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// retrieving the first parameter element
        Element paramElement = CoreService_SOAPSkeleton.getFirstArgument(methodElement);
        // The site argument here is named aSiteID, the same name invalidateTemplateCache and
        // invalidatePageCacheSelective use first.
        if (paramElement.getLocalName().equals("aSiteID"))
        {

	    // parameter aSiteID
	    String p_aSiteID = null;

	    // deserialize parameter aSiteID from the SOAP parameter element
	    try
	    {

	        // retrieve the body of the SOAP parameter element
	        paramElement.normalize();
	        Node child = paramElement.getFirstChild();
	        // An empty aSiteID element is refused before the cache is touched.
	        if (child == null || child.getNodeType() != Node.TEXT_NODE)
		    throw new SOAPException("DomainService::invalidatePageCache(): decoding of parameter 'aSiteID' failed - malformed XML representation", "SOAP-ENV:Client");

	        byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

	        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
	        ObjectInputStream objectStream = createParameterStream(byteStream);
	        // Reads the site identifier as a serialized String.
	        p_aSiteID = (String)objectStream.readObject();
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::invalidatePageCache(): decoding of parameter 'aSiteID' failed", "SOAP-ENV:Client", ex); }
	    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::invalidatePageCache(): decoding of parameter 'aSiteID' failed", "SOAP-ENV:Client", ex); }

	    // invoke the interface method on the supplied service object
	    DomainService myService = (DomainService)service;

	    // create a string buffer, used to take the returned message
	    StringBuffer encodedResult = new StringBuffer();

	    // execute the service within a try/catch block
	    int returnValue = 0;
	    try
	    {
	        // The cache is invalidated only after the argument decoded cleanly; any Exception from
	        // the service becomes a Server fault.
	        returnValue = myService.invalidatePageCache (p_aSiteID);
	    }
	    catch (Exception run) { throw new SOAPException("DomainService::invalidatePageCache(): exception occured during method invocation", "SOAP-ENV:Server", run); }

	    // write the result of the service
	    try
	    {
	        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

	        // Writes the int as primitive block data, so the receiver must use readInt; the
	        // encoded reply is 10 bytes, or 16 Base64 characters.
	        objectStream.writeInt(returnValue);
	        // flush is needed here for the same reason as in createOutboundDomainRelation: the
	        // four int bytes stay buffered until it runs.
	        objectStream.flush ();

	        byte[] byteArray = byteStream.toByteArray ();
	        encodedResult.append ("<result xsi:type=\"");
	        encodedResult.append ("SOAP-ENC");
	        encodedResult.append (":base64\">");
	        if (byteArray.length > 0)
		    encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
	        encodedResult.append ("</result>");
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::invalidatePageCache(): encoding response message failed", "SOAP-ENV:Server", ex); }

	    // return the encoded method result
	    return encodedResult;

	}
	else
	{
	    // The first element was not aSiteID.
	    throw new SOAPException("DomainService::invalidatePageCache(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	}
    }

    /**
     * Reads aSiteID as a String and keywords as a String[], in that order, and returns the int
     * from DomainService.invalidatePageCacheSelective.
     */
    private StringBuffer invalidatePageCacheSelective (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// retrieving the first parameter element
        Element paramElement = CoreService_SOAPSkeleton.getFirstArgument(methodElement);
        // The site identifier must come first; keywords is accepted only in second position.
        if (paramElement.getLocalName().equals("aSiteID"))
        {

	    // parameter aSiteID
	    String p_aSiteID = null;

	    // deserialize parameter aSiteID from the SOAP parameter element
	    try
	    {

	        // retrieve the body of the SOAP parameter element
	        paramElement.normalize();
	        Node child = paramElement.getFirstChild();
	        // Rejects an empty or non-text aSiteID body before the keywords are looked at.
	        if (child == null || child.getNodeType() != Node.TEXT_NODE)
		    throw new SOAPException("DomainService::invalidatePageCacheSelective(): decoding of parameter 'aSiteID' failed - malformed XML representation", "SOAP-ENV:Client");

	        byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

	        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
	        ObjectInputStream objectStream = createParameterStream(byteStream);
	        // Reads the site identifier as a serialized String.
	        p_aSiteID = (String)objectStream.readObject();
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::invalidatePageCacheSelective(): decoding of parameter 'aSiteID' failed", "SOAP-ENV:Client", ex); }
	    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::invalidatePageCacheSelective(): decoding of parameter 'aSiteID' failed", "SOAP-ENV:Client", ex); }

	    // retrieving the next parameter element
	    paramElement = CoreService_SOAPSkeleton.getNextArgument(paramElement);
	    // The second element must be named keywords and holds the whole keyword list as one
	    // serialized array.
	    if (paramElement.getLocalName().equals("keywords"))
	    {

		// parameter keywords
		String[] p_keywords = null;

		// deserialize parameter keywords from the SOAP parameter element
		try
		{

		    // retrieve the body of the SOAP parameter element
		    paramElement.normalize();
		    Node child = paramElement.getFirstChild();
		    // The keyword array's Base64 text must be the element's first child, just like the
		    // single-value arguments.
		    if (child == null || child.getNodeType() != Node.TEXT_NODE)
			throw new SOAPException("DomainService::invalidatePageCacheSelective(): decoding of parameter 'keywords' failed - malformed XML representation", "SOAP-ENV:Client");

		    byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

		    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
		    ObjectInputStream objectStream = createParameterStream(byteStream);
		    // The cast requires a serialized String[]. An empty or null array is forwarded to the
		    // service unchanged.
		    p_keywords = (String[])objectStream.readObject();
		}
		catch (IOException ex) { throw new SOAPException ("DomainService::invalidatePageCacheSelective(): decoding of parameter 'keywords' failed", "SOAP-ENV:Client", ex); }
		catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::invalidatePageCacheSelective(): decoding of parameter 'keywords' failed", "SOAP-ENV:Client", ex); }

		// invoke the interface method on the supplied service object
		DomainService myService = (DomainService)service;

		// create a string buffer, used to take the returned message
		StringBuffer encodedResult = new StringBuffer();

		// execute the service within a try/catch block
		int returnValue = 0;
		try
		{
		    // Passes the site identifier and keyword array in decode order; any Exception is
		    // reported as a Server fault.
		    returnValue = myService.invalidatePageCacheSelective (p_aSiteID, p_keywords);
		}
		catch (Exception run) { throw new SOAPException("DomainService::invalidatePageCacheSelective(): exception occured during method invocation", "SOAP-ENV:Server", run); }

		// write the result of the service
		try
		{
		    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		    ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

		    // Writes the int result as primitive data, so the reply has the 10-byte, 16-character
		    // form shown for createOutboundDomainRelation.
		    objectStream.writeInt(returnValue);
		    objectStream.flush ();

		    byte[] byteArray = byteStream.toByteArray ();
		    encodedResult.append ("<result xsi:type=\"");
		    encodedResult.append ("SOAP-ENC");
		    encodedResult.append (":base64\">");
		    if (byteArray.length > 0)
			encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
		    encodedResult.append ("</result>");
		}
		catch (IOException ex) { throw new SOAPException ("DomainService::invalidatePageCacheSelective(): encoding response message failed", "SOAP-ENV:Server", ex); }

		// return the encoded method result
		return encodedResult;

	    }
	    else
	    {
		// The element after aSiteID was not keywords.
		throw new SOAPException("DomainService::invalidatePageCacheSelective(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	    }
	}
	else
	{
	    // The first element was not aSiteID.
	    throw new SOAPException("DomainService::invalidatePageCacheSelective(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	}
    }

    /**
     * Reads one serialized String, aSiteID, and returns the int from
     * DomainService.invalidateTemplateCache. Apart from the service method called, it behaves
     * exactly like invalidatePageCache.
     */
    private StringBuffer invalidateTemplateCache (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// retrieving the first parameter element
        Element paramElement = CoreService_SOAPSkeleton.getFirstArgument(methodElement);
        // The only argument must be named aSiteID.
        if (paramElement.getLocalName().equals("aSiteID"))
        {

	    // parameter aSiteID
	    String p_aSiteID = null;

	    // deserialize parameter aSiteID from the SOAP parameter element
	    try
	    {

	        // retrieve the body of the SOAP parameter element
	        paramElement.normalize();
	        Node child = paramElement.getFirstChild();
	        // An empty or non-text aSiteID body produces a Client fault and leaves the template
	        // cache untouched.
	        if (child == null || child.getNodeType() != Node.TEXT_NODE)
		    throw new SOAPException("DomainService::invalidateTemplateCache(): decoding of parameter 'aSiteID' failed - malformed XML representation", "SOAP-ENV:Client");

	        byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

	        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
	        ObjectInputStream objectStream = createParameterStream(byteStream);
	        // Reads the site identifier as a serialized String.
	        p_aSiteID = (String)objectStream.readObject();
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::invalidateTemplateCache(): decoding of parameter 'aSiteID' failed", "SOAP-ENV:Client", ex); }
	    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::invalidateTemplateCache(): decoding of parameter 'aSiteID' failed", "SOAP-ENV:Client", ex); }

	    // invoke the interface method on the supplied service object
	    DomainService myService = (DomainService)service;

	    // create a string buffer, used to take the returned message
	    StringBuffer encodedResult = new StringBuffer();

	    // execute the service within a try/catch block
	    int returnValue = 0;
	    try
	    {
	        // Invokes the template cache invalidation and wraps any Exception as a Server fault.
	        returnValue = myService.invalidateTemplateCache (p_aSiteID);
	    }
	    catch (Exception run) { throw new SOAPException("DomainService::invalidateTemplateCache(): exception occured during method invocation", "SOAP-ENV:Server", run); }

	    // write the result of the service
	    try
	    {
	        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

	        // Encodes the int with writeInt, so the receiver must call readInt after opening an
	        // ObjectInputStream on the decoded bytes.
	        objectStream.writeInt(returnValue);
	        objectStream.flush ();

	        byte[] byteArray = byteStream.toByteArray ();
	        encodedResult.append ("<result xsi:type=\"");
	        encodedResult.append ("SOAP-ENC");
	        encodedResult.append (":base64\">");
	        if (byteArray.length > 0)
		    encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
	        encodedResult.append ("</result>");
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::invalidateTemplateCache(): encoding response message failed", "SOAP-ENV:Server", ex); }

	    // return the encoded method result
	    return encodedResult;

	}
	else
	{
	    // The first element was not aSiteID.
	    throw new SOAPException("DomainService::invalidateTemplateCache(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	}
    }

    /**
     * Reads one serialized DomainCtnr, aDomainCtnr, and returns the EntityResultCtnr from
     * DomainService.updateDomain. The argument type is the same one getDomain writes in its reply.
     */
    private StringBuffer updateDomain (Object service, Element methodElement, String methodName)
	throws SOAPException
    {

	// retrieving the first parameter element
        Element paramElement = CoreService_SOAPSkeleton.getFirstArgument(methodElement);
        // The single argument must be named aDomainCtnr.
        if (paramElement.getLocalName().equals("aDomainCtnr"))
        {

	    // parameter aDomainCtnr
	    DomainCtnr p_aDomainCtnr = null;

	    // deserialize parameter aDomainCtnr from the SOAP parameter element
	    try
	    {

	        // retrieve the body of the SOAP parameter element
	        paramElement.normalize();
	        Node child = paramElement.getFirstChild();
	        // An empty element has no serialized container to read and is refused as malformed.
	        if (child == null || child.getNodeType() != Node.TEXT_NODE)
		    throw new SOAPException("DomainService::updateDomain(): decoding of parameter 'aDomainCtnr' failed - malformed XML representation", "SOAP-ENV:Client");

	        byte[] param = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

	        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
	        ObjectInputStream objectStream = createParameterStream(byteStream);
	        // The whole DomainCtnr object graph is read back from one stream. Every class in it
	        // must be resolvable, or readObject throws ClassNotFoundException, which is reported
	        // as a Client decoding failure.
	        p_aDomainCtnr = (DomainCtnr)objectStream.readObject();
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::updateDomain(): decoding of parameter 'aDomainCtnr' failed", "SOAP-ENV:Client", ex); }
	    catch (ClassNotFoundException ex) { throw new SOAPException ("DomainService::updateDomain(): decoding of parameter 'aDomainCtnr' failed", "SOAP-ENV:Client", ex); }

	    // invoke the interface method on the supplied service object
	    DomainService myService = (DomainService)service;

	    // create a string buffer, used to take the returned message
	    StringBuffer encodedResult = new StringBuffer();

	    // execute the service within a try/catch block
	    EntityResultCtnr returnValue = null;
	    try
	    {
	        // Hands the decoded container to updateDomain; any Exception it raises is wrapped as a
	        // Server fault.
	        returnValue = myService.updateDomain (p_aDomainCtnr);
	    }
	    catch (Exception run) { throw new SOAPException("DomainService::updateDomain(): exception occured during method invocation", "SOAP-ENV:Server", run); }

	    // write the result of the service
	    try
	    {
	        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
	        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

	        // Serializes the EntityResultCtnr, or the null marker if the service returned null,
	        // and flushes it into byteStream before encoding.
	        objectStream.writeObject(returnValue);
	        objectStream.flush ();

	        byte[] byteArray = byteStream.toByteArray ();
	        encodedResult.append ("<result xsi:type=\"");
	        encodedResult.append ("SOAP-ENC");
	        encodedResult.append (":base64\">");
	        if (byteArray.length > 0)
		    encodedResult.append (com.cyrinor.beehive.foundation.util.Base64.encode (byteArray));
	        encodedResult.append ("</result>");
	    }
	    catch (IOException ex) { throw new SOAPException ("DomainService::updateDomain(): encoding response message failed", "SOAP-ENV:Server", ex); }

	    // return the encoded method result
	    return encodedResult;

	}
	else
	{
	    // The first element was not aDomainCtnr, so the update is not attempted.
	    throw new SOAPException("DomainService::updateDomain(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
	}
    }

}
