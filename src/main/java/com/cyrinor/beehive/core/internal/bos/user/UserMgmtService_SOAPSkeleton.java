/*
 * Turns SOAP calls for the user management service into Java calls and turns the results back into
 * XML text. dispatch compares the method name against a fixed set and hands the request to the
 * matching private handler; any other name goes to the inherited dispatch. Each handler reads its
 * parameter elements in a fixed order and checks each local name. It base64-decodes each element's
 * single text child and reads one Java-serialized object from it through createParameterStream,
 * then calls the matching UserMgmtService method. The return value is serialized again and sent as
 * base64 text inside a result element; decoding and naming errors become Client faults, while
 * service or encoding failures become Server faults.
 */
package com.cyrinor.beehive.core.internal.bos.user;

import com.cyrinor.beehive.core.bos.util.CoreService_SOAPSkeleton;
import com.cyrinor.beehive.core.bos.util.CreateResultCtnr;
import com.cyrinor.beehive.core.bos.util.QueryResultCtnr;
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
 * SOAP implementation skeleton for <CODE>UserMgmtService</CODE>.
 *
 */
public class UserMgmtService_SOAPSkeleton extends CoreService_SOAPSkeleton
{
    /**
     * This method dispatches the method invocations
     *
     * @param   service     The service object of type <CODE>UserMgmtService</CODE>.
     * @param   xml         The parameter XML element.
     * @param   methodName  The local name (without namespace prefix!) of the
     *                      method to be invoked.
     *
     * @return  The string buffer containing the XML/SOAP representation
     *          of the method return value.
     *
     * @exception   SOAPException       Thrown, if the method could not be invoked.
     */
    public StringBuffer dispatch(Object service, Element xml, String methodName)
               throws SOAPException
    {
        // Each name is tested with equals, so matching is exact and case-sensitive ("getuser" does
        // not reach getUser). Every branch returns at once, so at most one handler runs per call,
        // and the order of the tests does not change which handler is chosen.
        if (methodName.equals("checkLDAPConnection"))
        {
            // The handler gets the same three arguments unchanged and takes its parameters from
            // xml through getFirstArgument and getNextArgument.
            return checkLDAPConnection(service, xml, methodName);
        }

        if (methodName.equals("deleteLDAPConnections"))
        {
            return deleteLDAPConnections(service, xml, methodName);
        }

        if (methodName.equals("deleteUsers"))
        {
            return deleteUsers(service, xml, methodName);
        }

        if (methodName.equals("executeQuery"))
        {
            return executeQuery(service, xml, methodName);
        }

        if (methodName.equals("findNextUsers"))
        {
            return findNextUsers(service, xml, methodName);
        }

        if (methodName.equals("getLDAPConnections"))
        {
            return getLDAPConnections(service, xml, methodName);
        }

        if (methodName.equals("getLDAPSearchFilter"))
        {
            return getLDAPSearchFilter(service, xml, methodName);
        }

        if (methodName.equals("getUser"))
        {
            return getUser(service, xml, methodName);
        }

        if (methodName.equals("getUserID"))
        {
            return getUserID(service, xml, methodName);
        }

        if (methodName.equals("saveLDAPConnections"))
        {
            return saveLDAPConnections(service, xml, methodName);
        }

        if (methodName.equals("saveUser"))
        {
            return saveUser(service, xml, methodName);
        }

        if (methodName.equals("updatePassword"))
        {
            return updatePassword(service, xml, methodName);
        }

        // Any name not matched above, including one that differs only in case, goes to
        // CoreService_SOAPSkeleton.dispatch with the same arguments, so that method decides the
        // outcome.
        return super.dispatch(service, xml, methodName);
    }


    /**
     * Expects exactly one parameter element, aConnCtnr, carrying a serialized LDAPConnectionCtnr.
     * The service returns an int, which is sent as primitive block data rather than as an object,
     * as it is in updatePassword.
     */
    private StringBuffer checkLDAPConnection(Object service, Element xml,
            String methodName)
            throws SOAPException
    {
        Element paramElement = getFirstArgument(xml);

        // Only the local name is compared, so the element may carry any namespace prefix. A first
        // parameter with any other name skips decoding and ends in the Client fault of the final
        // else branch.
        if (paramElement.getLocalName().equals("aConnCtnr"))
        {
            LDAPConnectionCtnr p_aConnCtnr;

            try
            {
                // normalize merges adjacent text nodes under the element, so the base64 text that
                // follows arrives as one node. Without it, a value split across several text nodes
                // would be read only up to the first split, and decoding would fail or give a
                // truncated object.
                paramElement.normalize();

                Node child = paramElement.getFirstChild();

                // The value must be the element's first child and a plain text node. An empty
                // element has no child, and a value that starts with a nested element, comment or
                // CDATA section has a different node type, so all of these are rejected here
                // before any decoding.
                if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserMgmtService::checkLDAPConnection(): decoding of parameter 'aConnCtnr' failed - malformed XML representation", "SOAP-ENV:Client");
                }

                // The entire text node is decoded. The resulting bytes must hold one complete Java
                // serialization stream with its own header, because readObject below reads from
                // them directly.
                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream   =
                                         new ByteArrayInputStream(param);
                // Every parameter in this class is read through this inherited factory. Any change
                // to how it builds streams therefore affects every handler at once.
                ObjectInputStream    objectStream =
                                         createParameterStream(byteStream);

                // If the decoded object is of some other class, the cast throws
                // ClassCastException. Neither catch clause below handles that exception, so it
                // leaves the method as is and is not turned into a SOAPException.
                p_aConnCtnr = (LDAPConnectionCtnr) objectStream.readObject();
            }
            catch (IOException ex)
            {
                // A truncated or corrupt stream and a serialized class that cannot be found are
                // both blamed on the request, so each becomes a Client fault that carries the
                // original exception as its cause.
                throw new SOAPException("UserMgmtService::checkLDAPConnection(): decoding of parameter 'aConnCtnr' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserMgmtService::checkLDAPConnection(): decoding of parameter 'aConnCtnr' failed", "SOAP-ENV:Client", ex);
            }

            // The service object is cast only after every parameter has decoded. Faults in the
            // parameters are therefore reported before the type of the service is ever checked.
            UserMgmtService myService = (UserMgmtService) service;
            StringBuffer encodedResult = new StringBuffer();
            int returnValue;

            try
            {
                // Any exception the service throws, checked or runtime, is caught here and
                // rethrown as a Server fault with that exception as its cause. The caller then
                // sees a server-side failure rather than a client error.
                returnValue = myService.checkLDAPConnection(p_aConnCtnr);
            }
            catch (Exception run)
            {
                throw new SOAPException("UserMgmtService::checkLDAPConnection(): exception occured during method invocation", "SOAP-ENV:Server", run);
            }

            try
            {
                ByteArrayOutputStream byteStream   =
                                          new ByteArrayOutputStream();
                // Constructing an ObjectOutputStream at once writes the 4-byte stream header into
                // byteStream. The encoded result therefore always begins with that header, even
                // when only an int follows.
                ObjectOutputStream    objectStream =
                                          new ObjectOutputStream(byteStream);

                // writeInt stores the value as block data, not as an Integer object. The receiver
                // must open its own object stream and call readInt; readObject at that position
                // would fail, because no object is recorded there. Header (4 bytes), block marker
                // and length (2 bytes) and the int (4 bytes) come to 10 bytes in all.
                objectStream.writeInt(returnValue);
                // ObjectOutputStream buffers block data internally, and flush is what pushes the
                // int into byteStream. If flush were skipped, toByteArray could return only the
                // 4-byte header and the value would be lost.
                objectStream.flush();

                byte[] byteArray = byteStream.toByteArray();

                // The xsi and SOAP-ENC prefixes are written as literal text and not declared here.
                // The envelope this fragment is placed into must therefore bind both prefixes for
                // the type attribute to resolve.
                encodedResult.append("<result xsi:type=\"");
                encodedResult.append("SOAP-ENC");
                encodedResult.append(":base64\">");

                // If the byte array is empty, the element has no text content and is still closed
                // properly below.
                if (byteArray.length > 0)
                {
                    encodedResult.append(Base64.encode(byteArray));
                }

                encodedResult.append("</result>");
            }
            catch (IOException ex)
            {
                // A failure while serializing the result is reported as a Server fault, because
                // the request itself was decoded and executed without error.
                throw new SOAPException("UserMgmtService::checkLDAPConnection(): encoding response message failed", "SOAP-ENV:Server", ex);
            }

            // Only the result fragment is returned. Wrapping it in a response message is up to
            // whoever called dispatch.
            return encodedResult;
        }
        else
        {
            // The check above uses the local name, but the message uses getTagName, which gives
            // the qualified name. A rejected element sent as ns1:connection therefore appears as
            // <ns1:connection> in the fault text.
            throw new SOAPException("UserMgmtService::checkLDAPConnection(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }
    }


    /**
     * Needs two parameter elements in this order: aUnitID, a serialized String, followed by
     * fileNames, a serialized String array. The service method returns nothing, so success is
     * shown by an empty result element and no value is serialized.
     */
    private StringBuffer deleteLDAPConnections(Object service,
            Element xml, String methodName)
            throws SOAPException
    {
        Element paramElement = getFirstArgument(xml);

        if (paramElement.getLocalName().equals("aUnitID"))
        {
            String p_aUnitID;

            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();

                if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserMgmtService::deleteLDAPConnections(): decoding of parameter 'aUnitID' failed - malformed XML representation", "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream   =
                                         new ByteArrayInputStream(param);
                ObjectInputStream    objectStream =
                                         createParameterStream(byteStream);

                p_aUnitID = (String) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::deleteLDAPConnections(): decoding of parameter 'aUnitID' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserMgmtService::deleteLDAPConnections(): decoding of parameter 'aUnitID' failed", "SOAP-ENV:Client", ex);
            }

            // The next parameter is found relative to the one just read. If the client sends
            // fileNames before aUnitID, the first name check above already fails, so a swapped
            // order is rejected rather than reordered.
            paramElement = getNextArgument(paramElement);

            if (paramElement.getLocalName().equals("fileNames"))
            {
                String[] p_fileNames;

                try
                {
                    paramElement.normalize();

                    Node child = paramElement.getFirstChild();

                    if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                    {
                        throw new SOAPException("UserMgmtService::deleteLDAPConnections(): decoding of parameter 'fileNames' failed - malformed XML representation", "SOAP-ENV:Client");
                    }

                    byte[] param = Base64.decode(child.getNodeValue());
                    ByteArrayInputStream byteStream   =
                                             new ByteArrayInputStream(param);
                    ObjectInputStream    objectStream =
                                             createParameterStream(byteStream);

                    // The stream must hold a String array; an array of any other component type
                    // fails this cast.
                    p_fileNames = (String[]) objectStream.readObject();
                }
                catch (IOException ex)
                {
                    throw new SOAPException("UserMgmtService::deleteLDAPConnections(): decoding of parameter 'fileNames' failed", "SOAP-ENV:Client", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new SOAPException("UserMgmtService::deleteLDAPConnections(): decoding of parameter 'fileNames' failed", "SOAP-ENV:Client", ex);
                }

                UserMgmtService myService = (UserMgmtService) service;
                StringBuffer   encodedResult = new StringBuffer();

                try
                {
                    // The append and return below run only if the service call returns normally.
                    // An exception from the service becomes a Server fault, and no result element
                    // is produced.
                    myService.deleteLDAPConnections(p_aUnitID, p_fileNames);

                    // No xsi:type is given here, because no payload is sent. The reply is the bare
                    // element <result/>.
                    encodedResult.append("<result/>");

                    return encodedResult;
                }
                catch (Exception run)
                {
                    throw new SOAPException("UserMgmtService::deleteLDAPConnections(): exception occured during method invocation", "SOAP-ENV:Server", run);
                }
            }
            else
            {
                // This branch reports the second element, which was reached after aUnitID decoded
                // correctly. The outer else below reports the first element instead.
                throw new SOAPException("UserMgmtService::deleteLDAPConnections(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
            }
        }
        else
        {
            throw new SOAPException("UserMgmtService::deleteLDAPConnections(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }
    }


    /**
     * Takes one parameter, uuids, a serialized String array, and passes it straight to
     * deleteUsers. The int array that comes back is serialized as a single object.
     */
    private StringBuffer deleteUsers(Object service, Element xml,
            String methodName)
            throws SOAPException
    {
        Element paramElement = getFirstArgument(xml);

        if (paramElement.getLocalName().equals("uuids"))
        {
            String[] p_uuids;

            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();

                if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserMgmtService::deleteUsers(): decoding of parameter 'uuids' failed - malformed XML representation", "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream   =
                                         new ByteArrayInputStream(param);
                ObjectInputStream    objectStream =
                                         createParameterStream(byteStream);

                // A serialized null array passes this cast and reaches the service as null. What
                // happens then depends on deleteUsers, and any exception it throws becomes the
                // Server fault below.
                p_uuids = (String[]) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::deleteUsers(): decoding of parameter 'uuids' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserMgmtService::deleteUsers(): decoding of parameter 'uuids' failed", "SOAP-ENV:Client", ex);
            }

            UserMgmtService myService = (UserMgmtService) service;
            StringBuffer encodedResult = new StringBuffer();
            int[] returnValue;

            try
            {
                returnValue = myService.deleteUsers(p_uuids);
            }
            catch (Exception run)
            {
                throw new SOAPException("UserMgmtService::deleteUsers(): exception occured during method invocation", "SOAP-ENV:Server", run);
            }

            try
            {
                ByteArrayOutputStream byteStream   =
                                          new ByteArrayOutputStream();
                ObjectOutputStream    objectStream =
                                          new ObjectOutputStream(byteStream);

                // An int array is an object, so writeObject is used here, unlike the primitive int
                // results in checkLDAPConnection and updatePassword. The receiver reads it with
                // readObject and casts it to int[]. A null array from the service is written as a
                // null reference.
                objectStream.writeObject(returnValue);
                objectStream.flush();

                byte[] byteArray = byteStream.toByteArray();

                encodedResult.append("<result xsi:type=\"");
                encodedResult.append("SOAP-ENC");
                encodedResult.append(":base64\">");

                if (byteArray.length > 0)
                {
                    encodedResult.append(Base64.encode(byteArray));
                }

                encodedResult.append("</result>");
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::deleteUsers(): encoding response message failed", "SOAP-ENV:Server", ex);
            }

            return encodedResult;
        }
        else
        {
            // The message names the first element only, since no later element is examined when
            // this one is wrong.
            throw new SOAPException("UserMgmtService::deleteUsers(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }
    }


    /**
     * Takes one parameter, aQueryCtnr, and returns the service's QueryResultCtnr serialized as one
     * object. findNextUsers encodes the same result type the same way, so a client can decode both
     * replies with the same code.
     */
    private StringBuffer executeQuery(Object service, Element xml,
            String methodName)
            throws SOAPException
    {
        Element paramElement = getFirstArgument(xml);

        if (paramElement.getLocalName().equals("aQueryCtnr"))
        {
            UserQueryBaseCtnr p_aQueryCtnr;

            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();

                if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserMgmtService::executeQuery(): decoding of parameter 'aQueryCtnr' failed - malformed XML representation", "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream   =
                                         new ByteArrayInputStream(param);
                ObjectInputStream    objectStream =
                                         createParameterStream(byteStream);

                // The cast is to UserQueryBaseCtnr, so an object of any subclass passes here. The
                // service receives it through the base type, and which query it runs is decided
                // inside executeQuery.
                p_aQueryCtnr = (UserQueryBaseCtnr) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::executeQuery(): decoding of parameter 'aQueryCtnr' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserMgmtService::executeQuery(): decoding of parameter 'aQueryCtnr' failed", "SOAP-ENV:Client", ex);
            }

            UserMgmtService myService = (UserMgmtService) service;
            StringBuffer encodedResult = new StringBuffer();
            QueryResultCtnr returnValue;

            try
            {
                returnValue = myService.executeQuery(p_aQueryCtnr);
            }
            catch (Exception run)
            {
                throw new SOAPException("UserMgmtService::executeQuery(): exception occured during method invocation", "SOAP-ENV:Server", run);
            }

            try
            {
                ByteArrayOutputStream byteStream   =
                                          new ByteArrayOutputStream();
                ObjectOutputStream    objectStream =
                                          new ObjectOutputStream(byteStream);

                // writeObject serializes the whole object graph of the result. Any
                // non-serializable object inside it raises NotSerializableException, an
                // IOException, which becomes the encoding Server fault below rather than a Client
                // fault.
                objectStream.writeObject(returnValue);
                objectStream.flush();

                byte[] byteArray = byteStream.toByteArray();

                encodedResult.append("<result xsi:type=\"");
                encodedResult.append("SOAP-ENC");
                encodedResult.append(":base64\">");

                if (byteArray.length > 0)
                {
                    encodedResult.append(Base64.encode(byteArray));
                }

                encodedResult.append("</result>");
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::executeQuery(): encoding response message failed", "SOAP-ENV:Server", ex);
            }

            return encodedResult;
        }
        else
        {
            throw new SOAPException("UserMgmtService::executeQuery(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }
    }


    /**
     * Takes one String parameter, aQueryID, and returns a QueryResultCtnr encoded exactly as in
     * executeQuery.
     */
    private StringBuffer findNextUsers(Object service, Element xml,
            String methodName)
            throws SOAPException
    {
        Element paramElement = getFirstArgument(xml);

        if (paramElement.getLocalName().equals("aQueryID"))
        {
            String p_aQueryID;

            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();

                if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserMgmtService::findNextUsers(): decoding of parameter 'aQueryID' failed - malformed XML representation", "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream   =
                                         new ByteArrayInputStream(param);
                ObjectInputStream    objectStream =
                                         createParameterStream(byteStream);

                // A String is read with readObject and cast, so the client must send a serialized
                // String object, not base64 of the raw characters.
                p_aQueryID = (String) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::findNextUsers(): decoding of parameter 'aQueryID' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserMgmtService::findNextUsers(): decoding of parameter 'aQueryID' failed", "SOAP-ENV:Client", ex);
            }

            UserMgmtService myService = (UserMgmtService) service;
            StringBuffer encodedResult = new StringBuffer();
            QueryResultCtnr returnValue;

            try
            {
                returnValue = myService.findNextUsers(p_aQueryID);
            }
            catch (Exception run)
            {
                throw new SOAPException("UserMgmtService::findNextUsers(): exception occured during method invocation", "SOAP-ENV:Server", run);
            }

            try
            {
                ByteArrayOutputStream byteStream   =
                                          new ByteArrayOutputStream();
                ObjectOutputStream    objectStream =
                                          new ObjectOutputStream(byteStream);

                // A null result from the service is written as a null reference. The result
                // element therefore still carries header bytes and is never empty.
                objectStream.writeObject(returnValue);
                objectStream.flush();

                byte[] byteArray = byteStream.toByteArray();

                encodedResult.append("<result xsi:type=\"");
                encodedResult.append("SOAP-ENC");
                encodedResult.append(":base64\">");

                if (byteArray.length > 0)
                {
                    encodedResult.append(Base64.encode(byteArray));
                }

                encodedResult.append("</result>");
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::findNextUsers(): encoding response message failed", "SOAP-ENV:Server", ex);
            }

            return encodedResult;
        }
        else
        {
            throw new SOAPException("UserMgmtService::findNextUsers(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }
    }


    /**
     * Takes one String parameter, aDomainID, and returns the service's LDAPConnectionCtnr array.
     * The array is written as one serialized object.
     */
    private StringBuffer getLDAPConnections(Object service, Element xml,
            String methodName)
            throws SOAPException
    {
        Element paramElement = getFirstArgument(xml);

        if (paramElement.getLocalName().equals("aDomainID"))
        {
            String p_aDomainID;

            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();

                if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserMgmtService::getLDAPConnections(): decoding of parameter 'aDomainID' failed - malformed XML representation", "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream   =
                                         new ByteArrayInputStream(param);
                ObjectInputStream    objectStream =
                                         createParameterStream(byteStream);

                // aDomainID is decoded the same way here as in getUser and saveLDAPConnections: it
                // must be a serialized String in each case.
                p_aDomainID = (String) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::getLDAPConnections(): decoding of parameter 'aDomainID' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserMgmtService::getLDAPConnections(): decoding of parameter 'aDomainID' failed", "SOAP-ENV:Client", ex);
            }

            UserMgmtService     myService = (UserMgmtService) service;
            StringBuffer        encodedResult = new StringBuffer();
            LDAPConnectionCtnr[] returnValue;

            try
            {
                returnValue = myService.getLDAPConnections(p_aDomainID);
            }
            catch (Exception run)
            {
                throw new SOAPException("UserMgmtService::getLDAPConnections(): exception occured during method invocation", "SOAP-ENV:Server", run);
            }

            try
            {
                ByteArrayOutputStream byteStream   =
                                          new ByteArrayOutputStream();
                ObjectOutputStream    objectStream =
                                          new ObjectOutputStream(byteStream);

                // The array and every element in it are written in one call. If any element cannot
                // be serialized, the whole reply fails with the encoding Server fault, and no
                // partial array is sent.
                objectStream.writeObject(returnValue);
                objectStream.flush();

                byte[] byteArray = byteStream.toByteArray();

                encodedResult.append("<result xsi:type=\"");
                encodedResult.append("SOAP-ENC");
                encodedResult.append(":base64\">");

                if (byteArray.length > 0)
                {
                    encodedResult.append(Base64.encode(byteArray));
                }

                encodedResult.append("</result>");
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::getLDAPConnections(): encoding response message failed", "SOAP-ENV:Server", ex);
            }

            return encodedResult;
        }
        else
        {
            throw new SOAPException("UserMgmtService::getLDAPConnections(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }
    }


    /**
     * Takes one parameter, aQuery, a serialized LDAPUserQueryCtnr, and returns the String the
     * service produces from it.
     */
    private StringBuffer getLDAPSearchFilter(Object service, Element xml,
            String methodName)
            throws SOAPException
    {
        Element paramElement = getFirstArgument(xml);

        if (paramElement.getLocalName().equals("aQuery"))
        {
            LDAPUserQueryCtnr p_aQuery;

            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();

                if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserMgmtService::getLDAPSearchFilter(): decoding of parameter 'aQuery' failed - malformed XML representation", "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream   =
                                         new ByteArrayInputStream(param);
                ObjectInputStream    objectStream =
                                         createParameterStream(byteStream);

                // This cast is to LDAPUserQueryCtnr, not to UserQueryBaseCtnr as in executeQuery.
                // An object accepted by executeQuery is accepted here only if it is also an
                // instance of LDAPUserQueryCtnr.
                p_aQuery = (LDAPUserQueryCtnr) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::getLDAPSearchFilter(): decoding of parameter 'aQuery' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserMgmtService::getLDAPSearchFilter(): decoding of parameter 'aQuery' failed", "SOAP-ENV:Client", ex);
            }

            UserMgmtService myService = (UserMgmtService) service;
            StringBuffer encodedResult = new StringBuffer();
            String returnValue;

            try
            {
                returnValue = myService.getLDAPSearchFilter(p_aQuery);
            }
            catch (Exception run)
            {
                throw new SOAPException("UserMgmtService::getLDAPSearchFilter(): exception occured during method invocation", "SOAP-ENV:Server", run);
            }

            try
            {
                ByteArrayOutputStream byteStream   =
                                          new ByteArrayOutputStream();
                ObjectOutputStream    objectStream =
                                          new ObjectOutputStream(byteStream);

                // The String result is serialized as an object, so the base64 text holds the Java
                // serialization of the string, header included, not the characters of the string
                // themselves. The receiver must use readObject to get the value back.
                objectStream.writeObject(returnValue);
                objectStream.flush();

                byte[] byteArray = byteStream.toByteArray();

                encodedResult.append("<result xsi:type=\"");
                encodedResult.append("SOAP-ENC");
                encodedResult.append(":base64\">");

                if (byteArray.length > 0)
                {
                    encodedResult.append(Base64.encode(byteArray));
                }

                encodedResult.append("</result>");
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::getLDAPSearchFilter(): encoding response message failed", "SOAP-ENV:Server", ex);
            }

            return encodedResult;
        }
        else
        {
            throw new SOAPException("UserMgmtService::getLDAPSearchFilter(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }
    }


    /**
     * Needs three parameter elements in the order aDomainID, aUUID, aConnCtnr. Each is decoded
     * completely before the next element is looked at. A request that starts with aUUID is
     * rejected by the outermost else without decoding anything.
     */
    private StringBuffer getUser(Object service, Element xml,
            String methodName)
            throws SOAPException
    {
        Element paramElement = getFirstArgument(xml);

        if (paramElement.getLocalName().equals("aDomainID"))
        {
            String p_aDomainID;

            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();

                if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserMgmtService::getUser(): decoding of parameter 'aDomainID' failed - malformed XML representation", "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream   =
                                         new ByteArrayInputStream(param);
                ObjectInputStream    objectStream =
                                         createParameterStream(byteStream);

                p_aDomainID = (String) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::getUser(): decoding of parameter 'aDomainID' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserMgmtService::getUser(): decoding of parameter 'aDomainID' failed", "SOAP-ENV:Client", ex);
            }

            // The second element is taken from the position after aDomainID, so no element can be
            // skipped or moved.
            paramElement = getNextArgument(paramElement);

            if (paramElement.getLocalName().equals("aUUID"))
            {
                String p_aUUID;

                try
                {
                    paramElement.normalize();

                    Node child = paramElement.getFirstChild();

                    if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                    {
                        throw new SOAPException("UserMgmtService::getUser(): decoding of parameter 'aUUID' failed - malformed XML representation", "SOAP-ENV:Client");
                    }

                    byte[] param = Base64.decode(child.getNodeValue());
                    ByteArrayInputStream byteStream   =
                                             new ByteArrayInputStream(param);
                    ObjectInputStream    objectStream =
                                             createParameterStream(byteStream);

                    p_aUUID = (String) objectStream.readObject();
                }
                catch (IOException ex)
                {
                    throw new SOAPException("UserMgmtService::getUser(): decoding of parameter 'aUUID' failed", "SOAP-ENV:Client", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new SOAPException("UserMgmtService::getUser(): decoding of parameter 'aUUID' failed", "SOAP-ENV:Client", ex);
                }

                // The same pattern is used for the third element. If its name check fails, the
                // fault names this third element, even though both earlier values decoded
                // correctly.
                paramElement = getNextArgument(paramElement);

                if (paramElement.getLocalName().equals("aConnCtnr"))
                {
                    LDAPConnectionCtnr p_aConnCtnr;

                    try
                    {
                        paramElement.normalize();

                        Node child = paramElement.getFirstChild();

                        if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                        {
                            throw new SOAPException("UserMgmtService::getUser(): decoding of parameter 'aConnCtnr' failed - malformed XML representation", "SOAP-ENV:Client");
                        }

                        byte[] param = Base64.decode(child.getNodeValue());
                        ByteArrayInputStream byteStream   =
                                                 new ByteArrayInputStream(param);
                        ObjectInputStream    objectStream =
                                                 createParameterStream(byteStream);

                        // This cast uses the same LDAPConnectionCtnr type as checkLDAPConnection,
                        // so a client can send the same serialized container to both calls.
                        p_aConnCtnr = (LDAPConnectionCtnr) objectStream.readObject();
                    }
                    catch (IOException ex)
                    {
                        throw new SOAPException("UserMgmtService::getUser(): decoding of parameter 'aConnCtnr' failed", "SOAP-ENV:Client", ex);
                    }
                    catch (ClassNotFoundException ex)
                    {
                        throw new SOAPException("UserMgmtService::getUser(): decoding of parameter 'aConnCtnr' failed", "SOAP-ENV:Client", ex);
                    }

                    UserMgmtService myService = (UserMgmtService) service;
                    StringBuffer    encodedResult = new StringBuffer();
                    UserCtnr        returnValue;

                    try
                    {
                        // The arguments are passed in the same order in which they were read from
                        // the request, and the resulting UserCtnr is serialized below.
                        returnValue = myService.getUser(p_aDomainID, p_aUUID, p_aConnCtnr);
                    }
                    catch (Exception run)
                    {
                        throw new SOAPException("UserMgmtService::getUser(): exception occured during method invocation", "SOAP-ENV:Server", run);
                    }

                    try
                    {
                        ByteArrayOutputStream byteStream   =
                                                  new ByteArrayOutputStream();
                        ObjectOutputStream    objectStream =
                                                  new ObjectOutputStream(byteStream);

                        objectStream.writeObject(returnValue);
                        objectStream.flush();

                        byte[] byteArray = byteStream.toByteArray();

                        encodedResult.append("<result xsi:type=\"");
                        encodedResult.append("SOAP-ENC");
                        encodedResult.append(":base64\">");

                        if (byteArray.length > 0)
                        {
                            encodedResult.append(Base64.encode(byteArray));
                        }

                        encodedResult.append("</result>");
                    }
                    catch (IOException ex)
                    {
                        throw new SOAPException("UserMgmtService::getUser(): encoding response message failed", "SOAP-ENV:Server", ex);
                    }

                    return encodedResult;
                }
                else
                {
                    // The three else branches are nested from the inside out. This one reports a
                    // wrong third element, the next a wrong second element, and the last a wrong
                    // first element.
                    throw new SOAPException("UserMgmtService::getUser(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
                }
            }
            else
            {
                throw new SOAPException("UserMgmtService::getUser(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
            }
        }
        else
        {
            throw new SOAPException("UserMgmtService::getUser(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }
    }


    /**
     * Needs aLoginName followed by aDomainName, both serialized Strings, and returns the String
     * the service gives for that pair.
     */
    private StringBuffer getUserID(Object service, Element xml,
            String methodName)
            throws SOAPException
    {
        Element paramElement = getFirstArgument(xml);

        if (paramElement.getLocalName().equals("aLoginName"))
        {
            String p_aLoginName;

            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();

                if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserMgmtService::getUserID(): decoding of parameter 'aLoginName' failed - malformed XML representation", "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream   =
                                         new ByteArrayInputStream(param);
                ObjectInputStream    objectStream =
                                         createParameterStream(byteStream);

                p_aLoginName = (String) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::getUserID(): decoding of parameter 'aLoginName' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserMgmtService::getUserID(): decoding of parameter 'aLoginName' failed", "SOAP-ENV:Client", ex);
            }

            // If the request holds a different element after aLoginName, decoding stops here. The
            // Client fault then names that element, for example <aDomain> in place of aDomainName.
            paramElement = getNextArgument(paramElement);

            if (paramElement.getLocalName().equals("aDomainName"))
            {
                String p_aDomainName;

                try
                {
                    paramElement.normalize();

                    Node child = paramElement.getFirstChild();

                    if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                    {
                        throw new SOAPException("UserMgmtService::getUserID(): decoding of parameter 'aDomainName' failed - malformed XML representation", "SOAP-ENV:Client");
                    }

                    byte[] param = Base64.decode(child.getNodeValue());
                    ByteArrayInputStream byteStream   =
                                             new ByteArrayInputStream(param);
                    ObjectInputStream    objectStream =
                                             createParameterStream(byteStream);

                    p_aDomainName = (String) objectStream.readObject();
                }
                catch (IOException ex)
                {
                    throw new SOAPException("UserMgmtService::getUserID(): decoding of parameter 'aDomainName' failed", "SOAP-ENV:Client", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new SOAPException("UserMgmtService::getUserID(): decoding of parameter 'aDomainName' failed", "SOAP-ENV:Client", ex);
                }

                UserMgmtService myService = (UserMgmtService) service;
                StringBuffer encodedResult = new StringBuffer();
                String returnValue;

                try
                {
                    // The login name and domain name are passed in the order read. If the two
                    // elements were swapped in the request, the name checks would reject it before
                    // this call.
                    returnValue = myService.getUserID(p_aLoginName, p_aDomainName);
                }
                catch (Exception run)
                {
                    throw new SOAPException("UserMgmtService::getUserID(): exception occured during method invocation", "SOAP-ENV:Server", run);
                }

                try
                {
                    ByteArrayOutputStream byteStream   =
                                              new ByteArrayOutputStream();
                    ObjectOutputStream    objectStream =
                                              new ObjectOutputStream(byteStream);

                    // The String result is serialized as an object, as in getLDAPSearchFilter, so
                    // a null ID from the service becomes a null reference in the stream.
                    objectStream.writeObject(returnValue);
                    objectStream.flush();

                    byte[] byteArray = byteStream.toByteArray();

                    encodedResult.append("<result xsi:type=\"");
                    encodedResult.append("SOAP-ENC");
                    encodedResult.append(":base64\">");

                    if (byteArray.length > 0)
                    {
                        encodedResult.append(Base64.encode(byteArray));
                    }

                    encodedResult.append("</result>");
                }
                catch (IOException ex)
                {
                    throw new SOAPException("UserMgmtService::getUserID(): encoding response message failed", "SOAP-ENV:Server", ex);
                }

                return encodedResult;
            }
            else
            {
                throw new SOAPException("UserMgmtService::getUserID(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
            }
        }
        else
        {
            throw new SOAPException("UserMgmtService::getUserID(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }
    }


    /**
     * Needs aDomainID followed by connCtnrs, a serialized LDAPConnectionCtnr array, and returns
     * the service's CreateResultCtnr. This array type is the same one getLDAPConnections sends
     * back, so a client can send that array here again.
     */
    private StringBuffer saveLDAPConnections(Object service,
            Element xml, String methodName)
            throws SOAPException
    {
        Element paramElement = getFirstArgument(xml);

        if (paramElement.getLocalName().equals("aDomainID"))
        {
            String p_aDomainID;

            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();

                if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserMgmtService::saveLDAPConnections(): decoding of parameter 'aDomainID' failed - malformed XML representation", "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream   =
                                         new ByteArrayInputStream(param);
                ObjectInputStream    objectStream =
                                         createParameterStream(byteStream);

                p_aDomainID = (String) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::saveLDAPConnections(): decoding of parameter 'aDomainID' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserMgmtService::saveLDAPConnections(): decoding of parameter 'aDomainID' failed", "SOAP-ENV:Client", ex);
            }

            paramElement = getNextArgument(paramElement);

            if (paramElement.getLocalName().equals("connCtnrs"))
            {
                LDAPConnectionCtnr[] p_connCtnrs;

                try
                {
                    paramElement.normalize();

                    Node child = paramElement.getFirstChild();

                    if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                    {
                        throw new SOAPException("UserMgmtService::saveLDAPConnections(): decoding of parameter 'connCtnrs' failed - malformed XML representation", "SOAP-ENV:Client");
                    }

                    byte[] param = Base64.decode(child.getNodeValue());
                    ByteArrayInputStream byteStream   =
                                             new ByteArrayInputStream(param);
                    ObjectInputStream    objectStream =
                                             createParameterStream(byteStream);

                    // The whole array comes from one readObject call. A request holding several
                    // separate serialized containers in one element would yield only the first
                    // object and fail this cast unless that object is itself an array.
                    p_connCtnrs = (LDAPConnectionCtnr[]) objectStream.readObject();
                }
                catch (IOException ex)
                {
                    throw new SOAPException("UserMgmtService::saveLDAPConnections(): decoding of parameter 'connCtnrs' failed", "SOAP-ENV:Client", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new SOAPException("UserMgmtService::saveLDAPConnections(): decoding of parameter 'connCtnrs' failed", "SOAP-ENV:Client", ex);
                }

                UserMgmtService myService = (UserMgmtService) service;
                StringBuffer    encodedResult = new StringBuffer();
                CreateResultCtnr returnValue;

                try
                {
                    // The domain ID and the decoded array go to the service together. Any
                    // exception from saving becomes a Server fault, and no CreateResultCtnr is
                    // sent.
                    returnValue = myService.saveLDAPConnections(p_aDomainID, p_connCtnrs);
                }
                catch (Exception run)
                {
                    throw new SOAPException("UserMgmtService::saveLDAPConnections(): exception occured during method invocation", "SOAP-ENV:Server", run);
                }

                try
                {
                    ByteArrayOutputStream byteStream   =
                                              new ByteArrayOutputStream();
                    ObjectOutputStream    objectStream =
                                              new ObjectOutputStream(byteStream);

                    // CreateResultCtnr is serialized as an object graph, so everything it refers
                    // to must be serializable, or the reply fails with the encoding Server fault.
                    objectStream.writeObject(returnValue);
                    objectStream.flush();

                    byte[] byteArray = byteStream.toByteArray();

                    encodedResult.append("<result xsi:type=\"");
                    encodedResult.append("SOAP-ENC");
                    encodedResult.append(":base64\">");

                    if (byteArray.length > 0)
                    {
                        encodedResult.append(Base64.encode(byteArray));
                    }

                    encodedResult.append("</result>");
                }
                catch (IOException ex)
                {
                    throw new SOAPException("UserMgmtService::saveLDAPConnections(): encoding response message failed", "SOAP-ENV:Server", ex);
                }

                return encodedResult;
            }
            else
            {
                throw new SOAPException("UserMgmtService::saveLDAPConnections(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
            }
        }
        else
        {
            throw new SOAPException("UserMgmtService::saveLDAPConnections(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }
    }


    /**
     * Takes one parameter, aUserCtnr, a serialized UserCtnr, the same type getUser returns. It
     * returns the service's CreateResultCtnr encoded as in saveLDAPConnections.
     */
    private StringBuffer saveUser(Object service, Element xml,
            String methodName)
            throws SOAPException
    {
        Element paramElement = getFirstArgument(xml);

        if (paramElement.getLocalName().equals("aUserCtnr"))
        {
            UserCtnr p_aUserCtnr;

            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();

                if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserMgmtService::saveUser(): decoding of parameter 'aUserCtnr' failed - malformed XML representation", "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream   =
                                         new ByteArrayInputStream(param);
                ObjectInputStream    objectStream =
                                         createParameterStream(byteStream);

                // The cast accepts UserCtnr or any subclass of it. Another type throws
                // ClassCastException, which leaves the method unwrapped, as in the other handlers.
                p_aUserCtnr = (UserCtnr) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::saveUser(): decoding of parameter 'aUserCtnr' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserMgmtService::saveUser(): decoding of parameter 'aUserCtnr' failed", "SOAP-ENV:Client", ex);
            }

            UserMgmtService  myService = (UserMgmtService) service;
            StringBuffer     encodedResult = new StringBuffer();
            CreateResultCtnr returnValue;

            try
            {
                // The decoded container goes to saveUser as it is; this method checks no field of
                // it.
                returnValue = myService.saveUser(p_aUserCtnr);
            }
            catch (Exception run)
            {
                throw new SOAPException("UserMgmtService::saveUser(): exception occured during method invocation", "SOAP-ENV:Server", run);
            }

            try
            {
                ByteArrayOutputStream byteStream   =
                                          new ByteArrayOutputStream();
                ObjectOutputStream    objectStream =
                                          new ObjectOutputStream(byteStream);

                objectStream.writeObject(returnValue);
                objectStream.flush();

                byte[] byteArray = byteStream.toByteArray();

                encodedResult.append("<result xsi:type=\"");
                encodedResult.append("SOAP-ENC");
                encodedResult.append(":base64\">");

                if (byteArray.length > 0)
                {
                    encodedResult.append(Base64.encode(byteArray));
                }

                encodedResult.append("</result>");
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::saveUser(): encoding response message failed", "SOAP-ENV:Server", ex);
            }

            return encodedResult;
        }
        else
        {
            throw new SOAPException("UserMgmtService::saveUser(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }
    }


    /**
     * Needs four serialized Strings in the order aLoginUserName, aLoginDomainName, anOldPassword,
     * aNewPassword. It returns the service's int as primitive block data, as checkLDAPConnection
     * does.
     */
    private StringBuffer updatePassword(Object service, Element xml,
            String methodName)
            throws SOAPException
    {
        Element paramElement = getFirstArgument(xml);

        if (paramElement.getLocalName().equals("aLoginUserName"))
        {
            String p_aLoginUserName;

            try
            {
                paramElement.normalize();

                Node child = paramElement.getFirstChild();

                if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserMgmtService::updatePassword(): decoding of parameter 'aLoginUserName' failed - malformed XML representation", "SOAP-ENV:Client");
                }

                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream   =
                                         new ByteArrayInputStream(param);
                ObjectInputStream    objectStream =
                                         createParameterStream(byteStream);

                p_aLoginUserName = (String) objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserMgmtService::updatePassword(): decoding of parameter 'aLoginUserName' failed", "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserMgmtService::updatePassword(): decoding of parameter 'aLoginUserName' failed", "SOAP-ENV:Client", ex);
            }

            // Each later element is found from the one before it. A request that leaves out
            // aLoginDomainName has anOldPassword in second place and is rejected by the check
            // below.
            paramElement = getNextArgument(paramElement);

            if (paramElement.getLocalName().equals("aLoginDomainName"))
            {
                String p_aLoginDomainName;

                try
                {
                    paramElement.normalize();

                    Node child = paramElement.getFirstChild();

                    if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                    {
                        throw new SOAPException("UserMgmtService::updatePassword(): decoding of parameter 'aLoginDomainName' failed - malformed XML representation", "SOAP-ENV:Client");
                    }

                    byte[] param = Base64.decode(child.getNodeValue());
                    ByteArrayInputStream byteStream   =
                                             new ByteArrayInputStream(param);
                    ObjectInputStream    objectStream =
                                             createParameterStream(byteStream);

                    p_aLoginDomainName = (String) objectStream.readObject();
                }
                catch (IOException ex)
                {
                    throw new SOAPException("UserMgmtService::updatePassword(): decoding of parameter 'aLoginDomainName' failed", "SOAP-ENV:Client", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new SOAPException("UserMgmtService::updatePassword(): decoding of parameter 'aLoginDomainName' failed", "SOAP-ENV:Client", ex);
                }

                paramElement = getNextArgument(paramElement);

                // For example, with elements aLoginUserName, aLoginDomainName and aNewPassword,
                // the first two decode and this check finds aNewPassword. The fault then says "not
                // supported parameter element <aNewPassword>".
                if (paramElement.getLocalName().equals("anOldPassword"))
                {
                    String p_anOldPassword;

                    try
                    {
                        paramElement.normalize();

                        Node child = paramElement.getFirstChild();

                        if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                        {
                            throw new SOAPException("UserMgmtService::updatePassword(): decoding of parameter 'anOldPassword' failed - malformed XML representation", "SOAP-ENV:Client");
                        }

                        byte[] param = Base64.decode(child.getNodeValue());
                        ByteArrayInputStream byteStream   =
                                                 new ByteArrayInputStream(param);
                        ObjectInputStream    objectStream =
                                                 createParameterStream(byteStream);

                        p_anOldPassword = (String) objectStream.readObject();
                    }
                    catch (IOException ex)
                    {
                        throw new SOAPException("UserMgmtService::updatePassword(): decoding of parameter 'anOldPassword' failed", "SOAP-ENV:Client", ex);
                    }
                    catch (ClassNotFoundException ex)
                    {
                        throw new SOAPException("UserMgmtService::updatePassword(): decoding of parameter 'anOldPassword' failed", "SOAP-ENV:Client", ex);
                    }

                    // The last element must follow anOldPassword directly. Any element placed
                    // between them stops decoding at that point.
                    paramElement = getNextArgument(paramElement);

                    if (paramElement.getLocalName().equals("aNewPassword"))
                    {
                        String p_aNewPassword;

                        try
                        {
                            paramElement.normalize();

                            Node child = paramElement.getFirstChild();

                            if ((child == null) || (child.getNodeType() != Node.TEXT_NODE))
                            {
                                throw new SOAPException("UserMgmtService::updatePassword(): decoding of parameter 'aNewPassword' failed - malformed XML representation", "SOAP-ENV:Client");
                            }

                            byte[] param = Base64.decode(child.getNodeValue());
                            ByteArrayInputStream byteStream   =
                                                     new ByteArrayInputStream(param);
                            ObjectInputStream    objectStream =
                                                     createParameterStream(byteStream);

                            p_aNewPassword = (String) objectStream.readObject();
                        }
                        catch (IOException ex)
                        {
                            throw new SOAPException("UserMgmtService::updatePassword(): decoding of parameter 'aNewPassword' failed", "SOAP-ENV:Client", ex);
                        }
                        catch (ClassNotFoundException ex)
                        {
                            throw new SOAPException("UserMgmtService::updatePassword(): decoding of parameter 'aNewPassword' failed", "SOAP-ENV:Client", ex);
                        }

                        UserMgmtService myService = (UserMgmtService) service;
                        StringBuffer    encodedResult = new StringBuffer();
                        int returnValue;

                        try
                        {
                            // The four values are passed in the order in which they were read, so
                            // the element order in the request fixes which string the service
                            // treats as the old password and which as the new one.
                            returnValue = myService.updatePassword(p_aLoginUserName,
                                                                   p_aLoginDomainName,
                                                                   p_anOldPassword, p_aNewPassword);
                        }
                        catch (Exception run)
                        {
                            throw new SOAPException("UserMgmtService::updatePassword(): exception occured during method invocation", "SOAP-ENV:Server", run);
                        }

                        try
                        {
                            ByteArrayOutputStream byteStream   =
                                                      new ByteArrayOutputStream();
                            ObjectOutputStream    objectStream =
                                                      new ObjectOutputStream(byteStream);

                            // As in checkLDAPConnection, the int goes into block data and needs
                            // readInt on the receiving side. The flush that follows is what moves
                            // it into the byte array.
                            objectStream.writeInt(returnValue);
                            objectStream.flush();

                            byte[] byteArray = byteStream.toByteArray();

                            encodedResult.append("<result xsi:type=\"");
                            encodedResult.append("SOAP-ENC");
                            encodedResult.append(":base64\">");

                            if (byteArray.length > 0)
                            {
                                encodedResult.append(Base64.encode(byteArray));
                            }

                            encodedResult.append("</result>");
                        }
                        catch (IOException ex)
                        {
                            // This fault is raised only after the service has already returned. A
                            // failure while encoding therefore does not mean the password update
                            // itself failed.
                            throw new SOAPException("UserMgmtService::updatePassword(): encoding response message failed", "SOAP-ENV:Server", ex);
                        }

                        return encodedResult;
                    }
                    else
                    {
                        // This reports a wrong fourth element. The three branches below report a
                        // wrong third, second and first element, in that order.
                        throw new SOAPException("UserMgmtService::updatePassword(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
                    }
                }
                else
                {
                    throw new SOAPException("UserMgmtService::updatePassword(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
                }
            }
            else
            {
                throw new SOAPException("UserMgmtService::updatePassword(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
            }
        }
        else
        {
            throw new SOAPException("UserMgmtService::updatePassword(): not supported parameter element <" + paramElement.getTagName() + "> encountered", "SOAP-ENV:Client");
        }
    }
}
