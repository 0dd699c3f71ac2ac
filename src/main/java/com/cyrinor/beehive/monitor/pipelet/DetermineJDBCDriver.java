package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.sql.DriverManager;
import java.util.Enumeration;

/**
 * Extracts information about the JDBCDriver
 */
public class DetermineJDBCDriver extends Pipelet
{
	/**
	 * Start Dictionary Parameters.
	 *
	 * <ul>
	 * <li>Input parameters:
	 * <ul><li>--- none ---</li></ul></li>
	 * <li>Output parameters:
	 * <ul><li>Driver (Iterator) - Iterator of drivers</li>
	 *     <li>DriverTimeout (Integer) - Login timeout in seconds</li>
	 * </ul></li>
	 * </ul>
	 *
	 * End Dictionary Parameters.
	 */

	@Override
	public int execute(PipelineDictionary dictionary)
	throws PipeletExecutionException
    {

		// Lists only the drivers that DriverManager makes visible to this caller.
		Enumeration drivers = DriverManager.getDrivers();
		// The global DriverManager login timeout in seconds; zero means no limit.
		int timeout = DriverManager.getLoginTimeout();

		// The enumeration is wrapped so that the output is an Iterator.
		dictionary.put("Driver", Iterators.createIterator(drivers));
		dictionary.put("DriverTimeout", new Integer(timeout));

		return PIPELET_NEXT;
    }

}
