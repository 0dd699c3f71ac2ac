/*
 * Publishes a performance manager as an open MBean. The constructor looks up the PerformanceMgr
 * once through NamingMgr, then registers three no-argument void operations and one read-only
 * tabular attribute built from a five-column row type. The logging and reset methods pass straight
 * through to that manager. The table getter builds its result from the row type prepared in the
 * constructor.
 */
package com.cyrinor.beehive.core.internal.performance;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.mbean.BasicOpenMBean;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;

import javax.management.MBeanOperationInfo;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenMBeanAttributeInfoSupport;
import javax.management.openmbean.OpenMBeanOperationInfoSupport;
import javax.management.openmbean.OpenMBeanParameterInfo;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularType;

/**
 * Providing access to data for statistics
 */
public class PipelineProfiling extends BasicOpenMBean {

	/**
	 * Set only in the constructor. Every operation and getter delegates to it.
	 */
	private PerformanceMgr mgr;
	private TabularType performanceEntryType;
	/**
	 * These names are used both as the row item names and as the table's index names, so a row is
	 * keyed by all five values together.
	 */
	private static final String[] performanceEntryColumnNames =
        new String[] {
            "Name", "Hits", "TotalTime", "MinTime", "MaxTime" };

	public PipelineProfiling() throws OpenDataException {
		super("The profiling mbean.", true);

		mgr = NamingMgr.getManager(PerformanceMgr.class);

		operations.add(new OpenMBeanOperationInfoSupport(
				"disableLogging", "Disables the logging of profiling data into a log file.",
				new OpenMBeanParameterInfo[0], SimpleType.VOID,
				MBeanOperationInfo.ACTION));

		operations.add(new OpenMBeanOperationInfoSupport(
				"enableLogging", "Enables the logging of profiling data into a log file.",
				new OpenMBeanParameterInfo[0], SimpleType.VOID,
				MBeanOperationInfo.ACTION));

		operations.add(new OpenMBeanOperationInfoSupport(
				"reset", "Resets all values in performance sensors.",
				new OpenMBeanParameterInfo[0], SimpleType.VOID,
				MBeanOperationInfo.ACTION));

		String[] colDescs =
            new String[] {
	            "The class of pipelet", "The number of hits", "The total time in ms",
	            "The minimum time in ms", "The maximum time in ms" };

		// Must line up position by position with the column names and colDescs. Name is a string
		// and the four numeric columns are longs.
		OpenType[] colTypes =
            new OpenType[] {
	            SimpleType.STRING, SimpleType.LONG, SimpleType.LONG,
	            SimpleType.LONG, SimpleType.LONG
            };

		CompositeType entryType =
		    new CompositeType(
		     "com.cyrinor.enfinity.performance.ProfilingTableEntry",
		     "Information about pipelets",
		     performanceEntryColumnNames,
		     colDescs,
		     colTypes);

		// Kept as a field so the getter builds tables of exactly the type declared for the
		// attribute below.
		performanceEntryType =
		    new TabularType(
		     "com.cyrinor.enfinity.performance.ProfilingTableEntry",
		     "The table of pipelets",
		     entryType,
		     performanceEntryColumnNames);

		// The three flags mark the attribute readable, not writable, and not an "is" getter.
		attributes.put(
				"TopTenTotalTimePipelets",
				new OpenMBeanAttributeInfoSupport(
				        "TopTenTotalTimePipelets",
				        "The pipelets having greatest total runtime.",
				        performanceEntryType,
				        true,
				        false,
				        false));
	}

	public int getPerformanceSensorNr() {
		// The cast throws ClassCastException if the naming manager returns some other
		// PerformanceMgr implementation.
		return ((PerformanceMgrImpl) mgr).getPerformanceSensors().size();
	}

	public boolean isLogging() {
		return mgr.isLogging();
	}

	public void disableLogging() {
		mgr.setLogging(false);
	}

	public void enableLogging() {
		mgr.setLogging(true);
	}

	public void reset() {
		mgr.reset();
	}

    public TabularDataSupport getTopTenTotalTimePipelets() throws OpenDataException {
		TabularDataSupport tableData = null;

		try {
			// No rows are added, so the result is an empty table. If construction fails, the error
			// is logged and null is returned instead of an exception.
			tableData = new TabularDataSupport(performanceEntryType);
		} catch (Exception ex) {
			Logger.error(this, "Error getting all pipelets.", ex);
			return null;
		}

		return tableData;
	}
}
