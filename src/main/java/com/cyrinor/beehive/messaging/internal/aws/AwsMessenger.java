/*
 * Connects the messenger to an Amazon SNS topic and gives each client its own SQS queue subscribed
 * to that topic, so every published message reaches every subscribed client. parseProperties fills
 * the shared AwsConfiguration, createResourcesAndReceivers uses it to build the clients, topic,
 * queue, access policy and subscription and then starts an AwsReceiver, and release tears
 * everything down again through closeAll. Outgoing messages are Java-serialized and Base64-encoded
 * by encodeMessage; incoming text goes through decodeMessage in deliverMessage before reaching the
 * listeners. Sending and delivery both check the inherited initialized flag and do nothing while
 * it is false.
 */
package com.cyrinor.beehive.messaging.internal.aws;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.PredefinedClientConfigurations;
import com.amazonaws.Protocol;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.auth.policy.Policy;
import com.amazonaws.auth.policy.Principal;
import com.amazonaws.auth.policy.Resource;
import com.amazonaws.auth.policy.Statement;
import com.amazonaws.auth.policy.actions.SQSActions;
import com.amazonaws.auth.policy.conditions.ConditionFactory;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.sns.AmazonSNSAsync;
import com.amazonaws.services.sns.AmazonSNSAsyncClient;
import com.amazonaws.services.sns.model.CreateTopicRequest;
import com.amazonaws.services.sns.model.CreateTopicResult;
import com.amazonaws.services.sns.model.PublishRequest;
import com.amazonaws.services.sns.model.SubscribeRequest;
import com.amazonaws.services.sns.model.SubscribeResult;
import com.amazonaws.services.sns.model.UnsubscribeRequest;
import com.amazonaws.services.sqs.AmazonSQSAsync;
import com.amazonaws.services.sqs.AmazonSQSAsyncClient;
import com.amazonaws.services.sqs.model.CreateQueueRequest;
import com.amazonaws.services.sqs.model.CreateQueueResult;
import com.amazonaws.services.sqs.model.DeleteQueueRequest;
import com.amazonaws.services.sqs.model.GetQueueAttributesRequest;
import com.amazonaws.services.sqs.model.GetQueueAttributesResult;
import com.amazonaws.services.sqs.model.SetQueueAttributesRequest;
import com.cyrinor.beehive.messaging.capi.AbstractMessenger;
import com.cyrinor.beehive.messaging.capi.MessagingException;
import com.cyrinor.beehive.messaging.capi.MessengerProperties;
import com.cyrinor.beehive.messaging.internal.MessengerLog;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.DatatypeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation for messaging with the sqs and sns service from the
 * Amazon Web Services
 */
public class AwsMessenger extends AbstractMessenger
{
    /**
     * Used when awsCredentialsProviderClassName is not set; whichever class is named is loaded by
     * reflection in createAwsObjectsAndReceiver and must have a no-argument constructor and
     * implement AWSCredentialsProvider.
     */
    private static final String DEFAULT_CREDENTIALS_PROVIDER = "com.amazonaws.auth.InstanceProfileCredentialsProvider";
    
    private final Logger logger = LoggerFactory.getLogger(getClass());
    
    /**
     * Filled by parseProperties and read during creation; release(true) clears it. The nullable
     * fields below stay null until creation reaches them, and closeAll tests each one, so a
     * creation that failed halfway can still be undone.
     */
    protected final AwsConfiguration config = new AwsConfiguration();
    private AmazonSNSAsync sns = null;
    protected AmazonSQSAsync sqs = null;
    private String topicArn = null;
    protected String queueUrl = null;
    private String subscriptionArn = null;
    private AwsReceiver receiver = null;
    
    /**
     * A null message is ignored and an uninitialized messenger only logs at debug level, so
     * neither case raises an error. Any exception from encoding or publishing, including an
     * IOException from serialization, is wrapped in a MessagingException.
     */
    @Override
    public void sendMessage(Serializable message) throws MessagingException
    {
        // null check
        if (message == null)
        {
            return;
        }
        // check if messenger is initialized.
        if (!initialized)
        {
            MessengerLog.logSendMessageNotInit(logger);
            return;
        }

        // Read once so that the attempt log and the success log for one message are either both
        // written or both skipped.
        final boolean logSendInfo = this.config.isShowSendAndReceiveInfo();
        
        if (logSendInfo)
        {
            MessengerLog.logSendMessageTry(logger, this.config.getTopicName(), message);
        }

        // send message
        try
        {
            if(this.config.isSendAsync())
            {
                // publishAsync returns without waiting for the result, so in this branch the
                // success log and messageSend() run before SNS has accepted the message.
                this.sns.publishAsync(new PublishRequest(this.topicArn, this.encodeMessage(message)));
            }
            else
            {
                this.sns.publish(new PublishRequest(this.topicArn, this.encodeMessage(message)));                
            }

            if (logSendInfo)
            {
                MessengerLog.logSendMessageSuccess(logger, this.config.getTopicName(), message);
            }
            // update statistics
            messageSend();
        }
        catch (Exception e)
        {
            throw new MessagingException("AWS object message sending did not succeed!", e);
        }
    }
    
    /**
     * awsTopicName and awsRegion are mandatory; the other values fall back to defaults: a
     * 20-second receive wait, synchronous sending and no send/receive logging. The client ID set
     * here later becomes the SQS queue name.
     */
    @Override
    protected void parseProperties(MessengerProperties properties) throws MessagingException
    {
        MessengerLog.logParsingPropsBegin(logger, properties.getChannelName());

        // Set the client id
        config.setClientID(properties.getClientID());

        // topic name
        config.setTopicName(properties.getMandatoryStringValue("awsTopicName"));

        // set the region
        config.setRegion(properties.getMandatoryStringValue("awsRegion"));

        // set credentials provider class
        config.setCredentialsProviderClassName(properties.getStringValue("awsCredentialsProviderClassName",
                        DEFAULT_CREDENTIALS_PROVIDER));

        // set receive wait property
        config.setReceiveMessageWaitTimeSeconds(properties
                        .getIntegerValue("awsReceiveMessageWaitTimeSeconds", 20));

        // set sync/async property
        config.setSendAsync(properties
                        .getBooleanValue("awsSendAsync", false));
        
        // set logging info
        this.config.setShowSendAndReceiveInfo(properties.getBooleanValue(
                        "showSendAndReceiveInfo", false));
        
        // parse client configuration properties
        final Properties originalProperties = properties.getOriginalProperties(true);
        // Every original property whose key starts with clientConfig. is copied with that prefix
        // removed, e.g. clientConfig.maxConnections=50 is stored as maxConnections -> "50" and
        // later applied to the ClientConfiguration property of that name. The cast assumes every
        // key is a String.
        final Enumeration<Object> orgEnum = originalProperties.keys();
        while (orgEnum.hasMoreElements())
        {
            final String key = (String)orgEnum.nextElement();
            if (key.startsWith("clientConfig."))
            {
                // found a client configuration parameter
                final String clientConfigKey = key.substring("clientConfig.".length());
                config.addClientConfig(clientConfigKey, originalProperties.getProperty(key));
            }
        }
        
        // log success
        MessengerLog.logParsingPropsEnd(logger, properties.getChannelName(), this.config);
    }

    @Override
    protected void createResourcesAndReceivers() throws MessagingException
    {
        // Whatever was created before the failure is closed again before the wrapped exception is
        // thrown; passing false to logInitFailed records that no reconnect follows.
        try
        {
            createAwsObjectsAndReceiver();
        }
        catch (Exception e)
        {
            MessengerLog.logInitFailed(logger, false, e);
            closeAll();
            throw new MessagingException("Could not create AWS message channel!", e);
        }
    }

    /**
     * Passing false keeps the parsed configuration, so a later creation can run again without
     * parsing the properties once more.
     */
    @Override
    protected void release(boolean resetProperties)
    {
        MessengerLog.logReleaseBegin(logger);
        // close all aws resources
        closeAll();
        // reset
        if(resetProperties)
        {
            this.config.reset();            
        }
        // info
        MessengerLog.logReleaseEnd(logger);
    }
    
    /**
     * Expects the Base64 text produced by encodeMessage. A MessagingException from decoding or
     * from delivery is logged and not rethrown, so one unreadable message does not reach the
     * caller as an error.
     */
    protected void deliverMessage(String message)
    {
        if(message == null || message.isEmpty())
        {
            logger.debug("Ignoring null or empty message"); 
            return;
        }
        
        if (!initialized)
        {
            logger.debug("Will not deliver messages while messenger is not initialized yet.");
            return;
        }
        
        // deliver message to listeners
        try
        {
            deliverMessageToListeners(decodeMessage(message));
        }
        catch (MessagingException ex)
        {
            MessengerLog.logReceiveMessageFailed(logger, ex);
        }
    }


    /**
     * The steps depend on each other in this order: the topic ARN is needed for the queue policy
     * and the subscription, and the queue ARN is needed for both the policy resource and the
     * subscription endpoint. Any exception stops the sequence and is handled by
     * createResourcesAndReceivers.
     */
    private void createAwsObjectsAndReceiver() throws Exception
    {
        MessengerLog.logInitBegin(logger);

        // create aws credentials provider by configured class
        final AWSCredentialsProvider credentialsProvider = (AWSCredentialsProvider)Class
                        .forName(this.config.getCredentialsProviderClassName()).newInstance();
        
        // create aws client configuration object
        final ClientConfiguration clientConfig = prepareClientConfiguration();

        // create aws sns instance
        this.sns = new AmazonSNSAsyncClient(credentialsProvider, clientConfig);
        // set region
        final Region region = Region.getRegion(Regions.fromName(this.config.getRegion()));
        // The same Region object is reused for the SQS client so both clients work in one region;
        // Regions.fromName throws for an unknown region name, which ends creation.
        this.sns.setRegion(region);

        // create topic
        final CreateTopicResult ctResult = this.sns.createTopic(new CreateTopicRequest(this.config.getTopicName()));

        // SNS createTopic returns the ARN of an existing topic with the same name, so several
        // clients configured with one topic name share that topic.
        this.topicArn = ctResult.getTopicArn();

        // create aws sqs instance
        this.sqs = new AmazonSQSAsyncClient(credentialsProvider, clientConfig);
        // set region
        this.sqs.setRegion(region);

        // create queue
        final CreateQueueResult cqResult = this.sqs.createQueue(new CreateQueueRequest(this.config.getClientID()));

        // One queue per client ID: two messengers configured with the same client ID would share
        // one queue and split its messages.
        this.queueUrl = cqResult.getQueueUrl();

        // get the id of the queue
        final GetQueueAttributesResult gqar = this.sqs.getQueueAttributes(new GetQueueAttributesRequest(this.queueUrl)
                        .withAttributeNames("QueueArn"));

        // Looked up once because it is used twice below, in the policy and as the subscription
        // endpoint.
        final String queueArn = gqar.getAttributes().get("QueueArn");

        // allow the topic to send messages to the queue
        final Policy sqsPolicy = new Policy()
                        .withStatements(new Statement(Statement.Effect.Allow).withPrincipals(Principal.AllUsers)
                                        .withResources(new Resource(queueArn)).withActions(SQSActions.SendMessage)
                                        .withConditions(ConditionFactory.newSourceArnCondition(this.topicArn)));
        // The policy allows SendMessage on this queue only when the source ARN matches this topic.
        // The wait time enables long polling on receive, and a retention of 3600 seconds keeps
        // unread messages for 60 minutes.
        final Map<String, String> queueAttributes = new HashMap<>();
        queueAttributes.put("Policy", sqsPolicy.toJson());
        // set receive wait
        queueAttributes.put("ReceiveMessageWaitTimeSeconds",
                        String.valueOf(this.config.getReceiveMessageWaitTimeSeconds()));
        // set retention period of 60 min
        queueAttributes.put("MessageRetentionPeriod", "3600");

        this.sqs.setQueueAttributes(new SetQueueAttributesRequest(this.queueUrl, queueAttributes));

        // subscribe the queue to the topic
        final SubscribeResult sResult = this.sns
                        .subscribe(new SubscribeRequest(this.topicArn, "sqs", queueArn));

        // Kept so that closeAll can remove the subscription before the queue is deleted.
        this.subscriptionArn = sResult.getSubscriptionArn();
        
        // create and start receiver thread
        this.receiver = new AwsReceiver(this);
        // The receiver runs before setEndInitializationInProgress is called; messages arriving
        // earlier are dropped by deliverMessage's initialized check.
        this.receiver.start();

        setEndInitializationInProgress();

        MessengerLog.logInitEnd(logger, "Initialized on topic " + this.config.getTopicName());
    }
    
    /**
     * Starts from the SDK default configuration and returns it unchanged when no clientConfig
     * entries exist. Otherwise each entry is matched to a JavaBeans property of
     * ClientConfiguration by name, e.g. socketTimeout -> "30000" calls setSocketTimeout with
     * 30000. Keys matching no property are skipped, and so are properties whose setter takes a
     * type other than int, long, Protocol, boolean, InetAddress or String.
     */
    private ClientConfiguration prepareClientConfiguration()
                    throws IntrospectionException, IllegalAccessException, InvocationTargetException,
                    UnknownHostException
    {
        // get default configuration
        final ClientConfiguration clientConfig = PredefinedClientConfigurations.defaultConfig();
        // check for additional configurations
        final Map<String, String> clientConfigValues = config.getClientConfig();
        if(0 < clientConfigValues.size())
        {
            // configure ClientConfiguration object via properties
            final BeanInfo info = Introspector.getBeanInfo(ClientConfiguration.class);
            final PropertyDescriptor[] pds = info.getPropertyDescriptors();
            for (PropertyDescriptor desc : pds)
            {
                final String propertyName = desc.getName();
                final String propertyValue = clientConfigValues.get(propertyName);
                if(null != propertyValue)
                {
                    // set the property value with reflection
                    logger.debug("Set AWS ClientConfiguration property '{}' to '{}'.", propertyName, propertyValue);
                    final Method writeMethod = desc.getWriteMethod();
                    // find the parameter class
                    final Class<?> argumentType = writeMethod.getParameterTypes()[0];
                    if(argumentType.equals(int.class))
                    {
                        // Integer.valueOf throws NumberFormatException for text such as "30s",
                        // which ends creation.
                        writeMethod.invoke(clientConfig, Integer.valueOf(propertyValue));
                    }
                    else if(argumentType.equals(long.class))
                    {
                        writeMethod.invoke(clientConfig, Long.valueOf(propertyValue));
                    }
                    else if(argumentType.equals(Protocol.class))
                    {
                        // Protocol.valueOf needs the exact enum constant name, e.g. HTTPS; other
                        // spellings throw IllegalArgumentException.
                        writeMethod.invoke(clientConfig, Protocol.valueOf(propertyValue));
                    }
                    else if(argumentType.equals(boolean.class))
                    {
                        // Boolean.valueOf gives true only for "true" in any letter case; any other
                        // text quietly becomes false.
                        writeMethod.invoke(clientConfig, Boolean.valueOf(propertyValue));
                    }
                    else if(argumentType.equals(InetAddress.class))
                    {
                        // InetAddress.getByName resolves a host name, so an unresolvable name
                        // throws UnknownHostException.
                        writeMethod.invoke(clientConfig, InetAddress.getByName(propertyValue));
                    }
                    else if(argumentType.equals(String.class))
                    {
                        writeMethod.invoke(clientConfig, propertyValue);
                    }
                }
            }
        }
        // return the client configuration
        return clientConfig;
    }
    
    /**
     * Java serialization gives binary data, and Base64 turns it into text that fits in an SNS
     * publish body.
     */
    private String encodeMessage(Serializable message) throws IOException
    {
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        ObjectOutput out = new ObjectOutputStream(bos);)
        {

            // write message object
            out.writeObject(message);
            // ObjectOutputStream buffers its output, so it is flushed before the bytes are read
            // from the array stream.
            out.flush();

            // serialize to byte array
            byte[] bytes = bos.toByteArray();

            // create base64 encoded message
            return DatatypeConverter.printBase64Binary(bytes);
        }
    }
    
    /**
     * Reverses encodeMessage. Both the deserialization failures caught here are reported as a
     * MessagingException, which deliverMessage logs.
     */
    private Serializable decodeMessage(String message) throws MessagingException
    {
        // get message bytes
        byte[] bytes = DatatypeConverter.parseBase64Binary(message);
        
        // deserialize message from bytes array
        try (ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
                        ObjectInputStream in = new ObjectInputStream(bis);)
        {
            // Set before readObject so MESSAGE_FILTER is consulted for the objects read from this
            // stream.
            in.setObjectInputFilter(MESSAGE_FILTER);
            return (Serializable)in.readObject();
        }
        catch (ClassNotFoundException | IOException e)
        {
            throw new MessagingException("Unable to decode message.", e);
        }
    }

    /**
     * The receiver is stopped and joined first, so it no longer reads from the queue that is then
     * deleted. The subscription is removed next, then the queue is deleted and both clients are
     * shut down. An interrupted join is logged and the teardown continues.
     */
    private void closeAll()
    {
        if (this.receiver != null)
        {
            this.receiver.terminate();

            try
            {
                this.receiver.join();
            }
            catch (InterruptedException e)
            {
                this.logger.error("Problem while waiting for receiver termination.", e);
            }
        }
        if (this.subscriptionArn != null)
        {
            // unsubscribe sqs from topic
            if (this.sns != null)
            {
                this.sns.unsubscribe(new UnsubscribeRequest(this.subscriptionArn));
            }
        }

        if (this.sqs != null)
        {
            if (this.queueUrl != null)
            {
                // delete the queue
                this.sqs.deleteQueue(new DeleteQueueRequest(this.queueUrl));
            }
            // shutdown the sqs client
            this.sqs.shutdown();
        }

        if (this.sns != null)
        {
            // shutdown the sns client
            this.sns.shutdown();
        }
    }
}
