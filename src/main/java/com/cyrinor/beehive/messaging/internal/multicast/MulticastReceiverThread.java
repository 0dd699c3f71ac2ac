package com.cyrinor.beehive.messaging.internal.multicast;

import com.cyrinor.beehive.messaging.capi.AbstractMessenger;
import com.cyrinor.beehive.messaging.internal.MessengerLog;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.net.DatagramPacket;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Thread implementation for receiving messages on a multicast socket.
 * May be started, requested to stop and wait for stop.
 * The stop may take some time depending on duration of waiting operations.
 * It needs some time till the waiting socket times out and the thread can stop.
 */
final class MulticastReceiverThread implements Runnable
{
    private final Logger                logger = LoggerFactory.getLogger(getClass());
    private volatile boolean            keepRunning = true;
    private final MulticastMessenger    messenger;
    private final Thread                runner;

    /**
     * Constructor.
     * @param messenger of the {@link MulticastMessenger}
     */
    MulticastReceiverThread(MulticastMessenger messenger)
    {
        this.messenger = messenger;
        this.runner = new Thread(this, "MulticastReceiverThread " + this.hashCode());
    }

    /**
     * Starts executing this {@link Runnable} as {@link Thread}.
     */
    void start()
    {
        this.runner.start();
        MessengerLog.logReceiveStartThread(this.logger, runner.getName());
    }

    /**
     * Requests stop of the execution of the {@link Runnable}.
     * After the stop was requested it may not take effect immediately because
     * of waiting operations. The {@link Runnable} should check its state from
     * time to time, and terminate when the stop was requested.
     */
    void requestStop()
    {
        this.keepRunning = false;

        MessengerLog.logReceiveThreadReqStop(this.logger, this.runner.getName());
    }

    /**
     * Joins the {@link Thread} to wait until it has stopped.
     * The stop may take some time depending on duration of waiting operations.
     */
    void waitForStop()
    {
        try
        {
            this.runner.join();
        }
        catch (InterruptedException e)
        {
            // nothing to do
        }

        MessengerLog.logReceiveThreadStopped(this.logger, this.runner.getName());
    }

    /**
     * Actual running part of the {@link Runnable}. Here the multicast messages are received and
     * delivered to the listeners.
     */
    @Override
    public void run()
    {
        // create new buffers for receiving messages
        byte[] data = new byte[this.messenger.getConfig().getMulticastPacketSize()];
        final DatagramPacket packet = new DatagramPacket(data, data.length);

        while (this.keepRunning)
        {
            MulticastSocket socket = this.messenger.getSocket();
            if (!this.messenger.isInitialized() || socket == null)
            {
                // get out of here, go home, EXIT NOW !!
                break;
            }

            receiveSocketMessage(socket, packet);
            // reset length, in case packet shrinks
            packet.setLength(data.length);
        }
    }

	private void receiveSocketMessage(MulticastSocket socket, DatagramPacket packet) {
		try
		{
		    socket.receive(packet);

		    if (this.messenger.getConfig().isShowSendAndReceiveInfo())
		    {
		        MessengerLog.logReceiveMessage(this.logger, packet.getSocketAddress());
		    }

		    try (ByteArrayInputStream bais = new ByteArrayInputStream(packet.getData()))
		    {
		    	try (ObjectInputStream ois = new ObjectInputStream(bais)) {
			        ois.setObjectInputFilter(AbstractMessenger.MESSAGE_FILTER);

			        Serializable message = (Serializable) ois.readObject();
			        this.messenger.deliverMessage(message);

			        if (this.messenger.getConfig().isShowSendAndReceiveInfo())
			        {
			            MessengerLog.logReceiveMessageDeliver(this.logger, packet.getSocketAddress(), message);
			        }

			        this.messenger.messageReceived();
			    }
		    } catch (StreamCorruptedException e1)
		    {
		    	/* Log descriptive warn message on such exception being thrown from 
		    	 * the wrapped object input stream due to a foreign multicast packet 
		    	 */
		    	this.logger.warn("Can not read message. Check that the multicast socket of the cluster is not used by a foreign cluster or other processes.: "
		    						+ "(socket: '"
		    						+ packet.getSocketAddress()
		    						+ "', multicast: '"
		    						+ this.messenger.getConfig().getMulticastAddress()+ ":" + this.messenger.getConfig().getMulticastPort()
		    						+ "')", e1);
		    	
		    } catch (Exception e) {
		        MessengerLog.logReceiveMessageDeliverFailed(this.logger, packet.getSocketAddress(), e);
		    }
		}
		catch (SocketTimeoutException ste)
		{
		    this.logger.debug("Socket timeout", ste);
		}
		catch (Exception e)
		{
		    if (this.keepRunning)
		    {
		        MessengerLog.logReceiveMessageFailed(this.logger, runner.getName(), e);
		    }
		    else
		    {
		        if (this.messenger.getConfig().isShowSendAndReceiveInfo())
		        {
		            MessengerLog.logReceiveMessageLostInShutdown(this.logger);
		        }
		    }
		}
	}
}
