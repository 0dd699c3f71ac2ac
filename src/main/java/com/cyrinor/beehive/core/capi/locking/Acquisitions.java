package com.cyrinor.beehive.core.capi.locking;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

/**
 * Keeps the acquisitions of each process as a stack.
 */
public class Acquisitions
{

    /**
     * This map contains the persistent acquisitions of aquisitions. The
     * key is the process id of a process and the valus is a stack of
     * locks for all resources which are locked by that process.
     */
    private Map<String,Stack<
    Acquisition>> acquisitionsByProcessID = new HashMap<String, Stack<
    Acquisition>>();


    /**
     * Adds an acquisition object by associating it with the appropriate
     * process which has acquired it.
     */
    public synchronized void add(Process process, Acquisition acquisition) throws SystemException
    {
        // This dereferences acquisition.getProcess(), not the process argument, so an acquisition
        // without a process throws here before anything is stored.
        Logger.log(LogScope.DEBUG,  "locking" ,this,"ISH-CORE-2497",acquisition.getID(),acquisition.getProcess().getUUID());

        // Stacks are keyed by process UUID, so distinct Process objects with the same UUID share
        // one stack.
        Stack<
        Acquisition> acquisitions = acquisitionsByProcessID.get( process.getUUID() );
        if ( acquisitions == null )
        {
            acquisitions = new Stack<
            Acquisition>();
        }
        acquisitions.push( acquisition );
        // The put is needed only for a newly created stack and is harmless for an existing one.
        acquisitionsByProcessID.put( process.getUUID(),
                                     acquisitions );
    }


    /**
     * Removes the last acquisition for a process. It returns null if no
     * acquisitions are available.
     */
    public synchronized Acquisition removeLast(Process process) throws SystemException
    {
        Stack<
        Acquisition> acquisitions = acquisitionsByProcessID.get( process.getUUID() );
        if ( acquisitions != null &&
             ! acquisitions.empty() )
        {
            Acquisition a = acquisitions.pop();
            Logger.log(LogScope.DEBUG, "locking" ,this,"ISH-CORE-2498",a.getID(),process.getUUID());

            // An emptied stack is dropped, so the map only holds processes that still own
            // acquisitions. A missing key counts as empty everywhere else in this class.
            if ( acquisitions.empty() )
            {
                acquisitionsByProcessID.remove( process.getUUID() );
            }
            return a;
        }
        return null;
    }


    /**
     * Returns the latest acquisition of a process. It returns null, if no
     * acquisition is available for that process.
     */
    public synchronized Acquisition getLatestAcquisition(String processid)
    {
        Stack<
        Acquisition> processAcquisitions = acquisitionsByProcessID.get( processid );
        if ( processAcquisitions != null &&
             ! processAcquisitions.empty() )
        {
            return processAcquisitions.peek();
        }
        return null;
    }


    /**
     * Returns true if there are no stored acquisitions for a certain process.
     */
    public synchronized boolean isEmpty(Process process) throws SystemException
    {
        // A null process is treated as having no acquisitions rather than throwing.
        if ( process == null )
        {
            return true;
        }
        Stack<
        Acquisition> acquisitions = acquisitionsByProcessID.get( process.getUUID() );
        if ( acquisitions  == null )
        {
            return true;
        }
        return acquisitions.empty();
    }


}
