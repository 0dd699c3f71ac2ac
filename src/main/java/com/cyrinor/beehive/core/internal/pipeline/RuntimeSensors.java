package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.pipeline.capi.annotation.PipelineNode;

import java.util.Objects;

public class RuntimeSensors
{
	private RuntimeSensors()
	{
		// Do not instantiate
	}

	/**
	 * Factory method for sensors which will be typed depending on whether the passed class is a pipelet or a pipeline node.
	 * @param clazz The pipeline artifact class for which a sensor will be started
	 * @return a sensor for the passed class, never {@code null}.
	 */
	public static RuntimeSensor from(Class<?> clazz)
	{
		// A null class fails with a NullPointerException before any sensor is started.
		Objects.requireNonNull(clazz);
		String sensorType = null;
		// The Pipelet check comes first, so a pipelet class that also carries the annotation is
		// typed PIPELET.
		if(Pipelet.class.isAssignableFrom(clazz))
		{
			sensorType = "PIPELET";
		}
		else if(clazz.getAnnotation(PipelineNode.class) != null)
		{
			sensorType = "PIPELINENODE";
		}
		if(sensorType == null)
		{
			// Classes that are neither pipelets nor annotated nodes are rejected, so no sensor is
			// ever started with a null type.
			throw new IllegalArgumentException("The passed class is not a pipeline artifact.");
		}
		PerformanceMgr performanceMgr = NamingMgr.getManager(PerformanceMgr.class);
		
		// Sensors are named by the fully qualified class name.
		return performanceMgr.start(sensorType, clazz.getName());
	}
}
