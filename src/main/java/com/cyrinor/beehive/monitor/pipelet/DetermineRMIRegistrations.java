package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgrImpl;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.monitor.internal.util.Property;

import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.util.Iterator;
import java.util.Vector;

/**
 * This pipelet determines the current RMI registrations
 * of a server by looking up each of the names
 * returned by the registry's list().
 */
public class DetermineRMIRegistrations
    extends Pipelet
{   
    /**
     * Determines the current RMI registrations
     * of a server. The server is specified by the dictionary
     * entries "RMIHost" (defaults to "localhost") and "RMIPort" (defaults
     * to 1099); a host other than "localhost" must be the host of a server
     * of the cluster, else only an "ErrorMessage" is put
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary aDictionary)
    {
        String host = aDictionary.getFormValue("RMIHost");
        
        if (host == null)
        {
            host = "localhost";
        }
        
        int port = 1099;
        String p = aDictionary.getFormValue("RMIPort");
        
        if (p != null)
        {
            port = Integer.parseInt(p);
        }
        
        boolean known = "localhost".equalsIgnoreCase(host);
        for (Iterator<ServerInformation> servers = ServerRegistrationMgrImpl.getInstance().createServerInfoIterator(); !known && servers.hasNext();)
        {
            ServerInformation server = servers.next();
            known = host.equalsIgnoreCase(server.getHost()) || host.equalsIgnoreCase(server.getHostName());
        }
        if (!known)
        {
            aDictionary.put("ErrorMessage", "Not a host of the cluster: " + host);
            return PIPELET_NEXT;
        }
        
        try 
        {
            Registry registry = LocateRegistry.getRegistry(host, port);
            String names[] = registry.list();
            Vector list = new Vector(names.length);
            
            for (int i=0; i < names.length; i++)
            {
                try 
                {                    
                    String clazz = registry.lookup(names[i]).toString();
                    list.addElement(new Property(names[i], clazz));
                } 
                catch (NotBoundException nex)
                {
                	Logger.debug(this, nex.getMessage(), nex);
                }
            }
            
            aDictionary.put("RMIRegistrations", Iterators.createIterator(list));
        } 
        catch (RemoteException rex) 
        {
            aDictionary.put("ErrorMessage", rex.toString());
        }
		return PIPELET_NEXT;
    }

}
