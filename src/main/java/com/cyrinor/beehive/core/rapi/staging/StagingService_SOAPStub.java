/*
 * Implements the StagingService interface on the client side by turning each call into a SOAP body
 * block and sending it through the machinery inherited from Service_SOAPStub. Every method follows
 * the same path: it opens an element named after the method in the staging namespace, serializes
 * each argument into its own byte buffer with Java object serialization, Base64-encodes that
 * buffer into a child element named after the parameter, and hands the finished body to
 * dispatchMethodCall under the service name "StagingService". The response then passes through
 * getPayload and getResultElement. Exceptions declared by the interface method are rethrown with
 * their own type, and any other failure becomes a SOAPException. Methods with a result read the
 * Base64 text of the result element back through an ObjectInputStream, as an object cast to the
 * declared type or, in doesDomainExists, as a primitive boolean.
 */
package com.cyrinor.beehive.core.rapi.staging;

import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.rapi.common.Service_SOAPStub;
import com.cyrinor.beehive.core.rapi.soap.ConnectionProperties;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.foundation.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Client stub with one marshalling method per StagingService operation. No instance field is
 * written after construction, and no method here relies on an earlier call to this stub, so the
 * operations can be invoked in any order.
 */
public class StagingService_SOAPStub extends Service_SOAPStub implements StagingService {

    /**
     * Namespace bound to the prefix m on the method element of all thirteen operations. Changing
     * it changes the qualified name of every request this stub sends.
     */
    private static final String BODYBLOCK_NAMESPACE_URI = "http://enfinity.cyrinor.com/namespaces/soap/com/cyrinor/beehive/core/rapi/staging";

    /**
     * Creates a SOAP stub for the staging service.
     *
     * @param cp  connection properties are used to get connection parameters
     */
    public StagingService_SOAPStub(ConnectionProperties cp) {
        // The connection properties go to the superclass. This class keeps no copy and reads none
        // of them itself; dispatchMethodCall is the only place they come into play here.
        super(cp);
    }


    /**
     * Sends id, targetSystem, pipelineDomainName and args as four serialized parameters and
     * returns nothing. The call completes normally only when getResultElement raises no exception
     * for the response.
     */
    @Override
    public void processStaging(String id, TargetSystem targetSystem, String pipelineDomainName, Hashtable args) throws IdentificationException,  java.sql.SQLException, java.rmi.RemoteException {
        // The whole body block is built in memory before dispatch, so the request size grows with
        // the serialized size of args. Nothing is sent until the closing tag has been appended.
        StringBuffer sb = new StringBuffer();
        // Opens m:processStaging and declares two namespaces on it: m for BODYBLOCK_NAMESPACE_URI,
        // and SOAP-ENC for the SOAP 1.1 encoding namespace that the child elements name in their
        // xsi:type value SOAP-ENC:base64.
        sb.append("<").append("m").append(":processStaging xmlns:").append("m").append("=\"").append(BODYBLOCK_NAMESPACE_URI).append("\" ").append("xmlns:").append("SOAP-ENC").append("=\"").append("http://schemas.xmlsoap.org/soap/encoding/").append("\">");
        // All encoding steps share one try block, so an IOException from any parameter aborts the
        // method before dispatchMethodCall runs and no partial body is sent.
        try {
            ObjectOutputStream oos;
            byte[] buf;
            ByteArrayOutputStream baos;
            // A fresh ByteArrayOutputStream and ObjectOutputStream are built for each parameter.
            // Each element therefore carries a complete serialization stream with its own header
            // and handle table, an object passed in two parameters is written in full twice, and
            // no back-reference crosses from one element into another.
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // writeObject accepts null and writes a one-byte null marker. A null id therefore
            // still gives a 5-byte buffer (the 4-byte stream header plus the marker), which Base64
            // turns into 8 characters including padding.
            oos.writeObject(id);
            // flush moves the bytes held in the stream's internal block-data buffer into baos.
            // Without it, toByteArray could return only the header and drop the object bytes.
            oos.flush();
            buf = baos.toByteArray();
            // Closing after toByteArray does not touch the array already copied out. The local
            // variables are then reused for the next parameter.
            oos.close();
            // Worked example: for id = "ab", serialization gives 4 header bytes, 1 string tag
            // byte, 2 length bytes and 2 character bytes, 9 bytes in all, which encode to 12
            // Base64 characters inside the id element.
            sb.append("<id xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            // If the buffer were empty, the element would be written with no text between its tags
            // rather than with an encoded empty value.
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</id>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // targetSystem must be serializable. Otherwise writeObject throws
            // NotSerializableException, an IOException that the catch below turns into a
            // SOAPException before anything is sent.
            oos.writeObject(targetSystem);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<targetSystem xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</targetSystem>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // A String whose modified UTF-8 form is at most 65535 bytes is written with a two-byte
            // length. A longer one uses the long-string form with an eight-byte length, so both
            // fit in the element without truncation.
            oos.writeObject(pipelineDomainName);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<pipelineDomainName xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</pipelineDomainName>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // Serializing the Hashtable also writes every key and value, so each of them must be
            // serializable. Otherwise the whole call fails here, before dispatch.
            oos.writeObject(args);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<args xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</args>");
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: encoding of parameters failed", "SOAP-ENV:Client", e);
        }
        // The closing tag name must match the one opened at the start, or the body block is not
        // well-formed XML.
        sb.append("</").append("m").append(":processStaging>");
        // dispatchMethodCall, inherited from Service_SOAPStub, gets the service name and the
        // finished body and returns the URLConnection from which the response is read. Every
        // method in this class passes the same service name.
        URLConnection conn = dispatchMethodCall("StagingService", sb);
        // getPayload is called outside any try, so whatever it throws reaches the caller unchanged
        // instead of going through the mapping below.
        Element payload = getPayload(conn);
        try {
            // The result element is discarded because the method returns void. The call is still
            // needed because it is the step whose exceptions the catch below sorts.
            getResultElement(payload);
        } catch (Exception e) {
            // instanceof tests the runtime class, so a subclass of a listed exception also passes
            // through with its concrete type intact.
            if (e instanceof IdentificationException) {
                throw (IdentificationException)e;
            }
            if (e instanceof java.sql.SQLException) {
                throw (java.sql.SQLException)e;
            }
            if (e instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)e;
            }
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }


    /**
     * Sends id and targetSystem and reads back a Boolean object. Because the value is decoded with
     * readObject, a serialized null comes back as null, not false, unlike the primitive read in
     * doesDomainExists.
     */
    @Override
    public java.lang.Boolean stagingInitialized(String id, TargetSystem targetSystem) throws IdentificationException,  java.sql.SQLException, java.rmi.RemoteException {
        StringBuffer sb = new StringBuffer();
        sb.append("<").append("m").append(":stagingInitialized xmlns:").append("m").append("=\"").append(BODYBLOCK_NAMESPACE_URI).append("\" ").append("xmlns:").append("SOAP-ENC").append("=\"").append("http://schemas.xmlsoap.org/soap/encoding/").append("\">");
        try {
            ObjectOutputStream oos;
            byte[] buf;
            ByteArrayOutputStream baos;
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(id);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<id xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</id>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(targetSystem);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<targetSystem xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</targetSystem>");
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: encoding of parameters failed", "SOAP-ENV:Client", e);
        }
        sb.append("</").append("m").append(":stagingInitialized>");
        URLConnection conn = dispatchMethodCall("StagingService", sb);
        Element payload = getPayload(conn);
        // element starts as null only so it is definitely assigned for the compiler. Every path
        // out of the catch throws, so decoding starts only after getResultElement has returned.
        Element element = null;
        try {
            element = getResultElement(payload);
        } catch (Exception e) {
            if (e instanceof IdentificationException) {
                throw (IdentificationException)e;
            }
            if (e instanceof java.sql.SQLException) {
                throw (java.sql.SQLException)e;
            }
            if (e instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)e;
            }
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        try {
            // normalize merges adjacent text nodes under the element. A Base64 value that the
            // parser split into several text nodes ends up whole in the first child.
            element.normalize();
            Node node = element.getFirstChild();
            // A missing first child, or one that is not text (a nested element, or a comment
            // placed before the value), leaves nothing to decode, and the response is rejected as
            // malformed.
            if (node == null || node.getNodeType() != Node.TEXT_NODE) {
                throw new SOAPException("StagingService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            // Only the first child is decoded. After normalize it holds all the text that comes
            // before any non-text child.
            byte[] buf = Base64.decode(node.getNodeValue());
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            // Constructing the ObjectInputStream reads and checks the 4-byte stream header at
            // once. A shorter buffer, or one with a different header, fails here with an
            // IOException, which becomes a SOAPException.
            ObjectInputStream ois = new ObjectInputStream(bais);
            // The cast is checked only at run time. An object of another class raises
            // ClassCastException, which no catch here handles, so it reaches the caller as is.
            return (java.lang.Boolean)ois.readObject();
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }


    /**
     * Returns an Iterator rebuilt on the client by deserialization. The concrete iterator class
     * named in the stream, and the classes of what it holds, must be loadable here, or readObject
     * raises ClassNotFoundException.
     */
    @Override
    public java.util.Iterator createProcessComponentsIterator(String id, TargetSystem targetSystem, String domainName) throws IdentificationException,  java.sql.SQLException, java.rmi.RemoteException {
        StringBuffer sb = new StringBuffer();
        sb.append("<").append("m").append(":createProcessComponentsIterator xmlns:").append("m").append("=\"").append(BODYBLOCK_NAMESPACE_URI).append("\" ").append("xmlns:").append("SOAP-ENC").append("=\"").append("http://schemas.xmlsoap.org/soap/encoding/").append("\">");
        try {
            ObjectOutputStream oos;
            byte[] buf;
            ByteArrayOutputStream baos;
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(id);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<id xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</id>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(targetSystem);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<targetSystem xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</targetSystem>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // domainName is encoded third. Element order follows the parameter order id,
            // targetSystem, domainName.
            oos.writeObject(domainName);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<domainName xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</domainName>");
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: encoding of parameters failed", "SOAP-ENV:Client", e);
        }
        sb.append("</").append("m").append(":createProcessComponentsIterator>");
        URLConnection conn = dispatchMethodCall("StagingService", sb);
        Element payload = getPayload(conn);
        Element element = null;
        try {
            element = getResultElement(payload);
        } catch (Exception e) {
            if (e instanceof IdentificationException) {
                throw (IdentificationException)e;
            }
            if (e instanceof java.sql.SQLException) {
                throw (java.sql.SQLException)e;
            }
            if (e instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)e;
            }
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        try {
            element.normalize();
            Node node = element.getFirstChild();
            if (node == null || node.getNodeType() != Node.TEXT_NODE) {
                throw new SOAPException("StagingService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] buf = Base64.decode(node.getNodeValue());
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // A serialized null decodes to null, so callers get null rather than an empty iterator
            // in that case.
            return (java.util.Iterator)ois.readObject();
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }


    /**
     * Returns the StagingProcess for id and targetSystem. The object is a new instance created by
     * readObject on the client; updateStates is the method in this stub that sends a
     * StagingProcess back.
     */
    @Override
    public StagingProcess getCurrentStagingProcess(String id, TargetSystem targetSystem) throws IdentificationException,  java.sql.SQLException, java.rmi.RemoteException {
        StringBuffer sb = new StringBuffer();
        sb.append("<").append("m").append(":getCurrentStagingProcess xmlns:").append("m").append("=\"").append(BODYBLOCK_NAMESPACE_URI).append("\" ").append("xmlns:").append("SOAP-ENC").append("=\"").append("http://schemas.xmlsoap.org/soap/encoding/").append("\">");
        try {
            ObjectOutputStream oos;
            byte[] buf;
            ByteArrayOutputStream baos;
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(id);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<id xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</id>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(targetSystem);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<targetSystem xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</targetSystem>");
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: encoding of parameters failed", "SOAP-ENV:Client", e);
        }
        sb.append("</").append("m").append(":getCurrentStagingProcess>");
        URLConnection conn = dispatchMethodCall("StagingService", sb);
        Element payload = getPayload(conn);
        Element element = null;
        try {
            // Same mapping as the other operations: the three declared exception types pass
            // through and all else is wrapped.
            element = getResultElement(payload);
        } catch (Exception e) {
            if (e instanceof IdentificationException) {
                throw (IdentificationException)e;
            }
            if (e instanceof java.sql.SQLException) {
                throw (java.sql.SQLException)e;
            }
            if (e instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)e;
            }
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        try {
            element.normalize();
            Node node = element.getFirstChild();
            if (node == null || node.getNodeType() != Node.TEXT_NODE) {
                throw new SOAPException("StagingService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] buf = Base64.decode(node.getNodeValue());
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // A null result decodes to null. The ClassCastException case applies here too if the
            // decoded object is not a StagingProcess.
            return (StagingProcess)ois.readObject();
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }


    /**
     * The only operation here whose throws clause includes java.io.IOException, so its catch below
     * has one more branch than the others.
     */
    @Override
    public String getDRPIndexString(String id, TargetSystem targetSystem, String domainName, String path) throws IdentificationException,  java.sql.SQLException, java.io.IOException, java.rmi.RemoteException {
        StringBuffer sb = new StringBuffer();
        sb.append("<").append("m").append(":getDRPIndexString xmlns:").append("m").append("=\"").append(BODYBLOCK_NAMESPACE_URI).append("\" ").append("xmlns:").append("SOAP-ENC").append("=\"").append("http://schemas.xmlsoap.org/soap/encoding/").append("\">");
        try {
            ObjectOutputStream oos;
            byte[] buf;
            ByteArrayOutputStream baos;
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(id);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<id xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</id>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(targetSystem);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<targetSystem xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</targetSystem>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(domainName);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<domainName xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</domainName>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // path is encoded fourth, after domainName. The element name path is the same one
            // buildDRPIndex uses.
            oos.writeObject(path);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<path xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</path>");
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: encoding of parameters failed", "SOAP-ENV:Client", e);
        }
        sb.append("</").append("m").append(":getDRPIndexString>");
        URLConnection conn = dispatchMethodCall("StagingService", sb);
        Element payload = getPayload(conn);
        Element element = null;
        try {
            element = getResultElement(payload);
        } catch (Exception e) {
            if (e instanceof IdentificationException) {
                throw (IdentificationException)e;
            }
            if (e instanceof java.sql.SQLException) {
                throw (java.sql.SQLException)e;
            }
            // java.rmi.RemoteException extends java.io.IOException, so a RemoteException is
            // already rethrown by this branch. The object keeps its runtime type either way, and
            // callers still see it as a RemoteException.
            if (e instanceof java.io.IOException) {
                throw (java.io.IOException)e;
            }
            if (e instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)e;
            }
            // Only exceptions outside the four declared types, and outside their subclasses, reach
            // this wrapping.
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        try {
            element.normalize();
            Node node = element.getFirstChild();
            if (node == null || node.getNodeType() != Node.TEXT_NODE) {
                throw new SOAPException("StagingService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] buf = Base64.decode(node.getNodeValue());
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // The decoded String is returned as is; a serialized null yields null.
            return (String)ois.readObject();
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }


    /**
     * Takes the same four parameters as getDRPIndexString and sends them under the same element
     * names, but returns nothing. Its throws clause has no IOException, so a plain IOException
     * from getResultElement is wrapped in a SOAPException here instead of being rethrown.
     */
    @Override
    public void buildDRPIndex(String id, TargetSystem targetSystem, String domainName, String path) throws IdentificationException,  java.sql.SQLException, java.rmi.RemoteException {
        StringBuffer sb = new StringBuffer();
        sb.append("<").append("m").append(":buildDRPIndex xmlns:").append("m").append("=\"").append(BODYBLOCK_NAMESPACE_URI).append("\" ").append("xmlns:").append("SOAP-ENC").append("=\"").append("http://schemas.xmlsoap.org/soap/encoding/").append("\">");
        try {
            ObjectOutputStream oos;
            byte[] buf;
            ByteArrayOutputStream baos;
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(id);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<id xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</id>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(targetSystem);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<targetSystem xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</targetSystem>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(domainName);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<domainName xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</domainName>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(path);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<path xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</path>");
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: encoding of parameters failed", "SOAP-ENV:Client", e);
        }
        sb.append("</").append("m").append(":buildDRPIndex>");
        URLConnection conn = dispatchMethodCall("StagingService", sb);
        Element payload = getPayload(conn);
        try {
            // Called only for its exceptions; a successful result carries nothing this method
            // uses.
            getResultElement(payload);
        } catch (Exception e) {
            if (e instanceof IdentificationException) {
                throw (IdentificationException)e;
            }
            if (e instanceof java.sql.SQLException) {
                throw (java.sql.SQLException)e;
            }
            if (e instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)e;
            }
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }


    /**
     * The third parameter is spelled domainid, and that exact spelling becomes the element name on
     * the wire, unlike domainName or domainID in the other methods.
     */
    @Override
    public java.util.Date getExpiredDeletionDate(String id, TargetSystem targetSystem, String domainid, String tableName) throws IdentificationException,  java.sql.SQLException, java.rmi.RemoteException {
        StringBuffer sb = new StringBuffer();
        sb.append("<").append("m").append(":getExpiredDeletionDate xmlns:").append("m").append("=\"").append(BODYBLOCK_NAMESPACE_URI).append("\" ").append("xmlns:").append("SOAP-ENC").append("=\"").append("http://schemas.xmlsoap.org/soap/encoding/").append("\">");
        try {
            ObjectOutputStream oos;
            byte[] buf;
            ByteArrayOutputStream baos;
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(id);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<id xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</id>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(targetSystem);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<targetSystem xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</targetSystem>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(domainid);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            // Element names are case-sensitive in XML, so domainid here and domainID in
            // doesDomainExists are different names.
            sb.append("<domainid xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</domainid>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(tableName);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<tableName xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</tableName>");
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: encoding of parameters failed", "SOAP-ENV:Client", e);
        }
        sb.append("</").append("m").append(":getExpiredDeletionDate>");
        URLConnection conn = dispatchMethodCall("StagingService", sb);
        Element payload = getPayload(conn);
        Element element = null;
        try {
            element = getResultElement(payload);
        } catch (Exception e) {
            if (e instanceof IdentificationException) {
                throw (IdentificationException)e;
            }
            if (e instanceof java.sql.SQLException) {
                throw (java.sql.SQLException)e;
            }
            if (e instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)e;
            }
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        try {
            element.normalize();
            Node node = element.getFirstChild();
            if (node == null || node.getNodeType() != Node.TEXT_NODE) {
                throw new SOAPException("StagingService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] buf = Base64.decode(node.getNodeValue());
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // A java.util.Date holds only a millisecond instant and no time zone. Formatting the
            // decoded value uses whatever zone the formatter is given. A null result decodes to
            // null.
            return (java.util.Date)ois.readObject();
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }


    /**
     * Asks whether the domain exists. Unlike the other methods with a result, it decodes a
     * primitive boolean rather than an object.
     */
    @Override
    public boolean doesDomainExists(String id, TargetSystem targetSystem, String domainID) throws IdentificationException,  java.sql.SQLException, java.rmi.RemoteException {
        StringBuffer sb = new StringBuffer();
        sb.append("<").append("m").append(":doesDomainExists xmlns:").append("m").append("=\"").append(BODYBLOCK_NAMESPACE_URI).append("\" ").append("xmlns:").append("SOAP-ENC").append("=\"").append("http://schemas.xmlsoap.org/soap/encoding/").append("\">");
        try {
            ObjectOutputStream oos;
            byte[] buf;
            ByteArrayOutputStream baos;
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(id);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<id xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</id>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(targetSystem);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<targetSystem xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</targetSystem>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(domainID);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            // The element is named domainID with capital letters, exactly as the parameter is
            // spelled.
            sb.append("<domainID xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</domainID>");
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: encoding of parameters failed", "SOAP-ENV:Client", e);
        }
        sb.append("</").append("m").append(":doesDomainExists>");
        URLConnection conn = dispatchMethodCall("StagingService", sb);
        Element payload = getPayload(conn);
        Element element = null;
        try {
            element = getResultElement(payload);
        } catch (Exception e) {
            if (e instanceof IdentificationException) {
                throw (IdentificationException)e;
            }
            if (e instanceof java.sql.SQLException) {
                throw (java.sql.SQLException)e;
            }
            if (e instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)e;
            }
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        try {
            element.normalize();
            Node node = element.getFirstChild();
            if (node == null || node.getNodeType() != Node.TEXT_NODE) {
                throw new SOAPException("StagingService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] buf = Base64.decode(node.getNodeValue());
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // readBoolean reads one primitive byte from the stream's block data, so the result
            // must have been written as a primitive boolean and not as a Boolean object. A zero
            // byte gives false and any other value gives true, for example 1 gives true.
            return ois.readBoolean();
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }


    /**
     * Sends id, targetSystem and a full StagingProcess and returns nothing. The whole object graph
     * reachable from stagingProcess is serialized, so its size decides the request size.
     */
    @Override
    public void updateStates(String id, TargetSystem targetSystem, StagingProcess stagingProcess) throws IdentificationException,  java.sql.SQLException, java.rmi.RemoteException {
        StringBuffer sb = new StringBuffer();
        sb.append("<").append("m").append(":updateStates xmlns:").append("m").append("=\"").append(BODYBLOCK_NAMESPACE_URI).append("\" ").append("xmlns:").append("SOAP-ENC").append("=\"").append("http://schemas.xmlsoap.org/soap/encoding/").append("\">");
        try {
            ObjectOutputStream oos;
            byte[] buf;
            ByteArrayOutputStream baos;
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(id);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<id xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</id>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(targetSystem);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<targetSystem xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</targetSystem>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // A null stagingProcess is still encoded, as the 5-byte stream made of the header and
            // the null marker.
            oos.writeObject(stagingProcess);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<stagingProcess xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</stagingProcess>");
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: encoding of parameters failed", "SOAP-ENV:Client", e);
        }
        sb.append("</").append("m").append(":updateStates>");
        URLConnection conn = dispatchMethodCall("StagingService", sb);
        Element payload = getPayload(conn);
        try {
            // Any response that getResultElement accepts counts as success; nothing from it is
            // read back.
            getResultElement(payload);
        } catch (Exception e) {
            if (e instanceof IdentificationException) {
                throw (IdentificationException)e;
            }
            if (e instanceof java.sql.SQLException) {
                throw (java.sql.SQLException)e;
            }
            if (e instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)e;
            }
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }


    /**
     * Takes six parameters, as executePipeline does, but returns nothing, so the caller learns
     * only of the exceptions raised while handling the response and gets no result value from the
     * pipeline.
     */
    @Override
    public void executeAsyncPipeline(String id, TargetSystem targetSystem, String pipelineDomainName, String pipelineName, String startNode, Map args) throws IdentificationException,  java.sql.SQLException, java.rmi.RemoteException {
        StringBuffer sb = new StringBuffer();
        sb.append("<").append("m").append(":executeAsyncPipeline xmlns:").append("m").append("=\"").append(BODYBLOCK_NAMESPACE_URI).append("\" ").append("xmlns:").append("SOAP-ENC").append("=\"").append("http://schemas.xmlsoap.org/soap/encoding/").append("\">");
        try {
            ObjectOutputStream oos;
            byte[] buf;
            ByteArrayOutputStream baos;
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(id);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<id xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</id>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(targetSystem);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<targetSystem xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</targetSystem>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(pipelineDomainName);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<pipelineDomainName xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</pipelineDomainName>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(pipelineName);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<pipelineName xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</pipelineName>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // startNode is encoded like the other strings; a null startNode becomes the null
            // marker and not an empty element.
            oos.writeObject(startNode);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<startNode xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</startNode>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // args is typed as Map here, while processStaging takes a Hashtable. Any Map
            // implementation can be passed, but its class and all its entries must be
            // serializable, and the class must be loadable wherever the stream is read.
            oos.writeObject(args);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<args xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</args>");
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: encoding of parameters failed", "SOAP-ENV:Client", e);
        }
        sb.append("</").append("m").append(":executeAsyncPipeline>");
        URLConnection conn = dispatchMethodCall("StagingService", sb);
        Element payload = getPayload(conn);
        try {
            getResultElement(payload);
        } catch (Exception e) {
            if (e instanceof IdentificationException) {
                throw (IdentificationException)e;
            }
            if (e instanceof java.sql.SQLException) {
                throw (java.sql.SQLException)e;
            }
            if (e instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)e;
            }
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }


    /**
     * The only method whose throws clause adds TargetSystemValidationException. The catch below
     * gives it a branch of its own, which none of the other methods have.
     */
    @Override
    public void copyStagingProcess(String id, TargetSystem targetSystem, String stagingProcessID) throws IdentificationException,  TargetSystemValidationException,  java.sql.SQLException, java.rmi.RemoteException {
        StringBuffer sb = new StringBuffer();
        sb.append("<").append("m").append(":copyStagingProcess xmlns:").append("m").append("=\"").append(BODYBLOCK_NAMESPACE_URI).append("\" ").append("xmlns:").append("SOAP-ENC").append("=\"").append("http://schemas.xmlsoap.org/soap/encoding/").append("\">");
        try {
            ObjectOutputStream oos;
            byte[] buf;
            ByteArrayOutputStream baos;
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(id);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<id xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</id>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(targetSystem);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<targetSystem xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</targetSystem>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            // stagingProcessID is sent as a serialized String, unlike updateStates, which sends
            // the whole StagingProcess object.
            oos.writeObject(stagingProcessID);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<stagingProcessID xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</stagingProcessID>");
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: encoding of parameters failed", "SOAP-ENV:Client", e);
        }
        sb.append("</").append("m").append(":copyStagingProcess>");
        URLConnection conn = dispatchMethodCall("StagingService", sb);
        Element payload = getPayload(conn);
        try {
            getResultElement(payload);
        } catch (Exception e) {
            if (e instanceof IdentificationException) {
                throw (IdentificationException)e;
            }
            // This branch is tested after IdentificationException, so an exception that is an
            // instance of both types would be rethrown by the first branch; the object keeps its
            // runtime type in either case.
            if (e instanceof TargetSystemValidationException) {
                throw (TargetSystemValidationException)e;
            }
            if (e instanceof java.sql.SQLException) {
                throw (java.sql.SQLException)e;
            }
            if (e instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)e;
            }
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }


    /**
     * Same six parameters as executeAsyncPipeline, but the third element is named domainName
     * instead of pipelineDomainName, and a Map is decoded from the response and returned.
     */
    @Override
    public Map executePipeline(String id, TargetSystem targetSystem, String domainName, String pipelineName, String startNode, Map args) throws java.sql.SQLException, IdentificationException, java.rmi.RemoteException {
        StringBuffer sb = new StringBuffer();
        sb.append("<").append("m").append(":executePipeline xmlns:").append("m").append("=\"").append(BODYBLOCK_NAMESPACE_URI).append("\" ").append("xmlns:").append("SOAP-ENC").append("=\"").append("http://schemas.xmlsoap.org/soap/encoding/").append("\">");
        try {
            ObjectOutputStream oos;
            byte[] buf;
            ByteArrayOutputStream baos;
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(id);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<id xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</id>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(targetSystem);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<targetSystem xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</targetSystem>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(domainName);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<domainName xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</domainName>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(pipelineName);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<pipelineName xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</pipelineName>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(startNode);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<startNode xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</startNode>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(args);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<args xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</args>");
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: encoding of parameters failed", "SOAP-ENV:Client", e);
        }
        sb.append("</").append("m").append(":executePipeline>");
        URLConnection conn = dispatchMethodCall("StagingService", sb);
        Element payload = getPayload(conn);
        Element element = null;
        try {
            element = getResultElement(payload);
        } catch (Exception e) {
            // The checks run in the order of the throws clause, SQLException first, then
            // IdentificationException and RemoteException.
            if (e instanceof java.sql.SQLException) {
                throw (java.sql.SQLException)e;
            }
            if (e instanceof IdentificationException) {
                throw (IdentificationException)e;
            }
            if (e instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)e;
            }
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        try {
            element.normalize();
            Node node = element.getFirstChild();
            if (node == null || node.getNodeType() != Node.TEXT_NODE) {
                throw new SOAPException("StagingService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] buf = Base64.decode(node.getNodeValue());
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // The Map is raw, so its keys and values are typed only at run time; a cast on an
            // entry fails only when that entry is used. A null result decodes to null.
            return (java.util.Map)ois.readObject();
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }

    /**
     * Returns the domain names as a Collection rebuilt by deserialization. The collection class
     * and its element classes must be loadable on the client.
     */
    @Override
    public Collection getDomainNames(String id, TargetSystem targetSystem) throws IdentificationException, java.sql.SQLException, java.rmi.RemoteException {
        StringBuffer sb = new StringBuffer();
        sb.append("<").append("m").append(":getDomainNames xmlns:").append("m").append("=\"").append(BODYBLOCK_NAMESPACE_URI).append("\" ").append("xmlns:").append("SOAP-ENC").append("=\"").append("http://schemas.xmlsoap.org/soap/encoding/").append("\">");
        try {
            ObjectOutputStream oos;
            byte[] buf;
            ByteArrayOutputStream baos;
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(id);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<id xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</id>");
            baos =  new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(targetSystem);
            oos.flush();
            buf = baos.toByteArray();
            oos.close();
            sb.append("<targetSystem xsi:type=\"").append("SOAP-ENC").append(":base64\">");
            if (buf.length > 0) {
                sb.append(Base64.encode(buf));
            }
            sb.append("</targetSystem>");
        } catch (java.io.IOException e) {
            throw new SOAPException("StagingService: encoding of parameters failed", "SOAP-ENV:Client", e);
        }
        sb.append("</").append("m").append(":getDomainNames>");
        URLConnection conn = dispatchMethodCall("StagingService", sb);
        Element payload = getPayload(conn);
        Element element = null;
        try {
            element = getResultElement(payload);
        } catch (Exception e) {
            if (e instanceof IdentificationException) {
                throw (IdentificationException)e;
            }
            if (e instanceof java.sql.SQLException) {
                throw (java.sql.SQLException)e;
            }
            if (e instanceof java.rmi.RemoteException) {
                throw (java.rmi.RemoteException)e;
            }
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
        try {
            element.normalize();
            Node node = element.getFirstChild();
            if (node == null || node.getNodeType() != Node.TEXT_NODE) {
                throw new SOAPException("StagingService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] buf = Base64.decode(node.getNodeValue());
            ByteArrayInputStream bais = new ByteArrayInputStream(buf);
            ObjectInputStream ois = new ObjectInputStream(bais);
            // The raw Collection gives no compile-time element type, so a cast of any element is
            // checked only when it runs. A serialized null decodes to null.
            return (Collection)ois.readObject();
        } catch (java.io.IOException e) {
            // Decoding failures use the same message and Client fault code as every other
            // operation here, so the cause is what tells them apart.
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        } catch (java.lang.ClassNotFoundException e) {
            throw new SOAPException("StagingService: decoding of SOAP response message failed", "SOAP-ENV:Client", e);
        }
    }
}
