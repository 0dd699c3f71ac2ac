/*
 * Abstracts how a replication web service port is obtained for a given endpoint URL.
 */
package com.cyrinor.beehive.core.internal.staging.webservice;

import com.cyrinor.beehive.core.capi.staging.webservice.ProcessWebObjects_PortType;

import java.net.URL;

import javax.xml.rpc.ServiceException;

public interface ORMObjectReplicationWebServiceProvider
{
    public ProcessWebObjects_PortType getWebService(URL url) throws ServiceException;
}
