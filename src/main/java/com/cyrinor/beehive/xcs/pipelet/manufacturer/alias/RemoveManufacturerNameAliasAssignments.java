package com.cyrinor.beehive.xcs.pipelet.manufacturer.alias;

import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.xcs.capi.manufacturer.alias.ManufacturerNameMgr;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeSet;

/**
 * RemoveManufacturerNameAliasAssignments Pipelet
 *
 * Removes the assignments of one or more manufacturer names from a manufacturer name alias.
 * @pipeletgroup MANUFACTURERNAMEALIAS
 */
public class RemoveManufacturerNameAliasAssignments extends Pipelet
{
    /**
     * An instance of Domain is expected.
     */
    public static final String DN_DOMAIN = "Domain";

    /**
     * An instance of Iterator containing manufacturer name strings
     * may be passed into this pipelet to pass more than one manufacturer
     * name over.
     */
    public static final String DN_MANUFACTURER_NAME_STRINGS_ITERATOR =
        "ManufacturerNameStringsIterator";

    /**
     * An instance of Collection containing manufacturer name strings
     * may be passed into this pipelet to pass more than one manufacturer
     * name over.
     */
    public static final String DN_MANUFACTURER_NAME_STRINGS_COLLECTION =
        "ManufacturerNameStringsCollection";

    /**
     * An instance of String that is to be disassigned to the alias.
     */
    public static final String DN_MANUFACTURER_NAME = "ManufacturerName";

    /**
     * An instance of String containing the ManufacturerNameAlias.
     */
    public static final String DN_MANUFACTURER_ALIAS_NAME = "ManufacturerAliasName";

    /**
     * Calls the <i>removeManufacturerNames</i> method.
     *
     * @param dict  The dictionary used to execute the pipelet.
     * @throws PipeletExecutionException if the alias name or the domain is missing
     * @return 2: error, 1: ok
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // The alias is addressed by name only; unlike the other alias pipelets, no alias object is
        // accepted here.
        String manAliasName = (String)dict.get(DN_MANUFACTURER_ALIAS_NAME);
        if (null == manAliasName)
        {
            throw new PipeletExecutionException("Mandatory input parameter 'ManufacturerNameAliasName'"
                + " not available in pipeline dictionary.");
        }
        // All three name inputs are optional and may be combined; the union of them is removed.
        Iterator<String> nameIt = (Iterator)dict.get(DN_MANUFACTURER_NAME_STRINGS_ITERATOR);
        Collection<String> nameCol = (Collection)dict.get(DN_MANUFACTURER_NAME_STRINGS_COLLECTION);
        String name = (String)dict.get(DN_MANUFACTURER_NAME);
        Domain domain = (Domain)dict.get(DN_DOMAIN);
        if (null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN
                            + "' not available in pipeline dictionary.");
        }
        
        // consolidate names
        TreeSet<String> nameStrings = new TreeSet<>();
        
        // The TreeSet drops duplicates across all three inputs and sorts them. For example,
        // collection {B, A}, iterator {A} and name C give [A, B, C]. A null element in the
        // collection or the iterator makes the TreeSet throw NullPointerException.
        if (nameCol != null)
        {
            nameStrings.addAll(nameCol);
        }
        if (nameIt != null)
        {
            // The iterator is drained here, so the caller cannot read it again afterwards.
            while (nameIt.hasNext())
            {
                nameStrings.add(nameIt.next());
            }
        }
        if (name != null)
        {
            nameStrings.add(name);
        }
        
        // nothing to do return ok
        if (nameStrings.size() == 0)
        {
            // Passing no names at all is not an error. The pipelet continues without calling the
            // manager.
            return PIPELET_NEXT;
        }
        
        // get manufacturernamemgr
        ManufacturerNameMgr manufacturerNameMgr = NamingMgr.getManager(ManufacturerNameMgr.class);
        
        // do the actual work
        try
        {
            // All names go to the manager in one call. Only RemoveException is turned into exit 2,
            // and the log does not say which names remained. Other exceptions leave the pipelet.
            manufacturerNameMgr.removeManufacturerNames(domain, manAliasName, nameStrings);
        }
        catch (RemoveException ex)
        {
            Logger.debug(this,"Could not remove all names from " + manAliasName 
                            + " and domain " + domain.getDomainName(), ex);
            return PIPELET_ERROR;
        }
        
        return PIPELET_NEXT;
    }
}
