package oasis.names.tc.wsrp.v1.intf;

import java.rmi.RemoteException;

import oasis.names.tc.wsrp.v1.types.ModifyRegistration;
import oasis.names.tc.wsrp.v1.types.RegistrationContext;
import oasis.names.tc.wsrp.v1.types.RegistrationData;
import oasis.names.tc.wsrp.v1.types.RegistrationState;
import oasis.names.tc.wsrp.v1.types.ReturnAny;

/**
 * STAND-IN for the WSRP 1.0 port type <code>WSRP_v1_Registration_PortType</code> of the OASIS WSDL
 * (namespace urn:oasis:names:tc:wsrp:v1:wsdl), which no served library holds:
 * the operations by which a consumer registers with the producer.
 */
public interface WSRP_v1_Registration_PortType extends java.rmi.Remote
{
    RegistrationContext register(RegistrationData request) throws RemoteException;

    ReturnAny deregister(RegistrationContext request) throws RemoteException;

    RegistrationState modifyRegistration(ModifyRegistration request) throws RemoteException;
}
