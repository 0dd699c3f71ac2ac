/*
 * Reads the Domain from the pipeline dictionary and asks the domain manager for the cartridge
 * names assigned to it. Only names that the cartridge manager can resolve are kept, and an
 * iterator over them is stored under CartridgeNames. Both managers are looked up by name in init,
 * which must run before execute.
 */
package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * This pipelet is used to determine the list of assigned cartridge names for a given domain.
 */
public class GetAssignedCartridgesForDomain extends Pipelet
{
    private DomainMgr domainMgr = null;
    private CartridgeMgr cartridgeMgr = null;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws SystemException
    {
        cartridgeMgr = (CartridgeMgr) NamingMgr.getInstance().lookupManager("CartridgeMgr");
        domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException
    {
        Domain domain = (Domain) dict.get("Domain");
        if (domain == null)
        {
            // A missing domain raises an exception rather than taking an alternate exit.
            throw new PipeletExecutionException("No domain object found in pipeline dictionary.");
        }
        
        ArrayList loadedCartridges = new ArrayList();
        
        Iterator it = domainMgr.getCartridgeNames(domain);
        while (it.hasNext())
        {
            String cartridgeName = (String)it.next();
            Cartridge cartridge = cartridgeMgr.getCartridge(cartridgeName);
            // Names without a resolvable cartridge are dropped silently, and the kept names stay
            // in the domain manager's order.
            if (cartridge != null)
            {
                loadedCartridges.add(cartridgeName);
            }
        }
        it = loadedCartridges.iterator();
        // The output is an iterator, so downstream steps can walk it only once.
        dict.put("CartridgeNames", it);
        return 1;
    }
}
