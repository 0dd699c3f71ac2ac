package com.cyrinor.beehive.core.internal.performance;

/**
 * The purpose of the PerformanceSensorReport is to store reports about performance sensors such as sensor's name, it's TotalTime,
 * Averagetime, MinimumTime, MaximumTime and each report has a UUID.
 * The AverageTime is equal to TotalTime/hits.
 * MinimumTime is minimum time of hits,MaximumTime is maximum time of hits
 */
public class PerformanceSensorReportPOKey extends com.cyrinor.beehive.orm.capi.common.ORMObjectKey {

   /**
    * Required because of implemented Serializable
    */
   private static final long serialVersionUID = 1L;

   /**
    * Storage of attribute value
    * The UUID.
    */
   private String UUID;

   /**
    * Default constructor.
    */
   public PerformanceSensorReportPOKey() {
      // Leaves UUID null, so setUUID must be called before hashCode or equals.
      super();
   }

   /**
    * Constructor.
    * @param aUUID The UUID.
    */
   public PerformanceSensorReportPOKey(String aUUID) {
      super();
      UUID = aUUID;
   }

   /**
    * Getter for the primary key attribute <code>UUID</code>.
    * The UUID.
    * @return the value for attribute <code>UUID</code>.
    */
   public String getUUID() {
      return UUID;
   }

   /**
    * Setter for the primary key attribute <code>UUID</code>.
    * The UUID.
    * @param aValue the new value for attribute <code>UUID</code>.
    */
   public void setUUID(String aValue) {
      UUID = aValue;
   }

   /**
    * Returns a hashcode value of {@link PerformanceSensorReportPOKey}.
    * The method should always generate the same to play by the book
    * {@link java.lang.Object#equals(Object)}.
    * @return a hash code value for this object.
    */
   public int hashCode() {
      int hash = 0;
      // XOR with 0 leaves the UUID's own hash unchanged, so equal UUIDs always hash alike.
      hash ^= UUID.hashCode();
      return hash;
   }

   /**
    * Returns the value of the <code>equals</code> comparison.
    * @param anObject the object to compare with this object.
    * @return <code>true</code> if the object to compare is equals to
    * this object in absolute value.
    */
   public boolean equals(Object anObject) {
      if (this == anObject) {
         return true;
      }
      if ((anObject == null) || !(anObject instanceof PerformanceSensorReportPOKey)) {
         return false;
      }
      PerformanceSensorReportPOKey that = (PerformanceSensorReportPOKey)anObject;
      // Keys are equal exactly when their UUIDs are equal.
      if (!UUID.equals(that.UUID))
         return false;
      return true;
   }

   /**
    * Returns a string that represents the primary key of a PerformanceSensorReport.
    * @return a string that represents the primary key of a PerformanceSensorReport.
    */
   public String toString() {
      // Gives, e.g.,
      // "com.cyrinor.beehive.core.internal.performance.PerformanceSensorReportPOKey[abc]".
      StringBuilder buf = new StringBuilder(getClass().getName());
      buf.append("[");
      buf.append(UUID);
      buf.append("]");
      return buf.toString();
   }
}
