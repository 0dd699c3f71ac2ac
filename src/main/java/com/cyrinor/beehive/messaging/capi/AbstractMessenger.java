package com.cyrinor.beehive.messaging.capi;

import java.io.ObjectInputFilter;
import java.io.Serializable;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.LongAdder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This abstract class implements some basic functions of a messenger.
 * The abstract functions are used internally
 */
public abstract class AbstractMessenger implements Messenger
{
    /**
     * The classes a receiver reads from the network: the platform's messages, the JDK values they
     * carry and the message id of JGroups. Any other class is refused with an InvalidClassException.
     */
    public static final ObjectInputFilter MESSAGE_FILTER = ObjectInputFilter.Config.createFilter(
                    "com.cyrinor.**;java.**;org.jgroups.util.UUID;!*");

    /**
     * Copy-on-write, so a delivery loop walks a snapshot and listeners can be added or removed
     * while messages are being delivered without a ConcurrentModificationException.
     */
    protected final CopyOnWriteArrayList<MessageListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The logger instance.
     */
    private final Logger logger = LoggerFactory.getLogger(getClass());

    /** Defines the initialized state of the messenger (TRUE = is initialized, FALSE = NOT initialized) */
    protected volatile boolean initialized = false;

    /** Defines the released state of the messenger (TRUE = is released, FALSE = NOT released) */
    protected volatile boolean released = false;

    /** Defines the initialization-in-progress state of the messenger (TRUE = is initializing, FALSE = NOT initializing) */
    private final AtomicBoolean initializationInProgress = new AtomicBoolean(initialized);

    /** Defines the release-in-progress state of the messenger (TRUE = release is in progress, FALSE = NOT in progress) */
    private final AtomicBoolean releaseInProgress = new AtomicBoolean(released);

    /** Defines the reconnect-in-progress state of the messenger (TRUE = reconnect process running, FALSE = NOT running) */
    private final AtomicBoolean reconnectInProgress = new AtomicBoolean(false);

    /** The thread to perform the reconnection, only available while a reconnect process is running */
    private volatile Thread reconnecterThread;

    /**
     * The task that is executed from the reconnecterThread.
     */
    private final ReconnectOnConnectionLostTask reconnectTask = new ReconnectOnConnectionLostTask();

    /** If TRUE then a running reconnection process will be forced to quit */
    private volatile boolean stopReconnectProgress = false;

    /**
     * Totals for the statistics line written on release. They are never reset, so after reconnects
     * they count everything since construction.
     */
    private LongAdder sendCounter = new LongAdder();

    private LongAdder receivedCounter = new LongAdder();

    /**
     * Only used in the statistics line. It stays null until initialize gets past parseProperties.
     */
    private String statisticsLogChannel = null;

    /**
     * Protected empty constructor that can be used by classes that extend this
     * class.
     */
    protected AbstractMessenger() { }

    /**
     * @see com.cyrinor.beehive.messaging.capi.Messenger#isInitialized()
     */
    @Override
    public final boolean isInitialized()
    {
        // Also true after a failed initialization, because setEndInitializationInProgress sets it
        // either way. It is false while a reconnect runs.
        return initialized;
    }

    /**
     * @see com.cyrinor.beehive.messaging.capi.Messenger#isReleased()
     */
    @Override
    public final boolean isReleased()
    {
        return released;
    }

    /**
     * Get the current value for the initialization-in-progress.
     *
     * @return TRUE = if true, the initialization process is in progress, FALSE = the process is not running.
     */
    protected final boolean isInitializationInProgress() { return initializationInProgress.get(); };

    /**
     * Returns the status of the release process.
     *
     * @return TRUE = if true, the release process is in progress, FALSE = the process is not running.
     */
    protected final boolean isReleaseInProgress() { return releaseInProgress.get(); };

    /**
     * Returns the status of the reconnect process.
     *
     * @return TRUE = if true, the reconnect process is in progress, FALSE = the process is not running.
     */
    protected final boolean isReconnectOnConnectionLostInProgress() { return reconnectInProgress.get(); };

    /**
     * Initialize the messenger with the given properties.<br/>
     * The filtered properties are passed to the implementations of the abstract methods 'parseProperties()' and
     * 'createResourcesAndReceivers()'.
     *
     * @param originalProperties - The original, not filtered properties that a available.
     */
    @Override
    public final void initialize(MessengerProperties originalProperties) throws NullPointerException, MessagingException
    {
        // Checked before any state changes, so a null argument leaves all flags untouched.
        Objects.requireNonNull(originalProperties, "Parameter 'properties' is null.");

        // if already initialized, avoid re-initialization
        if (initialized || reconnectInProgress.get())
        {
            // While a reconnect runs, the reconnect task owns re-initialization, so calls here are
            // ignored.
            return;
        }

        // try to set initialization-in-progress to TRUE, if this is not possible (=another thread is synchronously running this method) then
        // now we do nothing, return from this method
        if (!initializationInProgress.compareAndSet(false, true))
        {
            // Only one thread runs parseProperties and createResourcesAndReceivers. A concurrent
            // caller returns at once without waiting, so it may return before the messenger is
            // ready.
            return;
        }

        // reset state to 'not released'
        released = false;

        // let the messenger type parse its specific properties
        try
        {
            parseProperties(originalProperties);
        }
        catch (MessagingException e)
        {
            initializationInProgress.set(false);
            throw e;
        }

        // This method never sets initialized. The implementation does that by calling
        // setEndInitializationInProgress after createResourcesAndReceivers succeeds or fails.
        this.statisticsLogChannel = originalProperties.getChannelName();

        // let the messenger type establish the underlying connection and initialize resources
        createResourcesAndReceivers();
    }

    /**
     * Remember to call this method always after initialization is complete, successful or failed!
     */
    protected final void setEndInitializationInProgress()
    {
        // Ends both a normal initialization and a reconnect attempt, since the reconnect task also
        // sets the flag before createResourcesAndReceivers.
        if (!initializationInProgress.compareAndSet(true, false))
        {
            logger.error("Initialization in progress feature is used wrong, please check the implementation! (1)");
        }

        // Set even when initialization failed, as the Messenger contract documents.
        initialized = true;
    }

    /**
     * Parse the properties that the messenger needs for its initialization.
     *
     * @param properties - the properties that a available, optionally filtered by the channel name, so you can directly use the short names.
     *
     * @throws MessagingException - In case of any errors the abstract method throws a MessagingException.
     */
    protected abstract void parseProperties(MessengerProperties properties) throws MessagingException;

    /**
     * Creates all resources need for the messenger and starts receivers if requested.
     *
     * @throws MessagingException In case of any errors the abstract method throws a MessagingException.
     */
    protected abstract void createResourcesAndReceivers() throws MessagingException;

    /**
     * @see com.cyrinor.beehive.messaging.capi.Messenger#release()
     */
    @Override
    public final void release()
    {
        // is a reconnection in progress? => Stop it
        if (reconnectInProgress.get())
        {
            // as long as reconnection is in progress, this instance is NOT initialized
            // -> set stop flag for the reconnector thread and wait for it to finish
            stopReconnectProgress = true;

            // check if the reconnectThread instance is available now
            try
            {
                // reconnectOnConnectionLost sets reconnectInProgress before it assigns the thread
                // field, so the flag can be seen first. Poll every 5 ms until the field appears or
                // the reconnect ends.
                Thread thread = reconnecterThread;
                while ((thread == null) && reconnectInProgress.get())
                {
                    Thread.sleep(5L);
                    thread = reconnecterThread;
                }

                // now wait until the thread has finished
                if (thread != null)
                {
                    thread.join();
                }
            }
            catch (InterruptedException expected)
            {
                // expected
            }

            // release the messenger & don't forget to reset the reconnect-in-progress flag afterwards !
            releaseMessenger();

            // Runs even though initialized is false during a reconnect, because resources may have
            // been partly created by the last attempt.
            return;
        }

        // Nothing to release if the messenger was never initialized or is already released.
        // releaseMessenger clears initialized.
        if (!initialized)
        {
            return;
        }

        // let each messenger type release all open resources (for example close connections and release receivers)
        releaseMessenger();
    }

    /**
     * The statistics line is logged on every call, even when another release is already in
     * progress and nothing else happens.
     */
    private void releaseMessenger()
    {
        logger.info("Statistics information: Send messages: '{}', received messages: '{}' on channel '{}'", sendCounter.longValue(), receivedCounter.longValue(), statisticsLogChannel);

        // release the messenger
        // - set the release-in-progress state, so we can't try to release it again and again
        if (releaseInProgress.compareAndSet(false, true))
        {
            // Cleared before tearing down, so deliverMessageToListeners drops messages that arrive
            // during release.
            initialized = false;
            // true marks a shutdown; the reconnect task calls release(false) instead.
            release(true);
            released = true;

            if (!releaseInProgress.compareAndSet(true, false))
            {
                logger.error("Release in progress feature is used wrong, please check the implementation! (1)");
            }
        }
    }

    /**
     * Internal abstract method to let each messenger type release all open resources (for example close connections and release receivers).
     *
     * @param shutdown - TRUE when called by release(), FALSE when called by the reconnection task.
     */
    protected abstract void release(boolean shutdown);

    /**
     * Starts the reconnection process of the messenger by opening a new thread with a 'reconnect' task.<br/>
     * The reconnection process will start an attempt to re-initialize the messenger according to the reconnection configuration parameters. For every iteration of
     * the task, the following steps will be executed:<br/>
     *       - closing the old connection and framework services<br/>
     *       - waiting for a given number of milliseconds to re-build the connecion and framework services<br/>
     *       - reopening the connection and framework services<br/>
     *
     * If the connection and framework services could successfully be reestablished, return from the task.
     *
     * Therefore this method can be called when a connection loss to the messaging server has been detected.
     *
     * So the reconnection configuration parameters implicitly also configure the the overall time period until a messenger gives up
     *
     * This method returns immediately.
     */
    protected final void reconnectOnConnectionLost()
    {
        // check if connection-in-progress is currently NOT running -> set flags !! necessary for synchronized atomic "check-and-set"
        if (reconnectInProgress.compareAndSet(false, true))
        {
            // While reconnecting, the messenger reports neither initialized nor released, and
            // initialize() returns early.
            initialized = false;
            released = false;

            // The thread is started before the field is assigned. release() polls for the field to
            // cover that gap.
            Thread reconnecterThread = new Thread(reconnectTask);
            // The hash code keeps names of successive reconnect threads apart.
            reconnecterThread.setName("MessengerReconnectThread " + reconnecterThread.hashCode());
            reconnecterThread.start();

            this.reconnecterThread = reconnecterThread;
        }
    }

    /**
     * Optional. The default implementation returns the default value '100'.<br/>
     * Retrieve the number of attempts for re-connection on connection loss.<br/>
     * If the returned value is a positive number, it is interpreted as number of attempts for re-connections. <br/>
     * The value states the explicit amount of attempts to try to re-connect, until the messenger is considered to be broken.<br/>
     * If the returned value is a negative number, the re-connection attempts are unlimited.<br/>
     * The default value is '100'.
     *
     * @return The number of re-connection attempts.
     */
    protected int getReconnectOnConnectionLostAttempts() { return 100; };

    /**
     * Optional. The default implementation returns the default value.<br/>
     * Retrieve the delay in milliseconds for re-connection on connection loss.<br/>
     * This value is the delay between two consecutive "re-establish connection attempts".<br/>
     * Therefore too low number will stress the server, and too high values may delay the end user.<br/>
     * It is a matter of try-and-error to find a good value that is appropriate for the given use-case.<br/>
     * The default value is '10000' (= 10000 milliseconds delay between "re-establish connection" attempts).
     *
     * @return The delay between two re-connection attempts in milliseconds.
     */
    protected int getReconnectOnConnectionLostDelay() { return 10000; }

    /**
     * This class implements the reconnection task.
     */
    private final class ReconnectOnConnectionLostTask implements Runnable
    {
        /**
         * Counted from 1 and reset at the end of run, so the single task instance can serve the
         * next reconnect.
         */
        private int currentReconnectAttempts = 1;

        /**
         * Runs on the reconnect thread. It releases without shutdown, then retries
         * createResourcesAndReceivers with a delay before each attempt, until success, the attempt
         * limit or the stop flag.
         */
        @Override
        public void run()
        {
            // release the messenger and don't forget to reset the reconnect-in-progress flag afterwards !
            release(false);

            // load the re-connection parameters that are configured
            int maxReconnectAttempts = getReconnectOnConnectionLostAttempts();
            // The delay is also applied before the first attempt.
            int reconnectDelay = getReconnectOnConnectionLostDelay();

            // A negative limit means unlimited attempts. A limit of 0 means no attempt at all.
            // With 100, attempts 1 to 100 are made.
            while ((maxReconnectAttempts < 0) || (currentReconnectAttempts <= maxReconnectAttempts))
            {
                // (re-)initialize connection if the reconnection is not shutting down (initiated by release() of the messenger)
                if (!stopReconnectProgress)
                {
                    // wait for given amount of milliseconds to give the stuff valid exception handling time
                    try
                    {
                        // An interrupt only cuts this delay short; the attempt still runs and the
                        // interrupt status is not restored.
                        Thread.sleep(reconnectDelay);
                    }
                    catch (InterruptedException ignore)
                    {
                        // ignore
                    }
                }
                else
                {
                    // The stop flag is checked only before each delay, so release() may wait up to
                    // one delay plus one attempt.
                    logger.info("Stopping reconnect attempts, messenger is shutting down by release().");
                    break;
                }

                // On success the flag stays true until the implementation calls
                // setEndInitializationInProgress. On failure it is reset in the catch below.
                try
                {
                    // set initialization-in-progress to TRUE
                    if (!initializationInProgress.compareAndSet(false, true))
                    {
                        logger.error("Initialization in progress feature is used wrong, please check the implementation! (2)");
                    }

                    // Now check if it's possible to reconnect (if not an exception will be thrown)
                    createResourcesAndReceivers();

                    // (re-)initialization has been successful -> return from this method !
                    break;
                }
                catch (MessagingException ex)
                {
                    // something went wrong -> log the current state of the re-connect progress and its details (this can be other error as a connection loss !)
                    if (maxReconnectAttempts < 0)
                    {
                        // log the current re-connection iteration and the maximum
                        logger.error("Messenger reconnection failed. Will try to reconnect in {} ms, {} attempt(s) so far. Reason: {}",
                                     reconnectDelay,
                                     currentReconnectAttempts,
                                     ex.getLocalizedMessage());
                    }
                    else
                    {
                        // log the current re-connection iteration and the maximum
                        logger.error("Messenger reconnection failed. Will try to reconnect in {} ms, {} attempt(s) of {} so far. Reason: {}",
                                     reconnectDelay,
                                     currentReconnectAttempts,
                                     maxReconnectAttempts,
                                     ex.getLocalizedMessage());
                    }

                    // reset the initialization-in-progress
                    if (!initializationInProgress.compareAndSet(true, false))
                    {
                        logger.error("Initialization in progress feature is used wrong, please check the implementation! (3)");
                    }
                }
                finally
                {
                    // increment the re-connection attempt
                    currentReconnectAttempts++;
                }
            }

            // check if the task could NOT be completed successfully -> the consider the messenger to be broken !
            checkReconnectFailed(maxReconnectAttempts);

            // Reset before clearing reconnectInProgress, so a new reconnect starts counting at 1.
            currentReconnectAttempts = 1;

            // Cleared before reconnectInProgress, so a new reconnect's thread and stop flag are
            // not overwritten here.
            reconnecterThread = null;
            stopReconnectProgress = false;

            // reset the reconnect-in-progress, we are done
            if (!reconnectInProgress.compareAndSet(true, false))
            {
                logger.error("Reconnect in progress feature is used wrong, please check the implementation! (1)");
            }
        }

        /**
         * Logs nothing for unlimited (negative) or zero limits.
         */
        private void checkReconnectFailed(int maxReconnectAttempts)
        {
            // check if re-connections have NOT been successful -> log error, because re-connection has finally failed !
            if ((maxReconnectAttempts > 0) && (currentReconnectAttempts > maxReconnectAttempts))
            {
                // we have reached the maximum number of available re-connect attempts
                logger.error("Messenger reconnection failed. Giving up after {} attempt(s). Limit is {}.",
                             currentReconnectAttempts,
                             maxReconnectAttempts);
            }
        }
    }

    /**
     * Default implementation passes the text message to the sendMessage method.
     *
     * @see com.cyrinor.beehive.messaging.capi.Messenger#sendTextMessage(String)
     */
    @Override
    public void sendTextMessage(String message) throws MessagingException
    {
        // String is Serializable, so text goes through the generic send path unless overridden.
        sendMessage(message);
    }

    /**
     * @see com.cyrinor.beehive.messaging.capi.Messenger#registerListener(com.cyrinor.beehive.messaging.capi.MessageListener)
     */
    @Override
    public final void registerListener(final MessageListener messageListener)
    {
        // Null listeners are ignored rather than rejected.
        if (messageListener == null)
        {
            return;
        }

        // addIfAbsent keeps each listener at most once by equals, so double registration delivers
        // once.
        listeners.addIfAbsent(messageListener);
    }

    /**
     * @see com.cyrinor.beehive.messaging.capi.Messenger#unregisterListener(com.cyrinor.beehive.messaging.capi.MessageListener)
     */
    @Override
    public final void unregisterListener(final MessageListener messageListener)
    {
        if (messageListener == null)
        {
            return;
        }

        // Removes by equals; an unknown listener is ignored.
        listeners.remove(messageListener);
    }

    /**
     * Deliver a message to all current listeners.
     *
     * @param message
     */
    protected final void deliverMessageToListeners(Serializable message)
    {
        // Messages are dropped while not initialized, which includes during a reconnect and after
        // release.
        if ((message == null) || !initialized)
        {
            return;
        }

        for (MessageListener listener : listeners)
        {
            try
            {
                // Only MessagingException is caught. It is logged and delivery continues. A
                // runtime exception ends delivery to the remaining listeners and propagates to the
                // caller.
                deliverMessageTo(listener, message);
            }
            catch (MessagingException e)
            {
                logger.error("Could not deliver message to MessageListener!", e);
            }
        }
    }

    /**
     * Overridable hook. Strings go to receiveTextMessage, everything else to receiveMessage.
     */
    protected void deliverMessageTo(MessageListener listener, Serializable message) throws MessagingException
    {
        if (message instanceof String)
        {
            listener.receiveTextMessage((String) message);
        }
        else
        {
            listener.receiveMessage(message);
        }
    }

    /**
     * Called by implementations to feed the statistics line logged on release.
     */
    public void messageSend()
    {
        sendCounter.increment();
    }

    public void messageSend(int numberOfMessages)
    {
        // A negative count lowers the total.
        sendCounter.add(numberOfMessages);
    }

    public void messageReceived()
    {
        receivedCounter.increment();
    }

    public void messageReceived(int numberOfMessages)
    {
        receivedCounter.add(numberOfMessages);
    }
}
