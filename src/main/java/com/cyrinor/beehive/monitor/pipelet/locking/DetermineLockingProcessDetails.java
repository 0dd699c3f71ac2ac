/*
 * Gathers the detail data for one locking process: the process itself, the resources it holds now,
 * and the resources it held earlier according to the acquisition log. It also gathers a
 * session-scoped `ProcessBarControl` for the process's descendants. `init` resolves the process
 * and resource managers and the log-entry factory once; `execute` relies on them. An unknown
 * process ID ends `execute` early without adding anything to the dictionary. The bar control is
 * created on the first call and stored in the session; later calls only navigate its pages. Every
 * call refreshes it with the descendant list built by `getChildProcesses`.
 */
package com.cyrinor.beehive.monitor.pipelet.locking;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.locking.AcquisitionLogEntry;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.ProcessMgr;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.internal.locking.AcquisitionLogEntryPO;
import com.cyrinor.beehive.core.internal.locking.AcquisitionLogEntryPOFactory;
import com.cyrinor.beehive.monitor.internal.controls.processbar.ProcessBarControl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class DetermineLockingProcessDetails extends Pipelet
{
    /**
     * Set in `init` and read by every `execute`; `execute` assumes `init` has already run.
     */
    ProcessMgr processMgr;
    ResourceMgr resourceMgr;
    AcquisitionLogEntryPOFactory acquisitionLogEntryFactory;
    
    private static final String pageNumberPrefix = "PageNumber_"; 
    
    /**
    * Pipelet initialization.
    */
    public void init() throws PipelineInitializationException, SystemException
    {
        super.init();
        processMgr = (ProcessMgr)NamingMgr.getInstance().lookupManager("ProcessMgr");
        resourceMgr = (ResourceMgr)NamingMgr.getInstance().lookupManager("ResourceMgr");
        // The intermediate cast to `Object` lets the compiler accept the cast from the lookup's
        // declared return type to the factory class.
        acquisitionLogEntryFactory = (AcquisitionLogEntryPOFactory)(Object)NamingMgr.getInstance().lookupFactory(AcquisitionLogEntryPO.class);
    }
    
    public int execute(PipelineDictionary dict)
    {
        String processID = (String)dict.get("ProcessID");
        // With a null or unknown ID, the pipelet returns before putting "Process" or any other
        // key, so later steps must cope with their absence.
        Process process = processMgr.getProcess(processID);
        if ( null == process )
        {
            return PIPELET_NEXT;
        }
        dict.put("Process",process);
        
        // determine the currently acquired resources
        String shiftDirection = (String)dict.get("ShiftDirection");
        // Normalises a missing direction to "" and strips blanks, so " next " still matches "next"
        // below.
        shiftDirection = StringUtils.trimToEmpty(shiftDirection);
        
        // The first iterator is drained into a set for membership tests; a fresh iterator is
        // created for the dictionary at 285 because this one ends up exhausted.
        Iterator currentlyAcquiredResources = resourceMgr.createResourceIterator(process);
        Set currentlyAcquiredResourcesSet = new HashSet();
        while ( currentlyAcquiredResources.hasNext() )
        {
            currentlyAcquiredResourcesSet.add(currentlyAcquiredResources.next());
        }
        
        Iterator acquiredResourcesForDictionary = resourceMgr.createResourceIterator(process);
        dict.put("CurrentlyAcquiredResources", acquiredResourcesForDictionary);
            
        // determine resources acquired in the past
        Collection acquisitionLogEntries = acquisitionLogEntryFactory.getObjectsBySQLWhere("processID=?",new Object[] {process.getUUID()});
        
        HashMap resourcesAcquiredInThePast = new HashMap();
        
        Iterator iter = acquisitionLogEntries.iterator();
        while ( iter.hasNext() )
        {
            AcquisitionLogEntry logEntry = (AcquisitionLogEntry)iter.next();
            
            Iterator resourcesIter = logEntry.createResourcesIterator();
            while ( resourcesIter.hasNext() )
            {
                Resource resource = (Resource)resourcesIter.next();
                // Resources still held are excluded, so each resource shows up in only one of the
                // two lists.
                if ( currentlyAcquiredResourcesSet.contains(resource) == false )
                {
                    if ( resource != null )
                    {
                        // Keying by UUID removes duplicates when one resource occurs in several
                        // log entries. Null resources are skipped.
                        resourcesAcquiredInThePast.put(resource.getUUID(),resource);
                    }
                }
            }
        }
        
        dict.put("ResourcesAcquiredInThePast",resourcesAcquiredInThePast.values().iterator());
        
        // build process graph
        Session session = Request.getCurrent().getSession();
        ProcessBarControl processBarControl = (ProcessBarControl)session.getObject("SD_ProcessBarControl_Details");
        
        // An existing control is only navigated. A newly created one gets its period from this
        // process and is not navigated on this request.
        if ( processBarControl != null )
        {
            int pageNumber = -1;
            Iterator iter2 = dict.createFormKeyIterator();
            while ( iter2.hasNext() )
            {
                String formKey = (String)iter2.next();
                if ( formKey.startsWith(pageNumberPrefix) )
                {
                    int iPos = pageNumberPrefix.length();
                    pageNumber = Integer.parseInt(formKey.substring(iPos));
                    break;
                }
            }
            
            // An explicit page is applied first, and a shift direction then moves from it.
            // Example: "PageNumber_2" plus "next" ends on whatever page `setNextPage` moves to
            // from page 2.
            if ( pageNumber != -1 )
            {
                processBarControl.setPage(pageNumber);
            }
            
            if ( "next".equals(shiftDirection) )
            {
                processBarControl.setNextPage();
            }
            else if ( "previous".equals(shiftDirection) )
            {
                processBarControl.setPreviousPage();
            }
        }
        else
        {
            // The display period is set only on creation, from this process's start and end dates,
            // and stays as set for later requests in the session.
            processBarControl = new ProcessBarControl(425,25);
            session.putObject("SD_ProcessBarControl_Details",processBarControl);
            processBarControl.setPeriodStartDate(process.getStartDate());
            processBarControl.setPeriodEndDate(process.getEndDate());
        }
        
        // Refreshed on every call with the full flattened descendant list, whether or not the
        // control was just created.
        ArrayList childProcesses = getChildProcesses(process);
        processBarControl.update(childProcesses);
        
        dict.put("ProcessBarControl", processBarControl);
        
        return PIPELET_NEXT;
    } 
    
    /**
     * Returns every descendant, not only the direct children, in depth-first pre-order: each child
     * comes right before its own descendants, and siblings are ordered by start date. Example:
     * children B (starts 10:00, has child D) and C (starts 09:00) give C, B, D. The process itself
     * is not included, and a process without children yields an empty list.
     */
    private ArrayList getChildProcesses(Process process)
    {
        ArrayList result = new ArrayList();
        // Sorting a copy leaves the collection returned by `getChilds` in its own order.
        final ArrayList orderList = new ArrayList(process.getChilds());
        Collections.sort(
            orderList,
            new Comparator()
            {
                // Orders by ascending start date, with null start dates after dated processes and
                // null processes last. Example: dates 09:00, null, 08:00 sort as 08:00, 09:00,
                // null.
                public int compare(Object o1, Object o2)
                {
                    Process p1 = (Process)o1;
                    Process p2 = (Process)o2;
                    
                    if ( p1 != null
                         && p2 != null )
                    {
                        Date d1 = p1.getStartDate();
                        Date d2 = p2.getStartDate();
                        
                        if ( d1 != null
                             && d2 != null )
                        {
                            return d1.compareTo(d2);
                        }
                        else if ( d1 == null
                                  && d2 == null )
                        {
                            return 0;
                        }
                        else if ( d1 == null )
                        {
                            return 1;
                        }
                        else
                        {
                            return -1;
                        }
                    }
                    else if ( p1 == null
                              && p2 == null )
                    {
                        return 0;
                    }
                    else if ( p1 == null )
                    {
                        return 1;
                    }
                    else
                    {
                        return -1;
                    }
                }
            }
        );
        
        Iterator iter = orderList.iterator();
        while ( iter.hasNext() )
        {
            Process childProcess = (Process)iter.next();
            result.add(childProcess);
            // Recursing here, inside the sibling loop, places each child's subtree directly after
            // that child rather than after all siblings.
            ArrayList subResult = getChildProcesses(childProcess);
            result.addAll(subResult);
        }

        return result;
    }
}
