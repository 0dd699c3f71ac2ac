package com.cyrinor.beehive.core.internal.messaging;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory which is used to instantiate, load, find and delete SyncMessagePO.
 * For more detailed information see parent class.
 */
@SuppressWarnings("nls")
public class SyncMessagePOFactory extends Factory
{
   
/** 
 * The factory name. The Factory lookup for this factory is initialized with this name.
 */   
   public final static String FACTORY_NAME = "com.cyrinor.beehive.core.internal.messaging.SyncMessagePO";
   
   
/**
 * Creates an instance of class SyncMessagePOFactory and initializes all necessary attributes.
 */
public SyncMessagePOFactory(ORMEngine anEngine, ClassDescription aClassDescription)
{
    // The base constructor runs first, then the static descriptions on SyncMessagePO are filled
    // in. Until some factory has been built those fields are null for every instance, and each new
    // factory overwrites them for all instances.
    super(anEngine, aClassDescription);
   
   // initialize attributes

   SyncMessagePO.messageIDAttribute = aClassDescription.getAttributeDescription("messageID");
    
   SyncMessagePO.senderIDAttribute = aClassDescription.getAttributeDescription("senderID");
    
   SyncMessagePO.recipientIDAttribute = aClassDescription.getAttributeDescription("recipientID");
    
   SyncMessagePO.messageAttribute = aClassDescription.getAttributeDescription("message");
    
   SyncMessagePO.statusAttribute = aClassDescription.getAttributeDescription("status");
    
   SyncMessagePO.lastModifiedAttribute = aClassDescription.getAttributeDescription("lastModified");
    
}


/**
 * Creates an SyncMessagePO instance.
 */  
public SyncMessagePO create(String messageID, String senderID, String recipientID, byte[] message)
{  
   // None of the three IDs may be null, since SyncMessagePOKey hashing and equality dereference
   // every field.
   SyncMessagePOKey objectKey = new SyncMessagePOKey(messageID, senderID, recipientID);

   // The message is written with setAttributeValue directly, so onChange is not called during
   // creation, and status and lastModified stay unset.
   SyncMessagePO aNewObject = (SyncMessagePO) getEngine().getPersistenceManager().createObject(objectKey, getClassDescription());

   // initialize values
   aNewObject.setAttributeValue(SyncMessagePO.messageAttribute, message);

   // returns the created persistent object
   return aNewObject;
}


/**
 * Removes an SyncMessagePO by its primary key.
 */
public void remove(SyncMessagePOKey primaryKey)
{
   // A missing object is skipped, so removing an unknown key does nothing.
   SyncMessagePO anSyncMessagePO = getObjectByPrimaryKey(primaryKey);
   if (anSyncMessagePO != null)
   {
      anSyncMessagePO.remove();
   }
}


/**
 * Returns an SyncMessagePO by its primary key.
 * Throws an exception, if this object does not exist
 */  
public SyncMessagePO findByPrimaryKey(SyncMessagePOKey sKey)
   throws FinderException
{
   // Throws FinderException when nothing matches; getObjectByPrimaryKey returns null instead.
   return (SyncMessagePO)super.findByPrimaryKeyObject(sKey);
}


/**
 * Returns an SyncMessagePO by its primary key.
 * Returns null, if no such object is available.
 */  
public SyncMessagePO getObjectByPrimaryKey(SyncMessagePOKey sKey)
{
   return  (SyncMessagePO)super.getObjectByPrimaryKeyObject(sKey);
}


/**
 * Returns an SyncMessagePO by its primary key.
 * Throws an exception, if this object does not exist
 */  
public SyncMessagePO findByPrimaryKey(SyncMessagePOKey sKey, FindMode findMode)
   throws FinderException
{
   return (SyncMessagePO)super.findByPrimaryKeyObject(sKey, findMode);
}


/**
 * Returns an SyncMessagePO by its primary key.
 * Returns null, if no such object is available.
 */  
public SyncMessagePO getObjectByPrimaryKey(SyncMessagePOKey sKey, FindMode findMode)
{
   return  (SyncMessagePO)super.getObjectByPrimaryKeyObject(sKey, findMode);
}


}
