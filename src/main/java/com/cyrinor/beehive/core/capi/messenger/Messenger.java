package com.cyrinor.beehive.core.capi.messenger;

/**
 * Text-based messenger that is handed out from a pool identified by its pool ID. The receive and
 * request methods without a timeout argument fall back to the default read timeout. The overloads
 * take their own timeout in milliseconds.
 */
public interface Messenger {

	/**
	 * @return The messenger pool ID
	 */
	public String getMessengerPoolID();

	/**
	 * set the messenger pool ID
	 */
	public void setMessengerPoolID(String poolID);

	/**
	 * the default read-timeout for this messenger.
	 * 
	 * @return The timeout in milliseconds
	 */
	public long getDefaultReadTimeout();

	/**
	 * set the default read-timeout for this messenger
	 * @param readTimeout The default read timeout
	 */
	public void setDefaultReadTimeout(long readTimeout);

	/**
	 * Sends a message without waiting for a response.
	 * 
	 * @param sendText
	 *            The text  to send via this messenger
	 * @throws MessengerException
	 */
	public void sendMessage(String sendText) throws MessengerException;

	/**
	 * Tries to receive a message within the specified read timeout interval
	 * 
	 * waits until the message is successfully received or the timeout is
	 * exceeded
	 * 
	 * @return reply message
	 * @throws MessengerException
	 */
	public String receiveMessage() throws MessengerException;

	/**
	 * Tries to receive a message within the specified timeout interval
	 * 
	 * waits until the message is successfully received or the timeout is
	 * exceeded
	 * 
	 * @return reply message
	 * @throws MessengerException
	 */
	public String receiveMessage(long msTimeout) throws MessengerException;

	/**
	 * sends a request message and returns the response
	 * 
	 * automatically appends the correlation ID depending on the message
	 * protocol.
	 * 
	 * @param request
	 *            The request message
	 * @return The response message
	 * @throws MessengerException
	 *             The request or receive has timed out
	 */
	public String sendRequest(String request) throws MessengerException;

	/**
	 * sends a request message and returns the response
	 * 
	 * automatically appends the correlation ID depending on the message
	 * protocol.
	 * 
	 * @param request
	 *            The request message
	 * @param msTimeout
	 *            the timeout in milliseconds
	 * @return The response message
	 * @throws MessengerException
	 *             The request or receive has timed out
	 */
	public String sendRequest(String request, long msTimeout)
			throws MessengerException;
}
