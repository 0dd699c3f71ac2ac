package com.cyrinor.beehive.core.internal.messaging;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * Factory which is used to instantiate, load, find and delete SyncMessageResponsePO.
 * For more detailed information see parent class.
 */
@SuppressWarnings("nls")
public class SyncMessageResponsePOFactory extends Factory
{
   
/** 
 * The factory name. The Factory lookup for this factory is initialized with this name.
 */   
   public final static String FACTORY_NAME = "com.cyrinor.beehive.core.internal.messaging.SyncMessageResponsePO";
   
   
/**
 * Creates an instance of class SyncMessageResponsePOFactory and initializes all necessary attributes.
 */
public SyncMessageResponsePOFactory(ORMEngine anEngine, ClassDescription aClassDescription)
{
    // The base constructor runs first, then the static descriptions on SyncMessageResponsePO are
    // assigned. Until then they are null for every instance, and each new factory overwrites them.
    super(anEngine, aClassDescription);
   
   // initialize attributes

   SyncMessageResponsePO.messageIDAttribute = aClassDescription.getAttributeDescription("messageID");
    
   SyncMessageResponsePO.serverIDAttribute = aClassDescription.getAttributeDescription("serverID");
    
   SyncMessageResponsePO.ocaAttribute = aClassDescription.getAttributeDescription("oca");
    
   SyncMessageResponsePO.lastModifiedAttribute = aClassDescription.getAttributeDescription("lastModified");
    
}


/**
 * Creates an SyncMessageResponsePO instance.
 */  
public SyncMessageResponsePO create(String messageID, String serverID)
{  
   // Neither ID may be null, since the key's hashing and equality dereference both fields.
   SyncMessageResponsePOKey objectKey = new SyncMessageResponsePOKey(messageID, serverID);

   // No attribute is set here, so lastModified and oca stay unset; oca also has no working setter
   // on SyncMessageResponsePO.
   SyncMessageResponsePO aNewObject = (SyncMessageResponsePO) getEngine().getPersistenceManager().createObject(objectKey, getClassDescription());

   // returns the created persistent object
   return aNewObject;
}


/**
 * Removes an SyncMessageResponsePO by its primary key.
 */
public void remove(SyncMessageResponsePOKey primaryKey)
{
   // A missing object is skipped, so removing an unknown key does nothing.
   SyncMessageResponsePO anSyncMessageResponsePO = getObjectByPrimaryKey(primaryKey);
   if (anSyncMessageResponsePO != null)
   {
      anSyncMessageResponsePO.remove();
   }
}


/**
 * Returns an SyncMessageResponsePO by its primary key.
 * Throws an exception, if this object does not exist
 */  
public SyncMessageResponsePO findByPrimaryKey(SyncMessageResponsePOKey sKey)
   throws FinderException
{
   // Throws FinderException when nothing matches; getObjectByPrimaryKey returns null instead.
   return (SyncMessageResponsePO)super.findByPrimaryKeyObject(sKey);
}


/**
 * Returns an SyncMessageResponsePO by its primary key.
 * Returns null, if no such object is available.
 */  
public SyncMessageResponsePO getObjectByPrimaryKey(SyncMessageResponsePOKey sKey)
{
   return  (SyncMessageResponsePO)super.getObjectByPrimaryKeyObject(sKey);
}


/**
 * Returns an SyncMessageResponsePO by its primary key.
 * Throws an exception, if this object does not exist
 */  
public SyncMessageResponsePO findByPrimaryKey(SyncMessageResponsePOKey sKey, FindMode findMode)
   throws FinderException
{
   return (SyncMessageResponsePO)super.findByPrimaryKeyObject(sKey, findMode);
}


/**
 * Returns an SyncMessageResponsePO by its primary key.
 * Returns null, if no such object is available.
 */  
public SyncMessageResponsePO getObjectByPrimaryKey(SyncMessageResponsePOKey sKey, FindMode findMode)
{
   return  (SyncMessageResponsePO)super.getObjectByPrimaryKeyObject(sKey, findMode);
}


}
