package com.cyrinor.beehive.core.internal.performance;

import java.util.ArrayList;
import java.util.List;

/**
 * A tree node in a structure of related SensorTreeNodes which represent
 * how sensors are nested into each other.
 * A trace of this structure can be used to analyze the runtime of a pipeline etc.
 * together with the runtime of the sensors called by it.
 * 
 */
public class SensorTreeNode 
{
	private String name = null;
	private String type = null;
	/**
	 * -1 means no runtime has been recorded yet; it is set when the sensor finishes.
	 */
	private long runtime = -1l;
	/**
	 * Not part of the trace string.
	 */
	private int errorCode = -1;

	// list of sensor tree nodes 
	private List<SensorTreeNode> children = null;

	/**
	 * Sensor tree node constructor.
	 * 
	 * @param key sensor key, used to get information of the represented type
	 * @param sensor sensor which will be represented, provides the name
	 */
	public SensorTreeNode (SensorKey key, RuntimeSensorImpl sensor) 
	{
		// The name is the sensor's class name, as returned by getName.
		this.name = sensor.getName();
		this.type = key.getType();
	}
	
	/**
	 * Returns the runtime in nanoseconds.
	 * 
	 * @return runtime
	 */
	public long getRuntime() 
	{
		return this.runtime;
	}

	/**
	 * Sets the runtime in nanoseconds.
	 * 
	 * @param runtime runtime in nanoseconds
	 */
	public void setRuntime(long runtime) 
	{
		this.runtime = runtime;
	}
	
	/**
	 * Returns the error code.
	 * 
	 * @return error code
	 */
	public int getErrorCode() 
	{
		return this.errorCode;
	}

	/**
	 * Sets the error code.
	 * 
	 * @param errorCode error code
	 */
	public void setErrorCode(int errorCode) 
	{
		this.errorCode = errorCode;
	}

	/**
	 * Adds one child to this node.
	 * 
	 * @param childNode child to add
	 */
	public void addChild(SensorTreeNode childNode) 
	{
		// Created on the first child; null means a leaf.
		if(children == null) 
		{
			children = new ArrayList<SensorTreeNode>();
		}
		children.add(childNode);
	}

	/**
	 * Return a textual trace string. Keep in mind that this trace
	 * string could be long and therefore should not
	 * be used for a simple trace of a sensor.
	 * 
	 * @param recursive not evaluated; child nodes are always included
	 * @return trace string
	 */
	public String getTraceString(boolean recursive)
	{
		StringBuilder sb = new StringBuilder();

		// Format is name=(type,runtime,,<children>), with the runtime in nanoseconds and an empty
		// field between the two commas. Example: P=(pipeline,1200,,<C=(job,300,,<>)>).
		sb.append(name);
		sb.append("=(").append(type);
		sb.append(',').append(runtime);
		sb.append(',').append(',');
		
		// append all child nodes, if they exist
		sb.append('<');
		if(children != null)
		{
			boolean first = true;
			for (SensorTreeNode child : children)
			{
				if (!first)
				{
					    sb.append(',');
				}
				else
				{
					first = false;
				}
				sb.append(child.getTraceString(true));
			}
		}
		sb.append('>');
		sb.append(')');

		return sb.toString();
	}
}
