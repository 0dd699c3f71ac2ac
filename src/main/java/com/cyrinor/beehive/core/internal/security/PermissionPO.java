package com.cyrinor.beehive.core.internal.security;

/**
 * A Permission object is simply a name and a key. Each Permission has one PermissionType
 * object which determines whether the Permission is UNTYPED, SYSTEM,
 * SITE, UNIT, or USERGROUP. The localized name and description of a Permission
 * are held by its related PermissionInformation object.
 */
public class PermissionPO extends com.cyrinor.beehive.orm.capi.common.ORMObject implements com.cyrinor.beehive.core.capi.security.Permission {
   
   /**
    * These descriptors stay null until a PermissionPOFactory is constructed and assigns all of
    * them. Every accessor and relation method below reads them, so none of them can be used before
    * that.
    */
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription IDAttribute = null;
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription permissionTypeIDAttribute = null;
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription lastModifiedAttribute = null;
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription ocaAttribute = null;
   public static com.cyrinor.beehive.orm.capi.description.RelationDescription permissionTypeRelation = null;
   public static com.cyrinor.beehive.orm.capi.description.RelationDescription rolePermissionAssignmentsRelation = null;
   public static com.cyrinor.beehive.orm.capi.description.RelationDescription permissionInformationRelation = null;

   public PermissionPO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory, PermissionPOKey key) {
      super(factory,key);
   }

   /**
    * For a PermissionPO this is the same string as PermissionPOFactory.FACTORY_NAME. A subclass
    * would report its own class name instead.
    */
   public String getFactoryName() {
      return this.getClass().getName();
   }
      
   /**
    * Loading is done as a full refresh of the object's state.
    */
   public void load() {
      this.refresh();
   }

   /**
    * This hook is empty, so the change notifications from the setters below have no further effect
    * in this class.
    */
   public void onChange() {
   }


      //---- ID -------------------------

      public String getID() {
         // A missing ID reads as an empty string, so an unset ID and an empty ID look the same
         // here.
         String value = (String)getAttributeValue(IDAttribute);
         return (value == null) ? "" : value;
      }

      //---- PermissionTypeID -------------------------

      public String getPermissionTypeID() {
         // Null maps to an empty string here as well. Use getPermissionTypeIDNull to tell an unset
         // type ID from an empty one.
         String value = (String)getAttributeValue(permissionTypeIDAttribute);
         return (value == null) ? "" : value;
      }

      public boolean getPermissionTypeIDNull() {
         return getAttributeValue(permissionTypeIDAttribute) == null;
      }

      //---- LastModified -------------------------

      public java.util.Date getLastModified() {
         return (java.util.Date)getAttributeValue(lastModifiedAttribute);
      }
      public void setLastModified(java.util.Date aValue) {
          // onChange runs only when setAttributeValue returns true.
          if (setAttributeValue(lastModifiedAttribute, aValue)) {
              onChange();
          }
      }

      public boolean getLastModifiedNull() {
         return getAttributeValue(lastModifiedAttribute) == null;
      }
      public void setLastModifiedNull(boolean aFlag) {
          if (aFlag && setAttributeValue(lastModifiedAttribute, null)) {
              onChange();
          }
      }

      //---- Oca -------------------------

      public int getOca() {
         // A null oca reads as 0. getOcaNull tells the two apart.
         Integer value = (Integer)getAttributeValue(ocaAttribute);
         return (value == null) ? 0 : value.intValue();
      }
      public void setOca(int aValue) {
          // the oca attribute is not written here
      }

      public boolean getOcaNull() {
         return getAttributeValue(ocaAttribute) == null;
      }
      public void setOcaNull(boolean aFlag) {
          // the oca attribute is not written here
      }


   //---- PermissionType  relations -------------------------

   /**
    * Gets the related object instance for the to-1 relation.
    *
    * @return the related PermissionTypePO object or null if none
    */
   public PermissionTypePO getPermissionType() {
      return (PermissionTypePO)getRelatedObject(permissionTypeRelation);
   }

   /**
    * Sets the the related object.
    *
    * @param instance the related PermissionTypePO object or null to remove the connection
    */
   public void setPermissionType(PermissionTypePO instance) {
      setRelatedObject(permissionTypeRelation, instance);
   }




   //---- RolePermissionAssignment  relations -------------------------

   /**
    * Returns all objects for the to-n related objects.
    *
    *
    * @return a collection of ORMObjects. The collection is never null.
    */
   public java.util.Collection<RolePermissionAssignmentPO> getRolePermissionAssignments() {
      // The membership, count and iterator helpers below each call this again, so each one works
      // on the whole related collection.
      return getRelatedObjects(rolePermissionAssignmentsRelation);
   }

   /**
    * Returns true if the collection contains the specified Object.
    *
    *
    * @param anElement the RolePermissionAssignmentPO object instance to check
    * @return returns true if the collection contains the specified object.
    */
   public boolean isInRolePermissionAssignments(RolePermissionAssignmentPO anElement) {
      return getRolePermissionAssignments().contains(anElement);
   }

   /**
    * Gets count of the objects for the to-n related objects.
    *
    *
    * @return a integer which holds the collection size
    */
   public int getRolePermissionAssignmentsCount() {
      return getRolePermissionAssignments().size();
   }

   /**
    * Returns a iterator of all the objects for the to-n related objects.
    *
    * @return a Iterator<RolePermissionAssignmentPO>
    */
   public java.util.Iterator<RolePermissionAssignmentPO> createRolePermissionAssignmentsIterator() {
      return getRolePermissionAssignments().iterator();
   }


   //---- PermissionInformation  relations -------------------------

   /**
    * Gets the related object instance for the to-1 relation.
    *
    * @return the related PermissionInformationPO object or null if none
    */
   public PermissionInformationPO getPermissionInformation() {
      return (PermissionInformationPO)getRelatedObject(permissionInformationRelation);
   }

   /**
    * Sets the the related object.
    *
    * @param instance the related PermissionInformationPO object or null to remove the connection
    */
   public void setPermissionInformation(PermissionInformationPO instance) {
      setRelatedObject(permissionInformationRelation, instance);
   }

   /**
    * Returns the localized name of the permission.
    *  @return the localized name.
    */
   public String getName() {
      // This and the localized getters and setters below delegate to the related
      // PermissionInformation. They throw NullPointerException when that relation is not set.
      return this.getPermissionInformation().getName();
   }

   /**
    * Returns the localized name of the permission.
    *
    * @param aLocale The locale in which name will be returned.
    * @return The localized name.
    */
   public String getName(com.cyrinor.beehive.core.capi.localization.LocaleInformation aLocale) {      
      return this.getPermissionInformation().getName(aLocale);
   }
   
   /**
    * Modifies the localized name of the permission.
    * @param aName the new name value
    */
   public void setName(String aName, com.cyrinor.beehive.core.capi.localization.LocaleInformation aLocale) {
      // The write lands on the PermissionInformation object, not on this one, so this object's
      // onChange is not called.
      this.getPermissionInformation().setName(aName, aLocale);
   }

   /**
    * Returns the description of the permission.
    */
   public String getDescription() {
      return this.getPermissionInformation().getDescription();
   }

   /**
    * Returns the description of the permission in the specified locale.
    * @param aLocale the locale in which the value is to be retrieved.
    */
   public String getDescription(com.cyrinor.beehive.core.capi.localization.LocaleInformation aLocale) {
      return this.getPermissionInformation().getDescription(aLocale);
   }
   
   /**
    * Set the description of the permission
    * @param aDescription the new description value
    */
   public void setDescription(String  aDescription, com.cyrinor.beehive.core.capi.localization.LocaleInformation aLocale){
      this.getPermissionInformation().setDescription(aDescription, aLocale);
   }

}
