package com.cyrinor.beehive.messaging.internal.multicast;

import com.cyrinor.beehive.messaging.capi.AbstractMessenger;
import com.cyrinor.beehive.messaging.capi.MessagingException;
import com.cyrinor.beehive.messaging.capi.MessengerProperties;
import com.cyrinor.beehive.messaging.internal.MessengerLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The class provides the functionality to send and receive multicast messages.
 */
public final class MulticastMessenger extends AbstractMessenger
{
    private static final String INITIALIZATION_FAILED = "Multicast socket initialization failed!";

    private static final int MULTICAST_TTL = 1; // restricted to the local subnet
    private static final int MULTICAST_RECEIVEBUFFERSIZE = 128 * 1024 * 5; // 640kb
    private static final int MULTICAST_PACKETSIZE = 65300; // default maximum packet size
    private static final int MULTICAST_LISTENERTHREADS = 10;

    private static final boolean MULTICAST_RECONNECT = false;
    private static final int MULTICAST_RECONNECT_DELAY = 10 * 1000; // 10 seconds
    private static final int MULTICAST_RECONNECT_ATTEMPTS = 100;

    private final Logger logger = LoggerFactory.getLogger(getClass());
    private final MulticastConfiguration config = new MulticastConfiguration();

    private volatile MulticastObjects multicastObjects;

    // Is used to simulate unreliable multicast socket
    private int simulationInterval = -1;

    private final Object SEND_LOCK = new Object();

    protected void deliverMessage(Serializable message)
    {
        deliverMessageToListeners(message);
    }

    /**
     * Opens a multicast socket. Starts the {@link MulticastReceiver} if the socket could be initialized.
     * If initialization fails, the socket is closed.
     *
     * @throws IOException if the initialization of the socket fails
     * @throws MessagingException if the initialization of the socket fails.
     */
    private void createMulticastObjAndReceiver() throws IOException, MessagingException
    {
        MessengerLog.logInitBegin(logger);

        MulticastSocket socket = null;

        try
        {
            socket = initializeMulticastSocket();

            socketJoinGroup(socket);

            // Set socket time out. If read is blocked it will terminate after specified period of time

            socket.setSoTimeout(5 * 1000); 

            MulticastReceiver multicastReceiver = new MulticastReceiver(this);

            multicastObjects = new MulticastObjects(socket, multicastReceiver);

            setEndInitializationInProgress();

            multicastReceiver.start();

            MessengerLog.logInitEnd(logger, this.config.getMulticastAddress() + ":" + this.config.getMulticastPort());

        }
        catch (IOException | MessagingException ex)
        {
            closeSocket(socket);
            throw ex;
        }
        catch (Exception ex)
        {
            closeSocket(socket);
            throw new MessagingException(INITIALIZATION_FAILED, ex);
        }
    }

    /**
     * Adds a MulticastSocket to the multicast group. If the not able to join the group, a MessagingException is thrown
     *
     * @param socket the socket to join the group
     * @throws MessagingException if not able to join the group
     */
    private void socketJoinGroup(MulticastSocket socket) throws MessagingException
    {
        try
        {
            socket.joinGroup(this.config.getMulticastAddress());

        }
        catch (IOException ex)
        {
            throw new MessagingException("Error while joining multicast group " + this.config.getMulticastAddress(), ex);
        }
    }

    /**
     * @param socket the socket to close
     */
    private static void closeSocket(MulticastSocket socket)
    {
        if (socket != null && ! socket.isClosed())
        {
            socket.close();
        }
    }

    /**
     * Initializes the multicast socket.
     * 
     * @return an initialized multicast socket
     * @throws IOException if the socket will not be initialized
     */
    private MulticastSocket initializeMulticastSocket() throws IOException
    {
        MulticastSocket socket = null;

        try
        {
            if (this.simulationInterval >= 0)
            {
                // UnreliableMulticastSocket sends packets only as long as it's working and throws IOException otherwise.
                socket = new UnreliableMulticastSocket(config.getMulticastPort()); // Only for testing

            }
            else
            {
                socket = new MulticastSocket(config.getMulticastPort());
            }

            socket.setTimeToLive(this.config.getMulticastTimeToLive());

            socket.setReceiveBufferSize(this.config.getMulticastReceiveBufferSize());

            if (config.getMulticastInterface() != null)
            {
                socket.setInterface(config.getMulticastInterface());
            }
            return socket;
        }
        catch (IOException ex)
        {
            // If there in an error in remaining initialization , release the socket
            closeSocket(socket);
            throw ex;
        }
    }

    /**
     * @return the configuration
     */
    MulticastConfiguration getConfig()
    {
        return config;
    }

    /**
     * @return the current socket
     */
    MulticastSocket getSocket()
    {
        MulticastObjects mo = multicastObjects;
        return (mo == null) ? null : mo.socket;
    }

    /**
     * Parses the properties. Logs the final properties. The property showSendAndReceiveInfo is also set. If properties
     * are missing, leads to problems or are wrong, a MessagingException is thrown.
     *
     * @param properties the properties
     * @throws MessagingException if properties are missing, leads to problems or are wrong
     */
    @Override
    protected void parseProperties(MessengerProperties properties) throws MessagingException
    {
        MessengerLog.logParsingPropsBegin(logger, properties.getChannelName());

        parseMulticastAddress(properties);

        parseMulticastPort(properties);

        parseMulticastTTL(properties);

        parseMulticastInterface(properties);

        parseMulticastListenerThreads(properties);

        parseMulticastReceiveBuffer(properties);

        parseMulticastReconnect(properties);

        MessengerLog.logParsingPropsEnd(logger, properties.getChannelName(), this.config);

        this.config.setShowAndReceiveInfo(properties.getBooleanValue("showSendAndReceiveInfo", this.config.isShowSendAndReceiveInfo()));

        // Test purpose only
        this.simulationInterval = properties.getIntegerValue("failInterval", this.simulationInterval);
        if (this.simulationInterval >= 0)
        {
            this.logger.info("Simulating unreliable multicast socket which switches from working to not working state every {} ms for channel '{}'.",
                    this.simulationInterval, properties.getChannelName());
        }
    }

    /**
     * Parses the parameter multicastReconnect
     *
     * @param properties the properties
     * @throws MessagingException if properties are missing, leads to problems or are wrong
     */
    private void parseMulticastReconnect(MessengerProperties properties) throws MessagingException
    {
        boolean multicastReconnect = properties.getBooleanValue("multicastReconnect", MULTICAST_RECONNECT);

        if (multicastReconnect == MULTICAST_RECONNECT)
        {
            multicastReconnect = properties.getBooleanValue("reconnect", MULTICAST_RECONNECT);

            if (multicastReconnect != MULTICAST_RECONNECT)
            {
                MessengerLog.logParsingPropsDeprecatedProp(this.logger, properties.getFullKey("reconnect"), properties.getFullKey("multicastReconnect"));
            }
        }

        this.config.setReconnect(multicastReconnect);

        if (this.config.canReconnect())
        {
            int multicastReconnectDelay = properties.getIntegerValue("multicastReconnectDelay", MULTICAST_RECONNECT_DELAY);

            if (multicastReconnectDelay == MULTICAST_RECONNECT_DELAY)
            {
                multicastReconnectDelay = properties.getIntegerValue("reconnectDelay", MULTICAST_RECONNECT_DELAY);

                if (multicastReconnectDelay != MULTICAST_RECONNECT_DELAY)
                {
                    MessengerLog.logParsingPropsDeprecatedProp(this.logger, properties.getFullKey("reconnectDelay"), properties.getFullKey("multicastReconnectDelay"));
                }
            }

            this.config.setReconnectDelay(multicastReconnectDelay);

            int multicastReconnectAttempts = properties.getIntegerValue("multicastReconnectAttempts", MULTICAST_RECONNECT_ATTEMPTS);

            if (multicastReconnectAttempts == MULTICAST_RECONNECT_ATTEMPTS)
            {
                multicastReconnectAttempts = properties.getIntegerValue("reconnectAttempts", MULTICAST_RECONNECT_ATTEMPTS);

                if (multicastReconnectAttempts != MULTICAST_RECONNECT_ATTEMPTS)
                {
                    MessengerLog.logParsingPropsDeprecatedProp(this.logger, properties.getFullKey("reconnectAttempts"), properties.getFullKey("multicastReconnectAttempts"));
                }
            }

            this.config.setReconnectAttempts(multicastReconnectAttempts);
        }
    }

    /**
     * Parses the parameters multicastReceiveBufferSize and multicastPacketSize
     *
     * @param properties the properties
     * @throws MessagingException if properties are missing, leads to problems or are wrong
     */
    private void parseMulticastReceiveBuffer(MessengerProperties properties) throws MessagingException
    {
        int multicastReceiveBufferSize = properties.getIntegerValue("multicastReceiveBufferSize", MULTICAST_RECEIVEBUFFERSIZE);
        if (multicastReceiveBufferSize == MULTICAST_RECEIVEBUFFERSIZE)
        {
            multicastReceiveBufferSize = properties.getIntegerValue("receiveBufferSize", MULTICAST_RECEIVEBUFFERSIZE);
            if (multicastReceiveBufferSize != MULTICAST_RECEIVEBUFFERSIZE)
            {
                MessengerLog.logParsingPropsDeprecatedProp(this.logger, properties.getFullKey("receiveBufferSize"), properties.getFullKey("multicastReceiveBufferSize"));
            }
        }

        this.config.setMulticastReceiveBufferSize(multicastReceiveBufferSize);

        this.config.setMulticastPacketSize(properties.getIntegerValue("multicastPacketSize", MULTICAST_PACKETSIZE));
    }

    /**
     * Parses the multicastListenerThreads parameter
     *
     * @param properties the properties
     * @throws MessagingException if properties are missing, leads to problems or are wrong
     */
    private void parseMulticastListenerThreads(MessengerProperties properties) throws MessagingException
    {
        int multicastListenerThreads = properties.getIntegerValue("multicastListenerThreads", MULTICAST_LISTENERTHREADS);

        if (multicastListenerThreads == MULTICAST_LISTENERTHREADS)
        {
            multicastListenerThreads = properties.getIntegerValue("handlerThreads", MULTICAST_LISTENERTHREADS);

            if (multicastListenerThreads != MULTICAST_LISTENERTHREADS)
            {
                MessengerLog.logParsingPropsDeprecatedProp(this.logger, properties.getFullKey("handlerThreads"), properties.getFullKey("multicastListenerThreads"));
            }
        }

        this.config.setMulticastListenerThreads(multicastListenerThreads);
    }

    /**
     * Parses multicastInterface parameter
     *
     * @param properties the properties
     */
    private void parseMulticastInterface(MessengerProperties properties)
    {
        try
        {
            String multicastInterface = properties.getStringValue("multicastInterface", null);
            if (multicastInterface != null)
            {
                this.config.setMulticastInterface(InetAddress.getByName(multicastInterface));
            }
        }
        catch (UnknownHostException ex)
        {
            MessengerLog.logParsingPropsOptPropIssue(this.logger, properties.getFullKey("multicastInterface"), ex);
        }
    }

    /**
     * Parses the multicastTTL parameter
     *
     * @param properties the properties
     * @throws MessagingException if properties are missing, leads to problems or are wrong
     */
    private void parseMulticastTTL(MessengerProperties properties) throws MessagingException
    {
        int multicastTTL = properties.getIntegerValue("multicastTimeToLive", MULTICAST_TTL);
        if (multicastTTL == MULTICAST_TTL)
        {
            // try also old name
            multicastTTL = properties.getIntegerValue("multicastTTL", MULTICAST_TTL);
        }

        this.config.setMulticastTimeToLive(multicastTTL);
    }

    /**
     * Parses the multicastPort parameter
     *
     * @param properties the properties
     * @throws MessagingException if properties are missing, leads to problems or are wrong
     */
    private void parseMulticastPort(MessengerProperties properties) throws MessagingException
    {
        int multicastPort = properties.getMandatoryIntegerValue("multicastPort");

        if (multicastPort < 49152 || multicastPort > 65535)
        {
            this.logger.warn("The multicast port '{}' configured in property '{}' is out of the suggested range of 49152 - 65535, see RFC 6335 - 8.1.2.",
                    multicastPort, properties.getFullKey("multicastPort"));
        }

        this.config.setMulticastPort(multicastPort);
    }

    /**
     * Parses the parameter multicastAddress
     *
     * @param properties the properties
     * @throws MessagingException if properties are missing, leads to problems or are wrong
     */
    private void parseMulticastAddress(MessengerProperties properties) throws MessagingException
    {
        try
        {
            String address = properties.getMandatoryStringValue("multicastAddress");

            InetAddress multicastAddress = InetAddress.getByName(address);

            if (!(multicastAddress.isMCOrgLocal() || multicastAddress.isMCLinkLocal() || multicastAddress.isMCSiteLocal()))
            {
                this.logger.warn("The multicast address '{}' configured in property '{}' is out of the suggested range of 239.192.0.0/14, 239.255.0.0/16 or 224.0.0.0/24 , see RFC 2365",
                        address, properties.getFullKey("multicastAddress"));
            }

            this.config.setMulticastAddress(multicastAddress);
        }
        catch (UnknownHostException ex)
        {
            throw new MessagingException("The parameter '" + properties.getFullKey("multicastAddress") + "' is faulty, check your channel configuration!", ex);
        }
    }

    /**
     * Creates the multicast object and {@link MulticastReceiver}.
     *
     * @throws MessagingException if properties are missing, leads to problems or are wrong
     */
    @Override
    protected void createResourcesAndReceivers() throws MessagingException
    {
        try
        {
            createMulticastObjAndReceiver();
        }
        catch (IOException ex)
        {
            if (!isReconnectOnConnectionLostInProgress())
            {
                MessengerLog.logInitFailed(logger, config.canReconnect(), ex);
            }

            if (!config.canReconnect())
            {
                throw new MessagingException(INITIALIZATION_FAILED, ex);
            }

            Thread t = new ReconnecterThread();
            t.start();
        }
    }

    /**
     * Sends a serializable message over the multicast socket. If checkSend returns false,
     * this method does nothing.
     *
     * @param message the message to be sent
     * @throws MessagingException if serializing or sending the message fails
     */
    @Override
    public void sendMessage(Serializable message) throws MessagingException
    {
        if (!checkSend(message))
        {
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try (ObjectOutputStream oos = new ObjectOutputStream(baos))
        {
            oos.writeObject(message);
            oos.flush();

            byte[] payload = baos.toByteArray();
            DatagramPacket packet = new DatagramPacket(payload, payload.length, this.config.getMulticastAddress(), this.config.getMulticastPort());

            if (this.config.isShowSendAndReceiveInfo())
            {
                MessengerLog.logSendMessageTry(this.logger, packet.getSocketAddress(), message);
            }

            synchronized (this.SEND_LOCK)
            {
                this.multicastObjects.socket.send(packet);
            }
            if (this.config.isShowSendAndReceiveInfo())
            {
                MessengerLog.logSendMessageSuccess(this.logger, packet.getSocketAddress(), message);
            }

            messageSend();
        }
        catch (Exception e)
        {
            throw new MessagingException("Multicast message sending did not succeed!", e);
        }
    }

    /**
     * Checks if sending of messages at that time is allowed. Checks if messenger is initialized and the socket is open.
     *
     * @param message a serializable object, which is the message to be sent
     * @return true - if sending a message is possible
     *         false - if sending a massage is not possible
     */
    private boolean checkSend(Serializable message)
    {
        boolean result = true;

        if (message == null)
        {
            result = false;
        }
        else if (!this.initialized)
        {
            MessengerLog.logSendMessageNotInit(this.logger);
            result = false;
        }
        else
        {
            if (this.multicastObjects == null)
            {
                // treat as not initialized, nothing else to do
                result = false;
            }
            else if (this.multicastObjects.socket.isClosed())
            {
            this.logger.warn("MultiCastMessenger.sendMessage(): Socket connect flag is TRUE while the socket is closed.");
                result = false;
            }
        }
        return result;
    }

    /**
     * Stops the receiver threads and closes the multicast socket.
     *
     * @param resetProperties whether the configured properties should be reset or not
     */
    @Override
    protected void release(boolean resetProperties)
    {
        MessengerLog.logReleaseBegin(logger);

        MulticastObjects mo = this.multicastObjects;
        this.multicastObjects = null;
        if (mo != null)
        {
            mo.receiver.requestStop();

            closeSocket(mo.socket);
            mo.receiver.waitForStop();
        }

        if (resetProperties)
        {
            this.config.reset();
        }

        this.simulationInterval = -1;

        MessengerLog.logReleaseEnd(logger);
    }

    /**
     * Tries to reconnect to the multicast adress
     */
    private class ReconnecterThread extends Thread
    {
        private int currentReconnectAttempts = 2;

        @Override
        public void run()
        {
            while (true)
            {
                if (MulticastMessenger.this.config.getReconnectAttempts() >= 0
                    && currentReconnectAttempts > MulticastMessenger.this.config.getReconnectAttempts())
                {
                    MessengerLog.logInitFailedLimitedReconnectReached(logger, MulticastMessenger.this.config.getMulticastAddress(),
                            MulticastMessenger.this.config.getReconnectAttempts());
                    break;
                }

                try
                {
                    Thread.sleep(MulticastMessenger.this.config.getReconnectDelay());
                }
                catch (InterruptedException e)
                {
                    // intentionally left empty
                }

                try
                {
                    createMulticastObjAndReceiver();
                    break;
                }
                catch (IOException e)
                {
                    if (MulticastMessenger.this.config.getReconnectAttempts() < 0)
                    {
                        MessengerLog.logInitFailedUnlimitedReconnect(logger, MulticastMessenger.this.config.getMulticastAddress(),
                                MulticastMessenger.this.config.getReconnectDelay(), currentReconnectAttempts, e);
                    }
                    else
                    {
                        MessengerLog.logInitFailedLimitedReconnect(logger, MulticastMessenger.this.config.getMulticastAddress(),
                                MulticastMessenger.this.config.getReconnectDelay(), currentReconnectAttempts,
                                MulticastMessenger.this.config.getReconnectAttempts(), e);
                    }
                }
                catch (MessagingException e)
                {
                    MessengerLog.logInitFailed(logger, false, e);
                    break;
                }
                finally
                {
                    currentReconnectAttempts++;
                }
            }
        }
    }

    /**
     * Special socket to simulate a socket which goes into a "not working" state after certain time intervals. 
     */
    private class UnreliableMulticastSocket extends MulticastSocket
    {
        private long nextSwitchTime;
        private boolean working = true;

        private UnreliableMulticastSocket(int port) throws IOException
        {
            super(port);
            this.nextSwitchTime = System.currentTimeMillis() + simulationInterval;
        }

        /**
         * Toggles between working and not working state when the switch time is reached and throws an IOException
         * while not working.
         *
         * @throws IOException if the socket is in the not working state
         */
        private void fail() throws IOException
        {
            if (System.currentTimeMillis() > this.nextSwitchTime)
            {
                this.working = !this.working;
                this.nextSwitchTime = System.currentTimeMillis() + simulationInterval;
            }

            if (!this.working)
            {
                throw new IOException("Simulated IO Exception");
            }
        }

        @Override
        public void send(DatagramPacket p) throws IOException
        {
            fail();
            super.send(p);
        }
    }

    /**
     * Holds the multicast socket and the receiver of the Messenger.
     */
    private static final class MulticastObjects
    {
        private final MulticastSocket socket;
        private final MulticastReceiver receiver;

        private MulticastObjects(MulticastSocket socket, MulticastReceiver multicastReceiver)
        {
            this.socket = socket;
            this.receiver = multicastReceiver;
        }
    }
}
