package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.description.ReferenceType;
import com.cyrinor.beehive.orm.capi.monitoring.MonitoringManager;

import java.util.Map;

/**
 * This pipelet serves the purpose of determining the following ORM object
 * specific information for a certain node
 * - number of instances of a specific entity cached
 * - reference type of an entity  
 *
 */
public class DeterminePOInformation extends Pipelet
{

    /**
     * This method populates the following keys in the pipeline dictionary:
     * <ul>
     * <li>PO_ReferenceType    (ReferenceType) Reference type of the object</li>
     * <li>PO_NumInstances  (long)   Number of instances of the entity in the cache of the node</li>
     * </ul>
     * 
     * @param aDict Pipeline dictionary
     * @return int Status code 
     * @exception PipeletExecutionException if a mandatory value is missing or the
     *         ORM object is not found
     */
    
    public int execute(PipelineDictionary aDict) throws PipeletExecutionException
    {
        // The map is keyed by persistent class name, as put by DeterminePOClassDescriptions, and
        // it holds no abstract classes.
        Map classDescriptionMap = (Map)aDict.get("PO_ClassDescriptions");
        if (classDescriptionMap == null)
        {
            throw new PipeletExecutionException("Mandatory value not found in dictionary: PO_ClassDescriptions");
        }
        
        // The form value wins over the pipelet configuration, and the configuration is read only
        // when the form value is null. An empty form value is not null, so it skips the fallback
        // and ends in the not-found error.
        String beanName = aDict.getFormValue("PO_ClassName");
        if (beanName == null)
        {
            beanName = (String)this.getConfiguration().get("PO_ClassName");
            if (beanName == null)
            {
                throw new PipeletExecutionException("Mandatory value not found in dictionary/configuration: PO_ClassName");
            }
        }
        
        // Any name without a map entry ends here, including an abstract class or a misspelled
        // name.
        ClassDescription desc = (ClassDescription)classDescriptionMap.get(beanName);
        if (desc == null)
        {
            throw new PipeletExecutionException("ORM object with name '" + beanName + "' not found.");
        }
        
        ReferenceType refType = desc.getReferenceType();

        ORMMgr ormMgr= (ORMMgr)NamingMgr.getInstance()
                                        .lookupManager("ORMMgr");
        
        MonitoringManager mm = ormMgr.getORMEngine().getMonitoringManager();
        
        
        // This is the number of cached instances of this class at the moment of the call. It is
        // wrapped as a Long for the dictionary.
        long count = mm.getClassMonitor(desc).getCacheCount();
        
        aDict.put("PO_NumInstances", new Long(count));
        aDict.put("PO_ReferenceType", refType);
        
        return 1;
    }
}
