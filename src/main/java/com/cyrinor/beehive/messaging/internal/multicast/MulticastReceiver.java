package com.cyrinor.beehive.messaging.internal.multicast;

import java.util.ArrayList;
import java.util.List;

/**
 * Simple class holding list of {@link MulticastReceiverThread}.
 */
final class MulticastReceiver
{
    private final List<MulticastReceiverThread> threads;

    /**
     * @param messenger the {@link MulticastMessenger}
     */
    MulticastReceiver(MulticastMessenger messenger)
    {
    	this.threads = new ArrayList<>(messenger.getConfig().getMulticastListenerThreads());
    	int len = messenger.getConfig().getMulticastListenerThreads();
		for (int i = 0; i < len; i++)
    	{
    		this.threads.add(new MulticastReceiverThread(messenger));
    	}
    }

    /**
     * Starts all {@link MulticastReceiverThread}.
     */
    void start()
    {
    	int len = threads.size();
    	for (int i = 0; i < len; i++)
    	{
    		this.threads.get(i).start();
    	}
    }

    /**
     * Requests stop for all {@link MulticastReceiverThread}.
     */
    void requestStop()
    {
    	int len = threads.size();
    	for (int i = 0; i < len; i++)
    	{
    		this.threads.get(i).requestStop();
    	}
    }

    /**
     * Waits for stop for all {@link MulticastReceiverThread}.
     */
    void waitForStop()
    {
    	int len = threads.size();
    	for (int i = 0; i < len; i++)
    	{
    		this.threads.get(i).waitForStop();
    	}
    }
}
