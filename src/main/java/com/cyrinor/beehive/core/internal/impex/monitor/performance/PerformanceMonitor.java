package com.cyrinor.beehive.core.internal.impex.monitor.performance;

import java.util.HashMap;
import java.util.Map;

/**
 * This class implements the performance monitor. It is based on the 
 * {@link com.cyrinor.beehive.core.internal.impex.monitor.performance.Timer}
 * component.
 */
public class PerformanceMonitor 
{
	/*
	 * Repository of multiple performance timers.
	 */
	private Map<String, Timer> timers = new HashMap<String, Timer>();
	
	/**
	 * Starts the timer with the given name. If a timer with such a name 
	 * has not yet been created, this method will return a new Timer. 
	 * 
	 * @param name The name of the timer to search and start. 
	 * @return If there is no timer with the specified name this method will 
	 * return a started timer.<br>
	 * If there already exists a timer with the specified name the already existing
	 * timer will be returned.
	 * 
	 * @see #stop(String)
	 */
	public Timer start(String name)
	{
		// A timer is created on the first start of its name; an existing one is started again.
		Timer timer = timers.get(name);
		if (timer == null)
		{
			timer = new Timer(name);
			timers.put(name, timer);
		}
		timer.start();
		return timer;	
	}
	
	/**
	 * Stops a timer with a specified name.
	 *
	 * @param name The name of the timer.
	 * @return The stopped performance timer.
	 * @throws IllegalArgumentException if no timer with this name is registered.
	 */
	public Timer stop(String name)
	{
		// Stopping a timer that is already stopped returns it unchanged, since Timer.stop() then
		// adds nothing.
		Timer timer = timers.get(name);
		if (timer == null)
		{
			throw new IllegalArgumentException("No timer with name '" + name + "' is started!");
		}
		timer.stop();
		return timer;
	}
	
	/**
	 * @return Returns the timers.
	 */
	public Map<String, Timer> getTimers()
	{
		// Returns the live map, so changes made through it affect this monitor.
		return timers;
	}
}
