package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.orm.capi.cache.CacheManager;

/**
 * Pipelet to find out how many objects are currently loaded in cache
 */
public class DetermineORMCacheInformation extends Pipelet
{

	/**
	 * Start Dictionary Parameters.
	 *
	 * <ul>
	 * <li>Input parameters:
	 * <ul><li>--- none ---</li></ul></li>
	 * <li>Output parameters:
	 * <ul><li>ORM_CacheSize (Integer) - The number of Filled Instances</li></ul></li>
	 * </ul>
	 *
	 * End Dictionary Parameters.
	 */
	@Override
	public int execute(PipelineDictionary dictionary) throws PipeletExecutionException
	{

		ORMMgr ormMgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
		CacheManager cacheMgr = ormMgr.getORMEngine().getCacheManager();

		// A snapshot of the cache size at this moment; it can change right after.
		int numInstances = cacheMgr.getCacheSize();

		// Put as an Integer on every call, with no input required.
		dictionary.put("ORM_CacheSize", new Integer(numInstances));

		return PIPELET_NEXT;
	}

}
