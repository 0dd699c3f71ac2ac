package com.cyrinor.beehive.core.internal.messaging;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.messenger.DBSyncMessenger;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.messaging.capi.MessagingException;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.SQLIntegrityConstraintViolationException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An message sender sends messages to all application servers
 * persists the messages and waits for the acknowledgment of all servers.
 * Afterwards the messages are deleted.
 */
public class DBMessageSender extends DBMessageHandler implements Runnable	
{
	private final DBSyncMessenger dbSyncMessenger;

	private SyncMessage syncMessage;

	private Throwable throwable;

	/**
	 * Initializes the sender with the given messenger and message.
	 * 
	 * @param dbSyncMessenger the messenger to get additional information
	 * @param syncMessage the message object that should be send
	 */
	public DBMessageSender(DBSyncMessenger dbSyncMessenger, SyncMessage syncMessage)
	{
		this.dbSyncMessenger = dbSyncMessenger;
		this.syncMessage = syncMessage;
	}

	/**
	 * This method sends the message to all servers.
	 * Then it periodically pooles the acknowledgments of all server and retrieve
	 * all negotiated servers if no timeout occurs.
	 *
	 * <pre>
	 * sync message                  status
	 * --------------------------------------
	 * ab7...990 | sid2 | rid1 | 0 (new)
	 * ab7...990 | sid2 | rid2 | 0 (new)
	 * ab7...990 | sid2 | rid3 | 0 (new)
	 *
	 * handle message with sid2 and rid1
	 * ab7...990 | sid2 | rid1 | 1 (received)
	 * ab7...990 | sid2 | rid2 | 0 (new)
	 * ab7...990 | sid2 | rid3 | 0 (new)
	 *
	 * handle message with sid2 and rid2
	 * ab7...990 | sid2 | rid1 | 1 (received)
	 * ab7...990 | sid2 | rid2 | 1 (received)
	 * ab7...990 | sid2 | rid3 | 0 (new)
	 *
	 * handle message with sid2 and rid3
	 * ab7...990 | sid2 | rid1 | 1 (received)
	 * ab7...990 | sid2 | rid2 | 1 (received)
	 * ab7...990 | sid2 | rid3 | 1 (received)
	 *
	 * all entries of the message are removed from sync table.
	 * </pre>
	 */
	public void run()
	{
		try
		{
			Map<String, ServerInformation> runningServers = determineRunningAppServers(syncMessage);
	
			try
			{
				createDBMessages(syncMessage, runningServers.values());
				
				/*
				 * wait for the response of each server
				 */
			    Collection<SyncMessagePO> unackMessages = waitForResponses(syncMessage);
			    if (unackMessages.size() > 0)
			    {
    				// -> TIMEOUT OCCURRED WHILE WAITING FOR THE SERVERS
    
    				List<ServerInformation> unackServers = new ArrayList<ServerInformation>();
    
    				for (SyncMessagePO message : unackMessages)
    				{
    					unackServers.add(runningServers.get(message.getRecipientID()));
    				}
    
    				throw new MessagingException("The message could not be sent to all servers. The following recipient(s) didn't acknowledge the message in time: " + toServerDebugList(unackServers));
			    }
			}
			finally
			{
				removeDBMessages(syncMessage.getMessageID());
			}
		}
		catch (Throwable e)
        {
	        this.throwable = e;
        }
		finally
		{
			ormMgr.closeCurrentResources();
		}
	}

	public Throwable getThrowable()
    {
    	return throwable;
    }

	public boolean isSuccess()
    {
		return throwable == null;
    }

	/**
	 * Wait for the acknowledgments of all recipients that have received the message.
	 */
	@SuppressWarnings("resource")
    private ORMObjectCollection<SyncMessagePO> waitForResponses(SyncMessage syncMessage) 
	{
        long msTimeoutReached = System.currentTimeMillis() + this.dbSyncMessenger.getTimeout();
        ORMObjectCollection<SyncMessagePO> unackMessages = null;
	    
	    while (System.currentTimeMillis() < msTimeoutReached)
		{
			// ---------------------------------------
			// -> TRIGGER POLLING DELAY
			// ---------------------------------------
			try
			{
				Thread.sleep(this.dbSyncMessenger.getPollingInterval().longValue());
			}
			catch (InterruptedException e)
			{
				Logger.warn(this, "Thread was interrupted while waiting for response for SyncMessages", e);
			
			}

			// -----------------------------------------------
			// -> SYNC MESSAGES CROSSING EACH OTHER
			// -----------------------------------------------

			/*
			 * no rollback or close is needed because all db changes are executed
			 * in other separated transaction
			 */
			unackMessages = dbMessageFactory.getObjectsBySQLWhere(
					"messageid=? AND status=?",
					new Object[] { syncMessage.getMessageID(), Integer.valueOf(DBSyncMessenger.MESSAGESTATUS_SENT) });

			if (unackMessages.size() == 0)
			{
				// -> STOP WHILE LOOP, ONLY ONE WAY TO LEAVE
				if (Logger.isDebugEnabled(this))
				{
					ORMObjectCollection<SyncMessagePO> messages = dbMessageFactory.getObjectsBySQLWhere(
							"messageid=? AND status=?",
							new Object[] { syncMessage.getMessageID(), Integer.valueOf(DBSyncMessenger.MESSAGESTATUS_RECEIVED) });

					for (SyncMessagePO message : messages)
					{
						Logger.debug(this, " message {}: received response from server {}", syncMessage.getMessageID(), message.getRecipientID());
					}
				}

				Logger.debug(this, " message {}: all servers have answered", syncMessage.getMessageID());
				
				break;
			}
			Logger.debug(this, " message {}: {} servers have not yet answered. Wait for {}ms...",
					 syncMessage.getMessageID(), unackMessages.size(), this.dbSyncMessenger.getPollingInterval());
		}
	    return unackMessages;
	}

	/**
	 * Post a new message per recipient to each application server.
	 * @throws MessagingException 
	 */
	private void createDBMessages(SyncMessage syncMessage, Collection<ServerInformation> recipients) throws MessagingException
    {
	    // --------------------------------------------------------------------
		// -> POST MESSAGES TO ALL RUNNING SERVERS
	    // --------------------------------------------------------------------
		Transaction transaction = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
		String recipientID = null;
		try
		{
			byte[] msgBlob = serializeMessage(syncMessage);

			transaction.begin();

			for (ServerInformation server : recipients)
			{
				recipientID = server.getServerID();
				dbMessageFactory.create(syncMessage.getMessageID(), getServerID(), recipientID, msgBlob);

				Logger.debug(this, "message {}: posted by server {} to server {}", syncMessage.getMessageID(), getServerDebugString(),
						getServerDebugString(server));
			}

			transaction.commit();
		}
		catch (IOException ex)
		{
			throw new MessagingException("Unable to serialize message: " + syncMessage.getMessageID(), ex);
		}
		catch (Exception e)
		{
			// if rollback fails exception is suppressed by original error
			try
			{
				transaction.rollback();
			}
			catch (Exception re)
			{
				e.addSuppressed(re);
			}
			
			/*
			 * A constraint violation means the message has already been posted.
			 */
			if (e.getCause() instanceof SQLIntegrityConstraintViolationException)
			{
				Logger.warn(this, "SyncMessage already exists in database for MessageID '{}' and SenderID '{}', skipping creation....",syncMessage.getMessageID(),getServerID());
				return;
			}

			throw new MessagingException("Error creating the sync messages with id: '" + syncMessage.getMessageID()
					+ "' and SenderID '" + getServerID() + "'", e);
		}
    }

	/**
	 * Removes all responses of the given message identifier. The message itself is
	 * be removed from the database. If an exception occurs, a rollback of
	 * the current transaction is performed.
	 * 
	 * @param messageID the identifier of the message
	 * @throws MessagingException 
	 */
	
	@SuppressWarnings("resource")
    void removeDBMessages(String messageID) throws MessagingException 
	{
		Transaction transaction = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();

		try
		{
			// --------------------------------------------------------------------
			// -> REMOVE RECEIVED MESSAGES
			// --------------------------------------------------------------------
			transaction.begin();

			ORMObjectCollection<SyncMessagePO> messages = dbMessageFactory.getObjectsBySQLWhere("messageid=?",new Object[] { messageID });

			for (SyncMessagePO message : messages)
			{
				Logger.debug(this, " message {}: removing handled message from server {}", messageID, message.getRecipientID());

				message.remove();
			}

			transaction.commit();
		}
		catch (Exception e)
		{
			// if rollback fails exception is suppressed by original error
			try
			{
				transaction.rollback();
			}
			catch (Exception re)
			{
				e.addSuppressed(re);
			}

			throw new MessagingException("Error removing the response messages of message with id: " + messageID, e);
		}
	}

	/**
	 * Return the list of currently running application servers.
	 * If an application servers is known for not running then it is not included
	 * in the list.
	 * 
	 * @param message the sync message that should be send to all running servers
	 */
	private Map<String, ServerInformation> determineRunningAppServers(SyncMessage message)
	{
		Iterator<ServerInformation> allAppServersItr = this.serverRegistrationMgr.createServerInfoIterator();
		List<ServerInformation> badAppServers = new ArrayList<ServerInformation>();

		Map<String, ServerInformation> runningAppServers = new HashMap<String, ServerInformation>();
		while (allAppServersItr.hasNext())
		{
			ServerInformation serverInfo = allAppServersItr.next();

			if (serverInfo.getStatus().equals("running"))
			{
				runningAppServers.put(serverInfo.getServerID(), serverInfo);
			}
			else
			{
				badAppServers.add(serverInfo);
			}
		}

		if (!badAppServers.isEmpty())
		{
			Logger.warn(this, "The message '{}' will not be transferred to the following appservers (known to be not running): {}", message.getMessageID(), toServerDebugList(badAppServers));
		}

		return runningAppServers;
	}

	/**
	 * Serializes the given message into a byte array.
	 * Any error during writing is passed on to the caller.
	 */
	private byte[] serializeMessage(Serializable message) throws IOException
    {
        byte[] blob = null;
    
        try
        {
			try (ByteArrayOutputStream bos = new ByteArrayOutputStream();
			     ObjectOutput out = new ObjectOutputStream(bos))
			{
		        out.writeObject(message);
		        blob = bos.toByteArray();
			}
        }
        catch (Exception e)
        {
	        throw e;
        }

        return blob;
    }
}
