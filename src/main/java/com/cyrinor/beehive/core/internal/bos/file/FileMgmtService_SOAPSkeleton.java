/*
 * Serves SOAP calls for a file-node management service by turning each request element into a call
 * on a FileMgmtService object and turning the answer back into an XML fragment. dispatch picks a
 * private handler by method name. Each handler reads its argument elements in a fixed order,
 * base64-decodes each one's text, reads a Java-serialized value from the bytes, calls the matching
 * service method, then serializes the result and base64-encodes it into a result element. Failures
 * to decode arguments become Client faults, while failures inside the service call or while
 * encoding the answer become Server faults. The class declares no fields, so each call depends
 * only on its arguments.
 */
package com.cyrinor.beehive.core.internal.bos.file;

import com.cyrinor.beehive.core.bos.util.CoreService_SOAPSkeleton;
import com.cyrinor.beehive.core.bos.util.EntityResultCtnr;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.foundation.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Extends CoreService_SOAPSkeleton, overriding only dispatch and adding one private handler per
 * FileMgmtService operation. Every handler runs the same three phases (decode arguments, invoke,
 * encode result), so any change to the wire format has to be made in each handler and matched by
 * whatever builds the requests and reads the results.
 */
public class FileMgmtService_SOAPSkeleton extends CoreService_SOAPSkeleton
{
    /**
     * Compares methodName with each operation name using exact, case-sensitive equals and returns
     * the chosen handler's fragment unchanged. A name matching none of the twelve branches goes to
     * the superclass dispatch, so whatever that does with unknown names also applies here.
     */
    @Override
    public StringBuffer dispatch(Object service, Element xml, String methodName)
        throws SOAPException
    {
        // Each test compares the whole name, so the order of the branches has no effect on which
        // handler runs, and a new operation can be added anywhere before the final else.
        if ( methodName.equals("copyNode") )
        {
            return copyNode(service, xml, methodName);
        }
        else if ( methodName.equals("createDirectoryNode") )
        {
            return createDirectoryNode(service, xml, methodName);
        }
        else if ( methodName.equals("createFileNode") )
        {
            return createFileNode(service, xml, methodName);
        }
        else if ( methodName.equals("deleteNode") )
        {
            return deleteNode(service, xml, methodName);
        }
        else if ( methodName.equals("getCartridgeRootNode") )
        {
            return getCartridgeRootNode(service, xml, methodName);
        }
        else if ( methodName.equals("getFileNode") )
        {
            return getFileNode(service, xml, methodName);
        }
        else if ( methodName.equals("getPathSeparator") )
        {
            return getPathSeparator(service, xml, methodName);
        }
        else if ( methodName.equals("getSiteRootNode") )
        {
            return getSiteRootNode(service, xml, methodName);
        }
        else if ( methodName.equals("getSubNodes") )
        {
            return getSubNodes(service, xml, methodName);
        }
        else if ( methodName.equals("getUnitRootNode") )
        {
            return getUnitRootNode(service, xml, methodName);
        }
        else if ( methodName.equals("renameNode") )
        {
            return renameNode(service, xml, methodName);
        }
        else if ( methodName.equals("updateFileNode") )
        {
            return updateFileNode(service, xml, methodName);
        }
        else
        {
            // Fallback for every name not listed above: a new operation needs its own branch
            // before this else, or its requests reach the superclass instead of its handler.
            return super.dispatch(service, xml, methodName);
        }
    }



    /**
     * Reads three arguments in a fixed order (aNode, aParentNode, aNodeName), each a base64 text
     * holding one Java-serialized value, calls copyNode on the service and returns its
     * EntityResultCtnr encoded the same way. If a request sends aParentNode first, decoding stops
     * at once with a Client fault naming <aParentNode>.
     */
    private StringBuffer copyNode(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // unmarshall arguments
        Element paramElement;


        // unmarshall argument aNode of type com.cyrinor.beehive.core.internal.bos.file.NodeCtnr
        NodeCtnr p_aNode;
        // getFirstArgument is inherited. The local-name test below is what ties the first argument
        // element to aNode, so the position of the element matters but any namespace prefix on it
        // does not.
        paramElement = getFirstArgument(methodElement);

        // The local name must be exactly "aNode". Any other element in first position goes to the
        // else branch, whose message carries the full tag name.
        if ( paramElement.getLocalName().equals("aNode") )
        {
            try
            {
                // normalize merges adjacent text nodes, so a base64 value the parser split across
                // several text nodes arrives as one first child. Without it, only the first
                // fragment would be decoded and reading the object would fail partway through the
                // stream.
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                // Only a plain text node passes this test. An empty element has no child, and
                // content wrapped in CDATA or preceded by a comment has a first child of another
                // node type, so each of these ends in the malformed-representation Client fault.
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::copyNode(): decoding of parameter \'aNode\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                // The whole text value goes to Base64.decode. The resulting bytes must form a
                // complete Java serialization stream, header included, for the object stream
                // opened next to accept them.
                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                // createParameterStream is inherited and supplies the ObjectInputStream for this
                // argument. Each argument gets a fresh stream over its own bytes, so no
                // serialization back-references are shared between argument elements.
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // A serialized null gives a null aNode, which is handed to the service as is; no
                // null check happens anywhere in this handler.
                p_aNode = (NodeCtnr) objectStream.readObject();
            }
            catch (IOException ex)
            {
                // IOException covers failures while opening or reading the object stream, such as
                // bytes without a valid stream header or a stream cut off in the middle of an
                // object. It gets the Client fault code, marking the request content as the cause,
                // and keeps the original exception as its cause.
                throw new SOAPException("FileMgmtService::copyNode(): decoding of parameter \'aNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
            catch (ClassNotFoundException ex)
            {
                // ClassNotFoundException arises when the stream names a class that cannot be
                // loaded on this side. It is reported with the same message and Client code as an
                // I/O failure, and the cause tells the two apart.
                throw new SOAPException("FileMgmtService::copyNode(): decoding of parameter \'aNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            // Reached when the first argument element has another name. getTagName gives the
            // qualified name, so a prefixed element shows up with its prefix, for example
            // <ns:aParentNode>.
            throw new SOAPException("FileMgmtService::copyNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // unmarshall argument aParentNode of type com.cyrinor.beehive.core.internal.bos.file.DirectoryCtnr
        DirectoryCtnr p_aParentNode;
        // getNextArgument continues from the element just decoded, so the second element in the
        // request must be aParentNode and the third aNodeName.
        paramElement = getNextArgument(paramElement);

        if ( paramElement.getLocalName().equals("aParentNode") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::copyNode(): decoding of parameter \'aParentNode\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // The second value must deserialize to a DirectoryCtnr. A well-formed stream
                // holding an object of any other class still reads, but then fails this cast.
                p_aParentNode = (DirectoryCtnr) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("FileMgmtService::copyNode(): decoding of parameter \'aParentNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("FileMgmtService::copyNode(): decoding of parameter \'aParentNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            throw new SOAPException("FileMgmtService::copyNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // unmarshall argument aNodeName of type java.lang.String
        String p_aNodeName;
        // Last argument for this operation. Nothing after aNodeName is read, so any further
        // elements in the request are never examined.
        paramElement = getNextArgument(paramElement);

        if ( paramElement.getLocalName().equals("aNodeName") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::copyNode(): decoding of parameter \'aNodeName\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // The name travels as a serialized String rather than as plain text, so even a
                // one-character name is sent as base64 of a full object stream, header and all,
                // not as the literal characters.
                p_aNodeName = (String) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("FileMgmtService::copyNode(): decoding of parameter \'aNodeName\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("FileMgmtService::copyNode(): decoding of parameter \'aNodeName\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            throw new SOAPException("FileMgmtService::copyNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // dispatch method invocation
        FileMgmtService myService = (FileMgmtService) service;

        // marshall return value
        StringBuffer encodedResult = new StringBuffer();
        // Left unassigned on purpose: every path past the try either assigns it or throws, which
        // lets the compiler accept its later use in writeObject.
        EntityResultCtnr returnValue;

        // Any Exception from the service, checked or unchecked, becomes a Server fault with the
        // original as its cause. Errors are not caught and pass straight through.
        try
        {
            // invoke service method
            returnValue = myService.copyNode(p_aNode, p_aParentNode, p_aNodeName);
        }
        catch (Exception run)
        {
            String msg = "FileMgmtService::copyNode(): exception occured during method invocation";
            throw new SOAPException(msg, "SOAP-ENV:Server", run);
        }

        // Encoding has its own try block, so a failure to serialize the result is reported with
        // the encoding message instead of being mistaken for a failed invocation.
        try
        {
            // serialize java object to byte stream.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // ObjectOutputStream writes its four-byte stream header as soon as it is constructed,
            // so the encoded bytes always begin with that header, and the receiving side has to
            // open a matching ObjectInputStream to read them.
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // writeObject serializes the whole object graph reachable from returnValue. A null
            // result is written as a null marker and reads back as null.
            objectStream.writeObject(returnValue);
            // flush moves any data still buffered inside the object stream into byteStream.
            // Without it, toByteArray could miss the tail of the encoding.
            objectStream.flush();

            // encode binary data using base64 encoding
            byte[] byteArray = byteStream.toByteArray();

            // The xsi and SOAP-ENC prefixes are written literally, so the message that surrounds
            // this fragment must declare both for the XML to be namespace-valid.
            encodedResult.append("<result xsi:type=\"");
            encodedResult.append("SOAP-ENC");
            encodedResult.append(":base64\">");
            // An array of zero length would give a result element with no text, and the element is
            // closed either way.
            if ( byteArray.length > 0 )
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            String msg = "FileMgmtService::copyNode(): encoding response message failed";
            throw new SOAPException(msg, "SOAP-ENV:Server", ex);
        }

        // The returned buffer holds only the result element. No envelope or method wrapper is
        // added in this class.
        return encodedResult;
    }


    /**
     * Decodes aParentNode (a DirectoryCtnr) and then aDirectoryName (a String), calls
     * createDirectoryNode, and returns its EntityResultCtnr base64-encoded. It follows the same
     * decode, invoke, encode steps as copyNode with one argument fewer.
     */
    private StringBuffer createDirectoryNode(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // unmarshall arguments
        Element paramElement;


        // unmarshall argument aParentNode of type com.cyrinor.beehive.core.internal.bos.file.DirectoryCtnr
        DirectoryCtnr p_aParentNode;
        // Here the first argument is the parent directory, not the node being copied as in
        // copyNode. A client that reuses copyNode's argument layout gets a Client fault naming
        // <aNode>.
        paramElement = getFirstArgument(methodElement);

        if ( paramElement.getLocalName().equals("aParentNode") )
        {
            try
            {
                // normalize changes the request DOM in place. It only affects the subtree under
                // this argument element and leaves the sibling argument elements as they are.
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                // A self-closing <aParentNode/> has no child and is rejected here rather than
                // decoded as null. A null parent can only arrive as an explicitly serialized null.
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::createDirectoryNode(): decoding of parameter \'aParentNode\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // The decoded parent is held only in this local variable. Nothing from one request
                // is kept for the next.
                p_aParentNode = (DirectoryCtnr) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("FileMgmtService::createDirectoryNode(): decoding of parameter \'aParentNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("FileMgmtService::createDirectoryNode(): decoding of parameter \'aParentNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            throw new SOAPException("FileMgmtService::createDirectoryNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // unmarshall argument aDirectoryName of type java.lang.String
        String p_aDirectoryName;
        // The directory name must be the second argument element. Its value is not trimmed or
        // otherwise checked here before it reaches the service.
        paramElement = getNextArgument(paramElement);

        if ( paramElement.getLocalName().equals("aDirectoryName") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::createDirectoryNode(): decoding of parameter \'aDirectoryName\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // readObject accepts both a serialized String and a serialized null. In the second
                // case createDirectoryNode receives a null name.
                p_aDirectoryName = (String) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("FileMgmtService::createDirectoryNode(): decoding of parameter \'aDirectoryName\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("FileMgmtService::createDirectoryNode(): decoding of parameter \'aDirectoryName\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            // The argument decoded before this element has already been read, but because the
            // exception is thrown here the service is never called, so a failed request has no
            // effect on the service.
            throw new SOAPException("FileMgmtService::createDirectoryNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // dispatch method invocation
        FileMgmtService myService = (FileMgmtService) service;

        // marshall return value
        StringBuffer encodedResult = new StringBuffer();
        // The result type is the same as for copyNode and createFileNode: an EntityResultCtnr
        // written with writeObject, which the client reads back with readObject.
        EntityResultCtnr returnValue;

        try
        {
            // invoke service method
            returnValue = myService.createDirectoryNode(p_aParentNode, p_aDirectoryName);
        }
        catch (Exception run)
        {
            String msg = "FileMgmtService::createDirectoryNode(): exception occured during method invocation";
            // The Server code marks a failure inside the service call, as opposed to the Client
            // code used for arguments that could not be decoded, so the caller can tell bad input
            // from a failed operation.
            throw new SOAPException(msg, "SOAP-ENV:Server", run);
        }

        try
        {
            // serialize java object to byte stream.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            objectStream.writeObject(returnValue);
            // The stream is flushed but not closed. With a ByteArrayOutputStream underneath,
            // flushing is enough for toByteArray to see every byte written.
            objectStream.flush();

            // encode binary data using base64 encoding
            byte[] byteArray = byteStream.toByteArray();

            encodedResult.append("<result xsi:type=\"");
            encodedResult.append("SOAP-ENC");
            encodedResult.append(":base64\">");
            if ( byteArray.length > 0 )
            {
                // The encoded text is appended in one piece, and no line breaks are added by this
                // handler.
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            String msg = "FileMgmtService::createDirectoryNode(): encoding response message failed";
            throw new SOAPException(msg, "SOAP-ENV:Server", ex);
        }

        return encodedResult;
    }


    /**
     * Same shape as createDirectoryNode, except that the second argument is named aFileName. The
     * parent must still be a DirectoryCtnr, and the service's EntityResultCtnr is returned
     * serialized and base64-encoded.
     */
    private StringBuffer createFileNode(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // unmarshall arguments
        Element paramElement;


        // unmarshall argument aParentNode of type com.cyrinor.beehive.core.internal.bos.file.DirectoryCtnr
        DirectoryCtnr p_aParentNode;
        paramElement = getFirstArgument(methodElement);

        // Checking the name before any decoding means a wrongly named first element is rejected
        // without its content ever being deserialized.
        if ( paramElement.getLocalName().equals("aParentNode") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::createFileNode(): decoding of parameter \'aParentNode\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // The parent is only decoded and cast here, and any checking of it is left to the
                // service method.
                p_aParentNode = (DirectoryCtnr) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("FileMgmtService::createFileNode(): decoding of parameter \'aParentNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("FileMgmtService::createFileNode(): decoding of parameter \'aParentNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            throw new SOAPException("FileMgmtService::createFileNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // unmarshall argument aFileName of type java.lang.String
        String p_aFileName;
        paramElement = getNextArgument(paramElement);

        // The second element must be named aFileName. A client that copies createDirectoryNode's
        // layout and sends aDirectoryName gets a Client fault here, after the parent has already
        // been decoded.
        if ( paramElement.getLocalName().equals("aFileName") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::createFileNode(): decoding of parameter \'aFileName\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // As with the other String arguments, the file name is read with readObject and
                // cast, so it may arrive as null.
                p_aFileName = (String) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("FileMgmtService::createFileNode(): decoding of parameter \'aFileName\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("FileMgmtService::createFileNode(): decoding of parameter \'aFileName\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            throw new SOAPException("FileMgmtService::createFileNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // dispatch method invocation
        FileMgmtService myService = (FileMgmtService) service;

        // marshall return value
        StringBuffer encodedResult = new StringBuffer();
        EntityResultCtnr returnValue;

        try
        {
            // invoke service method
            returnValue = myService.createFileNode(p_aParentNode, p_aFileName);
        }
        catch (Exception run)
        {
            String msg = "FileMgmtService::createFileNode(): exception occured during method invocation";
            // The service's own message is not copied into the fault message. It reaches the
            // caller only through the attached cause.
            throw new SOAPException(msg, "SOAP-ENV:Server", run);
        }

        try
        {
            // serialize java object to byte stream.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            objectStream.writeObject(returnValue);
            // From here on this handler encodes its result exactly as copyNode does; only the
            // service method called and the messages differ.
            objectStream.flush();

            // encode binary data using base64 encoding
            byte[] byteArray = byteStream.toByteArray();

            encodedResult.append("<result xsi:type=\"");
            encodedResult.append("SOAP-ENC");
            encodedResult.append(":base64\">");
            if ( byteArray.length > 0 )
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            String msg = "FileMgmtService::createFileNode(): encoding response message failed";
            throw new SOAPException(msg, "SOAP-ENV:Server", ex);
        }

        // The returned buffer is a new one for each call. No output is shared between requests.
        return encodedResult;
    }


    /**
     * Takes a single NodeCtnr argument and returns the service's int result. Unlike the handlers
     * that return EntityResultCtnr, it writes the int with writeInt, so the client has to read it
     * with readInt on an object stream, not with readObject.
     */
    private StringBuffer deleteNode(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // unmarshall arguments
        Element paramElement;


        // unmarshall argument aNode of type com.cyrinor.beehive.core.internal.bos.file.NodeCtnr
        NodeCtnr p_aNode;
        // This is the only argument. Anything after the aNode element is never read.
        paramElement = getFirstArgument(methodElement);

        if ( paramElement.getLocalName().equals("aNode") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::deleteNode(): decoding of parameter \'aNode\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // The whole value to delete is sent as a serialized container, so the request
                // carries the complete container and not just an identifier.
                p_aNode = (NodeCtnr) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("FileMgmtService::deleteNode(): decoding of parameter \'aNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("FileMgmtService::deleteNode(): decoding of parameter \'aNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            // The fault message repeats the operation name, so the caller can see which of the
            // twelve operations rejected the element.
            throw new SOAPException("FileMgmtService::deleteNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // dispatch method invocation
        FileMgmtService myService = (FileMgmtService) service;

        // marshall return value
        StringBuffer encodedResult = new StringBuffer();
        // A primitive int cannot be null, so this operation's response always carries a number
        // when the call succeeds.
        int returnValue;

        try
        {
            // invoke service method
            returnValue = myService.deleteNode(p_aNode);
        }
        catch (Exception run)
        {
            String msg = "FileMgmtService::deleteNode(): exception occured during method invocation";
            // When the service throws, no result element is built at all; the caller gets only the
            // SOAPException.
            throw new SOAPException(msg, "SOAP-ENV:Server", run);
        }

        try
        {
            // serialize java object to byte stream.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // writeInt puts the value into block data. After the four-byte header, the stream
            // holds a block marker byte, a length byte and the four value bytes, which makes 10
            // bytes for any int: a result of 1 and a result of -1 both encode to 10 bytes.
            objectStream.writeInt(returnValue);
            objectStream.flush();

            // encode binary data using base64 encoding
            byte[] byteArray = byteStream.toByteArray();

            encodedResult.append("<result xsi:type=\"");
            encodedResult.append("SOAP-ENC");
            encodedResult.append(":base64\">");
            if ( byteArray.length > 0 )
            {
                // Because of the header and the block framing, the text here is the base64 of
                // those 10 bytes and not of the bare four-byte int.
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            String msg = "FileMgmtService::deleteNode(): encoding response message failed";
            throw new SOAPException(msg, "SOAP-ENV:Server", ex);
        }

        // The caller must base64-decode this text, open an ObjectInputStream over the bytes and
        // call readInt to get the number back.
        return encodedResult;
    }


    /**
     * Decodes a String cartridge name and an int node type, calls getCartridgeRootNode and returns
     * its EntityResultCtnr. It is the first handler in the class that decodes an argument with
     * readInt instead of readObject.
     */
    private StringBuffer getCartridgeRootNode(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // unmarshall arguments
        Element paramElement;


        // unmarshall argument aCartridgeName of type java.lang.String
        String p_aCartridgeName;
        paramElement = getFirstArgument(methodElement);

        // The cartridge name is the first argument and the node type the second. Swapping them
        // fails at the name check before anything is read.
        if ( paramElement.getLocalName().equals("aCartridgeName") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::getCartridgeRootNode(): decoding of parameter \'aCartridgeName\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // The cartridge name is passed to the service unchanged after decoding. This
                // handler does not interpret it.
                p_aCartridgeName = (String) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("FileMgmtService::getCartridgeRootNode(): decoding of parameter \'aCartridgeName\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("FileMgmtService::getCartridgeRootNode(): decoding of parameter \'aCartridgeName\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            throw new SOAPException("FileMgmtService::getCartridgeRootNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // unmarshall argument aNodeType of type int
        int p_aNodeType;
        // getNextArgument continues from the cartridge-name element, so the node type has to come
        // directly after it.
        paramElement = getNextArgument(paramElement);

        if ( paramElement.getLocalName().equals("aNodeType") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::getCartridgeRootNode(): decoding of parameter \'aNodeType\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                // The node type arrives the same way as the object arguments: base64 text inside
                // the element, decoded to bytes that begin with a serialization stream header.
                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // readInt expects the value as block data after the stream header, which matches
                // how int results are written. An argument written as an Integer object with
                // writeObject makes readInt fail with an IOException, reported here as a Client
                // fault.
                p_aNodeType = objectStream.readInt();
            }
            catch (IOException ex)
            {
                // Only IOException is caught for the int argument, because readInt cannot throw
                // ClassNotFoundException and Java does not allow catching a checked exception the
                // try body cannot throw.
                throw new SOAPException("FileMgmtService::getCartridgeRootNode(): decoding of parameter \'aNodeType\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            // Any element in second position other than aNodeType is rejected, even after a valid
            // cartridge name has been decoded.
            throw new SOAPException("FileMgmtService::getCartridgeRootNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // dispatch method invocation
        FileMgmtService myService = (FileMgmtService) service;

        // marshall return value
        StringBuffer encodedResult = new StringBuffer();
        // Apart from the service method called, the steps from here on are the same as in
        // copyNode.
        EntityResultCtnr returnValue;

        try
        {
            // invoke service method
            returnValue = myService.getCartridgeRootNode(p_aCartridgeName, p_aNodeType);
        }
        catch (Exception run)
        {
            String msg = "FileMgmtService::getCartridgeRootNode(): exception occured during method invocation";
            // The call receives the decoded name and the int exactly as read, with no range check
            // on the node type here.
            throw new SOAPException(msg, "SOAP-ENV:Server", run);
        }

        try
        {
            // serialize java object to byte stream.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // The root node comes back as a serialized EntityResultCtnr, the same container type
            // returned by the create and copy operations.
            objectStream.writeObject(returnValue);
            objectStream.flush();

            // encode binary data using base64 encoding
            byte[] byteArray = byteStream.toByteArray();

            encodedResult.append("<result xsi:type=\"");
            encodedResult.append("SOAP-ENC");
            encodedResult.append(":base64\">");
            if ( byteArray.length > 0 )
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            String msg = "FileMgmtService::getCartridgeRootNode(): encoding response message failed";
            throw new SOAPException(msg, "SOAP-ENV:Server", ex);
        }

        // The response element is named result for every operation. Only its base64 content
        // differs.
        return encodedResult;
    }


    /**
     * Takes one FileCtnr argument, aFileNode, and returns the service's EntityResultCtnr. The
     * argument must deserialize to an object the FileCtnr cast accepts; any other class fails that
     * cast.
     */
    private StringBuffer getFileNode(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // unmarshall arguments
        Element paramElement;


        // unmarshall argument aFileNode of type com.cyrinor.beehive.core.internal.bos.file.FileCtnr
        FileCtnr p_aFileNode;
        paramElement = getFirstArgument(methodElement);

        // The element must be named aFileNode and not aNode, even though the value is a node
        // container.
        if ( paramElement.getLocalName().equals("aFileNode") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::getFileNode(): decoding of parameter \'aFileNode\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // The file container sent by the client is decoded in full before the service is
                // asked for the node. Any lookup based on it happens inside the service.
                p_aFileNode = (FileCtnr) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("FileMgmtService::getFileNode(): decoding of parameter \'aFileNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("FileMgmtService::getFileNode(): decoding of parameter \'aFileNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            // If the single argument element is misnamed, decoding ends here and the service is
            // never reached.
            throw new SOAPException("FileMgmtService::getFileNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // dispatch method invocation
        FileMgmtService myService = (FileMgmtService) service;

        // marshall return value
        StringBuffer encodedResult = new StringBuffer();
        EntityResultCtnr returnValue;

        try
        {
            // invoke service method
            returnValue = myService.getFileNode(p_aFileNode);
        }
        catch (Exception run)
        {
            String msg = "FileMgmtService::getFileNode(): exception occured during method invocation";
            // Any exception the service throws while fetching the file node is turned into a
            // Server fault at this point.
            throw new SOAPException(msg, "SOAP-ENV:Server", run);
        }

        try
        {
            // serialize java object to byte stream.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            objectStream.writeObject(returnValue);
            // The EntityResultCtnr is serialized with everything reachable from it, so a large
            // file container produces a correspondingly long base64 text.
            objectStream.flush();

            // encode binary data using base64 encoding
            byte[] byteArray = byteStream.toByteArray();

            encodedResult.append("<result xsi:type=\"");
            encodedResult.append("SOAP-ENC");
            encodedResult.append(":base64\">");
            if ( byteArray.length > 0 )
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            String msg = "FileMgmtService::getFileNode(): encoding response message failed";
            throw new SOAPException(msg, "SOAP-ENV:Server", ex);
        }

        // The fragment is handed back to dispatch, which returns it as is.
        return encodedResult;
    }


    /**
     * The only handler without arguments. methodElement is never read, so any child elements sent
     * with the request are ignored, and the service's String result is written with writeObject.
     */
    private StringBuffer getPathSeparator(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // dispatch method invocation
        FileMgmtService myService = (FileMgmtService) service;

        // marshall return value
        StringBuffer encodedResult = new StringBuffer();
        // A String result is written as a serialized object, not as plain text, so the caller must
        // base64-decode the text and call readObject to get the separator string back.
        String returnValue;

        try
        {
            // invoke service method
            returnValue = myService.getPathSeparator();
        }
        catch (Exception run)
        {
            String msg = "FileMgmtService::getPathSeparator(): exception occured during method invocation";
            // Even a call without arguments can fail inside the service, and that failure is
            // reported as a Server fault like in every other handler.
            throw new SOAPException(msg, "SOAP-ENV:Server", run);
        }

        try
        {
            // serialize java object to byte stream.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // writeObject on a String writes it as a string entry, and a null String becomes the
            // null marker, so both can be read back with readObject.
            objectStream.writeObject(returnValue);
            objectStream.flush();

            // encode binary data using base64 encoding
            byte[] byteArray = byteStream.toByteArray();

            encodedResult.append("<result xsi:type=\"");
            encodedResult.append("SOAP-ENC");
            encodedResult.append(":base64\">");
            if ( byteArray.length > 0 )
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            String msg = "FileMgmtService::getPathSeparator(): encoding response message failed";
            throw new SOAPException(msg, "SOAP-ENV:Server", ex);
        }

        // The caller gets the separator wrapped in the same result element and encoding as every
        // other return value.
        return encodedResult;
    }


    /**
     * Follows the same layout as getCartridgeRootNode with aSiteID in place of the cartridge name:
     * a String, then an int, in that order, returning an EntityResultCtnr.
     */
    private StringBuffer getSiteRootNode(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // unmarshall arguments
        Element paramElement;


        // unmarshall argument aSiteID of type java.lang.String
        String p_aSiteID;
        paramElement = getFirstArgument(methodElement);

        // The element must be named aSiteID. A cartridge-style first argument named aCartridgeName
        // is rejected here.
        if ( paramElement.getLocalName().equals("aSiteID") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::getSiteRootNode(): decoding of parameter \'aSiteID\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // The site identifier is decoded as a String object, so an identifier that the
                // client sent as a number or any other type fails this cast.
                p_aSiteID = (String) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("FileMgmtService::getSiteRootNode(): decoding of parameter \'aSiteID\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("FileMgmtService::getSiteRootNode(): decoding of parameter \'aSiteID\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            throw new SOAPException("FileMgmtService::getSiteRootNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // unmarshall argument aNodeType of type int
        int p_aNodeType;
        // The second element is read relative to the aSiteID element, so it must directly follow
        // it.
        paramElement = getNextArgument(paramElement);

        if ( paramElement.getLocalName().equals("aNodeType") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::getSiteRootNode(): decoding of parameter \'aNodeType\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // The node type uses readInt, so the client has to write it with writeInt on an
                // ObjectOutputStream and flush, just as this class writes int results.
                p_aNodeType = objectStream.readInt();
            }
            catch (IOException ex)
            {
                // A truncated or missing int inside a valid stream header still ends in an
                // IOException, reported with the aNodeType message.
                throw new SOAPException("FileMgmtService::getSiteRootNode(): decoding of parameter \'aNodeType\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            throw new SOAPException("FileMgmtService::getSiteRootNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // dispatch method invocation
        FileMgmtService myService = (FileMgmtService) service;

        // marshall return value
        StringBuffer encodedResult = new StringBuffer();
        EntityResultCtnr returnValue;

        try
        {
            // invoke service method
            returnValue = myService.getSiteRootNode(p_aSiteID, p_aNodeType);
        }
        catch (Exception run)
        {
            String msg = "FileMgmtService::getSiteRootNode(): exception occured during method invocation";
            // The site identifier and node type are not echoed into the fault message. Only the
            // operation name appears there.
            throw new SOAPException(msg, "SOAP-ENV:Server", run);
        }

        try
        {
            // serialize java object to byte stream.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            objectStream.writeObject(returnValue);
            // As in the other handlers, the result is serialized first, and the result element is
            // only built once the bytes are complete.
            objectStream.flush();

            // encode binary data using base64 encoding
            byte[] byteArray = byteStream.toByteArray();

            encodedResult.append("<result xsi:type=\"");
            encodedResult.append("SOAP-ENC");
            encodedResult.append(":base64\">");
            if ( byteArray.length > 0 )
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            String msg = "FileMgmtService::getSiteRootNode(): encoding response message failed";
            throw new SOAPException(msg, "SOAP-ENV:Server", ex);
        }

        // After any failure, the result element is discarded together with the exception, so a
        // partial result element is never returned.
        return encodedResult;
    }


    /**
     * Takes one DirectoryCtnr and returns an array of NodeCtnr. The array goes through writeObject
     * as a single object, so its length and every element are serialized together, and an empty
     * array still gives a non-empty stream.
     */
    private StringBuffer getSubNodes(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // unmarshall arguments
        Element paramElement;


        // unmarshall argument aParentNode of type com.cyrinor.beehive.core.internal.bos.file.DirectoryCtnr
        DirectoryCtnr p_aParentNode;
        paramElement = getFirstArgument(methodElement);

        // Only aParentNode is accepted here. No node type or filter argument is read for listing
        // the children.
        if ( paramElement.getLocalName().equals("aParentNode") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::getSubNodes(): decoding of parameter \'aParentNode\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // The directory whose children are wanted is decoded from its own stream,
                // independently of any other request.
                p_aParentNode = (DirectoryCtnr) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("FileMgmtService::getSubNodes(): decoding of parameter \'aParentNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("FileMgmtService::getSubNodes(): decoding of parameter \'aParentNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            throw new SOAPException("FileMgmtService::getSubNodes(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // dispatch method invocation
        FileMgmtService myService = (FileMgmtService) service;

        // marshall return value
        StringBuffer encodedResult = new StringBuffer();
        // Array result: a null array is encoded as a null marker and an empty array as an array of
        // length zero, so the client can tell the two apart after readObject.
        NodeCtnr[] returnValue;

        try
        {
            // invoke service method
            returnValue = myService.getSubNodes(p_aParentNode);
        }
        catch (Exception run)
        {
            String msg = "FileMgmtService::getSubNodes(): exception occured during method invocation";
            // If listing fails inside the service, no partial array is returned; the caller only
            // gets the Server fault.
            throw new SOAPException(msg, "SOAP-ENV:Server", run);
        }

        try
        {
            // serialize java object to byte stream.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // All elements are written through this one stream, so a NodeCtnr that appears twice
            // in the array is written once and referenced the second time, and reads back as one
            // shared object.
            objectStream.writeObject(returnValue);
            objectStream.flush();

            // encode binary data using base64 encoding
            byte[] byteArray = byteStream.toByteArray();

            encodedResult.append("<result xsi:type=\"");
            encodedResult.append("SOAP-ENC");
            encodedResult.append(":base64\">");
            if ( byteArray.length > 0 )
            {
                // A long child list yields a long base64 text in one piece, because the encoding
                // is not split into chunks.
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            String msg = "FileMgmtService::getSubNodes(): encoding response message failed";
            throw new SOAPException(msg, "SOAP-ENV:Server", ex);
        }

        // The client must read the decoded stream with readObject and cast the result to a
        // NodeCtnr array.
        return encodedResult;
    }


    /**
     * The third root-node lookup, with the same String-then-int layout, here using aUnitID and
     * aNodeType, and returning an EntityResultCtnr.
     */
    private StringBuffer getUnitRootNode(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // unmarshall arguments
        Element paramElement;


        // unmarshall argument aUnitID of type java.lang.String
        String p_aUnitID;
        paramElement = getFirstArgument(methodElement);

        // The unit identifier must be the first argument element, and its local name must be
        // exactly "aUnitID".
        if ( paramElement.getLocalName().equals("aUnitID") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::getUnitRootNode(): decoding of parameter \'aUnitID\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // The unit identifier is decoded as a String object, so a null identifier can
                // reach the service.
                p_aUnitID = (String) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("FileMgmtService::getUnitRootNode(): decoding of parameter \'aUnitID\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("FileMgmtService::getUnitRootNode(): decoding of parameter \'aUnitID\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            throw new SOAPException("FileMgmtService::getUnitRootNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // unmarshall argument aNodeType of type int
        int p_aNodeType;
        // As in the other root-node lookups, the node type is read from the element directly after
        // the identifier.
        paramElement = getNextArgument(paramElement);

        if ( paramElement.getLocalName().equals("aNodeType") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::getUnitRootNode(): decoding of parameter \'aNodeType\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // readInt consumes exactly four bytes of block data. Whatever follows in the
                // stream is not read.
                p_aNodeType = objectStream.readInt();
            }
            catch (IOException ex)
            {
                throw new SOAPException("FileMgmtService::getUnitRootNode(): decoding of parameter \'aNodeType\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            // A misnamed second element ends the call with a Client fault even though the unit
            // identifier was already decoded successfully.
            throw new SOAPException("FileMgmtService::getUnitRootNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // dispatch method invocation
        FileMgmtService myService = (FileMgmtService) service;

        // marshall return value
        StringBuffer encodedResult = new StringBuffer();
        EntityResultCtnr returnValue;

        try
        {
            // invoke service method
            returnValue = myService.getUnitRootNode(p_aUnitID, p_aNodeType);
        }
        catch (Exception run)
        {
            String msg = "FileMgmtService::getUnitRootNode(): exception occured during method invocation";
            // The fault keeps the service exception as its cause, so the original stack trace is
            // still available to whoever handles the SOAPException.
            throw new SOAPException(msg, "SOAP-ENV:Server", run);
        }

        try
        {
            // serialize java object to byte stream.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            objectStream.writeObject(returnValue);
            // The result container is written with writeObject, in contrast to the int results of
            // delete, rename and update.
            objectStream.flush();

            // encode binary data using base64 encoding
            byte[] byteArray = byteStream.toByteArray();

            encodedResult.append("<result xsi:type=\"");
            encodedResult.append("SOAP-ENC");
            encodedResult.append(":base64\">");
            if ( byteArray.length > 0 )
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            String msg = "FileMgmtService::getUnitRootNode(): encoding response message failed";
            throw new SOAPException(msg, "SOAP-ENV:Server", ex);
        }

        // The returned text uses the same framing as the other two root-node lookups, so one
        // client-side decoder handles all three.
        return encodedResult;
    }


    /**
     * Takes aNode and aNodeName, the same names copyNode uses for its first and third arguments
     * but with no parent in between, and returns an int written with writeInt.
     */
    private StringBuffer renameNode(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // unmarshall arguments
        Element paramElement;


        // unmarshall argument aNode of type com.cyrinor.beehive.core.internal.bos.file.NodeCtnr
        NodeCtnr p_aNode;
        paramElement = getFirstArgument(methodElement);

        // The node to rename comes first. Its element name is checked before its content is
        // decoded.
        if ( paramElement.getLocalName().equals("aNode") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::renameNode(): decoding of parameter \'aNode\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // The whole node container is decoded, and it is handed to the service together
                // with the new name.
                p_aNode = (NodeCtnr) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("FileMgmtService::renameNode(): decoding of parameter \'aNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("FileMgmtService::renameNode(): decoding of parameter \'aNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            throw new SOAPException("FileMgmtService::renameNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // unmarshall argument aNodeName of type java.lang.String
        String p_aNodeName;
        // Here aNodeName is the second element, while copyNode expects aParentNode in that
        // position, so the two argument layouts cannot be swapped.
        paramElement = getNextArgument(paramElement);

        if ( paramElement.getLocalName().equals("aNodeName") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::renameNode(): decoding of parameter \'aNodeName\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // The new name is read as a serialized String, and a serialized null reaches
                // renameNode as null.
                p_aNodeName = (String) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("FileMgmtService::renameNode(): decoding of parameter \'aNodeName\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("FileMgmtService::renameNode(): decoding of parameter \'aNodeName\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            // The fault for a misnamed second element names the element found, which helps spot a
            // copyNode-style request sent to renameNode.
            throw new SOAPException("FileMgmtService::renameNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // dispatch method invocation
        FileMgmtService myService = (FileMgmtService) service;

        // marshall return value
        StringBuffer encodedResult = new StringBuffer();
        // The service reports the rename outcome as a primitive int. This handler passes it on
        // without interpreting it.
        int returnValue;

        try
        {
            // invoke service method
            returnValue = myService.renameNode(p_aNode, p_aNodeName);
        }
        catch (Exception run)
        {
            String msg = "FileMgmtService::renameNode(): exception occured during method invocation";
            throw new SOAPException(msg, "SOAP-ENV:Server", run);
        }

        try
        {
            // serialize java object to byte stream.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // As in deleteNode, the int is written as block data, so the encoded stream is always
            // 10 bytes long whatever the value.
            objectStream.writeInt(returnValue);
            objectStream.flush();

            // encode binary data using base64 encoding
            byte[] byteArray = byteStream.toByteArray();

            encodedResult.append("<result xsi:type=\"");
            encodedResult.append("SOAP-ENC");
            encodedResult.append(":base64\">");
            if ( byteArray.length > 0 )
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            String msg = "FileMgmtService::renameNode(): encoding response message failed";
            throw new SOAPException(msg, "SOAP-ENV:Server", ex);
        }

        // The response can only be read back with readInt, and a client that calls readObject on
        // it gets an error instead of the value.
        return encodedResult;
    }


    /**
     * Decodes one FileCtnr and returns an int via writeInt, pairing getFileNode's argument with
     * deleteNode's way of encoding the result.
     */
    private StringBuffer updateFileNode(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // unmarshall arguments
        Element paramElement;


        // unmarshall argument aFileNode of type com.cyrinor.beehive.core.internal.bos.file.FileCtnr
        FileCtnr p_aFileNode;
        paramElement = getFirstArgument(methodElement);

        // The argument name is aFileNode, the same as in getFileNode, so both operations accept
        // the same argument element.
        if ( paramElement.getLocalName().equals("aFileNode") )
        {
            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                if ( child == null    ||
                     child.getNodeType() != Node.TEXT_NODE )
                {
                    throw new SOAPException("FileMgmtService::updateFileNode(): decoding of parameter \'aFileNode\' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);

                // The updated content travels inside the serialized FileCtnr. There is no separate
                // argument carrying file data.
                p_aFileNode = (FileCtnr) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("FileMgmtService::updateFileNode(): decoding of parameter \'aFileNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("FileMgmtService::updateFileNode(): decoding of parameter \'aFileNode\' failed",
                                         "SOAP-ENV:Client",
                                         ex);
            }
        }
        else
        {
            // With a single argument, any misnamed element ends the call before the service is
            // reached.
            throw new SOAPException("FileMgmtService::updateFileNode(): not supported parameter element <" + paramElement.getTagName() + "> encountered",
                                     "SOAP-ENV:Client");
        }

        // dispatch method invocation
        FileMgmtService myService = (FileMgmtService) service;

        // marshall return value
        StringBuffer encodedResult = new StringBuffer();
        // Primitive result again: unlike getFileNode, this operation gives back no container, only
        // an int.
        int returnValue;

        try
        {
            // invoke service method
            returnValue = myService.updateFileNode(p_aFileNode);
        }
        catch (Exception run)
        {
            String msg = "FileMgmtService::updateFileNode(): exception occured during method invocation";
            // A failure while updating is reported as a Server fault with the service exception
            // attached, like every other invocation failure in this class.
            throw new SOAPException(msg, "SOAP-ENV:Server", run);
        }

        try
        {
            // serialize java object to byte stream.
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // writeInt followed by flush produces the same 10-byte framing as the other int
            // results, so one reader covers deleteNode, renameNode and updateFileNode.
            objectStream.writeInt(returnValue);
            objectStream.flush();

            // encode binary data using base64 encoding
            byte[] byteArray = byteStream.toByteArray();

            encodedResult.append("<result xsi:type=\"");
            encodedResult.append("SOAP-ENC");
            encodedResult.append(":base64\">");
            if ( byteArray.length > 0 )
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            String msg = "FileMgmtService::updateFileNode(): encoding response message failed";
            throw new SOAPException(msg, "SOAP-ENV:Server", ex);
        }

        // The fragment goes back through dispatch to its caller unchanged.
        return encodedResult;
    }


}
