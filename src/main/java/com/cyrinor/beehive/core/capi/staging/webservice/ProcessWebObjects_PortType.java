/*
 * Remote interface for inserting WebObject lists, ordered bottom-up, into a target system and
 * refreshing its caches by type; each call may throw RemoteException.
 */
package com.cyrinor.beehive.core.capi.staging.webservice;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.HashMap;

public interface ProcessWebObjects_PortType extends Remote
{

    public String[] insert(String appId, TargetSystemTransferType createType, WebObject[] sourceBottomupObjectList, String schemaVersion, HashMap environmentKey) throws RemoteException;

    public void refreshCaches(String type) throws RemoteException;
}
