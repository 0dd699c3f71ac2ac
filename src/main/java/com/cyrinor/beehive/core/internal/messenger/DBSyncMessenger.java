/*
 * Sends and receives SyncMessages by way of the database. sendMessage hands each message to a
 * DBMessageSender on its own thread and blocks until that thread ends or timeout plus 10 seconds
 * has passed, then fails if the sender reports no success. Receiving is done by a
 * DBMessageReceiver polled on one scheduled thread, which the first listener registration starts
 * and removing the last listener stops. Received messages are unwrapped and handed to the
 * listeners through deliverMessage.
 */
package com.cyrinor.beehive.core.internal.messenger;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.messaging.DBMessageReceiver;
import com.cyrinor.beehive.core.internal.messaging.DBMessageSender;
import com.cyrinor.beehive.core.internal.messaging.SyncMessage;
import com.cyrinor.beehive.messaging.capi.AbstractMessengerImpl;
import com.cyrinor.beehive.messaging.capi.MessageListener;
import com.cyrinor.beehive.messaging.capi.MessagingException;
import com.cyrinor.beehive.messaging.capi.Messenger;
import com.cyrinor.platform.objectgraph.capi.ObjectGraph;

import java.io.Serializable;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class DBSyncMessenger extends AbstractMessengerImpl implements Messenger, MessageListener
{
    /** sync message was sent */
    public static final int MESSAGESTATUS_SENT = 0;

    /** sync message was received */
    public static final int MESSAGESTATUS_RECEIVED = 1;

    /** sync message was not picked up before timeout */
    public static final int MESSAGESTATUS_TIMEOUT = -1;

    /**
     * Also bounds the sender join (timeout plus 10000, so 21000 ms by default) and the wait for
     * the receiver to stop.
     */
    private Long timeout = 11000L; // 11 seconds

    private Long pollingInterval = 5000L; // 5 seconds

    /**
     * Null while no receiver is polling; it is only replaced or cleared inside the synchronized
     * register and unregister methods.
     */
    private ScheduledExecutorService messageReceiverExecutor = null;

    @Inject
    protected ObjectGraph objectGraph;

    public void initialize(Properties properties) throws MessagingException
    {
        // Keys are read without a channel prefix; a missing key takes the default, but a
        // non-numeric value throws NumberFormatException. A new pollingInterval only affects a
        // receiver started afterwards.
        timeout = Long.parseLong(properties.getProperty("timeout", "11000"));
        pollingInterval = Long.parseLong(properties.getProperty("pollingInterval", "5000"));
    }

    @Override
    public void release()
    {
        // shutdown stops later polls without waiting for a running one, and the registered
        // listeners stay in place.
        if (messageReceiverExecutor != null)
        {
            messageReceiverExecutor.shutdown();
        }
    }

    @Override
    public void sendMessage(Serializable message) throws MessagingException
    {
        SyncMessage syncMessage = new SyncMessage(message);
        DBMessageSender sender = new DBMessageSender(this, syncMessage);

        // The sender gets its dependencies before its thread starts, because it runs on that
        // thread at once.
        objectGraph.injectMembers(sender);
        Thread senderThread = new Thread(sender, "DBSyncMessengerSender" + syncMessage.getMessageID());
        senderThread.start();

        try
        {
            // With the default timeout of 11000 the join waits at most 21000 ms; the sender thread
            // is not stopped if it is still running after that.
            senderThread.join(Long.valueOf(timeout.longValue() + 10000)); // 10 more seconds
        }
        catch (InterruptedException e)
        {
            // The interrupt is logged and swallowed, and the success check below still runs.
            Logger.warn(this, "Sender thread of sync message {} was interrupted!", syncMessage.getMessageID());
        }

        // A failure is reported with the sender's throwable as the cause.
        if (!sender.isSuccess())
        {
            throw new MessagingException("SyncMessage " + syncMessage.getMessageID() + " failed to send!", sender
                            .getThrowable());
        }
    }

    public void sendTextMessage(String message) throws MessagingException
    {
        sendMessage(message);
    }

    @Override
    public synchronized void registerListener(MessageListener messageListener)
    {
        // Only the first registration, or the first one after polling stopped, creates the
        // executor; later ones reuse it.
        if (messageReceiverExecutor == null)
        {
            messageReceiverExecutor = Executors.newSingleThreadScheduledExecutor();

            DBMessageReceiver receiver = new DBMessageReceiver(this);

            objectGraph.injectMembers(receiver);
            // The first poll runs after 10 ms, then pollingInterval ms pass between the end of one
            // run and the start of the next.
            messageReceiverExecutor.scheduleWithFixedDelay(receiver, 10, pollingInterval, TimeUnit.MILLISECONDS);

            Logger.debug(this, "DBSyncMessenger started polling");
        }

        super.registerListener(messageListener);
    }

    @Override
    public synchronized void unregisterListener(MessageListener messageListener)
    {
        super.unregisterListener(messageListener);

        // Polling stops only when the last listener is gone; the isShutdown check keeps an
        // executor already stopped by release from being shut down twice.
        if (listeners.isEmpty() && (messageReceiverExecutor != null) && !messageReceiverExecutor.isShutdown())
        {
            messageReceiverExecutor.shutdown();

            // wait for the receiver to terminate
            try
            {
                // The wait lasts at most timeout ms and its result is not checked, so a poll may
                // still be running when the field is cleared.
                messageReceiverExecutor.awaitTermination(timeout, TimeUnit.MILLISECONDS);
            }
            catch (InterruptedException e)
            {
                Logger.warn(this, "Thread was interrupted while waiting for shutdown of unneeded message receiver", e);
            }

            // Clearing the field lets the next registerListener start a new executor.
            messageReceiverExecutor = null;

            Logger.debug(this, "DBSyncMessenger stopped polling because no listeners are registered anymore");
        }
    }

    @Override
    public void receiveMessage(Serializable message) throws MessagingException
    {
        Logger.debug(this, "DBMessageChecker received message {}.", message.toString());

        // A SyncMessage is unwrapped to its inner payload; any other message is passed on as it
        // is.
        if (message instanceof SyncMessage)
        {
            deliverMessage(((SyncMessage) message).getMessage());
        }
        else
        {
            deliverMessage(message);
        }

    }

    public void receiveTextMessage(String message) throws MessagingException
    {
        receiveMessage(message);
    }

    /**
     * @return the timeout
     */
    public Long getTimeout()
    {
        return timeout;
    }

    /**
     * @return the pollingInterval
     */
    public Long getPollingInterval()
    {
        return pollingInterval;
    }
}
