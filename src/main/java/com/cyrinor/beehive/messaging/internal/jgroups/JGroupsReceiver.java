package com.cyrinor.beehive.messaging.internal.jgroups;

import com.cyrinor.beehive.messaging.capi.AbstractMessenger;
import com.cyrinor.beehive.messaging.internal.MessengerLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

import org.jgroups.Message;
import org.jgroups.ReceiverAdapter;
import org.jgroups.blocks.RequestHandler;
import org.jgroups.util.UUID;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is needed to receive messages send by jgroups transport. The incoming messages are forwarded to registered listeners by {@link JGroupsMessenger}.
 */
final class JGroupsReceiver extends ReceiverAdapter implements RequestHandler {

	/**
	 * This message is sent to a node which is in shutdown procedure.
	 */
	static final String SHUTDOWN_ACK = "shutdown";

	private final Logger logger = LoggerFactory.getLogger(getClass());
	private final JGroupsMessenger messenger;

	JGroupsReceiver(JGroupsMessenger messenger) {
		this.messenger = messenger;
	}

	//this method is called when an asynchronous message is coming
	//we send only point-to-point messages, if any broadcast addresses are used, all messages are handled as sync. request messages and will be passed to 'handle' method as well.
	@Override
	public void receive(Message message) {
		if( !messenger.isInitialized() || (message==null) ) {
			return;
		}
		try {
			handleMessage(message);
			messenger.messageReceived();
		} catch (IOException e) {
			MessengerLog.logReceiveMessageFailed(logger, e);
		} catch (Exception e) {
			MessengerLog.logReceiveMessageDeliverFailed(logger, message.getSrc(), e);
		}
	}

	/**
	 * Extract the message and UUID from the jgroups message.
	 * 
	 * @param message
	 *            The message to handle.
	 * @return The UUID of the message. It can be null if the message contained
	 *         no such information.
	 * @throws IOException
	 *             if the extraction fails.
	 * @throws Exception
	 *             if the delivery fails.
	 */
	private UUID handleMessage(Message message) throws IOException, Exception {
		if(messenger.getConfig().isShowSendAndReceiveInfo()) {
			MessengerLog.logReceiveMessage(logger, message.getSrc());
		}
		ByteArrayInputStream bais = new ByteArrayInputStream(message.getBuffer(),message.getOffset(), message.getLength());
		try(ObjectInputStream ois = new ObjectInputStream(bais);) {
			ois.setObjectInputFilter(AbstractMessenger.MESSAGE_FILTER);
			UUID objId = (UUID) ois.readObject();
			Serializable object = (Serializable) ois.readObject();
			messenger.deliverMessage(object);
			if(messenger.getConfig().isShowSendAndReceiveInfo()) {
				MessengerLog.logReceiveMessageDeliver(logger, message.getSrc(), objId);
			}
			return objId;
		} catch (ClassNotFoundException e) {
			throw new IOException("Class UUID or Serializable could not be found while reading from ObjectInputStream.", e);
		}
	}

	//this method is called when a sync. request is sent to a node
	@Override
	public Object handle(Message message) throws Exception {
		
		if(!messenger.isInitialized()) {
			// this means, that the sending node gets a shutdown
			// acknowledge
			// from the receiver.
			if(messenger.getConfig().isShowSendAndReceiveInfo()) {
				MessengerLog.logReceiveMessageLostInShutdown(logger);
			}
			return SHUTDOWN_ACK;
		}

		try {
			//the received message is first put to the Listeners to
			//intercept receiving of this message
			UUID objId = handleMessage(message); 
			if(objId == null) {
				logger.error("JGroups UUID is missing in message from {}.", message.getSrc());
				// We return an error here as we cannot guarantee
				// successful receipt without UUID.
				return "ERROR: message contained no UUID!";
			}
			return objId;
		} catch (IOException e) {
			MessengerLog.logReceiveMessageFailed(logger, e);
			// We return an error here as we cannot guarantee
			// successful receipt without a UUID.
			return "ERROR: message extraction!";
		} catch (Exception e) {
			MessengerLog.logReceiveMessageDeliverFailed(logger, message.getSrc(), e);
			// We return an error here as we cannot guarantee a
			// successful delivery.
			return "ERROR: message delivery!";
		}
	}
}
