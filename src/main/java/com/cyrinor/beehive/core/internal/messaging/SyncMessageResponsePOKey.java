package com.cyrinor.beehive.core.internal.messaging;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Represents the key of the SyncMessageResponsePO class.
 */
@SuppressWarnings({"nls", "boxing"})
public class SyncMessageResponsePOKey extends ORMObjectKey
{

   // Both fields form the identity and must be non-null before hashing or comparing. The no-arg
   // constructor leaves them null until the setters run.
   private static final long serialVersionUID = 1L;
   private String messageID;
   private String serverID;

   
/**
 * Public constructor of class SyncMessageResponsePOKey.
 */
public SyncMessageResponsePOKey()
{
    super();
}

/**
 * Public constructor of class SyncMessageResponsePOKey.
 */
public SyncMessageResponsePOKey(String messageID, String serverID)
{
    super();

    this.messageID = messageID;
    this.serverID = serverID;
}

/**
 * Getter for property messageID.
 *
 * @return messageID
 */
public String getMessageID()
{
        return this.messageID;
}

/**
 * Setter for property messageID.
 *
 * @param value
 */
public void setMessageID(String value)
{
    this.messageID = value;
}

/**
 * Getter for property serverID.
 *
 * @return serverID
 */
public String getServerID()
{
        return this.serverID;
}

/**
 * Setter for property serverID.
 *
 * @param value
 */
public void setServerID(String value)
{
    this.serverID = value;
}



// XOR of both field hashes, so equal IDs cancel: messageID "a" with serverID "a" hashes to 0.
// Swapped values also hash alike, and equals still separates them.
public int hashCode()
{
    int hash = 0;
    hash ^= messageID.hashCode();
    hash ^= serverID.hashCode();
    return hash;
}


/**
 * {@inheritDoc}
 */
public boolean equals(Object anObject)
{
    if (this == anObject)
    {
        return true;
    }

    if (anObject == null || !(anObject instanceof SyncMessageResponsePOKey))
    {
        return false;
    }

    SyncMessageResponsePOKey anKey = (SyncMessageResponsePOKey)anObject;

    // messageID is checked first and a mismatch ends the check.
    if (!messageID.equals(anKey.messageID))
    {
        return false;
    }
    if (!serverID.equals(anKey.serverID))
    {
        return false;
    }

    return true;
}


public String toString()
{
    StringBuilder buf = new StringBuilder(getClass().getName());
    buf.append("[");
    buf.append(messageID);
    buf.append(", ");
    buf.append(serverID);
    buf.append("]");

    return buf.toString();
}
}
