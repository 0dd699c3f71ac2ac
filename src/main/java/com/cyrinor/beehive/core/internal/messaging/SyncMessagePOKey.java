package com.cyrinor.beehive.core.internal.messaging;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Represents the key of the SyncMessagePO class.
 */
@SuppressWarnings({"nls", "boxing"})
public class SyncMessagePOKey extends ORMObjectKey
{

   // All three fields form the identity and must be non-null before the key is hashed or compared.
   // The no-arg constructor leaves them null until the setters run.
   private static final long serialVersionUID = 1L;
   private String messageID;
   private String senderID;
   private String recipientID;

   
/**
 * Public constructor of class SyncMessagePOKey.
 */
public SyncMessagePOKey()
{
    super();
}

/**
 * Public constructor of class SyncMessagePOKey.
 */
public SyncMessagePOKey(String messageID, String senderID, String recipientID)
{
    super();

    // The setters can change these later; changing a key already held in a hashed collection
    // changes its hash.
    this.messageID = messageID;
    this.senderID = senderID;
    this.recipientID = recipientID;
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
 * Getter for property senderID.
 *
 * @return senderID
 */
public String getSenderID()
{
        return this.senderID;
}

/**
 * Setter for property senderID.
 *
 * @param value
 */
public void setSenderID(String value)
{
    this.senderID = value;
}

/**
 * Getter for property recipientID.
 *
 * @return recipientID
 */
public String getRecipientID()
{
        return this.recipientID;
}

/**
 * Setter for property recipientID.
 *
 * @param value
 */
public void setRecipientID(String value)
{
    this.recipientID = value;
}



// XOR of the three field hashes, so swapping senderID and recipientID gives the same hash; equals
// still tells such keys apart.
public int hashCode()
{
    int hash = 0;
    hash ^= messageID.hashCode();
    hash ^= senderID.hashCode();
    hash ^= recipientID.hashCode();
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

    if (anObject == null || !(anObject instanceof SyncMessagePOKey))
    {
        return false;
    }

    SyncMessagePOKey anKey = (SyncMessagePOKey)anObject;

    // Fields are compared in key order and the first mismatch ends the check.
    if (!messageID.equals(anKey.messageID))
    {
        return false;
    }
    if (!senderID.equals(anKey.senderID))
    {
        return false;
    }
    if (!recipientID.equals(anKey.recipientID))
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
    buf.append(senderID);
    buf.append(", ");
    buf.append(recipientID);
    buf.append("]");

    return buf.toString();
}
}
