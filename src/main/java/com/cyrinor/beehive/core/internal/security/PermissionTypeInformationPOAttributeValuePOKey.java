/*
 * Primary key for the attribute values of a PermissionTypeInformationPO; it adds no fields and
 * passes owner ID, attribute name and locale ID to its parent key.
 */
package com.cyrinor.beehive.core.internal.security;

/**
 * Primary key of a PermissionTypeInformationPOAttributeValuePO.
 */
public class PermissionTypeInformationPOAttributeValuePOKey extends com.cyrinor.beehive.core.capi.domain.AttributeValuePOKey {
   
   private final static long serialVersionUID = 1L;

   public PermissionTypeInformationPOAttributeValuePOKey() {
   }
   
   public PermissionTypeInformationPOAttributeValuePOKey(String ownerID, String name, String localeID) {
      super(ownerID, name, localeID);
   }
}
