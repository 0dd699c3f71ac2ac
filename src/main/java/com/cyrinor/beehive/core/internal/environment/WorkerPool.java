package com.cyrinor.beehive.core.internal.environment;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * This class maintains and manages a set of {@link Worker} objects. It provides
 * method to add, remove or get workers from the pool. This class can be
 * instantiated with a specific type of Worker. The particular type of Worker
 * objects that is maintained in the pool must be subclass of the specified
 * worker type.
 * <p/>
 * Workers can be added to the WorkerPool using the {@link #addWorker} method.
 * Workers which belong to the pool may be marked busy or idle using the
 * {@link #markIdle} and {@link #markBusy} methods. Free workers are obtained
 * from the pool using {@link #getIdleWorker()}. This method will block until an
 * idle worker is available or returns <code>null</code> if there is no idle
 * worker it the pool. {@link #terminate()} terminates all workers in the pool.
 * <p/>
 * 
 * Implementation notes: Workers should call the {@link #markIdle} and
 * {@link #markBusy} methods to report to the WorkerPool object the current
 * status of the workers.
 * 
 */
public class WorkerPool<T extends Worker>
{
	/** the worker pool as a set of workers */
	private Set<T> workers = new HashSet<T>();
	/**
	 * Lock order is idleMonitor before the pool lock: getIdleWorker holds this monitor while
	 * scanning, and addWorker releases the pool lock before taking it.
	 */
	private Object idleMonitor = new Object();

	/** If worker is idle, a waiting thread is notified. */
	public void addWorker(T worker)
	{
		// A null worker is silently ignored.
		if (worker == null)
		{
			return;
		}

		synchronized (this)
		{
			worker.setWorkerPool(this);
			workers.add(worker);
		}

		synchronized (idleMonitor)
		{
			// Only a worker that is already idle wakes the waiters; a busy one is expected to call
			// markIdle later.
			if (worker.isIdle())
			{
				idleMonitor.notifyAll(); // maybe another thread waits for a
											// free worker
			}
		}
	}

	/**
	 * Removes the passed worker from the pool
	 * 
	 * @param worker
	 *            the worker to be removed
	 */
	public synchronized void removeWorker(Worker worker)
	{
		if (worker == null)
		{
			return;
		}
		// The worker is detached from the pool before it leaves the set.
		worker.setWorkerPool(null);
		workers.remove(worker);
	}

	/**
	 * Creates a new worker iterator to iterate over the worker pool
	 * 
	 * @return an iterator of the workers
	 */
	public Iterator<T> createWorkerIterator()
	{
		return workers.iterator();
	}

	/**
	 * Gets the current size of the worker pool
	 * 
	 * @return the number of objects in the worker pool
	 */
	public int getSize()
	{
		return workers.size();
	}

	/**
	 * Checks if the WorkerPool contains any {@link Worker} that is idle.
	 * 
	 * @return <code>true</code> if the pool contains an idle worker, otherwise
	 *         <code>false</code>.
	 */
	public boolean containsIdleWorker()
	{
		return getIdleWorker(false) != null;
	}

	/**
	 * Gets the WorkerPool's current idle {@link Worker}. If no idle
	 * {@link Worker} exists, the method blocks until some worker has become
	 * idle.
	 * 
	 * @return an idle {@link Worker}.
	 */
	public T getIdleWorker()
	{
		return getIdleWorker(true);
	}

	/**
	 * Gets the WorkerPool's current idle {@link Worker}. If no {@link Worker}
	 * exists and <code>waitForIdle</code> is <code>true</code> the method
	 * blocks until some worker has become idle. If <code>waitForIdle</code> is
	 * <code>false</code> <code>null</code> is returned.
	 * 
	 * @return an idle {@link Worker} or <code>null</code>.
	 */
	public T getIdleWorker(boolean waitForIdle)
	{
		synchronized (idleMonitor)
		{
			while (true)
			{
				T idleWorker = lookForIdleWorker();
				if (idleWorker != null || !waitForIdle)
				{
					return idleWorker;
				}
				try
				{
					Logger.debug(this, "No idle worker found. Just waiting for it...");
					// There is no timeout: only addWorker with an idle worker or markIdle wakes
					// this thread, which then rescans the whole set.
					idleMonitor.wait();
				}
				catch (InterruptedException e)
				{
					// If we are interrupted, we try it all over again
				}
			}
		}
	}

	/**
	 * Looks for an idle {@link Worker}. Iterates over all {@link Worker}s and
	 * checks if {@link Worker#isIdle()} returns <code>true</code>.
	 * 
	 * @return an idle {@link Worker} of the WorkerPool. If there is no idle
	 *         {@link Worker} <code>null</code> is returned.
	 */
	private synchronized T lookForIdleWorker()
	{
		// Returns the first idle worker in HashSet order, which is not the order in which workers
		// were added.
		Iterator<T> it = workers.iterator();
		while (it.hasNext())
		{
			T worker = it.next();
			if (worker.isIdle())
			{
				Logger.debug(this, "Found idle worker!");
				return worker;
			}
		}
		return null;
	}

	/**
	 * Notifies the WorkerPool that the current {@link Worker} is idle.
	 */
	public void markIdle(Worker worker)
	{
		Logger.debug(this, "An idle worker was found! Notify waiting threads.");
		synchronized (idleMonitor)
		{
			// The worker argument is not used; every waiter wakes and rescans the set.
			idleMonitor.notifyAll();
		}
	}

	/**
	 * Notifies the WorkerPool that the current {@link Worker} is busy
	 */
	public void markBusy(Worker worker)
	{
	}

	/**
	 * Commands all workers in the WorkerPool to clean up and terminate
	 */
	public synchronized void terminate()
	{
		Logger.debug(this, "Terminating all workers...");
		while (workers.size() > 0)
		{
			// The loop ends only if each terminate() removes the worker from this pool, e.g.
			// through removeWorker, which the same thread may call under this lock.
			Worker worker = workers.iterator().next();
			worker.terminate();
		}
		Logger.debug(this, "Terminating all workers...Finished!");
	}
}
