package com.cyrinor.beehive.core.pipelet.workflow;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.workflow.WorkflowMgr;
import com.cyrinor.beehive.core.capi.workflow.WorkflowProcess;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * This pipelet will get some data from the pipeline dictionary and write it into the workflow dictionary.
 * The keys in the workflow/pipeline dictionary can be specified in the pipelet configuration.
 */
public class SetWorkflowData extends WorkflowDataAccess
{
	public int execute( PipelineDictionary pipelineDictionary ) 
		throws com.cyrinor.beehive.core.capi.common.SystemException, PipeletExecutionException
	{
		Object value;


		// read process object from dictionary
		NamingMgr nmg = NamingMgr.getInstance();
		WorkflowMgr wfmgr = (WorkflowMgr)nmg.lookupManager("WorkflowMgr");

		WorkflowProcess process = getWorkflowProcess( pipelineDictionary );
		// The whole workflow dictionary is read, changed in memory and written back once after the
		// loop.
		Hashtable wd = wfmgr.getWorkflowDictionary(process);

		// Init fills wdKeys and pdKeys in pairs, so the same index gives matching keys.
		for( int count = 0; count < pdKeys.size(); count++)
		{
			String wdKey = (String)wdKeys.elementAt( count );
			String pdKey = (String)pdKeys.elementAt( count );

			value = pipelineDictionary.get( pdKey );
			// Null or absent values are skipped, so an existing workflow entry under that key
			// stays unchanged.
			if( value != null )
			{
					// only serializable values are stored in the workflow dictionary,
					// other values are skipped with an error message
				if(!(value instanceof Serializable))
				{
					// Non-serializable values are logged and skipped. Execution continues, and the
					// pipelet still returns PIPELET_NEXT.
					Logger.log(LogScope.ERROR,"core",this,"core.StdInfo1","Put object " + value + " in workflow dictionary using key " + wdKey + " (pipeline dictionary key was "+pdKey+") failed: value is not serializable!");
				}
				else
				{
					Logger.log(LogScope.DEBUG,"core",this,"core.StdInfo1","Put object " + value + " in workflow dictionary using key " + wdKey + " (pipeline dictionary key was "+pdKey+")");                    
					wd.put(wdKey,value);
				}
			}
		}
		// save results back to workflow dictionary
		wfmgr.setWorkflowDictionary(process,wd);

 		// next call the next pipelet
 		return PIPELET_NEXT;
	}
	// execute()
}
