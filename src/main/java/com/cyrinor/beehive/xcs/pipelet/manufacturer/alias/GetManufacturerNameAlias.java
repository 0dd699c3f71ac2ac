package com.cyrinor.beehive.xcs.pipelet.manufacturer.alias;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameAlias;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr;

/**
 * Pipelet to return the <code>ManufacturerNameAlias</code> associated with the
 * given manufacturer name alias and domain.
 * 
 */
public class GetManufacturerNameAlias extends Pipelet
{

    /**
     * The dictionary name of the input domain
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * The dictionary name of the input manufacturer name alias
     */
    public static final String DN_ALIAS_NAME = "AliasName";

    /**
     * The dictionary name of the input UUID of a manufacturer name alias
     */
    public static final String DN_MANUFACTURER_NAME_ALIAS_UUID = "ManufacturerNameAliasUUID";

    /**
     * The dictionary name of the output manufacturer name alias
     */
    public static final String DN_MANUFACTURER_NAME_ALIAS = "ManufacturerNameAlias";

    /**
     * If a domain and a name or a UUID has been received from the pipeline
     * Dictionary, returns the associated manufacturer name alias, and places the
     * alias into the pipeline dictionary or ERROR if no alias found. <br>
     * 
     * Keys in:<br> 
     * Domain Dictionary.- a domain<br> 
     * AliasName Dictionary.- a manufacturer name alias for the domain<br>
     * ManufacturerNameAliasUUID Dictionary.- the UUID of the alias<br><br>
     * 
     * Keys out:<br>
     * ManufacturerNameAlias Dictionary.- the manufacturer name alias found for
     * the domain<br>
     * 
     * @param dict The pipeline dictionary providing access to the input dictionary objects. It also holds the objects
     *        to be transferred from one pipelet to another.
     * @return PIPELET_NEXT when an alias has been found, otherwise PIPELET_ERROR.
     * @throws PipeletExecutionException 
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // Only Domain is mandatory; UUID and name are both optional. When both are missing or
        // empty, the result is ERROR, not an exception.
        ManufacturerNameAlias manufacturerNameAlias = null;
        String manufacturerNameAliasUUID = (String) dict
                .get(DN_MANUFACTURER_NAME_ALIAS_UUID);
        String aliasName = (String) dict.get(DN_ALIAS_NAME);
        Domain domain = (Domain) dict.get(DN_DOMAIN);

        if (domain == null)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter 'Domain' not available in pipeline dictionary.");
        }

        ManufacturerNameMgr manufacturerNameMgr = NamingMgr
                .getManager(ManufacturerNameMgr.class);

        // The UUID takes precedence over the name. An empty string counts as absent, so a blank
        // UUID falls through to the name.
        if (manufacturerNameAliasUUID != null && !manufacturerNameAliasUUID.equals(""))
        {
            manufacturerNameAlias = manufacturerNameMgr.getManufacturerNameAliasByUUID(domain,
                    manufacturerNameAliasUUID);
        }

        // The name is used only when the UUID was absent or its lookup found nothing. A UUID that
        // matches no alias, given together with a valid name, therefore still resolves by name.
        if (manufacturerNameAlias == null && aliasName != null && !aliasName.equals(""))
        {
            manufacturerNameAlias = manufacturerNameMgr.getManufacturerNameAliasByName(domain, aliasName);
        }

        // On ERROR, ManufacturerNameAlias is left unwritten.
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
