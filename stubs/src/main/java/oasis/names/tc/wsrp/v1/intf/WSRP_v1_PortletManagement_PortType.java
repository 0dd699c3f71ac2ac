package oasis.names.tc.wsrp.v1.intf;

import java.rmi.RemoteException;

import oasis.names.tc.wsrp.v1.types.ClonePortlet;
import oasis.names.tc.wsrp.v1.types.DestroyPortlets;
import oasis.names.tc.wsrp.v1.types.DestroyPortletsResponse;
import oasis.names.tc.wsrp.v1.types.GetPortletDescription;
import oasis.names.tc.wsrp.v1.types.GetPortletProperties;
import oasis.names.tc.wsrp.v1.types.GetPortletPropertyDescription;
import oasis.names.tc.wsrp.v1.types.PortletContext;
import oasis.names.tc.wsrp.v1.types.PortletDescriptionResponse;
import oasis.names.tc.wsrp.v1.types.PortletPropertyDescriptionResponse;
import oasis.names.tc.wsrp.v1.types.PropertyList;
import oasis.names.tc.wsrp.v1.types.SetPortletProperties;

/**
 * STAND-IN for the WSRP 1.0 port type <code>WSRP_v1_PortletManagement_PortType</code> of the OASIS WSDL
 * (namespace urn:oasis:names:tc:wsrp:v1:wsdl), which no served library holds:
 * the operations that describe, clone, configure and destroy portlets.
 */
public interface WSRP_v1_PortletManagement_PortType extends java.rmi.Remote
{
    PortletDescriptionResponse getPortletDescription(GetPortletDescription request) throws RemoteException;

    PortletContext clonePortlet(ClonePortlet request) throws RemoteException;

    DestroyPortletsResponse destroyPortlets(DestroyPortlets request) throws RemoteException;

    PortletContext setPortletProperties(SetPortletProperties request) throws RemoteException;

    PropertyList getPortletProperties(GetPortletProperties request) throws RemoteException;

    PortletPropertyDescriptionResponse getPortletPropertyDescription(GetPortletPropertyDescription request)
                    throws RemoteException;
}
