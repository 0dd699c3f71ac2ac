/*
 * JMS-specific property suffixes layered on the general messenger constants: provider URL, context
 * and connection factories, and queue settings.
 */
package com.cyrinor.beehive.core.capi.messenger.jms;

public interface MessengerConstants extends com.cyrinor.beehive.core.capi.messenger.MessengerConstants
{
	 /**
	 * Configuration suffix constants
	 */
	public static final String CPN_PROVIDER="providerURL"; //$NON-NLS-1$
	public static final String CPN_CONTEXTFACTORY = "contextFactory"; //$NON-NLS-1$
	public static final String CPN_CONNECTIONFACTORY = "connectionFactory"; //$NON-NLS-1$
	/**
	 * Inbound and outbound queues each take a name key and a provider key.
	 */
	public static final String CPN_INQUEUENAME = "inQueueName"; //$NON-NLS-1$
	public static final String CPN_INQUEUEPROVIDER = "inQueueProvider"; //$NON-NLS-1$
	public static final String CPN_OUTQUEUENAME= "outQueueName"; //$NON-NLS-1$
	public static final String CPN_OUTQUEUEPROVIDER = "outQueueProvider"; //$NON-NLS-1$
}
