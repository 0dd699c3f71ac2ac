package com.cyrinor.beehive.core.internal.performance;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.MBean;
import com.cyrinor.beehive.jmx.capi.annotation.jsr255.ManagedAttribute;

import java.util.Deque;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * Runtime sensor which measures the runtime of an application area.
 * Nested sensors are kept on a shared stack, so that the runtime of
 * child sensors can be subtracted to get the effective runtime.
 */
@MBean
public class RuntimeSensorImpl implements RuntimeSensor
{
    private long timerStart;
    private long childRuntime = 0;
    /**
     * Long.MIN_VALUE marks a sensor whose end time was never taken; calcRuntime then yields a
     * runtime of 0 instead of a value measured from an unset end.
     */
    private long timerEnd = Long.MIN_VALUE;
    private SensorKey key;
	private Deque<RuntimeSensorImpl> stack;
	private static final Marker PERFORMANCE_MARKER = MarkerFactory.getMarker("performance");
    // total runtime in nanoseconds
    private long runtime;
    private boolean recursivelyCalled = false;
	private SensorTreeNode node = null;

    /**
	 * Constructor of the sensor.
	 * 
	 * @param key The SensorKey as specific identifyer of the sensor.
	 * @param stack A stack(deque) with all sensors, which are currently
	 *              monitoring the performance.
	 */
	public RuntimeSensorImpl(SensorKey key, Deque<RuntimeSensorImpl> stack)
	{
		super();
		this.key = key;
		this.stack = stack;

		// set the start time stamp
    	timerStart = System.nanoTime();

        // Tree nodes are built only while structure tracing is on; otherwise node stays null and
        // getNode returns null.
        if (PerformanceMgrImpl.getInstance().isStructureTracing())
        {
            this.node = new SensorTreeNode(key, this);
            if (!stack.isEmpty())
            {
            	// The parent is the sensor at the head of the deque, read before this sensor is
            	// pushed onto it.
            	SensorTreeNode parentNode = stack.peekFirst().getNode();
            	if (parentNode != null) parentNode.addChild(this.node);
            }
        }

		// add the current sensor to the stack
		stack.push(this);
	}

	public SensorTreeNode getNode()
	{
		return this.node;
	}
	/**
     * Call this method to inform the sensor about the end of
     * the sensored area.
     * Keep in mind that this method has to be called.
     */
    @Override
    public void close()
    {
    	finish();
    }

    /**
     * This method has to be called to finish this sensor.
     * The stack is cleaned up and values of related sensors
     * update.
     * <p>
     * Any sensors that are still on the stack will also be closed.
     * Since other sensors may already attach themselves as children,
     * we need to ensure that the effective runtime remains
     * correct when stray sensors are closed.
     * This lazy strategy may not be considered consistently
     * correct in all situations.
     */
    public void finish()
    {
    	// The end time is taken before logging and stack cleanup, so their cost is not counted in
    	// this sensor's runtime.
    	timerEnd = System.nanoTime();

        calcRuntime();
		
        if (node != null)
        {
        	// save total runtime for the later structure trace
        	node.setRuntime(runtime);
        }

		// trace some performance information after stop the sensor
		Logger.trace(this, PERFORMANCE_MARKER, "{} {}ms total runtime ({}ms effective) for {} {}", indent(), runtime / 1000000L, getEffectiveRuntime() / 1000000L, getKey().getType(), getKey().getClassName());

		// ignore sensors, which are not connected with a stack
		if (stack.isEmpty())
		{
			Logger.trace(this, "RuntimeSensor stack is empty: {}", getKey());
			return;
		}
		
		// pop and finish any stray sensors until we find this one
		while (!stack.isEmpty() && !key.equals(stack.peek().key)) {
			Logger.trace(this, "Invalid value on stack. Expect: {}, Get: {}", key, stack.peek().key);
			stack.peek().finish();
		}

		if (!stack.isEmpty()) {
			// pop from stack
			stack.pop();

			// update child runtime of parent (if one exists)
			if (!stack.isEmpty()) {
				// The parent's childRuntime collects its children's total runtimes, so a parent
				// with 50ms total and a 20ms child reports 30ms effective.
				stack.peek().childRuntime += runtime;
			}

			// recursively call detection
			for (RuntimeSensorImpl stackSensor : stack)
			{
				if (stackSensor.key.equals(key))
				{
					this.recursivelyCalled = true;
					break;
				}
			}

	        PerformanceMgrImpl pMgr = (PerformanceMgrImpl)PerformanceMgrImpl.getInstance();
	        // update performance information
		    pMgr.updatePerformanceSensors(this);
		}

        // The stack is empty only after the outermost sensor finishes, so the structure trace is
        // written once per sensor tree.
        if(stack.isEmpty())
        {
            // trace
            PerformanceMgrImpl pMgr = (PerformanceMgrImpl)PerformanceMgrImpl.getInstance();
            pMgr.traceStructure(this);
        }
    }

    /**
     * One dot per sensor still on the stack, so log lines show the nesting depth.
     */
    private String indent() {
    	StringBuilder buff = new StringBuilder();
    	for (int i=0 ; i < stack.size() ; i++) {
    		buff.append('.');
    	}
		return buff.toString();
	}

	/**
     * Calculate the runtime of this sensor based on the
     * start time and the end time of the sensor.
     */
	private void calcRuntime()
	{
        if (this.timerEnd == Long.MIN_VALUE)
        {
			Logger.trace(this, "The sensor '{}' has not been finished!", this.key);
            runtime = 0;
        } else {
            runtime = timerEnd - timerStart;
        }
    }

    /**
     * Get the consolidated total runtime. This is attribute is based on
     * the total runtime and the fact, that this sensor possibly has
     * sensors with the same key.
     * 
     * @return The current total consolidated runtime of the sensor In
     *         nanoseconds.
     */
    public long getConsolidatedTotalRuntime()
    {
        // Nested calls report 0, so the runtime of a recursive area is counted only once, by its
        // outermost call.
        return recursivelyCalled ? 0 : runtime;
    }

    /**
	 * Get the total runtime of the sensored application area.
	 * 
	 * @return The current total runtime of the sensor.
	 */
    @Override
    @ManagedAttribute
    public long getRuntime()
    {
        return runtime;
    }
    
    /**
	 * Get the sensor key. 
	 * @return The key of the sensor.
	 */
    public SensorKey getKey()
	{
		return key;
	}
    
    /**
	 * Get the start time of the sensor.
	 * @return The start time of the sensor.
	 */
    @Override
    @ManagedAttribute
	public long getStartTime()
	{
		return timerStart;
	}
    
    /**
	 * Get the end time of the sensor.
	 * @return The end time of the sensor.
	 */
    @Override
    @ManagedAttribute
	public long getEndTime()
	{
		// Derived rather than stored, so before finish() it equals the start time, because runtime
		// is still 0.
		return timerStart + runtime;
	}

    /**
	 * Get the effective runtime. The effective
	 * runtime is the total runtime without the
	 * time used by any child sensor.
	 * 
	 * @return The effective runtime.
	 */
    @Override
    @ManagedAttribute
    public long getEffectiveRuntime()
    {
        return runtime - childRuntime;
    }

    /**
	 * The string representation.
	 * 
	 * @return The sting representation of the
	 *         sensor, also incorporation the current runtime.
	 */
	@Override
	public String toString()
	{
		return key.toString() + ": start=" + getStartTime() + ", runtime=" + runtime;
	}

    @Override
    public String getName()
    {
        return getKey().getClassName();
    }

    /**
     * Returns the domain name part of the ManagedObjectName as specified in JSR-255.
     */
    @Override
    public String getDomainName()
    {
        return getKey().getApplicationSiteName();
    }

    /**
     * Returns the application ID part of the ManagedObjectName as specified in JSR-255.
     */
	@Override
	public String getApplicationID() 
	{
        return getKey().getApplicationID();
	}

    /**
     * Returns the application site name part of the ManagedObjectName as specified in JSR-255.
     */
	@Override
	public String getApplicationSiteName() 
	{
        return getKey().getApplicationSiteName();
	}
	
	// setter is private and only used when appending names
	private void setSensorKey(SensorKey newKey)
	{
		key = newKey;		
	}
	
	// helper method to find the parent sensor of a specific type
	private RuntimeSensorImpl getParentSensor(String type)
	{
		for (RuntimeSensorImpl element : stack)
		{
			if (type.equals(element.getKey().getType()))
			{
				return element;
			}
		}
		return null;
	}

	/**
	 * Appends the given extension to the name of this sensor, if it has the given type,
	 * otherwise to the name of the nearest sensor of that type on the stack.
	 */
	public void appendName(String sensorType, String nameExtension) 
	{
		SensorKey sensorKey = getKey();
		if (sensorKey.getType().equals(sensorType))
		{
			// With context "ctx" and extension "a" the new name is "ctx:a". It is passed as the
			// class-name argument, so the new key's context comes from the root context, or from
			// that name if there is none.
			String newName = sensorKey.getContextName() + ":" + nameExtension; //$NON-NLS-1$
			SensorKey newKey = new SensorKey(
				sensorKey.getType(), 
				sensorKey.getApplicationID(), 
				sensorKey.getApplicationSiteName(), 
				newName);
			// The stack holds this same object, so finish() matches it by the replaced key.
			setSensorKey(newKey);
		} 
		else 
		{
			// search parent sensor
			RuntimeSensorImpl parentSensor = getParentSensor(sensorType);
			if (parentSensor != null)
			{
				parentSensor.appendName(sensorType, nameExtension);
			}
		}
	}
}
