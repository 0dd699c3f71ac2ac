package com.cyrinor.beehive.core.internal.performance;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;

/**
 * The purpose of the PerformanceSensorReport is to store reports about performance sensors such as sensor's name, it's TotalTime,
 * Averagetime, MinimumTime, MaximumTime and each report has a UUID.
 * The AverageTime is equal to TotalTime/hits.
 * MinimumTime is minimum time of hits,MaximumTime is maximum time of hits
 */
public class PerformanceSensorReportPOFactory extends com.cyrinor.beehive.core.capi.common.Factory {

   /**
    * Name of this factory in naming service.
    * @deprecated
    */
   @Deprecated
   public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.performance.PerformanceSensorReportPO";

   /**
    * Constructor for PerformanceSensorReportPOFactory.
    * @param engine the engine which contains the factory
    * @param classDescription the class description for this factory
    */
    public PerformanceSensorReportPOFactory(
      com.cyrinor.beehive.orm.capi.engine.ORMEngine engine,
      com.cyrinor.beehive.orm.capi.description.ClassDescription classDescription) {
      // The attribute descriptions are shared statics, so each factory built replaces them for
      // every PerformanceSensorReportPO instance.
      super(engine,classDescription);
      // These names must match the attribute names in the class description.
      PerformanceSensorReportPO.UUIDAttribute = classDescription.getAttributeDescription("UUID");
      PerformanceSensorReportPO.reportNameAttribute = classDescription.getAttributeDescription("reportName");
      PerformanceSensorReportPO.sensorNameAttribute = classDescription.getAttributeDescription("sensorName");
      PerformanceSensorReportPO.sensorTypeAttribute = classDescription.getAttributeDescription("sensorType");
      PerformanceSensorReportPO.hitsAttribute = classDescription.getAttributeDescription("hits");
      PerformanceSensorReportPO.totalTimeAttribute = classDescription.getAttributeDescription("totalTime");
      PerformanceSensorReportPO.effectiveTimeAttribute = classDescription.getAttributeDescription("effectiveTime");
      PerformanceSensorReportPO.averageTimeAttribute = classDescription.getAttributeDescription("averageTime");
      PerformanceSensorReportPO.minimumTimeAttribute = classDescription.getAttributeDescription("minimumTime");
      PerformanceSensorReportPO.maximumTimeAttribute = classDescription.getAttributeDescription("maximumTime");
      PerformanceSensorReportPO.sensorKeyAttribute = classDescription.getAttributeDescription("sensorKey");
      PerformanceSensorReportPO.ocaAttribute = classDescription.getAttributeDescription("oca");
      PerformanceSensorReportPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");

 }

    /**
     *
     * Creates a new object with the given primary key.
     *
     * @param UUID the value for the UUID attribute.
     * @param reportName the value for the reportName attribute.
     * @param sensorName the value for the sensorName attribute.
     * @param sensorType the value for the sensorType attribute.
     * @param hits the value for the hits attribute.
     * @param totalTime the value for the totalTime attribute.
     * @param effectiveTime the value for the effectiveTime attribute.
     * @param averageTime the value for the averageTime attribute.
     * @param minimumTime the value for the minimumTime attribute.
     * @param maximumTime the value for the maximumTime attribute.
     * @param sensorKey the value for the sensorKey attribute.
     */
   public PerformanceSensorReportPO create(String UUID, String reportName, String sensorName, String sensorType, double hits, double totalTime, double effectiveTime, double averageTime, double minimumTime, double maximumTime, String sensorKey) {
      // The UUID lives only in the key and is not set as a separate attribute.
      final PerformanceSensorReportPOKey key = new PerformanceSensorReportPOKey(UUID);
      final PerformanceSensorReportPO instance =  (PerformanceSensorReportPO) getEngine().getPersistenceManager().createObject(key,getClassDescription());
      // Values are set straight through setAttributeValue, so onChange is not called during
      // create. lastModified and oca are left unset.
      instance.setAttributeValue(PerformanceSensorReportPO.reportNameAttribute,reportName);
      instance.setAttributeValue(PerformanceSensorReportPO.sensorNameAttribute,sensorName);
      instance.setAttributeValue(PerformanceSensorReportPO.sensorTypeAttribute,sensorType);
      instance.setAttributeValue(PerformanceSensorReportPO.hitsAttribute,Double.valueOf(hits));
      instance.setAttributeValue(PerformanceSensorReportPO.totalTimeAttribute,Double.valueOf(totalTime));
      instance.setAttributeValue(PerformanceSensorReportPO.effectiveTimeAttribute,Double.valueOf(effectiveTime));
      instance.setAttributeValue(PerformanceSensorReportPO.averageTimeAttribute,Double.valueOf(averageTime));
      instance.setAttributeValue(PerformanceSensorReportPO.minimumTimeAttribute,Double.valueOf(minimumTime));
      instance.setAttributeValue(PerformanceSensorReportPO.maximumTimeAttribute,Double.valueOf(maximumTime));
      // A null sensorKey is stored as null. Otherwise it is stored as a char array, matching
      // getSensorKey.
      instance.setAttributeValue(PerformanceSensorReportPO.sensorKeyAttribute,((sensorKey != null) ? sensorKey.toCharArray() : null));
    return instance;
    }

    /**
     * Removes an object from database.
     * @param aKey    the key of the persistent object.
     */
   public void remove(PerformanceSensorReportPOKey aKey) {
      // A key with no object behind it is ignored, and nothing is thrown.
      final PerformanceSensorReportPO instance = getObjectByPrimaryKey(aKey);
      if(instance != null)
      {
          instance.remove();
      }
   }

  /**
     * Finds the objects specified by a key.
     * Only the version corresponding to the given aFindMode versions and the version in the query
     * {@link com.cyrinor.beehive.orm.capi.query.Query} clause will be returned
     * @return the found object
     * @exception FinderException if no object can be found for given primary key
     * @param aKey primary key by which the objects is determined
     * @param aFindMode defines how, the object should be searched.
     * @deprecated
     */
   @Deprecated
   public PerformanceSensorReportPO findByPrimaryKey(PerformanceSensorReportPOKey aKey,FindMode aFindMode) throws FinderException {
      // Throws FinderException when nothing is found. getObjectByPrimaryKey returns null in that
      // case instead.
      return (PerformanceSensorReportPO) super.findByPrimaryKeyObject(aKey,aFindMode);
   }

   /**
      * Finds the object specified by a key.
      * Only the version corresponding to the given aFindMode versions and the version in the query
      * {@link com.cyrinor.beehive.orm.capi.query.Query} clause will be returned
      * @return the found object or <code>null</code> if no object can be found for given primary key
      * @param aKey primary key by which the objects is determined
      * @param aFindMode defines how, the object should be searched.
      */
   public PerformanceSensorReportPO getObjectByPrimaryKey(PerformanceSensorReportPOKey aKey,FindMode aFindMode) {
         return (PerformanceSensorReportPO) super.getObjectByPrimaryKeyObject(aKey,aFindMode);
   }

  /**
    * Finds the object specified by a key.
    * The checkvalidness attribute from the bind is used for the checkvalidness parameter
    * of the finder call.
    * @return the found object
    * @exception FinderException if no object can be found for the given primary key
    * @param aKey primary key by which the object is determined
    * @deprecated
    */
   @Deprecated
   public PerformanceSensorReportPO findByPrimaryKey(PerformanceSensorReportPOKey aKey) throws FinderException {
      return (PerformanceSensorReportPO) super.findByPrimaryKeyObject(aKey);
   }

   /**
     * Finds the object specified by a key.
     * The checkvalidness attribute from the bind is used for the checkvalidness parameter
     * of the finder call.
     * @return the found object or <code>null</code> if no object can be found for the given primary key
     * @param aKey primary key by which the object is determined
     */
   public PerformanceSensorReportPO getObjectByPrimaryKey(PerformanceSensorReportPOKey aKey) {
         // Returns null rather than throwing when no object has this key.
         return (PerformanceSensorReportPO) super.getObjectByPrimaryKeyObject(aKey);
   }
}
