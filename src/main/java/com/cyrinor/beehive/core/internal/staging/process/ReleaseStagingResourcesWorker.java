package com.cyrinor.beehive.core.internal.staging.process;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.process.StagingProcessMgr;
import com.cyrinor.beehive.core.internal.environment.Worker;
import com.cyrinor.beehive.core.internal.locking.ProcessPO;

import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.inject.Inject;

import org.slf4j.MDC;

/**
 * This class is used to make an immediate release of all bound resources for a specific
 * staging process after it has been finished.
 */
public class ReleaseStagingResourcesWorker extends Worker
{
	/**
	 * Shared by the not-found path and the error path. The worker terminates on the sixth miss.
	 */
	private int attempts = 0;
	
	@Inject
	private ResourceMgr resourceMgr;

	@Inject
	private StagingProcessMgr stagingProcessMgr;
	
	@Inject
    private StagingMgr stagingMgr;

	@Inject
	private ORMMgr ormMgr;
	
	private Map<String, String> mdcContentMap;

	/**
	 * Creates a new instance of ReleaseStagingResourcesWorker for the staging process with the specified UUID
	 * 
	 * @param stagingProcessID the UUID of the staging process.
	 */
	public ReleaseStagingResourcesWorker(String stagingProcessID)
	{
		// The default pause is 10000 ms between attempts.
		this(stagingProcessID, 10000);
	}

	/**
	 * Creates a new instance of ReleaseStagingResourcesWorker for the staging process with the specified UUID.
	 * 
	 * @param stagingProcessID the UUID of the staging process.
	 * @param aPause the pause between task processing in milliseconds.
	 */
	public ReleaseStagingResourcesWorker(String stagingProcessID, int aPause)
	{
		super(aPause);
                
        // Injection must happen before any task runs, because processTask uses every injected
        // manager.
        NamingMgr.injectMembers(this);
		setName("ReleaseStagingResourcesWorker [" + hashCode() + "]");
		addTask(stagingProcessID);
		// Taken on the creating thread so the worker thread logs with the same MDC context. It is
		// null when that thread had none.
		this.mdcContentMap = MDC.getCopyOfContextMap();
		Logger.info(this, "<ReleaseStagingResourcesWorker> Starting ReleaseStagingResourcesWorker for {}...", stagingProcessID);
	}

	/** 
	 * Checks whether the process has been finished and releases its resources.
	 */
	@Override
	protected void processTask(Object task)
	{		
		if (mdcContentMap != null) {
			MDC.setContextMap(mdcContentMap);
		}
		
		String stagingProcessID = (String)task;
		try
		{
			StagingProcess process = stagingProcessMgr.getStagingProcessByUUID((String)task);
			if (process == null || process.getProcess() == null)
			{
				// The staging process is not available yet.
				// Try to get that staging process later.
				attempts++;
				// Six misses in a row end the worker, roughly a minute with the default pause.
				if (attempts > 5)
				{
					Logger.info(this, "<ReleaseStagingResourcesWorker> Can not find according staging process ({}).", stagingProcessID);
					terminate();
				}
				// Returning without terminate leaves the task for the next pass.
				return;
			}
			// refresh the object because the process may have
			// a modified state or end date
			((ProcessPO)process.getProcess()).refresh();
			// Checked only after refreshing, because a stale instance could still show no end
			// date.
			if (!hasBeenFinished(process))
			{
				Logger.info(this, "<ReleaseStagingResourcesWorker> Process ''{}'' has not been finished.", stagingProcessID);
				return;
			}
			Logger.info(this, "<ReleaseStagingResourcesWorker> Staging process {} has been finished.", stagingProcessID);
			Iterator<?> resources = resourceMgr.createResourceIterator(process.getProcess());
			// Release is skipped when the process holds no resources, but the worker ends either
			// way.
			if (resources.hasNext())
			{
				Logger.info(this, "<ReleaseStagingResourcesWorker> Release resources of process {}...", stagingProcessID);
				resourceMgr.releaseResourcesForProcess(process.getProcess());
			}
			terminate();
		}
		catch (Exception ex)
		{
			// retry later, give up after several attempts
			attempts++;
			if (attempts > 5)
			{
				Logger.error(this, "<ReleaseStagingResourcesWorker> Error finding according staging process ({})", stagingProcessID, ex);
				terminate();
			}
			return;
		}
		finally
		{
			// Runs on every path, including the early returns, so no ORM resources stay bound to
			// the worker thread.
			ormMgr.closeCurrentResources();
		}
	}
	
	private boolean hasBeenFinished(StagingProcess process)
	{
		// A local end date is enough. Only a live system looks further.
		if (process.getEndDate() != null)
			return true;
		if ("LIVE".equals(process.getStagingSystemType()))
		{
			// The local end date may still be null while the process
			// in the editing schema has already been finished.
			Connection con = null;
			try
			{
				con = stagingMgr.getDBConnection();
				Collection<?> result = JDBCUtils.getCollectionThroughJDBC(con, "SELECT * FROM " 
						+ StagingNamingUtil.toEditingDBObject("process") + " WHERE uuid=? AND endDate IS NULL", process.getUUID());
				// No unfinished row also happens when the UUID is missing from the editing schema,
				// and that is treated as finished too.
				if (result.size() == 0)
				{
					// update the local mirror as well
					JDBCUtils.execute(con, "update process set state = (select state from " + 
							StagingNamingUtil.toEditingDBObject("process") + " where uuid = ?), " + 
							"enddate = (select enddate from " + 
							StagingNamingUtil.toEditingDBObject("process") + " where uuid = ?) " + 
							"where uuid = ? and enddate is null", 
								process.getUUID(), process.getUUID(), process.getUUID());
					// The update touches only rows still lacking an end date, so a repeat is a
					// no-op. It is committed before true is returned.
					con.commit();
					return true;
				}
			}
			catch (Exception ex)
			{
				// Errors here mean "not finished". They do not count as attempts, so the worker
				// keeps polling.
				Logger.error(this, "Error updating state and end date of editing staging process ''{}'' ", process.getUUID(), ex);
			}
			finally
			{
				JDBCUtils.close(con);
			}			
		}
		return false;
	}
}
