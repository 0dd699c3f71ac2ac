/*
 * Serves the user-group management operations over SOAP. dispatch matches the operation name
 * against eleven names and passes the method element to one private handler per operation; any
 * other name goes to the inherited dispatcher. Each handler reads its argument elements in a fixed
 * order with getFirstArgument and getNextArgument, checks each element's local name, and turns its
 * single text child from Base64 into a Java object through createParameterStream. The decoded
 * values go to the matching method of the UserGroupMgmtService that the service object must
 * implement, and the return value is serialized, Base64-encoded and wrapped in one result element.
 * Malformed, misnamed or unreadable arguments give SOAP-ENV:Client faults, while failures in the
 * service call or in encoding give SOAP-ENV:Server faults, and the class keeps no fields of its
 * own.
 */
package com.cyrinor.beehive.core.internal.bos.usergroup;

import com.cyrinor.beehive.core.bos.usergroup.UserGroupRefCtnr;
import com.cyrinor.beehive.core.bos.util.CoreService_SOAPSkeleton;
import com.cyrinor.beehive.core.bos.util.CreateResultCtnr;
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
 * The UserGroupMgmtService_SOAPSkeleton class is a concrete subclass of
 * CoreService_SOAPSkeleton and specifies the access functions for the service.
 */
public class UserGroupMgmtService_SOAPSkeleton
    extends CoreService_SOAPSkeleton
{
    /**
     * Dispatches a request for a particular method to the service implementation.
     * All exceptions are converted into soap exceptions
     *
     * @param    service                the service implementation
     * @param    xml                    the xml formated parameters
     * @param    methodname             the method name
     * @return   the method call results formated as xml
     * @exception  SOAPException
     */
    @Override
    public StringBuffer dispatch(Object service, Element xml, String methodname)
        throws SOAPException
    {
        // Names are matched with exact, case-sensitive equals, and the first match wins, so
        // methodname must not be null. For example "getUserGroup" reaches the getUserGroup
        // handler, while "GetUserGroup" matches no branch and falls through to the inherited
        // dispatcher.
        if (methodname.equals("addUsersToUserGroup"))
        {
            // Each branch passes the whole method element on unchanged and the handler finds its
            // own arguments inside it, so a new operation needs both a branch here and a handler
            // below.
            return this.addUsersToUserGroup(service, xml, methodname);
        }
        else if (methodname.equals("createUserGroup"))
        {
            return this.createUserGroup(service, xml, methodname);
        }
        else if (methodname.equals("deleteUserGroups"))
        {
            return this.deleteUserGroups(service, xml, methodname);
        }
        else if (methodname.equals("getAllUserGroups"))
        {
            return this.getAllUserGroups(service, xml, methodname);
        }
        else if (methodname.equals("getPermittedUserGroups"))
        {
            return this.getPermittedUserGroups(service, xml, methodname);
        }
        else if (methodname.equals("getUserGroup"))
        {
            return this.getUserGroup(service, xml, methodname);
        }
        else if (methodname.equals("getUserGroupsByRefs"))
        {
            // getUserGroupsByRefs and getUserGroup are distinct strings, so equals cannot confuse
            // them, and the order of these branches does not change which handler runs.
            return this.getUserGroupsByRefs(service, xml, methodname);
        }
        else if (methodname.equals("getUserGroupProvidingDomains"))
        {
            return this.getUserGroupProvidingDomains(service, xml, methodname);
        }
        else if (methodname.equals("getUserGroupUsingDomains"))
        {
            return this.getUserGroupUsingDomains(service, xml, methodname);
        }
        else if (methodname.equals("removeUsersFromUserGroup"))
        {
            return this.removeUsersFromUserGroup(service, xml, methodname);
        }
        else if (methodname.equals("updateUserGroup"))
        {
            return this.updateUserGroup(service, xml, methodname);
        }
        else
        {
            // Any name not listed above is delegated to CoreService_SOAPSkeleton, so operations
            // shared with other services, and the reaction to unknown names, are decided there
            // rather than in this class.
            return super.dispatch(service, xml, methodname);
        }
    }

    /**
     * Invokes the addUsersToUserGroup() method of the service implementation.
     */
    private StringBuffer addUsersToUserGroup(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // --------------------------------------------------------------------
        // Decode parameter('p_userIDs')
        // --------------------------------------------------------------------
        Element paramElement = getFirstArgument(methodElement);
        // The first argument element must have the local name userIDs, and getLocalName ignores
        // any namespace prefix. If a client sends the two arguments in the other order, the first
        // element is aUserGroupRef, this test fails, and the outermost else raises a Client fault
        // naming that element.
        if (paramElement.getLocalName().equals("userIDs"))
        {
            String[] p_userIDs;
            // decode parameter
            try
            {
                // normalize merges adjacent text nodes and drops empty ones, so a Base64 payload
                // that the parser delivered in several text pieces is read below as one string by
                // getNodeValue.
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                // An empty element such as <userIDs/> has no child and is rejected here. So is
                // content whose first node is a comment, a nested element or a CDATA section,
                // because a CDATA section is a different DOM node type from plain text and
                // normalize does not merge it.
                if (   (child == null)
                    || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserGroupMgmtService::addUsersToUserGroup(): decoding of parameter 'userIDs' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }
                // The text must be the Base64 form of a Java serialization stream.
                // createParameterStream from the base class wraps the decoded bytes in the
                // ObjectInputStream, and the object read must be a String array for the cast to
                // hold.
                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);
                p_userIDs = (String[])objectStream.readObject();
            }
            catch (IOException ex)
            {
                // IOException covers a truncated or corrupt serialization stream; it is reported
                // as a Client fault with the cause attached, because the request content could not
                // be read.
                throw new SOAPException("UserGroupMgmtService::addUsersToUserGroup(): decoding of parameter 'userIDs' failed",
                                        "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                // A serialized class that cannot be found on this side is also treated as bad
                // request content, with the same message as the IOException case and the original
                // exception kept as cause.
                throw new SOAPException("UserGroupMgmtService::addUsersToUserGroup(): decoding of parameter 'userIDs' failed",
                                        "SOAP-ENV:Client", ex);
            }

            // --------------------------------------------------------------------
            // Decode parameter('p_aUserGroupRef')
            // --------------------------------------------------------------------
            paramElement = getNextArgument(paramElement);
            // The second argument is located relative to the first, so the arguments form a fixed
            // sequence: userIDs, then aUserGroupRef. This handler asks for no further element, so
            // anything after these two is never read.
            if (paramElement.getLocalName().equals("aUserGroupRef"))
            {
                UserGroupRefCtnr p_aUserGroupRef;
                // decode parameter
                try
                {
                    paramElement.normalize();

                    Node child = paramElement.getFirstChild();
                    // The same structural check as for userIDs: an empty aUserGroupRef element, or
                    // one starting with a non-text node, stops the call before the service is
                    // touched.
                    if (   (child == null)
                        || (child.getNodeType() != Node.TEXT_NODE))
                    {
                        throw new SOAPException("UserGroupMgmtService::addUsersToUserGroup(): decoding of parameter 'aUserGroupRef' failed - malformed XML representation",
                                                "SOAP-ENV:Client");
                    }
                    byte[] param = Base64.decode(child.getNodeValue());
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // aUserGroupRef must deserialize to a single UserGroupRefCtnr, not to an array
                    // of them as getUserGroupsByRefs expects.
                    p_aUserGroupRef = (UserGroupRefCtnr)objectStream.readObject();
                }
                catch (IOException ex)
                {
                    throw new SOAPException("UserGroupMgmtService::addUsersToUserGroup(): decoding of parameter 'aUserGroupRef' failed",
                                            "SOAP-ENV:Client", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new SOAPException("UserGroupMgmtService::addUsersToUserGroup(): decoding of parameter 'aUserGroupRef' failed",
                                            "SOAP-ENV:Client", ex);
                }

                // --------------------------------------------------------------------
                // Invoke the 'addUsersToUserGroup' method on the service implementation
                // --------------------------------------------------------------------
                UserGroupMgmtService myService = (UserGroupMgmtService)service;

                // --------------------------------------------------------------------
                // Encode result into the response stream
                // --------------------------------------------------------------------
                int[] returnValue;
                // The buffer is filled only after the service call has returned normally, so a
                // failing call leaves no partial result text behind.
                StringBuffer encodedResult = new StringBuffer();

                try
                {
                    // Both decoded arguments are passed in request order. Any Exception from the
                    // implementation, checked or runtime, becomes a Server fault with the cause
                    // kept; an Error is not an Exception and passes through unwrapped.
                    returnValue = myService.addUsersToUserGroup(p_userIDs, p_aUserGroupRef);
                }
                catch (Exception run)
                {
                    throw new SOAPException("UserGroupMgmtService::addUsersToUserGroup(): exception occured during method invocation",
                                            "SOAP-ENV:Server", run);
                }

                // encode return parameter
                try
                {
                    // The int array result is written with writeObject, so a null result is sent
                    // as a serialized null and the client reads it back as null rather than as an
                    // empty array.
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                    objectStream.writeObject(returnValue);
                    // ObjectOutputStream holds written data in its own buffer; flush moves it into
                    // the byte stream, and calling toByteArray before the flush could return an
                    // incomplete stream.
                    objectStream.flush();
                    byte[] byteArray = byteStream.toByteArray();

                    // The reply is the single element <result xsi:type="SOAP-ENC:base64"> with the
                    // Base64 text inside; the xsi and SOAP-ENC prefixes are not declared here, so
                    // whatever embeds this fragment must bind them for it to be well-formed XML.
                    encodedResult.append("<result xsi:type=\"");
                    encodedResult.append("SOAP-ENC");
                    encodedResult.append(":base64\">");
                    // An empty byte array would leave the element with no text, giving an empty
                    // result element rather than an empty Base64 string.
                    if (byteArray.length > 0)
                    {
                        encodedResult.append(Base64.encode(byteArray));
                    }
                    encodedResult.append("</result>");
                }
                catch (IOException ex)
                {
                    // This failure can only happen after addUsersToUserGroup has already returned
                    // normally, so the client can receive a Server fault for a call whose work the
                    // service has completed.
                    throw new SOAPException("UserGroupMgmtService::addUsersToUserGroup(): encoding response message failed",
                                            "SOAP-ENV:Server", ex);
                }
                // Only the result element is returned; this method builds no envelope around it.
                return encodedResult;
            }
            else
            {
                // Reached when the second element is not aUserGroupRef, even though userIDs was
                // read. getTagName reports the qualified name, prefix included, unlike the
                // getLocalName test, so a fault may show <ns:userGroupRef> for an element compared
                // as userGroupRef.
                throw new SOAPException("UserGroupMgmtService::addUsersToUserGroup(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                        "SOAP-ENV:Client");
            }
        }
        else
        {
            // Reached when the first element is not userIDs; nothing has been decoded and the
            // service has not been called.
            throw new SOAPException("UserGroupMgmtService::addUsersToUserGroup(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                    "SOAP-ENV:Client");
        }
    }

    /**
     * Invokes the createUserGroup() method of the service implementation.
     */
    private StringBuffer createUserGroup(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // --------------------------------------------------------------------
        // Decode parameter('p_aUserGroupCtnr')
        // --------------------------------------------------------------------
        Element paramElement = getFirstArgument(methodElement);
        // createUserGroup expects aUserGroupCtnr first and aDomainID second, and the first must
        // deserialize to a UserGroupCtnr rather than the UserGroupRefCtnr used by the add and
        // remove operations.
        if (paramElement.getLocalName().equals("aUserGroupCtnr"))
        {
            UserGroupCtnr p_aUserGroupCtnr;
            // decode parameter
            try
            {
                // Adjacent text pieces are joined before the child is read, so the whole
                // serialized container is decoded in one piece.
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                // A missing or non-text first child yields a Client fault before any Base64
                // decoding is tried, with a message that names aUserGroupCtnr.
                if (   (child == null)
                    || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserGroupMgmtService::createUserGroup(): decoding of parameter 'aUserGroupCtnr' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }
                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);
                // The cast fixes the required type: a payload that deserializes to any class other
                // than UserGroupCtnr or one of its subclasses is not accepted as this argument.
                p_aUserGroupCtnr = (UserGroupCtnr)objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserGroupMgmtService::createUserGroup(): decoding of parameter 'aUserGroupCtnr' failed",
                                        "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserGroupMgmtService::createUserGroup(): decoding of parameter 'aUserGroupCtnr' failed",
                                        "SOAP-ENV:Client", ex);
            }

            // --------------------------------------------------------------------
            // Decode parameter('p_aDomainID')
            // --------------------------------------------------------------------
            paramElement = getNextArgument(paramElement);
            // aDomainID is not plain text either: the element text must be the Base64 form of a
            // serialized String, so sending the identifier itself as element text does not yield
            // that identifier.
            if (paramElement.getLocalName().equals("aDomainID"))
            {
                String p_aDomainID;
                // decode parameter
                try
                {
                    paramElement.normalize();

                    Node child = paramElement.getFirstChild();
                    // An empty <aDomainID/> has no child node and is rejected here with a Client
                    // fault; an empty identifier string has to be sent as a serialized empty
                    // String.
                    if (   (child == null)
                        || (child.getNodeType() != Node.TEXT_NODE))
                    {
                        throw new SOAPException("UserGroupMgmtService::createUserGroup(): decoding of parameter 'aDomainID' failed - malformed XML representation",
                                                "SOAP-ENV:Client");
                    }
                    byte[] param = Base64.decode(child.getNodeValue());
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // Both arguments are now decoded; the service is reached only when both
                    // elements were present, in order, and readable.
                    p_aDomainID = (String)objectStream.readObject();
                }
                catch (IOException ex)
                {
                    throw new SOAPException("UserGroupMgmtService::createUserGroup(): decoding of parameter 'aDomainID' failed",
                                            "SOAP-ENV:Client", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new SOAPException("UserGroupMgmtService::createUserGroup(): decoding of parameter 'aDomainID' failed",
                                            "SOAP-ENV:Client", ex);
                }

                // --------------------------------------------------------------------
                // Invoke the 'createUserGroup' method on the service implementation
                // --------------------------------------------------------------------
                UserGroupMgmtService myService = (UserGroupMgmtService)service;

                // --------------------------------------------------------------------
                // Encode result into the response stream
                // --------------------------------------------------------------------
                CreateResultCtnr returnValue;
                StringBuffer encodedResult = new StringBuffer();

                try
                {
                    // The container and domain identifier go to the implementation, which returns
                    // a CreateResultCtnr; any Exception thrown there becomes a Server fault
                    // carrying it as cause.
                    returnValue = myService.createUserGroup(p_aUserGroupCtnr, p_aDomainID);
                }
                catch (Exception run)
                {
                    throw new SOAPException("UserGroupMgmtService::createUserGroup(): exception occured during method invocation",
                                            "SOAP-ENV:Server", run);
                }

                // encode return parameter
                try
                {
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                    // The CreateResultCtnr is written as one object, so the client reads it with a
                    // single readObject and casts it back to CreateResultCtnr.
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
                    // A failure here follows a createUserGroup call that returned normally, so the
                    // client sees a Server fault even though the creation call itself did not
                    // fail.
                    throw new SOAPException("UserGroupMgmtService::createUserGroup(): encoding response message failed",
                                            "SOAP-ENV:Server", ex);
                }
                return encodedResult;
            }
            else
            {
                // The second element was not aDomainID; the already decoded container is discarded
                // and the service is not called.
                throw new SOAPException("UserGroupMgmtService::createUserGroup(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                        "SOAP-ENV:Client");
            }
        }
        else
        {
            // The first element was not aUserGroupCtnr; for example a request that starts with
            // aDomainID ends here with a Client fault naming that element.
            throw new SOAPException("UserGroupMgmtService::createUserGroup(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                    "SOAP-ENV:Client");
        }
    }

    /**
     * Invokes the deleteUserGroups() method of the service implementation.
     */
    private StringBuffer deleteUserGroups(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // --------------------------------------------------------------------
        // Decode parameter('p_userGroupIDs')
        // --------------------------------------------------------------------
        Element paramElement = getFirstArgument(methodElement);
        // deleteUserGroups takes userGroupIDs first and aDomainID second; a request in the
        // opposite order fails at this first name test.
        if (paramElement.getLocalName().equals("userGroupIDs"))
        {
            String[] p_userGroupIDs;
            // decode parameter
            try
            {
                // normalize joins split text nodes so that the serialized identifier array arrives
                // as one Base64 string.
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                // Without a text node as first child there is nothing to decode, so an empty or
                // comment-led userGroupIDs element is refused as malformed.
                if (   (child == null)
                    || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserGroupMgmtService::deleteUserGroups(): decoding of parameter 'userGroupIDs' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }
                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);
                // The payload must deserialize to a String array; an empty array is accepted by
                // this code and passed on to the service as it is.
                p_userGroupIDs = (String[])objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserGroupMgmtService::deleteUserGroups(): decoding of parameter 'userGroupIDs' failed",
                                        "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserGroupMgmtService::deleteUserGroups(): decoding of parameter 'userGroupIDs' failed",
                                        "SOAP-ENV:Client", ex);
            }

            // --------------------------------------------------------------------
            // Decode parameter('p_aDomainID')
            // --------------------------------------------------------------------
            paramElement = getNextArgument(paramElement);
            // The domain identifier is looked up as the element following userGroupIDs, so both
            // elements must sit in that order inside the method element.
            if (paramElement.getLocalName().equals("aDomainID"))
            {
                String p_aDomainID;
                // decode parameter
                try
                {
                    paramElement.normalize();

                    Node child = paramElement.getFirstChild();
                    // Same structural rule as before: aDomainID must begin with a text node
                    // holding Base64.
                    if (   (child == null)
                        || (child.getNodeType() != Node.TEXT_NODE))
                    {
                        throw new SOAPException("UserGroupMgmtService::deleteUserGroups(): decoding of parameter 'aDomainID' failed - malformed XML representation",
                                                "SOAP-ENV:Client");
                    }
                    byte[] param = Base64.decode(child.getNodeValue());
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // The deserialized domain identifier must be a String; a null String that was
                    // serialized as such is read back as null and handed to the service.
                    p_aDomainID = (String)objectStream.readObject();
                }
                catch (IOException ex)
                {
                    throw new SOAPException("UserGroupMgmtService::deleteUserGroups(): decoding of parameter 'aDomainID' failed",
                                            "SOAP-ENV:Client", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new SOAPException("UserGroupMgmtService::deleteUserGroups(): decoding of parameter 'aDomainID' failed",
                                            "SOAP-ENV:Client", ex);
                }

                // --------------------------------------------------------------------
                // Invoke the 'deleteUserGroups' method on the service implementation
                // --------------------------------------------------------------------
                UserGroupMgmtService myService = (UserGroupMgmtService)service;

                // --------------------------------------------------------------------
                // Encode result into the response stream
                // --------------------------------------------------------------------
                int[] returnValue;
                StringBuffer encodedResult = new StringBuffer();

                try
                {
                    // The service receives the identifier array and the domain identifier and
                    // returns an int array; any Exception it throws is wrapped as a Server fault.
                    returnValue = myService.deleteUserGroups(p_userGroupIDs, p_aDomainID);
                }
                catch (Exception run)
                {
                    throw new SOAPException("UserGroupMgmtService::deleteUserGroups(): exception occured during method invocation",
                                            "SOAP-ENV:Server", run);
                }

                // encode return parameter
                try
                {
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                    // The int array is serialized as one object, so the client needs a single
                    // readObject cast to int[] to read it.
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
                    // Encoding runs after deleteUserGroups returned, so a Server fault at this
                    // point does not mean the deletion itself failed.
                    throw new SOAPException("UserGroupMgmtService::deleteUserGroups(): encoding response message failed",
                                            "SOAP-ENV:Server", ex);
                }
                return encodedResult;
            }
            else
            {
                // Reached when userGroupIDs decoded but the next element is not aDomainID.
                throw new SOAPException("UserGroupMgmtService::deleteUserGroups(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                        "SOAP-ENV:Client");
            }
        }
        else
        {
            // Reached when the first element is anything other than userGroupIDs; no parameter is
            // decoded in that case.
            throw new SOAPException("UserGroupMgmtService::deleteUserGroups(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                    "SOAP-ENV:Client");
        }
    }

    /**
     * Invokes the getAllUserGroups() method of the service implementation.
     */
    private StringBuffer getAllUserGroups(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // --------------------------------------------------------------------
        // Decode parameter('p_aDomainID')
        // --------------------------------------------------------------------
        Element paramElement = getFirstArgument(methodElement);
        // getAllUserGroups has one argument, aDomainID, and never calls getNextArgument, so any
        // later sibling elements in the request are ignored.
        if (paramElement.getLocalName().equals("aDomainID"))
        {
            String p_aDomainID;
            // decode parameter
            try
            {
                // Merging text nodes first makes getFirstChild below see the whole Base64 string
                // even when the parser split it.
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                // An element with no content, or whose first node is not text, cannot carry a
                // domain identifier and is rejected as a Client fault.
                if (   (child == null)
                    || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserGroupMgmtService::getAllUserGroups(): decoding of parameter 'aDomainID' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }
                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);
                // The payload must be a serialized String; any other object type is not accepted
                // as the domain identifier.
                p_aDomainID = (String)objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserGroupMgmtService::getAllUserGroups(): decoding of parameter 'aDomainID' failed",
                                        "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserGroupMgmtService::getAllUserGroups(): decoding of parameter 'aDomainID' failed",
                                        "SOAP-ENV:Client", ex);
            }

            // --------------------------------------------------------------------
            // Invoke the 'getAllUserGroups' method on the service implementation
            // --------------------------------------------------------------------
            UserGroupMgmtService myService = (UserGroupMgmtService)service;

            // --------------------------------------------------------------------
            // Encode result into the response stream
            // --------------------------------------------------------------------
            UserGroupBaseCtnr[] returnValue;
            StringBuffer encodedResult = new StringBuffer();

            try
            {
                // The single decoded identifier is passed to the service, whose UserGroupBaseCtnr
                // array result is serialized below; any Exception from the call becomes a Server
                // fault.
                returnValue = myService.getAllUserGroups(p_aDomainID);
            }
            catch (Exception run)
            {
                throw new SOAPException("UserGroupMgmtService::getAllUserGroups(): exception occured during method invocation",
                                        "SOAP-ENV:Server", run);
            }

            // encode return parameter
            try
            {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                // The whole array is written with one writeObject call, so a client reads it back
                // with one readObject and a cast to UserGroupBaseCtnr[].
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
                // The closing tag is always appended after the optional Base64 text, so the
                // returned fragment is one complete element whenever encoding succeeds.
                encodedResult.append("</result>");
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserGroupMgmtService::getAllUserGroups(): encoding response message failed",
                                        "SOAP-ENV:Server", ex);
            }
            return encodedResult;
        }
        else
        {
            // With a single argument there is only one name test; any other first element, such as
            // aCurrentDomainID, ends here.
            throw new SOAPException("UserGroupMgmtService::getAllUserGroups(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                    "SOAP-ENV:Client");
        }
    }

    /**
     * Invokes the getPermittedUserGroups() method of the service implementation.
     */
    private StringBuffer getPermittedUserGroups(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // --------------------------------------------------------------------
        // Decode parameter('p_aCurrentDomainID')
        // --------------------------------------------------------------------
        Element paramElement = getFirstArgument(methodElement);
        // getPermittedUserGroups needs three arguments in this order: aCurrentDomainID,
        // aProvidingDomainID, aUserID. Each is checked only after the one before it has decoded,
        // so a bad first element stops the request before the others are read.
        if (paramElement.getLocalName().equals("aCurrentDomainID"))
        {
            String p_aCurrentDomainID;
            // decode parameter
            try
            {
                // Adjacent text pieces are merged so that the Base64 text of the current domain
                // identifier is read whole.
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                // A missing or non-text first child makes aCurrentDomainID malformed and produces
                // a Client fault naming that parameter.
                if (   (child == null)
                    || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserGroupMgmtService::getPermittedUserGroups(): decoding of parameter 'aCurrentDomainID' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }
                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);
                // The current domain identifier must deserialize to a String.
                p_aCurrentDomainID = (String)objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserGroupMgmtService::getPermittedUserGroups(): decoding of parameter 'aCurrentDomainID' failed",
                                        "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserGroupMgmtService::getPermittedUserGroups(): decoding of parameter 'aCurrentDomainID' failed",
                                        "SOAP-ENV:Client", ex);
            }

            // --------------------------------------------------------------------
            // Decode parameter('p_aProvidingDomainID')
            // --------------------------------------------------------------------
            paramElement = getNextArgument(paramElement);
            // The second element, found from the first, must be aProvidingDomainID; the two domain
            // identifiers share type String, so only the element name tells them apart.
            if (paramElement.getLocalName().equals("aProvidingDomainID"))
            {
                String p_aProvidingDomainID;
                // decode parameter
                try
                {
                    paramElement.normalize();

                    Node child = paramElement.getFirstChild();
                    // aProvidingDomainID follows the same rule: its first child must be a text
                    // node holding Base64.
                    if (   (child == null)
                        || (child.getNodeType() != Node.TEXT_NODE))
                    {
                        throw new SOAPException("UserGroupMgmtService::getPermittedUserGroups(): decoding of parameter 'aProvidingDomainID' failed - malformed XML representation",
                                                "SOAP-ENV:Client");
                    }
                    byte[] param = Base64.decode(child.getNodeValue());
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // Like the first, the providing domain identifier is a serialized String, not
                    // raw element text.
                    p_aProvidingDomainID = (String)objectStream.readObject();
                }
                catch (IOException ex)
                {
                    throw new SOAPException("UserGroupMgmtService::getPermittedUserGroups(): decoding of parameter 'aProvidingDomainID' failed",
                                            "SOAP-ENV:Client", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new SOAPException("UserGroupMgmtService::getPermittedUserGroups(): decoding of parameter 'aProvidingDomainID' failed",
                                            "SOAP-ENV:Client", ex);
                }

                // --------------------------------------------------------------------
                // Decode parameter('p_aUserID')
                // --------------------------------------------------------------------
                paramElement = getNextArgument(paramElement);
                // The third element, found from the second, must be aUserID. If a client swaps
                // aProvidingDomainID and aUserID, the second test fails and the fault names
                // <aUserID>.
                if (paramElement.getLocalName().equals("aUserID"))
                {
                    String p_aUserID;
                    // decode parameter
                    try
                    {
                        paramElement.normalize();

                        Node child = paramElement.getFirstChild();
                        // An empty aUserID element is refused here, after both domain identifiers
                        // have already been decoded; nothing from those steps is used.
                        if (   (child == null)
                            || (child.getNodeType() != Node.TEXT_NODE))
                        {
                            throw new SOAPException("UserGroupMgmtService::getPermittedUserGroups(): decoding of parameter 'aUserID' failed - malformed XML representation",
                                                    "SOAP-ENV:Client");
                        }
                        byte[] param = Base64.decode(child.getNodeValue());
                        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                        ObjectInputStream objectStream = createParameterStream(byteStream);
                        // The user identifier must deserialize to a String as well.
                        p_aUserID = (String)objectStream.readObject();
                    }
                    catch (IOException ex)
                    {
                        throw new SOAPException("UserGroupMgmtService::getPermittedUserGroups(): decoding of parameter 'aUserID' failed",
                                                "SOAP-ENV:Client", ex);
                    }
                    catch (ClassNotFoundException ex)
                    {
                        throw new SOAPException("UserGroupMgmtService::getPermittedUserGroups(): decoding of parameter 'aUserID' failed",
                                                "SOAP-ENV:Client", ex);
                    }

                    // --------------------------------------------------------------------
                    // Invoke the 'getPermittedUserGroups' method on the service implementation
                    // --------------------------------------------------------------------
                    UserGroupMgmtService myService = (UserGroupMgmtService)service;

                    // --------------------------------------------------------------------
                    // Encode result into the response stream
                    // --------------------------------------------------------------------
                    UserGroupBaseCtnr[] returnValue;
                    StringBuffer encodedResult = new StringBuffer();

                    try
                    {
                        // All three Strings are passed in request order; because they share a
                        // type, the order of these arguments is the only thing keeping the two
                        // domain identifiers apart.
                        returnValue = myService.getPermittedUserGroups(p_aCurrentDomainID, p_aProvidingDomainID, p_aUserID);
                    }
                    catch (Exception run)
                    {
                        throw new SOAPException("UserGroupMgmtService::getPermittedUserGroups(): exception occured during method invocation",
                                                "SOAP-ENV:Server", run);
                    }

                    // encode return parameter
                    try
                    {
                        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                        // The UserGroupBaseCtnr array is written as one object; a null return is
                        // sent as a serialized null.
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
                        // Encoding runs after the lookup returned normally, so a Server fault here
                        // is caused by serialization of the result, not by the lookup.
                        throw new SOAPException("UserGroupMgmtService::getPermittedUserGroups(): encoding response message failed",
                                                "SOAP-ENV:Server", ex);
                    }
                    return encodedResult;
                }
                else
                {
                    // The third element was not aUserID; both domain identifiers were decoded but
                    // the service is not called.
                    throw new SOAPException("UserGroupMgmtService::getPermittedUserGroups(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                            "SOAP-ENV:Client");
                }
            }
            else
            {
                // The second element was not aProvidingDomainID.
                throw new SOAPException("UserGroupMgmtService::getPermittedUserGroups(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                        "SOAP-ENV:Client");
            }
        }
        else
        {
            // The first element was not aCurrentDomainID, so no argument has been decoded.
            throw new SOAPException("UserGroupMgmtService::getPermittedUserGroups(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                    "SOAP-ENV:Client");
        }
    }

    /**
     * Invokes the getUserGroup() method of the service implementation.
     */
    private StringBuffer getUserGroup(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // --------------------------------------------------------------------
        // Decode parameter('p_aUserGroupID')
        // --------------------------------------------------------------------
        Element paramElement = getFirstArgument(methodElement);
        // getUserGroup takes aUserGroupID, aDomainID and aLocaleID in that order, all three as
        // serialized Strings.
        if (paramElement.getLocalName().equals("aUserGroupID"))
        {
            String p_aUserGroupID;
            // decode parameter
            try
            {
                // normalize merges split text nodes so that the group identifier's Base64 text is
                // read in one piece.
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                // The group identifier element must start with a text node; an empty element is a
                // malformed Client request.
                if (   (child == null)
                    || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserGroupMgmtService::getUserGroup(): decoding of parameter 'aUserGroupID' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }
                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);
                // The group identifier must deserialize to a String.
                p_aUserGroupID = (String)objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserGroupMgmtService::getUserGroup(): decoding of parameter 'aUserGroupID' failed",
                                        "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserGroupMgmtService::getUserGroup(): decoding of parameter 'aUserGroupID' failed",
                                        "SOAP-ENV:Client", ex);
            }

            // --------------------------------------------------------------------
            // Decode parameter('p_aDomainID')
            // --------------------------------------------------------------------
            paramElement = getNextArgument(paramElement);
            // The domain identifier is the element right after aUserGroupID; both are Strings, so
            // the element name is what separates them.
            if (paramElement.getLocalName().equals("aDomainID"))
            {
                String p_aDomainID;
                // decode parameter
                try
                {
                    paramElement.normalize();

                    Node child = paramElement.getFirstChild();
                    // A missing or non-text first child in aDomainID produces a Client fault
                    // naming aDomainID.
                    if (   (child == null)
                        || (child.getNodeType() != Node.TEXT_NODE))
                    {
                        throw new SOAPException("UserGroupMgmtService::getUserGroup(): decoding of parameter 'aDomainID' failed - malformed XML representation",
                                                "SOAP-ENV:Client");
                    }
                    byte[] param = Base64.decode(child.getNodeValue());
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // The domain identifier is read as a String; a request that swaps the two
                    // String arguments is refused by the name tests rather than silently passing
                    // swapped values.
                    p_aDomainID = (String)objectStream.readObject();
                }
                catch (IOException ex)
                {
                    throw new SOAPException("UserGroupMgmtService::getUserGroup(): decoding of parameter 'aDomainID' failed",
                                            "SOAP-ENV:Client", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new SOAPException("UserGroupMgmtService::getUserGroup(): decoding of parameter 'aDomainID' failed",
                                            "SOAP-ENV:Client", ex);
                }

                // --------------------------------------------------------------------
                // Decode parameter('p_aLocaleID')
                // --------------------------------------------------------------------
                paramElement = getNextArgument(paramElement);
                // The locale identifier comes third; its presence is required, since a missing or
                // differently named third element leads to a Client fault.
                if (paramElement.getLocalName().equals("aLocaleID"))
                {
                    String p_aLocaleID;
                    // decode parameter
                    try
                    {
                        paramElement.normalize();

                        Node child = paramElement.getFirstChild();
                        // The locale element obeys the same rule: it must start with a text node
                        // holding Base64.
                        if (   (child == null)
                            || (child.getNodeType() != Node.TEXT_NODE))
                        {
                            throw new SOAPException("UserGroupMgmtService::getUserGroup(): decoding of parameter 'aLocaleID' failed - malformed XML representation",
                                                    "SOAP-ENV:Client");
                        }
                        byte[] param = Base64.decode(child.getNodeValue());
                        ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                        ObjectInputStream objectStream = createParameterStream(byteStream);
                        // The locale identifier must deserialize to a String.
                        p_aLocaleID = (String)objectStream.readObject();
                    }
                    catch (IOException ex)
                    {
                        throw new SOAPException("UserGroupMgmtService::getUserGroup(): decoding of parameter 'aLocaleID' failed",
                                                "SOAP-ENV:Client", ex);
                    }
                    catch (ClassNotFoundException ex)
                    {
                        throw new SOAPException("UserGroupMgmtService::getUserGroup(): decoding of parameter 'aLocaleID' failed",
                                                "SOAP-ENV:Client", ex);
                    }

                    // --------------------------------------------------------------------
                    // Invoke the 'getUserGroup' method on the service implementation
                    // --------------------------------------------------------------------
                    UserGroupMgmtService myService = (UserGroupMgmtService)service;

                    // --------------------------------------------------------------------
                    // Encode result into the response stream
                    // --------------------------------------------------------------------
                    UserGroupCtnr returnValue;
                    StringBuffer encodedResult = new StringBuffer();

                    try
                    {
                        // The three Strings go to the service in request order, and a single
                        // UserGroupCtnr comes back; any Exception from the call is wrapped as a
                        // Server fault.
                        returnValue = myService.getUserGroup(p_aUserGroupID, p_aDomainID, p_aLocaleID);
                    }
                    catch (Exception run)
                    {
                        throw new SOAPException("UserGroupMgmtService::getUserGroup(): exception occured during method invocation",
                                                "SOAP-ENV:Server", run);
                    }

                    // encode return parameter
                    try
                    {
                        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                        // The single UserGroupCtnr is written as one object, so the client reads
                        // it with readObject and casts it back to UserGroupCtnr.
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
                        // A Server fault here reports that the returned UserGroupCtnr could not be
                        // written out, after the lookup itself succeeded.
                        throw new SOAPException("UserGroupMgmtService::getUserGroup(): encoding response message failed",
                                                "SOAP-ENV:Server", ex);
                    }
                    return encodedResult;
                }
                else
                {
                    // The third element was not aLocaleID.
                    throw new SOAPException("UserGroupMgmtService::getUserGroup(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                            "SOAP-ENV:Client");
                }
            }
            else
            {
                // The second element was not aDomainID.
                throw new SOAPException("UserGroupMgmtService::getUserGroup(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                        "SOAP-ENV:Client");
            }
        }
        else
        {
            // The first element was not aUserGroupID.
            throw new SOAPException("UserGroupMgmtService::getUserGroup(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                    "SOAP-ENV:Client");
        }
    }

    /**
     * Invokes the getUserGroupsByRefs() method of the service implementation.
     */
    private StringBuffer getUserGroupsByRefs(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // --------------------------------------------------------------------
        // Decode parameter('p_refCtnrs')
        // --------------------------------------------------------------------
        Element paramElement = getFirstArgument(methodElement);
        // getUserGroupsByRefs has one argument, refCtnrs, and reads no further element, so extra
        // siblings in the request are ignored.
        if (paramElement.getLocalName().equals("refCtnrs"))
        {
            UserGroupRefCtnr[] p_refCtnrs;
            // decode parameter
            try
            {
                // Joining adjacent text nodes lets a long serialized array arrive in several text
                // pieces and still be decoded as one Base64 string.
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                // An empty refCtnrs element, or one starting with a comment, element or CDATA
                // section, is rejected before decoding.
                if (   (child == null)
                    || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserGroupMgmtService::getUserGroupsByRefs(): decoding of parameter 'refCtnrs' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }
                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);
                // The payload must be an array of UserGroupRefCtnr; a single UserGroupRefCtnr, as
                // used by the add and remove operations, does not pass this cast.
                p_refCtnrs = (UserGroupRefCtnr[])objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserGroupMgmtService::getUserGroupsByRefs(): decoding of parameter 'refCtnrs' failed",
                                        "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserGroupMgmtService::getUserGroupsByRefs(): decoding of parameter 'refCtnrs' failed",
                                        "SOAP-ENV:Client", ex);
            }

            // --------------------------------------------------------------------
            // Invoke the 'getUserGroupsByRefs' method on the service implementation
            // --------------------------------------------------------------------
            UserGroupMgmtService myService = (UserGroupMgmtService)service;

            // --------------------------------------------------------------------
            // Encode result into the response stream
            // --------------------------------------------------------------------
            UserGroupBaseCtnr[] returnValue;
            StringBuffer encodedResult = new StringBuffer();

            try
            {
                // The reference array goes to the service and a UserGroupBaseCtnr array comes
                // back; any Exception thrown there becomes a Server fault with the cause kept.
                returnValue = myService.getUserGroupsByRefs(p_refCtnrs);
            }
            catch (Exception run)
            {
                throw new SOAPException("UserGroupMgmtService::getUserGroupsByRefs(): exception occured during method invocation",
                                        "SOAP-ENV:Server", run);
            }

            // encode return parameter
            try
            {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                // The result array is serialized as one object; the client reads it with one
                // readObject cast to UserGroupBaseCtnr[].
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
                // Encoding happens after the service returned normally, so this fault concerns the
                // result data, not the lookup.
                throw new SOAPException("UserGroupMgmtService::getUserGroupsByRefs(): encoding response message failed",
                                        "SOAP-ENV:Server", ex);
            }
            return encodedResult;
        }
        else
        {
            // Any first element other than refCtnrs ends here with a Client fault naming that
            // element.
            throw new SOAPException("UserGroupMgmtService::getUserGroupsByRefs(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                    "SOAP-ENV:Client");
        }
    }

    /**
     * Invokes the getUserGroupProvidingDomains() method of the service implementation.
     */
    private StringBuffer getUserGroupProvidingDomains(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // --------------------------------------------------------------------
        // Decode parameter('p_aDomainID')
        // --------------------------------------------------------------------
        Element paramElement = getFirstArgument(methodElement);
        // getUserGroupProvidingDomains takes aDomainID first and aUserID second, both as
        // serialized Strings.
        if (paramElement.getLocalName().equals("aDomainID"))
        {
            String p_aDomainID;
            // decode parameter
            try
            {
                // normalize joins split text nodes before the domain identifier is read.
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                // The first child of aDomainID must be a text node; otherwise the request is
                // rejected as malformed.
                if (   (child == null)
                    || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserGroupMgmtService::getUserGroupProvidingDomains(): decoding of parameter 'aDomainID' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }
                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);
                // The domain identifier must deserialize to a String.
                p_aDomainID = (String)objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserGroupMgmtService::getUserGroupProvidingDomains(): decoding of parameter 'aDomainID' failed",
                                        "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserGroupMgmtService::getUserGroupProvidingDomains(): decoding of parameter 'aDomainID' failed",
                                        "SOAP-ENV:Client", ex);
            }

            // --------------------------------------------------------------------
            // Decode parameter('p_aUserID')
            // --------------------------------------------------------------------
            paramElement = getNextArgument(paramElement);
            // The user identifier must be the element right after aDomainID; since both are
            // Strings, the element names keep the two from being swapped.
            if (paramElement.getLocalName().equals("aUserID"))
            {
                String p_aUserID;
                // decode parameter
                try
                {
                    paramElement.normalize();

                    Node child = paramElement.getFirstChild();
                    // An empty or non-text aUserID element produces a Client fault naming aUserID.
                    if (   (child == null)
                        || (child.getNodeType() != Node.TEXT_NODE))
                    {
                        throw new SOAPException("UserGroupMgmtService::getUserGroupProvidingDomains(): decoding of parameter 'aUserID' failed - malformed XML representation",
                                                "SOAP-ENV:Client");
                    }
                    byte[] param = Base64.decode(child.getNodeValue());
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // The user identifier must deserialize to a String.
                    p_aUserID = (String)objectStream.readObject();
                }
                catch (IOException ex)
                {
                    throw new SOAPException("UserGroupMgmtService::getUserGroupProvidingDomains(): decoding of parameter 'aUserID' failed",
                                            "SOAP-ENV:Client", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new SOAPException("UserGroupMgmtService::getUserGroupProvidingDomains(): decoding of parameter 'aUserID' failed",
                                            "SOAP-ENV:Client", ex);
                }

                // --------------------------------------------------------------------
                // Invoke the 'getUserGroupProvidingDomains' method on the service implementation
                // --------------------------------------------------------------------
                UserGroupMgmtService myService = (UserGroupMgmtService)service;

                // --------------------------------------------------------------------
                // Encode result into the response stream
                // --------------------------------------------------------------------
                String[] returnValue;
                StringBuffer encodedResult = new StringBuffer();

                try
                {
                    // Both Strings go to the service in request order and a String array comes
                    // back; any Exception from the call becomes a Server fault.
                    returnValue = myService.getUserGroupProvidingDomains(p_aDomainID, p_aUserID);
                }
                catch (Exception run)
                {
                    throw new SOAPException("UserGroupMgmtService::getUserGroupProvidingDomains(): exception occured during method invocation",
                                            "SOAP-ENV:Server", run);
                }

                // encode return parameter
                try
                {
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                    // The String array is written as one object; a null return is sent as a
                    // serialized null.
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
                    // This fault follows a service call that already returned normally.
                    throw new SOAPException("UserGroupMgmtService::getUserGroupProvidingDomains(): encoding response message failed",
                                            "SOAP-ENV:Server", ex);
                }
                return encodedResult;
            }
            else
            {
                // The second element was not aUserID.
                throw new SOAPException("UserGroupMgmtService::getUserGroupProvidingDomains(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                        "SOAP-ENV:Client");
            }
        }
        else
        {
            // The first element was not aDomainID.
            throw new SOAPException("UserGroupMgmtService::getUserGroupProvidingDomains(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                    "SOAP-ENV:Client");
        }
    }

    /**
     * Invokes the getUserGroupUsingDomains() method of the service implementation.
     */
    private StringBuffer getUserGroupUsingDomains(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // --------------------------------------------------------------------
        // Decode parameter('p_aDomainID')
        // --------------------------------------------------------------------
        Element paramElement = getFirstArgument(methodElement);
        // getUserGroupUsingDomains takes only aDomainID and reads no further element, so extra
        // siblings are ignored.
        if (paramElement.getLocalName().equals("aDomainID"))
        {
            String p_aDomainID;
            // decode parameter
            try
            {
                // Adjacent text nodes are merged so that getNodeValue returns the whole Base64
                // string.
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                // A missing or non-text first child makes the domain identifier malformed and
                // gives a Client fault.
                if (   (child == null)
                    || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserGroupMgmtService::getUserGroupUsingDomains(): decoding of parameter 'aDomainID' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }
                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);
                // The domain identifier must deserialize to a String.
                p_aDomainID = (String)objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserGroupMgmtService::getUserGroupUsingDomains(): decoding of parameter 'aDomainID' failed",
                                        "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserGroupMgmtService::getUserGroupUsingDomains(): decoding of parameter 'aDomainID' failed",
                                        "SOAP-ENV:Client", ex);
            }

            // --------------------------------------------------------------------
            // Invoke the 'getUserGroupUsingDomains' method on the service implementation
            // --------------------------------------------------------------------
            UserGroupMgmtService myService = (UserGroupMgmtService)service;

            // --------------------------------------------------------------------
            // Encode result into the response stream
            // --------------------------------------------------------------------
            String[] returnValue;
            StringBuffer encodedResult = new StringBuffer();

            try
            {
                // The single identifier goes to the service and a String array comes back, the
                // same return type as getUserGroupProvidingDomains.
                returnValue = myService.getUserGroupUsingDomains(p_aDomainID);
            }
            catch (Exception run)
            {
                throw new SOAPException("UserGroupMgmtService::getUserGroupUsingDomains(): exception occured during method invocation",
                                        "SOAP-ENV:Server", run);
            }

            // encode return parameter
            try
            {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                // The String array is serialized as one object; the client reads it with one
                // readObject cast to String[].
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
                // Encoding failures here come after the service returned, so they are reported as
                // Server faults.
                throw new SOAPException("UserGroupMgmtService::getUserGroupUsingDomains(): encoding response message failed",
                                        "SOAP-ENV:Server", ex);
            }
            return encodedResult;
        }
        else
        {
            // Any first element other than aDomainID ends here with a Client fault naming that
            // element.
            throw new SOAPException("UserGroupMgmtService::getUserGroupUsingDomains(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                    "SOAP-ENV:Client");
        }
    }

    /**
     * Invokes the removeUsersFromUserGroup() method of the service implementation.
     */
    private StringBuffer removeUsersFromUserGroup(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // --------------------------------------------------------------------
        // Decode parameter('p_userIDs')
        // --------------------------------------------------------------------
        Element paramElement = getFirstArgument(methodElement);
        // removeUsersFromUserGroup takes the same two arguments in the same order as
        // addUsersToUserGroup: userIDs, then aUserGroupRef.
        if (paramElement.getLocalName().equals("userIDs"))
        {
            String[] p_userIDs;
            // decode parameter
            try
            {
                // normalize joins split text nodes so that the serialized user identifier array is
                // read in one piece.
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                // An empty or non-text-led userIDs element is rejected as malformed before
                // decoding.
                if (   (child == null)
                    || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserGroupMgmtService::removeUsersFromUserGroup(): decoding of parameter 'userIDs' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }
                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);
                // The payload must deserialize to a String array of user identifiers.
                p_userIDs = (String[])objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserGroupMgmtService::removeUsersFromUserGroup(): decoding of parameter 'userIDs' failed",
                                        "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserGroupMgmtService::removeUsersFromUserGroup(): decoding of parameter 'userIDs' failed",
                                        "SOAP-ENV:Client", ex);
            }

            // --------------------------------------------------------------------
            // Decode parameter('p_aUserGroupRef')
            // --------------------------------------------------------------------
            paramElement = getNextArgument(paramElement);
            // The group reference must follow userIDs directly; a request listing aUserGroupRef
            // first fails at the first name test instead.
            if (paramElement.getLocalName().equals("aUserGroupRef"))
            {
                UserGroupRefCtnr p_aUserGroupRef;
                // decode parameter
                try
                {
                    paramElement.normalize();

                    Node child = paramElement.getFirstChild();
                    // aUserGroupRef must start with a text node holding Base64.
                    if (   (child == null)
                        || (child.getNodeType() != Node.TEXT_NODE))
                    {
                        throw new SOAPException("UserGroupMgmtService::removeUsersFromUserGroup(): decoding of parameter 'aUserGroupRef' failed - malformed XML representation",
                                                "SOAP-ENV:Client");
                    }
                    byte[] param = Base64.decode(child.getNodeValue());
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // The reference must deserialize to a single UserGroupRefCtnr.
                    p_aUserGroupRef = (UserGroupRefCtnr)objectStream.readObject();
                }
                catch (IOException ex)
                {
                    throw new SOAPException("UserGroupMgmtService::removeUsersFromUserGroup(): decoding of parameter 'aUserGroupRef' failed",
                                            "SOAP-ENV:Client", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new SOAPException("UserGroupMgmtService::removeUsersFromUserGroup(): decoding of parameter 'aUserGroupRef' failed",
                                            "SOAP-ENV:Client", ex);
                }

                // --------------------------------------------------------------------
                // Invoke the 'removeUsersFromUserGroup' method on the service implementation
                // --------------------------------------------------------------------
                UserGroupMgmtService myService = (UserGroupMgmtService)service;

                // --------------------------------------------------------------------
                // Encode result into the response stream
                // --------------------------------------------------------------------
                int[] returnValue;
                StringBuffer encodedResult = new StringBuffer();

                try
                {
                    // Both decoded arguments are passed in request order and an int array comes
                    // back; any Exception thrown by the implementation is wrapped as a Server
                    // fault.
                    returnValue = myService.removeUsersFromUserGroup(p_userIDs, p_aUserGroupRef);
                }
                catch (Exception run)
                {
                    throw new SOAPException("UserGroupMgmtService::removeUsersFromUserGroup(): exception occured during method invocation",
                                            "SOAP-ENV:Server", run);
                }

                // encode return parameter
                try
                {
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                    // The int array is serialized as one object, in the same response shape as
                    // addUsersToUserGroup.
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
                    // A failure here follows a removal call that already returned normally, so the
                    // client gets a Server fault after the call itself completed.
                    throw new SOAPException("UserGroupMgmtService::removeUsersFromUserGroup(): encoding response message failed",
                                            "SOAP-ENV:Server", ex);
                }
                return encodedResult;
            }
            else
            {
                // The second element was not aUserGroupRef.
                throw new SOAPException("UserGroupMgmtService::removeUsersFromUserGroup(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                        "SOAP-ENV:Client");
            }
        }
        else
        {
            // The first element was not userIDs.
            throw new SOAPException("UserGroupMgmtService::removeUsersFromUserGroup(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                    "SOAP-ENV:Client");
        }
    }

    /**
     * Invokes the updateUserGroup() method of the service implementation.
     */
    private StringBuffer updateUserGroup(Object service, Element methodElement, String methodName)
        throws SOAPException
    {
        // --------------------------------------------------------------------
        // Decode parameter('p_aUserGroupCtnr')
        // --------------------------------------------------------------------
        Element paramElement = getFirstArgument(methodElement);
        // updateUserGroup takes aUserGroupCtnr first and aDomainID second, the same arguments as
        // createUserGroup, but returns a plain int.
        if (paramElement.getLocalName().equals("aUserGroupCtnr"))
        {
            UserGroupCtnr p_aUserGroupCtnr;
            // decode parameter
            try
            {
                // normalize merges split text nodes so that the serialized container is decoded
                // whole.
                paramElement.normalize();

                Node child = paramElement.getFirstChild();
                // An empty or non-text-led aUserGroupCtnr element is rejected as malformed.
                if (   (child == null)
                    || (child.getNodeType() != Node.TEXT_NODE))
                {
                    throw new SOAPException("UserGroupMgmtService::updateUserGroup(): decoding of parameter 'aUserGroupCtnr' failed - malformed XML representation",
                                            "SOAP-ENV:Client");
                }
                byte[] param = Base64.decode(child.getNodeValue());
                ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                ObjectInputStream objectStream = createParameterStream(byteStream);
                // The container must deserialize to a UserGroupCtnr.
                p_aUserGroupCtnr = (UserGroupCtnr)objectStream.readObject();
            }
            catch (IOException ex)
            {
                throw new SOAPException("UserGroupMgmtService::updateUserGroup(): decoding of parameter 'aUserGroupCtnr' failed",
                                        "SOAP-ENV:Client", ex);
            }
            catch (ClassNotFoundException ex)
            {
                throw new SOAPException("UserGroupMgmtService::updateUserGroup(): decoding of parameter 'aUserGroupCtnr' failed",
                                        "SOAP-ENV:Client", ex);
            }

            // --------------------------------------------------------------------
            // Decode parameter('p_aDomainID')
            // --------------------------------------------------------------------
            paramElement = getNextArgument(paramElement);
            // The domain identifier must come right after the container.
            if (paramElement.getLocalName().equals("aDomainID"))
            {
                String p_aDomainID;
                // decode parameter
                try
                {
                    paramElement.normalize();

                    Node child = paramElement.getFirstChild();
                    // aDomainID must start with a text node holding Base64.
                    if (   (child == null)
                        || (child.getNodeType() != Node.TEXT_NODE))
                    {
                        throw new SOAPException("UserGroupMgmtService::updateUserGroup(): decoding of parameter 'aDomainID' failed - malformed XML representation",
                                                "SOAP-ENV:Client");
                    }
                    byte[] param = Base64.decode(child.getNodeValue());
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
                    ObjectInputStream objectStream = createParameterStream(byteStream);
                    // The domain identifier must deserialize to a String.
                    p_aDomainID = (String)objectStream.readObject();
                }
                catch (IOException ex)
                {
                    throw new SOAPException("UserGroupMgmtService::updateUserGroup(): decoding of parameter 'aDomainID' failed",
                                            "SOAP-ENV:Client", ex);
                }
                catch (ClassNotFoundException ex)
                {
                    throw new SOAPException("UserGroupMgmtService::updateUserGroup(): decoding of parameter 'aDomainID' failed",
                                            "SOAP-ENV:Client", ex);
                }

                // --------------------------------------------------------------------
                // Invoke the 'updateUserGroup' method on the service implementation
                // --------------------------------------------------------------------
                UserGroupMgmtService myService = (UserGroupMgmtService)service;

                // --------------------------------------------------------------------
                // Encode result into the response stream
                // --------------------------------------------------------------------
                int returnValue;
                StringBuffer encodedResult = new StringBuffer();

                try
                {
                    // The call returns a primitive int; any Exception it throws becomes a Server
                    // fault.
                    returnValue = myService.updateUserGroup(p_aUserGroupCtnr, p_aDomainID);
                }
                catch (Exception run)
                {
                    throw new SOAPException("UserGroupMgmtService::updateUserGroup(): exception occured during method invocation",
                                            "SOAP-ENV:Server", run);
                }

                // encode return parameter
                try
                {
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);
                    // Unlike every other handler, the result is written with writeInt rather than
                    // writeObject, so the client must read it with readInt; readObject would not
                    // find an object there. For a return value of 7 the stream holds the 4-byte
                    // stream header and a 6-byte block-data record carrying the int, 10 bytes in
                    // all.
                    objectStream.writeInt(returnValue);
                    // Without this flush the int can stay in ObjectOutputStream's block-data
                    // buffer, and toByteArray would then return only the stream header.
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
                    // This fault follows an update call that already returned normally.
                    throw new SOAPException("UserGroupMgmtService::updateUserGroup(): encoding response message failed",
                                            "SOAP-ENV:Server", ex);
                }
                return encodedResult;
            }
            else
            {
                // The second element was not aDomainID.
                throw new SOAPException("UserGroupMgmtService::updateUserGroup(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                        "SOAP-ENV:Client");
            }
        }
        else
        {
            // The first element was not aUserGroupCtnr, so nothing has been decoded.
            throw new SOAPException("UserGroupMgmtService::updateUserGroup(): not supported parameter element <"+ paramElement.getTagName() +"> encountered",
                                    "SOAP-ENV:Client");
        }
    }
}
