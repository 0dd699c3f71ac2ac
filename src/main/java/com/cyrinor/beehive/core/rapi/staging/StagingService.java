/*
 * Declares the remote operations of a service interface extending Service. Every operation takes a
 * staging password and a TargetSystem. Every one declares IdentificationException, SQLException
 * and RemoteException, so callers must handle identification, database and remote-call failures on
 * each call.
 */
package com.cyrinor.beehive.core.rapi.staging;

import com.cyrinor.beehive.core.capi.staging.StagingProcess;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;

import java.io.IOException;
import java.rmi.RemoteException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public interface StagingService extends com.cyrinor.beehive.core.rapi.common.Service
{
	/**
	 * Constant naming the service; its value equals the interface's simple name.
	 */
	public final static String SERVICE_NAME = "StagingService";

	/**
	 * The password comes third here, after the process name and target system, whereas every other
	 * method takes it first, so positional callers must not carry the usual order over.
	 */
	public void processStaging(String stagingProcessName, TargetSystem targetSystem, String stagingPassword, Hashtable executionHashtable)
		throws IdentificationException, SQLException, RemoteException;

    /**
     * Returns a boxed Boolean rather than a primitive, unlike doesDomainExists.
     */
    public Boolean stagingInitialized(String stagingPassword, TargetSystem targetSystem)
		throws IdentificationException, SQLException, RemoteException;

    public Iterator createProcessComponentsIterator(String stagingPassword, TargetSystem targetSystem, String dcName)
		throws IdentificationException, SQLException, RemoteException;

    public StagingProcess getCurrentStagingProcess(String stagingPassword, TargetSystem targetSystem)
		throws IdentificationException, SQLException, RemoteException;

	/**
	 * The only operation that also declares IOException.
	 */
	public String getDRPIndexString(String stagingPassword, TargetSystem targetSystem, String dcName, String stagingLevelName)
		throws IdentificationException, SQLException, IOException, RemoteException;

	public void buildDRPIndex(String stagingPassword, TargetSystem targetSystem, String dcName, String stagingLevelName)
		throws IdentificationException, SQLException, RemoteException;

	public Date getExpiredDeletionDate(String stagingPassword, TargetSystem targetSystem, String dcName, String stagingLevelName)
		throws IdentificationException, SQLException, RemoteException;

	/**
	 * The target system parameter is named liveSystem here, but its type is the same TargetSystem
	 * used elsewhere.
	 */
	public boolean doesDomainExists(String stagingPassword, TargetSystem liveSystem, String domainName)
		throws IdentificationException, SQLException, RemoteException;

	public void updateStates(String stagingPassword, TargetSystem targetSystem, StagingProcess sp)
		throws IdentificationException, SQLException, RemoteException;

    public void executeAsyncPipeline(String stagingPassword, TargetSystem targetSystem, String dcName, String pipelineViewName, String callMode, Map parameters)
		throws com.cyrinor.beehive.core.rapi.staging.IdentificationException, java.sql.SQLException, java.rmi.RemoteException;

    /**
     * Besides the common exceptions, this one may throw TargetSystemValidationException, a checked
     * exception carrying only a message.
     */
    public void copyStagingProcess(String stagingPassword, TargetSystem targetSystem, String levelName)
		throws com.cyrinor.beehive.core.rapi.staging.IdentificationException, com.cyrinor.beehive.core.rapi.staging.TargetSystemValidationException, java.sql.SQLException, java.rmi.RemoteException;

    public Map executePipeline(String stagingPassword, TargetSystem targetSystem, String pipelineName, String strValue, String strKey, Map mapIn)
		throws java.sql.SQLException, com.cyrinor.beehive.core.rapi.staging.IdentificationException, java.rmi.RemoteException;

    public Collection getDomainNames(String stagingPassword, TargetSystem targetSystem)
		throws com.cyrinor.beehive.core.rapi.staging.IdentificationException, java.sql.SQLException, java.rmi.RemoteException;
}
