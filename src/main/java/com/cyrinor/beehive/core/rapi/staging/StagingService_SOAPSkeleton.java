/*
 * Serves SOAP calls for a StagingService by turning each incoming method element into a Java call
 * and turning the result back into an XML fragment. dispatch picks a handler by the exact
 * operation name and passes any name it does not know to the parent skeleton's dispatch. Each
 * handler walks the method element's child arguments in a fixed order. For each argument it
 * Base64-decodes the element's text, reads one Java-serialized object from the bytes and casts it
 * to the parameter type. It then calls the StagingService method of the same name and returns
 * either an empty result element or a result element holding the Base64 of the serialized return
 * value. Problems with decoding or with argument order become SOAP-ENV:Client faults, while
 * exceptions from the service call or from encoding the reply become SOAP-ENV:Server faults.
 */
package com.cyrinor.beehive.core.rapi.staging;

import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.rapi.common.Service_SOAPSkeleton;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.foundation.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Raw Hashtable, Map, Iterator and Collection values are cast from deserialized objects and handed
 * on untyped, and the anonymous stream below overrides methods that return raw Class, so unchecked
 * warnings are turned off for the whole class rather than at each cast.
 */
@SuppressWarnings("unchecked")
public class StagingService_SOAPSkeleton extends Service_SOAPSkeleton
{
    /**
     * Routes one SOAP call by its operation name. The comparison uses String.equals, so matching
     * is case-sensitive and exact: "executePipeline" reaches the executePipeline handler, while
     * "ExecutePipeline" falls through to the parent. The service object and the method element are
     * passed on unchanged, and each handler casts the service itself. The first matching branch
     * returns the handler's buffer, so at most one handler runs per call. equals is called on
     * methodName, so it must not be null.
     */
    public StringBuffer dispatch(Object service, Element xml, String methodName) throws SOAPException
    {
        if(methodName.equals("processStaging"))
        {
            return processStaging(service, xml, methodName);
        }
        else if(methodName.equals("stagingInitialized"))
        {
            return stagingInitialized(service, xml, methodName);
        }
        else if(methodName.equals("createProcessComponentsIterator"))
        {
            return createProcessComponentsIterator(service, xml, methodName);
        }
        else if(methodName.equals("getCurrentStagingProcess"))
        {
            return getCurrentStagingProcess(service, xml, methodName);
        }
        else if(methodName.equals("getDRPIndexString"))
        {
            return getDRPIndexString(service, xml, methodName);
        }
        else if(methodName.equals("buildDRPIndex"))
        {
            return buildDRPIndex(service, xml, methodName);
        }
        else if(methodName.equals("getExpiredDeletionDate"))
        {
            return getExpiredDeletionDate(service, xml, methodName);
        }
        else if(methodName.equals("doesDomainExists"))
        {
            return doesDomainExists(service, xml, methodName);
        }
        else if(methodName.equals("updateStates"))
        {
            return updateStates(service, xml, methodName);
        }
        else if(methodName.equals("executeAsyncPipeline"))
        {
            return executeAsyncPipeline(service, xml, methodName);
        }
        else if(methodName.equals("copyStagingProcess"))
        {
            return copyStagingProcess(service, xml, methodName);
        }
        else if(methodName.equals("executePipeline"))
        {
            return executePipeline(service, xml, methodName);
        }
        else if(methodName.equals("getDomainNames"))
        {
            return getDomainNames(service, xml, methodName);
        }
        else
        {
            // Names that none of the branches above recognise go to the parent skeleton. A new
            // operation therefore needs its own branch before this fallback, or the parent
            // receives it instead of a handler here.
            return super.dispatch(service, xml, methodName);
        }
    }

    /**
     * Decodes four arguments in the order id, targetSystem, pipelineDomainName, args and passes
     * them to StagingService.processStaging. The service method returns nothing, so success yields
     * the empty element <result/>. Each argument element is checked by local name before it is
     * decoded, and only then does the walk move to the next argument. Elements in another order,
     * or a different element where one is expected, stop the call with a Client fault naming the
     * element found.
     */
    private StringBuffer processStaging(Object service, Element methodElement, String methodName) throws SOAPException
    {
        // The element returned here is treated as the 'id' argument. Every later argument is
        // reached by stepping on from the previous one with getNextArgument, so the request's
        // element order must match the order of the Java parameters.
        Element paramElement = getFirstArgument(methodElement);
        String p_id = null;
        TargetSystem p_targetSystem = null;
        String p_pipelineDomainName = null;
        // This is typed as the legacy Hashtable because the cast further down targets Hashtable. A
        // client that sends some other serialized Map here fails at that cast, unlike
        // executePipeline and executeAsyncPipeline, which accept any Map.
        Hashtable p_args = null;

        // extracting param: 'id'
        if(paramElement.getLocalName().equals("id"))
        {
            try
            {
                // normalize() merges adjacent text nodes. Base64 text that the parser split into
                // several text nodes is therefore read as a single value by getFirstChild below;
                // without it only the first fragment would be decoded.
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                // The first child after normalization must be a text node. An empty element, or
                // one whose first child is another element or a comment, is rejected as malformed
                // and never reaches the decoder.
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    // The decoded bytes must form one complete Java serialization stream that
                    // starts with the stream header. If they do not, the ObjectInputStream
                    // constructor below throws StreamCorruptedException, an IOException, which
                    // ends in the Client fault further down.
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    // For 'id' in this operation the stream is an anonymous ObjectInputStream
                    // subclass that refuses to resolve any class or proxy interface.
                    // ObjectInputStream reads a serialized String and a serialized null without
                    // calling resolveClass, so those two still decode. Any stream that carries a
                    // class descriptor fails with InvalidClassException, which the IOException
                    // handler reports as a Client fault.
                    ObjectInputStream objectStream = new ObjectInputStream(byteStream)
                    {
                        // InvalidClassException extends IOException, so this refusal lands in the
                        // IOException catch below and becomes a decoding fault. The fault's cause
                        // carries the name of the class that was refused.
                        protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
                        {
                            throw new InvalidClassException(desc.getName(), "class not allowed for parameter 'id'");
                        }

                        // Descriptors for dynamic proxies are resolved through resolveProxyClass,
                        // not resolveClass. It is overridden as well so that a proxy descriptor in
                        // the stream meets the same refusal as an ordinary class.
                        protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
                        {
                            throw new InvalidClassException("proxy", "class not allowed for parameter 'id'");
                        }
                    };
                    // Only the first object in the stream is read and any bytes after it are
                    // ignored. Given the overrides above, the value here can only be a String or
                    // null.
                    p_id = (String)objectStream.readObject();
                }
                else
                {
                    // This is a client-side error because the request carries no usable text value
                    // for the argument. Nothing has been decoded yet at this point.
                    throw new SOAPException("StagingService::processStaging(): decoding of parameter 'id' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                // Covers a bad stream header, truncated data and the InvalidClassException from
                // the overrides above. The original exception is kept as the fault's cause so the
                // precise reason is not lost.
                throw new SOAPException("StagingService::processStaging(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                // The overridden resolveClass throws before any class lookup, but readObject still
                // declares ClassNotFoundException. It is mapped to the same Client fault so that
                // every decoding failure for this argument looks alike to the caller.
                throw new SOAPException("StagingService::processStaging(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            // The walk advances only after a successful decode, because every failure above
            // throws. The next element must be the targetSystem argument.
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            // The check compared only the local name, but the message uses getTagName, which
            // includes any namespace prefix. An unexpected <ns:foo> is therefore reported as
            // <ns:foo>, while <ns:id> would have been accepted as id.
            throw new SOAPException("StagingService::processStaging(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'targetSystem'
        if(paramElement.getLocalName().equals("targetSystem"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    // From this argument on, streams come from the parent skeleton's
                    // createParameterStream factory instead of the anonymous stream used for id
                    // above. Any rules about which classes are accepted are defined in that
                    // factory.
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // The cast sets the accepted type. A well-formed stream that holds an object
                    // of some other class gets past readObject and then fails at this cast.
                    p_targetSystem = (TargetSystem)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::processStaging(): decoding of parameter 'targetSystem' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::processStaging(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::processStaging(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            // The walk moves on to the element that must be named pipelineDomainName, the third
            // argument of this call.
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::processStaging(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'pipelineDomainName'
        if(paramElement.getLocalName().equals("pipelineDomainName"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // The domain name travels as a serialized String object, not as element text.
                    // Plain text placed in the element is Base64-decoded like any other value and
                    // then has to parse as a serialization stream, which readable text does not.
                    p_pipelineDomainName = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::processStaging(): decoding of parameter 'pipelineDomainName' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::processStaging(): decoding of parameter 'pipelineDomainName' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::processStaging(): decoding of parameter 'pipelineDomainName' failed", "SOAP-ENV:Client", ex);
            }
            // The walk advances to args, the last argument. The handler calls getNextArgument no
            // further after it, so elements that follow args in the request are never read.
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::processStaging(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'args'
        if(paramElement.getLocalName().equals("args"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = new ObjectInputStream(byteStream);
                    // The decoded table is handed to the service as it is. A serialized null comes
                    // back as null and is passed on without any check in this handler.
                    p_args = (Hashtable)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::processStaging(): decoding of parameter 'args' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::processStaging(): decoding of parameter 'args' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::processStaging(): decoding of parameter 'args' failed", "SOAP-ENV:Client", ex);
            }
        }
        else
        {
            throw new SOAPException("StagingService::processStaging(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // The service is cast only after all four arguments have been decoded. A malformed request
        // is therefore rejected before the service object is touched.
        StagingService myService = (StagingService)service;
        
        StringBuffer encodedResult = new StringBuffer();
        try
        {
            // The decoded values, including any that are null, are passed straight through. This
            // handler does no validation beyond the element order and the decoding.
            myService.processStaging(p_id, p_targetSystem, p_pipelineDomainName, p_args);
            // <result/> is appended only after processStaging returns normally. If the service
            // throws, the buffer is dropped and the caller receives the fault instead of a partial
            // reply.
            encodedResult.append("<result/>");
        }
        catch (Exception run)
        {
            // Any checked or runtime exception from the service becomes a Server fault with the
            // original exception as its cause. Throwables that are not Exceptions, such as Errors,
            // are not caught here.
            throw new SOAPException("StagingService::processStaging(): exception occured during method invocation", "SOAP-ENV:Server", run);
        }

        // The buffer holds only the result fragment and is returned to dispatch. No envelope or
        // method wrapper element is written here.
        return encodedResult;
    }

    /**
     * Decodes id and targetSystem, calls stagingInitialized and returns its Boolean serialized and
     * Base64-encoded inside a result element typed SOAP-ENC:base64. Unlike in processStaging, id
     * here is read through createParameterStream, so the two operations accept their id streams
     * under different rules.
     */
    private StringBuffer stagingInitialized(Object service, Element methodElement, String methodName) throws SOAPException
    {
        Element paramElement = getFirstArgument(methodElement);
        String p_id = null;
        TargetSystem p_targetSystem = null;

        // extracting param: 'id'
        if(paramElement.getLocalName().equals("id"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_id = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::stagingInitialized(): decoding of parameter 'id' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::stagingInitialized(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::stagingInitialized(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            // The walk advances to targetSystem, the second and final argument of this call; no
            // element after it is examined.
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::stagingInitialized(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'targetSystem'
        if(paramElement.getLocalName().equals("targetSystem"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_targetSystem = (TargetSystem)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::stagingInitialized(): decoding of parameter 'targetSystem' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::stagingInitialized(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::stagingInitialized(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
        }
        else
        {
            throw new SOAPException("StagingService::stagingInitialized(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // As in every handler, the cast comes after decoding, so a decoding fault is reported even
        // when the service object would not fit the cast.
        StagingService myService = (StagingService)service;
        
        StringBuffer encodedResult = new StringBuffer();
        // A boxed Boolean is kept so that a null answer from the service survives the round trip
        // as a serialized null. doesDomainExists further down encodes a primitive instead, so the
        // two replies are read differently by a client.
        Boolean returnValue = null;
        try
        {
            // The service call is in its own try, separate from the encoding step below.
            // Exceptions from the service and failures to serialize the answer therefore produce
            // different fault messages.
            returnValue = myService.stagingInitialized(p_id, p_targetSystem);
        }
        catch (Exception run)
        {
            throw new SOAPException("StagingService::stagingInitialized(): exception occured during method invocation", "SOAP-ENV:Server", run);
        }

        // Encoding runs only after a successful call. An IOException here is reported as 'encoding
        // response message failed' rather than as an invocation failure.
        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            // The ObjectOutputStream constructor writes the serialization stream header into
            // byteStream straight away. The encoded result therefore starts with that header, and
            // a client must read it back with an ObjectInputStream.
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            objectStream.writeObject(returnValue);
            // flush pushes whatever ObjectOutputStream still holds in its internal block buffer
            // into byteStream. Calling toByteArray before it could miss the last bytes of the
            // value.
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
    		// The xsi:type attribute marks the content as SOAP-ENC:base64. The xsi and SOAP-ENC
    		// prefixes must be declared by whatever element ends up enclosing this fragment, since
    		// none is declared here.
    		encodedResult.append("<result xsi:type=\"");
    		encodedResult.append("SOAP-ENC");
    		encodedResult.append(":base64\">");
            // Only a non-empty byte array is encoded. An empty one would leave the result element
            // with no text between its tags.
            if(byteArray.length > 0)
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            // The closing tag is written even when no text was appended, so the fragment stays
            // well-formed XML.
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            // Serialization failures, for example a NotSerializableException when the returned
            // object or something it references is not Serializable, end here as a Server fault.
            throw new SOAPException("StagingService::stagingInitialized(): encoding response message failed", "SOAP-ENV:Server", ex);
        }
        // Returns the typed result element built above, which holds the header-prefixed serialized
        // Boolean.
        return encodedResult;
    }

    /**
     * Decodes id, targetSystem and domainName, gets an Iterator from the service and sends the
     * serialized iterator object back. writeObject serializes the iterator object itself, not the
     * elements it would yield, so the reply succeeds only if the concrete iterator class the
     * service returns is Serializable. Otherwise NotSerializableException is raised and is
     * reported as a Server fault from the encoding step.
     */
    private StringBuffer createProcessComponentsIterator(Object service, Element methodElement, String methodName) throws SOAPException
    {
        Element paramElement = getFirstArgument(methodElement);
        String p_id = null;
        TargetSystem p_targetSystem = null;
        String p_domainName = null;

        // extracting param: 'id'
        if(paramElement.getLocalName().equals("id"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_id = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::createProcessComponentsIterator(): decoding of parameter 'id' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::createProcessComponentsIterator(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::createProcessComponentsIterator(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::createProcessComponentsIterator(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'targetSystem'
        if(paramElement.getLocalName().equals("targetSystem"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_targetSystem = (TargetSystem)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::createProcessComponentsIterator(): decoding of parameter 'targetSystem' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::createProcessComponentsIterator(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::createProcessComponentsIterator(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            // The walk moves to domainName, the third and final argument of this call. Nothing
            // after it in the request is read.
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::createProcessComponentsIterator(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'domainName'
        if(paramElement.getLocalName().equals("domainName"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // The domain name is a serialized String. A serialized null is also accepted
                    // and passed to the service as null.
                    p_domainName = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::createProcessComponentsIterator(): decoding of parameter 'domainName' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::createProcessComponentsIterator(): decoding of parameter 'domainName' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::createProcessComponentsIterator(): decoding of parameter 'domainName' failed", "SOAP-ENV:Client", ex);
            }
        }
        else
        {
            throw new SOAPException("StagingService::createProcessComponentsIterator(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        StagingService myService = (StagingService)service;
        
        StringBuffer encodedResult = new StringBuffer();
        // The type is raw: the skeleton never looks at the elements and only hands the iterator
        // object to the serializer.
        Iterator returnValue = null;
        try
        {
            // A failure inside the service, checked or unchecked, becomes a Server fault here
            // before any encoding is attempted.
            returnValue = myService.createProcessComponentsIterator(p_id, p_targetSystem, p_domainName);
        }
        catch (Exception run)
        {
            throw new SOAPException("StagingService::createProcessComponentsIterator(): exception occured during method invocation", "SOAP-ENV:Server", run);
        }

        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // Serialization follows the iterator's fields, and through them any collection or
            // cursor it refers to. The size of the reply therefore depends on what the iterator
            // holds, not on how far it has been advanced.
            objectStream.writeObject(returnValue);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
    		encodedResult.append("<result xsi:type=\"");
    		encodedResult.append("SOAP-ENC");
    		encodedResult.append(":base64\">");
            if(byteArray.length > 0)
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            // The typical cause here is an iterator class that is not Serializable, which
            // writeObject reports as NotSerializableException.
            throw new SOAPException("StagingService::createProcessComponentsIterator(): encoding response message failed", "SOAP-ENV:Server", ex);
        }
        return encodedResult;
    }

    /**
     * Decodes id and targetSystem and returns the service's current StagingProcess, serialized and
     * Base64-encoded. A null process is sent as a serialized null inside a normal result element,
     * not as an empty <result/>, so a client has to deserialize the reply to tell the two outcomes
     * apart.
     */
    private StringBuffer getCurrentStagingProcess(Object service, Element methodElement, String methodName) throws SOAPException
    {
        Element paramElement = getFirstArgument(methodElement);
        String p_id = null;
        TargetSystem p_targetSystem = null;

        // extracting param: 'id'
        if(paramElement.getLocalName().equals("id"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_id = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::getCurrentStagingProcess(): decoding of parameter 'id' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::getCurrentStagingProcess(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::getCurrentStagingProcess(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            // Only two arguments are expected for this call. After targetSystem the walk ends and
            // no further element is read.
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::getCurrentStagingProcess(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'targetSystem'
        if(paramElement.getLocalName().equals("targetSystem"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_targetSystem = (TargetSystem)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::getCurrentStagingProcess(): decoding of parameter 'targetSystem' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::getCurrentStagingProcess(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::getCurrentStagingProcess(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
        }
        else
        {
            throw new SOAPException("StagingService::getCurrentStagingProcess(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        StagingService myService = (StagingService)service;
        
        StringBuffer encodedResult = new StringBuffer();
        // The declared type only receives the call's result. The encoder below treats the value as
        // a plain Object.
        StagingProcess returnValue = null;
        try
        {
            // The StagingProcess is taken as returned. Nothing here copies or inspects it before
            // it is serialized.
            returnValue = myService.getCurrentStagingProcess(p_id, p_targetSystem);
        }
        catch (Exception run)
        {
            throw new SOAPException("StagingService::getCurrentStagingProcess(): exception occured during method invocation", "SOAP-ENV:Server", run);
        }

        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // The whole StagingProcess object graph is written, including every object it
            // references except those in transient fields. A large process produces
            // correspondingly long Base64 text in the reply.
            objectStream.writeObject(returnValue);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
    		encodedResult.append("<result xsi:type=\"");
    		encodedResult.append("SOAP-ENC");
    		encodedResult.append(":base64\">");
            if(byteArray.length > 0)
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            // For example, a non-serializable object reached from the StagingProcess ends the call
            // here with a Server fault.
            throw new SOAPException("StagingService::getCurrentStagingProcess(): encoding response message failed", "SOAP-ENV:Server", ex);
        }
        return encodedResult;
    }

    /**
     * Decodes id, targetSystem, domainName and path in that order and returns the String from the
     * service. The String is sent through writeObject, so the client receives a serialized String
     * object rather than the raw characters. For example, a returned "abc" arrives as the Base64
     * of the stream header followed by a string record, not as the Base64 of the three characters.
     */
    private StringBuffer getDRPIndexString(Object service, Element methodElement, String methodName) throws SOAPException
    {
        Element paramElement = getFirstArgument(methodElement);
        String p_id = null;
        TargetSystem p_targetSystem = null;
        String p_domainName = null;
        String p_path = null;

        // extracting param: 'id'
        if(paramElement.getLocalName().equals("id"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_id = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::getDRPIndexString(): decoding of parameter 'id' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::getDRPIndexString(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::getDRPIndexString(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            // After id comes targetSystem. The element names match those of buildDRPIndex one for
            // one, so a request for one call differs from the other only in the method name.
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::getDRPIndexString(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'targetSystem'
        if(paramElement.getLocalName().equals("targetSystem"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_targetSystem = (TargetSystem)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::getDRPIndexString(): decoding of parameter 'targetSystem' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::getDRPIndexString(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::getDRPIndexString(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            // The walk advances to domainName, the third of four arguments.
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::getDRPIndexString(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'domainName'
        if(paramElement.getLocalName().equals("domainName"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_domainName = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::getDRPIndexString(): decoding of parameter 'domainName' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::getDRPIndexString(): decoding of parameter 'domainName' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::getDRPIndexString(): decoding of parameter 'domainName' failed", "SOAP-ENV:Client", ex);
            }
            // The walk moves on to the element that must be named 'path', the last argument of
            // this call.
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::getDRPIndexString(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'path'
        if(paramElement.getLocalName().equals("path"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // The path is a serialized String like the other names. The handler does not
                    // interpret it and passes it on to the service unchanged.
                    p_path = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::getDRPIndexString(): decoding of parameter 'path' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::getDRPIndexString(): decoding of parameter 'path' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::getDRPIndexString(): decoding of parameter 'path' failed", "SOAP-ENV:Client", ex);
            }
        }
        else
        {
            throw new SOAPException("StagingService::getDRPIndexString(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        StagingService myService = (StagingService)service;
        
        StringBuffer encodedResult = new StringBuffer();
        String returnValue = null;
        try
        {
            // The four decoded values, including any nulls, go to the service in the order in
            // which they were read.
            returnValue = myService.getDRPIndexString(p_id, p_targetSystem, p_domainName, p_path);
        }
        catch (Exception run)
        {
            throw new SOAPException("StagingService::getDRPIndexString(): exception occured during method invocation", "SOAP-ENV:Server", run);
        }

        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // A null String is written as a serialized null, so the reply still holds the stream
            // header and a null marker rather than empty text.
            objectStream.writeObject(returnValue);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
    		encodedResult.append("<result xsi:type=\"");
    		encodedResult.append("SOAP-ENC");
    		encodedResult.append(":base64\">");
            if(byteArray.length > 0)
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            // String is Serializable, so in practice this fault comes from the output stream
            // itself rather than from the returned value.
            throw new SOAPException("StagingService::getDRPIndexString(): encoding response message failed", "SOAP-ENV:Server", ex);
        }
        return encodedResult;
    }

    /**
     * Takes the same four arguments, in the same order and with the same element names, as
     * getDRPIndexString but returns nothing. A successful call yields <result/>, and a service
     * exception yields a Server fault.
     */
    private StringBuffer buildDRPIndex(Object service, Element methodElement, String methodName) throws SOAPException
    {
        Element paramElement = getFirstArgument(methodElement);
        String p_id = null;
        TargetSystem p_targetSystem = null;
        String p_domainName = null;
        String p_path = null;

        // extracting param: 'id'
        if(paramElement.getLocalName().equals("id"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_id = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::buildDRPIndex(): decoding of parameter 'id' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::buildDRPIndex(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::buildDRPIndex(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::buildDRPIndex(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'targetSystem'
        if(paramElement.getLocalName().equals("targetSystem"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_targetSystem = (TargetSystem)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::buildDRPIndex(): decoding of parameter 'targetSystem' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::buildDRPIndex(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::buildDRPIndex(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::buildDRPIndex(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'domainName'
        if(paramElement.getLocalName().equals("domainName"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_domainName = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::buildDRPIndex(): decoding of parameter 'domainName' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::buildDRPIndex(): decoding of parameter 'domainName' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::buildDRPIndex(): decoding of parameter 'domainName' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::buildDRPIndex(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'path'
        if(paramElement.getLocalName().equals("path"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // The last argument is decoded. From here the handler goes straight to the
                    // service call without looking at any further element.
                    p_path = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::buildDRPIndex(): decoding of parameter 'path' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::buildDRPIndex(): decoding of parameter 'path' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::buildDRPIndex(): decoding of parameter 'path' failed", "SOAP-ENV:Client", ex);
            }
        }
        else
        {
            throw new SOAPException("StagingService::buildDRPIndex(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // The cast happens only after all four arguments are decoded, matching the other handlers.
        StagingService myService = (StagingService)service;
        
        StringBuffer encodedResult = new StringBuffer();
        try
        {
            // The call has no return value, so there is nothing to serialize. The empty <result/>
            // only records that the call returned without throwing.
            myService.buildDRPIndex(p_id, p_targetSystem, p_domainName, p_path);
            encodedResult.append("<result/>");
        }
        catch (Exception run)
        {
            // Any exception the service throws becomes a Server fault with the original kept as
            // the cause.
            throw new SOAPException("StagingService::buildDRPIndex(): exception occured during method invocation", "SOAP-ENV:Server", run);
        }

        return encodedResult;
    }

    /**
     * Decodes id, targetSystem, domainid and tableName and returns the service's Date, serialized.
     * The third element must be named 'domainid' in lower case, and matching is case-sensitive, so
     * a request that uses 'domainID' as for doesDomainExists is rejected here as an unsupported
     * parameter element.
     */
    private StringBuffer getExpiredDeletionDate(Object service, Element methodElement, String methodName) throws SOAPException
    {
        Element paramElement = getFirstArgument(methodElement);
        String p_id = null;
        TargetSystem p_targetSystem = null;
        String p_domainid = null;
        String p_tableName = null;

        // extracting param: 'id'
        if(paramElement.getLocalName().equals("id"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_id = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::getExpiredDeletionDate(): decoding of parameter 'id' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::getExpiredDeletionDate(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::getExpiredDeletionDate(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::getExpiredDeletionDate(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'targetSystem'
        if(paramElement.getLocalName().equals("targetSystem"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_targetSystem = (TargetSystem)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::getExpiredDeletionDate(): decoding of parameter 'targetSystem' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::getExpiredDeletionDate(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::getExpiredDeletionDate(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::getExpiredDeletionDate(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'domainid'
        if(paramElement.getLocalName().equals("domainid"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // The domain identifier is read as a serialized String, even though its name
                    // suggests an id rather than a name.
                    p_domainid = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::getExpiredDeletionDate(): decoding of parameter 'domainid' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::getExpiredDeletionDate(): decoding of parameter 'domainid' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::getExpiredDeletionDate(): decoding of parameter 'domainid' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::getExpiredDeletionDate(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'tableName'
        if(paramElement.getLocalName().equals("tableName"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // tableName is the fourth and final argument, and after it the handler moves
                    // straight to the service call.
                    p_tableName = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::getExpiredDeletionDate(): decoding of parameter 'tableName' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::getExpiredDeletionDate(): decoding of parameter 'tableName' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::getExpiredDeletionDate(): decoding of parameter 'tableName' failed", "SOAP-ENV:Client", ex);
            }
        }
        else
        {
            throw new SOAPException("StagingService::getExpiredDeletionDate(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        StagingService myService = (StagingService)service;
        
        StringBuffer encodedResult = new StringBuffer();
        // null stays in place if the service returns no date. It is then serialized as a null
        // marker, not left out of the reply.
        Date returnValue = null;
        try
        {
            returnValue = myService.getExpiredDeletionDate(p_id, p_targetSystem, p_domainid, p_tableName);
        }
        catch (Exception run)
        {
            throw new SOAPException("StagingService::getExpiredDeletionDate(): exception occured during method invocation", "SOAP-ENV:Server", run);
        }

        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // java.util.Date writes its time as a millisecond count. The value therefore travels
            // as an instant without any time zone attached.
            objectStream.writeObject(returnValue);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
    		encodedResult.append("<result xsi:type=\"");
    		encodedResult.append("SOAP-ENC");
    		encodedResult.append(":base64\">");
            if(byteArray.length > 0)
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            // Reached only if writing the Date or flushing the stream fails.
            throw new SOAPException("StagingService::getExpiredDeletionDate(): encoding response message failed", "SOAP-ENV:Server", ex);
        }
        return encodedResult;
    }

    /**
     * Decodes id, targetSystem and domainID and returns the service's primitive boolean. Unlike
     * the other handlers, it writes the answer with writeBoolean, which produces a short
     * block-data record holding a single byte after the stream header rather than an object. A
     * client must therefore read it with readBoolean; calling readObject on these bytes fails
     * because no object record is present.
     */
    private StringBuffer doesDomainExists(Object service, Element methodElement, String methodName) throws SOAPException
    {
        Element paramElement = getFirstArgument(methodElement);
        String p_id = null;
        TargetSystem p_targetSystem = null;
        String p_domainID = null;

        // extracting param: 'id'
        if(paramElement.getLocalName().equals("id"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_id = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::doesDomainExists(): decoding of parameter 'id' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::doesDomainExists(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::doesDomainExists(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::doesDomainExists(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'targetSystem'
        if(paramElement.getLocalName().equals("targetSystem"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_targetSystem = (TargetSystem)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::doesDomainExists(): decoding of parameter 'targetSystem' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::doesDomainExists(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::doesDomainExists(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::doesDomainExists(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'domainID'
        if(paramElement.getLocalName().equals("domainID"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // The element is matched as 'domainID' with a capital ID. 'domainid', the
                    // spelling used by getExpiredDeletionDate, is rejected here.
                    p_domainID = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::doesDomainExists(): decoding of parameter 'domainID' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::doesDomainExists(): decoding of parameter 'domainID' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::doesDomainExists(): decoding of parameter 'domainID' failed", "SOAP-ENV:Client", ex);
            }
        }
        else
        {
            throw new SOAPException("StagingService::doesDomainExists(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        StagingService myService = (StagingService)service;
        
        StringBuffer encodedResult = new StringBuffer();
        // This default is never encoded on a failed call, because the catch below rethrows and
        // encoding only happens after the call returns.
        boolean returnValue = false;
        try
        {
            // The primitive result means the service cannot signal 'unknown' with null here,
            // unlike the boxed Boolean of stagingInitialized.
            returnValue = myService.doesDomainExists(p_id, p_targetSystem, p_domainID);
        }
        catch (Exception run)
        {
            throw new SOAPException("StagingService::doesDomainExists(): exception occured during method invocation", "SOAP-ENV:Server", run);
        }

        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // writeBoolean puts the value into ObjectOutputStream's block-data buffer rather than
            // writing it through at once.
            objectStream.writeBoolean(returnValue);
            // This flush is required for the answer to reach byteStream. Without it toByteArray
            // would hold only the stream header, and the client would find no boolean to read.
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
    		encodedResult.append("<result xsi:type=\"");
    		encodedResult.append("SOAP-ENC");
    		encodedResult.append(":base64\">");
            if(byteArray.length > 0)
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            // Reported as a Server fault. With only a header and one boolean written, this comes
            // from the output stream rather than from the value.
            throw new SOAPException("StagingService::doesDomainExists(): encoding response message failed", "SOAP-ENV:Server", ex);
        }
        return encodedResult;
    }

    /**
     * Decodes id, targetSystem and a whole StagingProcess object, passes all three to updateStates
     * and answers with the empty <result/>. The service receives a deserialized copy built from
     * the request. Changes the service makes to that object are not sent back, because the reply
     * carries no data.
     */
    private StringBuffer updateStates(Object service, Element methodElement, String methodName) throws SOAPException
    {
        Element paramElement = getFirstArgument(methodElement);
        String p_id = null;
        TargetSystem p_targetSystem = null;
        // The third argument is a complete object rather than an identifier, so the request holds
        // the serialized StagingProcess graph.
        StagingProcess p_stagingProcess = null;

        // extracting param: 'id'
        if(paramElement.getLocalName().equals("id"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_id = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::updateStates(): decoding of parameter 'id' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::updateStates(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::updateStates(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::updateStates(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'targetSystem'
        if(paramElement.getLocalName().equals("targetSystem"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_targetSystem = (TargetSystem)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::updateStates(): decoding of parameter 'targetSystem' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::updateStates(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::updateStates(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::updateStates(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'stagingProcess'
        if(paramElement.getLocalName().equals("stagingProcess"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = new ObjectInputStream(byteStream);
                    // The cast limits the top-level object to StagingProcess. A stream holding
                    // another type gets past readObject and then fails at this cast.
                    p_stagingProcess = (StagingProcess)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::updateStates(): decoding of parameter 'stagingProcess' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::updateStates(): decoding of parameter 'stagingProcess' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::updateStates(): decoding of parameter 'stagingProcess' failed", "SOAP-ENV:Client", ex);
            }
        }
        else
        {
            throw new SOAPException("StagingService::updateStates(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // The cast comes only after all three arguments, including the StagingProcess, have been
        // decoded.
        StagingService myService = (StagingService)service;
        
        StringBuffer encodedResult = new StringBuffer();
        try
        {
            // The process object is passed on exactly as decoded, and null is passed through
            // without a check.
            myService.updateStates(p_id, p_targetSystem, p_stagingProcess);
            encodedResult.append("<result/>");
        }
        catch (Exception run)
        {
            // Service exceptions are wrapped with the original kept as the cause, as in the other
            // handlers.
            throw new SOAPException("StagingService::updateStates(): exception occured during method invocation", "SOAP-ENV:Server", run);
        }

        return encodedResult;
    }

    /**
     * Decodes six arguments in the order id, targetSystem, pipelineDomainName, pipelineName,
     * startNode, args and calls executeAsyncPipeline. The service method returns nothing, so a
     * successful reply is <result/>. That reply only means the call returned without throwing;
     * this handler does not wait for or report on any later outcome.
     */
    private StringBuffer executeAsyncPipeline(Object service, Element methodElement, String methodName) throws SOAPException
    {
        Element paramElement = getFirstArgument(methodElement);
        String p_id = null;
        TargetSystem p_targetSystem = null;
        String p_pipelineDomainName = null;
        String p_pipelineName = null;
        String p_startNode = null;
        // Typed as Map rather than Hashtable as in processStaging, so any serialized Map
        // implementation passes the cast below.
        Map p_args = null;

        // extracting param: 'id'
        if(paramElement.getLocalName().equals("id"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_id = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'id' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::executeAsyncPipeline(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'targetSystem'
        if(paramElement.getLocalName().equals("targetSystem"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_targetSystem = (TargetSystem)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'targetSystem' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            // The walk advances to pipelineDomainName. This call uses that element name where
            // executePipeline expects 'domainName'.
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::executeAsyncPipeline(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'pipelineDomainName'
        if(paramElement.getLocalName().equals("pipelineDomainName"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_pipelineDomainName = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'pipelineDomainName' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'pipelineDomainName' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'pipelineDomainName' failed", "SOAP-ENV:Client", ex);
            }
            // pipelineName follows pipelineDomainName, and both arrive as serialized Strings.
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::executeAsyncPipeline(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'pipelineName'
        if(paramElement.getLocalName().equals("pipelineName"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_pipelineName = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'pipelineName' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'pipelineName' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'pipelineName' failed", "SOAP-ENV:Client", ex);
            }
            // startNode must come before args. The full order is fixed, and swapping any two
            // elements produces a Client fault for the first one out of place.
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::executeAsyncPipeline(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'startNode'
        if(paramElement.getLocalName().equals("startNode"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_startNode = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'startNode' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'startNode' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'startNode' failed", "SOAP-ENV:Client", ex);
            }
            // The walk advances to args, the sixth and last argument. No element after it is
            // examined.
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::executeAsyncPipeline(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'args'
        if(paramElement.getLocalName().equals("args"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = new ObjectInputStream(byteStream);
                    // The cast accepts any Map, and a serialized null is passed on as null.
                    p_args = (Map)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'args' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'args' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::executeAsyncPipeline(): decoding of parameter 'args' failed", "SOAP-ENV:Client", ex);
            }
        }
        else
        {
            throw new SOAPException("StagingService::executeAsyncPipeline(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        StagingService myService = (StagingService)service;
        
        StringBuffer encodedResult = new StringBuffer();
        try
        {
            // The six decoded values are passed in the order in which they were read.
            myService.executeAsyncPipeline(p_id, p_targetSystem, p_pipelineDomainName, p_pipelineName, p_startNode, p_args);
            // <result/> is appended only after the call returns, so a thrown exception leaves no
            // partial reply.
            encodedResult.append("<result/>");
        }
        catch (Exception run)
        {
            // Service exceptions become Server faults; decoding problems were already reported as
            // Client faults above.
            throw new SOAPException("StagingService::executeAsyncPipeline(): exception occured during method invocation", "SOAP-ENV:Server", run);
        }

        return encodedResult;
    }

    /**
     * Decodes id, targetSystem and stagingProcessID, asks the service to copy that staging process
     * and answers <result/>. Unlike updateStates, the process is named by an identifier String
     * rather than sent as an object.
     */
    private StringBuffer copyStagingProcess(Object service, Element methodElement, String methodName) throws SOAPException
    {
        Element paramElement = getFirstArgument(methodElement);
        String p_id = null;
        TargetSystem p_targetSystem = null;
        String p_stagingProcessID = null;

        // extracting param: 'id'
        if(paramElement.getLocalName().equals("id"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_id = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::copyStagingProcess(): decoding of parameter 'id' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::copyStagingProcess(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::copyStagingProcess(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::copyStagingProcess(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'targetSystem'
        if(paramElement.getLocalName().equals("targetSystem"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_targetSystem = (TargetSystem)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::copyStagingProcess(): decoding of parameter 'targetSystem' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::copyStagingProcess(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::copyStagingProcess(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::copyStagingProcess(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'stagingProcessID'
        if(paramElement.getLocalName().equals("stagingProcessID"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // The identifier is a serialized String. A null identifier is accepted here
                    // and passed on to the service.
                    p_stagingProcessID = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::copyStagingProcess(): decoding of parameter 'stagingProcessID' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::copyStagingProcess(): decoding of parameter 'stagingProcessID' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::copyStagingProcess(): decoding of parameter 'stagingProcessID' failed", "SOAP-ENV:Client", ex);
            }
        }
        else
        {
            throw new SOAPException("StagingService::copyStagingProcess(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        StagingService myService = (StagingService)service;
        
        StringBuffer encodedResult = new StringBuffer();
        try
        {
            // The reply does not carry anything that identifies the copy. A client learns only
            // whether the call returned without an exception.
            myService.copyStagingProcess(p_id, p_targetSystem, p_stagingProcessID);
            encodedResult.append("<result/>");
        }
        catch (Exception run)
        {
            throw new SOAPException("StagingService::copyStagingProcess(): exception occured during method invocation", "SOAP-ENV:Server", run);
        }

        // Returns the empty result element built above.
        return encodedResult;
    }

    /**
     * Decodes id, targetSystem, domainName, pipelineName, startNode and args, calls
     * executePipeline and returns the Map it produces, serialized and Base64-encoded. The third
     * element is named 'domainName' here, while executeAsyncPipeline expects 'pipelineDomainName',
     * so a request built for one call fails on the other at that element.
     */
    private StringBuffer executePipeline(Object service, Element methodElement, String methodName) throws SOAPException
    {
        Element paramElement = getFirstArgument(methodElement);
        String p_id = null;
        TargetSystem p_targetSystem = null;
        String p_domainName = null;
        String p_pipelineName = null;
        String p_startNode = null;
        Map p_args = null;

        // extracting param: 'id'
        if(paramElement.getLocalName().equals("id"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_id = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'id' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::executePipeline(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'targetSystem'
        if(paramElement.getLocalName().equals("targetSystem"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_targetSystem = (TargetSystem)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'targetSystem' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::executePipeline(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'domainName'
        if(paramElement.getLocalName().equals("domainName"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // The element is matched as 'domainName'. 'pipelineDomainName' is reported as
                    // an unsupported element here.
                    p_domainName = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'domainName' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'domainName' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'domainName' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::executePipeline(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'pipelineName'
        if(paramElement.getLocalName().equals("pipelineName"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_pipelineName = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'pipelineName' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'pipelineName' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'pipelineName' failed", "SOAP-ENV:Client", ex);
            }
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::executePipeline(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'startNode'
        if(paramElement.getLocalName().equals("startNode"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_startNode = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'startNode' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'startNode' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'startNode' failed", "SOAP-ENV:Client", ex);
            }
            // The walk advances to args, the last of the six arguments.
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::executePipeline(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'args'
        if(paramElement.getLocalName().equals("args"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = new ObjectInputStream(byteStream);
                    // As in executeAsyncPipeline, any Map implementation is accepted by this cast.
                    p_args = (Map)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'args' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'args' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::executePipeline(): decoding of parameter 'args' failed", "SOAP-ENV:Client", ex);
            }
        }
        else
        {
            throw new SOAPException("StagingService::executePipeline(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        StagingService myService = (StagingService)service;
        
        StringBuffer encodedResult = new StringBuffer();
        // The service's result Map, which is serialized whole below.
        Map returnValue = null;
        try
        {
            // The call's result is kept for encoding only after it returns normally. An exception
            // skips encoding entirely.
            returnValue = myService.executePipeline(p_id, p_targetSystem, p_domainName, p_pipelineName, p_startNode, p_args);
        }
        catch (Exception run)
        {
            throw new SOAPException("StagingService::executePipeline(): exception occured during method invocation", "SOAP-ENV:Server", run);
        }

        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // Serializing the Map writes every key and value it holds. A single non-serializable
            // entry makes writeObject throw NotSerializableException, which is reported as the
            // encoding fault below.
            objectStream.writeObject(returnValue);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
    		encodedResult.append("<result xsi:type=\"");
    		encodedResult.append("SOAP-ENC");
    		encodedResult.append(":base64\">");
            if(byteArray.length > 0)
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            // Typically reached when a key or value in the returned Map is not Serializable.
            throw new SOAPException("StagingService::executePipeline(): encoding response message failed", "SOAP-ENV:Server", ex);
        }
        return encodedResult;
    }

    /**
     * Decodes id and targetSystem and returns the Collection from getDomainNames, serialized and
     * Base64-encoded. The concrete collection class and each of its elements must be Serializable
     * for the reply to be built.
     */
    private StringBuffer getDomainNames(Object service, Element methodElement, String methodName) throws SOAPException
    {
        Element paramElement = getFirstArgument(methodElement);
        String p_id = null;
        TargetSystem p_targetSystem = null;

        // extracting param: 'id'
        if(paramElement.getLocalName().equals("id"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_id = (String)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::getDomainNames(): decoding of parameter 'id' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::getDomainNames(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::getDomainNames(): decoding of parameter 'id' failed", "SOAP-ENV:Client", ex);
            }
            // The walk advances to targetSystem, the second and final argument of this call.
            paramElement = getNextArgument(paramElement);
        }
        else
        {
            throw new SOAPException("StagingService::getDomainNames(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        // extracting param: 'targetSystem'
        if(paramElement.getLocalName().equals("targetSystem"))
        {
            try
            {
                paramElement.normalize();
                Node child = paramElement.getFirstChild();
                if(child != null && child.getNodeType() == Node.TEXT_NODE)
                {
                    byte[] param = Base64.decode(child.getNodeValue());

                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    p_targetSystem = (TargetSystem)objectStream.readObject();
                }
                else
                {
                    throw new SOAPException("StagingService::getDomainNames(): decoding of parameter 'targetSystem' failed - malformed XML representation", "SOAP-ENV:Client");
                }
            }
            catch (IOException ex)
            {
                throw new SOAPException("StagingService::getDomainNames(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("StagingService::getDomainNames(): decoding of parameter 'targetSystem' failed", "SOAP-ENV:Client", ex);
            }
        }
        else
        {
            throw new SOAPException("StagingService::getDomainNames(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }

        StagingService myService = (StagingService)service;
        
        StringBuffer encodedResult = new StringBuffer();
        // Raw Collection: the element type is not checked here, and the client sees whatever
        // concrete collection class the service returned.
        Collection returnValue = null;
        try
        {
            // An exception from the service becomes a Server fault and nothing is encoded.
            returnValue = myService.getDomainNames(p_id, p_targetSystem);
        }
        catch (Exception run)
        {
            throw new SOAPException("StagingService::getDomainNames(): exception occured during method invocation", "SOAP-ENV:Server", run);
        }

        try
        {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
            // The collection is written with its concrete class, so the client needs that class
            // available to read the reply back.
            objectStream.writeObject(returnValue);
            objectStream.flush();
            byte[] byteArray = byteStream.toByteArray();
    		encodedResult.append("<result xsi:type=\"");
    		encodedResult.append("SOAP-ENC");
    		encodedResult.append(":base64\">");
            if(byteArray.length > 0)
            {
                encodedResult.append(Base64.encode(byteArray));
            }
            encodedResult.append("</result>");
        }
        catch (IOException ex)
        {
            // Reached when the collection or one of its elements cannot be serialized.
            throw new SOAPException("StagingService::getDomainNames(): encoding response message failed", "SOAP-ENV:Server", ex);
        }
        // Returns the typed result element holding the encoded collection.
        return encodedResult;
    }
}
