package com.cyrinor.beehive.core.internal.impex.sqlloader;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.impex.ElementBulker;
import com.cyrinor.beehive.core.capi.impex.ElementQueue;
import com.cyrinor.beehive.core.capi.impex.ImportMgr;
import com.cyrinor.beehive.core.internal.impex.BulkerThread;

/**
 * Bulker thread used for sqlLoader import.
 */ 
@Deprecated 
public class SQLLDRBulkerThread extends BulkerThread
{
	/**
	 * The counter is shared by all instances and never reset. Threads are named
	 * SQLLoaderBulkerThread-0, -1 and so on across all imports.
	 */
	private static int id = 0;
	/**
	 * Each thread has its own buffer, with an initial capacity of 10240 characters.
	 */
	private StringBuffer bulkBuffer = new StringBuffer(10240);

	/**
	 * Creates a new bulker thread.
	 * 
	 * @param importMgr
	 *            import manager the thread is created for.
	 * @param bulker
	 *            element data bulker used by the thread.
	 * @param sourceQueue
	 *            core.impex element source queue.
	 * @param drainQueue
	 *            core.impex element drain queue.
	 * @param application
	 *            application the import will run in.
	 */
	public SQLLDRBulkerThread(ImportMgr importMgr, ElementBulker bulker, ElementQueue sourceQueue,
			ElementQueue drainQueue, Application application)
	{
		super(importMgr, bulker, sourceQueue, drainQueue, application);

		setName("SQLLoaderBulkerThread-" + (id++));
	}

	/**
	 * Gets the bulk buffer.
	 * 
	 * @return StringBuffer
	 */
	public StringBuffer getBulkBuffer()
	{
		// Returns the live buffer, so changes made by callers stay in this thread's buffer.
		return bulkBuffer;
	}
}
