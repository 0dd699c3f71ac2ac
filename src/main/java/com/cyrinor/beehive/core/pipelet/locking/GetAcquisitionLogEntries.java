/*
 * Reads the acquisition log entries of one process: init fetches the persistent-object factory
 * from the naming manager, and execute queries that factory for entries whose processID matches
 * the Process taken from the dictionary, then stores the collection back in the dictionary. init
 * must have run before execute, because execute calls the factory it sets.
 */
package com.cyrinor.beehive.core.pipelet.locking;

import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.locking.AcquisitionLogEntryPO;
import com.cyrinor.beehive.core.internal.locking.AcquisitionLogEntryPOFactory;

import java.util.Collection;

/**
 * Gets all AcquisitionLogEntries for a Process.
 * @pipelet.input Process {link #DN_PROCESS}
 * @pipelet.output AcquisitionLogEntries {link #DN_ACQUISITION_LOG_ENTRIES}
 */
public class GetAcquisitionLogEntries extends Pipelet
{

	public static final String DN_PROCESS = "Process";

	public static final String DN_ACQUISITION_LOG_ENTRIES = "AcquisitionLogEntries";

	private AcquisitionLogEntryPOFactory acquisitionLogEntryFactory;
	
	@Override
	public void init()
	{
		acquisitionLogEntryFactory = (AcquisitionLogEntryPOFactory) NamingMgr.getInstance().lookupFactory(AcquisitionLogEntryPO.class);
	}
		
	@Override
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		Process process = (Process) dict.get(DN_PROCESS);

		// A missing Process throws an exception instead of taking an error outcome.
		if(null == process)
			throw new PipeletExecutionException("Mandatory input parameter 'Process' not available in pipeline dictionary.");

		// The UUID is bound to the placeholder, and ascending ORDER BY returns the earliest
		// acquisition first.
		Collection entries = acquisitionLogEntryFactory.getObjectsBySQLWhere("processID=? ORDER BY acquisitiondate", new Object[] {process.getUUID()});
		
		dict.put(DN_ACQUISITION_LOG_ENTRIES, entries);
		
		return PIPELET_NEXT;
    }
}
