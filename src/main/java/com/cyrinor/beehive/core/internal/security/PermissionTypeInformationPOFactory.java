package com.cyrinor.beehive.core.internal.security;

import com.cyrinor.beehive.core.capi.domain.Domain;

public class PermissionTypeInformationPOFactory extends com.cyrinor.beehive.core.capi.common.Factory {
   
   /**
    * This equals the fully qualified name of PermissionTypeInformationPO, matching its
    * getFactoryName for instances of that class.
    */
   public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.security.PermissionTypeInformationPO";

   public PermissionTypeInformationPOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine, com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription) {
      super(engine, classDescription);
      
      // This fills the statics that PermissionTypeInformationPO relies on. Constructing another
      // factory replaces them for every instance.
      PermissionTypeInformationPO.permissionTypeIDAttribute = classDescription.getAttributeDescription("permissionTypeID");
      PermissionTypeInformationPO.permissionTypeRelation = classDescription.getRelationDescription("permissionType");
      PermissionTypeInformationPO.attributeValuePOsRelation = classDescription.getRelationDescription("attributeValuePOs");
   }


   /**
    * Creates a new PermissionTypeInformationPO object instance.
    */
   public PermissionTypeInformationPO create(String UUID, String domainID, PermissionTypePO permissionType) {
      
      // The key wraps only the given UUID. Passing a UUID that is already in use yields a key
      // equal to the existing one.
      PermissionTypeInformationPOKey key = new PermissionTypeInformationPOKey(UUID);
            
      PermissionTypeInformationPO instance = (PermissionTypeInformationPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
      
      // domainID is stored as a plain attribute, not as part of the key. It is the value that
      // getObjectsByDomainID queries.
      instance.setAttributeValue(PermissionTypeInformationPO.domainIDAttribute, domainID);
      // set the foreign key to the PermissionTypePO
      instance.setRelatedObject(PermissionTypeInformationPO.permissionTypeRelation, permissionType);
      return instance;
   }

   /**
    * Creates a new PermissionTypeInformationPO object instance.
    */
   public PermissionTypeInformationPO create(Domain domain, PermissionTypePO permissionType) {
       // A fresh UUID is generated per call, so repeated calls create distinct objects even for
       // the same domain and type. domain must not be null.
       return this.create(com.cyrinor.beehive.core.capi.util.UUIDMgr.getInstance().createUUIDString(), domain.getUUID(), permissionType);
   }

       
   /**
    * Removes the object for the given primary key.
    *
    * @param key the key of the object.
    */
   public void remove(PermissionTypeInformationPOKey key) {
      // The lookup returns null instead of throwing, so removing a key with no stored object does
      // nothing.
      PermissionTypeInformationPO object = this.getObjectByPrimaryKey(key);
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
   public PermissionTypeInformationPO findByPrimaryKey(PermissionTypeInformationPOKey key) throws com.cyrinor.beehive.core.capi.common.FinderException {
      return (PermissionTypeInformationPO)super.findByPrimaryKeyObject(key);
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
   public PermissionTypeInformationPO getObjectByPrimaryKey(PermissionTypeInformationPOKey key) {
      return (PermissionTypeInformationPO)super.getObjectByPrimaryKeyObject(key);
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
   public PermissionTypeInformationPO findByPrimaryKey(PermissionTypeInformationPOKey key, com.cyrinor.beehive.orm.capi.common.FindMode findMode) throws com.cyrinor.beehive.core.capi.common.FinderException {
      return (PermissionTypeInformationPO)super.findByPrimaryKeyObject(key,findMode);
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
   public PermissionTypeInformationPO getObjectByPrimaryKey(PermissionTypeInformationPOKey key, com.cyrinor.beehive.orm.capi.common.FindMode findMode) {
      return (PermissionTypeInformationPO)super.getObjectByPrimaryKeyObject(key,findMode);
   }


       //---- DomainID

       /**
        * Retrieves an enumeration of all objects that have the same value specified.
        * Only class or subclass instances are returned. This may cause a database access
        * if the objects are currently not known to the persistence manager.
        *
        * @param value the value for the attribute
        * @return the objects for the given value
        */
       public java.util.Enumeration findByDomainID(String value) {
           // This returns every information object stored with that domain ID, possibly none. It
           // is a raw Enumeration, so callers cast the elements.
           return java.util.Collections.enumeration(getObjectsByDomainID(value));
       }

       public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainID(String value) {
           return getEngine().getPersistenceManager().getObjectsByAttribute(value,PermissionTypeInformationPO.domainIDAttribute, getClassDescription());
       }

       /**
        * This is the same query as above, with the cache mode passed through to the persistence
        * manager.
        */
       public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByDomainID(String value, com.cyrinor.beehive.orm.capi.common.CacheMode cacheMode) {
           return getEngine().getPersistenceManager().getObjectsByAttribute(value,PermissionTypeInformationPO.domainIDAttribute, getClassDescription(), cacheMode);
       }


}
