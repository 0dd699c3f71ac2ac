package com.cyrinor.beehive.core.internal.security;

/**
 * AttributeValue
 */
public class PermissionTypeInformationPOAttributeValuePO extends com.cyrinor.beehive.core.capi.domain.AttributeValuePO {

   /**
    * This stays null until PermissionTypeInformationPOAttributeValuePOFactory is constructed.
    * getOwner depends on it.
    */
   public static com.cyrinor.beehive.orm.capi.description.RelationDescription ownerRelation = null;

   public PermissionTypeInformationPOAttributeValuePO(com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory, PermissionTypeInformationPOAttributeValuePOKey key) {
      super(factory,key);
   }

   /**
    * For its own instances this equals the factory's FACTORY_NAME.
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
      super.onChange();
   }
      
   //---- Owner  relations -------------------------

   /**
    * Gets the related object instance for the to-1 relation.
    *
    * @return the related PermissionTypeInformationPO object or null if none
    */
   public PermissionTypeInformationPO getOwner() {
      return (PermissionTypeInformationPO)getRelatedObject(ownerRelation);
   }

}
