/*
 * Client-side proxy that turns each PXIService call into one SOAP request and turns the reply back
 * into a Java value or exception. Every method follows the same path. It opens an element named
 * after the operation, in the namespace held by BODYBLOCK_NAMESPACE_URI. It serializes each
 * argument with Java object serialization, Base64-encodes the bytes into a child element named
 * after the parameter, closes the element and hands the body to the inherited dispatchMethodCall
 * under the service name PXIService. The reply goes through getPayload and getResultElement, and
 * methods with a return value then Base64-decode the result element's text and deserialize it. The
 * class adds no fields beyond the namespace constant, so calls share no state here and can be made
 * in any order this class is concerned with.
 */
package com.cyrinor.beehive.core.internal.bos.pxi;

import com.cyrinor.beehive.core.bos.util.CoreService_SOAPStub;
import com.cyrinor.beehive.core.rapi.soap.ConnectionProperties;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.foundation.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.rmi.RemoteException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Implements PXIService on top of CoreService_SOAPStub, which supplies dispatchMethodCall,
 * getPayload and getResultElement. Each interface method repeats the same encode, dispatch and
 * decode sequence inline, so any change to the wire format must be made in every method in turn.
 */
public class PXIService_SOAPStub extends CoreService_SOAPStub implements PXIService
{
    /**
     * BODYBLOCK_NAMESPACE_URI holds the namespace uri for the SOAP message.
     */
    private static final String BODYBLOCK_NAMESPACE_URI = "http://enfinity.cyrinor.com/namespaces/soap/com/cyrinor/beehive/core/internal/bos/pxi";

    /**
     * Constructor initializes the superclass.
     * @param connectionProperties properties to open the connection
     */
    public PXIService_SOAPStub(ConnectionProperties connectionProperties)
    {
        // The connection properties are passed straight to the superclass; this class keeps no
        // reference to them and reads no setting from them itself.
        super(connectionProperties);
    }

    /**
     * @see PXIService#registerClient
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public int registerClient(String clientName, int timeout)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        // The m prefix written here is bound two appends later by xmlns:m to
        // BODYBLOCK_NAMESPACE_URI, so the element received is registerClient qualified by that
        // namespace. The same letter must appear in the opening tag, in the declaration and in the
        // closing tag, or the body is no longer well-formed XML.
        bodyBlock.append("m");
        bodyBlock.append(":registerClient xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        // SOAP-ENC is declared on the operation element because every parameter element inside it
        // uses that prefix in its xsi:type value, as in SOAP-ENC:base64. Renaming the prefix here
        // alone would leave those values naming an undeclared prefix.
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");
        // All parameter encoding sits in one try block. An IOException from any object stream
        // stops the call before dispatchMethodCall runs, so a half-built body is never sent.
        try
        {
            // add parameterinformation
            // parameter: clientName with type: String
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            // Each parameter gets its own ObjectOutputStream, whose constructor writes a fresh
            // serialization stream header. Every element can therefore be decoded on its own with
            // a new ObjectInputStream, in whatever order the elements are read.
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // clientName goes through writeObject, so it travels as a serialized String. A null
            // name is encoded as a serialized null reference, not as an empty element, and reads
            // back as null.
            parameterObjectStream.writeObject(clientName);
            // The flush must come before toByteArray because ObjectOutputStream holds written data
            // in its own buffer. Without it, the captured array could hold the stream header but
            // not the value just written.
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            // The child element is unqualified and spelled exactly like the Java parameter. Its
            // xsi:type of SOAP-ENC:base64 marks the text as Base64 rather than as a typed XML
            // value, which lets the content be any serialized form.
            bodyBlock.append("<clientName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            // Base64 turns the raw serialization bytes into plain characters that can sit between
            // the tags. Those bytes can include values that are not allowed in XML text.
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientName>");
            // parameter: timeout with type: Integer
            parameterByteStream = new ByteArrayOutputStream();
            // The variables are pointed at new streams rather than reused, so the bytes captured
            // for timeout do not include the clientName bytes, and this stream writes its own
            // header.
            parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // timeout is written with writeInt rather than as an Integer object, so only the four
            // int bytes go out as block data and can only be recovered with a matching readInt.
            // Worked size: 4 header bytes, plus a 2-byte block marker and length, plus 4 int
            // bytes, make 10 bytes. Base64 turns these into 16 characters ending in two padding
            // signs, whatever the int value is.
            parameterObjectStream.writeInt(timeout);
            parameterObjectStream.flush();
            arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<timeout xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</timeout>");
        }
        catch(IOException ioExcepion)
        {
            // Any encoding failure becomes a SOAPException with the SOAP-ENV:Client fault code,
            // and the IOException is kept as the cause. The method declares only
            // PXIBORegisterException and RemoteException, so for this throw to compile
            // SOAPException must be unchecked or a subtype of one of them.
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        // The closing tag repeats the prefix and operation name exactly as opened. The operation
        // the body names is chosen by this string and the opening one, not by the Java method
        // name, so both must be changed together.
        bodyBlock.append(":registerClient>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        // The connection returned by dispatchMethodCall is read here, outside any try block.
        // Whatever getPayload throws therefore reaches the caller directly, without the exception
        // mapping applied to getResultElement below.
        Element resultNode = getPayload(httpConnection);
        // The null start only satisfies definite assignment. Every branch of the catch below ends
        // in a throw, so the decode step runs only after getResultElement has returned.
        Element resultElement = null;
        try
        {
            resultElement = getResultElement(resultNode);
        }
        catch(Exception e)
        {
            // Exceptions are sorted by type. The declared checked types are rethrown unchanged, so
            // callers can catch them as the interface declares. Everything else, checked or
            // unchecked, falls through to the wrap below.
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            // The wrapped exception uses the same message as the decode failures further down, so
            // only the cause tells a failed getResultElement apart from a failed Base64 or
            // serialization step.
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        // deliver the result
        try
        {
            // recover parameter and retval, if any
            resultElement.normalize();
            // The element was normalized just before, which merges adjacent text nodes. A Base64
            // value split across several text nodes would otherwise be only partly read from this
            // first child.
            Node valueNode = resultElement.getFirstChild();
            // The result must start with a text child. An empty result element, or one whose first
            // child is an element, is rejected here as malformed instead of reaching
            // Base64.decode.
            if(valueNode == null || valueNode.getNodeType() != Node.TEXT_NODE)
                throw new SOAPException("PXIService: malformed SOAP response message", "SOAP-ENV:Client");
            // The decoded bytes are the serialization stream written for the return value,
            // starting with its own stream header, which the ObjectInputStream below checks.
            byte[] valueArray = Base64.decode(valueNode.getNodeValue());
            // decode the value
            ByteArrayInputStream retvalByteArrayInputStream = new ByteArrayInputStream(valueArray);
            // The ObjectInputStream constructor reads and checks the stream header at once. Bytes
            // that were not written by an ObjectOutputStream fail here with an IOException, which
            // the catch below turns into a SOAPException.
            ObjectInputStream retvalObjectInputStream = new ObjectInputStream(retvalByteArrayInputStream);
            // readInt expects the value as primitive block data. If the reply carried an Integer
            // object instead, readInt throws an IOException, so the call fails rather than
            // returning a wrong number.
            return retvalObjectInputStream.readInt();
        }
        catch (IOException ioExcepion)
        {
            // Covers the header check and the read itself. No ClassNotFoundException can arise
            // because readInt loads no classes, which is why this method has a single catch here.
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", ioExcepion);
        }
    }

    /**
     * @see PXIService#unregisterClient
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void unregisterClient(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Same body layout as registerClient, with unregisterClient as the operation element and
        // clientId as its only parameter.
        bodyBlock.append(":unregisterClient xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // clientId is written with writeInt, giving the same 10-byte serialized form as the
            // timeout in registerClient. That is 16 Base64 characters for any int value, since the
            // length does not depend on the number.
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":unregisterClient>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            // No return value is read. The result element is fetched and discarded, so the call
            // fails only when getResultElement throws, and whatever content the element holds is
            // ignored.
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            // The order of the instanceof checks mirrors the throws clause. A type added to that
            // clause needs its own branch here, or it would reach the caller wrapped in a
            // SOAPException.
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#unregisterAllClients
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void unregisterAllClients()
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // This operation takes no parameters, so no object stream is created and no encoding try
        // block is needed. The element is opened and then closed at once.
        bodyBlock.append(":unregisterAllClients xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        // With nothing appended between the tags, the body is an empty unregisterAllClients
        // element whose start tag carries only the two namespace declarations.
        bodyBlock.append(":unregisterAllClients>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        // Even without arguments, the reply passes through the same getPayload and
        // getResultElement steps, so failures are reported exactly as in the methods that send a
        // clientId.
        Element resultNode = getPayload(httpConnection);
        try
        {
            // As in the other void methods, the result element itself is discarded; only an
            // exception from getResultElement changes the outcome.
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#getBreakpoints
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public BreakpointCtnr[] getBreakpoints(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Sends only clientId but, unlike the void methods, reads back a serialized object array
        // from the result element.
        bodyBlock.append(":getBreakpoints xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // The one int parameter again yields a 10-byte serialized form and a 16-character
            // Base64 element, the same as every other clientId in this class.
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getBreakpoints>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        // The null start lets the two try blocks share the variable. The decode block runs only if
        // the first block completed without throwing.
        Element resultElement = null;
        try
        {
            resultElement = getResultElement(resultNode);
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        // deliver the result
        try
        {
            // recover parameter and retval, if any
            resultElement.normalize();
            // After normalize, the single text child should hold the whole Base64 form of the
            // serialized array. A reply with no text fails as malformed below.
            Node valueNode = resultElement.getFirstChild();
            if(valueNode == null || valueNode.getNodeType() != Node.TEXT_NODE)
                throw new SOAPException("PXIService: malformed SOAP response message", "SOAP-ENV:Client");
            byte[] valueArray = Base64.decode(valueNode.getNodeValue());
            // decode the value
            ByteArrayInputStream retvalByteArrayInputStream = new ByteArrayInputStream(valueArray);
            ObjectInputStream retvalObjectInputStream = new ObjectInputStream(retvalByteArrayInputStream);
            // readObject rebuilds the whole array and its elements in one call. The cast checks
            // only the array's runtime type, so an array of another component type throws
            // ClassCastException, which is unchecked and not caught here. A serialized null
            // decodes to null and is returned as is.
            return ((BreakpointCtnr[]) retvalObjectInputStream.readObject());
        }
        catch (IOException ioExcepion)
        {
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", ioExcepion);
        }
        catch (ClassNotFoundException cnfExcepion)
        {
            // ClassNotFoundException arises when the serialized data names a class that cannot be
            // loaded on this side. It is wrapped with the same message and fault code as the
            // IOException case.
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", cnfExcepion);
        }
    }

    /**
     * @see PXIService#setBreakpoints
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void setBreakpoints(int clientId,
                               BreakpointCtnr[] breakpoints)
                       throws PXIBORegisterException,
                              PXIBOHandlingException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Sends clientId followed by a whole breakpoint array. The elements appear in that order,
        // each in its own Base64-encoded serialization stream.
        bodyBlock.append(":setBreakpoints xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
            // parameter: breakpoints with type: BreakpointCtnr[]
            parameterByteStream = new ByteArrayOutputStream();
            parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // The cast to Object only picks the writeObject overload. The array and all its
            // elements are serialized, so each element must be serializable, or writeObject throws
            // NotSerializableException. That is an IOException, and it is reported as the encoding
            // SOAPException. A null array is sent as a serialized null.
            parameterObjectStream.writeObject((Object) breakpoints);
            parameterObjectStream.flush();
            arrayParameter = parameterByteStream.toByteArray();
            // The array bytes are captured only after the flush above. Their length grows with the
            // number and content of the breakpoints, unlike the fixed 10 bytes of clientId.
            parameterObjectStream.close();
            bodyBlock.append("<breakpoints xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</breakpoints>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":setBreakpoints>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            // The reply carries no value to decode; reaching the return means getResultElement
            // completed without throwing.
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            // This method also declares PXIBOHandlingException, so its catch has a third branch.
            // Without it, that exception would reach the caller wrapped in a SOAPException instead
            // of as its own type.
            if (e instanceof PXIBOHandlingException)
                throw (PXIBOHandlingException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#clearBreakpoints
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void clearBreakpoints(int clientId,
                                 BreakpointCtnr[] breakpoints)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Takes the same two parameters as setBreakpoints, clientId then breakpoints. Its throws
        // clause and catch, however, map only PXIBORegisterException and RemoteException.
        bodyBlock.append(":clearBreakpoints xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
            // parameter: breakpoints with type: BreakpointCtnr[]
            parameterByteStream = new ByteArrayOutputStream();
            parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // Encoded exactly as in setBreakpoints, so the same serializability rule holds for
            // every element, and a null array travels as a serialized null.
            parameterObjectStream.writeObject((Object) breakpoints);
            parameterObjectStream.flush();
            arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<breakpoints xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</breakpoints>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":clearBreakpoints>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            // Since PXIBOHandlingException is neither declared nor checked for here, an instance
            // of it would fall through to the wrap below.
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#clearAllBreakpoints
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void clearAllBreakpoints(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Single-parameter operation with no return value. It differs from enableAllBreakpoints
        // and disableAllBreakpoints only in the element name written here and closed further down.
        bodyBlock.append(":clearAllBreakpoints xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // The int is sent as primitive block data, so it can only be read back with a matching
            // readInt, not with readObject.
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":clearAllBreakpoints>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            // Success is signalled only by getResultElement returning; nothing in the result
            // element is inspected.
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#enableAllBreakpoints
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void enableAllBreakpoints(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Same request shape as clearAllBreakpoints; only the operation element name differs, and
        // it must match its closing tag.
        bodyBlock.append(":enableAllBreakpoints xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":enableAllBreakpoints>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            // Any result content is ignored; the call succeeds as soon as getResultElement returns
            // normally.
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#disableAllBreakpoints
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void disableAllBreakpoints(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Same request shape as clearAllBreakpoints and enableAllBreakpoints, selected by the
        // disableAllBreakpoints element name.
        bodyBlock.append(":disableAllBreakpoints xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":disableAllBreakpoints>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            // Only an exception from getResultElement, or from getPayload before it, can make this
            // call fail after the request is sent.
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#catchException
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void catchException(int clientId,
                               String pipelineName,
                               String exceptionClassName)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Sends three parameters in the fixed order clientId, pipelineName, exceptionClassName,
        // each as its own Base64-encoded serialization stream.
        bodyBlock.append(":catchException xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
            // parameter: pipelineName with type: String
            parameterByteStream = new ByteArrayOutputStream();
            parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // Because each parameter uses a new stream, two arguments that are the same String
            // object are both serialized in full. A shared stream would have written a back
            // reference for the second one.
            parameterObjectStream.writeObject(pipelineName);
            parameterObjectStream.flush();
            arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<pipelineName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</pipelineName>");
            // parameter: exceptionClassName with type: String
            parameterByteStream = new ByteArrayOutputStream();
            parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // A null exceptionClassName is sent as a serialized null reference and is not rejected
            // here. Any check on its value happens only on the receiving side.
            parameterObjectStream.writeObject(exceptionClassName);
            parameterObjectStream.flush();
            arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<exceptionClassName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</exceptionClassName>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":catchException>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            // The result element is discarded; this call only reports failure through the mapped
            // exceptions.
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#ignoreException
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void ignoreException(int clientId,
                                String pipelineName,
                                String exceptionClassName)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Same three parameters and element names as catchException; only the operation element
        // name chooses the other behaviour.
        bodyBlock.append(":ignoreException xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
            // parameter: pipelineName with type: String
            parameterByteStream = new ByteArrayOutputStream();
            parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeObject(pipelineName);
            parameterObjectStream.flush();
            arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<pipelineName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</pipelineName>");
            // parameter: exceptionClassName with type: String
            parameterByteStream = new ByteArrayOutputStream();
            parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // Encoded like the other String parameters: the stream header, then the serialized
            // String, flushed before the bytes are captured.
            parameterObjectStream.writeObject(exceptionClassName);
            parameterObjectStream.flush();
            arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<exceptionClassName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</exceptionClassName>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":ignoreException>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            // Like catchException, no value comes back. Success is getResultElement returning
            // without an exception.
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#stepNext
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void stepNext(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // One of several single-clientId commands (stepNext, stepInto, stepOver, stepOut, run,
        // stop) whose requests differ only in this element name.
        bodyBlock.append(":stepNext xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":stepNext>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            // No result is decoded, so the command's effect is not reported back through the
            // return value here.
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#stepInto
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void stepInto(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Same body as stepNext except for the stepInto element name, which must also appear in
        // the closing tag.
        bodyBlock.append(":stepInto xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":stepInto>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            // Exceptions are mapped as in the other commands: declared types rethrown, everything
            // else wrapped with the Client fault code.
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#stepOver
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void stepOver(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Same request shape as stepNext, selected by the stepOver element name.
        bodyBlock.append(":stepOver xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":stepOver>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            // The returned element is not used; reaching this return means the reply was accepted
            // by getResultElement.
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#stepNode
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void stepNode(int clientId,
                         String targetPipelineName,
                         String targetNodeId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Unlike the other step commands, this one also names a target with two Strings, sent
        // after clientId in the order targetPipelineName, targetNodeId.
        bodyBlock.append(":stepNode xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
            // parameter: targetPipelineName with type: String
            parameterByteStream = new ByteArrayOutputStream();
            parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // targetPipelineName is serialized as an object, so null and empty strings stay
            // distinct on the wire: a null reference marker versus a String of length zero.
            parameterObjectStream.writeObject(targetPipelineName);
            parameterObjectStream.flush();
            arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<targetPipelineName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</targetPipelineName>");
            // parameter: targetNodeId with type: String
            parameterByteStream = new ByteArrayOutputStream();
            parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // Gets its own stream and header like the parameter before it, so the receiving side
            // can decode targetNodeId without first reading targetPipelineName.
            parameterObjectStream.writeObject(targetNodeId);
            parameterObjectStream.flush();
            arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<targetNodeId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</targetNodeId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":stepNode>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            // No value is read back; any failure comes only through the exception mapping below.
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#stepOut
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void stepOut(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Same request shape as the other single-clientId commands, selected by the stepOut
        // element name.
        bodyBlock.append(":stepOut xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":stepOut>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            // The call succeeds when getResultElement returns; the element's content is ignored.
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#run
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void run(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Same request shape as the step commands; the run element name selects the operation.
        bodyBlock.append(":run xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":run>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            // Nothing is decoded from the reply, so only exceptions report the outcome.
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#stop
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void stop(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Same request shape as run, selected by the stop element name.
        bodyBlock.append(":stop xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":stop>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            // As in the other commands, the result element is fetched only so that its exceptions
            // can be mapped, and then dropped.
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#getHaltedPipelinePosition
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public PositionCtnr getHaltedPipelinePosition(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Sends only clientId and reads back one serialized position object rather than an array.
        bodyBlock.append(":getHaltedPipelinePosition xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getHaltedPipelinePosition>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        Element resultElement = null;
        try
        {
            // If getResultElement throws, the catch below always throws in turn, so resultElement
            // is never used while still null.
            resultElement = getResultElement(resultNode);
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        // deliver the result
        try
        {
            // recover parameter and retval, if any
            resultElement.normalize();
            // The first child of the normalized result element must be text holding the Base64
            // form of the serialized position.
            Node valueNode = resultElement.getFirstChild();
            if(valueNode == null || valueNode.getNodeType() != Node.TEXT_NODE)
                throw new SOAPException("PXIService: malformed SOAP response message", "SOAP-ENV:Client");
            byte[] valueArray = Base64.decode(valueNode.getNodeValue());
            // decode the value
            ByteArrayInputStream retvalByteArrayInputStream = new ByteArrayInputStream(valueArray);
            ObjectInputStream retvalObjectInputStream = new ObjectInputStream(retvalByteArrayInputStream);
            // readObject returns the single serialized object. A serialized null passes the cast
            // and is returned as null, while an object of another class throws an unchecked
            // ClassCastException that is not wrapped.
            return ((PositionCtnr) retvalObjectInputStream.readObject());
        }
        catch (IOException ioExcepion)
        {
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", ioExcepion);
        }
        catch (ClassNotFoundException cnfExcepion)
        {
            // Raised when the reply names a class that cannot be loaded here, and reported with
            // the same decode message as an IOException.
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", cnfExcepion);
        }
    }

    /**
     * @see PXIService#getHaltedPipelineCallStack
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public PositionCtnr[] getHaltedPipelineCallStack(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Same request as getHaltedPipelinePosition, but the reply is read as an array of
        // positions.
        bodyBlock.append(":getHaltedPipelineCallStack xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getHaltedPipelineCallStack>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        Element resultElement = null;
        try
        {
            resultElement = getResultElement(resultNode);
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        // deliver the result
        try
        {
            // recover parameter and retval, if any
            resultElement.normalize();
            Node valueNode = resultElement.getFirstChild();
            if(valueNode == null || valueNode.getNodeType() != Node.TEXT_NODE)
                throw new SOAPException("PXIService: malformed SOAP response message", "SOAP-ENV:Client");
            // The whole Base64 text of the first child is decoded in one step. The text must hold
            // exactly one serialization stream, since only one object is read from it.
            byte[] valueArray = Base64.decode(valueNode.getNodeValue());
            // decode the value
            ByteArrayInputStream retvalByteArrayInputStream = new ByteArrayInputStream(valueArray);
            ObjectInputStream retvalObjectInputStream = new ObjectInputStream(retvalByteArrayInputStream);
            // The cast requires the deserialized value to be a PositionCtnr array. A serialized
            // empty array comes back as an empty array, and a serialized null as null.
            return ((PositionCtnr[]) retvalObjectInputStream.readObject());
        }
        catch (IOException ioExcepion)
        {
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", ioExcepion);
        }
        catch (ClassNotFoundException cnfExcepion)
        {
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", cnfExcepion);
        }
    }

    /**
     * @see PXIService#getHaltedPipelineException
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public ExceptionCtnr getHaltedPipelineException(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Sends only clientId and reads back one serialized exception container object.
        bodyBlock.append(":getHaltedPipelineException xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getHaltedPipelineException>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        Element resultElement = null;
        try
        {
            resultElement = getResultElement(resultNode);
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        // deliver the result
        try
        {
            // recover parameter and retval, if any
            resultElement.normalize();
            Node valueNode = resultElement.getFirstChild();
            if(valueNode == null || valueNode.getNodeType() != Node.TEXT_NODE)
                throw new SOAPException("PXIService: malformed SOAP response message", "SOAP-ENV:Client");
            byte[] valueArray = Base64.decode(valueNode.getNodeValue());
            // decode the value
            ByteArrayInputStream retvalByteArrayInputStream = new ByteArrayInputStream(valueArray);
            ObjectInputStream retvalObjectInputStream = new ObjectInputStream(retvalByteArrayInputStream);
            // A null result is returned as null without error. Only IOException and
            // ClassNotFoundException are turned into SOAPException, so a cast failure escapes
            // unwrapped.
            return ((ExceptionCtnr) retvalObjectInputStream.readObject());
        }
        catch (IOException ioExcepion)
        {
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", ioExcepion);
        }
        catch (ClassNotFoundException cnfExcepion)
        {
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", cnfExcepion);
        }
    }

    /**
     * @see PXIService#getDictionaryContents
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public DictionaryItemCtnr[] getDictionaryContents(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Same single-parameter request as the other getters, read back as an array of dictionary
        // item containers.
        bodyBlock.append(":getDictionaryContents xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getDictionaryContents>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        Element resultElement = null;
        try
        {
            resultElement = getResultElement(resultNode);
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        // deliver the result
        try
        {
            // recover parameter and retval, if any
            resultElement.normalize();
            Node valueNode = resultElement.getFirstChild();
            if(valueNode == null || valueNode.getNodeType() != Node.TEXT_NODE)
                throw new SOAPException("PXIService: malformed SOAP response message", "SOAP-ENV:Client");
            byte[] valueArray = Base64.decode(valueNode.getNodeValue());
            // decode the value
            ByteArrayInputStream retvalByteArrayInputStream = new ByteArrayInputStream(valueArray);
            ObjectInputStream retvalObjectInputStream = new ObjectInputStream(retvalByteArrayInputStream);
            // Every element of the returned array is deserialized along with it, so each element's
            // class must be loadable here, or ClassNotFoundException is wrapped below.
            return ((DictionaryItemCtnr[]) retvalObjectInputStream.readObject());
        }
        catch (IOException ioExcepion)
        {
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", ioExcepion);
        }
        catch (ClassNotFoundException cnfExcepion)
        {
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", cnfExcepion);
        }
    }

    /**
     * @see PXIService#getObjectMembers
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public ObjectMemberCtnr[] getObjectMembers(int clientId,
                                               String expression,
                                               int mode)
                       throws PXIBORegisterException,
                              PXIBOHandlingException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Sends clientId, expression and mode, in that order. The reply is read as an array, and
        // this method also declares PXIBOHandlingException.
        bodyBlock.append(":getObjectMembers xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
            // parameter: expression with type: String
            parameterByteStream = new ByteArrayOutputStream();
            parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // expression is serialized as an object, so a null expression travels as a null
            // reference rather than being refused here.
            parameterObjectStream.writeObject(expression);
            parameterObjectStream.flush();
            arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<expression xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</expression>");
            // parameter: mode with type: Integer
            parameterByteStream = new ByteArrayOutputStream();
            parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // mode uses writeInt like clientId, so its element also holds 10 serialized bytes, 16
            // Base64 characters, whatever its value.
            parameterObjectStream.writeInt(mode);
            parameterObjectStream.flush();
            arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<mode xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</mode>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getObjectMembers>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        Element resultElement = null;
        try
        {
            resultElement = getResultElement(resultNode);
        }
        catch(Exception e)
        {
            // Three declared types are checked here. Each matching exception is rethrown
            // unchanged, and any other exception is wrapped with the Client fault code.
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof PXIBOHandlingException)
                throw (PXIBOHandlingException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        // deliver the result
        try
        {
            // recover parameter and retval, if any
            resultElement.normalize();
            Node valueNode = resultElement.getFirstChild();
            if(valueNode == null || valueNode.getNodeType() != Node.TEXT_NODE)
                throw new SOAPException("PXIService: malformed SOAP response message", "SOAP-ENV:Client");
            byte[] valueArray = Base64.decode(valueNode.getNodeValue());
            // decode the value
            ByteArrayInputStream retvalByteArrayInputStream = new ByteArrayInputStream(valueArray);
            ObjectInputStream retvalObjectInputStream = new ObjectInputStream(retvalByteArrayInputStream);
            // The reply must deserialize to an ObjectMemberCtnr array. A failure to read or to
            // load a class becomes a SOAPException below, while a wrong type escapes as
            // ClassCastException.
            return ((ObjectMemberCtnr[]) retvalObjectInputStream.readObject());
        }
        catch (IOException ioExcepion)
        {
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", ioExcepion);
        }
        catch (ClassNotFoundException cnfExcepion)
        {
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", cnfExcepion);
        }
    }

    /**
     * @see PXIService#setBreakOnException
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void setBreakOnException(int clientId,
                                    boolean flag)
                       throws PXIBOHandlingException,
                              PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Sends clientId and a boolean flag; no value comes back.
        bodyBlock.append(":setBreakOnException xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
            // parameter: flag with type: Boolean
            parameterByteStream = new ByteArrayOutputStream();
            parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // writeBoolean writes a single byte as block data. Worked size: 4 header bytes, a
            // 2-byte block marker and length, and 1 value byte make 7 bytes, which Base64 encodes
            // as 12 characters ending in two padding signs for both true and false.
            parameterObjectStream.writeBoolean(flag);
            parameterObjectStream.flush();
            arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<flag xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</flag>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":setBreakOnException>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            // This catch checks PXIBOHandlingException before PXIBORegisterException, following
            // this method's throws clause. Either way, each declared type is rethrown unchanged.
            if (e instanceof PXIBOHandlingException)
                throw (PXIBOHandlingException) e;
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#getBreakOnException
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public boolean getBreakOnException(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Sends only clientId and reads back a primitive boolean.
        bodyBlock.append(":getBreakOnException xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getBreakOnException>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        Element resultElement = null;
        try
        {
            resultElement = getResultElement(resultNode);
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        // deliver the result
        try
        {
            // recover parameter and retval, if any
            resultElement.normalize();
            Node valueNode = resultElement.getFirstChild();
            if(valueNode == null || valueNode.getNodeType() != Node.TEXT_NODE)
                throw new SOAPException("PXIService: malformed SOAP response message", "SOAP-ENV:Client");
            byte[] valueArray = Base64.decode(valueNode.getNodeValue());
            // decode the value
            ByteArrayInputStream retvalByteArrayInputStream = new ByteArrayInputStream(valueArray);
            ObjectInputStream retvalObjectInputStream = new ObjectInputStream(retvalByteArrayInputStream);
            // readBoolean expects the value as primitive block data. An empty or object-only
            // stream makes it throw an IOException, which is wrapped below rather than taken as
            // false.
            return (retvalObjectInputStream.readBoolean());
        }
        catch (IOException ioExcepion)
        {
            // The only catch is for IOException because readBoolean loads no classes, so
            // ClassNotFoundException cannot occur here.
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", ioExcepion);
        }
    }

    /**
     * @see PXIService#setBreakOnToplevelPipeline
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void setBreakOnToplevelPipeline(int clientId,
                                           boolean flag)
                       throws PXIBOHandlingException,
                              PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Same request shape as setBreakOnException, with the flag encoded the same way. The
        // setBreakOnToplevelPipeline element name selects the operation.
        bodyBlock.append(":setBreakOnToplevelPipeline xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
            // parameter: flag with type: Boolean
            parameterByteStream = new ByteArrayOutputStream();
            parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // The flag is again one byte of block data, so this element also holds 7 serialized
            // bytes, 12 Base64 characters.
            parameterObjectStream.writeBoolean(flag);
            parameterObjectStream.flush();
            arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<flag xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</flag>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":setBreakOnToplevelPipeline>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            // As in setBreakOnException, PXIBOHandlingException is checked first, then
            // PXIBORegisterException, then RemoteException, before anything else is wrapped.
            if (e instanceof PXIBOHandlingException)
                throw (PXIBOHandlingException) e;
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * @see PXIService#getBreakOnToplevelPipeline
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public boolean getBreakOnToplevelPipeline(int clientId)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Same request shape as getBreakOnException; the reply is again read as a primitive
        // boolean.
        bodyBlock.append(":getBreakOnToplevelPipeline xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getBreakOnToplevelPipeline>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        Element resultElement = null;
        try
        {
            resultElement = getResultElement(resultNode);
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        // deliver the result
        try
        {
            // recover parameter and retval, if any
            resultElement.normalize();
            Node valueNode = resultElement.getFirstChild();
            if(valueNode == null || valueNode.getNodeType() != Node.TEXT_NODE)
                throw new SOAPException("PXIService: malformed SOAP response message", "SOAP-ENV:Client");
            byte[] valueArray = Base64.decode(valueNode.getNodeValue());
            // decode the value
            ByteArrayInputStream retvalByteArrayInputStream = new ByteArrayInputStream(valueArray);
            ObjectInputStream retvalObjectInputStream = new ObjectInputStream(retvalByteArrayInputStream);
            // The value must have been written as a primitive boolean. A Boolean object in the
            // reply would not be read by readBoolean and ends as a SOAPException.
            return (retvalObjectInputStream.readBoolean());
        }
        catch (IOException ioExcepion)
        {
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", ioExcepion);
        }
    }

    /**
     * @see PXIService#getExpressionValue
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public ObjectMemberCtnr getExpressionValue(int clientId,
                                               String expression)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Sends clientId and an expression and reads back a single member container, not the array
        // that getObjectMembers returns.
        bodyBlock.append(":getExpressionValue xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
            // parameter: expression with type: String
            parameterByteStream = new ByteArrayOutputStream();
            parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // The expression is serialized in its own stream after clientId, so each element
            // carries a separate header and can be decoded independently.
            parameterObjectStream.writeObject(expression);
            parameterObjectStream.flush();
            arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<expression xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</expression>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getExpressionValue>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        Element resultElement = null;
        try
        {
            resultElement = getResultElement(resultNode);
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        // deliver the result
        try
        {
            // recover parameter and retval, if any
            resultElement.normalize();
            Node valueNode = resultElement.getFirstChild();
            if(valueNode == null || valueNode.getNodeType() != Node.TEXT_NODE)
                throw new SOAPException("PXIService: malformed SOAP response message", "SOAP-ENV:Client");
            byte[] valueArray = Base64.decode(valueNode.getNodeValue());
            // decode the value
            ByteArrayInputStream retvalByteArrayInputStream = new ByteArrayInputStream(valueArray);
            ObjectInputStream retvalObjectInputStream = new ObjectInputStream(retvalByteArrayInputStream);
            // A single object is expected. A serialized null is returned as null, and a value of
            // another class throws an unchecked ClassCastException that is not wrapped.
            return ((ObjectMemberCtnr) retvalObjectInputStream.readObject());
        }
        catch (IOException ioExcepion)
        {
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", ioExcepion);
        }
        catch (ClassNotFoundException cnfExcepion)
        {
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", cnfExcepion);
        }
    }

    /**
     * @see PXIService#setCurrentSite
     * Method is corresponding to ipc-service 'PXIService'.
     */
    public void setCurrentSite(int clientId,
                               String siteName)
                       throws PXIBORegisterException,
                              RemoteException
    {
        // create message with body block
        StringBuffer bodyBlock = new StringBuffer();
        // open <c:BODY_METHODNAME xmlns:c="INTERFACE_NAME"
        bodyBlock.append("<");
        bodyBlock.append("m");
        // Sends clientId and a site name and expects no value back.
        bodyBlock.append(":setCurrentSite xmlns:");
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
            // add parameterinformation
            // parameter: clientId with type: Integer
            ByteArrayOutputStream parameterByteStream = new ByteArrayOutputStream();
            ObjectOutputStream parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            parameterObjectStream.writeInt(clientId);
            parameterObjectStream.flush();
            byte[] arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<clientId xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</clientId>");
            // parameter: siteName with type: String
            parameterByteStream = new ByteArrayOutputStream();
            parameterObjectStream = new ObjectOutputStream(parameterByteStream);
            // siteName is serialized as an object, so null and an empty name are sent as different
            // values and are not checked here.
            parameterObjectStream.writeObject(siteName);
            parameterObjectStream.flush();
            arrayParameter = parameterByteStream.toByteArray();
            parameterObjectStream.close();
            bodyBlock.append("<siteName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if(arrayParameter.length > 0)
                bodyBlock.append(Base64.encode(arrayParameter));
            bodyBlock.append("</siteName>");
        }
        catch(IOException ioExcepion)
        {
            throw new SOAPException("PXIService: encoding of parameters failed", "SOAP-ENV:Client", ioExcepion);
        }
        // close </c:BODY_METHODNAME>
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":setCurrentSite>");
        // dispatch call to webserver and get result back
        java.net.URLConnection httpConnection = dispatchMethodCall("PXIService", bodyBlock);
        Element resultNode = getPayload(httpConnection);
        try
        {
            // The reply's content is ignored. The call fails only through getPayload or through
            // the exception mapping around getResultElement.
            getResultElement(resultNode);
            return;
        }
        catch(Exception e)
        {
            if (e instanceof PXIBORegisterException)
                throw (PXIBORegisterException) e;
            if (e instanceof RemoteException)
                throw (RemoteException) e;
            throw new SOAPException("PXIService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

}
