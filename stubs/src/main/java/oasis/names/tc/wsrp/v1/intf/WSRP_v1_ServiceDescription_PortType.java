package oasis.names.tc.wsrp.v1.intf;

import java.rmi.RemoteException;

import oasis.names.tc.wsrp.v1.types.GetServiceDescription;
import oasis.names.tc.wsrp.v1.types.ServiceDescription;

/**
 * STAND-IN for the WSRP 1.0 port type <code>WSRP_v1_ServiceDescription_PortType</code> of the OASIS WSDL
 * (namespace urn:oasis:names:tc:wsrp:v1:wsdl), which no served library holds:
 * the operation a consumer calls to learn what the producer offers.
 */
public interface WSRP_v1_ServiceDescription_PortType extends java.rmi.Remote
{
    ServiceDescription getServiceDescription(GetServiceDescription request) throws RemoteException;
}
