/*
 * Receives the six PortletManagement operations and answers each with whatever WSRPEngine returns
 * for the same request object. It adds no checks, conversion or state of its own, so every
 * instance Axis makes behaves alike and each call depends only on the engine.
 */
package com.cyrinor.beehive.wsrp.internal;

import java.rmi.RemoteException;

import oasis.names.tc.wsrp.v1.intf.WSRP_v1_PortletManagement_PortType;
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
 * The Axis service class of the port type PortletManagement (service
 * WSRP_v1_PortletManagement_Service in wsrp.wsdd). Axis creates it by its public constructor,
 * which the WSRPEngine singleton does not have, so each call is handed to WSRPEngine.
 * 
 * @see WSRPEngine
 */
public class WSRPPortletManagementService implements WSRP_v1_PortletManagement_PortType
{
    /**
     * The engine is fetched through getInstance on every call rather than kept in a field, which
     * is what leaves this class without state.
     */
    public PortletDescriptionResponse getPortletDescription(GetPortletDescription request) throws RemoteException
    {
        return WSRPEngine.getInstance().getPortletDescription(request);
    }

    /**
     * The PortletContext comes straight from the engine; no copy or change is made here.
     */
    public PortletContext clonePortlet(ClonePortlet request) throws RemoteException
    {
        return WSRPEngine.getInstance().clonePortlet(request);
    }

    /**
     * A RemoteException from the engine reaches Axis as thrown, with no wrapping or logging in
     * between.
     */
    public DestroyPortletsResponse destroyPortlets(DestroyPortlets request) throws RemoteException
    {
        return WSRPEngine.getInstance().destroyPortlets(request);
    }

    public PortletContext setPortletProperties(SetPortletProperties request) throws RemoteException
    {
        return WSRPEngine.getInstance().setPortletProperties(request);
    }

    public PropertyList getPortletProperties(GetPortletProperties request) throws RemoteException
    {
        return WSRPEngine.getInstance().getPortletProperties(request);
    }

    /**
     * Same hand-off as the other operations; the request bean goes to the engine by reference.
     */
    public PortletPropertyDescriptionResponse getPortletPropertyDescription(
                    GetPortletPropertyDescription request) throws RemoteException
    {
        return WSRPEngine.getInstance().getPortletPropertyDescription(request);
    }
}
