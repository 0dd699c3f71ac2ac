/*
 * Exposes the four `ActionService` operations over SOAP on the server side. `dispatch` picks a
 * handler by method name and hands unknown names to the inherited dispatcher. Each handler reads a
 * single `actionID` argument: it takes the Base64 text of that element and reads it back through a
 * stream limited to strings. It then calls the matching `ActionService` method on the passed
 * service object and returns a `<result>` fragment holding the Base64 of the serialized return
 * value. Decoding problems become `SOAP-ENV:Client` faults, while failures inside the service call
 * or while encoding the answer become `SOAP-ENV:Server` faults.
 */
package com.cyrinor.beehive.core.internal.bos.action;

import com.cyrinor.beehive.core.bos.util.CoreService_SOAPSkeleton;
import com.cyrinor.beehive.core.rapi.soap.SOAPException;
import com.cyrinor.beehive.foundation.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.w3c.dom.Element;

/**
 * Server counterpart of `ActionService_SOAPStub`. The element names, the Base64 plus Java
 * serialization format and the use of `writeBoolean` for the completion flag must match what the
 * stub writes and reads, or calls fail to decode.
 */
public class ActionService_SOAPSkeleton extends CoreService_SOAPSkeleton
{
    /**
     * Compares the method name with plain `equals`, so the match is case-sensitive and a null name
     * raises a `NullPointerException` here rather than a SOAP fault. The returned buffer is the
     * body fragment that the caller places into the response.
     */
    public StringBuffer dispatch(Object service, Element xml, String methodName) throws SOAPException
    {

        if (methodName.equals("getProgressInformation")) {
            return getProgressInformation(service, xml, methodName);
        }

        if (methodName.equals("getResult")) {
            return getResult(service, xml, methodName);
        }

        if (methodName.equals("requestActionAbort")) {
            return requestActionAbort(service, xml, methodName);
        }

        if (methodName.equals("isActionComplete")) {
            return isActionComplete(service, xml, methodName);
        }

        // Names not handled by this class fall through, so operations common to every core service
        // are still served by the parent dispatcher.
        return super.dispatch(service, xml, methodName);

    }


    /**
     * Reads the action ID, asks the service for its progress object and returns it serialized. The
     * value can be any `Serializable` the action supplies, so the client must have its class to
     * read it back.
     */
    private StringBuffer getProgressInformation(Object service, Element methodElement, String methodName)
            throws SOAPException
    {
        Element paramElement = getFirstArgument(methodElement);
        // Only an argument element whose local name is `actionID` is accepted. Any other first
        // argument ends the call with a Client fault naming the tag that was found.
        if (paramElement.getLocalName().equals("actionID")) {

            String p_actionID = null;

            try {

                // Normalizing merges adjacent text nodes, so Base64 text that the parser split
                // into several nodes arrives as one first child. Without it, only the first
                // fragment would be decoded and deserialization would fail.
                paramElement.normalize();
                org.w3c.dom.Node child = paramElement.getFirstChild();

                // An empty `<actionID/>` element, or one whose first child is an element or a
                // comment, is rejected before any decoding is tried.
                if (child == null || child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) {
                    throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::getProgressInformation(): decoding of parameter 'actionID' failed - malformed XML representation", "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());

                // For example, the string "abc" arrives as 10 serialized bytes: a 4-byte stream
                // header, 1 type byte, a 2-byte length and 3 characters. The restricted stream
                // reads such a string, or a serialized null, without resolving any class.
                ObjectInputStream objectStream = createStringInputStream(param);

                // A null `actionID` sent by the client decodes to null and is passed on unchanged.
                // The service method decides how it handles that value.
                p_actionID = (String) objectStream.readObject();

            }
            catch (IOException ex) {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::getProgressInformation(): decoding of parameter 'actionID' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::getProgressInformation(): decoding of parameter 'actionID' failed", "SOAP-ENV:Client", ex);
            }

            ActionService myService = (ActionService) service;
            StringBuffer encodedResult = new StringBuffer();

            java.io.Serializable returnValue;
            try {
                returnValue = myService.getProgressInformation(p_actionID);
            }
            catch (Exception run) {
                // Any exception from the service, including checked ones such as
                // `ActionNotFoundException`, is wrapped as a Server fault with the original as
                // cause. The stub then receives it through `getResultElement`.
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::getProgressInformation(): exception occured during method invocation", "SOAP-ENV:Server", run);
            }

            try {

                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

                // The return value is written with `writeObject`, so a null progress value is sent
                // as a serialized null and the client reads it back as null.
                objectStream.writeObject(returnValue);
                objectStream.flush();

                byte[] byteArray = byteStream.toByteArray();

                // The element is typed `SOAP-ENC:base64` so the stub knows to decode its text
                // content. The `xsi` and `SOAP-ENC` prefixes are not declared in this fragment.
                encodedResult.append("<result xsi:type=\"");
                encodedResult.append("SOAP-ENC");
                encodedResult.append(":base64\">");
                if (byteArray.length > 0) encodedResult.append(Base64.encode(byteArray));
                encodedResult.append("</result>");

                return encodedResult;

            }
            catch (IOException ex) {

                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::getProgressInformation(): encoding response message failed", "SOAP-ENV:Server", ex);
            }

        } else {

            // `getTagName` gives the qualified name as it appeared in the message, prefix
            // included, which helps a client see which element it sent by mistake.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::getProgressInformation(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");

        }

    }


    /**
     * Same decode, invoke and encode sequence as `getProgressInformation`. The only difference is
     * the service call and the `ActionResultCtnr` return type, which is serialized with
     * `writeObject`.
     */
    private StringBuffer getResult(Object service, Element methodElement, String methodName)
            throws SOAPException
    {
        Element paramElement = getFirstArgument(methodElement);
        if (paramElement.getLocalName().equals("actionID")) {

            String p_actionID = null;

            try {

                paramElement.normalize();
                org.w3c.dom.Node child = paramElement.getFirstChild();

                if (child == null || child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) {
                    throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::getResult(): decoding of parameter 'actionID' failed - malformed XML representation", "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());

                ObjectInputStream objectStream = createStringInputStream(param);

                p_actionID = (String) objectStream.readObject();

            }
            catch (IOException ex) {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::getResult(): decoding of parameter 'actionID' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::getResult(): decoding of parameter 'actionID' failed", "SOAP-ENV:Client", ex);
            }

            ActionService myService = (ActionService) service;
            StringBuffer encodedResult = new StringBuffer();

            // The declared type matches the service method's signature. The stub casts the
            // deserialized object back to `ActionResultCtnr`, so both sides need that class.
            ActionResultCtnr returnValue;
            try {
                returnValue = myService.getResult(p_actionID);
            }
            catch (Exception run) {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::getResult(): exception occured during method invocation", "SOAP-ENV:Server", run);
            }

            try {

                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

                objectStream.writeObject(returnValue);
                objectStream.flush();

                byte[] byteArray = byteStream.toByteArray();

                encodedResult.append("<result xsi:type=\"");
                encodedResult.append("SOAP-ENC");
                encodedResult.append(":base64\">");
                if (byteArray.length > 0) encodedResult.append(Base64.encode(byteArray));
                encodedResult.append("</result>");

                return encodedResult;

            }
            catch (IOException ex) {

                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::getResult(): encoding response message failed", "SOAP-ENV:Server", ex);
            }

        } else {

            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::getResult(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");

        }

    }


    /**
     * Unlike the other handlers, this one has no return value to encode. The empty result is
     * appended inside the same try block as the call, so any failure of the call yields a Server
     * fault instead of a result.
     */
    private StringBuffer requestActionAbort(Object service, Element methodElement, String methodName)
            throws SOAPException
    {
        Element paramElement = getFirstArgument(methodElement);
        if (paramElement.getLocalName().equals("actionID")) {

            String p_actionID = null;

            try {

                paramElement.normalize();
                org.w3c.dom.Node child = paramElement.getFirstChild();

                if (child == null || child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) {
                    throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::requestActionAbort(): decoding of parameter 'actionID' failed - malformed XML representation", "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());

                ObjectInputStream objectStream = createStringInputStream(param);

                p_actionID = (String) objectStream.readObject();

            }
            catch (IOException ex) {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::requestActionAbort(): decoding of parameter 'actionID' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::requestActionAbort(): decoding of parameter 'actionID' failed", "SOAP-ENV:Client", ex);
            }

            ActionService myService = (ActionService) service;
            StringBuffer encodedResult = new StringBuffer();

            try {
                myService.requestActionAbort(p_actionID);

                // An empty `<result/>` element only signals success. The stub calls
                // `getResultElement` on it and ignores the content.
                encodedResult.append("<result/>");
                return encodedResult;
            }
            catch (Exception run) {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::requestActionAbort(): exception occured during method invocation", "SOAP-ENV:Server", run);
            }

        } else {

            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::requestActionAbort(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");

        }

    }


    /**
     * The service answers with a primitive boolean. It is encoded with `writeBoolean` rather than
     * as an object, and the stub reads it with `readBoolean`.
     */
    private StringBuffer isActionComplete(Object service, Element methodElement, String methodName)
            throws SOAPException
    {
        Element paramElement = getFirstArgument(methodElement);
        if (paramElement.getLocalName().equals("actionID")) {

            String p_actionID = null;

            try {

                paramElement.normalize();
                org.w3c.dom.Node child = paramElement.getFirstChild();

                if (child == null || child.getNodeType() != org.w3c.dom.Node.TEXT_NODE) {
                    throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::isActionComplete(): decoding of parameter 'actionID' failed - malformed XML representation", "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());

                ObjectInputStream objectStream = createStringInputStream(param);

                p_actionID = (String) objectStream.readObject();

            }
            catch (IOException ex) {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::isActionComplete(): decoding of parameter 'actionID' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex) {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::isActionComplete(): decoding of parameter 'actionID' failed", "SOAP-ENV:Client", ex);
            }

            ActionService myService = (ActionService) service;
            StringBuffer encodedResult = new StringBuffer();

            boolean returnValue;
            try {
                returnValue = myService.isActionComplete(p_actionID);
            }
            catch (Exception run) {
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::isActionComplete(): exception occured during method invocation", "SOAP-ENV:Server", run);
            }

            try {

                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

                // `true` becomes 7 bytes after the flush: the 4-byte stream header, a 2-byte
                // block-data marker and length, and one byte for the value. The flush is needed,
                // or the block data would stay buffered and the byte array would hold only the
                // header.
                objectStream.writeBoolean(returnValue);
                objectStream.flush();

                byte[] byteArray = byteStream.toByteArray();

                encodedResult.append("<result xsi:type=\"");
                encodedResult.append("SOAP-ENC");
                encodedResult.append(":base64\">");
                if (byteArray.length > 0) encodedResult.append(Base64.encode(byteArray));
                encodedResult.append("</result>");

                return encodedResult;

            }
            catch (IOException ex) {

                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::isActionComplete(): encoding response message failed", "SOAP-ENV:Server", ex);
            }

        } else {

            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException("ActionService::isActionComplete(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");

        }

    }


    /**
     * Builds the stream that every handler uses to read `actionID`. Any class descriptor in the
     * data makes reading fail with `InvalidClassException`. That is an `IOException`, so the
     * handlers report it as a Client decoding fault.
     */
    private static ObjectInputStream createStringInputStream(byte[] data) throws IOException
    {
        return new ObjectInputStream(new ByteArrayInputStream(data)) {
            protected Class resolveClass(java.io.ObjectStreamClass desc) throws IOException, ClassNotFoundException
            {
                // Strings and nulls are read without calling `resolveClass`, so only data needing
                // a class lookup reaches this override. For example, a serialized `Integer` in
                // place of the ID is refused here.
                throw new java.io.InvalidClassException(desc.getName(), "unexpected class in parameter stream");
            }

            protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
            {
                // Dynamic proxy descriptors are refused the same way, so no proxy class is ever
                // defined from the incoming data.
                throw new java.io.InvalidClassException("unexpected proxy class in parameter stream");
            }
        };
    }


}
