/*
 * Builds SOAP RPC client ports for the ProcessWebObjects service and sends its two operations,
 * insert and refreshCaches, through the Axis client. getProcessWebObjects() parses the fixed local
 * address and hands it to the URL overload, which wraps the address in an inner Port. Port uses
 * the enclosing locator as the factory for its Axis calls. Each operation method first gets a
 * fresh Call from createCall, then declares its parameters and return type and invokes it. No Call
 * is kept between invocations, so a Port holds only its address.
 */
package com.cyrinor.beehive.core.capi.staging.webservice;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.Constants;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;

/**
 * Web service client of the ProcessWebObjects service of a target system, built on the Axis
 * client: each call of the returned port is sent as SOAP RPC call to the port address, with the
 * beans {@link WebObject}, {@link WebAttribute} and {@link TargetSystemTransferType} written by
 * the Axis bean serializer.
 */
public class ProcessWebObjects_ServiceLocator extends Service implements ProcessWebObjects_Service
{
    private static final long serialVersionUID = 1L;

    /**
     * The namespace of the service operations and types.
     */
    public static final String NAMESPACE = "urn:ProcessWebObjects";

    /**
     * These type names under NAMESPACE are used both for the type mappings in createCall and for
     * the parameter types in insert. Each array name differs from its element name, and the array
     * factories take the element name as the component type.
     */
    private static final QName QN_WEB_OBJECT = new QName(NAMESPACE, "WebObject");
    private static final QName QN_WEB_OBJECT_ARRAY = new QName(NAMESPACE, "ArrayOfWebObject");
    private static final QName QN_WEB_ATTRIBUTE = new QName(NAMESPACE, "WebAttribute");
    private static final QName QN_WEB_ATTRIBUTE_ARRAY = new QName(NAMESPACE, "ArrayOfWebAttribute");
    private static final QName QN_TRANSFER_TYPE = new QName(NAMESPACE, "TargetSystemTransferType");

    /**
     * The address used by {@link #getProcessWebObjects()}: the path of the service on the local
     * server. Replication passes the address of each target system instead.
     */
    private final String processWebObjectsAddress = "http://localhost/WebService/root/ProcessWebObjects";

    public ProcessWebObjects_ServiceLocator()
    {
        super();
    }

    public String getProcessWebObjectsAddress()
    {
        return processWebObjectsAddress;
    }

    public ProcessWebObjects_PortType getProcessWebObjects() throws ServiceException
    {
        try
        {
            // A MalformedURLException from parsing the address is wrapped, so this method throws
            // only ServiceException.
            return getProcessWebObjects(new URL(processWebObjectsAddress));
        }
        catch (java.net.MalformedURLException ex)
        {
            throw new ServiceException(ex);
        }
    }

    public ProcessWebObjects_PortType getProcessWebObjects(URL portAddress) throws ServiceException
    {
        // Each call creates a new Port that keeps only the URL and builds its Axis calls from this
        // locator, so ports for different target systems can share one locator.
        return new Port(portAddress);
    }

    /**
     * The client side of the port: creates one Axis call per operation.
     */
    private class Port implements ProcessWebObjects_PortType
    {
        private final URL address;

        private Port(URL address)
        {
            this.address = address;
        }

        private Call createCall(String operation) throws RemoteException
        {
            Call call;
            try
            {
                // The Call comes from the enclosing locator; its ServiceException is wrapped in a
                // RemoteException because the port methods declare only RemoteException.
                call = (Call) ProcessWebObjects_ServiceLocator.this.createCall();
            }
            catch (ServiceException ex)
            {
                throw new RemoteException("Creating the call of " + operation + " failed", ex);
            }
            call.setTargetEndpointAddress(address);
            call.setOperationName(new QName(NAMESPACE, operation));
            // Parameters and results are written with SOAP 1.1 encoding, the style under which the
            // SOAP_MAP and SOAP_ARRAY types used below are defined.
            call.setEncodingStyle(Constants.URI_SOAP11_ENC);

            call.registerTypeMapping(WebObject.class, QN_WEB_OBJECT,
                            new BeanSerializerFactory(WebObject.class, QN_WEB_OBJECT),
                            new BeanDeserializerFactory(WebObject.class, QN_WEB_OBJECT));
            call.registerTypeMapping(WebAttribute.class, QN_WEB_ATTRIBUTE,
                            new BeanSerializerFactory(WebAttribute.class, QN_WEB_ATTRIBUTE),
                            new BeanDeserializerFactory(WebAttribute.class, QN_WEB_ATTRIBUTE));
            call.registerTypeMapping(TargetSystemTransferType.class, QN_TRANSFER_TYPE,
                            new BeanSerializerFactory(TargetSystemTransferType.class, QN_TRANSFER_TYPE),
                            new BeanDeserializerFactory(TargetSystemTransferType.class, QN_TRANSFER_TYPE));
            // The array factories get the element QName as component type, so each element is
            // written with the WebObject or WebAttribute bean mapping above. WebObject's
            // dependents and attributes arrays also go through these mappings.
            call.registerTypeMapping(WebObject[].class, QN_WEB_OBJECT_ARRAY,
                            new ArraySerializerFactory(QN_WEB_OBJECT, null),
                            new ArrayDeserializerFactory(QN_WEB_OBJECT));
            call.registerTypeMapping(WebAttribute[].class, QN_WEB_ATTRIBUTE_ARRAY,
                            new ArraySerializerFactory(QN_WEB_ATTRIBUTE, null),
                            new ArrayDeserializerFactory(QN_WEB_ATTRIBUTE));
            return call;
        }

        public String[] insert(String appId, TargetSystemTransferType createType, WebObject[] sourceBottomupObjectList,
                        String schemaVersion, HashMap environmentKey) throws RemoteException
        {
            // Parameters must be added in the same order as the values in the invoke array, since
            // Axis pairs them by position. environmentKey is sent as a SOAP map, and the String[]
            // result is read from a SOAP array.
            Call call = createCall("insert");
            call.addParameter("appId", Constants.XSD_STRING, String.class, ParameterMode.IN);
            call.addParameter("createType", QN_TRANSFER_TYPE, TargetSystemTransferType.class, ParameterMode.IN);
            call.addParameter("sourceBottomupObjectList", QN_WEB_OBJECT_ARRAY, WebObject[].class, ParameterMode.IN);
            call.addParameter("schemaVersion", Constants.XSD_STRING, String.class, ParameterMode.IN);
            call.addParameter("environmentKey", Constants.SOAP_MAP, HashMap.class, ParameterMode.IN);
            call.setReturnType(Constants.SOAP_ARRAY, String[].class);

            return (String[]) call.invoke(new Object[] { appId, createType, sourceBottomupObjectList, schemaVersion,
                            environmentKey });
        }

        public void refreshCaches(String type) throws RemoteException
        {
            Call call = createCall("refreshCaches");
            call.addParameter("type", Constants.XSD_STRING, String.class, ParameterMode.IN);
            // The result is declared as anyType and discarded, so only a failure shows, as a
            // RemoteException.
            call.setReturnType(Constants.XSD_ANYTYPE);
            call.invoke(new Object[] { type });
        }
    }
}
