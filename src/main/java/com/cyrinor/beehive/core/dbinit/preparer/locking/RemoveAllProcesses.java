package com.cyrinor.beehive.core.dbinit.preparer.locking;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.preparer.database.ExecuteStoredProcedurePreparer;
import com.cyrinor.beehive.core.internal.locking.ResourcePO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * Removes all processes. Processes still running on this application server are
 * logged together with their transient resources before they are deleted.
 * 
 *
 */
public class RemoveAllProcesses extends ExecuteStoredProcedurePreparer
{
    private static final String CYRINOR_DBINIT_REMOVE_ALL_PROCESSES =
                                    "cyrinor.dbinit.RemoveAllProcesses";
    @Inject
    private ProcessMgr processMgr;
    
    /**
     * Execute prepare method.
     *
     * @return The return value of the preparer method.
     */
    @Override
    public boolean prepare() 
    {
        // The property defaults to "true", so the preparer runs unless the property is set to
        // something else. The comparison is case sensitive, so "TRUE" disables it.
        boolean isSet = "true".equals(PropertyMgr.getInstance().getProperty(CYRINOR_DBINIT_REMOVE_ALL_PROCESSES, "true"));
      
        if (isSet)
        {
            // iterate running processes and print transient resources to log
            Iterator<com.cyrinor.beehive.core.capi.locking.Process> processes = this.processMgr.createRunningProcessesIteratorOfThisAppServer();
            while (processes.hasNext())
            {
                com.cyrinor.beehive.core.capi.locking.Process process = processes.next();
                Iterator resources = process.createResourcesIterator();
                List<String> resourceNames = new ArrayList<>();
                while (resources.hasNext())
                {
                    ResourcePO resource = (ResourcePO)resources.next();
                    // lock type 0 marks a transient resource
                    if (resource.getLockType() == 0)
                    {
                        resourceNames.add(resource.getName());
                    }
                }
                // Logged for every running process, with an empty list when it holds no transient
                // resources.
                Logger.warn(this, "Process '{}' with transient resources '{}' is still running but will be deleted.", process.getName(), resourceNames);
            }

            // delete all processes
            procedureCall = "sp_deleteProcesses(NULL, NULL, NULL)";
            // The procedure deletes processes beyond those logged above, which cover only running
            // processes of this application server.
            return executeStoredProcedureWithDbmsOutput();
        }
        else
        {
            Logger.warn(this, "RemoveAllProcesses: disabled, because '{}' is not true!",
                            CYRINOR_DBINIT_REMOVE_ALL_PROCESSES);
            // Disabling counts as a successful run.
            return true;
        }
    }
}
