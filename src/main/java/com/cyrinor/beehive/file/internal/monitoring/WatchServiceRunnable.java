package com.cyrinor.beehive.file.internal.monitoring;

import java.nio.file.ClosedWatchServiceException;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The runnable which consumes events and enqueues them to a queue which is also accessed by a second thread
 */
class WatchServiceRunnable implements Runnable
{
    private final WatchService watchService;
    private final Queue<MonitorEvent> eventQueue;
    private final Logger logger;
    
    /**
     * Creates a new watch service runnable. This class acts as a driver to the file system related {@link WatchService}
     * implementation. This class will push input events to a queue while the actual event delivery may be handled by a
     * consumer thread.
     * 
     * @param watchService
     *            watchService to be maintained by this thread
     * @param eventQueue
     *            the queue the events are pushed to
     */
    WatchServiceRunnable(WatchService watchService, Queue<MonitorEvent> eventQueue)
    {
        this.watchService = watchService;
        this.eventQueue = eventQueue;
        this.logger = LoggerFactory.getLogger(this.getClass());
    }
    
    @Override
    public void run()
    {
        // endless loop
        while (!Thread.currentThread().isInterrupted())
        {
            try
            {
                // Blocks until a key is signalled. After the watch service is closed, it throws
                // ClosedWatchServiceException.
                WatchKey signalledKey = watchService.take();
                
                // ...go through the queue entries...
                for (WatchEvent<?> e : signalledKey.pollEvents())
                {
                    // Every event keeps its key, because the consumer resolves the directory from
                    // the key.
                    MonitorEvent ev = new MonitorEvent(signalledKey, e);
                    // ...push the event to the event queue...
                    if (!eventQueue.offer(ev))
                    {
                        logger.error("Unable to push a signal into the processing queue! "
                                        + "Perhaps the queue is full. Currently skipping... ", signalledKey.toString());
                    }
                }
                
                // ...reset the key...
                // PLEASE NOTE: If this key is no longer valid (the watched object was deleted), then this method
                // returns false to indicate that problem. However, this code does not handle this.
                signalledKey.reset();
            }
            catch (ClosedWatchServiceException e)
            {
                // normal termination by closing the service..
                // returning cancels the task
                // this is logged as debug as this "exception" is the regular way the service ends...
                logger.debug("Closing the watching service. Reported trace: ", e);
                // stop() closes the service, so this is the regular exit of the thread.
                return;
            }
            catch (InterruptedException e)
            {
                logger.warn("This thread does not cooperate on interrupt!", e);
                Thread.currentThread().interrupt();
                // The restored interrupt flag would also end the loop; returning leaves it set for
                // the thread owner.
                return;
            }
        }
        
    }
    
}
