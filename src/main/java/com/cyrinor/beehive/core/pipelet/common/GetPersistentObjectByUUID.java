/*
 * Resolves a UUID from the dictionary to a persistent object through the ORM factory for a class
 * named in the configuration. init must run first: it loads that class once and fails
 * initialization if the setting is missing or the class cannot be loaded. execute builds a primary
 * key from the UUID and takes exit 2 when no object exists. It publishes the object only when it
 * is a PersistentObject and throws otherwise.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.orm.capi.common.ORMObject;

/**
 * Get the persistent object for a given UUID. Parameters: - UUID input UUID -
 * PersistentObject returned persistent object
 *
 */
public class GetPersistentObjectByUUID extends Pipelet {
    /**
     * input parameter uuid
     */
    public final static String DN_UUID = "UUID";

    /**
     * output pipeline dictionary key to hold the persistent object
     */
    public final static String DN_PO = "PersistentObject";

    /**
     * persistent object subclass
     */
    public final static String CN_PO_CLASS = "PersistentObjectPOClass";

    /**
     * class name of the persistent object subclass.
     */
    private String cfg_poClass = "";

    /**
     * persistent object class
     */
    private Class<PersistentObjectPO> poClass;


    /**
     * get the persistent object
     */
    public int execute(PipelineDictionary dict)
            throws PipeletExecutionException {

        String uuid = (String)dict.get(DN_UUID);
        if (null == uuid) {
            throw new PipeletExecutionException("Mandatory input parameter '"
                    + DN_UUID + "' not available in pipeline dictionary.");
        }
        
        // The UUID string is used unchanged as the primary key for the factory that NamingMgr
        // returns for poClass.
        ORMObject ormObject = NamingMgr.getInstance().lookupFactory(poClass).getObjectByPrimaryKeyObject(new PersistentObjectPOKey(uuid));
        
        if (ormObject == null){
            Logger.debug(this,"Object with UUID '{}' of type ''{} could not be found.", uuid, cfg_poClass);
            return 2;
        }
        
        // An ORMObject of another type fails the pipelet with an exception instead of taking exit
        // 2.
        if (ormObject instanceof PersistentObject) {
            dict.put(DN_PO, (PersistentObject)ormObject);
        } else {            
            throw new PipeletExecutionException("Resolved class is not a PersistentObject but: "+ormObject.getClass());
        }
        return 1;
    }
    

    /**
     * initialize pipelet with subclass of persistent object
     */
    @Override
    @SuppressWarnings("unchecked")
    public void init() throws PipelineInitializationException {
        cfg_poClass = (String)getConfiguration().get(CN_PO_CLASS);
        if (null == cfg_poClass) {
            throw new PipelineInitializationException("Mandatory attribute '" + CN_PO_CLASS + "' not found in pipelet configuration.");
        }
        try {                                   
            // The generic cast is not checked at runtime, so any class that can be loaded passes
            // init.
            poClass = (Class<PersistentObjectPO>)Class.forName(cfg_poClass);
        } catch(ClassNotFoundException e) {
            throw new PipelineInitializationException(e);
        }        
    }
}
