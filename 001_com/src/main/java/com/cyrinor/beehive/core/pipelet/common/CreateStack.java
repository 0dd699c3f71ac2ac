package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;

import java.util.Stack;

/**
 * The CreateStack pipelet creates a stack. The stack will be inserted in the
 * pipeline dictionary with the output parameter ID Stack.
 */
public class CreateStack extends Pipelet
{
    public static final String IO_STACK_NAME      = "Stack";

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
        // A new, empty raw Stack is created on every execution, so element types are not checked
        // when entries are pushed.
        dict.put( IO_STACK_NAME, new Stack());    
        return(DO_CONTINUE);   
    }
}
