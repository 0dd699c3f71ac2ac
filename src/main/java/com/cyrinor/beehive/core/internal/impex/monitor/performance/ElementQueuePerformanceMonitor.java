package com.cyrinor.beehive.core.internal.impex.monitor.performance;

/**
 * This class implements a performance monitor for working with the queues.
 * It is based on the {@link Timer} component of this package.
 */
public class ElementQueuePerformanceMonitor 
{
    private String name;

	// timer to mesaure wait for input fifo
	private Timer popTimer;
	
	/**
	 * Measures the interval between start() and stop(); pop waits are timed separately by
	 * popTimer.
	 */
	private Timer runtimeTimer;
	
	// number of element processed
	private long numProcessedElements;
	
	// summed up wait time in ms
	private long waitTime;
    
	/**
	 * Constructor for the queue performance monitor.
	 */
	public ElementQueuePerformanceMonitor(String name)
	{
		this.name = name;
		reset();
	}

	/**
	 * @return Name of monitor.
	 */
	public String getName()
	{
	    return name;
	}
	
	/**
	 * Starts monitoring the time.
	 */
	public void start()
	{
		runtimeTimer.start();
	}
	
	/**
	 * Stops monitoring the time.
	 */
	public void stop()
	{
		runtimeTimer.stop();
	}
	
	/**
	 * Returns the total runtime of monitored interval (that is, between {@link #start()} 
	 * and {@link #stop()} invocations).  
	 * 
	 * @return Returns the runtime in ms.
	 */
	public long getRuntime()
	{
		// Includes the interval still running if stop() has not been called yet.
		return runtimeTimer.getRuntime();
	}
	
	/**
	 * Starts monitoring the pop wait time from incoming queue.
	 */
	public final void startPop()
	{
		popTimer.start();
	}

	/**
	 * Stops monitoring the pop wait time from incoming queue and calculates the duration.
	 */
	public final void stopPop()
	{
		// Stopping without a prior startPop() adds 0, because Timer.stop() returns 0 when not
		// started.
		waitTime += popTimer.stop();
	}
	
	/**
	 * @return Returns the time waited for the incoming queue in ms.
	 */
	public long getWaitTime()
	{
		return waitTime;
	}
	
	/**
	 * Increases the number of processed elements.
	 */
	public void incrementElements()
	{
		numProcessedElements++;
	}
	
	/**
	 * @return Returns the number of processed elements.
	 */
	public long getNumProcessedElements()
	{
		return numProcessedElements;
	}
	
	/**
	 * @return Returns the number of elements that are processed in one second. The time 
	 * is measured in seconds because it is assumed that the elements are processed in large 
	 * numbers. E.g. about 2000.  
	 */
	public double getElementsProcessedPerSecond()
	{
		long runtime = getRuntime();
		// E.g. 2000 elements in 4000 ms give 2000 / 4.0 = 500.0; a runtime of 0 returns 0 instead
		// of a division yielding Infinity or NaN.
		if(runtime != 0)
		{
			// runtime is in ms
			double rtsec = ((double)runtime) / 1000;
			return ((numProcessedElements) / rtsec);
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Resets all values by creating new Timers.
	 */
	public void reset()
	{
		// New timers drop any running interval and start count; the constructor relies on this to
		// initialize the fields.
		popTimer = new Timer("pop");
		runtimeTimer = new Timer("runtime");
		numProcessedElements = 0;
		waitTime = 0;
	}
}
