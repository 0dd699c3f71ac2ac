/*
 * Pushes a progress value, and an optional size, into the ProgressMonitor taken from the
 * dictionary. It does so by running an UpdateProgressThread and waiting for it to finish, so the
 * update is complete when execute returns.
 */
package com.cyrinor.beehive.core.pipelet.locking;

import com.cyrinor.beehive.core.capi.locking.ProgressMonitor;
import com.cyrinor.beehive.core.capi.locking.UpdateProgressThread;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Updates the progress monitor.
 */
public class UpdateProgress extends Pipelet 
{
	public int execute(PipelineDictionary dict) throws PipeletExecutionException 
	{
		Integer progressSize = (Integer)dict.get("ProgressSize");	// is OK if NULL
		Integer progressValue = (Integer)dict.get("ProgressValue");	// is NOT OK if NULL

		if(progressValue == null) 
		{
			throw new PipeletExecutionException("Mandatory input parameter 'ProgressValue' is not available.");
		}
		
		ProgressMonitor progressMonitor = (ProgressMonitor)dict.get("ProgressMonitor");

        if(progressValue == null) 
        {
            throw new PipeletExecutionException("Mandatory input parameter 'ProgressValue' is not available.");
        }
		
		// The size is handed on even when null, as its read above allows.
		Thread thread = new UpdateProgressThread(progressMonitor, progressValue, progressSize);
		thread.start();
		
		try 
		{
			// join makes the update synchronous; an interrupt while waiting is dropped and the
			// pipelet still returns PIPELET_NEXT without waiting further.
			thread.join();
		} 
		catch (InterruptedException ex) 
		{ 
		    // do nothing
		}

		return PIPELET_NEXT;
	}
}
