package com.cyrinor.beehive.core.internal.security;

public class PermissionTypeInformationPO 
    extends com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO { 
   
   /**
    * These stay null until a PermissionTypeInformationPOFactory is constructed and assigns them.
    * The type and relation methods below depend on that.
    */
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription permissionTypeIDAttribute = null;
   public static com.cyrinor.beehive.orm.capi.description.RelationDescription permissionTypeRelation = null;
   public static com.cyrinor.beehive.orm.capi.description.RelationDescription attributeValuePOsRelation = null;

   public PermissionTypeInformationPO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory, PermissionTypeInformationPOKey key) {
      super(factory,key);
   }

   /**
    * For its own instances this equals PermissionTypeInformationPOFactory.FACTORY_NAME.
    */
   public String getFactoryName() {
      return this.getClass().getName();
   }

   public void load() {
      this.refresh();
   }

   /**
    * Method invoked if any attributes are changed on the object.
    */
   public void onChange() {
      // This delegates so the superclass change handling also runs for the name and description
      // writes below.
      super.onChange();
   }


       /**
        * @return the name of the object
        */
       public String getName() {
           // This reads "name" without a locale. The localized overload and setName use the same
           // key, so the strings must stay identical.
           return getString("name");
       }

       /**
       * @param aLocale the locale for the name which is requested
       * @return the name of the object for the given locale
       */
       public String getName(com.cyrinor.beehive.core.capi.localization.LocaleInformation aLocale) {
           return getLocalizedString("name", aLocale);
       }

       /**
        * @param aLocale the locale for the name which is set
        * @param aName the new name
        */
       public void setName(String aName, com.cyrinor.beehive.core.capi.localization.LocaleInformation aLocale) {

           putLocalizedString("name", aName, aLocale);
           // onChange runs after every write, whether or not the stored value changed.
           onChange();
       }
    //---- Description -------------------------

    public String getDescription() {
       // This uses the same "description" key as the localized getter and setDescription below.
       return  getString("description");
    }

    public String getDescription(com.cyrinor.beehive.core.capi.localization.LocaleInformation aLocale) {
       return  getLocalizedString("description", aLocale);
    }

    public void setDescription( String aDescription, com.cyrinor.beehive.core.capi.localization.LocaleInformation aLocale) {
        putLocalizedString("description", aDescription, aLocale);
        onChange();
    }

   //---- PermissionTypeID -------------------------

   public String getPermissionTypeID() {
      String value = (String)getAttributeValue(permissionTypeIDAttribute);
      // A null type ID reads as an empty string. getPermissionTypeIDNull tells the two apart.
      return (value == null) ? "" : value;
   }

   public boolean getPermissionTypeIDNull() {
      return getAttributeValue(permissionTypeIDAttribute) == null;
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

   //---- PermissionTypeInformationPOAttributeValuePO  relations -------------------------

   public java.util.Collection<PermissionTypeInformationPOAttributeValuePO> getAttributeValuePOs() {
      // The three helpers below each call this again and work on the whole related collection.
      return getRelatedObjects(attributeValuePOsRelation);
   }

   public boolean isInAttributeValuePOs(PermissionTypeInformationPOAttributeValuePO anElement) {
      return getAttributeValuePOs().contains(anElement);
   }

   public int getAttributeValuePOsCount() {
      return getAttributeValuePOs().size();
   }

   public java.util.Iterator<PermissionTypeInformationPOAttributeValuePO> createAttributeValuePOsIterator() {
      return getAttributeValuePOs().iterator();
   }

   
    //---- Extension methods -------------------------
   public boolean isInAttributeValues(com.cyrinor.beehive.core.capi.domain.AttributeValue anElement) {
      // This throws ClassCastException for any AttributeValue that is not a
      // PermissionTypeInformationPOAttributeValuePO.
      return isInAttributeValuePOs((PermissionTypeInformationPOAttributeValuePO)anElement);
   }
   
   public int getAttributeValuesCount() {
      return getAttributeValuePOsCount();
   }
      
   public java.util.Iterator<com.cyrinor.beehive.core.capi.domain.AttributeValue> createAttributeValuesIterator() {
      // Generic types are invariant, so the iterator is cast through the raw type. The elements
      // are still PermissionTypeInformationPOAttributeValuePO instances.
      return (java.util.Iterator<com.cyrinor.beehive.core.capi.domain.AttributeValue>)(java.util.Iterator)createAttributeValuePOsIterator();
   }   
}
