/*
 * Primary key for a PermissionTypeInformationPO, built from one UUID string; the factory supplies
 * a freshly created UUID when given a domain.
 */
package com.cyrinor.beehive.core.internal.security;

/**
 * Primary key of a PermissionTypeInformationPO.
 */
public class PermissionTypeInformationPOKey extends com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey {

   private final static long serialVersionUID = 1L;

   public PermissionTypeInformationPOKey() {
   }
   
   public PermissionTypeInformationPOKey(String UUID) {
      super(UUID);
   }
}
