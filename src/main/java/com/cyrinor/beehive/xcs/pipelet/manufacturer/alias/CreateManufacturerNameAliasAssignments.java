package com.cyrinor.beehive.xcs.pipelet.manufacturer.alias;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerName;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Pipelet to create new manufacturer name assignments to the given manufacturer
 * name alias and domain.
 * 
 */
public class CreateManufacturerNameAliasAssignments extends Pipelet
{

    /**
     * The dictionary name of the input domain
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * The dictionary name of the input names as a collection
     */
    public static final String DN_MANUFACTURER_NAME_STRINGS_COLLECTION = "ManufacturerNameStringsCollection";

    /**
     * The dictionary name of the input new manufacturer name alias
     */
    public static final String DN_MANUFACTURER_NAME_ALIAS = "ManufacturerNameAlias";

    /**
     * The dictionary name of the input manufacturer names as iterator
     */
    public static final String DN_MANUFACTURER_NAME_STRINGS_ITERATOR = "ManufacturerNameStringsIterator";

    /**
     * The dictionary name of the input name as a string
     */
    public static final String DN_MANUFACTURER_NAME = "ManufacturerName";

    /**
     * The dictionary name of the output names that have been successfully
     * assigned
     */
    public static final String DN_MANUFACTURER_NAMES = "ManufacturerNames";

    /**
     * If a domain and an alias has been received from the pipeline
     * Dictionary, assign the given manufacturer names to the manufacturer
     * name alias in the given domain.<br>
     * Keys in:<br> 
     * Domain Dictionary.- a domain<br> 
     * ManufacturerNameStringsCollection, ManufacturerNameStringsIterator,
     * ManufacturerName Dictionary.- manufacturer names for the domain<br> 
     * ManufacturerNameAlias Dictionary.- the manufacturer name
     * alias for the domain<br><br>
     * 
     * Keys out:<br> 
     * ManufacturerNames Dictionary.- the names that have been
     * assigned
     * 
     * @param dict The pipeline dictionary providing access to the input dictionary objects. It also holds the objects
     *        to be transferred from one pipelet to another.
     * @return PIPELET_NEXT when the names have been assigned, otherwise PIPELET_ERROR.
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String manufacturerName = (String) dict.get(DN_MANUFACTURER_NAME);

        @SuppressWarnings("unchecked")
        Iterator<String> manufacturerNameStringsIterator = (Iterator<String>) dict
                .get(DN_MANUFACTURER_NAME_STRINGS_ITERATOR);

        @SuppressWarnings("unchecked")
        Collection<String> manufacturerNameStringsCollection = (Collection<String>) dict
                .get(DN_MANUFACTURER_NAME_STRINGS_COLLECTION);
                
        // The alias is read as a String under the ManufacturerNameAlias key, not as an alias
        // object, and is passed to the manager as given.
        String manufacturerNameAlias = (String) dict.get(DN_MANUFACTURER_NAME_ALIAS);

        if (manufacturerNameAlias == null)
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
        
        // Names from all three inputs are merged in this order: collection, iterator, single name.
        // Duplicates are kept; for example, collection [A, B], iterator [C] and name A give [A, B,
        // C, A].
        Vector<String> manufacturerNameStrings = new Vector<String>();

        if (manufacturerNameStringsCollection != null)
        {
            manufacturerNameStrings.addAll(manufacturerNameStringsCollection);
        }

        if (manufacturerNameStringsIterator != null)
        {
            // Reading the iterator here leaves it exhausted for any later pipelet.
            while (manufacturerNameStringsIterator.hasNext())
            {
                manufacturerNameStrings.add(manufacturerNameStringsIterator.next());
            }
        }

        if (manufacturerName != null)
        {
            manufacturerNameStrings.add(manufacturerName);
        }

        // With no names at all, the manager is not called. An empty list is output and the result
        // is NEXT, not ERROR.
        if (manufacturerNameStrings.size() == 0)
        {
            dict.put(DN_MANUFACTURER_NAMES, new Vector<ManufacturerName>());
            return PIPELET_NEXT;
        }
        
        ManufacturerNameMgr manufacturerNameMgr = NamingMgr
                .getManager(ManufacturerNameMgr.class);

        Collection<ManufacturerName> manufacturerNames;

        try
        {
            manufacturerNames = manufacturerNameMgr.assign(domain, manufacturerNameAlias,
                    manufacturerNameStrings);
        }
        catch (CreateException ex)
        {
            // When assign throws, nothing is written to ManufacturerNames. The failure shows only
            // as ERROR and a debug log entry.
            Logger.debug(this, "Could not assign all names to " + manufacturerNameAlias + " and domain "
                    + domain.getDomainName(), ex);
            
            return PIPELET_ERROR;
        }

        dict.put(DN_MANUFACTURER_NAMES, manufacturerNames);

        return PIPELET_NEXT;
    }

}
