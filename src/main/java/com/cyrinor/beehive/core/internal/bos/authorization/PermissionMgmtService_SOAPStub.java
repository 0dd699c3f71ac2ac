/*
 * Implements the permission service interface on the client side by turning each call into a SOAP
 * request, sending it and rebuilding the returned permission array. Each of the four methods
 * follows the same path: it opens a call element named after the method, writes every argument as
 * a separately Java-serialized, Base64-encoded element, closes the call element, sends it through
 * the inherited dispatchMethodCall under the service name "PermissionMgmtService", then reads the
 * result element's text back through Base64 and Java deserialization. Encoding or decoding
 * failures become SOAPException with the fault code "SOAP-ENV:Client".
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

/**
 *
 * PermissionMgmtService_SOAPStub is implementation specific stub for SOAP based
 * remote invocations via stateless SOAP message exchange.
 * <p>
 * This class is responsible for creating appropriate SOAP messages and decoding
 * SOAP response messages.
 */
public class PermissionMgmtService_SOAPStub
    extends CoreService_SOAPStub
    implements com.cyrinor.beehive.core.internal.bos.authorization.PermissionMgmtService 
{

    /** constant for setting body block namespace */
    private static final String BODYBLOCK_NAMESPACE_URI = "http://soap.vendor.example/namespaces/soap/com/cyrinor/beehive/core/internal/bos/authorization";

    /**
     * Constructor with connection properties
     *
     * @param props -
     *            object containing connection properties
     */
    public PermissionMgmtService_SOAPStub(ConnectionProperties props) 
    {
        // Passes the connection properties to the base stub, whose dispatchMethodCall, getPayload
        // and getResultElement every method here relies on.
        super(props);
    }

    /**
     * implementation of the corresponding service method
     */
    public com.cyrinor.beehive.core.internal.bos.authorization.PermissionCtnr[] getAllPermissions(String aLocaleID)
        throws RemoteException 
    {
        // construct SOAP body block
        StringBuffer bodyBlock = new StringBuffer();

        // The call element uses the prefix "m" bound to BODYBLOCK_NAMESPACE_URI, so its qualified
        // name becomes m:getAllPermissions; the closing tag appended after the arguments must use
        // the same prefix and name.
        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":getAllPermissions");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\"");
        // Binds the SOAP-ENC prefix to the SOAP encoding namespace so the xsi:type values on the
        // argument elements below can name SOAP-ENC:base64.
        bodyBlock.append(" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\"");
        bodyBlock.append(">");

        // All argument encoding sits in one try, so any IOException from serialization aborts the
        // call before anything is sent.
        try 
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // A new ObjectOutputStream writes its stream header at once, so each argument element
            // holds a complete, self-contained serialization stream that can be read back on its
            // own.
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            objectStream.writeObject(aLocaleID);
            // The object stream buffers data internally; flushing before toByteArray is needed or
            // the array could lack the tail of the serialized object.
            objectStream.flush();

            byte[] byteArray = byteStream.toByteArray();
            // Closing comes after the bytes are copied out; the byte array is already a separate
            // copy, so closing does not change it.
            objectStream.close();

            // For a locale such as "en" the serialized form is 9 bytes (4 header, 1 type marker, 2
            // length, 2 characters), and those bytes become the Base64 text of this aLocaleID
            // element; a null locale still serializes, as a null marker after the header.
            bodyBlock.append("<");
            bodyBlock.append("aLocaleID");
            bodyBlock.append(" xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");

            if (byteArray.length > 0)
            {
                bodyBlock.append(Base64.encode(byteArray));
            }

            bodyBlock.append("</");
            bodyBlock.append("aLocaleID");
            bodyBlock.append(">");
        } 
        catch (java.io.IOException e) 
        {
            // Wraps a serialization failure as a client-side fault carrying the original exception
            // as its cause, so no request is sent.
            throw new SOAPException(
                "PermissionMgmtService: encoding of parameters failed",
                "SOAP-ENV:Client", e);
        }

        // Closing the call element completes the body block; it must follow every argument element
        // so that the arguments are its children.
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getAllPermissions");
        bodyBlock.append(">");
        // execute SOAP message exchange
        URLConnection conn = dispatchMethodCall("PermissionMgmtService", bodyBlock);
        
        // The response payload is taken from the same connection the request was dispatched on, so
        // this must run after dispatchMethodCall.
        Element payload = getPayload(conn);
        // extract response parameters
        Element resultElement = null;
        try 
        {
            resultElement = getResultElement(payload);
        } 
        catch (Exception e) 
        {
            // A RemoteException from getResultElement is rethrown unchanged so the caller sees its
            // original type, while any other exception is wrapped as a client-side decoding fault.
            if (e instanceof RemoteException) 
            {
                throw (RemoteException) e;
            } 
            else 
            {
                throw new SOAPException(
                    "PermissionMgmtService: decoding of SOAP response message failed",
                    "SOAP-ENV:Client", e);
            }
        }

        try 
        {
            // Normalizing merges adjacent text nodes, so the whole Base64 string ends up in the
            // first child; without it a response split into several text nodes would decode only
            // its first piece.
            resultElement.normalize();
            Node n = resultElement.getFirstChild();

            // A missing child or a non-text first child, such as a nested element, means no Base64
            // text result, so the response is rejected as malformed.
            if ((n == null) || (n.getNodeType() != Node.TEXT_NODE))
            {
                throw new SOAPException(
                    "PermissionMgmtService: malformed SOAP response message",
                    "SOAP-ENV:Client");
            }

            // Reverses the request encoding: the text is Base64-decoded into the bytes of one Java
            // serialization stream, then read back as an object.
            byte[] byteArray = Base64.decode(n.getNodeValue());
            ByteArrayInputStream byteStream = new ByteArrayInputStream(
                byteArray);
            ObjectInputStream objectStream = new ObjectInputStream(byteStream);

            // The single object in the stream is returned as the permission array; a serialized
            // null yields null, and an object of another type raises ClassCastException, which is
            // not wrapped here.
            return (PermissionCtnr[]) objectStream.readObject();
        } 
        catch (IOException e) 
        {
            // Corrupt Base64 content or a broken serialization stream ends up here and is reported
            // as a client-side decoding fault with the cause attached.
            throw new SOAPException(
                "PermissionMgmtService: decoding of SOAP response message failed",
                "SOAP-ENV:Client", e);
        } 
        catch (ClassNotFoundException e) 
        {
            // Raised when the response names a class that cannot be loaded on this side, for
            // example a permission container class absent from the client classpath.
            throw new SOAPException(
                "PermissionMgmtService: decoding of SOAP response message failed",
                "SOAP-ENV:Client", e);
        }
    }

    /**
     * implementation of the corresponding service method
     */
    public com.cyrinor.beehive.core.internal.bos.authorization.PermissionCtnr[] getAllPermissionTypes(String aLocaleID)
        throws RemoteException 
    {
        // construct SOAP body block
        StringBuffer bodyBlock = new StringBuffer();

        // Builds the same structure as getAllPermissions, differing only in the call element name
        // getAllPermissionTypes, which must match in the opening and closing tags.
        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":getAllPermissionTypes");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\"");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\"");
        bodyBlock.append(">");

        try 
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // The single locale argument is serialized exactly as in getAllPermissions, producing
            // one aLocaleID element of type SOAP-ENC:base64.
            objectStream.writeObject(aLocaleID);
            objectStream.flush();

            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<");
            bodyBlock.append("aLocaleID");
            bodyBlock.append(" xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");

            if (byteArray.length > 0)
            {
                bodyBlock.append(Base64.encode(byteArray));
            }

            bodyBlock.append("</");
            bodyBlock.append("aLocaleID");
            bodyBlock.append(">");
        } 
        catch (java.io.IOException e) 
        {
            // Any serialization error stops the call before dispatch and reaches the caller as a
            // client-side fault.
            throw new SOAPException(
                "PermissionMgmtService: encoding of parameters failed",
                "SOAP-ENV:Client", e);
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getAllPermissionTypes");
        bodyBlock.append(">");
        // execute SOAP message exchange
        URLConnection conn = dispatchMethodCall("PermissionMgmtService", bodyBlock);
        
        Element payload = getPayload(conn);
        // extract response parameters
        Element resultElement = null;
        try 
        {
            // The result element is located by the base stub; its own RemoteException passes
            // through, other exceptions are wrapped.
            resultElement = getResultElement(payload);
        } 
        catch (Exception e) 
        {
            if (e instanceof RemoteException) 
            {
                throw (RemoteException) e;
            } 
            else 
            {
                throw new SOAPException(
                    "PermissionMgmtService: decoding of SOAP response message failed",
                    "SOAP-ENV:Client", e);
            }
        }

        try 
        {
            // Normalizing first keeps the complete Base64 text in one node before the first child
            // is read.
            resultElement.normalize();
            Node n = resultElement.getFirstChild();

            if ((n == null) || (n.getNodeType() != Node.TEXT_NODE))
            {
                throw new SOAPException(
                    "PermissionMgmtService: malformed SOAP response message",
                    "SOAP-ENV:Client");
            }

            byte[] byteArray = Base64.decode(n.getNodeValue());
            ByteArrayInputStream byteStream = new ByteArrayInputStream(
                byteArray);
            ObjectInputStream objectStream = new ObjectInputStream(byteStream);

            // The decoded object is cast to a permission array, just as in getAllPermissions.
            return (PermissionCtnr[]) objectStream.readObject();
        } 
        catch (IOException e) 
        {
            throw new SOAPException(
                "PermissionMgmtService: decoding of SOAP response message failed",
                "SOAP-ENV:Client", e);
        } 
        catch (ClassNotFoundException e) 
        {
            throw new SOAPException(
                "PermissionMgmtService: decoding of SOAP response message failed",
                "SOAP-ENV:Client", e);
        }
    }

    /**
     * implementation of the corresponding service method
     */
    public com.cyrinor.beehive.core.internal.bos.authorization.PermissionCtnr[] getPermissionsByType(String aPermissionTypeID,
                                                                             String aLocaleID)
        throws RemoteException 
    {
        // construct SOAP body block
        StringBuffer bodyBlock = new StringBuffer();

        // Opens the m:getPermissionsByType call element; it carries two argument elements in the
        // order aPermissionTypeID then aLocaleID.
        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":getPermissionsByType");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\"");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\"");
        bodyBlock.append(">");

        try 
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // The type ID is serialized first, so its element comes before the locale element in
            // the body block.
            objectStream.writeObject(aPermissionTypeID);
            objectStream.flush();

            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<");
            bodyBlock.append("aPermissionTypeID");
            bodyBlock.append(" xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");

            if (byteArray.length > 0)
            {
                bodyBlock.append(Base64.encode(byteArray));
            }

            bodyBlock.append("</");
            bodyBlock.append("aPermissionTypeID");
            bodyBlock.append(">");

            // A fresh byte stream and object stream are created for the second argument so that
            // its element holds its own stream header and does not continue the first argument's
            // stream.
            byteStream = new ByteArrayOutputStream();
            objectStream = new ObjectOutputStream(byteStream);
            objectStream.writeObject(aLocaleID);
            objectStream.flush();

            byteArray = byteStream.toByteArray();
            objectStream.close();

            // With a locale of "en" this element again carries 9 serialized bytes; the type ID
            // element's size depends on its own length the same way, 7 bytes plus its encoded
            // characters.
            bodyBlock.append("<");
            bodyBlock.append("aLocaleID");
            bodyBlock.append(" xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");

            if (byteArray.length > 0)
            {
                bodyBlock.append(Base64.encode(byteArray));
            }

            bodyBlock.append("</");
            bodyBlock.append("aLocaleID");
            bodyBlock.append(">");
        } 
        catch (java.io.IOException e) 
        {
            throw new SOAPException(
                "PermissionMgmtService: encoding of parameters failed",
                "SOAP-ENV:Client", e);
        }

        // The closing tag is appended only after both argument elements, making both children of
        // the call element.
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getPermissionsByType");
        bodyBlock.append(">");
        // execute SOAP message exchange
        URLConnection conn = dispatchMethodCall("PermissionMgmtService", bodyBlock);

        Element payload = getPayload(conn);
        // extract response parameters
        Element resultElement = null;
        try 
        {
            resultElement = getResultElement(payload);
        } 
        catch (Exception e) 
        {
            if (e instanceof RemoteException) 
            {
                throw (RemoteException) e;
            } 
            else 
            {
                throw new SOAPException(
                    "PermissionMgmtService: decoding of SOAP response message failed",
                    "SOAP-ENV:Client", e);
            }
        }

        try 
        {
            resultElement.normalize();

            Node n = resultElement.getFirstChild();

            if ((n == null) || (n.getNodeType() != Node.TEXT_NODE))
            {
                // The response must start with a text node holding the Base64 result; anything
                // else is reported as malformed.
                throw new SOAPException(
                    "PermissionMgmtService: malformed SOAP response message",
                    "SOAP-ENV:Client");
            }

            byte[] byteArray = Base64.decode(n.getNodeValue());
            ByteArrayInputStream byteStream = new ByteArrayInputStream(
                byteArray);
            ObjectInputStream objectStream = new ObjectInputStream(byteStream);

            // The single object in the decoded stream is returned as the permissions of the
            // requested type.
            return (PermissionCtnr[]) objectStream.readObject();
        } 
        catch (IOException e) 
        {
            throw new SOAPException(
                "PermissionMgmtService: decoding of SOAP response message failed",
                "SOAP-ENV:Client", e);
        }
        catch (ClassNotFoundException e) 
        {
            throw new SOAPException(
                "PermissionMgmtService: decoding of SOAP response message failed",
                "SOAP-ENV:Client", e);
        }
    }

    /**
     * implementation of the corresponding service method
     */
    public com.cyrinor.beehive.core.internal.bos.authorization.PermissionCtnr[] getPermissionsByID(String[] permissionIDs,
                                                                           String aLocaleID)
        throws RemoteException 
    {
        // construct SOAP body block
        StringBuffer bodyBlock = new StringBuffer();

        // Opens the m:getPermissionsByID call element with two arguments, the permissionIDs array
        // followed by the locale.
        bodyBlock.append("<");
        bodyBlock.append("m");
        bodyBlock.append(":getPermissionsByID");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append("\"");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\"");
        bodyBlock.append(">");

        try 
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // The whole String array is written as one serialized object, so its length, element
            // order and any null entries travel together; a null array is written as a null
            // marker.
            objectStream.writeObject(permissionIDs);
            objectStream.flush();

            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<");
            bodyBlock.append("permissionIDs");
            bodyBlock.append(" xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");

            if (byteArray.length > 0)
            {
                // Serialized array bytes grow with the number and length of the IDs, so the Base64
                // text of this element grows with the input array.
                bodyBlock.append(Base64.encode(byteArray));
            }

            bodyBlock.append("</");
            bodyBlock.append("permissionIDs");
            bodyBlock.append(">");

            // As in getPermissionsByType, the locale gets its own fresh stream so each argument
            // element can be decoded on its own.
            byteStream = new ByteArrayOutputStream();
            objectStream = new ObjectOutputStream(byteStream);
            objectStream.writeObject(aLocaleID);
            objectStream.flush();

            byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<");
            bodyBlock.append("aLocaleID");
            bodyBlock.append(" xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");

            if (byteArray.length > 0)
            {
                bodyBlock.append(Base64.encode(byteArray));
            }

            bodyBlock.append("</");
            bodyBlock.append("aLocaleID");
            bodyBlock.append(">");
        } 
        catch (java.io.IOException e) 
        {
            // A failure serializing either the ID array or the locale aborts the call with a
            // client-side encoding fault.
            throw new SOAPException(
                "PermissionMgmtService: encoding of parameters failed",
                "SOAP-ENV:Client", e);
        }

        // Closing the call element after both arguments completes the request that is dispatched
        // next.
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(":getPermissionsByID");
        bodyBlock.append(">");
        // execute SOAP message exchange
        URLConnection conn = dispatchMethodCall("PermissionMgmtService", bodyBlock);

        Element payload = getPayload(conn);
        // extract response parameters
        Element resultElement = null;
        try 
        {
            // The result element is located by the base stub; a RemoteException from it reaches
            // the caller unchanged.
            resultElement = getResultElement(payload);
        } 
        catch (Exception e) 
        {
            if (e instanceof RemoteException) 
            {
                throw (RemoteException) e;
            } 
            else 
            {
                throw new SOAPException(
                    "PermissionMgmtService: decoding of SOAP response message failed",
                    "SOAP-ENV:Client", e);
            }
        }

        try 
        {
            // Adjacent text nodes are merged so that getFirstChild returns the whole Base64
            // string.
            resultElement.normalize();

            Node n = resultElement.getFirstChild();

            if ((n == null) || (n.getNodeType() != Node.TEXT_NODE))
            {
                throw new SOAPException(
                    "PermissionMgmtService: malformed SOAP response message",
                    "SOAP-ENV:Client");
            }

            byte[] byteArray = Base64.decode(n.getNodeValue());
            ByteArrayInputStream byteStream = new ByteArrayInputStream(
                byteArray);
            ObjectInputStream objectStream = new ObjectInputStream(byteStream);

            // The decoded stream holds one object, returned as the permissions matching the
            // requested IDs.
            return (PermissionCtnr[]) objectStream.readObject();
        } 
        catch (IOException e) 
        {
            throw new SOAPException(
                "PermissionMgmtService: decoding of SOAP response message failed",
                "SOAP-ENV:Client", e);
        } 
        catch (ClassNotFoundException e) 
        {
            // A class that cannot be loaded during deserialization is reported as a client-side
            // decoding fault with the cause attached.
            throw new SOAPException(
                "PermissionMgmtService: decoding of SOAP response message failed",
                "SOAP-ENV:Client", e);
        }
    }
}
