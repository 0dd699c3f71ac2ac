package com.cyrinor.beehive.core.capi.impex;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * The Class ElementQueue which simply buffers elements. Using a deque.
 * 
 */
public class ElementQueue
{
	/**
	 * Field queue.
	 */
	private BlockingDeque<Element> queue;
	
	/**
	 * Field name. Simple descriptive name of the queue.
	 */
	private String name;
	
	/**
	 * The performance manager for runtime measurement
	 */
	private PerformanceMgr performanceMgr;
	
	/**
	 * Field finish. Set to true once no more elements will be pushed.
	 */
	private volatile boolean finish;
	
	/**
	 * Constructor for the ElementQueue.
	 */
	public ElementQueue(String aName)
	{
		// No capacity is given, so the limit is Integer.MAX_VALUE. In practice push never blocks,
		// and the queue grows as far as the producer runs ahead.
		this.queue = new LinkedBlockingDeque<Element>();
		this.name = aName;
		this.performanceMgr = NamingMgr.getManager(PerformanceMgr.class);
		this.finish = false;
	}

	/**
	 * Push.
	 * 
	 * @param element the element
	 */
	public void push(Element element)
	{
		RuntimeSensor sensor = this.performanceMgr.start("CLASS", this.name + ".push(Element)");
		try
		{
			queue.offer(element);
		}
		finally
		{
			this.performanceMgr.finish(sensor);
		}
	}
	
	/**
	 * Polls until an element is available or finish
	 * is set to true.
	 * Pops.
	 * 
	 * @return the element
	 */
	public Element pop() 
	{
		RuntimeSensor sensor = this.performanceMgr.start("CLASS", this.name + ".pop(Element)");
		Element pop = null;
		try
		{
			do
			{
				try
				{
					// Waits at most one second per try, so a finish() call made while waiting is
					// noticed within about a second.
					pop = queue.poll(1, TimeUnit.SECONDS);
					if (pop == null && finish)
					{
						// A last element may have been pushed just before finish() was called.
						pop = queue.poll();
						break;
					}
				}
				catch (InterruptedException e)
				{
					// The loop only continues while pop is null, so an interrupt makes this method
					// return null.
					break;
				}
			}
			while (pop == null);
			// Elements still queued after finish() are returned first. Null comes back only for an
			// empty, finished queue or after an interrupt.
			return pop;
		}
		finally
		{
			this.performanceMgr.finish(sensor);
		}
	}

	/**
	 * Size.
	 * 
	 * @return the int
	 */
	public int size()
	{
		return queue.size();
	}
	
	/**
	 * Finish. Get Notified, that all elements has been push and 
	 * no more elements can be accepted.
	 */
	public void finish()
	{
		finish = true;
	}
	
	/**
	 * Removes the all.
	 */
	public void removeAll()
	{
		queue.clear();
	}
	
	/**
	 * Gets the latest status of the queue.
	 * 
	 * @return true, if is empty 
	 */
	public boolean isEmpty()
	{
		return queue.isEmpty();
	}
}
