package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.DescriptionManager;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * This pipelet returns a list of all ORM entities as well as a map with their respective
 * descriptions.
 *  
 *
 */
public class DeterminePOClassDescriptions extends Pipelet
{

    /**
     *  This method populates the following keys in the pipeline dictionary:
     * <ul>
     *  <li>PO_ClassNames  (iter)   list of the entity names</li>
     *  <li>PO_ClassDescriptions (map)
     *          map of ClassDescription objects with the key ClassDescription.getPersistentClass().getName()</li>
     * </ul>
     * 
     * @param aDict Pipeline dictionary
     * @return int Status code 
     */
    public int execute (PipelineDictionary aDict)
    {
        ORMMgr ormMgr = (ORMMgr)NamingMgr.getInstance()
                                         .lookupManager("ORMMgr");
        
        DescriptionManager descMgr = ormMgr.getORMEngine().getDescriptionManager();
        
        // The TreeMap keeps class names in natural String order, so PO_ClassNames is sorted
        // alphabetically. A second description with the same class name replaces the first.
        TreeMap entityMap = new TreeMap();
        
        Iterator descriptions = descMgr.getClassDescriptions().iterator();
        while (descriptions.hasNext())
        {
            ClassDescription desc = (ClassDescription)descriptions.next();
            
            
            // Abstract descriptions are skipped, so neither output contains an abstract entity.
            // DeterminePOInformation therefore reports an abstract class name as not found.
            if (!desc.isAbstract())
            {
                String name = desc.getPersistentClass().getName();
                entityMap.put(name, desc);
            }
        }
                
        // Names and map come from the same map, so every name yielded has an entry in
        // PO_ClassDescriptions under exactly that key.
        aDict.put("PO_ClassNames", Iterators.createIterator(entityMap.keySet()));
        aDict.put("PO_ClassDescriptions", entityMap);
        
        return 1;
    }

}
