package com.cyrinor.beehive.core.internal.mbean;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.mbean.MBeanMgr;

import java.lang.management.ManagementFactory;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.JMX;
import javax.management.ListenerNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.NotCompliantMBeanException;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/**
 * This class implements the following functionality.<br>
 * - Provide access to the mbean server (if available)<br>
 * - Provide functions to manage mbeans at runtime (e.g. register-/unregister)<br>
 * <br>
 * Note: If multiple mbeanservers are available in your environment the first is taken as 
 * singular mbean server; if none is, the platform mbean server.<br>
 */
public class MBeanMgrImpl implements MBeanMgr
{
	/**
	 * Stores already registered mbean names
	 */
	private final Set<ObjectName> registeredMBeanNames = new HashSet<>();

	private MBeanServer mBeanServer;

	@PostConstruct
	protected void init()
	{
		List<MBeanServer> list = MBeanServerFactory.findMBeanServer(null);
		if (list != null && !list.isEmpty())
		{
			mBeanServer = list.get(0);
		}
		else
		{
			// none made yet (the servlet engine's is private): the JVM's platform MBean server
			mBeanServer = ManagementFactory.getPlatformMBeanServer();
		}
	}
	
	/**
	 * Retrieve the MBeanServer, which was registered with the system class 'MBeanServerFactory'.
	 * @return Instance of the MBeanServer
	 */
	@Override
	public MBeanServer getMBeanServer()
	{
		return mBeanServer;
	}

	/**
	 * Registers the given mbean at the mbean server (if available) and remembers its name.
	 * @param aMBeanInstance The instance of the MBean to register.
	 * @param aJMXObjectName A unique ObjectName
	 */
	@Override
	public void registerMBean(Object aMBeanInstance, ObjectName aJMXObjectName) 
		throws MBeanRegistrationException, InstanceAlreadyExistsException, NotCompliantMBeanException
	{
		MBeanServer mbeanServer = getMBeanServer();
		if (mbeanServer != null)
		{
			synchronized (registeredMBeanNames)
			{
				mbeanServer.registerMBean(aMBeanInstance, aJMXObjectName);
			
				Logger.debug(this, "Register mbean {}: {}", aJMXObjectName, aMBeanInstance.getClass().getName());
				
				registeredMBeanNames.add(aJMXObjectName);
			}
		}
	}

	/**
	 * Unregisters the mbean with the given name from the mbean server (if available).
	 * @param aJMXObjectName The corresponding name of mbean to deregister.
	 */
	@Override
	public void unregisterMBean(ObjectName aJMXObjectName) throws MBeanRegistrationException, InstanceNotFoundException
	{
		MBeanServer mbeanServer = getMBeanServer();
		if (mbeanServer != null)
		{
			synchronized (registeredMBeanNames)
			{
				mbeanServer.unregisterMBean(aJMXObjectName);

				registeredMBeanNames.remove(aJMXObjectName);
			}
		}		
	}
	
	/**
	 * Unregister all mbeans that are registered via {@link #registerMBean(Object, ObjectName)}.
	 */
	@Override
	public void unregisterAllMBeans()
	{
		try
		{
			MBeanServer mbeanServer = this.getMBeanServer();
			if (mbeanServer != null)
			{
				synchronized (this.registeredMBeanNames)
				{
					for (ObjectName name : this.registeredMBeanNames)
					{
						mbeanServer.unregisterMBean(name);
					}

					this.registeredMBeanNames.clear();
				}
			}
		}
		catch (Exception ex)
		{
			Logger.error(this, "Error unregister all mbeans!", ex);
		}

	}
	
	/**
	 * Adds a listener to a registered MBean. This is a wrapper method around
	 * {@link MBeanServer#addNotificationListener(ObjectName, NotificationListener, NotificationFilter, Object)}.<br>
	 * If no MBean could be found this method only produces an error log entry.
	 * @param mbeanName the ObjectName of the MBean listened to
	 * @param listener the listener object which receives notifications from 
	 * the MBean registered under the given name. 
	 * @param filter the filter object, null if none
	 * @param handback the handback object given to the listener along with 
	 * the notification
	 */
	@Override
	public void addNotificationListener(ObjectName mbeanName, NotificationListener listener, NotificationFilter filter, Object handback)
	{
		MBeanServer mbeanServer = getMBeanServer();
		if(mbeanServer != null)
		{
			try
			{
				mbeanServer.addNotificationListener(mbeanName, listener, filter, handback);
			}
			catch(javax.management.InstanceNotFoundException infe)
			{
				Logger.error(this, "Couldn't add notification listener {}" +
						" to mbean server {}" +
						" because mbean with name {} could not be found.",
						listener.getClass().getName(), mbeanServer.getClass().getName(), mbeanName); 
			}
			
			Logger.debug(this, "Added notification listener {}" +
					" to mbean server {}" +
					" for mbean with name {}.",
					listener.getClass().getName(), mbeanServer.getClass().getName(), mbeanName); 
		}
	}
	
	/** 
	 * Removes a listener from a registered MBean. This is a wrapper method around
	 * {@link MBeanServer#removeNotificationListener(ObjectName, NotificationListener, NotificationFilter, Object)}.<br>
	 * If {@link MBeanServer#removeNotificationListener(ObjectName, NotificationListener, NotificationFilter, Object)}
	 * throws a {@link ListenerNotFoundException} or {@link InstanceNotFoundException}
	 * this implementation only produces one or more error log entries.
	 * @param mbeanName the ObjectName of the MBean listened to
	 * @param listener the listener object which receives notifications from 
	 * the MBean registered under the given name. 
	 * @param filter the filter object, null if none
	 * @param handback the handback object given to the listener along with 
	 * the notification
	 */
	@Override
	public void removeNotificationListener(ObjectName mbeanName, NotificationListener listener, NotificationFilter filter, Object handback)
	{
		MBeanServer mbeanServer = getMBeanServer();
		if(mbeanServer != null)
		{
			try
			{
				mbeanServer.removeNotificationListener(mbeanName, listener, filter, handback);
			}
			catch(javax.management.ListenerNotFoundException lnfe)
			{
				Logger.error(this, "Couldn't find notification listener {}" +
						" in mbean server {}" +
						" for mbean with name {}.",
						listener.getClass().getName(), mbeanServer.getClass().getName(), mbeanName); 
			}
			catch(javax.management.InstanceNotFoundException infe)
			{
				Logger.error(this, "Couldn't remove notification listener {}" +
						" from mbean server {}" +
						" because mbean with name {} could not be found.",
						listener.getClass().getName(), mbeanServer.getClass().getName(), mbeanName); 
			}
			
			Logger.debug(this, "Removed notification listener {}" +
					" from mbean server {}" +
					" for mbean with name {}.",
					listener.getClass().getName(), mbeanServer.getClass().getName(), mbeanName); 
		}
	}
	
	/**
     * Returns a new proxy instance that implements a specified MXBean interface to forward its MXBean method calls 
     * through to an MXBean in an MBeanServer.
     * On retrieving a MBean proxy the call of {@link JMX#newMXBeanProxy(javax.management.MBeanServerConnection, ObjectName, Class)}
     * is wrapped by this method.<br>
     * If the MBean was not registered via this manager or no mbeanserver is available null is returned.
     * @param <T> the mbean class type
     * @param mbeanName the ObjectName of the MBean that the returned proxy will forward to
     * @param mbeanClass the class of the proxy to be returned
     * @return A proxy for the MXBean, or <tt>null</tt> if the given MBean can not be found
     */
	@Override
	public <T> T getMBeanProxy(ObjectName mbeanName, final Class<T> mbeanClass)
	{
		T proxy = null;
		
		if(registeredMBeanNames.contains(mbeanName))
		{
			MBeanServer mbeanServer = getMBeanServer();
			if(mbeanServer != null)
			{
				proxy = JMX.newMXBeanProxy(mbeanServer, mbeanName, mbeanClass);
			}
		}
		
		return proxy;
	}
	
}
