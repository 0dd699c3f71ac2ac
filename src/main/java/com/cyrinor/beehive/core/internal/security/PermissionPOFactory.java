package com.cyrinor.beehive.core.internal.security;

public class PermissionPOFactory extends com.cyrinor.beehive.core.capi.common.Factory {
   
   /**
    * This equals the fully qualified name of PermissionPO. It matches what
    * PermissionPO.getFactoryName returns for its own instances.
    */
   public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.security.PermissionPO";

   public PermissionPOFactory(com.cyrinor.beehive.orm.capi.engine.ORMEngine engine, com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription) {
      super(engine, classDescription);
      
      // This fills the static descriptors shared by all PermissionPO instances. The names must
      // match those in the class description. Constructing another factory replaces the values for
      // every instance.
      PermissionPO.IDAttribute = classDescription.getAttributeDescription("ID");
      PermissionPO.permissionTypeIDAttribute = classDescription.getAttributeDescription("permissionTypeID");
      PermissionPO.ocaAttribute = classDescription.getAttributeDescription("oca");
      PermissionPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
      PermissionPO.permissionTypeRelation = classDescription.getRelationDescription("permissionType");
      PermissionPO.rolePermissionAssignmentsRelation = classDescription.getRelationDescription("rolePermissionAssignments");
      PermissionPO.permissionInformationRelation = classDescription.getRelationDescription("permissionInformation");
   }


   /**
    * 
    * Creates a new PermissionPO object instance.
    * @param ID the ID
    * @param permissionType the permissionType
    */
   public PermissionPO create(String ID, PermissionTypePO permissionType) {

      // The ID is the whole primary key, so two creates with the same ID produce equal keys.
      PermissionPOKey key = new PermissionPOKey(ID);
            
      // The instance comes from the persistence manager. The permission type link is set only
      // afterwards, on the returned object.
      PermissionPO instance = (PermissionPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
      // set the foreign key to the permissionType
      instance.setRelatedObject(PermissionPO.permissionTypeRelation, permissionType);
      return instance;
   }
       
   /**
    * Removes the object for the given primary key.
    *
    * @param key the key of the object.
    */
   public void remove(PermissionPOKey key) {
      // The lookup returns null instead of throwing, so removing a key with no stored object does
      // nothing.
      PermissionPO object = this.getObjectByPrimaryKey(key);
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
   public PermissionPO findByPrimaryKey(PermissionPOKey key) throws com.cyrinor.beehive.core.capi.common.FinderException {
      return (PermissionPO)super.findByPrimaryKeyObject(key);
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
   public PermissionPO getObjectByPrimaryKey(PermissionPOKey key) {
      return (PermissionPO)super.getObjectByPrimaryKeyObject(key);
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
   public PermissionPO findByPrimaryKey(PermissionPOKey key, com.cyrinor.beehive.orm.capi.common.FindMode findMode) throws com.cyrinor.beehive.core.capi.common.FinderException {
      return (PermissionPO)super.findByPrimaryKeyObject(key,findMode);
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
   public PermissionPO getObjectByPrimaryKey(PermissionPOKey key, com.cyrinor.beehive.orm.capi.common.FindMode findMode) {
      return (PermissionPO)super.getObjectByPrimaryKeyObject(key,findMode);
   }


       //---- ID

       /**
        * Retrieves an enumeration of all objects that have the same value specified.
        * Only class or subclass instances are returned. This may cause a database access
        * if the objects are currently not known to the persistence manager.
        *
        * @param value the value for the attribute
        * @return the objects for the given value
        */
       public java.util.Enumeration findByID(String value) {
           // This wraps the collection from getObjectsByID, and the enumeration walks that
           // collection. It is raw, so callers cast each element to PermissionPO.
           return java.util.Collections.enumeration(getObjectsByID(value));
       }

       /**
        * ID is also the only primary-key field, so this attribute query selects by the same value
        * as the primary-key lookups above.
        */
       public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByID(String value) {
           return getEngine().getPersistenceManager().getObjectsByAttribute(value,PermissionPO.IDAttribute, getClassDescription());
       }

       /**
        * This is the same query as above, with the cache mode passed through to the persistence
        * manager.
        */
       public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByID(String value, com.cyrinor.beehive.orm.capi.common.CacheMode cacheMode) {
           return getEngine().getPersistenceManager().getObjectsByAttribute(value,PermissionPO.IDAttribute, getClassDescription(), cacheMode);
       }

       //---- PermissionTypeID

       /**
        * Retrieves an enumeration of all objects that have the same value specified.
        * Only class or subclass instances are returned. This may cause a database access
        * if the objects are currently not known to the persistence manager.
        *
        * @param value the value for the attribute
        * @return the objects for the given value
        */
       public java.util.Enumeration findByPermissionTypeID(String value) {
           // This returns every permission whose permissionTypeID equals value, possibly none. It
           // is raw like findByID.
           return java.util.Collections.enumeration(getObjectsByPermissionTypeID(value));
       }


       public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByPermissionTypeID(String value) {
           return getEngine().getPersistenceManager().getObjectsByAttribute(value,PermissionPO.permissionTypeIDAttribute, getClassDescription());
       }

       /**
        * This is the same query as above, with the cache mode passed through.
        */
       public com.cyrinor.beehive.orm.capi.common.ORMObjectCollection getObjectsByPermissionTypeID(String value, com.cyrinor.beehive.orm.capi.common.CacheMode cacheMode) {
           return getEngine().getPersistenceManager().getObjectsByAttribute(value,PermissionPO.permissionTypeIDAttribute, getClassDescription(), cacheMode);
       }

}
