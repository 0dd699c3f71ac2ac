/*
 * Queue-connection subtype of the JMS messenger factory, adding no methods of its own.
 */
package com.cyrinor.beehive.core.capi.messenger.jms;

public interface QueueConnectionMessengerFactory  extends JMSMessengerFactory {

}
