package com.cyrinor.beehive.monitor.capi;

import java.util.Enumeration;

/**
 * This class represents a collection of all relevant data for a system state analysis.
 * Its configuration data, statistics, etc.
 */
public interface StatisticsData
{

	public String getID();

	public String getVersion();

	public String getCompilerFlags();

	public String getIP();

	public String getPID();

	public String getTimeStamp();

	public String getConfigID();

	public String getRuntimeID();

	public String getInitializationTime();

	public String getPort();

	/**
	 * These raw enumerations leave the element type open, so callers cast each element.
	 */
	public Enumeration getProperties();	

	public Enumeration getServers();	

	public Enumeration getCaches();	

	public Enumeration getSites();	

	public Enumeration getQueues();

	public Enumeration getConfigurationServices();
}
