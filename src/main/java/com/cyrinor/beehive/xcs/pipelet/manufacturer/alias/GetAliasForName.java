package com.cyrinor.beehive.xcs.pipelet.manufacturer.alias;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameAlias;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr;

/**
 * Pipelet to look up a manufacturer name alias for a given domain and
 * a manufacturer name
 * 
 */
public class GetAliasForName extends Pipelet
{

    /**
     * The dictionary name of the input manufacturer name (string!).
     */
    public static final String DN_MANUFACTURER_NAME = "ManufacturerName";

    /**
     * The dictionary name of the input domain
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * The dictionary name of the output manufacturer name alias
     */
    public static final String DN_MANUFACTURER_NAME_ALIAS = "ManufacturerNameAlias";

    /**
     * If a domain and a manufacturer name has been received from the pipeline
     * Dictionary, looks for associated manufacturer name alias, and places the
     * alias returned into the pipeline dictionary or ERROR if no alias found. <br>
     * 
     * Keys in: <br>
     * Domain Dictionary.- a domain<br>
     * 
     * ManufacturerName Dictionary.- a manufacturer name for the domain<br><br>
     * 
     * Keys out: <br>
     * ManufacturerNameAlias Dictionary.- the manufacturer name alias previously
     * associated with the domain and manufacturer<br>
     * 
     * @param dict The pipeline dictionary providing access to the input dictionary objects. It also holds the objects
     *        to be transferred from one pipelet to another.
     * @return PIPELET_NEXT when an alias has been found, otherwise PIPELET_ERROR.
     * @throws PipeletExecutionException 
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {        
        // Domain is checked before the name, so when both are missing the exception is about the
        // domain. Missing inputs throw; only a failed lookup returns ERROR.
        Domain domain = (Domain) dict.get(DN_DOMAIN);

        if (domain == null)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter 'Domain' not available in pipeline dictionary.");
        }

        String manufacturerName = (String) dict.get(DN_MANUFACTURER_NAME);
        
        if (manufacturerName == null)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter 'ManufacturerNameName' not available in pipeline dictionary.");
        }

        ManufacturerNameMgr manufacturerNameMgr = NamingMgr
                .getManager(ManufacturerNameMgr.class);
        // The lookup is limited by the given domain, so the same name is resolved separately for
        // each domain.
        ManufacturerNameAlias manufacturerNameAlias = manufacturerNameMgr.getAliasForName(domain,
                manufacturerName);
        // When no alias is found, ManufacturerNameAlias is not written, and a value left there by
        // an earlier pipelet stays visible.
        if (manufacturerNameAlias == null)
        {
            return PIPELET_ERROR;
        }
        else
        {
            dict.put(DN_MANUFACTURER_NAME_ALIAS, manufacturerNameAlias);
            return PIPELET_NEXT;
        }
    }

}
