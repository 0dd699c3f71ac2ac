package com.cyrinor.beehive.messaging.internal.aws;

import com.amazonaws.services.sqs.model.DeleteMessageBatchRequest;
import com.amazonaws.services.sqs.model.DeleteMessageBatchRequestEntry;
import com.amazonaws.services.sqs.model.Message;
import com.amazonaws.services.sqs.model.ReceiveMessageRequest;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.cyrinor.beehive.messaging.internal.MessengerLog;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * message receiver thread
 */
public class AwsReceiver extends Thread
{
    private final Logger logger = LoggerFactory.getLogger(getClass());

    private final AwsMessenger messenger;
    /**
     * A single mapper is shared by all processor threads. Jackson's ObjectMapper can be used for
     * reading from several threads at once.
     */
    private final ObjectMapper mapper = new ObjectMapper();
    private volatile boolean terminated = false;

    /**
     * Private final class to process received messages (as batch)
     *
     */
    private class MessageProcessor implements Runnable
    {
        /**
         * Processes one received batch on a pool thread. It delivers each payload, then deletes
         * the whole batch from the queue in one request.
         */
        final List<Message> messages;

        /**
         * Constructor with message list
         *
         * @param messages
         */
        MessageProcessor(List<Message> messages)
        {
            super();
            this.messages = messages;
        }

        @Override
        public void run()
        {
            try
            {
                // Build batch to delete handled messages:
                DeleteMessageBatchRequest deleteBatchRequest = new DeleteMessageBatchRequest(messenger.queueUrl);

                for (Message message : messages)
                {
                    try
                    {
                        // Each SQS body must be a JSON object whose "Message" field holds the
                        // payload. A missing field hands null on. A non-String value throws
                        // ClassCastException into the outer catch, so no delete is sent for this
                        // batch.
                        Map<String, Object> jsonDict = mapper.readValue(message.getBody(), new TypeReference<Map<String, Object>>()
                        {
                            //
                        });
                        messenger.deliverMessage((String)jsonDict.get("Message"));
                    }
                    catch (IOException e)
                    {
                        // A body that fails to parse is still added to the delete batch below, so
                        // it is dropped rather than received again.
                        MessengerLog.logReceiveMessageFailed(logger, e);
                    }
                    // Add message to deleteBatchRequest builder:
                    deleteBatchRequest = deleteBatchRequest.withEntries(new DeleteMessageBatchRequestEntry(message
                                    .getMessageId(), message.getReceiptHandle()));
                }

                // Finally, delete all handled messages from the SQS queue:
                messenger.sqs.deleteMessageBatchAsync(deleteBatchRequest);
            }
            catch (Throwable t)
            {
                // never may an exception occur here
                logger.error("Throwable caught and ignored during message processing.", t);
            }
        }
    }

    /**
     * Constructor with AwsMessenger parameter
     *
     * @param messenger
     */
    AwsReceiver(AwsMessenger messenger)
    {
        this.messenger = messenger;
    }

    /**
     * The content of this method are the functionality of the Thread class implementation
     *
     * @see java.lang.Thread#run()
     */
    @Override
    public void run()
    {
        // The cached pool starts a new thread whenever none is idle. Processing never holds up the
        // receive loop, but the number of threads has no bound.
        ExecutorService listeners = Executors.newCachedThreadPool();

        // terminate() only sets the flag, so the loop exits after the current receive call
        // returns.
        while (!terminated)
        {
            try
            {
                // 10 is the largest batch SQS returns per call. It also keeps each delete batch
                // within the SQS limit of 10 entries.
                ReceiveMessageRequest receiveMessageRequest = new ReceiveMessageRequest(messenger.queueUrl).withMaxNumberOfMessages(10);
                List<Message> messages = messenger.sqs.receiveMessage(receiveMessageRequest).getMessages();

                if (messages.size() > 0)
                {
                    listeners.submit(new MessageProcessor(messages));
                    // This counts messages handed to the pool, not messages already delivered.
                    messenger.messageReceived(messages.size());
                }
            }
            catch (Exception ex)
            {
                // this never may occur, handle error to avoid thread death
                logger.error("Exception caught and ignored during message receive.", ex);
            }
        }

        // Shutdown executor orderly and wait max. 1 minute
        listeners.shutdown();
        try
        {
            // Waits up to 60 s for running batches, then interrupts them and waits another 60 s.
            // Stopping can take up to 2 minutes after the last receive.
            if (!listeners.awaitTermination(60, TimeUnit.SECONDS))
            {
                listeners.shutdownNow();
                if (!listeners.awaitTermination(60, TimeUnit.SECONDS))
                {
                    logger.warn("AWS listener pool did not terminate.");
                }
            }
        }
        catch (InterruptedException ie)
        {
            // If interrupted while waiting, the workers are stopped without any further wait.
            listeners.shutdownNow();
        }
    }

    /**
     * Method to terminate this receiver thread
     */
    void terminate()
    {
        terminated = true;
    }
}
