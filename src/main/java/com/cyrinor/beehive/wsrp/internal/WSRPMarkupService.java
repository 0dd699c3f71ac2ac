package com.cyrinor.beehive.wsrp.internal;

import java.rmi.RemoteException;

import oasis.names.tc.wsrp.v1.intf.WSRP_v1_Markup_PortType;
import oasis.names.tc.wsrp.v1.types.BlockingInteractionResponse;
import oasis.names.tc.wsrp.v1.types.GetMarkup;
import oasis.names.tc.wsrp.v1.types.InitCookie;
import oasis.names.tc.wsrp.v1.types.MarkupResponse;
import oasis.names.tc.wsrp.v1.types.PerformBlockingInteraction;
import oasis.names.tc.wsrp.v1.types.ReleaseSessions;
import oasis.names.tc.wsrp.v1.types.ReturnAny;

/**
 * The Axis service class of the port type Markup (service WSRP_v1_Markup_Service in wsrp.wsdd).
 * Axis creates it by its public constructor, which the WSRPEngine singleton does not have, so each
 * call is handed to WSRPEngine.
 * 
 * @see WSRPEngine
 */
public class WSRPMarkupService implements WSRP_v1_Markup_PortType
{
    public MarkupResponse getMarkup(GetMarkup request) throws RemoteException
    {
        return WSRPEngine.getInstance().getMarkup(request);
    }

    public BlockingInteractionResponse performBlockingInteraction(PerformBlockingInteraction request)
                    throws RemoteException
    {
        return WSRPEngine.getInstance().performBlockingInteraction(request);
    }

    public ReturnAny releaseSessions(ReleaseSessions request) throws RemoteException
    {
        return WSRPEngine.getInstance().releaseSessions(request);
    }

    public ReturnAny initCookie(InitCookie request) throws RemoteException
    {
        return WSRPEngine.getInstance().initCookie(request);
    }
}
