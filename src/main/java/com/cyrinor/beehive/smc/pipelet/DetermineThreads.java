/*
 * Lists the live threads of the whole JVM, sorted by thread group name or thread name, ascending
 * or descending, and puts the sorted threads and their count into the dictionary. It climbs to the
 * root thread group, snapshots its active threads into an array, and sorts them with a
 * ThreadComparator built from the SortBy and SortOrder values.
 */
package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.smc.internal.util.ThreadComparator;

import java.util.ArrayList;
import java.util.Collections;

/**
 * pipelet determines all active threads
 */
public class DetermineThreads extends Pipelet 
{
	public static final String FD_SORT_BY_THREAD_NAME       = "ThreadName";
	public static final String FD_SORT_BY_THREAD_GROUP_NAME = "ThreadGroupName";
	public static final String FD_SORT_BY = "SortBy";
	public static final String FD_SORT_ORDER = "SortOrder";	
	public static final String FD_ORDER_ASCENDING = "Ascending";
	public static final String FD_ORDER_DESCENDING = "Descending";

	public static final String DN_JVM_THREADS = "JVM_Threads";
	public static final String DN_JVM_THREAD_COUNT = "JVM_ThreadCount";

	public int execute(PipelineDictionary dictionary)
	{
		// get root thread group
		ThreadGroup root = Thread.currentThread().getThreadGroup();
		ThreadGroup parent = null;
		while ( (parent=root.getParent()) != null )
		{
			root = parent;
		}

		      
		// activeCount is an estimate; enumerate copies at most threads.length threads and returns
		// how many it copied, so count is reset to that number and trailing slots left null are
		// never read.
		int count = root.activeCount();
		Thread[] threads = new Thread[count];
						
		count = root.enumerate(threads);
		
		// sort the threads; mode 0 = thread group name first, 1 = thread name first
		String sortBy = (String) dictionary.get(DetermineThreads.FD_SORT_BY);
        int sortMode;
        // An absent or unknown SortBy falls back to sorting by thread group name, and likewise an
        // absent or unknown SortOrder means ascending.
        if (DetermineThreads.FD_SORT_BY_THREAD_GROUP_NAME.equals(sortBy))
        {
            sortMode = 0;
        }
        else if (DetermineThreads.FD_SORT_BY_THREAD_NAME.equals(sortBy))
        {
            sortMode = 1;
        }
        else
        {
            /// default:
            sortMode = 0; 
        }
        
        // sort order: 0 = ascending, 1 = descending
        String order = (String) dictionary.get(DetermineThreads.FD_SORT_ORDER);
        int sortOrder;
        if (FD_ORDER_ASCENDING.equals(order))
        {
            sortOrder = 0;
        }
        else if (FD_ORDER_DESCENDING.equals(order))
        {
            sortOrder = 1;
        }
        else
        {
            // default...
            sortOrder = 0;
        }
        
        ThreadComparator comparator = new ThreadComparator(sortMode, sortOrder);

        ArrayList sortedThreads = new ArrayList(count);
        // Only the first count slots are copied, so the list holds no null entries for the
        // comparator.
        for (int i=0; i<count; i++)
        {
            sortedThreads.add(threads[i]);
        }
        
        Collections.sort(sortedThreads, comparator);
        
		dictionary.put(DetermineThreads.DN_JVM_THREAD_COUNT, new Integer(count));
		dictionary.put(DetermineThreads.DN_JVM_THREADS, Iterators.createIterator(sortedThreads));
		  
		return PIPELET_NEXT;
	}
}
