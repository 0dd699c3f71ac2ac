/*
 * Collects the names of all sites known to the DomainMgr once in init and hands them out on every
 * execute as an iterator under DomainNames. The TreeSet sorts the names and drops duplicates, and
 * sites added after init are not seen until the pipelet is initialized again.
 */
package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.util.Iterator;
import java.util.TreeSet;

public class DetermineDomainNames
    extends Pipelet
{
    private TreeSet domainNames = null;

    public void init() throws SystemException
    {
        DomainMgr mgr;

        mgr = (DomainMgr) NamingMgr.getInstance().lookupManager( "DomainMgr" );

        domainNames = new TreeSet();

        Iterator domains = mgr.createSitesIterator();
        while (domains.hasNext()) {
            String name = ((Domain) domains.next()).getDomainName();
            domainNames.add( name );
        }
    }

    public int execute( PipelineDictionary dictionary )
        throws SystemException
    {
        // A new iterator is created for each execution over the shared set, so every request
        // starts from the first name.
        dictionary.put( "DomainNames", Iterators.createIterator( domainNames ) );
        return PIPELET_NEXT;
    }
}
