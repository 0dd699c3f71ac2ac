package com.cyrinor.beehive.smc.pipelet.clusterinfo;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.orm.capi.monitoring.ClassMonitor;
import com.cyrinor.beehive.orm.capi.monitoring.MonitoringManager;
import com.cyrinor.beehive.orm.capi.synchronization.SynchronizationManager;
import com.cyrinor.beehive.smc.internal.util.XMLFile;

import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.util.List;

/**
 * This pipelet writes out summarized cache statistic information into the XML file.
 * 
 * @input xml (type: com.cyrinor.beehive.smc.internal.util.XMLFile) [optional: no]
 * 
 * 
 * @xmlelement Caches
 * This element represents information about caches. Contains one sub-element per cache pool.
 * 
 * @xmlelement Cache
 * A cache element looks like in the following:
 * <code>
 * <id>0003</id>
 * <PersistentObject>CGC_USER</PersistentObject>
 * <CacheCount>1101</CacheCount>
 * <LoadedCount>940</LoadedCount>
 * <CacheReadCount>24</CacheReadCount>
 * <CacheHitCount>1</CacheHitCount>
 * <CacheMissCount>23</CacheMissCount>
 * <CacheHitRatio>0.041666668</CacheHitRatio>
 * <DatabaseReadCount>116</DatabaseReadCount>
 * <DatabaseHitCount>93</DatabaseHitCount>
 * <DatabaseMissCount>23</DatabaseMissCount>
 * <DatabaseHitRatio>0.8017241</DatabaseHitRatio>
 * </code>
 * 
 * @xmlelement id
 * Index of the class monitor, formatted with four digits starting with 0000.
 * 
 * @xmlelement PersistentObject
 * Table name of the cached database table.
 * 
 * @xmlelement CacheCount
 * Number of objects in this cache.
 * 
 * @xmlelement LoadedCount
 * Number of objects loaded from the database.
 * 
 * @xmlelement CacheReadCount
 * Number of read requests from cache.
 * 
 * @xmlelement CacheHitCount
 * Number of cache hits.
 * 
 * @xmlelement CacheMissCount
 * Number of cache misses.
 * 
 * @xmlelement CacheHitRatio
 * Cache hit ratio.
 * 
 * @xmlelement DatabaseReadCount
 * Number of read requests from database.
 * 
 * @xmlelement DatabaseHitCount
 * Number of database hits.
 * 
 * @xmlelement DatabaseMissCount
 * Number of database misses.
 * 
 * @xmlelement DatabaseHitRatio
 * Database hit ratio.
 * 
 * @xmlelement NumberCacheInstances
 * This element represents the total number of class monitors.
 * 
 * @xmlelement SynchronizationEnabled
 * Whether cache synchronization is enabled.
 * 
 */
public class CacheInfoToXML extends Pipelet
{

	/**
	 * XML file to write information to
	 * 
	 * @input xml (type: com.cyrinor.beehive.smc.internal.util.XMLFile) [optional: no]
	 */
	public static final String DN_XML = "xml";

	/**
	 * Method called for pipelet execution.
	 * 
	 * @param dict pipeline dictionary
	 */
	public int execute(PipelineDictionary dict) throws PipeletExecutionException
	{
		XMLFile xml = (XMLFile)dict.get(DN_XML);
		if(null == xml)
		{
			throw new PipeletExecutionException("Mandatory input parameter '" + DN_XML + "' not available in pipeline dictionary.");
		}
		PrintWriter xmlWriter = xml.getPrintWriter();

		ORMMgr ormMgr = NamingMgr.getManager(ORMMgr.class);	
		MonitoringManager monitorMgr = ormMgr.getORMEngine().getMonitoringManager();

		SynchronizationManager syncMgr = ormMgr.getORMEngine().getSynchronizationManager();		

		// The list position of each monitor becomes its id below, so ids follow the order returned
		// here.
		List<?> monitors = monitorMgr.getClassMonitors();	

		// The pattern pads to at least four digits but never truncates: 7 gives "0007" and 12345
		// gives "12345".
		DecimalFormat idFormat = new DecimalFormat("0000");
		// The index is declared outside the loop so that after the loop it still holds
		// monitors.size(), which is needed for NumberCacheInstances.
		int index;

		xmlWriter.println("    <Caches>");

		for (index = 0; index < monitors.size(); index++)
		{
			ClassMonitor cm = (ClassMonitor)monitors.get(index);

			// Monitors with no cached objects, no cache reads and no database reads are skipped.
			// The ids of written entries keep their list position, so gaps such as 0001, 0004 can
			// appear.
			if (cm.getCacheCount() != 0 || cm.getCacheReadCount() != 0 || cm.getDatabaseReadCount() != 0)
			{
				xmlWriter.println("        <Cache>");
				xmlWriter.println("            <id>" + idFormat.format(index) + "</id>");

				String PersistentObject = cm.getClassDescription().getTableName();
				xmlWriter.println("            <PersistentObject>" + PersistentObject + "</PersistentObject>");

				// Counts are boxed and printed through toString, so no formatting or padding
				// applies to them.
				Long cacheCount = cm.getCacheCount();
				xmlWriter.println("            <CacheCount>" + cacheCount + "</CacheCount>");

				Long loadedCount = cm.getLoadedCount();
				xmlWriter.println("            <LoadedCount>" + loadedCount + "</LoadedCount>");

				Long cacheReadCount = cm.getCacheReadCount();
				xmlWriter.println("            <CacheReadCount>" + cacheReadCount + "</CacheReadCount>");

				Long cacheHitCount = cm.getCacheHitCount();
				xmlWriter.println("            <CacheHitCount>" + cacheHitCount + "</CacheHitCount>");

				Long cacheMissCount = cm.getCacheMissCount();
				xmlWriter.println("            <CacheMissCount>" + cacheMissCount + "</CacheMissCount>");

				// Ratios are printed with Float.toString, e.g. 0.041666668, as in the example in
				// the class comment.
				Float cacheHitRatio = cm.getCacheHitRatio();
				xmlWriter.println("            <CacheHitRatio>" + cacheHitRatio + "</CacheHitRatio>");

				Long databaseReadCount = cm.getDatabaseReadCount();
				xmlWriter.println("            <DatabaseReadCount>" + databaseReadCount + "</DatabaseReadCount>");

				Long databaseHitCount = cm.getDatabaseHitCount();
				xmlWriter.println("            <DatabaseHitCount>" + databaseHitCount + "</DatabaseHitCount>");

				Long databaseMissCount = cm.getDatabaseMissCount();
				xmlWriter.println("            <DatabaseMissCount>" + databaseMissCount + "</DatabaseMissCount>");

				Float databaseHitRatio = cm.getDatabaseHitRatio();
				xmlWriter.println("            <DatabaseHitRatio>" + databaseHitRatio + "</DatabaseHitRatio>");

				xmlWriter.println("        </Cache>");
			}
		}

		// This counts every monitor, including skipped ones: 40 monitors with only 3 written
		// entries still give "0040".
		xmlWriter.println("        <NumberCacheInstances>" + idFormat.format(index) + "</NumberCacheInstances>");
		xmlWriter.println("        <SynchronizationEnabled>" + syncMgr.isSynchronizationEnabled() + "</SynchronizationEnabled>");
		xmlWriter.println("    </Caches>");

		return PIPELET_NEXT;
	}
}
