package com.cyrinor.beehive.xcs.pipelet.manufacturer.alias;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr;

import java.util.Map;

/**
 * Pipelet to look up a map of all names assigned to a given domain
 * 
 */
public class GetAssignedManufacturerNamesMap extends Pipelet
{

    /**
     * The dictionary name of the input domain
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * The dictionary name of the output assigned manufacturer names map
     */
    public static final String DN_MANUFACTURER_NAMES_MAP = "ManufacturerNamesMap";

    /**
     * If a domain has been received from the pipeline Dictionary, looks for
     * assigned manufacturer names, and places the names found into the pipeline
     * dictionary. <br>
     * 
     * Keys in: <br>
     * Domain Dictionary.- a domain<br><br>
     * 
     * Keys out: <br>
     * ManufacturerNamesMap Dictionary.- a map of all manufacturer names
     * assigned to the domain<br>
     * 
     * @param dict The pipeline dictionary providing access to the input dictionary objects. It also holds the objects
     *        to be transferred from one pipelet to another.
     * @return PIPELET_NEXT
     * @throws PipeletExecutionException 
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {        
        // Only the domain is validated, and the pipelet has no ERROR exit. Once a domain is given,
        // it ends with NEXT whatever the manager returns, including an empty map.
        Domain domain = (Domain) dict.get(DN_DOMAIN);

        Map<String, Boolean> manufacturerNamesMap = null;

        if (domain == null)
        {
            throw new PipeletExecutionException(
                "Mandatory input parameter 'Domain' not available in pipeline dictionary.");
        }

        ManufacturerNameMgr manufacturerNameMgr = NamingMgr
                .getManager(ManufacturerNameMgr.class);
                
        // The map goes from name to a Boolean flag as returned by the manager. This pipelet
        // neither reads nor filters the flags.
        manufacturerNamesMap = manufacturerNameMgr.getAssignedManufacturerNamesMap(domain);

        dict.put(DN_MANUFACTURER_NAMES_MAP, manufacturerNamesMap);
        
        return PIPELET_NEXT;
    }

}
