package com.cyrinor.beehive.core.internal.impex.monitor.performance;

/**
 * Implementation of a performance timer for internal usage.
 */
public class Timer
{
	private String name;
	
	private long runtime = 0;
	
	private boolean started = false;
	
	private long t0 = 0;
	
	private int startCount = 0;
	
	public Timer(String name)
	{
		this.name = name;
	}
	
	/**
	 * Starts the timer.
	 */
	public final void start()
	{
		// Starting again while running overwrites t0 and discards the open interval, but still
		// counts as a start.
		t0 = System.currentTimeMillis();
		started = true;
		startCount++;
	}

	/**
	 * Stops the timer. If {@link #start()} was invoked before, 
	 * the current local time is measured and the spent time
	 * is calculated. Otherwise 0 is returned.
	 * @return Returns the time in milliseconds between the invocation
	 *         of {@link #start()} and {@link #stop()}.
	 */
	public final long stop()
	{
	    // Without a prior start() the accumulated runtime is left unchanged and 0 is returned.
	    if (started) 
	    {
			started = false;
	        long current = System.currentTimeMillis() - t0;
	        runtime += current;
	        return current;
		}
		else 
		{
			return 0;
		}
	}
	
	/**
	 * Returns summed up runtime, including the currently running interval if the Timer is started.
	 * @return runtime of Timer in ms
	 */
	public final long getRuntime()
	{
		if (started)
		{
			return runtime + (System.currentTimeMillis() - t0);
		}
		return runtime;
	}
	
	/**
	 * Returns the number of times this Timer has been started.
	 * @return start count
	 */
	public final int getStartCount()
	{
		return startCount;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() 
	{
		// Counts only closed intervals, e.g. "pop=120ms (3)" for a timer started three times.
		String res = name + "=" + runtime + "ms";	
		if (startCount > 1)
		{
			res += " (" + startCount + ")";
		}
		return res;
	}
}
