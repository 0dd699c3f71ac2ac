/*
 * Configuration property names and their default values for messengers, shared as constants by the
 * messenger types that implement or reference this interface.
 */
package com.cyrinor.beehive.core.capi.messenger;

public interface MessengerConstants
{
	/**
	* Configuration ND constants 
	*/
	public static final String CPND = "."; //$NON-NLS-1$
	/**
	 * Prefix ends in the separator, so a further key part can be appended directly.
	 */
	public static final String CPNP_MESSENGER = "cyrinor.messenger."; //$NON-NLS-1$
	public static final String CPN_ENABLED = "enabled"; //$NON-NLS-1$
	public static final String CPN_TRANSPORT = "transport"; //$NON-NLS-1$
	/**
	 * Accepted values for the transport property, selecting a JMS queue or a JMS topic.
	 */
	public static final String CPV_TRANSPORT_JMSQUEUE = "jmsQueue"; //$NON-NLS-1$
	public static final String CPV_TRANSPORT_JMSTOPIC = "jmsTopic"; //$NON-NLS-1$
	public static final String CPN_POOLSIZE = "poolSize"; //$NON-NLS-1$
	public static final int CPN_POOLSIZE_DEFAULT = 10; 
	public static final String CPN_POOLTIMEOUT = "poolTimeout"; //$NON-NLS-1$
	/**
	 * Zero milliseconds by default.
	 */
	public static final long CPN_POOLTIMEOUT_DEFAULT = 0; // ms
	public static final String CPN_MESSENGERFACTORY = "messengerFactory"; //$NON-NLS-1$
	public static final String CPN_PRODUCERTTL = "writeTTL"; //$NON-NLS-1$
	/**
	 * 5 * 60 * 1000 = 300000 ms.
	 */
	public static final long CPN_PRODUCERTTL_DEFAULT = 300000; // 5 minutes 
	public static final String CPN_CONSUMERTIMEOUT = "readTimeout"; //$NON-NLS-1$
	/**
	 * 10 * 60 * 1000 = 600000 ms.
	 */
	public static final long CPN_CONSUMERTIMEOUT_DEFAULT = 10 * 60 * 1000;  // 10 minutes
	public static final String CPN_PRODUCERPRIORITY = "writePriority"; //$NON-NLS-1$
	/**
	 * JMS priorities range from 0 to 9, and 4 is the JMS default priority.
	 */
	public static final int CPN_PRODUCERPRIORITY_DEFAULT = 4;
}
