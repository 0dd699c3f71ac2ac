/*
 * Serves SOAP requests for the permission service. dispatch picks a handler by method name, and
 * each handler reads its arguments from the child elements of the method element, calls the
 * service and builds the reply fragment. Each argument arrives as Base64 text of a Java-serialized
 * object, and arguments must appear in the service method's parameter order, checked by local
 * element name. Every readObject call runs under the shared filter, which admits only String and
 * arrays of String. Decoding problems raise faults with code SOAP-ENV:Client, while failures in
 * the service call or in encoding the result raise SOAP-ENV:Server.
 */
package com.cyrinor.beehive.core.internal.bos.authorization;

import com.cyrinor.beehive.foundation.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 *  This class is the SOAP Skeleton for the service PermissionMgmtService. It decodes
 *  the parameters of a SOAP request, invokes the target service method and encodes
 *  the SOAP response.
 *
 */
public class PermissionMgmtService_SOAPSkeleton extends com.cyrinor.beehive.core.bos.util.CoreService_SOAPSkeleton
{
// parameters of this service are strings and string arrays only
private static final ObjectInputFilter PARAMETER_FILTER =
    ObjectInputFilter.Config.createFilter("java.lang.String;!*");

/**
 * Names are matched exactly and case-sensitively. Any method not handled here is passed on to the
 * base skeleton's dispatch.
 */
public StringBuffer dispatch(Object service, Element xml, String methodName)
throws com.cyrinor.beehive.core.rapi.soap.SOAPException
{
    if(methodName.equals("getAllPermissions"))
        return getAllPermissions(service, xml, methodName);
    else if(methodName.equals("getAllPermissionTypes"))
        return getAllPermissionTypes(service, xml, methodName);
    else if(methodName.equals("getPermissionsByType"))
        return getPermissionsByType(service, xml, methodName);
    else if(methodName.equals("getPermissionsByID"))
        return getPermissionsByID(service, xml, methodName);
    else
        return super.dispatch(service, xml, methodName);
}

/**
 * Expects exactly one argument, aLocaleID, and returns the serialized array of all permissions
 * wrapped in a result element.
 */
private StringBuffer getAllPermissions(Object service, Element methodElement, String methodName)
throws com.cyrinor.beehive.core.rapi.soap.SOAPException
{
    // decode all parameters

    Element  paramElement = getFirstArgument(methodElement);

    // Assigned only inside the try. Every failing path throws, so the variable is definitely
    // assigned when it is used after the block.
    String  p_aLocaleID;

    // decode parameter aLocaleID
    if(paramElement.getLocalName().equals("aLocaleID"))
    {
        try
        {
            // normalize merges adjacent text nodes, so Base64 text split across several nodes is
            // read as a single value by getFirstChild.
            paramElement.normalize();
            Node child = paramElement.getFirstChild();
            // An empty element, or one whose first child is not text (for example a nested element
            // or a comment), is rejected as a client error before any decoding.
            if(child == null || child.getNodeType() != Node.TEXT_NODE)
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                    (PermissionMgmtService.SERVICE_NAME + "::getAllPermissions(): " +
                     "decoding of parameter 'aLocaleID' failed - malformed XML representation",
                      "SOAP-ENV:Client");

            byte[] param = Base64.decode(child.getNodeValue());
            ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
            ObjectInputStream objectStream = new ObjectInputStream(byteStream);
            // The filter must be installed before readObject. It admits java.lang.String and
            // rejects every other class in the stream, so a stream holding any other object type
            // fails with an IOException and becomes a Client fault.
            objectStream.setObjectInputFilter(PARAMETER_FILTER);

            // A serialized null passes the filter and yields null, which the interface defines as
            // a request for the lead locale.
            p_aLocaleID = (String)objectStream.readObject();
        }
        catch(IOException ex)
        {
            // A bad Base64 payload, a corrupt stream or a class refused by the filter all arrive
            // here, wrapped with the cause as a Client fault.
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                (PermissionMgmtService.SERVICE_NAME + "::getAllPermissions(): " +
                 "decoding of parameter 'aLocaleID' failed",
                 "SOAP-ENV:Client", ex);
        }
        catch(ClassNotFoundException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                (PermissionMgmtService.SERVICE_NAME + "::getAllPermissions(): " +
                 "decoding of parameter 'aLocaleID' failed",
                 "SOAP-ENV:Client", ex);
        }
    }
    else
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
            (PermissionMgmtService.SERVICE_NAME + "::getAllPermissions(): " +
             "not supported parameter element <" + paramElement.getTagName() + "> encountered",
             "SOAP-ENV:Client");
    // This cast is outside every try block. A service object that does not implement
    // PermissionMgmtService escapes as a ClassCastException, not as a SOAP fault.
    PermissionMgmtService myService = (PermissionMgmtService)service;

    StringBuffer encodedResult = new StringBuffer();

    // invoke service method and encode response

    PermissionCtnr[] returnValue;

    try
    {
        // Any Exception from the service, including the SystemException the implementation throws,
        // becomes a Server fault, because the request itself decoded correctly.
        returnValue = myService.getAllPermissions(p_aLocaleID);
    }
    catch(Exception run)
    {
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
            (PermissionMgmtService.SERVICE_NAME + "::getAllPermissions(): " +
             "exception occured during method invocation",
             "SOAP-ENV:Server", run);
    }
    try
    {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

        // The whole array is written as one object graph, so the client reads back a single
        // PermissionCtnr array and must have that class available.
        objectStream.writeObject(returnValue);
        objectStream.flush();
        byte[] byteArray = byteStream.toByteArray();

        // The reply has the form <result xsi:type="SOAP-ENC:base64">…</result>. The xsi and
        // SOAP-ENC prefixes are not declared here, so the enclosing envelope has to bind them.
        encodedResult.append("<result xsi:type=\"");
        encodedResult.append("SOAP-ENC");
        encodedResult.append(":base64\">");
        if(byteArray.length > 0)
            encodedResult.append(Base64.encode(byteArray));
        encodedResult.append("</result>");

        return encodedResult;
    }
    catch(IOException ex)
    {
        // Serialization failures, for example from a container field that cannot be serialized,
        // are reported as Server faults.
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
            (PermissionMgmtService.SERVICE_NAME + "::getAllPermissions(): " +
             "encoding response message failed",
             "SOAP-ENV:Server", ex);
    }
}

/**
 * Same decoding, invocation and encoding steps as getAllPermissions. Only the service method
 * called and the method name in fault texts differ.
 */
private StringBuffer getAllPermissionTypes(Object service, Element methodElement, String methodName)
throws com.cyrinor.beehive.core.rapi.soap.SOAPException
{
    // decode all parameters

    Element  paramElement = getFirstArgument(methodElement);

    String  p_aLocaleID;

    // decode parameter aLocaleID
    if(paramElement.getLocalName().equals("aLocaleID"))
    {
        try
        {
            paramElement.normalize();
            Node child = paramElement.getFirstChild();
            // Rejects an empty or non-text argument element as a client error.
            if(child == null || child.getNodeType() != Node.TEXT_NODE)
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                    (PermissionMgmtService.SERVICE_NAME + "::getAllPermissionTypes(): " +
                     "decoding of parameter 'aLocaleID' failed - malformed XML representation",
                      "SOAP-ENV:Client");

            byte[] param = Base64.decode(child.getNodeValue());
            ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
            ObjectInputStream objectStream = new ObjectInputStream(byteStream);
            // The String-only filter applies here as well, and a null payload again selects the
            // lead locale.
            objectStream.setObjectInputFilter(PARAMETER_FILTER);

            p_aLocaleID = (String)objectStream.readObject();
        }
        catch(IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                (PermissionMgmtService.SERVICE_NAME + "::getAllPermissionTypes(): " +
                 "decoding of parameter 'aLocaleID' failed",
                 "SOAP-ENV:Client", ex);
        }
        catch(ClassNotFoundException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                (PermissionMgmtService.SERVICE_NAME + "::getAllPermissionTypes(): " +
                 "decoding of parameter 'aLocaleID' failed",
                 "SOAP-ENV:Client", ex);
        }
    }
    else
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
            (PermissionMgmtService.SERVICE_NAME + "::getAllPermissionTypes(): " +
             "not supported parameter element <" + paramElement.getTagName() + "> encountered",
             "SOAP-ENV:Client");
    PermissionMgmtService myService = (PermissionMgmtService)service;

    StringBuffer encodedResult = new StringBuffer();

    // invoke service method and encode response

    PermissionCtnr[] returnValue;

    try
    {
        // A failure inside the service is reported as a Server fault naming getAllPermissionTypes.
        returnValue = myService.getAllPermissionTypes(p_aLocaleID);
    }
    catch(Exception run)
    {
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
            (PermissionMgmtService.SERVICE_NAME + "::getAllPermissionTypes(): " +
             "exception occured during method invocation",
             "SOAP-ENV:Server", run);
    }
    try
    {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

        // Writes the array of type containers. Their typeID is always null, as set by the
        // implementation.
        objectStream.writeObject(returnValue);
        objectStream.flush();
        byte[] byteArray = byteStream.toByteArray();

        encodedResult.append("<result xsi:type=\"");
        encodedResult.append("SOAP-ENC");
        encodedResult.append(":base64\">");
        if(byteArray.length > 0)
            encodedResult.append(Base64.encode(byteArray));
        encodedResult.append("</result>");

        return encodedResult;
    }
    catch(IOException ex)
    {
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
            (PermissionMgmtService.SERVICE_NAME + "::getAllPermissionTypes(): " +
             "encoding response message failed",
             "SOAP-ENV:Server", ex);
    }
}

/**
 * Reads two arguments in fixed order, aPermissionTypeID then aLocaleID, and returns the serialized
 * permissions belonging to that type.
 */
private StringBuffer getPermissionsByType(Object service, Element methodElement, String methodName)
throws com.cyrinor.beehive.core.rapi.soap.SOAPException
{
    // decode all parameters

    Element  paramElement = getFirstArgument(methodElement);

    // Both parameters follow the same assign-or-throw pattern, so each is definitely assigned
    // before the service call.
    String  p_aPermissionTypeID;
    String  p_aLocaleID;

    // decode parameter aPermissionTypeID
    if(paramElement.getLocalName().equals("aPermissionTypeID"))
    {
        try
        {
            paramElement.normalize();
            Node child = paramElement.getFirstChild();
            if(child == null || child.getNodeType() != Node.TEXT_NODE)
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                    (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByType(): " +
                     "decoding of parameter 'aPermissionTypeID' failed - malformed XML representation",
                      "SOAP-ENV:Client");

            byte[] param = Base64.decode(child.getNodeValue());
            ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
            ObjectInputStream objectStream = new ObjectInputStream(byteStream);
            // The type ID is deserialized under the same String-only filter as the locale.
            objectStream.setObjectInputFilter(PARAMETER_FILTER);

            p_aPermissionTypeID = (String)objectStream.readObject();
        }
        catch(IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByType(): " +
                 "decoding of parameter 'aPermissionTypeID' failed",
                 "SOAP-ENV:Client", ex);
        }
        catch(ClassNotFoundException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByType(): " +
                 "decoding of parameter 'aPermissionTypeID' failed",
                 "SOAP-ENV:Client", ex);
        }
    }
    else
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
            (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByType(): " +
             "not supported parameter element <" + paramElement.getTagName() + "> encountered",
             "SOAP-ENV:Client");

    // decode parameter aLocaleID
    paramElement = getNextArgument(paramElement);
    // getNextArgument moves to the element after aPermissionTypeID. If the client sends the two
    // arguments in the other order, this check sees the wrong local name and the Client fault
    // names the element found.
    if(paramElement.getLocalName().equals("aLocaleID"))
    {
        try
        {
            paramElement.normalize();
            Node child = paramElement.getFirstChild();
            if(child == null || child.getNodeType() != Node.TEXT_NODE)
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                    (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByType(): " +
                     "decoding of parameter 'aLocaleID' failed - malformed XML representation",
                      "SOAP-ENV:Client");

            byte[] param = Base64.decode(child.getNodeValue());
            ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
            ObjectInputStream objectStream = new ObjectInputStream(byteStream);
            // The second argument gets its own stream and its own filter; nothing is shared with
            // the first decode.
            objectStream.setObjectInputFilter(PARAMETER_FILTER);

            p_aLocaleID = (String)objectStream.readObject();
        }
        catch(IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByType(): " +
                 "decoding of parameter 'aLocaleID' failed",
                 "SOAP-ENV:Client", ex);
        }
        catch(ClassNotFoundException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByType(): " +
                 "decoding of parameter 'aLocaleID' failed",
                 "SOAP-ENV:Client", ex);
        }
    }
    else
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
            (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByType(): " +
             "not supported parameter element <" + paramElement.getTagName() + "> encountered",
             "SOAP-ENV:Client");
    PermissionMgmtService myService = (PermissionMgmtService)service;

    StringBuffer encodedResult = new StringBuffer();

    // invoke service method and encode response

    PermissionCtnr[] returnValue;

    try
    {
        // Both decoded values go to the service unchanged, and an unknown type ID is handled
        // entirely by the service.
        returnValue = myService.getPermissionsByType(p_aPermissionTypeID, p_aLocaleID);
    }
    catch(Exception run)
    {
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
            (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByType(): " +
             "exception occured during method invocation",
             "SOAP-ENV:Server", run);
    }
    try
    {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

        // The result is encoded the same way as in the other handlers.
        objectStream.writeObject(returnValue);
        objectStream.flush();
        byte[] byteArray = byteStream.toByteArray();

        encodedResult.append("<result xsi:type=\"");
        encodedResult.append("SOAP-ENC");
        encodedResult.append(":base64\">");
        if(byteArray.length > 0)
            encodedResult.append(Base64.encode(byteArray));
        encodedResult.append("</result>");

        return encodedResult;
    }
    catch(IOException ex)
    {
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
            (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByType(): " +
             "encoding response message failed",
             "SOAP-ENV:Server", ex);
    }
}

/**
 * Reads permissionIDs and then aLocaleID, and returns one container slot per requested ID.
 */
private StringBuffer getPermissionsByID(Object service, Element methodElement, String methodName)
throws com.cyrinor.beehive.core.rapi.soap.SOAPException
{
    // decode all parameters

    Element  paramElement = getFirstArgument(methodElement);

    // Declared as an array because the client must serialize the IDs as a String[] object.
    String[]  p_permissionIDs;
    String  p_aLocaleID;

    // decode parameter permissionIDs
    if(paramElement.getLocalName().equals("permissionIDs"))
    {
        try
        {
            paramElement.normalize();
            Node child = paramElement.getFirstChild();
            if(child == null || child.getNodeType() != Node.TEXT_NODE)
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                    (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByID(): " +
                     "decoding of parameter 'permissionIDs' failed - malformed XML representation",
                      "SOAP-ENV:Client");

            byte[] param = Base64.decode(child.getNodeValue());
            ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
            ObjectInputStream objectStream = new ObjectInputStream(byteStream);
            // Array classes are matched by their element type, so this filter admits String[]
            // while still refusing arrays of any other element type.
            objectStream.setObjectInputFilter(PARAMETER_FILTER);

            // The cast assumes the client sent an array. A plain String passes the filter but is
            // not a String[], so this cast fails and no Client fault is raised for it.
            p_permissionIDs = (String[])objectStream.readObject();
        }
        catch(IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByID(): " +
                 "decoding of parameter 'permissionIDs' failed",
                 "SOAP-ENV:Client", ex);
        }
        catch(ClassNotFoundException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByID(): " +
                 "decoding of parameter 'permissionIDs' failed",
                 "SOAP-ENV:Client", ex);
        }
    }
    else
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
            (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByID(): " +
             "not supported parameter element <" + paramElement.getTagName() + "> encountered",
             "SOAP-ENV:Client");

    // decode parameter aLocaleID
    paramElement = getNextArgument(paramElement);
    // The locale must be the second argument, just as in getPermissionsByType.
    if(paramElement.getLocalName().equals("aLocaleID"))
    {
        try
        {
            paramElement.normalize();
            Node child = paramElement.getFirstChild();
            if(child == null || child.getNodeType() != Node.TEXT_NODE)
                throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                    (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByID(): " +
                     "decoding of parameter 'aLocaleID' failed - malformed XML representation",
                      "SOAP-ENV:Client");

            byte[] param = Base64.decode(child.getNodeValue());
            ByteArrayInputStream byteStream = new ByteArrayInputStream(param);
            ObjectInputStream objectStream = new ObjectInputStream(byteStream);
            objectStream.setObjectInputFilter(PARAMETER_FILTER);

            p_aLocaleID = (String)objectStream.readObject();
        }
        catch(IOException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByID(): " +
                 "decoding of parameter 'aLocaleID' failed",
                 "SOAP-ENV:Client", ex);
        }
        catch(ClassNotFoundException ex)
        {
            throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
                (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByID(): " +
                 "decoding of parameter 'aLocaleID' failed",
                 "SOAP-ENV:Client", ex);
        }
    }
    else
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
            (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByID(): " +
             "not supported parameter element <" + paramElement.getTagName() + "> encountered",
             "SOAP-ENV:Client");
    PermissionMgmtService myService = (PermissionMgmtService)service;

    StringBuffer encodedResult = new StringBuffer();

    // invoke service method and encode response

    PermissionCtnr[] returnValue;

    try
    {
        // The returned array can contain null slots for IDs the service does not know.
        returnValue = myService.getPermissionsByID(p_permissionIDs, p_aLocaleID);
    }
    catch(Exception run)
    {
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
            (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByID(): " +
             "exception occured during method invocation",
             "SOAP-ENV:Server", run);
    }
    try
    {
        ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        ObjectOutputStream objectStream = new ObjectOutputStream(byteStream);

        // Null slots survive serialization, so the client receives the same length and order as
        // its ID array.
        objectStream.writeObject(returnValue);
        objectStream.flush();
        byte[] byteArray = byteStream.toByteArray();

        encodedResult.append("<result xsi:type=\"");
        encodedResult.append("SOAP-ENC");
        encodedResult.append(":base64\">");
        if(byteArray.length > 0)
            encodedResult.append(Base64.encode(byteArray));
        encodedResult.append("</result>");

        return encodedResult;
    }
    catch(IOException ex)
    {
        // Encoding failures here are Server faults, just as in the other three handlers.
        throw new com.cyrinor.beehive.core.rapi.soap.SOAPException
            (PermissionMgmtService.SERVICE_NAME + "::getPermissionsByID(): " +
             "encoding response message failed",
             "SOAP-ENV:Server", ex);
    }
}

}
