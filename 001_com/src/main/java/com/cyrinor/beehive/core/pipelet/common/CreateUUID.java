package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.util.UUIDGenerator;

import javax.inject.Inject;

/**
 * The CreateUUID pipelet creates an universal unique identifier.
 * The injected UUID generator is used to create an UUID. 
 * The UUID gets inserted in the pipeline dictionary with the
 * output parameter ID UUID.
 * 
 */
public class CreateUUID extends Pipelet
{
    public static final String IO_UUID_NAME      = "UUID";
    
    /**
     * The generator arrives by field injection, and execute assumes it is set before it runs. Init
     * does nothing with it.
     */
    @Inject
    private UUIDGenerator uuidGen;
    

    /** 
     * Initializes the pipelet.
     * @exception PipelineInitializationException
     * @exception SystemException
     */
    public void init() throws PipelineInitializationException, SystemException
    {
    }

    /** 
     * Executes the pipelet.
     * @param dict       PipelineDictionary
     * @return           DO_CONTINUE is returned as return code.
     * @exception PipeletExecutionException
     * @exception SystemException
     */
    public int execute( PipelineDictionary dict ) throws PipeletExecutionException, SystemException
    {  
        // A new UUID string is created on every execution and stored under UUID as a String.
        String uuid = uuidGen.createUUIDString();
        dict.put(IO_UUID_NAME, uuid);    
        
        return(DO_CONTINUE);   
    }
}
