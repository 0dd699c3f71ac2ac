/*
 * Client-side proxy that carries every FileMgmtService operation over SOAP. Each method serializes
 * its arguments with Java object serialization, Base64-encodes each one into a child element of a
 * body element named after the operation, and hands the body text to the inherited
 * dispatchMethodCall under the fixed service name "FileMgmtService". It then takes the reply
 * through getPayload and getResultElement, decodes the result element's Base64 text, and reads the
 * return value back with an ObjectInputStream. Each call builds its own buffer and streams in
 * local variables. Both sides must therefore agree on the serialized classes, and on whether each
 * value travels as an object or as a raw int.
 */
package com.cyrinor.beehive.core.internal.bos.file;

import com.cyrinor.beehive.core.bos.util.CoreService_SOAPStub;
import com.cyrinor.beehive.core.bos.util.EntityResultCtnr;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.foundation.util.Base64;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * SOAP client stub for FileMgmtService.
 * Parameters and results are transferred as serialized, Base64 encoded objects.
 */

public class FileMgmtService_SOAPStub extends CoreService_SOAPStub implements FileMgmtService {
    /**
     * the namespace URI of the body block of SOAP messages
     */
    private static final String BODYBLOCK_NAMESPACE_URI = "http://enfinity.cyrinor.com/namespaces/soap/com/cyrinor/beehive/core/internal/bos/file";


    /* Creates a stub for the given connection properties */
    public FileMgmtService_SOAPStub(com.cyrinor.beehive.core.rapi.soap.ConnectionProperties props)
    {
        // The connection properties go to the superclass. The only field this class declares is
        // the static namespace constant, so all per-call work lives in local variables.
        super(props);
    }

    /**
     * Creates a copy of a node with a new name.
     * @param aNode the source node
     * @param aParentNode the parent node of the new node
     * @param aNodeName the node name of the new node
     * @return the new node
     */
    @Override
    public EntityResultCtnr copyNode(NodeCtnr aNode, DirectoryCtnr aParentNode, String aNodeName)
         throws java.rmi.RemoteException
    {
        // The request is assembled as text in one local StringBuffer. It opens with an element
        // named after the operation, qualified by prefix m bound to BODYBLOCK_NAMESPACE_URI, and
        // declares SOAP-ENC as the SOAP 1.1 encoding namespace so the xsi:type values below can
        // name SOAP-ENC:base64.
        StringBuffer bodyBlock = new StringBuffer();
        bodyBlock.append('<');
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("copyNode");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append('"');
        bodyBlock.append(" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");
        // All three arguments are serialized in one try block, so a failure on any of them stops
        // the call before any request is dispatched.
        try
        {
            // Each argument gets its own ByteArrayOutputStream and ObjectOutputStream, so each
            // Base64 block is a complete serialization stream that starts with its own 4-byte
            // header. The receiver has to decode each element with a separate ObjectInputStream
            // rather than one stream over all of them.
            java.io.ByteArrayOutputStream byteStream = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // writeObject serializes the whole object graph reachable from aNode, so everything it
            // holds must be serializable. A null aNode is written as a null marker rather than
            // skipped, so the element is still sent with content.
            objectStream.writeObject(aNode);
            // ObjectOutputStream buffers data internally. Calling toByteArray before flush could
            // miss bytes that have not yet reached byteStream.
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            // toByteArray has already returned a copy of the bytes, so closing the object stream
            // afterwards leaves byteArray unchanged.
            objectStream.close();

            // xsi:type marks the content as base64 binary. Base64 output uses only letters,
            // digits, '+', '/' and '=', so it can be appended into XML text without escaping.
            bodyBlock.append("<aNode xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            // Only an empty array would leave the element without text. The constructor's stream
            // header alone already puts bytes into byteStream.
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aNode>");

            // A fresh stream pair is created for the parent rather than reusing the first. Objects
            // shared between aNode and aParentNode are therefore written twice, and after decoding
            // they are separate copies instead of one shared instance.
            byteStream = new java.io.ByteArrayOutputStream();
            objectStream = new java.io.ObjectOutputStream(byteStream);
            objectStream.writeObject(aParentNode);
            objectStream.flush();
            byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aParentNode xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aParentNode>");

            // The new name follows the same pattern. As a String it also goes through writeObject,
            // so it arrives as a serialized String record, not as readable XML text. For the name
            // "a" that is 4 header bytes, 1 type byte, 2 length bytes and 1 character: 8 bytes in
            // all.
            byteStream = new java.io.ByteArrayOutputStream();
            objectStream = new java.io.ObjectOutputStream(byteStream);
            objectStream.writeObject(aNodeName);
            objectStream.flush();
            byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aNodeName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aNodeName>");

        }
        catch (java.io.IOException ex)
        {
            // Any IOException from serialization ends the call here, including
            // NotSerializableException, which is a subclass of IOException, when some field of a
            // container cannot be serialized. It is reported with fault code SOAP-ENV:Client, and
            // the original exception is kept as the cause.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("FileMgmtService: encoding of parameters failed", "SOAP-ENV:Client", ex );
        }

        // The closing tag must repeat the prefix and operation name of the opening tag exactly, or
        // the body is not well-formed XML.
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("copyNode");
        bodyBlock.append('>');

        // The operation is identified only by the body element name. The service name passed here
        // is the same in every method of this stub.
        java.net.URLConnection soapConnection = dispatchMethodCall( "FileMgmtService", bodyBlock );
        // The reply is read from the connection the request went out on. getResultElement then
        // works on the element returned here, so the three calls must run in this order.
        Element payload = getPayload( soapConnection );
        // The variable is declared outside the try because it is assigned inside it and used after
        // it.
        Element resultElement = null;
        try
        {
            resultElement = getResultElement( payload );
        }
        catch (Exception ex)
        {
            // RemoteExceptions pass through with their own type, so callers still see failures
            // reported by the server or transport as such. Any other exception, such as a parse
            // problem, is wrapped as a client-side decoding failure.
            if( ex instanceof java.rmi.RemoteException )
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }
        try
        {
            // normalize merges adjacent text nodes. If the parser split the Base64 value into
            // several text nodes, it becomes one first child; without this, only the first
            // fragment would be decoded.
            resultElement.normalize();
            Node child = resultElement.getFirstChild();
            // An empty result element has no child, and an element in place of text is not a
            // TEXT_NODE. Both are reported as malformed before decoding, instead of causing a
            // NullPointerException or decoding the wrong node.
            if (child == null || child.getNodeType() != Node.TEXT_NODE)
            {
                throw new SOAPException("FileMgmtService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            // The text is turned back into the raw bytes of a single serialization stream that the
            // server wrote for the return value.
            byte[] result = Base64.decode(child.getNodeValue());

            java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
            // The ObjectInputStream constructor reads the stream header at once. Bytes that do not
            // start with a valid header fail here with an IOException, which the handler below
            // catches.
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // readObject rebuilds whatever class the server serialized. The cast requires that
            // class to be an EntityResultCtnr, and it must be loadable on the client.
            return (EntityResultCtnr) objectStream.readObject();
        }
        catch (java.io.IOException ex)
        {
            // Truncated or corrupt response bytes surface as IOExceptions and are reported as
            // decoding failures with the client fault code.
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch (ClassNotFoundException ex)
        {
            // This catch is reached when the class of the returned object cannot be loaded on the
            // client, so client and server must ship the same result classes.
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
     * Creates a new directory node as child node of the input node.
     * @param aParentNode the parent node of the new node
     * @param aDirectoryName the directory node name
     * @return the new directory node
     */
    @Override
    public EntityResultCtnr createDirectoryNode(DirectoryCtnr aParentNode, String aDirectoryName)
         throws java.rmi.RemoteException
    {
        // The request and response scheme is the same as in copyNode, with two arguments: the
        // parent directory container and the new name, each in its own Base64 element named after
        // the parameter.
        StringBuffer bodyBlock = new StringBuffer();
        bodyBlock.append('<');
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("createDirectoryNode");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append('"');
        bodyBlock.append(" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");
        try
        {
            java.io.ByteArrayOutputStream byteStream = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The parent container is serialized together with everything reachable from it, so
            // its size directly drives the size of the request body.
            objectStream.writeObject(aParentNode);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aParentNode xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aParentNode>");

            // A new stream is opened for the name so that its element can be decoded on its own,
            // independent of the parent element.
            byteStream = new java.io.ByteArrayOutputStream();
            objectStream = new java.io.ObjectOutputStream(byteStream);
            // Even an empty name produces content: 4 header bytes, 1 type byte and a 2-byte length
            // of zero, 7 bytes in all. A null name is written as a null marker.
            objectStream.writeObject(aDirectoryName);
            objectStream.flush();
            byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aDirectoryName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aDirectoryName>");

        }
        catch (java.io.IOException ex)
        {
            // A serialization failure stops the call here, before dispatchMethodCall is reached,
            // so nothing is sent for a request that could not be encoded.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("FileMgmtService: encoding of parameters failed", "SOAP-ENV:Client", ex );
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("createDirectoryNode");
        bodyBlock.append('>');

        // The request is dispatched under the shared service name. The server distinguishes the
        // operation by the body element createDirectoryNode.
        java.net.URLConnection soapConnection = dispatchMethodCall( "FileMgmtService", bodyBlock );
        Element payload = getPayload( soapConnection );
        Element resultElement = null;
        try
        {
            resultElement = getResultElement( payload );
        }
        catch (Exception ex)
        {
            // Failures reported as RemoteException keep their type. Every other exception raised
            // while extracting the result element becomes a SOAPException with the client fault
            // code.
            if( ex instanceof java.rmi.RemoteException )
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }
        try
        {
            // Text nodes are merged before the first child is inspected, so a split Base64 value
            // is decoded as a whole.
            resultElement.normalize();
            Node child = resultElement.getFirstChild();
            // A result element that is empty or whose first child is not text is rejected as
            // malformed instead of being decoded.
            if (child == null || child.getNodeType() != Node.TEXT_NODE)
            {
                throw new SOAPException("FileMgmtService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] result = Base64.decode(child.getNodeValue());

            java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // The server must have serialized an EntityResultCtnr for the created directory. Any
            // other class fails the cast.
            return (EntityResultCtnr) objectStream.readObject();
        }
        catch (java.io.IOException ex)
        {
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch (ClassNotFoundException ex)
        {
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
     * Creates a new file node as child node of the input node.
     * @param aParentNode the parent node of the new node
     * @param aFileName the file node name
     * @return the new file node
     */
    @Override
    public EntityResultCtnr createFileNode(DirectoryCtnr aParentNode, String aFileName)
         throws java.rmi.RemoteException
    {
        // This request differs from createDirectoryNode only in the operation name and in the
        // element name aFileName. The argument types and the response handling are identical.
        StringBuffer bodyBlock = new StringBuffer();
        bodyBlock.append('<');
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("createFileNode");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append('"');
        bodyBlock.append(" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");
        try
        {
            java.io.ByteArrayOutputStream byteStream = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The parent container is serialized on its own stream with its own header, just as in
            // the other methods.
            objectStream.writeObject(aParentNode);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aParentNode xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aParentNode>");

            byteStream = new java.io.ByteArrayOutputStream();
            objectStream = new java.io.ObjectOutputStream(byteStream);
            // The file name is written as a serialized String. A null name becomes a null marker
            // rather than an empty element.
            objectStream.writeObject(aFileName);
            objectStream.flush();
            byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aFileName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aFileName>");

        }
        catch (java.io.IOException ex)
        {
            // If either argument fails to serialize, the call ends here and no request is sent.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("FileMgmtService: encoding of parameters failed", "SOAP-ENV:Client", ex );
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("createFileNode");
        bodyBlock.append('>');

        // Request dispatch, reading the reply and extracting the result element happen in that
        // fixed order, each step using the previous step's result.
        java.net.URLConnection soapConnection = dispatchMethodCall( "FileMgmtService", bodyBlock );
        Element payload = getPayload( soapConnection );
        Element resultElement = null;
        try
        {
            resultElement = getResultElement( payload );
        }
        catch (Exception ex)
        {
            // Only non-remote exceptions are wrapped. A RemoteException coming out of
            // getResultElement is rethrown as it is.
            if( ex instanceof java.rmi.RemoteException )
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }
        try
        {
            // Merging the text nodes first lets the check below see the complete Base64 value as
            // one node.
            resultElement.normalize();
            Node child = resultElement.getFirstChild();
            if (child == null || child.getNodeType() != Node.TEXT_NODE)
            {
                throw new SOAPException("FileMgmtService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] result = Base64.decode(child.getNodeValue());

            java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // The result is cast to EntityResultCtnr, so the server's reply for a created file
            // must be serialized as that type.
            return (EntityResultCtnr) objectStream.readObject();
        }
        catch (java.io.IOException ex)
        {
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch (ClassNotFoundException ex)
        {
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
     * Deletes a directory node or a file node.
     * @param aNode the node to delete
     * @return the result code
     */
    @Override
    public int deleteNode(NodeCtnr aNode)
         throws java.rmi.RemoteException
    {
        // This is a single-argument request. Unlike the methods that return containers, its reply
        // carries a primitive int result code.
        StringBuffer bodyBlock = new StringBuffer();
        bodyBlock.append('<');
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("deleteNode");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append('"');
        bodyBlock.append(" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");
        try
        {
            java.io.ByteArrayOutputStream byteStream = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The node to delete is serialized whole. Whatever identifies it on the server must be
            // among its serializable fields.
            objectStream.writeObject(aNode);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aNode xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aNode>");

        }
        catch (java.io.IOException ex)
        {
            // An encoding failure of the node ends the call before anything is dispatched.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("FileMgmtService: encoding of parameters failed", "SOAP-ENV:Client", ex );
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("deleteNode");
        bodyBlock.append('>');

        // The operation name deleteNode travels only in the body element. The service name is
        // shared by all methods.
        java.net.URLConnection soapConnection = dispatchMethodCall( "FileMgmtService", bodyBlock );
        Element payload = getPayload( soapConnection );
        Element resultElement = null;
        try
        {
            resultElement = getResultElement( payload );
        }
        catch (Exception ex)
        {
            // RemoteExceptions raised while extracting the result are rethrown unchanged; all
            // other exceptions are wrapped.
            if( ex instanceof java.rmi.RemoteException )
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }
        try
        {
            // The result text is normalized and checked the same way as for the object-returning
            // methods, because an int is also sent as a Base64 serialization stream.
            resultElement.normalize();
            Node child = resultElement.getFirstChild();
            if (child == null || child.getNodeType() != Node.TEXT_NODE)
            {
                throw new SOAPException("FileMgmtService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] result = Base64.decode(child.getNodeValue());

            java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // readInt reads raw block data, so the server must have used writeInt. An int arrives
            // as 10 bytes: 4 header, 1 block-data tag, 1 length byte and 4 value bytes. If an
            // Integer object was serialized instead, readInt cannot read it and fails with an
            // IOException.
            return objectStream.readInt();
        }
        catch (java.io.IOException ex)
        {
            // Only IOException is caught, because readInt never loads a class and so cannot throw
            // ClassNotFoundException.
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
     * Returns the root node of the specified cartridge.
     * @param aCartridgeName the cartridge name of the root node
     * @param aNodeType the type of the requested node
     * @return the root node of the specified cartridge
     */
    @Override
    public EntityResultCtnr getCartridgeRootNode(String aCartridgeName, int aNodeType)
         throws java.rmi.RemoteException
    {
        // The two arguments use different encodings: the cartridge name as a serialized String
        // object, and the node type as a raw int.
        StringBuffer bodyBlock = new StringBuffer();
        bodyBlock.append('<');
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("getCartridgeRootNode");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append('"');
        bodyBlock.append(" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");
        try
        {
            java.io.ByteArrayOutputStream byteStream = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The cartridge name goes through writeObject, so on the server it has to be read back
            // with readObject.
            objectStream.writeObject(aCartridgeName);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aCartridgeName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aCartridgeName>");

            // The node type gets its own stream, so its element holds a header followed only by
            // the int data.
            byteStream = new java.io.ByteArrayOutputStream();
            objectStream = new java.io.ObjectOutputStream(byteStream);
            // writeInt writes block data, not an object, so the receiver needs readInt. For
            // aNodeType 3 the element encodes 10 bytes ending in 00 00 00 03, and -1 ends in FF FF
            // FF FF. No range check is made on the value here.
            objectStream.writeInt(aNodeType);
            // This flush is essential for an int: until it runs, the 4 value bytes stay in the
            // object stream's block buffer, and toByteArray would return just the header.
            objectStream.flush();
            byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aNodeType xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aNodeType>");

        }
        catch (java.io.IOException ex)
        {
            // Failure to serialize either the name or the node type is reported here as a
            // client-side encoding error.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("FileMgmtService: encoding of parameters failed", "SOAP-ENV:Client", ex );
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("getCartridgeRootNode");
        bodyBlock.append('>');

        // The request is dispatched under the shared service name. The body element
        // getCartridgeRootNode selects the operation.
        java.net.URLConnection soapConnection = dispatchMethodCall( "FileMgmtService", bodyBlock );
        Element payload = getPayload( soapConnection );
        Element resultElement = null;
        try
        {
            resultElement = getResultElement( payload );
        }
        catch (Exception ex)
        {
            // Exceptions from getResultElement that are not RemoteExceptions become SOAPExceptions
            // with the decoding message.
            if( ex instanceof java.rmi.RemoteException )
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }
        try
        {
            // Adjacent text nodes are merged so that the Base64 value is checked and decoded as a
            // single node.
            resultElement.normalize();
            Node child = resultElement.getFirstChild();
            if (child == null || child.getNodeType() != Node.TEXT_NODE)
            {
                throw new SOAPException("FileMgmtService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] result = Base64.decode(child.getNodeValue());

            java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // The root node comes back wrapped in an EntityResultCtnr. If the server serialized
            // any other class, the cast fails.
            return (EntityResultCtnr) objectStream.readObject();
        }
        catch (java.io.IOException ex)
        {
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch (ClassNotFoundException ex)
        {
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
     * Reads a file node.
     * @param aFileNode the file node to read
     * @return the file node
     */
    @Override
    public EntityResultCtnr getFileNode(FileCtnr aFileNode)
         throws java.rmi.RemoteException
    {
        // One argument: the file node container to read. The reply is an EntityResultCtnr, like
        // the other container-returning methods.
        StringBuffer bodyBlock = new StringBuffer();
        bodyBlock.append('<');
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("getFileNode");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append('"');
        bodyBlock.append(" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");
        try
        {
            java.io.ByteArrayOutputStream byteStream = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The whole FileCtnr graph is serialized, including any content it holds, so the
            // request grows with it.
            objectStream.writeObject(aFileNode);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aFileNode xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aFileNode>");

        }
        catch (java.io.IOException ex)
        {
            // A FileCtnr that cannot be serialized is reported here, before any network call is
            // made.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("FileMgmtService: encoding of parameters failed", "SOAP-ENV:Client", ex );
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("getFileNode");
        bodyBlock.append('>');

        // The shared service name is used again; the body element getFileNode names the operation.
        java.net.URLConnection soapConnection = dispatchMethodCall( "FileMgmtService", bodyBlock );
        Element payload = getPayload( soapConnection );
        Element resultElement = null;
        try
        {
            resultElement = getResultElement( payload );
        }
        catch (Exception ex)
        {
            // RemoteExceptions from result extraction are rethrown unchanged; other exceptions are
            // wrapped.
            if( ex instanceof java.rmi.RemoteException )
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }
        try
        {
            // The text is merged into one node first so that a split value is not rejected or
            // decoded in part.
            resultElement.normalize();
            Node child = resultElement.getFirstChild();
            if (child == null || child.getNodeType() != Node.TEXT_NODE)
            {
                throw new SOAPException("FileMgmtService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] result = Base64.decode(child.getNodeValue());

            java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // The reply is deserialized into a new object on the client. Changes the server made
            // appear only in this returned container, not in aFileNode.
            return (EntityResultCtnr) objectStream.readObject();
        }
        catch (java.io.IOException ex)
        {
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch (ClassNotFoundException ex)
        {
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
     * Returns the path separator.
     * @return the path separator
     */
    @Override
    public String getPathSeparator()
         throws java.rmi.RemoteException
    {
        // There are no arguments, so nothing is serialized and no try block is needed. The body is
        // an empty operation element that carries only the namespace declarations.
        StringBuffer bodyBlock = new StringBuffer();
        bodyBlock.append('<');
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("getPathSeparator");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append('"');
        bodyBlock.append(" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");

        // The closing tag follows the opening tag directly, so the element has no children.
        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("getPathSeparator");
        bodyBlock.append('>');

        // Even without arguments the call goes through a full SOAP round trip; the separator is
        // not cached here.
        java.net.URLConnection soapConnection = dispatchMethodCall( "FileMgmtService", bodyBlock );
        Element payload = getPayload( soapConnection );
        Element resultElement = null;
        try
        {
            resultElement = getResultElement( payload );
        }
        catch (Exception ex)
        {
            // Non-remote exceptions from result extraction are wrapped with the decoding message;
            // RemoteExceptions pass through unchanged.
            if( ex instanceof java.rmi.RemoteException )
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }
        try
        {
            // The separator arrives as a Base64 serialization stream like every other result, so
            // the same text-node check applies.
            resultElement.normalize();
            Node child = resultElement.getFirstChild();
            if (child == null || child.getNodeType() != Node.TEXT_NODE)
            {
                throw new SOAPException("FileMgmtService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] result = Base64.decode(child.getNodeValue());

            java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // The server must have written a String with writeObject. If it serialized null, the
            // cast succeeds and null is returned.
            return (String) objectStream.readObject();
        }
        catch (java.io.IOException ex)
        {
            // Corrupt or truncated separator bytes are reported as a decoding failure.
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch (ClassNotFoundException ex)
        {
            // This path would only be reached if the reply contains a class the client cannot
            // load, not a String.
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
     * Returns the root node of the specified site.
     * @param aSiteID the Id of the site
     * @param aNodeType the type of the requested node
     * @return the root node of the specified site
     */
    @Override
    public EntityResultCtnr getSiteRootNode(String aSiteID, int aNodeType)
         throws java.rmi.RemoteException
    {
        // The arguments follow the same pattern as getCartridgeRootNode: a site ID as a serialized
        // String and a node type as a raw int.
        StringBuffer bodyBlock = new StringBuffer();
        bodyBlock.append('<');
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("getSiteRootNode");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append('"');
        bodyBlock.append(" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");
        try
        {
            java.io.ByteArrayOutputStream byteStream = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The site ID is written as an object, so a null ID is sent as a null marker instead
            // of being left out.
            objectStream.writeObject(aSiteID);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aSiteID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aSiteID>");

            byteStream = new java.io.ByteArrayOutputStream();
            objectStream = new java.io.ObjectOutputStream(byteStream);
            // The node type is sent as 4 raw bytes of block data behind its own header, so any int
            // value passes unchanged.
            objectStream.writeInt(aNodeType);
            objectStream.flush();
            byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aNodeType xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aNodeType>");

        }
        catch (java.io.IOException ex)
        {
            // A serialization failure of either argument stops the call before dispatch.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("FileMgmtService: encoding of parameters failed", "SOAP-ENV:Client", ex );
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("getSiteRootNode");
        bodyBlock.append('>');

        // The request is dispatched under the shared service name; the body element
        // getSiteRootNode names the operation.
        java.net.URLConnection soapConnection = dispatchMethodCall( "FileMgmtService", bodyBlock );
        Element payload = getPayload( soapConnection );
        Element resultElement = null;
        try
        {
            resultElement = getResultElement( payload );
        }
        catch (Exception ex)
        {
            // A RemoteException keeps its type; any other extraction failure becomes a client-side
            // SOAPException.
            if( ex instanceof java.rmi.RemoteException )
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }
        try
        {
            // Text nodes are merged before the single text child is checked and decoded.
            resultElement.normalize();
            Node child = resultElement.getFirstChild();
            if (child == null || child.getNodeType() != Node.TEXT_NODE)
            {
                throw new SOAPException("FileMgmtService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] result = Base64.decode(child.getNodeValue());

            java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // The site root node arrives wrapped in an EntityResultCtnr, and the cast requires
            // exactly that type or a subclass.
            return (EntityResultCtnr) objectStream.readObject();
        }
        catch (java.io.IOException ex)
        {
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch (ClassNotFoundException ex)
        {
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
     * Returns the sub nodes of a directory node.
     * @param aParentNode the node to retrieve the child nodes of
     * @return all subordinated nodes
     */
    @Override
    public NodeCtnr[] getSubNodes(DirectoryCtnr aParentNode)
         throws java.rmi.RemoteException
    {
        // Only the parent directory is sent. The reply is an array rather than a single container.
        StringBuffer bodyBlock = new StringBuffer();
        bodyBlock.append('<');
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("getSubNodes");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append('"');
        bodyBlock.append(" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");
        try
        {
            java.io.ByteArrayOutputStream byteStream = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The parent container is serialized whole on a fresh stream, as in the other methods.
            objectStream.writeObject(aParentNode);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aParentNode xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aParentNode>");

        }
        catch (java.io.IOException ex)
        {
            // The call ends here if the parent cannot be serialized; no request is sent.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("FileMgmtService: encoding of parameters failed", "SOAP-ENV:Client", ex );
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("getSubNodes");
        bodyBlock.append('>');

        // The request is dispatched under the shared service name; getSubNodes in the body element
        // selects the operation.
        java.net.URLConnection soapConnection = dispatchMethodCall( "FileMgmtService", bodyBlock );
        Element payload = getPayload( soapConnection );
        Element resultElement = null;
        try
        {
            resultElement = getResultElement( payload );
        }
        catch (Exception ex)
        {
            // RemoteExceptions are rethrown as they are; other exceptions from getResultElement
            // are wrapped.
            if( ex instanceof java.rmi.RemoteException )
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }
        try
        {
            // The serialized array comes as one Base64 text value, so it is merged into a single
            // node before the check.
            resultElement.normalize();
            Node child = resultElement.getFirstChild();
            if (child == null || child.getNodeType() != Node.TEXT_NODE)
            {
                throw new SOAPException("FileMgmtService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] result = Base64.decode(child.getNodeValue());

            java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // The cast needs the runtime array type to be NodeCtnr[] or an array of a subtype; an
            // Object[] holding NodeCtnr elements would still fail. A zero-length array comes back
            // as an empty array, and a serialized null returns null.
            return (NodeCtnr[]) objectStream.readObject();
        }
        catch (java.io.IOException ex)
        {
            // A truncated array stream, for example one cut off partway through its elements, is
            // reported as a decoding failure.
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch (ClassNotFoundException ex)
        {
            // Every element class in the array must be loadable on the client, or the whole call
            // fails here.
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
     * Returns the root node of the specified unit.
     * @param aUnitID the ID of the unit
     * @param aNodeType the type of the requested node
     * @return the root node of the specified unit
     */
    @Override
    public EntityResultCtnr getUnitRootNode(String aUnitID, int aNodeType)
         throws java.rmi.RemoteException
    {
        // The request has the same shape as getSiteRootNode: a unit ID as a serialized String and
        // a node type as a raw int, each in its own element.
        StringBuffer bodyBlock = new StringBuffer();
        bodyBlock.append('<');
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("getUnitRootNode");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append('"');
        bodyBlock.append(" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");
        try
        {
            java.io.ByteArrayOutputStream byteStream = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The unit ID is serialized as a String object and must be read back as an object by
            // the server.
            objectStream.writeObject(aUnitID);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aUnitID xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aUnitID>");

            byteStream = new java.io.ByteArrayOutputStream();
            objectStream = new java.io.ObjectOutputStream(byteStream);
            // The node type is written as raw block data, so the receiver must read it with
            // readInt rather than readObject.
            objectStream.writeInt(aNodeType);
            objectStream.flush();
            byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aNodeType xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aNodeType>");

        }
        catch (java.io.IOException ex)
        {
            // If either argument cannot be encoded, the call ends here without any network
            // traffic.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("FileMgmtService: encoding of parameters failed", "SOAP-ENV:Client", ex );
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("getUnitRootNode");
        bodyBlock.append('>');

        // The request is dispatched under the shared service name; the body element
        // getUnitRootNode names the operation.
        java.net.URLConnection soapConnection = dispatchMethodCall( "FileMgmtService", bodyBlock );
        Element payload = getPayload( soapConnection );
        Element resultElement = null;
        try
        {
            resultElement = getResultElement( payload );
        }
        catch (Exception ex)
        {
            // Remote failures keep their type; any other exception from result extraction is
            // wrapped with the decoding message.
            if( ex instanceof java.rmi.RemoteException )
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }
        try
        {
            // Text nodes are merged so that the Base64 text is inspected as one value.
            resultElement.normalize();
            Node child = resultElement.getFirstChild();
            if (child == null || child.getNodeType() != Node.TEXT_NODE)
            {
                throw new SOAPException("FileMgmtService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] result = Base64.decode(child.getNodeValue());

            java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // The unit root node is returned as an EntityResultCtnr deserialized from the server's
            // bytes.
            return (EntityResultCtnr) objectStream.readObject();
        }
        catch (java.io.IOException ex)
        {
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
        catch (ClassNotFoundException ex)
        {
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
     * Renames a directory node or a file node.
     * @param aNode the node to rename
     * @param aNodeName the new node name
     * @return the result code
     */
    @Override
    public int renameNode(NodeCtnr aNode, String aNodeName)
         throws java.rmi.RemoteException
    {
        // Two arguments, the node and its new name, are sent; an int result code comes back, as in
        // deleteNode.
        StringBuffer bodyBlock = new StringBuffer();
        bodyBlock.append('<');
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("renameNode");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append('"');
        bodyBlock.append(" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");
        try
        {
            java.io.ByteArrayOutputStream byteStream = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The node is serialized on its own stream. The new name is not stored in it; it
            // travels as a separate element.
            objectStream.writeObject(aNode);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aNode xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aNode>");

            byteStream = new java.io.ByteArrayOutputStream();
            objectStream = new java.io.ObjectOutputStream(byteStream);
            // The new name goes through writeObject as a String, so an empty name is still sent as
            // 7 bytes and a null name as a null marker.
            objectStream.writeObject(aNodeName);
            objectStream.flush();
            byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aNodeName xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aNodeName>");

        }
        catch (java.io.IOException ex)
        {
            // A failure to serialize either argument ends the call before dispatch.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("FileMgmtService: encoding of parameters failed", "SOAP-ENV:Client", ex );
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("renameNode");
        bodyBlock.append('>');

        // The request is dispatched under the shared service name; renameNode in the body element
        // selects the operation.
        java.net.URLConnection soapConnection = dispatchMethodCall( "FileMgmtService", bodyBlock );
        Element payload = getPayload( soapConnection );
        Element resultElement = null;
        try
        {
            resultElement = getResultElement( payload );
        }
        catch (Exception ex)
        {
            // RemoteExceptions from extraction pass through; other exceptions become client-side
            // SOAPExceptions.
            if( ex instanceof java.rmi.RemoteException )
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }
        try
        {
            // The text nodes of the result are merged before the first child is required to be
            // text.
            resultElement.normalize();
            Node child = resultElement.getFirstChild();
            if (child == null || child.getNodeType() != Node.TEXT_NODE)
            {
                throw new SOAPException("FileMgmtService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] result = Base64.decode(child.getNodeValue());

            java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // The result code is read as a raw int, so the server must have written it with
            // writeInt. A reply that is too short fails with an IOException.
            return objectStream.readInt();
        }
        catch (java.io.IOException ex)
        {
            // There is no ClassNotFoundException catch, since reading an int never resolves a
            // class.
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }

    /**
     * Updates a file node.
     * @param aFileNode the file node to update
     * @return the result code
     */
    @Override
    public int updateFileNode(FileCtnr aFileNode)
         throws java.rmi.RemoteException
    {
        // A single FileCtnr argument is sent and an int result code comes back, so the request
        // side matches getFileNode and the reply side matches deleteNode.
        StringBuffer bodyBlock = new StringBuffer();
        bodyBlock.append('<');
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("updateFileNode");
        bodyBlock.append(" xmlns:");
        bodyBlock.append("m");
        bodyBlock.append("=\"");
        bodyBlock.append(BODYBLOCK_NAMESPACE_URI);
        bodyBlock.append('"');
        bodyBlock.append(" xmlns:");
        bodyBlock.append("SOAP-ENC");
        bodyBlock.append("=\"");
        bodyBlock.append("http://schemas.xmlsoap.org/soap/encoding/");
        bodyBlock.append("\">");
        try
        {
            java.io.ByteArrayOutputStream byteStream = new java.io.ByteArrayOutputStream();
            java.io.ObjectOutputStream objectStream = new java.io.ObjectOutputStream(byteStream);
            // The whole FileCtnr, including every serializable field it holds, is sent. The server
            // receives a copy, not a reference to the caller's object.
            objectStream.writeObject(aFileNode);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
            objectStream.close();

            bodyBlock.append("<aFileNode xsi:type=\"");
            bodyBlock.append("SOAP-ENC");
            bodyBlock.append(":base64\">");
            if( byteArray.length > 0 )
            {
                bodyBlock.append( Base64.encode(byteArray));
            }
            bodyBlock.append("</aFileNode>");

        }
        catch (java.io.IOException ex)
        {
            // A FileCtnr that fails to serialize stops the update here, and no request reaches the
            // server.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("FileMgmtService: encoding of parameters failed", "SOAP-ENV:Client", ex );
        }

        bodyBlock.append("</");
        bodyBlock.append("m");
        bodyBlock.append(':');
        bodyBlock.append("updateFileNode");
        bodyBlock.append('>');

        // The request is dispatched under the shared service name; the body element updateFileNode
        // names the operation.
        java.net.URLConnection soapConnection = dispatchMethodCall( "FileMgmtService", bodyBlock );
        Element payload = getPayload( soapConnection );
        Element resultElement = null;
        try
        {
            resultElement = getResultElement( payload );
        }
        catch (Exception ex)
        {
            // A RemoteException raised while extracting the result keeps its type for the caller;
            // all other exceptions are wrapped.
            if( ex instanceof java.rmi.RemoteException )
            {
                throw (java.rmi.RemoteException) ex;
            }
            else
            {
                throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
            }
        }
        try
        {
            // Merging text nodes first ensures the int's Base64 stream is decoded in full.
            resultElement.normalize();
            Node child = resultElement.getFirstChild();
            if (child == null || child.getNodeType() != Node.TEXT_NODE)
            {
                throw new SOAPException("FileMgmtService: malformed SOAP response message", "SOAP-ENV:Client");
            }
            byte[] result = Base64.decode(child.getNodeValue());

            java.io.ByteArrayInputStream byteStream = new java.io.ByteArrayInputStream(result);
            java.io.ObjectInputStream objectStream = new java.io.ObjectInputStream(byteStream);
            // The update's result code is read as raw block data written with writeInt. The 4
            // value bytes follow the header and a 2-byte block marker.
            return objectStream.readInt();
        }
        catch (java.io.IOException ex)
        {
            // A missing or malformed result code surfaces as an IOException and is reported as a
            // decoding failure.
            throw new SOAPException("FileMgmtService: decoding of SOAP response message failed", "SOAP-ENV:Client", ex);
        }
    }
}
