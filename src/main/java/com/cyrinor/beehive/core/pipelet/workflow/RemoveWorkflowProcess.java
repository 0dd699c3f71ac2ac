package com.cyrinor.beehive.core.pipelet.workflow;

import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.workflow.WorkflowMgr;
import com.cyrinor.beehive.core.capi.workflow.WorkflowProcess;

/**
 * Removes the WorkflowProcess found in the pipeline dictionary via the workflow manager
 */
public class RemoveWorkflowProcess extends Pipelet
{
    /**
     * Execute the pipelet: remove the WorkflowProcess taken from the pipeline dictionary
     * @param pipelineDictionary the current pipeline dictionary
     * @return the execution state of the pipelet
     * @exception PipeletExecutionException, thrown when an exception occurs 
     * during pipelet execution
     * @exception SystemException, thrown when an exception occurs 
     * during accessing an entity 
     */
    public int execute( PipelineDictionary pipelineDictionary )
        throws com.cyrinor.beehive.core.capi.common.SystemException, PipeletExecutionException
    {
        // read process object from dictionary
        WorkflowProcess process = (WorkflowProcess)pipelineDictionary.get("WorkflowProcess");
        // A missing process is an error rather than a no-op, so the pipeline takes its error path.
        if (process==null)
            throw new PipeletExecutionException("No WorkflowProcess found in dictionary");
        
        // get the workflow manager from the naming manager
        NamingMgr nmg = NamingMgr.getInstance();
        // The manager is looked up on each execution, and nothing is kept in fields.
        WorkflowMgr wfmgr = (WorkflowMgr)nmg.lookupManager("WorkflowMgr");
        try
        {
            // call the workflow manager to remove the bean
            wfmgr.removeWorkflowProcess( process );
        }
        catch( RemoveException rex )
        {
            // The failure is logged at ERROR and then rethrown. Only the exception's text is
            // carried into the PipeletExecutionException.
            Logger.log(LogScope.ERROR,"core",this,"core.StdInfo1","Couldn't remove WorkflowProcess bean :"+rex.getMessage());
            throw new PipeletExecutionException( rex.toString() );
        }

        // next call the next pipelet
        return PIPELET_NEXT;
    }
} // RemoveWorkflowProcess
