package com.cyrinor.beehive.core.internal.job;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.locking.AcquisitionProperties;
import com.cyrinor.beehive.core.capi.locking.Process;
import com.cyrinor.beehive.core.capi.locking.Resource;
import com.cyrinor.beehive.core.capi.locking.ResourceAcquisitionResult;
import com.cyrinor.beehive.core.capi.locking.ResourceMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;

import java.util.Date;
import java.util.List;

/**
 * Helper class for all operations that are associated with 
 * the creation of job resources.
 */
public class JobResourceHelper
{

    /**
     * Singleton implementation of {@link JobResourceHelper}.
     */
    private static class SingletonHolder
    {
        /**
         * The holder delays creating the instance until the first getInstance call, and class
         * initialization creates it only once.
         */
        private static final JobResourceHelper INSTANCE = new JobResourceHelper();
    }


    /**
     * Return an instance of the bean {@link JobResourceHelper}
     *
     * @return JobResourceHelper
     */
    public static JobResourceHelper getInstance()
    {
        return SingletonHolder.INSTANCE;
    }


    /**
     * Crafts a string that represents the name of the resource the specified job corresponds to.
     *
     * @param job The job to craft a name for.
     * @return The name that for the resource that corresponds to the specified job.
     */
    public static String createResourceName(JobConfiguration job)
    {
        // getJobResource looks resources up by this exact string, so changing the format breaks
        // lookup of resources registered under the present form.
        return "Schedule: " + job.getName() + " [" + job.getUUID() + "]";
    }


    /**
     * Enables access to any job's associated resource using a provided job instance.
     *
     * @param job The job to find an associated resource for.
     * @return A Resource instance for the provided job (used to acquire/release/query its resource.
     * @throws RuntimeException If we cannot find the Resource for the specified job for some reason.
     */
    public Resource getJobResource(JobConfiguration job)
    {
        String                  name = createResourceName(job);
        ResourceMgr             resourceMgr = (ResourceMgr)NamingMgr.getInstance().lookupManager("ResourceMgr");
        // Job resources are children of the parent named "Schedules" in the job's domain. A
        // missing parent or child throws RuntimeException instead of returning null.
        Resource                jobsResource = resourceMgr.getResource("Schedules");

        if (jobsResource == null)
        {
            throw new RuntimeException("Error finding the parent resource 'Schedules' of all job resources!");
        }

        Resource jobResource = resourceMgr.getResource(name, job.getDomain(), jobsResource);

        if (jobResource == null)
        {
            throw new RuntimeException("Error finding the job resource " + 
                    name + "@" + job.getDomain().getDomainName() + "!");
        }
        return jobResource;
    }


    /**
     * Acquire the resource that corresponds to the specified job config.
     *
     * @param jobResource
     *          The {@link Resource} of the Job to be acquired.
     * @param process
     *          The {@link Process} that is attempting to acquire the job's resource.
     * @return The resource acquisition result.
     */
    public ResourceAcquisitionResult acquireJobResource(Resource jobResource, Process process)
    {
        ResourceMgr             resourceMgr = (ResourceMgr)NamingMgr.getInstance().lookupManager("ResourceMgr");
        AcquisitionProperties   props = new AcquisitionProperties();

        // Contention during this acquisition is not logged.
        props.disableContentionLogging();
        return resourceMgr.acquireResourceForProcess(jobResource, process, props);
    }


    /**
     * Acquires the required resources of the job for the given process within a transaction.
     *
     * @param job The job whose required resources are acquired.
     * @param process The process that acquires the resources.
     * @return <code>true</code> if the resources were acquired or none are required.
     */
    public boolean lockResources(JobConfiguration job, Process process)
    {
        boolean                 succeed = false;
        Transaction             txn = null;
        ResourceAcquisitionResult result = null;
        String                  processName = null;

        try
        {
        	List requiredResources = job.getRequiredResources(); 
        	// An empty list returns true without a transaction and without touching the process.
        	if ( requiredResources.size() == 0 )
        		return true;
        	
            processName = process.getName();
            ResourceMgr  resourceMgr = (ResourceMgr) NamingMgr.getInstance().lookupManager("ResourceMgr");
            ORMMgr       mgr = (ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr");
            
            txn = mgr.getORMEngine().getTransactionManager().getCurrentTransaction();
            // The acquisition and any failure state written to the process commit together in the
            // current transaction.
            txn.begin();

            result = resourceMgr.acquireResourcesForProcess(requiredResources, process);
            succeed = result.wasSuccessful();
            if (result.wasSuccessful())
            {
                Logger.log(LogScope.JOB, "core",  this, "ISH-CORE-2260", processName);
            }
            else
            {
                // On failure the process is marked failed and given an end date in the same
                // transaction.
                process.setState("failed");
                process.setEndDate(new Date());
                
                Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2533", result.getReasonForFailure(), processName);
            }
            txn.commit();
            
      
        }
        catch (Exception e)
        {
            // processName may still be null if the exception came before it was read. Any
            // exception leads to a rollback.
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2259", e, processName);
            
            succeed = false;
            this.rollback(txn);
        }

        return succeed;
    }


    /**
     * Releases all resources held by the given process.
     *
     * @param process The process whose resources are released.
     * @return <code>true</code> if the resources were released successfully.
     */
    public boolean freeResources(Process process)
    {
        String processName = null;

        try
        {
            processName = process.getName();
            ResourceMgr resourceMgr = (ResourceMgr) NamingMgr.getInstance().lookupManager("ResourceMgr");
            
            // Releases everything the process holds, not only the job's required resources.
            resourceMgr.releaseResourcesForProcess(process);
            return true;
        }
        catch (Exception e)
        {
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2264", e, processName);
            // Failures are logged and reported as false, never thrown.
            return false;
        }
    }


    /**
     * This method rollbacks the given transaction
     *
     * @param txn The transaction to rollback
     */
    private void rollback(Transaction txn)
    {
        // txn is null when lockResources failed before obtaining the transaction.
        if (txn == null)
        {
            return;
        }

        try
        {
            txn.rollback();
        }
        catch (Exception ex)
        {
            // A failing rollback is only logged, so the caller still gets its return value.
            Logger.error(this, "core.Exception", ex);
        }
    }
}
