package com.cyrinor.beehive.orm.internal.monitoring;

import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.monitoring.MonitoringManager;

/**
 * This interface defines additional methods to the {@link MonitoringManager}
 * interface which may used internal only.
 */
public interface MonitoringManagerInternal extends MonitoringManager
{
	/**
	 * This method adds a new ClassMonitor instance to the list.
	 * 
	 * @param classDescription the description for the class monitor
	 */
	public void addClassMonitor(ClassDescription classDescription);
}
