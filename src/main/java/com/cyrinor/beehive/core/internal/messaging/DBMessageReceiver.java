package com.cyrinor.beehive.core.internal.messaging;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.messenger.DBSyncMessenger;
import com.cyrinor.beehive.messaging.capi.MessageListener;
import com.cyrinor.beehive.messaging.capi.MessagingException;
import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * A DBMessageReceiver checks for incoming messages of the current server.
 * If a message is received then it delivers it to the listener.
 */
public class DBMessageReceiver extends DBMessageHandler implements Runnable	
{	
	private final MessageListener listener;

	/**
	 * Initializes the receiver with the given listener.
	 * 
	 * @param listener the listener that should receive the messages
	 */
	public DBMessageReceiver(MessageListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Checks for new messages addressed to the current server and passes
	 * each of them to the listener.
	 * <p>
	 * Every handled message is marked as received in the database. 
	 */
	public void run()
	{
		try
		{
			ORMObjectCollection<SyncMessagePO> messages = dbMessageFactory.getObjectsBySQLWhere(
					"recipientid=? AND status=?",
					new Object[] { getServerID(), Integer.valueOf(DBSyncMessenger.MESSAGESTATUS_SENT) });

			if (Logger.isDebugEnabled(this))
			{
				Logger.debug(this, "server {} has found {} new message(s).", getServerDebugString(), messages.size());
			}

			for (SyncMessagePO message : messages)
			{
				Transaction tx = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
				tx.begin();

				try
				{
					Logger.debug(this, "message {}: received by server {}", message.getMessageID(), getServerDebugString());

					// try to deserialize the message content. If the message could not
					// be read then the method rolls back the transaction and logs the exception.
					listener.receiveMessage(deserializeMessage(message.getMessage()));

					Logger.debug(this, ",message {}: server {} writing response", message.getMessageID(), getServerDebugString());
					message.setStatus(DBSyncMessenger.MESSAGESTATUS_RECEIVED);

					tx.commit();
				}
				catch (ClassNotFoundException | ClassCastException | MessagingException | IOException e)
				{
					try
					{
						tx.rollback();
					}
					catch (Exception re)
					{
						e.addSuppressed(re);
					}

					Logger.error(this, "Couldn't deserialize message: {}", message, e);
				}
				catch (Exception e)
				{
					try
					{
						tx.rollback();
					}
					catch (Exception re)
					{
						e.addSuppressed(re);
					}

					Logger.error(this, "An error occurred while handling message: {}", message.toString(), e);
				}
			}
		}
		catch (Exception e)
		{
			Logger.error(this, "An error occurred while checking messages: {}", e.getMessage(), e);
		}
		finally
		{
			try
			{
				ormMgr.closeCurrentResources();
			}
			catch (ORMException ex)
			{
			}
		}
	}

	private Serializable deserializeMessage(byte[] msgBlob) throws IOException, ClassNotFoundException, ClassCastException
	{
		Serializable message = null;
		
		try
        {
			try (ByteArrayInputStream bis = new ByteArrayInputStream(msgBlob); 
			     ObjectInputStream in = new ObjectInputStream(bis))
			{
				message = (Serializable) in.readObject();
			}
        }
        catch (Exception e)
        {
	        throw e;
        }

		return message;
	}
}
