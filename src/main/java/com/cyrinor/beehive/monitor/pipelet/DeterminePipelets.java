package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgr;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelet;
import com.cyrinor.beehive.core.rapi.pipeline.DPipeletSetIdentifier;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.foundation.util.ResettableIterator;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Helper class to provide the descriptors of all pipelets currently
 * known to the system.
 *
 */
public class DeterminePipelets extends Pipelet
{

    /**
     * This method populates the following keys in the pipeline dictionary:
     * <ul>
     *  <li>PipeletNames  (iter)   resettable iterator of pipelet descriptors, sorted by pipelet class</li>
     *  <li>PipeletDescriptors (iter) iterator of the same pipelet descriptors in the same order</li>
     * </ul>
     * 
     * @param aDict Pipeline dictionary
     * @return int Status code 
     * @exception SystemException if the pipelets cannot be determined
     */
    
    public int execute(PipelineDictionary aDict)
        throws com.cyrinor.beehive.core.capi.common.SystemException
        
    {
        CartridgeMgr cartridgeMgr = 
            (CartridgeMgr)NamingMgr.getInstance().lookupManager("CartridgeMgr");
        
        PipelineMgr pipelineMgr = 
            (PipelineMgr)NamingMgr.getInstance().lookupManager("PipelineMgr");
        
        
        // The map is keyed by pipelet class, so the output is sorted by class. A class known in
        // several cartridges appears once, with the descriptor of the cartridge iterated last.
        TreeMap map = new TreeMap();
        
        Iterator cartridgeNames = cartridgeMgr.createCartridgeNamesIterator();
        // A null iterator from either manager is treated as empty, and that level is skipped.
        while ( cartridgeNames!=null && cartridgeNames.hasNext() )
        {
            String cartridgeName = (String) cartridgeNames.next();
            
            DPipeletSetIdentifier  pipeletSetId = new DPipeletSetIdentifier();
            pipeletSetId.setId(cartridgeName);

            Iterator pipeletNames = pipelineMgr.createPipeletNameIterator(pipeletSetId);
            while ( pipeletNames!=null && pipeletNames.hasNext() )
            {
                String pipeletName = (String)pipeletNames.next();

                DPipelet pipeletDesc = pipelineMgr.getPipeletDescriptor(pipeletSetId, pipeletName);
                map.put(pipeletDesc.getPipeletClass(), pipeletDesc);
            }
        }
        
        
        // The vector receives the same descriptors in the same sorted order, so both dictionary
        // entries stay aligned element by element.
        Vector descriptors = new Vector();
        ResettableIterator sortedNames = Iterators.createResettableIterator(map.values());
        
        while ( sortedNames.hasNext() )
        {
            descriptors.addElement(sortedNames.next());
        }

        // The copy loop drained the iterator. Without this reset, PipeletNames would reach the
        // dictionary already exhausted.
        sortedNames.reset();
        
        aDict.put("PipeletNames", sortedNames);
        aDict.put("PipeletDescriptors", Iterators.createIterator(descriptors));
        return 1;
    }
}
