package com.cyrinor.beehive.xcs.pipelet.manufacturer.alias;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameAlias;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr;

/**
 * Removes a manufacturer name alias, given as object or by name, from a domain.
 * @pipeletgroup MANUFACTURERNAMEALIAS
 */
public class RemoveManufacturerNameAlias extends Pipelet
{
    /**
     * An instance of ManufacturerNameAlias is expected.
     */
    public static final String DN_MANUFACTURER_NAME_ALIAS = "ManufacturerNameAlias";

    /**
     * An instance or String of ManufacturerNameAlias is expected.
     */
    public static final String DN_ALIAS_NAME = "AliasName";

    /**
     * An instance of Domain is expected.
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * Removes a manufacturer name alias from a domain.
     * @param pdict             the pipeline dictionary.
     * @return 2: error if the alias could not be removed, 1: ok
     * @exception PipeletExecutionException if no domain or no manufacturer name alias is available.
     */
    public int execute(PipelineDictionary pdict) throws PipeletExecutionException
    {
        ManufacturerNameAlias alias = (ManufacturerNameAlias)pdict.get(DN_MANUFACTURER_NAME_ALIAS);
        Domain domain = (Domain) pdict.get(DN_DOMAIN);
        // Domain is validated before anything else because it scopes both the lookup by name and
        // the removal.
        if (null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN
                            + "' not available in pipeline dictionary.");
        }
        String aliasName = (String)pdict.get(DN_ALIAS_NAME);

        ManufacturerNameMgr manufacturerNameMgr = NamingMgr.getManager(ManufacturerNameMgr.class);
        // A given alias object wins. AliasName is only used to look up an alias in the domain when
        // no object is passed.
        if (alias == null)
        {
            alias = manufacturerNameMgr.getManufacturerNameAliasByName(domain, aliasName);
        }

        // Reached when no alias object was given and AliasName found no alias in the domain. This
        // throws rather than taking the error exit.
        if (null == alias)
        {
            throw new PipeletExecutionException("At least one of parameters 'manufacturerNameAliasName'"
                                    + " and 'manufacturerNameAlias' is required in pipeline dictionary.");
        }
        // Any exception from the removal becomes exit 2 and is logged only at debug level, so
        // callers have to branch on the exit to notice it.
        try
        {
            manufacturerNameMgr.removeManufacturerNameAlias(domain, alias);
            return PIPELET_NEXT;
        }
        catch (Exception ex)
        {
            Logger.debug(this,"ManufacturerNameAlias for " + aliasName + " and domain " + domain.getDomainName()
                            + " could not be removed", ex);
            return PIPELET_ERROR;
        }
    }
}
