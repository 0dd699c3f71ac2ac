package com.cyrinor.beehive.core.internal.performance;

/**
 * The purpose of the PerformanceSensorReport is to store reports about performance sensors such as sensor's name, it's TotalTime,
 * Averagetime, MinimumTime, MaximumTime and each report has a UUID.
 * The AverageTime is equal to TotalTime/hits.
 * MinimumTime is minimum time of hits,MaximumTime is maximum time of hits
 */
public class PerformanceSensorReportPO extends com.cyrinor.beehive.orm.capi.common.ORMObject {

   /**
    * AttributeDescription for the UUID attribute
    */
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription UUIDAttribute = null;

   /**
    * AttributeDescription for the reportName attribute
    */
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription reportNameAttribute = null;

   /**
    * AttributeDescription for the sensorKey attribute
    */
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription sensorKeyAttribute = null;

   /**
    * AttributeDescription for the sensorName attribute
    */
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription sensorNameAttribute = null;

   /**
    * AttributeDescription for the sensorType attribute
    */
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription sensorTypeAttribute = null;

   /**
    * AttributeDescription for the hits attribute
    */
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription hitsAttribute = null;

   /**
    * AttributeDescription for the totalTime attribute
    */
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription totalTimeAttribute = null;

   /**
    * AttributeDescription for the effectiveTime attribute
    */
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription effectiveTimeAttribute = null;

   /**
    * AttributeDescription for the averageTime attribute
    */
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription averageTimeAttribute = null;

   /**
    * AttributeDescription for the minimumTime attribute
    */
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription minimumTimeAttribute = null;

   /**
    * AttributeDescription for the maximumTime attribute
    */
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription maximumTimeAttribute = null;

   /**
    * AttributeDescription for the lastModified attribute
    */
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription lastModifiedAttribute = null;

   /**
    * AttributeDescription for the oca attribute
    */
   public static com.cyrinor.beehive.orm.capi.description.AttributeDescription ocaAttribute = null;

   /**
    * Constructor for PerformanceSensorReportPO.
    * @param factory the belonging factory
    * @param key the corresponding object key
    */
   public PerformanceSensorReportPO(
      com.cyrinor.beehive.orm.capi.common.ORMObjectFactory factory,
      PerformanceSensorReportPOKey key) {
      // The key holds the UUID. The other attributes are filled by the factory's create method or
      // loaded from the database.
      super(factory, key);
   }

   /**
    * Get the factory name of this po from metadata.
    * Readonly field. Can't be set.
    * @return The factory name.
    * @see com.cyrinor.beehive.orm.capi.common.ORMObject#getFactoryName()
    */
   public String getFactoryName() {
      // This matches the factory's FACTORY_NAME, since both are this class's full name.
      return getClass().getName();
   }

   /**
    * Load all attributes of the persistent class when it is initialized.
    * Needed only in special cases where a po is initialized from a different source
    * than the database (like XML or Java properties).
    */
   public void load() {
      // All attributes are reloaded through refresh().
      refresh();
   }

    // =========================================================================
    // Attribute UUID
    // =========================================================================

   /**
    * Get the value of UUID.
    * Readonly field. Can't be set.
    * @return the value of UUID. Null is converted to empty string.
    */
   public String getUUID() {
      // Only readable here. The UUID is set through the PerformanceSensorReportPOKey.
      final String value = (String) getAttributeValue(UUIDAttribute);
      return value != null ? value : "";
   }

    // =========================================================================
    // Attribute reportName
    // =========================================================================

   /**
    * Get the value of reportName.
    * @return the value of reportName. Null is converted to empty string.
    */
   public String getReportName() {
      final String value = (String) getAttributeValue(reportNameAttribute);
      return value != null ? value : "";
   }

   /**
    * Set the value of reportName.
    * @param aValue the new value of reportName.
    */
   public void setReportName(String aValue) {
      // onChange runs only when setAttributeValue returns true.
      if (setAttributeValue(reportNameAttribute,aValue)) {
         onChange();
      }
   }

    // =========================================================================
    // Attribute sensorKey
    // =========================================================================

   /**
    * Get the value of sensorKey.
    * Returns null in case of none or null value on db.
    * @return the value of sensorKey.
    */
   public String getSensorKey() {
      // Stored as a char array, unlike the other string attributes. Null stays null and is not
      // turned into an empty string.
      final char[] value = (char[]) getAttributeValue(sensorKeyAttribute);
      return (value != null) ? new String(value) : null;
   }

   /**
    * Set the value of sensorKey.
    * <br>Setting of null properly handles null or none values on db.
    * @param aValue the new value of sensorKey.
    */
   public void setSensorKey(String aValue) {
      // Null is passed through as null, not as an empty array.
      if (setAttributeValue(sensorKeyAttribute,((aValue != null) ? aValue.toCharArray() : null))) {
         onChange();
      }
   }

    // =========================================================================
    // Attribute sensorName
    // =========================================================================

   /**
    * Get the value of sensorName.
    * @return the value of sensorName. Null is converted to empty string.
    */
   public String getSensorName() {
      final String value = (String) getAttributeValue(sensorNameAttribute);
      return value != null ? value : "";
   }

   /**
    * Set the value of sensorName.
    * @param aValue the new value of sensorName.
    */
   public void setSensorName(String aValue) {
      if (setAttributeValue(sensorNameAttribute,aValue)) {
         onChange();
      }
   }

    // =========================================================================
    // Attribute sensorType
    // =========================================================================

   /**
    * Get the value of sensorType.
    * @return the value of sensorType. Null is converted to empty string.
    */
   public String getSensorType() {
      final String value = (String) getAttributeValue(sensorTypeAttribute);
      return value != null ? value : "";
   }

   /**
    * Set the value of sensorType.
    * @param aValue the new value of sensorType.
    */
   public void setSensorType(String aValue) {
      if (setAttributeValue(sensorTypeAttribute,aValue)) {
         onChange();
      }
   }

    // =========================================================================
    // Attribute hits
    // =========================================================================

   /**
    * Get the value of hits.
    * @return the value of hits.
    */
   public double getHits() {
      // Hits are stored as a double. A null value reads as 0.0, so a missing value cannot be told
      // apart from zero hits.
      final Double value = (Double) getAttributeValue(hitsAttribute);
      return value != null ? value.doubleValue() : 0.0d;
   }

   /**
    * Set the value of hits.
    * @param aValue the new value of hits.
    */
   public void setHits(double aValue) {
      if (setAttributeValue(hitsAttribute,Double.valueOf(aValue))) {
         onChange();
      }
   }

    // =========================================================================
    // Attribute totalTime
    // =========================================================================

   /**
    * Get the value of totalTime.
    * @return the value of totalTime.
    */
   public double getTotalTime() {
      // Like the other time attributes, null reads as 0.0. The unit is whatever the caller stored.
      final Double value = (Double) getAttributeValue(totalTimeAttribute);
      return value != null ? value.doubleValue() : 0.0d;
   }

   /**
    * Set the value of totalTime.
    * @param aValue the new value of totalTime.
    */
   public void setTotalTime(double aValue) {
      if (setAttributeValue(totalTimeAttribute,Double.valueOf(aValue))) {
         onChange();
      }
   }

    // =========================================================================
    // Attribute effectiveTime
    // =========================================================================

   /**
    * Get the value of effectiveTime.
    * @return the value of effectiveTime.
    */
   public double getEffectiveTime() {
      final Double value = (Double) getAttributeValue(effectiveTimeAttribute);
      return value != null ? value.doubleValue() : 0.0d;
   }

   /**
    * Set the value of effectiveTime.
    * @param aValue the new value of effectiveTime.
    */
   public void setEffectiveTime(double aValue) {
      if (setAttributeValue(effectiveTimeAttribute,Double.valueOf(aValue))) {
         onChange();
      }
   }

    // =========================================================================
    // Attribute averageTime
    // =========================================================================

   /**
    * Get the value of averageTime.
    * @return the value of averageTime.
    */
   public double getAverageTime() {
      final Double value = (Double) getAttributeValue(averageTimeAttribute);
      return value != null ? value.doubleValue() : 0.0d;
   }

   /**
    * Set the value of averageTime.
    * @param aValue the new value of averageTime.
    */
   public void setAverageTime(double aValue) {
      if (setAttributeValue(averageTimeAttribute,Double.valueOf(aValue))) {
         onChange();
      }
   }

    // =========================================================================
    // Attribute minimumTime
    // =========================================================================

   /**
    * Get the value of minimumTime.
    * @return the value of minimumTime.
    */
   public double getMinimumTime() {
      final Double value = (Double) getAttributeValue(minimumTimeAttribute);
      // A stored 0.0 and a missing value both read as 0.0.
      return value != null ? value.doubleValue() : 0.0d;
   }

   /**
    * Set the value of minimumTime.
    * @param aValue the new value of minimumTime.
    */
   public void setMinimumTime(double aValue) {
      if (setAttributeValue(minimumTimeAttribute,Double.valueOf(aValue))) {
         onChange();
      }
   }

    // =========================================================================
    // Attribute maximumTime
    // =========================================================================

   /**
    * Get the value of maximumTime.
    * @return the value of maximumTime.
    */
   public double getMaximumTime() {
      final Double value = (Double) getAttributeValue(maximumTimeAttribute);
      return value != null ? value.doubleValue() : 0.0d;
   }

   /**
    * Set the value of maximumTime.
    * @param aValue the new value of maximumTime.
    */
   public void setMaximumTime(double aValue) {
      if (setAttributeValue(maximumTimeAttribute,Double.valueOf(aValue))) {
         onChange();
      }
   }

    // =========================================================================
    // Attribute lastModified
    // =========================================================================

   /**
    * Get the value of lastModified.
    * Returns null in case of none or null value on db.
    * @return the value of lastModified.
    */
   public java.util.Date getLastModified() {
      // Unlike the numeric attributes, null is returned unchanged.
      return (java.util.Date) getAttributeValue(lastModifiedAttribute);
   }

   /**
    * Set the value of lastModified.
    * <br>Setting of null properly handles null or none values on db.
    * @param aValue the new value of lastModified.
    */
   public void setLastModified(java.util.Date aValue) {
      if (setAttributeValue(lastModifiedAttribute,aValue)) {
         onChange();
      }
   }

   /**
    * Check whether lastModified is null.
    * @return true if value of lastModified is null.
    */
   public boolean getLastModifiedNull() {
      return getAttributeValue(lastModifiedAttribute) == null;
   }

   /**
    * Set the value of lastModified to null.
    * @param aFlag <code>true</code> sets the value to null, <code>false</code> leaves it
    */
   public void setLastModifiedNull(boolean aFlag) {
      if (aFlag && setAttributeValue(lastModifiedAttribute,null)) {
         onChange();
      }
   }

    // =========================================================================
    // Attribute oca
    // =========================================================================

   /**
    * Get the value of oca.
    * Readonly field. Can't be set.
    * @return the value of oca.
    */
   public int getOca() {
      // Null reads as 0. Use getOcaNull to tell the two apart.
      final Integer value = (Integer) getAttributeValue(ocaAttribute);
      return value != null ? value.intValue() : 0;
   }

   /**
    * Set the value of oca.
    * Readonly field. Nothing will happen.
    * @param aValue ignored.
    */
   public void setOca(int aValue) {
      // Setting of read-only attribute is not allowed.
   }

   /**
    * Check whether oca is null.
    * Readonly field. Can't be set.
    * @return true if value of oca is null.
    */
   public boolean getOcaNull() {
      return getAttributeValue(ocaAttribute) == null;
   }

   /**
    * Set the value of oca to null.
    * Readonly field. Nothing will happen.
    * @param aFlag ignored.
    */
   public void setOcaNull(boolean aFlag) {
      // Setting of read-only attribute is not allowed.
   }

   /**
    * Called when one or more attribute(s) of the persistent object has changed.
    * Can be redefined by inheriting classes to handle corresponding event.
    */
   public void onChange() {}
}
