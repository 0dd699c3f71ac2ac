package com.cyrinor.beehive.core.pipelet.localization;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * The DetermineLocales pipelet sets the pipeline dictionary entry Locales to the iterator of the 
 * SystemLocales. 
 * 
 * @pipelet com.cyrinor.beehive.core.pipelet.localization.DetermineLocales
 */
public class DetermineLocales extends Pipelet {

    @Override
    public int execute(PipelineDictionary pipelineDictionary) throws SystemException {
        // The manager is looked up by its simple class name on every call. The iterator is put
        // under the literal key "Locales" and can be walked only once.
        LocaleMgr mgr = (LocaleMgr)NamingMgr.getInstance().lookupManager(LocaleMgr.class.getSimpleName());
        pipelineDictionary.put("Locales", mgr.createLocaleIterator());
        return PIPELET_NEXT;
    }

}
