/*
 * String names for the five permission types, each constant's value spelled exactly like its own
 * name.
 */
package com.cyrinor.beehive.core.internal.security;

/**
 * Provides string constants for PermissionTypes
 */
public interface PermissionTypeConstants {

   public static final String UNTYPED       = "UNTYPED";
   public static final String SYSTEM        = "SYSTEM";
   public static final String SITE          = "SITE";
   public static final String UNIT          = "UNIT";
   public static final String USERGROUP     = "USERGROUP";

}
