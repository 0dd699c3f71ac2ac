/*
 * Acts as the client-side proxy for ImpexMgmtService. Each call is turned into a SOAP body entry,
 * passed to the dispatch helpers inherited from CoreService_SOAPStub, and the reply is turned back
 * into a Java value. Every method takes the same path: it opens an element named after the method
 * in the BODYBLOCK_NAMESPACE_URI namespace, Java-serializes each argument separately and embeds it
 * as Base64 text in a child named after the parameter, closes the element, dispatches it, and then
 * reads the result element. Results are Base64-decoded, deserialized with ObjectInputStream and
 * cast to the declared return type, while setConfiguration only asks for the result element.
 * Encoding and decoding failures become SOAPException with the SOAP-ENV:Client fault code, and a
 * RemoteException raised while fetching the result passes through unchanged. Each call builds its
 * own buffer and streams, so the only state this class adds is the namespace constant.
 */
package com.cyrinor.beehive.core.internal.bos.impex;

import com.cyrinor.beehive.core.bos.util.CoreService_SOAPStub;
import com.cyrinor.beehive.core.rapi.soap.ConnectionProperties;
import com.cyrinor.beehive.foundation.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.rmi.RemoteException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This class represents the client proxy for the ImpexMgmtService service.
 */
public class ImpexMgmtService_SOAPStub extends CoreService_SOAPStub implements ImpexMgmtService
{
    /**
     * This constant holds the namespace URI of the SOAP message body
     * element.
     */
    private static final String BODYBLOCK_NAMESPACE_URI = "http://enfinity.cyrinor.com/namespaces/soap/com/cyrinor/beehive/core/internal/bos/impex";


    /**
     * Create a new instance of class ImpexMgmtService_SOAPStub using the
     * connection properties provided.
     * @param props the connection properties to be used for the target service
     *        accessed via this client proxy
     */
    public ImpexMgmtService_SOAPStub(ConnectionProperties props)
    {
        // This stub declares no instance fields, so the inherited dispatchMethodCall and
        // getPayload calls made by every method depend on what this constructor passes to the
        // superclass.
        super(props);
    }


    /**
     * Returns the config container holding the configuration for the given cartridge.
     * 
     * @param aUnitName
     *            the unit domain name
     * @param aCartridgeName
     *            the cartridge name
     * @param aPropertyFileName
     *            the import/export property file name
     * @param anEMCPropertyFileName
     *            the EMC import/export property file name
     * @return the configuration container
     * @throws RemoteException
     *             if the operation fails
     */
    public ImpexConfigCtnr getConfiguration(java.lang.String aUnitName, java.lang.String aCartridgeName, java.lang.String aPropertyFileName, java.lang.String anEMCPropertyFileName)
            throws java.rmi.RemoteException
    {

        // The buffer is a local variable, so each call, even concurrent calls on one stub, builds
        // its own message text. It holds only the method element and its parameter children; no
        // envelope or Body tags are written in this class.
        StringBuffer bodyBlock = new StringBuffer();

        //
        // Wrap method name and parameters into a SOAP entry.
        //
        bodyBlock.append("<");
        // The prefix m is bound to BODYBLOCK_NAMESPACE_URI in this same start tag, so the method
        // element resolves to that namespace with the local name getConfiguration.
        bodyBlock.append("m");
        bodyBlock.append(":");
        bodyBlock.append("getConfiguration");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        // SOAP-ENC is declared on the method element so that every parameter child written below
        // can use SOAP-ENC:base64 as its type value without declaring the prefix again.
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        //
        // Encode the value of the 'aUnitName' parameter.
        //
        try
        {
            // Each parameter gets its own ByteArrayOutputStream and ObjectOutputStream, so every
            // child element carries a complete, independent serialization stream with its own
            // header. The same object passed in two parameters is therefore written twice, not as
            // a back-reference.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // writeObject accepts null and records a null marker, so a null unit name still yields
            // a decodable element instead of an exception. A non-null String is written as a
            // tagged, length-prefixed modified UTF-8 value.
            objectStream.writeObject(aUnitName);
            // The flush has to come before toByteArray. ObjectOutputStream buffers what it writes,
            // and copying the byte stream first could capture an incomplete serialization.
            objectStream.flush();
            // For example, the name ab gives 9 bytes here: 4 for the stream header, 1 for the
            // string tag, 2 for the length and 2 for the characters. The whole array, header
            // included, is what gets Base64-encoded.
            byte[] byteArray = byteStream.toByteArray();
            // The close comes after the copy is taken, so the array is unaffected. If a write
            // above throws, the close is skipped, which leaves only in-memory streams behind.
            objectStream.close();
            // The child is named exactly after the Java parameter and typed SOAP-ENC:base64, using
            // the prefix declared on the method element.
            bodyBlock.append("<aUnitName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            // Base64 text is appended only when bytes exist. An empty array would leave the
            // element with no content at all.
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            // Any IOException above aborts the whole call before dispatch, so a buffer holding a
            // partly written element is never sent.
            bodyBlock.append("</aUnitName>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'aCartridgeName' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The cartridge name is serialized on its own stream, exactly like aUnitName, and
            // becomes the second child. Children are appended in the order the parameters are
            // declared.
            objectStream.writeObject(aCartridgeName);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aCartridgeName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aCartridgeName>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'aPropertyFileName' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The property file name follows as the third child. A null here travels as a
            // serialized null, just like the other string arguments.
            objectStream.writeObject(aPropertyFileName);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aPropertyFileName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aPropertyFileName>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'anEMCPropertyFileName' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The EMC property file name is the fourth and last child before the method element is
            // closed.
            objectStream.writeObject(anEMCPropertyFileName);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<anEMCPropertyFileName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</anEMCPropertyFileName>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Close the SOAP entry carring the method name and its parameters.
        //
        bodyBlock.append("</");
        // The end tag repeats prefix m and the method name. It must match the start tag built at
        // the top, or the body block is not well-formed XML.
        bodyBlock.append("m");
        bodyBlock.append(":");
        bodyBlock.append("getConfiguration");
        bodyBlock.append(">");

        //
        // Dispatch the method call to the ImpexMgmtService service and thus transmit
        // the SOAP message to the SOAP server.
        //
        java.net.URLConnection soapConnection =
                    dispatchMethodCall("ImpexMgmtService",bodyBlock);

        //
        // Extract and decode result contained in HTTP response.
        //
        Element returnValue = null;
        // getPayload is called outside the following try, so anything it throws reaches the caller
        // as is, without the SOAPException wrapping applied to getResultElement.
        Element payload = getPayload(soapConnection);
        // The element returned here is taken as the holder of the serialized return value and is
        // read after this try completes.
        try
        { returnValue = getResultElement(payload); }
        catch (Exception ex)
        {
            // A RemoteException is rethrown unchanged, so the caller sees its original type and
            // message. Only other exception types are wrapped.
            if(ex instanceof java.rmi.RemoteException)
            { throw (java.rmi.RemoteException)ex; }
            // Any other exception is wrapped in a SOAPException carrying the SOAP-ENV:Client fault
            // code, with the original kept as the cause.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",ex);
        }

        try
        {
            // normalize merges adjacent text nodes, so Base64 text that the parser delivered in
            // several pieces becomes the single first child read next. Without it, only the first
            // fragment would be decoded.
            returnValue.normalize();
            Node child = returnValue.getFirstChild();
            // An empty result element, or one whose first child is not text (for example a nested
            // element), is rejected as malformed before any decoding is tried.
            if((child == null) || (child.getNodeType() != Node.TEXT_NODE))
            { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: malformed SOAP response message","SOAP-ENV:Client"); }

            // Decoding the text restores the serialized bytes, and these must form a complete
            // serialization stream for the next steps.
            byte[] byteArray = Base64.decode(child.getNodeValue());

            ByteArrayInputStream byteStream = new ByteArrayInputStream(byteArray);
            // The ObjectInputStream constructor reads and checks the stream header at once, so a
            // reply that is not a serialization stream fails here with an IOException and is
            // reported as a decoding failure.
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // readObject rebuilds the container, and ClassNotFoundException arises if its class or
            // any class it references is missing on this client. An object of another type fails
            // the cast with a ClassCastException, which is not among the exceptions caught below.
            return((com.cyrinor.beehive.core.internal.bos.impex.ImpexConfigCtnr)objectStream.readObject());
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",ex); }
        catch (java.lang.ClassNotFoundException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",ex); }
    }


    /**
     * Returns the configuration file names for the given unit.
     * 
     * @param aUnitName
     *            the unit domain name
     * @return the configuration file names
     * @throws RemoteException
     *             if the operation fails
     */
    public java.lang.String[] getConfigurationFileNames(java.lang.String aUnitName)
            throws java.rmi.RemoteException
    {

        // Because this method has a single argument, the finished block is the method start tag,
        // one aUnitName child with Base64 content, and the matching end tag.
        StringBuffer bodyBlock = new StringBuffer();

        //
        // Wrap method name and parameters into a SOAP entry.
        //
        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":");
        // The method name written here, and again in the end tag, is getConfigurationFileNames.
        // The same string must appear in both places.
        bodyBlock.append("getConfigurationFileNames");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        //
        // Encode the value of the 'aUnitName' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The unit name is the only argument and is serialized exactly as in getConfiguration.
            // Null is encoded as a serialized null, not left out.
            objectStream.writeObject(aUnitName);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aUnitName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aUnitName>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Close the SOAP entry carring the method name and its parameters.
        //
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":");
        bodyBlock.append("getConfigurationFileNames");
        bodyBlock.append(">");

        //
        // Dispatch the method call to the ImpexMgmtService service and thus transmit
        // the SOAP message to the SOAP server.
        //
        java.net.URLConnection soapConnection =
                    dispatchMethodCall("ImpexMgmtService",bodyBlock);

        //
        // Extract and decode result contained in HTTP response.
        //
        Element returnValue = null;
        // As in getConfiguration, payload retrieval sits outside the try, so its exceptions are
        // not converted into SOAPException.
        Element payload = getPayload(soapConnection);
        try
        { returnValue = getResultElement(payload); }
        catch (Exception ex)
        {
            // Keeping the RemoteException type intact lets callers tell a failure reported through
            // the result-element lookup apart from a local decoding problem, which is wrapped
            // below.
            if(ex instanceof java.rmi.RemoteException)
            { throw (java.rmi.RemoteException)ex; }
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",ex);
        }

        try
        {
            // Merging text nodes matters most for longer results, because a serialized array of
            // many names produces long Base64 text that a parser may split.
            returnValue.normalize();
            Node child = returnValue.getFirstChild();
            if((child == null) || (child.getNodeType() != Node.TEXT_NODE))
            { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: malformed SOAP response message","SOAP-ENV:Client"); }

            // The decoded bytes must hold the serialized form of a String array, including its
            // class descriptor, its length and each element.
            byte[] byteArray = Base64.decode(child.getNodeValue());

            ByteArrayInputStream byteStream = new ByteArrayInputStream(byteArray);
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // readObject builds a new array on this client, so changing the returned array has no
            // effect on the server. A serialized null from the server decodes to null and is
            // returned as is.
            return((java.lang.String[])objectStream.readObject());
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",ex); }
        catch (java.lang.ClassNotFoundException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",ex); }
    }


    /**
     * Sets the configuration for the given cartridge.
     * 
     * @param aUnitName
     *            the unit domain name
     * @param aCartridgeName
     *            the cartridge name
     * @param aPropertyFileName
     *            the import/export property file name
     * @param anEMCPropertyFileName
     *            the EMC import/export property file name
     * @param anImpexConfigCtnr
     *            the configuration to set
     * @throws RemoteException
     *             if the operation fails
     */
    public void setConfiguration(java.lang.String aUnitName, java.lang.String aCartridgeName, java.lang.String aPropertyFileName, java.lang.String anEMCPropertyFileName, ImpexConfigCtnr anImpexConfigCtnr)
            throws java.rmi.RemoteException
    {

        // setConfiguration builds the same kind of body as getConfiguration, with the container to
        // store added as a fifth child.
        StringBuffer bodyBlock = new StringBuffer();

        //
        // Wrap method name and parameters into a SOAP entry.
        //
        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":");
        // The method element is named setConfiguration. The end tag at the bottom repeats this
        // name.
        bodyBlock.append("setConfiguration");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        //
        // Encode the value of the 'aUnitName' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The four string arguments are encoded exactly as in getConfiguration, in the same
            // order, each on its own serialization stream.
            objectStream.writeObject(aUnitName);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aUnitName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aUnitName>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'aCartridgeName' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The cartridge name is the second child, as in getConfiguration.
            objectStream.writeObject(aCartridgeName);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aCartridgeName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aCartridgeName>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'aPropertyFileName' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The property file name is the third child.
            objectStream.writeObject(aPropertyFileName);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aPropertyFileName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aPropertyFileName>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'anEMCPropertyFileName' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The EMC property file name is the fourth child, placed right before the container.
            objectStream.writeObject(anEMCPropertyFileName);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<anEMCPropertyFileName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</anEMCPropertyFileName>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'anImpexConfigCtnr' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // writeObject serializes the whole object graph reachable from the container. If any
            // object in it is not Serializable, NotSerializableException, an IOException, is
            // thrown and reported as an encoding failure before anything is sent.
            objectStream.writeObject(anImpexConfigCtnr);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<anImpexConfigCtnr xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            // A serialized container is usually far larger than the string arguments, so this
            // child holds most of the message text.
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</anImpexConfigCtnr>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Close the SOAP entry carring the method name and its parameters.
        //
        bodyBlock.append("</");
        // The end tag closes the setConfiguration element that wraps all five children.
        bodyBlock.append("m");
        bodyBlock.append(":");
        bodyBlock.append("setConfiguration");
        bodyBlock.append(">");

        //
        // Dispatch the method call to the ImpexMgmtService service and thus transmit
        // the SOAP message to the SOAP server.
        //
        java.net.URLConnection soapConnection =
                    dispatchMethodCall("ImpexMgmtService",bodyBlock);

        //
        // Check the HTTP response for a fault; no result value is expected.
        //
        Element payload = getPayload(soapConnection);
        // The returned element is discarded because the method returns nothing. The call is kept
        // so that a RemoteException from it, or a wrapped failure, still reaches the caller.
        try
        { getResultElement(payload); }
        catch (Exception ex)
        {
            // Only a RemoteException keeps its type, and every other failure here becomes a
            // SOAPException with the Client fault code.
            if(ex instanceof java.rmi.RemoteException)
            { throw (java.rmi.RemoteException)ex; }
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",ex);
        }
    }


    /**
     * Starts an export job.
     * 
     * @param anUUIDArray
     *            UUIDs of business objects to export
     * @param aDomainIDArray
     *            UUIDs of domains where business objects reside
     * @param theProperties
     *            the properties
     * @param aPipelineName
     *            the name of the pipeline to use
     * @param aPipelineDomainID
     *            the domain id of the pipeline.
     * @param aClassName
     *            the class name
     * @return the string returned by the service
     * @throws RemoteException
     *             if any exception occurs
     */
    public java.lang.String startExport(java.lang.String[] anUUIDArray, java.lang.String[] aDomainIDArray, java.util.Hashtable theProperties, java.lang.String aPipelineName, java.lang.String aPipelineDomainID, java.lang.String aClassName)
            throws java.rmi.RemoteException
    {

        // startExport sends six children in declaration order: two String arrays, a Hashtable and
        // three strings.
        StringBuffer bodyBlock = new StringBuffer();

        //
        // Wrap method name and parameters into a SOAP entry.
        //
        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":");
        // The method element is named startExport, and the end tag below must repeat this name.
        bodyBlock.append("startExport");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        //
        // Encode the value of the 'anUUIDArray' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // A String array is written with its class descriptor, its length and each element in
            // turn. Null entries and a null array are both encoded rather than rejected.
            objectStream.writeObject(anUUIDArray);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<anUUIDArray xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</anUUIDArray>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'aDomainIDArray' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The domain ID array is serialized on its own stream, so no element is shared with
            // the UUID array even when both arrays hold the same strings.
            objectStream.writeObject(aDomainIDArray);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aDomainIDArray xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aDomainIDArray>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'theProperties' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // Serializing the Hashtable writes every key and value. A key or value that is not
            // Serializable causes NotSerializableException, reported as an encoding failure, and
            // the call is abandoned before dispatch.
            objectStream.writeObject(theProperties);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<theProperties xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</theProperties>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'aPipelineName' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The pipeline name is the fourth child. Like every string argument, it travels as a
            // serialized String, not as plain XML text.
            objectStream.writeObject(aPipelineName);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aPipelineName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aPipelineName>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'aPipelineDomainID' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The pipeline domain ID is the fifth child.
            objectStream.writeObject(aPipelineDomainID);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aPipelineDomainID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aPipelineDomainID>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'aClassName' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The class name is sent only as a serialized String. Nothing on this side loads or
            // checks that class.
            objectStream.writeObject(aClassName);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aClassName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aClassName>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Close the SOAP entry carring the method name and its parameters.
        //
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":");
        // The end tag closes the startExport element after all six children.
        bodyBlock.append("startExport");
        bodyBlock.append(">");

        //
        // Dispatch the method call to the ImpexMgmtService service and thus transmit
        // the SOAP message to the SOAP server.
        //
        java.net.URLConnection soapConnection =
                    dispatchMethodCall("ImpexMgmtService",bodyBlock);

        //
        // Extract and decode result contained in HTTP response.
        //
        Element returnValue = null;
        // The reply is handled as in the other methods that return a value: payload first, then
        // the result element inside a try.
        Element payload = getPayload(soapConnection);
        try
        { returnValue = getResultElement(payload); }
        catch (Exception ex)
        {
            if(ex instanceof java.rmi.RemoteException)
            { throw (java.rmi.RemoteException)ex; }
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",ex);
        }

        try
        {
            // Text nodes are merged so the whole Base64 string is decoded in one piece.
            returnValue.normalize();
            Node child = returnValue.getFirstChild();
            if((child == null) || (child.getNodeType() != Node.TEXT_NODE))
            { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: malformed SOAP response message","SOAP-ENV:Client"); }

            byte[] byteArray = Base64.decode(child.getNodeValue());

            ByteArrayInputStream byteStream = new ByteArrayInputStream(byteArray);
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // The result is expected to be a serialized String, and a serialized null is returned
            // as null.
            return((java.lang.String)objectStream.readObject());
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",ex); }
        catch (java.lang.ClassNotFoundException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",ex); }
    }


    /**
     * Starts an import job.
     * 
     * @param theProperties
     *            the properties
     * @param aPipelineName
     *            the name of the pipeline to use
     * @param aPipelineDomainID
     *            the domain id of the pipeline.
     * @return the string returned by the service
     * @throws RemoteException
     *             if any exception occurs
     */
    public java.lang.String startImport(java.util.Hashtable theProperties, java.lang.String aPipelineName, java.lang.String aPipelineDomainID)
            throws java.rmi.RemoteException
    {

        // startImport sends three children: the properties table first, then the pipeline name and
        // its domain ID.
        StringBuffer bodyBlock = new StringBuffer();

        //
        // Wrap method name and parameters into a SOAP entry.
        //
        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":");
        // The method element is named startImport, which the end tag must repeat.
        bodyBlock.append("startImport");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        //
        // Encode the value of the 'theProperties' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // Here the Hashtable is the first child rather than the third, because children follow
            // this method's own parameter order.
            objectStream.writeObject(theProperties);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<theProperties xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</theProperties>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'aPipelineName' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The pipeline name is encoded exactly as in startExport.
            objectStream.writeObject(aPipelineName);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aPipelineName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aPipelineName>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'aPipelineDomainID' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The pipeline domain ID is the last child of this method.
            objectStream.writeObject(aPipelineDomainID);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aPipelineDomainID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aPipelineDomainID>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Close the SOAP entry carring the method name and its parameters.
        //
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":");
        // The end tag closes startImport after its three children.
        bodyBlock.append("startImport");
        bodyBlock.append(">");

        //
        // Dispatch the method call to the ImpexMgmtService service and thus transmit
        // the SOAP message to the SOAP server.
        //
        java.net.URLConnection soapConnection =
                    dispatchMethodCall("ImpexMgmtService",bodyBlock);

        //
        // Extract and decode result contained in HTTP response.
        //
        Element returnValue = null;
        // Exceptions from getPayload propagate without wrapping, while those from getResultElement
        // are sorted below.
        Element payload = getPayload(soapConnection);
        try
        { returnValue = getResultElement(payload); }
        catch (Exception ex)
        {
            if(ex instanceof java.rmi.RemoteException)
            { throw (java.rmi.RemoteException)ex; }
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",ex);
        }

        try
        {
            // Merging text nodes comes before reading the first child, so a Base64 value split by
            // the parser is still read as one string.
            returnValue.normalize();
            Node child = returnValue.getFirstChild();
            if((child == null) || (child.getNodeType() != Node.TEXT_NODE))
            { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: malformed SOAP response message","SOAP-ENV:Client"); }

            byte[] byteArray = Base64.decode(child.getNodeValue());

            ByteArrayInputStream byteStream = new ByteArrayInputStream(byteArray);
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // A String is expected here as well. Any other type fails the cast with a
            // ClassCastException, which is not caught by this method.
            return((java.lang.String)objectStream.readObject());
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",ex); }
        catch (java.lang.ClassNotFoundException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",ex); }
    }


    /**
     * Starts an export job for a given query id.
     * 
     * @param aQueryID
     *            the query id
     * @param aDomainIDArray
     *            UUIDs of domains where business objects reside
     * @param theProperties
     *            the properties
     * @param aPipelineName
     *            the name of the pipeline to use
     * @param aPipelineDomainID
     *            the domain id of the pipeline.
     * @param aClassName
     *            the class name
     * @return the string returned by the service
     * @throws RemoteException
     *             if any exception occurs
     */
    public java.lang.String startQueryExport(java.lang.String aQueryID, java.lang.String[] aDomainIDArray, java.util.Hashtable theProperties, java.lang.String aPipelineName, java.lang.String aPipelineDomainID, java.lang.String aClassName)
            throws java.rmi.RemoteException
    {

        // startQueryExport matches startExport in shape, except that its first child carries a
        // single query ID string instead of a UUID array.
        StringBuffer bodyBlock = new StringBuffer();

        //
        // Wrap method name and parameters into a SOAP entry.
        //
        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":");
        // The method element is named startQueryExport, and the end tag below repeats this name.
        bodyBlock.append("startQueryExport");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        //
        // Encode the value of the 'aQueryID' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The query ID is one String, so this child holds a string stream, not an array stream
            // as in startExport.
            objectStream.writeObject(aQueryID);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aQueryID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aQueryID>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'aDomainIDArray' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The domain ID array is encoded with its class descriptor and length, exactly as in
            // startExport.
            objectStream.writeObject(aDomainIDArray);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aDomainIDArray xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aDomainIDArray>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'theProperties' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The properties table is serialized whole. A non-serializable entry aborts the call
            // before anything is dispatched.
            objectStream.writeObject(theProperties);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<theProperties xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</theProperties>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'aPipelineName' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The pipeline name is the fourth child.
            objectStream.writeObject(aPipelineName);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aPipelineName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aPipelineName>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'aPipelineDomainID' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The pipeline domain ID is the fifth child.
            objectStream.writeObject(aPipelineDomainID);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aPipelineDomainID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aPipelineDomainID>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Encode the value of the 'aClassName' parameter.
        //
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The class name is the sixth and last child, sent as a serialized String.
            objectStream.writeObject(aClassName);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();
            bodyBlock.append("<aClassName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(byteArray.length > 0)
            { bodyBlock.append(Base64.encode(byteArray)); }
            bodyBlock.append("</aClassName>");
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: encoding of parameters failed","SOAP-ENV:Client",ex); }

        //
        // Close the SOAP entry carring the method name and its parameters.
        //
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":");
        // The end tag closes startQueryExport after its six children.
        bodyBlock.append("startQueryExport");
        bodyBlock.append(">");

        //
        // Dispatch the method call to the ImpexMgmtService service and thus transmit
        // the SOAP message to the SOAP server.
        //
        java.net.URLConnection soapConnection =
                    dispatchMethodCall("ImpexMgmtService",bodyBlock);

        //
        // Extract and decode result contained in HTTP response.
        //
        Element returnValue = null;
        // Retrieving the payload sits outside the try, the same as in every other method of this
        // stub.
        Element payload = getPayload(soapConnection);
        try
        { returnValue = getResultElement(payload); }
        catch (Exception ex)
        {
            // A RemoteException keeps its identity, and anything else raised while locating the
            // result is wrapped with the Client fault code.
            if(ex instanceof java.rmi.RemoteException)
            { throw (java.rmi.RemoteException)ex; }
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",ex);
        }

        try
        {
            // The result element's text is normalized into one node before it is checked and
            // decoded.
            returnValue.normalize();
            Node child = returnValue.getFirstChild();
            if((child == null) || (child.getNodeType() != Node.TEXT_NODE))
            { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: malformed SOAP response message","SOAP-ENV:Client"); }

            byte[] byteArray = Base64.decode(child.getNodeValue());

            ByteArrayInputStream byteStream = new ByteArrayInputStream(byteArray);
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // The reply must deserialize to a String, and a serialized null comes back as null.
            return((java.lang.String)objectStream.readObject());
        }
        catch (java.io.IOException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",ex); }
        catch (java.lang.ClassNotFoundException ex)
        { throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ImpexMgmtService: decoding of SOAP response message failed","SOAP-ENV:Client",ex); }
    }

}
