package com.cyrinor.beehive.xcs.pipelet.manufacturer.alias;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerName;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameAlias;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr;

import java.util.Collection;

/**
 * GetManufacturerNameAliasAssignments Pipelet
 * @pipeletgroup MANUFACTURERNAMEALIAS
 */
public class GetManufacturerNameAliasAssignments extends Pipelet
{
    /**
     * An instance of Domain is expected.
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * An String object containing the alias name.
     */
    public static final String DN_ALIAS_NAME = "AliasName";

    /**
     * An instance of ManufacturerNameAlias is expected.
     */
    public static final String DN_MANUFACTURER_NAME_ALIAS = "ManufacturerNameAlias";

    /**
     * An collection of 0 or more ManufacturerName objects assigned to the ManufacturerNameAlias will
     * be returned in this dictionary key.
     */
    public static final String DN_MANUFACTURER_NAMES = "ManufacturerNames";

    /**
     * Return a collection of 0 or more ManufacturerName objects assigned to the given manufacturer name alias.
     * @param pdict    PipelineDictionary with all InputParams for the pipelet
     * @return 1 : next
     * @exception PipeletExecutionException if the domain or both the alias and the alias name are missing
     */
    public int execute(PipelineDictionary pdict) throws PipeletExecutionException
    {
        // get input parameter
        ManufacturerNameAlias in_alias = (ManufacturerNameAlias) pdict.get(DN_MANUFACTURER_NAME_ALIAS);
        // AliasName is only used when no ManufacturerNameAlias object is in the dictionary.
        String aliasName = (String) pdict.get(DN_ALIAS_NAME);
        Domain domain = (Domain) pdict.get(DN_DOMAIN);

        // Domain is checked first, so a missing domain fails even when an alias object is given.
        if (null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN
                            + "' not available in pipeline dictionary.");
        }

        ManufacturerNameMgr manufacturerNameMgr = NamingMgr.getManager(ManufacturerNameMgr.class);


        Collection<ManufacturerName> aliasnames = null;
        // A given alias object takes precedence over AliasName. Both lookups are scoped to the
        // given domain.
        if (in_alias != null)
        {
            aliasnames = manufacturerNameMgr.getManufacturerNames(domain, in_alias);
        }
        else if (aliasName != null)
        {
            // The alias found by name is only kept locally; just the assigned names are put into
            // the dictionary.
            in_alias = manufacturerNameMgr.getManufacturerNameAliasByName(domain, aliasName);
            aliasnames = manufacturerNameMgr.getManufacturerNames(domain, in_alias);
        }
        else
        {
            throw new PipeletExecutionException(
                            "At least one of the input parameters '" + DN_MANUFACTURER_NAME_ALIAS + 
                            "' and ManufacturerNameAliasName has to be available in pipeline dictionary.");
        }

        // Return value
        pdict.put(DN_MANUFACTURER_NAMES, aliasnames);
        // There is no error exit: an alias with no assigned names still continues via next, with
        // the manager's result stored as returned.
        return PIPELET_NEXT;
    }
}
