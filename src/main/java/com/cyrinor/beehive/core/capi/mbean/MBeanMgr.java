package com.cyrinor.beehive.core.capi.mbean;

import com.cyrinor.beehive.core.capi.common.Manager;

import javax.management.InstanceAlreadyExistsException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.NotCompliantMBeanException;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/**
 * This is the MBeanMgr interface, responsible for
 * de/registering MBeans.
 */
public interface MBeanMgr extends Manager
{
	/** Registry name of this manager. */
	public static final String REGISTRY_NAME = "MBeanMgr";
	
	/** This is the Enfinity primary domain name. */
	public static final String PRIMARY_ENFINITY_DOMAIN = "com.cyrinor.enfinity:";

	/**
		Get the MBean server
	*/
	public MBeanServer getMBeanServer();
	
	/**
		Register an MBean
	*/
	public void registerMBean( Object mbean, ObjectName name ) throws MBeanRegistrationException, InstanceAlreadyExistsException, NotCompliantMBeanException;

	/**
		Unregister an MBean
		@param name 			Object name of the MBean
		@throws MBeanRegistrationException 	If custom preDeregister method throws exception
		@throws InstanceNotFoundException 	If the MBean is not registered in the server
	*/
	public void unregisterMBean( ObjectName name ) throws MBeanRegistrationException, InstanceNotFoundException, NotCompliantMBeanException;
	/**
	 * Unlike unregisterMBean, this declares no checked exceptions, so implementations must deal
	 * with a failing MBean themselves rather than report it to the caller.
	 */
	public void unregisterAllMBeans();
	
	/**
		Add a notification listener to a MBean

		@param name 		Name of the MBean
		@param listener 	Notification listener
		@param filter 		Notification filter
		@param handback 	An opaque cookie passed to the listener on notification
	*/
	public void addNotificationListener( ObjectName name, NotificationListener listener, NotificationFilter filter, Object handback );
	
	/**
		Remove a notification listener from a MBean. All listeners that 
		match the listener argument are removed from the list of registered
		listeners for the MBean.
		@param name 		Name of the MBean
		@param listener 	Notification listener
		@param filter 		Notification filter
		@param handback 	An opaque cookie passed to the listener on notification
	*/
	public void removeNotificationListener( ObjectName name, NotificationListener listener, NotificationFilter filter, Object handback );

	/**
		Get the MBean proxy for a particular type. This method creates a new 
		dynamic proxy on each invocation.
	*/
	public <T> T getMBeanProxy( ObjectName objectName, Class<T> typeMBean );
}
