/*
 * Client proxy that implements `ActionService` by sending each call as a SOAP body block to the
 * remote service named "ActionService". Every method builds a namespaced element holding a Base64
 * `actionID` argument and sends it with `dispatchMethodCall`. It then takes the result element
 * from the reply and, where the call has a return value, turns its Base64 text back into a Java
 * value. `ActionNotFoundException` and `RemoteException` raised while fetching the result are
 * rethrown as they are. Other failures are wrapped in `SOAPException` with a `SOAP-ENV:Client`
 * fault code.
 */
package com.cyrinor.beehive.core.internal.bos.action;

import com.cyrinor.beehive.core.bos.util.CoreService_SOAPStub;
import com.cyrinor.beehive.foundation.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLConnection;

import org.w3c.dom.Element;

/**
 * Each public method mirrors one handler in `ActionService_SOAPSkeleton`. Method names, the
 * `actionID` element name and the serialization calls on both sides must change together.
 */
public class ActionService_SOAPStub extends CoreService_SOAPStub implements com.cyrinor.beehive.core.internal.bos.action.ActionService
{
    /**
     * Namespace bound to the `m` prefix of every body block. The skeleton is reached by the method
     * name, and this URI goes along with it.
     */
    private static final String BODYBLOCK_NAMESPACE_URI = "http://enfinity.cyrinor.com/namespaces/soap/com/cyrinor/beehive/core/internal/bos/action";

    /**
     * Connection settings are handed to the parent, which uses them when `dispatchMethodCall`
     * opens the connection.
     */
    public ActionService_SOAPStub(com.cyrinor.beehive.core.rapi.soap.ConnectionProperties props)
    {
        super(props);
    }

    /**
     * Returns whatever `Serializable` the remote action reports as progress. The reply is read
     * with a plain `ObjectInputStream`, so the class of that object must be on this side's
     * classpath.
     */
    public Serializable getProgressInformation(String actionID)
            throws ActionNotFoundException, java.rmi.RemoteException
    {

        StringBuffer bodyBlock = new StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":getProgressInformation xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try {

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

            // A null `actionID` is written as a serialized null, and the skeleton decodes it back
            // to null. The skeleton only accepts a string or null here.
            objectStream.writeObject(actionID);
            objectStream.flush();

            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<actionID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            // The element's text is the Base64 of the full serialized stream, header included. The
            // skeleton decodes it in the same order.
            if (byteArray.length > 0) bodyBlock.append(Base64.encode(byteArray));
            bodyBlock.append("</actionID>");

        }
        catch (IOException ex) {

            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getProgressInformation>");

        // Sends the finished body block for the named service and returns the open connection.
        // `getPayload` then reads the response body from it.
        URLConnection soapConnection = dispatchMethodCall("ActionService", bodyBlock);
        Element payload = getPayload(soapConnection);
        Element resultElement = null;

        try {
            // Remote faults come back as exceptions from `getResultElement`. Checking
            // `ActionNotFoundException` first lets callers catch the declared type directly, and
            // `RemoteException` passes through unwrapped.
            resultElement = getResultElement(payload);
        }
        catch (Exception ex) {

            if (ex instanceof com.cyrinor.beehive.core.internal.bos.action.ActionNotFoundException) {
                throw (com.cyrinor.beehive.core.internal.bos.action.ActionNotFoundException) ex;
            }
            if (ex instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) ex;
            }
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }

        try {

            // Normalizing joins split text nodes so that the whole Base64 content is the first
            // child. An empty result element counts as a malformed response.
            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child == null || child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService: malformed SOAP response message", "SOAP-ENV:Client");
            }

            byte[] result = Base64.decode(child.getNodeValue());

            ByteArrayInputStream byteStream = new ByteArrayInputStream(result);
            // A plain stream is used here, so the progress object may be of any class the client
            // can load. A missing class surfaces as `ClassNotFoundException` and is wrapped below.
            ObjectInputStream objectStream = new ObjectInputStream(byteStream);

            return (java.io.Serializable) objectStream.readObject();

        }
        catch (IOException ex) {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch (ClassNotFoundException ex) {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
     * This method declares only `RemoteException`, so there is no `ActionNotFoundException` branch
     * when the result element is fetched. Such a failure would fall to the generic wrap.
     */
    public ActionResultCtnr getResult(String actionID)
            throws java.rmi.RemoteException
    {

        StringBuffer bodyBlock = new StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":getResult xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try {

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

            objectStream.writeObject(actionID);
            objectStream.flush();

            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<actionID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (byteArray.length > 0) bodyBlock.append(Base64.encode(byteArray));
            bodyBlock.append("</actionID>");

        }
        catch (IOException ex) {

            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getResult>");

        URLConnection soapConnection = dispatchMethodCall("ActionService", bodyBlock);
        Element payload = getPayload(soapConnection);
        Element resultElement = null;

        try {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex) {

            // Every exception other than `RemoteException` from `getResultElement` becomes a
            // Client fault with the original exception kept as the cause.
            if (ex instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) ex;
            }
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }

        try {

            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child == null || child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService: malformed SOAP response message", "SOAP-ENV:Client");
            }

            byte[] result = Base64.decode(child.getNodeValue());

            ByteArrayInputStream byteStream = new ByteArrayInputStream(result);
            ObjectInputStream objectStream = new ObjectInputStream(byteStream);

            return (com.cyrinor.beehive.core.internal.bos.action.ActionResultCtnr) objectStream.readObject();

        }
        catch (IOException ex) {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch (ClassNotFoundException ex) {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
     * Sends the abort request and waits for the reply. The only outcomes are a normal return or an
     * exception, because the skeleton answers success with an empty `<result/>`.
     */
    public void requestActionAbort(String actionID)
            throws ActionNotFoundException, java.rmi.RemoteException
    {

        StringBuffer bodyBlock = new StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":requestActionAbort xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try {

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

            objectStream.writeObject(actionID);
            objectStream.flush();

            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<actionID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (byteArray.length > 0) bodyBlock.append(Base64.encode(byteArray));
            bodyBlock.append("</actionID>");

        }
        catch (IOException ex) {

            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":requestActionAbort>");

        URLConnection soapConnection = dispatchMethodCall("ActionService", bodyBlock);
        Element payload = getPayload(soapConnection);
        try {
            // The result element is fetched only so that a fault in the reply raises an exception.
            // Its empty content is never read.
            getResultElement(payload);
            return;
        }
        catch (Exception ex) {

            if (ex instanceof com.cyrinor.beehive.core.internal.bos.action.ActionNotFoundException) {
                throw (com.cyrinor.beehive.core.internal.bos.action.ActionNotFoundException) ex;
            }
            if (ex instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) ex;
            }
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
     * Reads back a primitive boolean that the skeleton wrote with `writeBoolean`. It must not be
     * read with `readObject`, because the value is in block data rather than written as an object.
     */
    public boolean isActionComplete(String actionID)
            throws ActionNotFoundException, java.rmi.RemoteException
    {

        StringBuffer bodyBlock = new StringBuffer();

        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":isActionComplete xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        try {

            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

            objectStream.writeObject(actionID);
            objectStream.flush();

            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<actionID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if (byteArray.length > 0) bodyBlock.append(Base64.encode(byteArray));
            bodyBlock.append("</actionID>");

        }
        catch (IOException ex) {

            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService: encoding of parameters failed", "SOAP-ENV:Client", ex);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":isActionComplete>");

        URLConnection soapConnection = dispatchMethodCall("ActionService", bodyBlock);
        Element payload = getPayload(soapConnection);
        Element resultElement = null;

        try {
            resultElement = getResultElement(payload);
        }
        catch (Exception ex) {

            if (ex instanceof com.cyrinor.beehive.core.internal.bos.action.ActionNotFoundException) {
                throw (com.cyrinor.beehive.core.internal.bos.action.ActionNotFoundException) ex;
            }
            if (ex instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException) ex;
            }
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }

        try {

            resultElement.normalize();
            org.w3c.dom.Node child = resultElement.getFirstChild();

            if (child == null || child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService: malformed SOAP response message", "SOAP-ENV:Client");
            }

            byte[] result = Base64.decode(child.getNodeValue());

            ByteArrayInputStream byteStream = new ByteArrayInputStream(result);
            ObjectInputStream objectStream = new ObjectInputStream(byteStream);

            // For a 7-byte reply, the stream constructor consumes the 4-byte header, and
            // `readBoolean` reads the block-data marker and the value byte. Any mismatch throws an
            // `IOException`, which is wrapped below.
            return objectStream.readBoolean();

        }
        catch (IOException ex) {
            // `readBoolean` loads no classes, so unlike the other methods this one needs no
            // `ClassNotFoundException` branch.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

}
