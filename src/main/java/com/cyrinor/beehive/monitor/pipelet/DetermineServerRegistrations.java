package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgrImpl;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.monitor.internal.util.ServerInformationComparator;

import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

/**
 * This pipelet determines the current server registrations
 * (i.e. the server infos) of a server by getting the server infos
 * from the server registration manager.
 */
public class DetermineServerRegistrations
    extends Pipelet
{
    /**
     * Determines the current server registrations
     * of a server.
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public int execute(PipelineDictionary aDictionary)
    {
    	Iterator iter = ServerRegistrationMgrImpl.getInstance().createServerInfoIterator();    
        Vector v = new Vector();

        while (iter.hasNext())
        {
            v.addElement(iter.next());
        }
        
        ServerInformationComparator ri = new ServerInformationComparator();
        Collections.sort(v, ri);
        aDictionary.put("ServerRegistrations", Iterators.createIterator(v));
		return PIPELET_NEXT;
    }
}
