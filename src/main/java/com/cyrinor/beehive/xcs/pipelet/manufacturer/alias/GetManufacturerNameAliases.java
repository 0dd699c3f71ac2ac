package com.cyrinor.beehive.xcs.pipelet.manufacturer.alias;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameAlias;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr;

import java.util.Collection;

/**
 * GetManufacturerNameAliases Pipelet
 * @pipeletgroup MANUFACTURERNAMEALIAS
 */
public class GetManufacturerNameAliases extends Pipelet
{
    /**
     * An instance of Domain is expected.
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * An collection of 0 or more ManufacturerNameAlias objects assigned to the current domain will
     * be returned in this dictionary key.
     */
    public static final String DN_MANUFACTURER_NAME_ALIASES = "ManufacturerNameAliases";

    /**
     * Return a collection of 0 or more ManufacturerNameAlias objects assigned to the current domain.
     * @param pdict    PipelineDictionary with all InputParams for the pipelet
     * @return 1 : next
     * @exception PipeletExecutionException if the domain is missing
     */
    public int execute(PipelineDictionary pdict) throws PipeletExecutionException
    {
        // get input parameter
        Domain domain = (Domain) pdict.get(DN_DOMAIN);

        // Domain is the only input and scopes the lookup, so a missing domain fails the pipelet
        // instead of yielding an empty result.
        if (null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN
                            + "' not available in pipeline dictionary.");
        }

        ManufacturerNameMgr manufacturerNameMgr = NamingMgr.getManager(ManufacturerNameMgr.class);

        // get all of the manufacturer name aliases for this domain
        Collection<ManufacturerNameAlias> aliases = manufacturerNameMgr.getAliases(domain);

        // Return value
        pdict.put(DN_MANUFACTURER_NAME_ALIASES, aliases);
        // There is no error exit: a domain without aliases still continues via next, with the
        // manager's collection stored under ManufacturerNameAliases as returned.
        return PIPELET_NEXT;
    }
}
