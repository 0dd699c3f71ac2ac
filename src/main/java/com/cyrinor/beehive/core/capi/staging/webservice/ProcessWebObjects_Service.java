/*
 * JAX-RPC service giving the ProcessWebObjects port at its configured address or at a given URL,
 * and exposing that address.
 */
package com.cyrinor.beehive.core.capi.staging.webservice;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface ProcessWebObjects_Service extends Service
{

    public String getProcessWebObjectsAddress();

    public ProcessWebObjects_PortType getProcessWebObjects() throws ServiceException;

    public ProcessWebObjects_PortType getProcessWebObjects(URL portAddress) throws ServiceException;
}
