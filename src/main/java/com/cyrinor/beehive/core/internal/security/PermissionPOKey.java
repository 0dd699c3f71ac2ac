/*
 * Primary key of a PermissionPO, holding one string ID; equality and hash code depend only on that
 * ID, so keys built separately from the same ID find the same object.
 */
package com.cyrinor.beehive.core.internal.security;

/**
 * Primary key of a PermissionPO.
 */
public class PermissionPOKey extends com.cyrinor.beehive.orm.capi.common.ORMObjectKey {

      private final static long serialVersionUID = 1L;

      private String ID;

      public PermissionPOKey() {}

      public PermissionPOKey(String ID) {
         this.ID = ID;
      }

      public String getID() {
          return this.ID;
      }

      public void setID(String value) {
          this.ID = value;
      }

      /**
       * The hash is just the ID's hash code (0 XOR h); a key from the no-argument constructor
       * needs setID first, since a null ID throws here and in equals.
       */
      public int hashCode() {
         int hash = 0;
         hash ^= this.ID.hashCode();
         return hash;
      }

      public boolean equals( Object anObject ) {
         if ( this == anObject ) {
            return true;
         }
         if ( anObject != null && anObject instanceof PermissionPOKey ) {
            PermissionPOKey that = (PermissionPOKey) anObject;
            if ( !(this.ID.equals(that.ID)) ) {
               return false;
            }
            return true;
         }
         return false;
      }

      /**
       * For ID "P1" this gives the full class name followed by [P1].
       */
      public String toString() {
         StringBuilder buf = new StringBuilder(this.getClass().getName());
         buf.append("[");
         buf.append(this.ID);
         buf.append("]");
         return buf.toString();
      }

   }
