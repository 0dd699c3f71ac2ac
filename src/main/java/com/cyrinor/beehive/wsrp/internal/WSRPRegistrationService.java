package com.cyrinor.beehive.wsrp.internal;

import java.rmi.RemoteException;

import oasis.names.tc.wsrp.v1.intf.WSRP_v1_Registration_PortType;
import oasis.names.tc.wsrp.v1.types.ModifyRegistration;
import oasis.names.tc.wsrp.v1.types.RegistrationContext;
import oasis.names.tc.wsrp.v1.types.RegistrationData;
import oasis.names.tc.wsrp.v1.types.RegistrationState;
import oasis.names.tc.wsrp.v1.types.ReturnAny;

/**
 * The Axis service class of the port type Registration (service WSRP_v1_Registration_Service in
 * wsrp.wsdd). Axis creates it by its public constructor, which the WSRPEngine singleton does not
 * have, so each call is handed to WSRPEngine.
 * 
 * @see WSRPEngine
 */
public class WSRPRegistrationService implements WSRP_v1_Registration_PortType
{
    public RegistrationContext register(RegistrationData request) throws RemoteException
    {
        return WSRPEngine.getInstance().register(request);
    }

    public ReturnAny deregister(RegistrationContext request) throws RemoteException
    {
        return WSRPEngine.getInstance().deregister(request);
    }

    public RegistrationState modifyRegistration(ModifyRegistration request) throws RemoteException
    {
        return WSRPEngine.getInstance().modifyRegistration(request);
    }
}
