package com.cyrinor.beehive.wsrp.internal;

import java.rmi.RemoteException;

import oasis.names.tc.wsrp.v1.intf.WSRP_v1_ServiceDescription_PortType;
import oasis.names.tc.wsrp.v1.types.GetServiceDescription;
import oasis.names.tc.wsrp.v1.types.ServiceDescription;

/**
 * The Axis service class of the port type ServiceDescription (service
 * WSRP_v1_ServiceDescription_Service in wsrp.wsdd). Axis creates it by its public constructor,
 * which the WSRPEngine singleton does not have, so each call is handed to WSRPEngine.
 * 
 * @see WSRPEngine
 */
public class WSRPServiceDescriptionService implements WSRP_v1_ServiceDescription_PortType
{
    public ServiceDescription getServiceDescription(GetServiceDescription request) throws RemoteException
    {
        return WSRPEngine.getInstance().getServiceDescription(request);
    }
}
