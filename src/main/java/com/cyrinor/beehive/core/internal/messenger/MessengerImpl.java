/*
 * Abstract base for Messenger implementations that stores a pool ID and a default read timeout.
 * Each send, receive and request method here only throws MessengerException, so a subclass must
 * override each operation it supports.
 */
package com.cyrinor.beehive.core.internal.messenger;

import com.cyrinor.beehive.core.capi.messenger.Messenger;
import com.cyrinor.beehive.core.capi.messenger.MessengerException;

abstract public class MessengerImpl implements Messenger
{
    private String messengerPoolID;
    /**
     * Stays 0 until setDefaultReadTimeout is called.
     */
    private long readTimeout;

    /**
     * @see com.cyrinor.beehive.core.capi.messenger.Messenger#getMessengerPoolID()
     */
    @Override
    public String getMessengerPoolID()
    {
        return messengerPoolID;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.messenger.Messenger#setMessengerPoolID(String)
     */
    @Override
    public void setMessengerPoolID(String messengerPoolID)
    {
        this.messengerPoolID = messengerPoolID;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.messenger.Messenger#getDefaultReadTimeout()
     */
    @Override
    public long getDefaultReadTimeout()
    {
        return readTimeout;
    }

    /**
     * @see com.cyrinor.beehive.core.capi.messenger.Messenger#setDefaultReadTimeout(long)
     */
    @Override
    public void setDefaultReadTimeout(long timeout)
    {
        readTimeout = timeout;
    }

    /***
     * @see com.cyrinor.beehive.core.capi.messenger.Messenger#sendMessage(String)
     */
    @Override
    public void sendMessage(String Message) throws MessengerException
    {
        // A subclass that does not override this rejects each send with a MessengerException.
        throw new MessengerException("Invalid function call."); //TODO: Generate proper error message
    }

    /**
     * @see com.cyrinor.beehive.core.capi.messenger.Messenger#receiveMessage()
     */
    @Override
    public String receiveMessage() throws MessengerException
    {
        // The same rejection applies to receiving with no timeout argument.
        throw new MessengerException("Invalid function call."); //TODO: Generate proper error message
    }

    /**
     * @see com.cyrinor.beehive.core.capi.messenger.Messenger#receiveMessage(long)
     */
    @Override
    public String receiveMessage(long timeout) throws MessengerException
    {
        // The stored default read timeout is not used here; the call is rejected whatever timeout
        // is given.
        throw new MessengerException("Invalid function call."); //TODO: Generate proper error message
    }

    /**
     * @see com.cyrinor.beehive.core.capi.messenger.Messenger#sendRequest(String)
     */
    @Override
    public String sendRequest(String request) throws MessengerException
    {
        // Request-reply calls are rejected too unless a subclass overrides them.
        throw new MessengerException("Invalid function call."); //TODO: Generate proper error message
    }

    /**
     * @see com.cyrinor.beehive.core.capi.messenger.Messenger#sendRequest(String, long)
     */
    @Override
    public String sendRequest(String request, long timeout) throws MessengerException
    {
        // The timeout argument is ignored and the call always throws.
        throw new MessengerException("Invalid function call."); //TODO: Generate proper error message
    }
}
