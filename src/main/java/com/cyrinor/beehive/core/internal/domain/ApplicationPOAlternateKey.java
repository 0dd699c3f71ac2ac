package com.cyrinor.beehive.core.internal.domain;

/**
 *    This is the key class for the unique identification of a ApplicationPO.
 */
public class ApplicationPOAlternateKey extends com.cyrinor.beehive.orm.capi.common.ORMObjectAlternateKey
{
    /**
     * This is the version number identifying this class within a
     * serialization context.
     */
	private static final long serialVersionUID = 1L;

   /**
    * This membervariable stores the value for <code>siteID</code>.
    */
   private String siteID;

   /**
    * This membervariable stores the value for <code>urlIdentifier</code>.
    */
   private String urlIdentifier;

   /**
    * Construcs an empty key object.
    */
   public ApplicationPOAlternateKey()
   {
   }

   /**
    * Constructs a unique key for the application.
    * The key consists of the parameters given.
    *
    * @param siteID the site identifier
    * @param urlIdentifier the url identifier
    */
   public ApplicationPOAlternateKey(String siteID, String urlIdentifier)
   {
        // The values are stored as given; either part may be null.
        this.siteID = siteID;
        this.urlIdentifier = urlIdentifier;
   }

   /**
    * Returns the site identifier of the application.
    *
    * @return  The site identifier of the application.
    */
   public String getSiteID()
   {
       return siteID;
   }

   /**
    * Sets the site identifier for this application.
    *
    * @param value The site identifier of the application to bes set.
    */
   public void setSiteID(String value)
   {
       siteID = value;
   }

   /**
    * Returns the url idetifier of the application.
    *
    * @return  The url idetifier of the application.
    */
   public String getUrlIdentifier()
   {
       return urlIdentifier;
   }

   /**
    * Sets the url identifier for this application.
    *
    * @param value The url identifier of the application to be set.
    */
   public void setUrlIdentifier(String value)
   {
       urlIdentifier = value;
   }

   /**
    * Method returns whether the given key is a null key.
    * @return <code>true</code> if all key attributes are
    *         identified as a local VM null, <code>false</code> otherwise.
    */
   public boolean isNullKey()
   {
       // Only a key with both parts null is a null key; a key with one part set is not.
       return siteID == null && urlIdentifier == null;
   }

   /**
    * Method returns the hash code value for the alternate key.
    * @return The hash value for this alternate key.
    */
   public int hashCode()
   {
      // The parts are combined with XOR, and a null part contributes 0. Swapped values collide,
      // since ("a","b") and ("b","a") hash alike, and equal parts cancel to 0.
      int hash = 0;

      if (siteID != null) { hash ^= siteID.hashCode(); }

      if (urlIdentifier != null) { hash ^= urlIdentifier.hashCode(); }

      return hash;
   }

   /** Method compares two alternate keys for equality.
    *
    *  @param anObject Object to be compared
    *  @return <code>true</code> if both objects are considered to be equal.
    */
   public boolean equals(Object anObject)
   {
       // The identity check comes first so that a null key still equals itself.
       if(this == anObject)
       {
           return true;
       }

       // A null key equals no other object, not even another null key.
       if(this.isNullKey())
       {
           return false;
       }

       if(anObject == null ||
          !(anObject instanceof ApplicationPOAlternateKey))
       {
           return false;
       }

       ApplicationPOAlternateKey that = (ApplicationPOAlternateKey)anObject;

       // Each part matches when both are null or both are equal strings.
       if( this.siteID != null &&
           !this.siteID.equals(that.siteID) )
       {
            return false;
       }

       if( this.siteID == null &&
           that.siteID != null )
       {
            return false;
       }

       if( this.urlIdentifier != null &&
           !this.urlIdentifier.equals(that.urlIdentifier) )
       {
            return false;
       }

       if( this.urlIdentifier == null &&
           that.urlIdentifier != null )
       {
            return false;
       }


       return true;
   }

   /**
    * Gets a String representation for this object.
    * Basically this is for debugging/logging/persistence
    * 
    * @return a String representation for this object.
    */
   public String toString()
   {
        // Null parts are printed as "null".
        StringBuilder buf = new StringBuilder("com.cyrinor.beehive.core.internal.domain.ApplicationPOAlternateKey[")
            .append(this.siteID).append(", ")
            .append(this.urlIdentifier)
            .append("]");
        return buf.toString();
   }
}
