package com.cyrinor.beehive.xcs.pipelet.manufacturer.alias;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameAlias;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr;

/**
 * Pipelet to create a new manufacturer name alias for the given alias name and
 * domain.
 * 
 */
public class CreateManufacturerNameAlias extends Pipelet
{

    /**
     * The dictionary name of the input domain
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * The dictionary name of the input new manufacturer name alias
     */
    public static final String DN_ALIAS_NAME = "AliasName";

    /**
     * The dictionary name of the output new manufacturer name alias
     */
    public static final String DN_MANUFACTURER_NAME_ALIAS = "ManufacturerNameAlias";

    /**
     * If a domain and a new alias has been received from the pipeline Dictionary, 
     * create the new <code>ManufacturerNameAlias</code> using the domain and 
     * name of the new alias.
     * 
     * Keys in:<br> 
     * Domain Dictionary.- a domain <br>
     * AliasName Dictionary.- a new manufacturer name alias for the domain
     * 
     * Keys out:<br>
     * ManufacturerNameAlias Dictionary.- the new manufacturer name alias<br>
     * 
     * @param dict The pipeline dictionary providing access to the input dictionary objects. It also holds the objects
     *        to be transferred from one pipelet to another.
     *        
     * @return PIPELET_NEXT when the alias has been created, otherwise PIPELET_ERROR.
     * @throws PipeletExecutionException 
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {        
        // AliasName is checked before Domain, so when both are missing the exception reports the
        // alias. An empty string passes this check.
        String aliasName = (String) dict.get(DN_ALIAS_NAME);

        ManufacturerNameAlias alias = null;

        if (aliasName == null)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter 'ManufacturerNameAliasName' not available in pipeline dictionary.");
        }

        Domain domain = (Domain) dict.get(DN_DOMAIN);
        
        if (domain == null)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter 'Domain' not available in pipeline dictionary.");
        }
        
        ManufacturerNameMgr manufacturerNameMgr = NamingMgr
                .getManager(ManufacturerNameMgr.class);
                
        try
        {
            // A CreateException is only logged at debug level. It leaves alias null, which becomes
            // an ERROR exit below rather than an exception.
            alias = manufacturerNameMgr.createManufacturerNameAlias(domain, aliasName);
        }
        catch (CreateException ex)
        {
            Logger.debug(this, "ManufacturerNameAlias for " + aliasName + " and domain " + domain.getDomainName()
                    + " could not be created", ex);
        }
        
        // ManufacturerNameAlias is written only on success. On ERROR, any earlier value under that
        // key stays in the dictionary.
        if (alias != null)
        {
            dict.put(DN_MANUFACTURER_NAME_ALIAS, alias);
            return PIPELET_NEXT;
        }
        else
        {
            return PIPELET_ERROR;
        }
        
    }

}
