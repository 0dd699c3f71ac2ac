package com.cyrinor.beehive.core.dbinit.preparer.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

/**
 * Prepare the initial Sytstem Domain.
 *
 */
public class SystemDomainPreparer extends Preparer
{
    /**
     * Prepares this preparer.
     *
     * @return Specifies success for each preparer.
     */
    @Override
    public boolean prepare() throws SystemException
    {
        try
        {
            NamingMgr registry = NamingMgr.getInstance();
            // Looks up the manager by its registered name and casts it. A failed lookup or wrong
            // type lands in the catch below and yields false.
            DomainMgr dMgr = (DomainMgr) registry.lookupManager("DomainMgr");
            // a database initialised before keeps its system domain
            if (dMgr.getSystemDomain() == null)
            {
                dMgr.createSystemDomain();
            }
        }
        catch (Exception ex)
        {
            Logger.error(this, "[core] Exception", ex);
            return false;
        }
        return true;
    }
    
    /**
     * Marks this preparer as a DDL preparer.
     *
     * @return true
     */
    @Override
    public boolean isDDL()
    {
        // Always true, so this preparer is always treated as a DDL step.
        return true;
    }

}
