/*
 * Wraps one ClassMonitor and exposes its per-class cache and database statistics as MBean
 * attributes. Each getter reads straight from the monitor, so values are live on every call and
 * never cached here.
 */
package com.cyrinor.beehive.core.capi.mbean;

import com.cyrinor.beehive.orm.capi.monitoring.ClassMonitor;

@Deprecated
public class ORMCacheInformationObject implements ORMCacheInformationObjectMBean
{
	/**
	 * Set only by the constructor. If it is null, every getter throws NullPointerException.
	 */
	ClassMonitor myClassMonitor = null;
	
	public ORMCacheInformationObject(ClassMonitor anORMClassMonitor)
	{
		myClassMonitor = anORMClassMonitor;
	}
	
	@Override
	public String getClassName()
	{
		// Reports the name of the persistent class from the monitor's class description, not the
		// monitor's own class.
		return myClassMonitor.getClassDescription().getPersistentClass().getName();
	}
	
    @Override
    public long getCacheCount()
    {
        return myClassMonitor.getCacheCount();
    }

    @Override
    public long getCacheReadCount()
    {
        return myClassMonitor.getCacheReadCount();
    }

    @Override
    public long getCacheMissCount()
    {
        return myClassMonitor.getCacheMissCount();
    }

    @Override
    public long getCacheHitCount()
    {
        return myClassMonitor.getCacheHitCount();
    }

    @Override
    public float getCacheHitRatio()
    {
        return myClassMonitor.getCacheHitRatio();
    }

    @Override
    public long getDatabaseReadCount()
    {
        return myClassMonitor.getDatabaseReadCount();
    }

    @Override
    public long getDatabaseMissCount()
    {
        return myClassMonitor.getDatabaseMissCount();
    }

    @Override
    public long getDatabaseHitCount()
    {
        return myClassMonitor.getDatabaseHitCount();
    }

    @Override
    public float getDatabaseHitRatio()
    {
        return myClassMonitor.getDatabaseHitRatio();
    }

	@Override
	public String getReferenceType()
	{
		// The reference type is turned into text with toString so that the MBean can show it as a
		// plain string attribute.
		return myClassMonitor.getClassDescription().getReferenceType().toString();
	}
}
