package com.cyrinor.beehive.core.internal.messaging;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.util.Date;

/**
 * Represents the SyncMessage ExtensionPO
 */
@SuppressWarnings({ "nls", "unchecked" })
public       class SyncMessagePO extends ORMObject
{

   /* Attribute descriptions */
   
/** 
 * Attribute description field for attribute messageID.
 */   
    public static AttributeDescription messageIDAttribute = null;
    
/** 
 * Attribute description field for attribute senderID.
 */   
    public static AttributeDescription senderIDAttribute = null;
    
/** 
 * Attribute description field for attribute recipientID.
 */   
    public static AttributeDescription recipientIDAttribute = null;
    
/** 
 * Attribute description field for attribute message.
 */   
    public static AttributeDescription messageAttribute = null;
    
/** 
 * Attribute description field for attribute status.
 */   
    public static AttributeDescription statusAttribute = null;
    
/** 
 * Attribute description field for attribute lastModified.
 */   
    public static AttributeDescription lastModifiedAttribute = null;
    
   

/** 
 * Public constructor of class SyncMessagePO
 */
public SyncMessagePO(ORMObjectFactory objectFactory, SyncMessagePOKey objectKey)
{
   super(objectFactory, objectKey);
}

/**
 * Returns the factory object name of this object.
 * 
 * @return The factory name of this object.
 */
public String getFactoryName()
{
    // Returns this class's fully qualified name, which matches SyncMessagePOFactory.FACTORY_NAME;
    // renaming or moving either class breaks that match.
    return getClass().getName();
}

 
/** 
 * Updates this object with first value fetch from cache or storage. 
 */
public void load()
{
    refresh();

}



/**
 * Called if any change on this object has been done. That means an client call on an
 * set...() method has changed at least one attribute value.
 */
public void onChange()
{
    // empty in base class
}



/**
 * Getter for property messageID.
 *
 * @return messageID
 */
public String getMessageID()
{
    // Reads through the static descriptions that the SyncMessagePOFactory constructor assigns. A
    // stored null comes back as an empty string, so callers cannot tell null from "".
    String pm_return = (String)getAttributeValue(messageIDAttribute);
    return pm_return != null ? pm_return : "";
}

/**
 * Getter for property senderID.
 *
 * @return senderID
 */
public String getSenderID()
{
    String pm_return = (String)getAttributeValue(senderIDAttribute);
    return pm_return != null ? pm_return : "";
}

/**
 * Getter for property recipientID.
 *
 * @return recipientID
 */
public String getRecipientID()
{
    String pm_return = (String)getAttributeValue(recipientIDAttribute);
    return pm_return != null ? pm_return : "";
}

/**
 * Getter for property message.
 *
 * @return message
 */
public byte[] getMessage()
{
        // Unlike the ID getters, this returns null unchanged when no message is stored.
        return (byte[])getAttributeValue(messageAttribute);

}

/**
 * Setter for property message.
 *
 * @param aValue
 */
  public void setMessage(byte[] aValue)
{
    // onChange runs only when setAttributeValue reports a real change, so storing the same array
    // again triggers nothing.
    if (setAttributeValue(messageAttribute, aValue)) {
        onChange();
    }
}

/**
 * Getter for property status.
 *
 * @return status
 */
public int getStatus()
{
    Integer pm_return = (Integer)getAttributeValue(statusAttribute);
    // An unset status reads as 0, so use getStatusNull to tell it apart from an explicit 0.
    return pm_return != null ? pm_return.intValue() : 0;
}

/**
 * Setter for property status.
 *
 * @param aValue
 */
  public void setStatus(int aValue)
{
    if (setAttributeValue(statusAttribute, new Integer(aValue))) {
        onChange();
    }
}

/**
 * Getter for optional property status is null ?
 *
 * @return The value of optional property status is null 
 */
public boolean getStatusNull()
{
    return (getAttributeValue(statusAttribute) == null);
}

/**
 * Setter to remove value from optional property status.
 * 
 * @param dummy      <code>true</code> sets the value to null, <code>false</code> leaves it
 */
  public void setStatusNull(boolean dummy)
{
    if (dummy && setAttributeValue(statusAttribute, null)) {
        onChange();
    }
}

/**
 * Getter for property lastModified.
 *
 * @return lastModified
 */
public Date getLastModified()
{
    // May return null; no default date is substituted.
    return (Date)getAttributeValue(lastModifiedAttribute);
}

/**
 * Setter for property lastModified.
 *
 * @param aValue
 */
  public void setLastModified(Date aValue)
{
    if (setAttributeValue(lastModifiedAttribute, aValue)) {
        onChange();
    }
}

/**
 * Getter for optional property lastModified is null ?
 *
 * @return The value of optional property lastModified is null 
 */
public boolean getLastModifiedNull()
{
    return (getAttributeValue(lastModifiedAttribute) == null);
}

/**
 * Setter to remove value from optional property lastModified.
 * 
 * @param dummy      <code>true</code> sets the value to null, <code>false</code> leaves it
 */
  public void setLastModifiedNull(boolean dummy)
{
    if (dummy && setAttributeValue(lastModifiedAttribute, null)) {
        onChange();
    }
}

}
