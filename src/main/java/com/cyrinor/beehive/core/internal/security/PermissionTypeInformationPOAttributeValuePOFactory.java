package com.cyrinor.beehive.core.internal.security;

public class PermissionTypeInformationPOAttributeValuePOFactory extends com.cyrinor.beehive.core.capi.common.Factory {
   
   /**
    * This matches PermissionTypeInformationPOAttributeValuePO.getFactoryName for instances of
    * exactly that class.
    */
   public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.security.PermissionTypeInformationPOAttributeValuePO";

   public PermissionTypeInformationPOAttributeValuePOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine, com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription) {
      super(engine, classDescription);
      
      // Only the owner relation is assigned by this factory.
      PermissionTypeInformationPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
   }


   /**
    * Creates a new PermissionTypeInformationPOAttributeValuePO object instance.
    */
   public PermissionTypeInformationPOAttributeValuePO create(String name, String localeID, int type,  PermissionTypeInformationPO owner) {
      // owner must not be null, because its UUID is read to form the first part of the key.
      String ownerID =  owner.getUUID();
      // The key combines owner UUID, name and localeID in that order. The same three values always
      // give the same key fields.
      PermissionTypeInformationPOAttributeValuePOKey key = new PermissionTypeInformationPOAttributeValuePOKey(ownerID, name, localeID);
            
      // The instance is created before its type and owner are set. Both are written on the
      // returned object.
      PermissionTypeInformationPOAttributeValuePO instance = (PermissionTypeInformationPOAttributeValuePO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
 
      // The int type is boxed to an Integer before it is stored as the attribute value.
      instance.setAttributeValue(PermissionTypeInformationPOAttributeValuePO.typeAttribute, new Integer(type)); 
      // The owner relation points at the same object whose UUID went into the key, so key and
      // relation stay consistent.
      instance.setRelatedObject(PermissionTypeInformationPOAttributeValuePO.ownerRelation, owner);
      return instance;
   }
       
   /**
    * Removes the object for the given primary key.
    *
    * @param key the key of the object.
    */
   public void remove(PermissionTypeInformationPOAttributeValuePOKey key) {
      // The lookup returns null instead of throwing, so removing a key with no stored object does
      // nothing.
      PermissionTypeInformationPOAttributeValuePO object = this.getObjectByPrimaryKey(key);
      if ( object != null ) {
         object.remove();
      }
   }
       

   //---- find by primary key

   /**
    * Retrieves an object with the specified primary key from the database. Only
    * class or subclass instances are returned. This may cause a database access
    * if the object is currently not known to the persistence manager. It never
    * returns null. If there is no persisted object for the specified key a
    * com.cyrinor.beehive.orm.capi.common.ObjectNotFoundException is thrown.
    *
    * If more than one object is found a com.cyrinor.beehive.orm.capi.common.MultipleObjectsException
    * is thrown.
    *
    * @param key the primary key
    * @return the object for the given primary key
    * @exception com.cyrinor.beehive.orm.capi.common.ObjectNotFoundException
    * @exception com.cyrinor.beehive.orm.capi.common.MultipleObjectsException
    * @exception com.cyrinor.beehive.core.capi.common.FinderException
    */
   public PermissionTypeInformationPOAttributeValuePO findByPrimaryKey(PermissionTypeInformationPOAttributeValuePOKey key) throws com.cyrinor.beehive.core.capi.common.FinderException {
      return (PermissionTypeInformationPOAttributeValuePO)super.findByPrimaryKeyObject(key);
   }

   /**
    * Retrieves an object with the specified primary key from the database. Only
    * class or subclass instances are returned. This may cause a database access
    * if the object is currently not known to the persistence manager. If there
    * is no persisted object for the specified key null is returned.
    *
    * If more than one object is found a com.cyrinor.beehive.orm.capi.common.MultipleObjectsException
    * is thrown.
    *
    * @param key the primary key
    * @return the object for the given primary key or null.
    * @exception com.cyrinor.beehive.orm.capi.common.MultipleObjectsException
    */
   public PermissionTypeInformationPOAttributeValuePO getObjectByPrimaryKey(PermissionTypeInformationPOAttributeValuePOKey key) {
      return (PermissionTypeInformationPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key);
   }

   /**
    * Retrieves an object with the specified primary key from the database. Only
    * class or subclass instances are returned. This may cause a database access
    * if the object is currently not known to the persistence manager. It never
    * returns null. If there is no persisted object for the specified key a
    * com.cyrinor.beehive.orm.capi.common.ObjectNotFoundException is thrown.
    *
    * If more than one object is found a com.cyrinor.beehive.orm.capi.common.MultipleObjectsException
    * is thrown.
    *
    * @param key        the primary key
    * @param findMode   specifies if the search of the primary key should be limited to the cache or database.
    * @return the object for the given primary key
    * @exception com.cyrinor.beehive.orm.capi.common.ObjectNotFoundException
    * @exception com.cyrinor.beehive.orm.capi.common.MultipleObjectsException
    * @exception com.cyrinor.beehive.core.capi.common.FinderException
    */
   public PermissionTypeInformationPOAttributeValuePO findByPrimaryKey(PermissionTypeInformationPOAttributeValuePOKey key, com.cyrinor.beehive.orm.capi.common.FindMode findMode) throws com.cyrinor.beehive.core.capi.common.FinderException {
      return (PermissionTypeInformationPOAttributeValuePO)super.findByPrimaryKeyObject(key,findMode);
   }

 
   /**
    * Retrieves an object with the specified primary key from the database. Only
    * class or subclass instances are returned. This may cause a database access
    * if the object is currently not known to the persistence manager. If there
    * is no persisted object for the specified key null is returned.
    *
    * If more than one object is found a com.cyrinor.beehive.orm.capi.common.MultipleObjectsException
    * is thrown.
    *
    * @param key      the primary key
    * @param findMode specifies if the search of the primary key should be limited to the cache or database.
    * @return the object for the given primary key or null.
    * @exception com.cyrinor.beehive.orm.capi.common.MultipleObjectsException
    */
   public PermissionTypeInformationPOAttributeValuePO getObjectByPrimaryKey(PermissionTypeInformationPOAttributeValuePOKey key, com.cyrinor.beehive.orm.capi.common.FindMode findMode) {
      return (PermissionTypeInformationPOAttributeValuePO)super.getObjectByPrimaryKeyObject(key,findMode);
   }

}
