/*
 * Client-side proxy for a remote domain service: each method turns its Java arguments into a SOAP
 * body block, sends it through the connection handling inherited from CoreService_SOAPStub, and
 * turns the reply back into a Java value. Every argument is serialized with Java object
 * serialization, Base64-encoded and placed in an element named after the parameter, inside an
 * m-prefixed element named after the operation and bound to BODYBLOCK_NAMESPACE_URI. The call path
 * is always dispatchMethodCall with the service name "DomainService", then getPayload on the
 * returned connection, then getResultElement on that payload. The first text node of the result
 * element is Base64-decoded and read with an ObjectInputStream, either as an object cast to the
 * declared return type or, for the int-returning methods, with readInt. Encoding and decoding
 * failures become SOAPException instances with the fault code SOAP-ENV:Client, while a
 * RemoteException raised while locating the result element is rethrown unchanged.
 */
package com.cyrinor.beehive.core.internal.bos.domain;

import com.cyrinor.beehive.core.bos.util.CoreService_SOAPStub;

/**
 * Declares no instance fields, only the namespace constant, so every call builds its own
 * StringBuffer, streams and DOM references in local variables. The connection setup lives in the
 * superclass and is configured once through the constructor; nothing here needs to be called
 * before the service methods.
 */
public class DomainService_SOAPStub extends CoreService_SOAPStub implements DomainService
{
    /**
     * Every method's opening tag declares xmlns:m with this value, so the qualified name of every
     * operation, such as m:getDomain, hangs on this one string. A change here alters all requests
     * the stub sends at once.
     */
    private static final java.lang.String BODYBLOCK_NAMESPACE_URI =
        "http://enfinity.cyrinor.com/namespaces/soap/com/cyrinor/beehive/core/internal/bos/domain";

    /**
    * Creates a SOAPStub instance.
    *
    * @param  props  the ConnectionProperties instance
    */
    public DomainService_SOAPStub(com.cyrinor.beehive.core.rapi.soap.ConnectionProperties props)
    {
        // The properties go only to the superclass constructor; this class never reads them itself
        // and keeps no reference to them.
        super(props);
    }

    /**
    * Stub method for createOutboundDomainRelation()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public int createOutboundDomainRelation(java.lang.String aDomain1ID, java.lang.String aDomain2ID, java.lang.String aRelationName)
        throws java.rmi.RemoteException
    {
        // Sends the two domain IDs and the relation name as three Base64 parameters and reads back
        // a single int that the server wrote as a primitive. The StringBuffer is local to the
        // call, so two threads calling the same stub never mix their request text.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":createOutboundDomainRelation xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        // Declaring the SOAP-ENC prefix on the operation element lets the SOAP-ENC:base64 type
        // written on each parameter element resolve inside this body block.
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        // One try block covers all three parameters, so a serialization failure on any of them
        // aborts the whole call before dispatchMethodCall is reached and nothing is sent.
        try
        {
            java.io.ByteArrayOutputStream aDomain1IDBuffer = new java.io.ByteArrayOutputStream();
            // The ObjectOutputStream constructor writes the 4-byte stream header at once, so each
            // parameter gets its own complete serialization stream and its bytes never depend on
            // the other parameters.
            java.io.ObjectOutputStream aDomain1IDOut = new java.io.ObjectOutputStream(aDomain1IDBuffer);
            aDomain1IDOut.writeObject(aDomain1ID);
            // The flush is needed before toByteArray because ObjectOutputStream holds data in an
            // internal block buffer; taking the array without it could yield a stream with its
            // tail missing.
            aDomain1IDOut.flush();
            // Worked example: for aDomain1ID = "abc" the array holds 10 bytes, namely the 4-byte
            // header, 1 string marker byte, a 2-byte length and the 3 UTF bytes. For a null
            // argument it holds 5 bytes, the header plus the null marker.
            byte[] aDomain1IDData = aDomain1IDBuffer.toByteArray();
            // Closing after the array is taken loses nothing, since toByteArray has already copied
            // the buffered bytes into a new array.
            aDomain1IDOut.close();
            bodyBlock.append("<aDomain1ID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aDomain1IDData.length > 0)
            {
                // A null or empty-string argument still serializes to a non-empty stream (5 or 7
                // bytes), so its element carries Base64 text and is not left empty. Because the
                // bytes are Base64, characters such as < or & inside an ID never need XML
                // escaping.
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aDomain1IDData));
            }
            bodyBlock.append("</aDomain1ID>");

            // The second ID gets a fresh buffer and stream, so its element begins with its own
            // header instead of continuing the stream written for aDomain1ID.
            java.io.ByteArrayOutputStream aDomain2IDBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aDomain2IDOut = new java.io.ObjectOutputStream(aDomain2IDBuffer);
            aDomain2IDOut.writeObject(aDomain2ID);
            aDomain2IDOut.flush();
            byte[] aDomain2IDData = aDomain2IDBuffer.toByteArray();
            aDomain2IDOut.close();
            bodyBlock.append("<aDomain2ID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aDomain2IDData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aDomain2IDData));
            }
            bodyBlock.append("</aDomain2ID>");

            // The relation name is encoded the same way and becomes the last element, so element
            // order follows the order of the Java parameters.
            java.io.ByteArrayOutputStream aRelationNameBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aRelationNameOut = new java.io.ObjectOutputStream(aRelationNameBuffer);
            aRelationNameOut.writeObject(aRelationName);
            aRelationNameOut.flush();
            byte[] aRelationNameData = aRelationNameBuffer.toByteArray();
            aRelationNameOut.close();
            bodyBlock.append("<aRelationName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aRelationNameData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aRelationNameData));
            }
            bodyBlock.append("</aRelationName>");
        }
        catch(java.io.IOException ex)
        {
            // Any IOException while serializing, for example NotSerializableException for an
            // argument type that cannot be serialized, is reported as a client-side encoding
            // failure with the original exception as cause.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        // The closing tag must come after all parameter elements. The buffer is then handed over
        // whole, so this is the last text the body block receives.
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":createOutboundDomainRelation>");
        // dispatchMethodCall receives the service name and the finished body block and returns a
        // URLConnection, whose reply getPayload reads as a DOM element.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            // getResultElement is declared to throw Exception, which is why the catch below is
            // this broad.
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            // A RemoteException passes through untouched so the caller sees it exactly as raised.
            // Every other exception, runtime ones included, is wrapped as a client-side decoding
            // failure that keeps the original as its cause.
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            // normalize merges adjacent text nodes, so a Base64 value that the parser split into
            // several text nodes becomes one first child. Without it, only the first fragment
            // would be decoded and the stream would be cut short.
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            // An empty result element, or one whose first child is an element or a comment, is
            // treated as malformed and raises a SOAPException that has no cause attached.
            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                // Constructing the ObjectInputStream reads and checks the 4-byte stream header, so
                // a reply that does not start with one fails here with an IOException.
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // readInt takes four bytes of block data, so the server must have written the
                // value as a primitive int. An Integer written as an object is not block data, so
                // the read fails with an IOException and ends in the decoding SOAPException below.
                return objectStream.readInt();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            // Covers IOExceptions from decoding and from the object stream. No
            // ClassNotFoundException handler is needed here because readInt never resolves a
            // class.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for createSite()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public com.cyrinor.beehive.core.bos.util.EntityResultCtnr createSite(java.lang.String aSiteName, java.lang.String aParentSiteID, 
                                                         com.cyrinor.beehive.core.internal.bos.action.ActionParameterCtnr anActionCtnr)
        throws java.rmi.RemoteException
    {
        // Creates a site from a name and a parent site ID plus an ActionParameterCtnr, and returns
        // the EntityResultCtnr the server serialized. Apart from the operation tag, the parameters
        // and the object-based decoding, the request and reply path is the same as in
        // createOutboundDomainRelation.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":createSite xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try
        {
            java.io.ByteArrayOutputStream aSiteNameBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aSiteNameOut = new java.io.ObjectOutputStream(aSiteNameBuffer);
            // Java serialization keeps the exact characters of the name, including non-ASCII ones,
            // because they travel as modified UTF-8 bytes inside the Base64 text rather than as
            // XML character data.
            aSiteNameOut.writeObject(aSiteName);
            aSiteNameOut.flush();
            byte[] aSiteNameData = aSiteNameBuffer.toByteArray();
            aSiteNameOut.close();
            bodyBlock.append("<aSiteName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aSiteNameData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aSiteNameData));
            }
            bodyBlock.append("</aSiteName>");

            java.io.ByteArrayOutputStream aParentSiteIDBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aParentSiteIDOut = new java.io.ObjectOutputStream(aParentSiteIDBuffer);
            // A null aParentSiteID is serialized as the null marker rather than being omitted, so
            // the aParentSiteID element is always present and deserializes back to null.
            aParentSiteIDOut.writeObject(aParentSiteID);
            aParentSiteIDOut.flush();
            byte[] aParentSiteIDData = aParentSiteIDBuffer.toByteArray();
            aParentSiteIDOut.close();
            bodyBlock.append("<aParentSiteID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aParentSiteIDData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aParentSiteIDData));
            }
            bodyBlock.append("</aParentSiteID>");

            java.io.ByteArrayOutputStream anActionCtnrBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream anActionCtnrOut = new java.io.ObjectOutputStream(anActionCtnrBuffer);
            // The action container is serialized together with every object it references. If its
            // class or any object it reaches is not Serializable, writeObject throws
            // NotSerializableException and the call ends with the encoding SOAPException before
            // anything is sent.
            anActionCtnrOut.writeObject(anActionCtnr);
            anActionCtnrOut.flush();
            byte[] anActionCtnrData = anActionCtnrBuffer.toByteArray();
            anActionCtnrOut.close();
            bodyBlock.append("<anActionCtnr xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (anActionCtnrData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(anActionCtnrData));
            }
            bodyBlock.append("</anActionCtnr>");
        }
        catch(java.io.IOException ex)
        {
            // The encoding SOAPException carries the IOException as its cause, so the class that
            // could not be serialized can be read from the cause's message.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":createSite>");
        // The request goes out only after all three parameter elements and the closing tag have
        // been appended; the service name is the same for every method of this class.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                // Reached when getResultElement fails with anything other than a RemoteException;
                // the operation name is not part of the message, so the cause is the only hint to
                // which step failed.
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            resultElement.normalize();
            // Only the first child is examined. After normalize, a single text child holding the
            // whole Base64 string is the expected shape of a successful reply.
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // readObject rebuilds the container from the reply. A serialized null yields null,
                // and an object of another class makes the cast throw ClassCastException, which
                // none of the catch blocks handle, so it reaches the caller as is.
                return (com.cyrinor.beehive.core.bos.util.EntityResultCtnr) objectStream.readObject();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            // Covers a truncated or corrupted serialization stream as well as a header check
            // failure from the ObjectInputStream constructor.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            // Raised when the reply names a class that cannot be loaded on this side, for example
            // a subclass of EntityResultCtnr that is missing from the local classpath.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for createUnit()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public com.cyrinor.beehive.core.bos.util.EntityResultCtnr createUnit(java.lang.String aUnitName, java.lang.String aSiteID, 
                                                         com.cyrinor.beehive.core.internal.bos.action.ActionParameterCtnr anActionCtnr)
        throws java.rmi.RemoteException
    {
        // Mirrors createSite with aUnitName and aSiteID in place of the site name and parent ID;
        // the EntityResultCtnr decoding and the mapping of failures to SOAPException are the same.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":createUnit xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try
        {
            java.io.ByteArrayOutputStream aUnitNameBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aUnitNameOut = new java.io.ObjectOutputStream(aUnitNameBuffer);
            // The unit name is the first element. Its position and its element name both follow
            // the Java signature.
            aUnitNameOut.writeObject(aUnitName);
            aUnitNameOut.flush();
            byte[] aUnitNameData = aUnitNameBuffer.toByteArray();
            aUnitNameOut.close();
            bodyBlock.append("<aUnitName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aUnitNameData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aUnitNameData));
            }
            bodyBlock.append("</aUnitName>");

            java.io.ByteArrayOutputStream aSiteIDBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aSiteIDOut = new java.io.ObjectOutputStream(aSiteIDBuffer);
            // aSiteID is the second element, carried as a serialized String like the unit name, so
            // a null site ID reaches the wire as the 5-byte null stream.
            aSiteIDOut.writeObject(aSiteID);
            aSiteIDOut.flush();
            byte[] aSiteIDData = aSiteIDBuffer.toByteArray();
            aSiteIDOut.close();
            bodyBlock.append("<aSiteID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aSiteIDData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aSiteIDData));
            }
            bodyBlock.append("</aSiteID>");

            java.io.ByteArrayOutputStream anActionCtnrBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream anActionCtnrOut = new java.io.ObjectOutputStream(anActionCtnrBuffer);
            // The action container element is named anActionCtnr just as in createSite, so on the
            // wire the two operations differ only in the operation tag and the first two element
            // names.
            anActionCtnrOut.writeObject(anActionCtnr);
            anActionCtnrOut.flush();
            byte[] anActionCtnrData = anActionCtnrBuffer.toByteArray();
            anActionCtnrOut.close();
            bodyBlock.append("<anActionCtnr xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (anActionCtnrData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(anActionCtnrData));
            }
            bodyBlock.append("</anActionCtnr>");
        }
        catch(java.io.IOException ex)
        {
            // No request has been dispatched when this is thrown, because the whole encoding runs
            // before dispatchMethodCall.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":createUnit>");
        // Dispatch, payload extraction and result lookup run in this fixed order; getPayload needs
        // the connection returned here, and getResultElement needs that payload.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            // Without the merge, a reply split by the parser would make getFirstChild return only
            // part of the encoded container.
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // Decoded the same way as in createSite: a serialized null gives null, and an
                // object of another class gives a ClassCastException that is not wrapped.
                return (com.cyrinor.beehive.core.bos.util.EntityResultCtnr) objectStream.readObject();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for deleteDomains()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public int[] deleteDomains(java.lang.String[] domainUUIDS)
        throws java.rmi.RemoteException
    {
        // Deletes domains by UUID and returns an int array. The whole String array is one
        // parameter, serialized as a single array object rather than one element per UUID.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":deleteDomains xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try
        {
            java.io.ByteArrayOutputStream domainUUIDSBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream domainUUIDSOut = new java.io.ObjectOutputStream(domainUUIDSBuffer);
            // As one object, a null array becomes the 5-byte null stream, an empty array still
            // produces a stream holding its class descriptor and a zero length, and null entries
            // inside the array are kept as nulls.
            domainUUIDSOut.writeObject(domainUUIDS);
            domainUUIDSOut.flush();
            byte[] domainUUIDSData = domainUUIDSBuffer.toByteArray();
            domainUUIDSOut.close();
            // The element name spells domainUUIDS with a capital S, exactly like the Java
            // parameter, whereas getDomains writes domainUUIDs. XML names are case-sensitive, so
            // the two elements are distinct names.
            bodyBlock.append("<domainUUIDS xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (domainUUIDSData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(domainUUIDSData));
            }
            bodyBlock.append("</domainUUIDS>");
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":deleteDomains>");
        // The reply is requested only after the single parameter element and the closing tag are
        // in place.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                // Rethrown as the same object, so a RemoteException subclass keeps its type for
                // callers that catch it specifically.
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // The reply is cast straight to int[]. Its length and order are whatever the
                // server wrote; the stub does not compare them with the number of UUIDs that were
                // sent.
                return (int[]) objectStream.readObject();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            // A primitive int array needs no class lookup beyond the array type itself, but the
            // handler is still required because readObject declares ClassNotFoundException.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for getDomain()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public DomainCtnr getDomain(java.lang.String aDomainUUID, java.lang.String aLocaleID)
        throws java.rmi.RemoteException
    {
        // Looks up one domain by UUID and locale ID and returns a DomainCtnr decoded from the
        // reply. Both arguments are Strings and are encoded in declaration order, UUID first.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":getDomain xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try
        {
            java.io.ByteArrayOutputStream aDomainUUIDBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aDomainUUIDOut = new java.io.ObjectOutputStream(aDomainUUIDBuffer);
            // The UUID string is serialized exactly as given; no trimming or format check happens
            // before it is sent.
            aDomainUUIDOut.writeObject(aDomainUUID);
            aDomainUUIDOut.flush();
            byte[] aDomainUUIDData = aDomainUUIDBuffer.toByteArray();
            aDomainUUIDOut.close();
            bodyBlock.append("<aDomainUUID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aDomainUUIDData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aDomainUUIDData));
            }
            bodyBlock.append("</aDomainUUID>");

            java.io.ByteArrayOutputStream aLocaleIDBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aLocaleIDOut = new java.io.ObjectOutputStream(aLocaleIDBuffer);
            // A null locale ID is sent as a serialized null rather than dropped, so the aLocaleID
            // element is always present in the request.
            aLocaleIDOut.writeObject(aLocaleID);
            aLocaleIDOut.flush();
            byte[] aLocaleIDData = aLocaleIDBuffer.toByteArray();
            aLocaleIDOut.close();
            bodyBlock.append("<aLocaleID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aLocaleIDData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aLocaleIDData));
            }
            bodyBlock.append("</aLocaleID>");
        }
        catch(java.io.IOException ex)
        {
            // Either of the two parameters can cause this exception; because both are Strings,
            // serializing them rarely fails, and when it does the cause holds the underlying
            // IOException.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getDomain>");
        // The operation tag getDomain is what separates this request from getDomainByName, which
        // also carries a single String but under a different element name.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            // A reply whose result element contains a nested element instead of text fails this
            // test and is reported as malformed.
            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // The cast requires the reply to hold a DomainCtnr or a subclass. A serialized
                // null is returned as null, so a null result is a possible outcome and not an
                // error.
                return (DomainCtnr) objectStream.readObject();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            // The ClassNotFoundException is kept as the cause, so the missing class name can be
            // read from it.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for getDomainByName()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public DomainBaseCtnr getDomainByName(java.lang.String aDomainName)
        throws java.rmi.RemoteException
    {
        // Single-parameter lookup by domain name that returns a DomainBaseCtnr, which is a
        // different declared type from the DomainCtnr returned by getDomain.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":getDomainByName xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try
        {
            java.io.ByteArrayOutputStream aDomainNameBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aDomainNameOut = new java.io.ObjectOutputStream(aDomainNameBuffer);
            // The name is serialized as given, so lookups that differ only in case or surrounding
            // spaces are sent as different strings.
            aDomainNameOut.writeObject(aDomainName);
            aDomainNameOut.flush();
            byte[] aDomainNameData = aDomainNameBuffer.toByteArray();
            aDomainNameOut.close();
            bodyBlock.append("<aDomainName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aDomainNameData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aDomainNameData));
            }
            // The element is named aDomainName, after the parameter.
            bodyBlock.append("</aDomainName>");
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getDomainByName>");
        // The service name passed here is the same literal in every method, so all operations of
        // this stub go to the same service.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            resultElement.normalize();
            // Only the first child counts. Text after a nested element would never be seen here,
            // because the first child would then not be a text node.
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // When the reply carries a serialized null the method returns null rather than
                // throwing, so callers have to handle a null result.
                return (DomainBaseCtnr) objectStream.readObject();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            // Thrown when the class of the returned container cannot be loaded locally.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for getDomains()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public DomainBaseCtnr[] getDomains(java.lang.String[] domainUUIDs)
        throws java.rmi.RemoteException
    {
        // Batch lookup: the UUID array goes out as one serialized object and a DomainBaseCtnr
        // array comes back in one reply.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":getDomains xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try
        {
            java.io.ByteArrayOutputStream domainUUIDsBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream domainUUIDsOut = new java.io.ObjectOutputStream(domainUUIDsBuffer);
            // A null array is sent as the null stream and an empty array as an array of length
            // zero; the two are distinct on the wire.
            domainUUIDsOut.writeObject(domainUUIDs);
            domainUUIDsOut.flush();
            byte[] domainUUIDsData = domainUUIDsBuffer.toByteArray();
            domainUUIDsOut.close();
            // The element name here is domainUUIDs with a lowercase final s, following this
            // method's parameter name.
            bodyBlock.append("<domainUUIDs xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (domainUUIDsData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(domainUUIDsData));
            }
            bodyBlock.append("</domainUUIDs>");
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getDomains>");
        // One round trip serves the whole array, however many UUIDs it holds.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // The cast needs a reply whose runtime array type is DomainBaseCtnr[] or an array
                // of a subclass. An Object[] holding containers would throw ClassCastException
                // even if every entry were a DomainBaseCtnr.
                return (DomainBaseCtnr[]) objectStream.readObject();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            // Also raised when the component class of the returned array cannot be loaded, since
            // the array type has to be resolved before its elements are read.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for getDomainPreferences()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public PreferenceCtnr[] getDomainPreferences(java.lang.String aDomainID)
        throws java.rmi.RemoteException
    {
        // Fetches the preferences of one domain as a PreferenceCtnr array; the domain ID is the
        // only parameter.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":getDomainPreferences xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try
        {
            java.io.ByteArrayOutputStream aDomainIDBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aDomainIDOut = new java.io.ObjectOutputStream(aDomainIDBuffer);
            // The domain ID is serialized as a String object, so a null ID still produces a
            // non-empty aDomainID element.
            aDomainIDOut.writeObject(aDomainID);
            aDomainIDOut.flush();
            byte[] aDomainIDData = aDomainIDBuffer.toByteArray();
            aDomainIDOut.close();
            bodyBlock.append("<aDomainID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aDomainIDData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aDomainIDData));
            }
            bodyBlock.append("</aDomainID>");
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getDomainPreferences>");
        // The request for preferences differs from the other single-ID requests only in its
        // operation tag and its element name aDomainID.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            // After the merge the whole encoded array sits in one text node, however the parser
            // delivered the characters.
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // The array comes back in the order the server serialized it; the stub neither
                // sorts nor filters the entries, and a serialized null gives null.
                return (PreferenceCtnr[]) objectStream.readObject();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            // Raised when PreferenceCtnr or a class reachable from its entries cannot be loaded
            // locally.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for getPreferenceGroups()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public PreferenceGroupCtnr[] getPreferenceGroups(java.lang.String aLocaleID)
        throws java.rmi.RemoteException
    {
        // Sends only a locale ID and returns a PreferenceGroupCtnr array; the method takes no
        // domain argument, so the request names no domain.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":getPreferenceGroups xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try
        {
            java.io.ByteArrayOutputStream aLocaleIDBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aLocaleIDOut = new java.io.ObjectOutputStream(aLocaleIDBuffer);
            // The locale ID is the only element, serialized like every other String parameter.
            aLocaleIDOut.writeObject(aLocaleID);
            aLocaleIDOut.flush();
            byte[] aLocaleIDData = aLocaleIDBuffer.toByteArray();
            aLocaleIDOut.close();
            bodyBlock.append("<aLocaleID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aLocaleIDData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aLocaleIDData));
            }
            bodyBlock.append("</aLocaleID>");
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getPreferenceGroups>");
        // Dispatch only happens after the single aLocaleID element and the closing tag are in the
        // buffer.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // The cast expects an array whose runtime type is PreferenceGroupCtnr[] or an
                // array of a subclass; a serialized null is returned unchanged as null.
                return (PreferenceGroupCtnr[]) objectStream.readObject();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            // The cause records which class failed to load.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for getRelationDefinitions()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public RelationDefinitionCtnr[] getRelationDefinitions(java.lang.String aLocaleID)
        throws java.rmi.RemoteException
    {
        // Same shape as getPreferenceGroups, a locale ID in and an array out; only the operation
        // tag and the result cast differ.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":getRelationDefinitions xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try
        {
            java.io.ByteArrayOutputStream aLocaleIDBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aLocaleIDOut = new java.io.ObjectOutputStream(aLocaleIDBuffer);
            // Encoded exactly like the locale parameter of getPreferenceGroups, so the element
            // bytes are identical for equal locale IDs.
            aLocaleIDOut.writeObject(aLocaleID);
            aLocaleIDOut.flush();
            byte[] aLocaleIDData = aLocaleIDBuffer.toByteArray();
            aLocaleIDOut.close();
            bodyBlock.append("<aLocaleID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aLocaleIDData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aLocaleIDData));
            }
            bodyBlock.append("</aLocaleID>");
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getRelationDefinitions>");
        // The operation tag getRelationDefinitions is the only thing that tells this request apart
        // from the getPreferenceGroups request with the same locale.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // A reply holding a RelationDefinitionCtnr array or a subclass array passes the
                // cast; any other array type throws ClassCastException at this line.
                return (RelationDefinitionCtnr[]) objectStream.readObject();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            // Raised when RelationDefinitionCtnr or a class it refers to cannot be loaded.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for getSubSites()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public DomainBaseCtnr[] getSubSites(java.lang.String aSiteUUID)
        throws java.rmi.RemoteException
    {
        // Takes one site UUID and returns the sub-sites as a DomainBaseCtnr array, decoded in the
        // same way as getDomains.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":getSubSites xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try
        {
            java.io.ByteArrayOutputStream aSiteUUIDBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aSiteUUIDOut = new java.io.ObjectOutputStream(aSiteUUIDBuffer);
            // The site UUID is serialized as given; a null UUID travels as the null stream.
            aSiteUUIDOut.writeObject(aSiteUUID);
            aSiteUUIDOut.flush();
            byte[] aSiteUUIDData = aSiteUUIDBuffer.toByteArray();
            aSiteUUIDOut.close();
            // The element is named aSiteUUID, the same name getUnits uses, so these two requests
            // differ only in their operation tag.
            bodyBlock.append("<aSiteUUID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aSiteUUIDData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aSiteUUIDData));
            }
            bodyBlock.append("</aSiteUUID>");
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getSubSites>");
        // Like every method here, this waits for the dispatch and payload reading done in the
        // superclass before any decoding starts.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // Returns whatever array the server serialized, possibly empty or null; the stub
                // does not check that the entries belong to the requested site.
                return (DomainBaseCtnr[]) objectStream.readObject();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            // Raised when a class in the returned array cannot be loaded locally.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for getSystemDomainCtnr()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public DomainBaseCtnr getSystemDomainCtnr()
        throws java.rmi.RemoteException
    {
        // Takes no parameters, so there is no encoding try block and no encoding SOAPException can
        // occur; the body block holds only the opening and closing operation tags.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":getSystemDomainCtnr xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        // The closing tag follows the opening one directly, which gives an element with its two
        // namespace declarations and no children.
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getSystemDomainCtnr>");
        // Every call triggers a fresh request; nothing in this stub keeps the returned system
        // domain between calls.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            // Even without parameters, the reply must carry a single Base64 text node, otherwise
            // the malformed-message SOAPException is thrown.
            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // The result is cast to DomainBaseCtnr; a serialized null yields null.
                return (DomainBaseCtnr) objectStream.readObject();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            // Raised when the class of the returned container cannot be loaded locally.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for getUnits()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public DomainBaseCtnr[] getUnits(java.lang.String aSiteUUID)
        throws java.rmi.RemoteException
    {
        // Takes one site UUID and returns the units of that site as a DomainBaseCtnr array; the
        // request matches getSubSites apart from the operation tag.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":getUnits xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try
        {
            java.io.ByteArrayOutputStream aSiteUUIDBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aSiteUUIDOut = new java.io.ObjectOutputStream(aSiteUUIDBuffer);
            // A null site UUID is sent as the null stream rather than an empty element.
            aSiteUUIDOut.writeObject(aSiteUUID);
            aSiteUUIDOut.flush();
            byte[] aSiteUUIDData = aSiteUUIDBuffer.toByteArray();
            aSiteUUIDOut.close();
            bodyBlock.append("<aSiteUUID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aSiteUUIDData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aSiteUUIDData));
            }
            bodyBlock.append("</aSiteUUID>");
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getUnits>");
        // The same request and reply path as getSubSites; the server tells the two operations
        // apart only by the tag appended above.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // The reply must be a DomainBaseCtnr array or an array of a subclass; a serialized
                // null is returned as null.
                return (DomainBaseCtnr[]) objectStream.readObject();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            // Raised when a class in the returned array cannot be loaded locally.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for getURLs()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public java.util.Hashtable getURLs()
        throws java.rmi.RemoteException
    {
        // No parameters; returns a raw Hashtable read from the reply, so the body block holds only
        // the operation tags.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":getURLs xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        // Closing straight after opening, as in getSystemDomainCtnr, since there is nothing to
        // encode.
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getURLs>");
        // The request carries no arguments, so a repeated call sends identical body text each
        // time.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // The Hashtable is untyped. The stub checks neither its keys nor its values, so
                // entries come back with whatever types the server put in, and a serialized null
                // yields null.
                return (java.util.Hashtable) objectStream.readObject();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            // Raised when a key or value class inside the table cannot be loaded locally.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for invalidatePageCache()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public int invalidatePageCache(java.lang.String aSiteID)
        throws java.rmi.RemoteException
    {
        // Takes one site ID and returns an int read with readInt, so, as in
        // createOutboundDomainRelation, the server must write the result as a primitive int.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":invalidatePageCache xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try
        {
            java.io.ByteArrayOutputStream aSiteIDBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aSiteIDOut = new java.io.ObjectOutputStream(aSiteIDBuffer);
            // The site ID is serialized as given; a null ID travels as the 5-byte null stream.
            aSiteIDOut.writeObject(aSiteID);
            aSiteIDOut.flush();
            byte[] aSiteIDData = aSiteIDBuffer.toByteArray();
            aSiteIDOut.close();
            bodyBlock.append("<aSiteID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aSiteIDData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aSiteIDData));
            }
            bodyBlock.append("</aSiteID>");
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":invalidatePageCache>");
        // The call is dispatched as soon as the single aSiteID element and the closing tag are
        // appended.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // Reads exactly four bytes of block data; any bytes after them in the reply are
                // ignored.
                return objectStream.readInt();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            // The only handler needed, since readInt throws no ClassNotFoundException; a reply too
            // short for four bytes ends here.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for invalidatePageCacheSelective()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public int invalidatePageCacheSelective(java.lang.String aSiteID, java.lang.String[] keywords)
        throws java.rmi.RemoteException
    {
        // Sends a site ID and a keyword array and returns an int read with readInt; the keywords
        // travel as one serialized String array.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":invalidatePageCacheSelective xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try
        {
            java.io.ByteArrayOutputStream aSiteIDBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aSiteIDOut = new java.io.ObjectOutputStream(aSiteIDBuffer);
            // The site ID comes first, as in the Java signature, followed by the keywords element.
            aSiteIDOut.writeObject(aSiteID);
            aSiteIDOut.flush();
            byte[] aSiteIDData = aSiteIDBuffer.toByteArray();
            aSiteIDOut.close();
            bodyBlock.append("<aSiteID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aSiteIDData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aSiteIDData));
            }
            bodyBlock.append("</aSiteID>");

            java.io.ByteArrayOutputStream keywordsBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream keywordsOut = new java.io.ObjectOutputStream(keywordsBuffer);
            // A null keyword array is sent as the null stream and an empty array as a zero-length
            // array, so the two cases stay distinct on the wire; null entries inside the array are
            // kept as nulls.
            keywordsOut.writeObject(keywords);
            keywordsOut.flush();
            byte[] keywordsData = keywordsBuffer.toByteArray();
            keywordsOut.close();
            // The element is named keywords, after the parameter, and sits after aSiteID in the
            // body block.
            bodyBlock.append("<keywords xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (keywordsData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(keywordsData));
            }
            bodyBlock.append("</keywords>");
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":invalidatePageCacheSelective>");
        // Both elements are complete before dispatch; a failure in encoding either of them stops
        // the call before this line is reached.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // The int result is read as block data, so the server side must write it with
                // writeInt rather than as an Integer object.
                return objectStream.readInt();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            // Covers both header errors and replies that are too short to hold the four-byte int.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for invalidateTemplateCache()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public int invalidateTemplateCache(java.lang.String aSiteID)
        throws java.rmi.RemoteException
    {
        // Same request shape as invalidatePageCache, a single site ID with an int result; only the
        // operation tag differs.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":invalidateTemplateCache xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try
        {
            java.io.ByteArrayOutputStream aSiteIDBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aSiteIDOut = new java.io.ObjectOutputStream(aSiteIDBuffer);
            // Encoded exactly as in invalidatePageCache, so the aSiteID element is identical for
            // the same site ID.
            aSiteIDOut.writeObject(aSiteID);
            aSiteIDOut.flush();
            byte[] aSiteIDData = aSiteIDBuffer.toByteArray();
            aSiteIDOut.close();
            bodyBlock.append("<aSiteID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aSiteIDData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aSiteIDData));
            }
            bodyBlock.append("</aSiteID>");
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":invalidateTemplateCache>");
        // The tag invalidateTemplateCache is the only thing that separates this request from the
        // page-cache one.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // The returned int is taken as the server wrote it; the stub attaches no meaning
                // to particular values.
                return objectStream.readInt();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            // No ClassNotFoundException handler is needed, because readInt resolves no classes.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
    * Stub method for updateDomain()
    *
    * THIS IS AN INTERNAL METHOD!!!
    */
    @Override
    public com.cyrinor.beehive.core.bos.util.EntityResultCtnr updateDomain(DomainCtnr aDomainCtnr)
        throws java.rmi.RemoteException
    {
        // Sends a whole DomainCtnr and returns the EntityResultCtnr the server serialized in
        // response.
        java.lang.StringBuffer bodyBlock = new java.lang.StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":updateDomain xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try
        {
            java.io.ByteArrayOutputStream aDomainCtnrBuffer = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream aDomainCtnrOut = new java.io.ObjectOutputStream(aDomainCtnrBuffer);
            // The container and every object it references are serialized now, so changes the
            // caller makes to aDomainCtnr after this point do not reach the request.
            aDomainCtnrOut.writeObject(aDomainCtnr);
            aDomainCtnrOut.flush();
            byte[] aDomainCtnrData = aDomainCtnrBuffer.toByteArray();
            aDomainCtnrOut.close();
            // The element name is aDomainCtnr, after the parameter; it is the only child of the
            // operation element.
            bodyBlock.append("<aDomainCtnr xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (aDomainCtnrData.length > 0)
            {
                bodyBlock.append(com.cyrinor.beehive.foundation.util.Base64.encode(aDomainCtnrData));
            }
            bodyBlock.append("</aDomainCtnr>");
        }
        catch(java.io.IOException ex)
        {
            // Reached when the container or something it references is not Serializable, or when
            // writing it fails in another way.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":updateDomain>");
        // The snapshot in the buffer is what gets dispatched; the DomainCtnr object itself is
        // never sent.
        java.net.URLConnection soapConnection = dispatchMethodCall("DomainService", bodyBlock);
        org.w3c.dom.Element payload = getPayload(soapConnection);
        org.w3c.dom.Element resultElement = null;

        try
        {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex)
        {
            if (ex instanceof java.rmi.RemoteException)
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }

        try
        {
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child != null && child.getNodeType() == org.w3c.dom.Node.TEXT_NODE)
            {
                // decode the Base64 encoded value
                byte[] result = com.cyrinor.beehive.foundation.util.Base64.decode(child.getNodeValue());

                // stuff every byte of the stream into an ObjectInputStream
                java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
                java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);

                // Decoded like createSite's result: a serialized null yields null, and an object
                // of another class throws ClassCastException, which is not wrapped.
                return (com.cyrinor.beehive.core.bos.util.EntityResultCtnr) objectStream.readObject();
            }
            else
            {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: malformed SOAP response message", "SOAP-ENV:Client");
            }
        }
        catch(java.io.IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch(java.lang.ClassNotFoundException ex)
        {
            // Raised when the returned result class, or a class it references, cannot be loaded
            // locally.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("DomainService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

}
