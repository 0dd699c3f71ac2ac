package com.cyrinor.beehive.core.internal.environment;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.List;
import java.util.Vector;

/**
 * This is a central management class for all {@link Worker} objects. It makes
 * sure that on a shutdown all workers are removed and their resources are
 * cleaned.
 * 
 */
public class WorkerMgr
{
	// the list of all registered workers
	private final List<Worker> workers = new Vector<Worker>();
	/**
	 * Singleton instance access
	 * 
	 */
	private static class SingletonHolder
	{
		static private final WorkerMgr INSTANCE = new WorkerMgr();
	}

	/**
	 * gets the Singleton Value 
	 * @return the worker mgr
	 */
	public static WorkerMgr getInstance()
	{
		return SingletonHolder.INSTANCE;
	}
	
	private WorkerMgr()
	{
		// private constructor
	}

	/**
	 * Registers a worker for cleanup
	 * 
	 * @param worker
	 *            the worker
	 */
	public synchronized void registerWorker(Worker worker)
	{
		// Duplicates are ignored, so a worker is held at most once and is terminated once on
		// shutdown.
		if (!workers.contains(worker))
		{
			workers.add(worker);
		}
	}

	/**
	 * Removes a worker from the clean up list
	 * 
	 * @param worker
	 *            the worker
	 */
	public synchronized void unregisterWorker(Worker worker)
	{
		workers.remove(worker);
	}

	/**
	 * On shutdown hook the worker will terminated.
	 */
	public synchronized void onShutdownHook()
	{
		Logger.debug(this, "Terminating workers...");

		// iterate over all workers to stop them
		while (workers.size() > 0)
		{
			// The loop ends only if each terminate() call removes that worker from this list, e.g.
			// through unregisterWorker; a worker that stays registered is picked again on every
			// pass.
			Worker worker = workers.get(0);
			worker.terminate();
		}
	}
}
