package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.SessionMgr;

/**
 * Test pipelet that stores the current time in the current session.
 */
public class UpdateSessionDictionary extends Pipelet {
    /**
     * Session manager for session dictionary.
     */
    protected SessionMgr sessionMgr = null;
    
    /**
     * The init method looks up the session manager.
     * 
     * @see Pipelet#init()
     */
    public void init()
    throws PipelineInitializationException, SystemException
    {
        super.init();
        
        // Looked up once at init and reused for every execute call on this pipelet instance.
        sessionMgr = (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr"); 
    }
    
    /**
     * Puts the current time in milliseconds under the key "Test" into the current session.
     */
    public int execute(PipelineDictionary dictionary) {
        // Overwrites "Test" on each call with the epoch milliseconds as a decimal string, e.g.
        // "1700000000000".
        sessionMgr.getCurrentSession().putObject("Test", String.valueOf(System.currentTimeMillis()));
        return PIPELET_NEXT;
    }

}
