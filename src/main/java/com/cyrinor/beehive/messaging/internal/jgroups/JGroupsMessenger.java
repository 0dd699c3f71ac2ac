/*
 * Sends and receives Serializable messages over a JGroups cluster for AbstractMessenger.
 * parseProperties fills the shared JGroupsConfiguration. createJGroupsObjAndReceiver then builds a
 * JChannel from the protocol stack file, attaches JGroupsReceiver either directly or through a
 * MessageDispatcher in acknowledged mode, connects, and starts the resend thread. sendMessage
 * serializes a random UUID followed by the message and sends it to the whole cluster. In
 * acknowledged mode, checkAck inspects each member's reply and queues a ResendJob for any member
 * that did not acknowledge. The resend thread retries those members point-to-point, and closeAll
 * stops it before tearing down the channel and dispatcher.
 */
package com.cyrinor.beehive.messaging.internal.jgroups;

import com.cyrinor.beehive.messaging.capi.AbstractMessenger;
import com.cyrinor.beehive.messaging.capi.MessagingException;
import com.cyrinor.beehive.messaging.capi.MessengerProperties;
import com.cyrinor.beehive.messaging.internal.MessengerLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.jgroups.Address;
import org.jgroups.Channel;
import org.jgroups.JChannel;
import org.jgroups.Message;
import org.jgroups.View;
import org.jgroups.blocks.MessageDispatcher;
import org.jgroups.blocks.RequestOptions;
import org.jgroups.blocks.ResponseMode;
import org.jgroups.util.FutureListener;
import org.jgroups.util.NotifyingFuture;
import org.jgroups.util.Rsp;
import org.jgroups.util.RspList;
import org.jgroups.util.UUID;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of an AbstractMessenger for JGroups. The following properties are read
 * from the messenger properties:
 * <br/><br/>
 * Messenger type: JGroupsMessenger<br/>
 * <br/>
 *
 * required:
 *  jgroupsChannelName: name of the JGroups channel<br/>
 *  jgroupsProtocolStackConfigFile: name of the protocol stack config file for JGroups<br/>
 * <br/>
 * optional:
 * jgroupsAcknowledge: indicates if the JGroups message sending procedure should be an acknowledged call<br/>
 * jgroupsSyncAcknowledge: indicates if the JGroups message sending procedure should be a synchronous call<br/>
 * jgroupsRequestTimeout: timeout setting for acknowledged JGroups message sending<br/>
 * showSendAndReceiveInfo: logs additional information about sent and received messages<br/>
 *
 */
public final class JGroupsMessenger extends AbstractMessenger
{
    /**
     * Default for jgroupsRequestTimeout, in milliseconds. It becomes the timeout of every
     * RequestOptions built in sendMessageAck, for first sends and resends alike.
     */
    private static final int JGROUPS_REQUEST_TIMEOUT = 1000; // 1 second --> 1000
    /**
     * With these defaults, acknowledged sending is on and sync acknowledge is off, so
     * sendJGroupsMessage takes the asynchronous acknowledged path unless the properties say
     * otherwise.
     */
    private static final boolean JGROUPS_ACKNOWLEDGE = true;
    private static final boolean JGROUPS_SYNC_ACKNOWLEDGE = false;

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Created once per messenger and kept across release calls. Only release(true) clears its
     * values.
     */
    private final JGroupsConfiguration config = new JGroupsConfiguration();
    /**
     * These three are set in createJGroupsObjAndReceiver and nulled in closeAll. dispatcher stays
     * null outside acknowledged mode, and ResendJob relies on that null to skip resends after
     * teardown.
     */
    private Channel channel;
    private MessageDispatcher dispatcher;
    private JGroupsReceiver receiver;

    /**
     * One resend object serves the messenger for its whole life. start makes a new thread and pool
     * each time, and closeAll calls stop even when start was never reached.
     */
    private final ResendDispatcherThread rdt = new ResendDispatcherThread();

    /**
     * Passes a received message unchanged to the listeners held by AbstractMessenger.
     */
    protected void deliverMessage(Serializable message)
    {
        deliverMessageToListeners(message);
    }

    JGroupsConfiguration getConfig()
    {
        return config;
    }

    @Override
    protected void parseProperties(MessengerProperties properties) throws MessagingException
    {
        MessengerLog.logParsingPropsBegin(logger, properties.getChannelName());

        // mandatory properties
        config.setChannelName(properties.getMandatoryStringValue("jgroupsChannelName"));
        config.setProtocolStackConfigFile(properties.getMandatoryStringValue("jgroupsProtocolStackConfigFile"));

        // optional properties
        config.setAcknowldege(properties.getBooleanValue("jgroupsAcknowledge", JGROUPS_ACKNOWLEDGE));
        config.setSyncAcknowledge(properties.getBooleanValue("jgroupsSyncAcknowledge", JGROUPS_SYNC_ACKNOWLEDGE));
        // A negative timeout throws here, so the end-of-parsing log and the showSendAndReceiveInfo
        // read below do not happen.
        config.setRequestTimeout(properties.getIntegerValue("jgroupsRequestTimeout", JGROUPS_REQUEST_TIMEOUT));

        MessengerLog.logParsingPropsEnd(logger, properties.getChannelName(), config);

        // This is read after the end log and defaults to the current value. When the property is
        // absent, the flag keeps whatever it held before.
        config.setShowAndReceiveInfo(properties.getBooleanValue("showSendAndReceiveInfo", config.isShowSendAndReceiveInfo()));
    }

    @Override
    protected void createResourcesAndReceivers() throws MessagingException
    {
        // logging is handled in called methods
        try
        {
            createJGroupsObjAndReceiver();
        }
        catch (Exception e)
        {
            // While a reconnect after connection loss is running, the init-failure log is skipped.
            // closeAll still runs, so a partly built channel, dispatcher or resend thread is torn
            // down before the exception is rethrown.
            if (!isReconnectOnConnectionLostInProgress())
            {
                MessengerLog.logInitFailed(logger, false, e);
            }

            closeAll();
            throw new MessagingException("Could not create JGroups channel!", e);
        }
    }

    private void createJGroupsObjAndReceiver() throws Exception
    {
        MessengerLog.logInitBegin(logger);
        // A relative path is resolved against the process working directory.
        File configFile = new File(config.getProtocolStackConfigFile());

        channel = new JChannel(configFile);
        // With own messages kept, a broadcast from this node is also delivered to its own
        // receiver.
        channel.setDiscardOwnMessages(false);
        receiver = new JGroupsReceiver(this);

        // In acknowledged mode the MessageDispatcher takes over receiving and uses the receiver as
        // message listener, membership listener and request handler, so the replies to each cast
        // can be collected. Otherwise the receiver is attached directly and sends get no replies.
        if (config.isAcknowldege())
        {
            // used for acknowledged based messaging
            dispatcher = new MessageDispatcher(channel, receiver, receiver, receiver);
        }
        else
        {
            // used for "standard" messaging
            channel.setReceiver(receiver);
        }

        channel.connect(config.getChannelName());
        setEndInitializationInProgress();

        if (config.isAcknowldege())
        {
            // The resend thread's main loop runs only while initialized is true. If the flag is
            // still false when the thread starts, it goes straight to its drain phase and ends.
            rdt.start();
        }

        MessengerLog.logInitEnd(logger, config.getChannelName() + " (protocol stack config file: "
                        + config.getProtocolStackConfigFile() + ")");
    }

    @Override
    public void sendMessage(Serializable message) throws MessagingException
    {
        // A null message is dropped silently, and nothing is counted.
        if (message == null)
        {
            return;
        }

        if (!initialized)
        {
            // this is no error, it may occur e.g. if we are still in the starting process!
            MessengerLog.logSendMessageNotInit(logger);
            return;
        }

        // The UUID is written ahead of the message in the same object stream. checkAck compares a
        // UUID reply value against it, and it serves as the message id in every log line.
        UUID objId = UUID.randomUUID();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(baos))
        {
            oos.writeObject(objId);
            oos.writeObject(message);
            oos.flush();

            byte[] payload = baos.toByteArray();
            // A null destination addresses every member of the cluster.
            Message jgroupsMessage = new Message(null, null, payload);

            if (config.isShowSendAndReceiveInfo())
            {
                MessengerLog.logSendMessageTry(logger, channel.getClusterName(), objId);
            }

            sendJGroupsMessage(objId, jgroupsMessage);
            // The count is updated once the send call returns. In async acknowledged mode that
            // happens before any acknowledgement has arrived.
            messageSend();
        }
        catch (IOException e2)
        {
            throw new MessagingException("Could not create byte array from message!", e2);
        }
        catch (IllegalStateException e)
        {
            // IllegalStateException is caught before the generic Exception so that a closed or
            // unconnected channel gets its own message. Every failure leaves as a
            // MessagingException.
            throw new MessagingException("Could not send JGroups message, channel is closed or not connected!", e);
        }
        catch (Exception e)
        {
            throw new MessagingException("Could not send JGroups message!", e);
        }
    }

    /**
     * syncAcknowledge matters only when acknowledge is on. The success log means the send call
     * returned, not that every member acknowledged.
     */
    private void sendJGroupsMessage(UUID objId, Message jgroupsMessage) throws IllegalStateException, Exception
    {
        if (config.isAcknowldege())
        {
            if (config.isSyncAcknowledge())
            {
                sendMessageSyncAck(objId, jgroupsMessage);
            }
            else
            {
                sendMessageAsyncAck(objId, jgroupsMessage);
            }
        }
        else
        {
            sendMessageNoAck(objId, jgroupsMessage);
        }

        if (config.isShowSendAndReceiveInfo())
        {
            MessengerLog.logSendMessageSuccess(logger, channel.getClusterName(), objId);
        }
    }

    private void sendMessageSyncAck(UUID sendObjId, Message message) throws IllegalStateException, Exception
    {
        if (config.isShowSendAndReceiveInfo())
        {
            logger.info("Sending JGroups message {} with sync acknowledgement on channel {}.", sendObjId,
                            config.getChannelName());
        }

        // The null destination list casts to all members. The attempt starts at 1, so ResendJob's
        // limit counts from this first send.
        sendMessageAck(null, sendObjId, message, false, 1);
    }

    private void sendMessageAsyncAck(UUID sendObjId, Message message) throws IllegalStateException, Exception
    {
        if (config.isShowSendAndReceiveInfo())
        {
            logger.info("Sending JGroups message {} with async acknowledgement on channel {}.", sendObjId,
                            config.getChannelName());
        }

        sendMessageAck(null, sendObjId, message, true, 1);
    }

    private void sendMessageAck(List<Address> destAddresses, UUID sendObjId, Message message, boolean async,
                    int sendAttempt) throws IllegalStateException, Exception
    {
        // GET_ALL waits for a reply from every destination until requestTimeout expires. The false
        // argument turns anycasting off.
        RequestOptions requestOptions = new RequestOptions(ResponseMode.GET_ALL, config.getRequestTimeout(), false);
        if (async)
        {
            NotifyingFuture<RspList<Object>> future = dispatcher.castMessageWithFuture(destAddresses, message,
                            requestOptions);
            // The cast returns at once. The listener runs checkAck when the future completes, so
            // several checks can run while later messages are being sent.
            future.setListener(new CheckAsyncAck(destAddresses, sendObjId, message, sendAttempt));
        }
        else
        {
            // This blocks for up to requestTimeout. Resends also take this path, so each resend
            // holds the resend thread for that long.
            RspList<Object> responses = dispatcher.castMessage(destAddresses, message, requestOptions);
            checkAck(destAddresses, sendObjId, message, responses, sendAttempt);
        }
    }

    private void checkAck(List<Address> destAddresses, UUID sendObjId, Message message, RspList<Object> responses,
                    int sendAttempt)
    {
        View channelView = channel.getView();
        // With null destinations the expected responders are the members of the current view, read
        // after the replies have arrived. A member that joined in the meantime has no reply entry
        // and is therefore resent the message.
        List<Address> addresses = destAddresses == null ? channelView.getMembers() : destAddresses;
        for (Address address : addresses)
        {
            // Example: view {A,B,C}. A replies with its UUID, B replies with "shutdown", and C
            // does not reply in time. A is only checked for a matching id, B is skipped, and C
            // gets a resend job carrying the same sendAttempt.
            if (responses.containsKey(address))
            {
                Rsp<Object> r = responses.get(address);
                if (r.wasReceived())
                {
                    Object value = r.getValue();
                    if (value instanceof String)
                    {
                        // A "shutdown" reply means the member is going away, so it gets no resend.
                        // Any other String is treated as an error reason and leads to a resend.
                        if (value.equals("shutdown"))
                        { // this is no error!
                            continue;
                        }
                        if (config.isShowSendAndReceiveInfo())
                        {
                            logger.info("Got error response from {} for message {}, response: {}",
                                            new Object[] {r.getSender(), sendObjId, r});
                        }
                        logger.warn("Got error response from {} for message {} with reason {}.",
                                        new Object[] {r.getSender(), sendObjId, value});
                        addResendJob(sendObjId, message, r.getSender(), sendAttempt);
                    }
                    else
                    {
                        UUID responseObjId = (UUID)value;
                        if (config.isShowSendAndReceiveInfo())
                        {
                            logger.info("Message {} acknowledged by {}.", sendObjId, r.getSender());
                        }

                        // A mismatched id is only logged and does not trigger a resend.
                        if (!responseObjId.equals(sendObjId))
                        {
                            logger.warn("Unexpected message received, expected: {}, but received: {}.",
                                            sendObjId, responseObjId);
                        }
                    }
                }
                else
                {
                    if (config.isShowSendAndReceiveInfo())
                    {
                        logger.info("The response from {} for message {} was not received properly: {}.",
                                        new Object[] {r.getSender(), sendObjId, r});
                    }
                    addResendJob(sendObjId, message, r.getSender(), sendAttempt);
                }
            }
            else
            {
                // no response from a member that is still in the view
                if (channel.getView().getMembers().contains(address))
                {
                    if (config.isShowSendAndReceiveInfo())
                    {
                        logger.info("Got no response from {} for message {}.", address.toString(), sendObjId);
                    }
                    addResendJob(sendObjId, message, address, sendAttempt);
                }
            }
        }

    }

    private void addResendJob(UUID sendObjId, Message message, Address senderAddress, int sendAttempt)
    {
        // Negative attempts mark jobs that run during the resend thread's final drain. Their
        // failures create no new jobs, which lets the drain come to an end.
        if (sendAttempt < 0)
        {
            // skip the job creation
            // we have reached the point where normal jobs should get back to the
            // thread and we don't want to force them
            return;
        }
        rdt.invokeLater(new ResendJob(sendObjId, message, senderAddress, sendAttempt));
    }

    private void sendMessageNoAck(UUID sendObjId, Message message) throws IllegalStateException, Exception
    {
        if (config.isShowSendAndReceiveInfo())
        {
            logger.info("Sending JGroups message {} on channel {}.", sendObjId, config.getChannelName());
        }

        // Fire-and-forget: no replies are collected and no resend can follow.
        channel.send(message);
    }

    private void closeAll()
    {
        // stop joins the resend thread, whose main loop ends only when initialized is false. Its
        // drain phase can still resend through the dispatcher, which is stopped only afterwards.
        rdt.stop();

        if (channel != null)
        {
            channel.disconnect();

            // After disconnect, close is called only while the channel still reports itself open.
            if (channel.isOpen())
            {
                channel.close();
            }
        }

        if (dispatcher != null)
        {
            dispatcher.stop();
        }

        // Clearing these makes the next createJGroupsObjAndReceiver build fresh objects, and it
        // makes queued ResendJobs return early.
        receiver = null;
        channel = null;
        dispatcher = null;
    }

    @Override
    protected void release(boolean resetProperties)
    {
        MessengerLog.logReleaseBegin(logger);
        closeAll();

        // When properties are reset, parseProperties must run again before resources are
        // recreated, because the file name and channel name become null.
        if (resetProperties)
        {
            config.reset();
        }

        MessengerLog.logReleaseEnd(logger);
    }

    /*
     * Inner classes
     */

    private final class CheckAsyncAck implements FutureListener<RspList<Object>>
    {
        /**
         * These capture one async cast so that checkAck later gets the same destinations, id,
         * message and attempt number.
         */
        private final List<Address> destAddresses;
        private final UUID sendObjId;
        private final Message message;
        private final int sendAttempt;

        private CheckAsyncAck(List<Address> destAddresses, UUID sendObjId, Message message, int sendAttempt)
        {
            this.destAddresses = destAddresses;
            this.sendObjId = sendObjId;
            this.message = message;
            this.sendAttempt = sendAttempt;
        }

        @Override
        public void futureDone(Future<RspList<Object>> future)
        {
            try
            {
                // The future is already complete here, so get does not wait. If it fails, the
                // error is only logged and the members get no resend.
                checkAck(destAddresses, sendObjId, message, future.get(), sendAttempt);
            }
            catch (ExecutionException | InterruptedException e)
            {
                logger.error("Error occured during JGroups response processing.", e);
            }
        }
    }

    /*
     * Inner classes - internal thread, internal Runnable job
     */

    private final class ResendDispatcherThread implements Runnable
    {
        /**
         * Fixed capacity of 10000, without fairness. When it is full, invokeLater hands the job to
         * the four-thread pool instead of dropping it.
         */
        private final BlockingQueue<ResendJob> jobQueue = new ArrayBlockingQueue<ResendJob>(10000, false);

        private Thread runner;
        private ExecutorService addLaterToJobQueueThreadPool;

        /**
         * Each call creates a new thread and a new pool, so the messenger can be started again
         * after a stop.
         */
        private void start()
        {
            runner = new Thread(this, "ResendDispatcherThread for JGroups");
            addLaterToJobQueueThreadPool = Executors.newFixedThreadPool(4);

            runner.start();
            logger.info("{} started.", runner.getName());
        }

        private void stop()
        {
            if (addLaterToJobQueueThreadPool != null)
            {
                // shutdown refuses new AddLaterToJobQueue tasks but lets submitted ones finish.
                // The drain phase in run waits for them through isTerminated.
                addLaterToJobQueueThreadPool.shutdown();
            }

            // A pill is offered only when the queue is empty, because a non-empty queue already
            // wakes a blocked take. The pill's run does nothing.
            if (jobQueue.isEmpty())
            {
                // first offer a PoisonPill to get out of the blocking call on jobQueue.take() in run() method
                jobQueue.offer(new PoisonPill());
            }

            if (runner != null)
            {
                try
                {
                    // If the join is interrupted, that is ignored, and the fields below are
                    // cleared either way.
                    runner.join();
                }
                catch (InterruptedException e)
                {
                    // in this case we do nothing
                }
                logger.info("{} stopped.", runner.getName());
            }

            runner = null;
            addLaterToJobQueueThreadPool = null;
        }

        private void invokeLater(ResendJob job)
        {
            // Once initialized is false, jobs are dropped, so no new resends start after shutdown
            // begins. offer fails only when all 10000 slots are taken.
            if (job == null || !initialized)
            {
                return;
            }

            if (!jobQueue.offer(job))
            {
                addLaterToJobQueueThreadPool.execute(new AddLaterToJobQueue(jobQueue, job));
            }
        }

        @Override
        public void run()
        {
            ResendJob run;

            while (initialized)
            {
                // Method will never return <null>, because jobQueue is a BlockingQueue
                try
                {
                    // take blocks until a job or a PoisonPill arrives. An interrupt only sends the
                    // loop back to check initialized.
                    run = jobQueue.take();
                    run.run();
                }
                catch (@SuppressWarnings("unused") InterruptedException e)
                {
                    // in this case we do nothing
                }
            }

            // Drain phase: queued jobs run one last time with attempt -1, and AddLaterToJobQueue
            // tasks are given time to finish their puts.
            boolean threadPoolCleared = false;
            while (true)
            {
                // after shutdown the remaining jobs run once more without creating new resend jobs
                if (!jobQueue.isEmpty())
                {
                    int size = jobQueue.size();
                    List<ResendJob> runs = new ArrayList<>(size);
                    jobQueue.drainTo(runs);
                    for (int i = 0, len = runs.size(); i < len; i++)
                    {
                        run = runs.get(i);
                        // Setting -1 makes sendMessageAck pass -1 along, so addResendJob ignores
                        // any failure from this last run.
                        run.sendAttempt = -1;
                        run.run();
                    }
                    continue;
                }

                // here we know that the queue is empty, lets check if we have still AddLaterToJobQueue jobs in progress
                // if yes, we wait, if not we have finished
                if (!addLaterToJobQueueThreadPool.isTerminated())
                {
                    // The loop waits in 50 ms steps while the pool is still active. It stops
                    // waiting once 100 or fewer slots are free, so draining makes room for puts
                    // that are still blocked.
                    while (!addLaterToJobQueueThreadPool.isTerminated() && jobQueue.remainingCapacity() > 100)
                    {
                        try
                        {
                            Thread.sleep(50);
                        }
                        catch (@SuppressWarnings("unused") InterruptedException e)
                        {
                            // in this case we do nothing
                        }
                    }
                    // this run the next try for running the jobs
                    continue;
                }

                // The thread returns only on the second pass in a row that finds the queue empty
                // and the pool terminated.
                if (threadPoolCleared)
                {
                    // that was a complete last run
                    return;
                }

                // used it one more time
                threadPoolCleared = true;
            }
        }
    }

    private final class AddLaterToJobQueue implements Runnable
    {
        private final BlockingQueue<ResendJob> jobQueue;
        private final ResendJob job;

        /**
         * Runs on the four-thread pool. put blocks until the resend thread frees a slot, and an
         * interrupt drops the job.
         */
        private AddLaterToJobQueue(BlockingQueue<ResendJob> jobQueue, ResendJob job)
        {
            this.jobQueue = jobQueue;
            this.job = job;
        }

        @Override
        public void run()
        {
            try
            {
                jobQueue.put(job);
            }
            catch (@SuppressWarnings("unused") InterruptedException e)
            {
                // in this case we do nothing
            }
        }
    }

    private final class PoisonPill extends ResendJob
    {
        private PoisonPill()
        {
            // All fields are null and the attempt is -1. run is overridden, so none of them is
            // ever used.
            super(null, null, null, -1);
        }

        @Override
        public void run()
        {
            // this is just a fast job which does nothing
        }
    }

    private class ResendJob implements Runnable
    {
        private final UUID sendObjId;
        private final Message message;
        private final Address senderAddress;
        /**
         * Not final, so the drain phase can set it to -1 before a last run.
         */
        private int sendAttempt;

        private ResendJob(UUID sendObjId, Message message, Address senderAddress, int sendAttempt)
        {
            this.sendObjId = sendObjId;
            this.message = message;
            this.senderAddress = senderAddress;
            this.sendAttempt = sendAttempt;
        }

        @Override
        public void run()
        {
            // After closeAll the dispatcher is null and the job is dropped.
            if (dispatcher == null)
            {
                return;
            }
            // if the address is unknown in the view
            if (!channel.getView().containsMember(senderAddress))
            {
                return;
            }

            // Example: the first cast uses attempt 1, and each failed resend queues a job with the
            // next number. A job that reaches 51 is dropped after 50 resends to that member.
            if (sendAttempt > 50)
            {
                logger.warn("Removing message {} from resend buffer after 50 unsuccessful resend attempts to {}.",
                                sendObjId, senderAddress);
                return;
            }

            if (config.isShowSendAndReceiveInfo())
            {
                logger.info("Resending JGroups message {} to {}.", sendObjId, senderAddress);
            }

            try
            {
                // The resend goes synchronously to the one member. A negative attempt stays
                // negative, so failures during the drain are not queued again.
                sendMessageAck(Arrays.asList(senderAddress), sendObjId, message, false,
                                sendAttempt < 0 ? sendAttempt : sendAttempt + 1);
            }
            catch (IllegalStateException e)
            {
                logger.error("Could not resend JGroups message, channel is closed or not connected, message will be lost!", e);
            }
            catch (Exception e)
            {
                logger.error("Could not resend JGroups message, message will be lost!", e);
            }
        }
    }
}
