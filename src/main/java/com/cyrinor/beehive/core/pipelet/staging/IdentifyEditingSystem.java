package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.capi.staging.webservice.TargetSystemTransferType;
import com.cyrinor.beehive.core.internal.staging.TargetSystemImpl;
import com.cyrinor.beehive.core.rapi.staging.IdentificationException;

import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;

import javax.inject.Inject;

/**
 * This pipelet identifies on the live system that a caller is
 * a valid editing system. The <em>StagingPermissionID</em> which identifies the
 * editing system must be put in the pipeline dictionary.<br>
 * <br>
 * Arguments:<br>
 * <dl>
 * <dt><em>input:</em></dt>
 * <dd><em>StagingPermissionID:</em> {@link String}<br>
 * identification id of the editing system.</dd>
 * <dd><em>TargetSystem:</em> optional target system.</dd>
 * </dl>
 */
public class IdentifyEditingSystem extends Pipelet
{
	
	@Inject
	private StagingMgr stagingMgr;

    /**
     * DN: Target system.
     */
    public static final String DN_TARGET_SYSTEM = "TargetSystem"; 

	/**
	 * Checks permissions on the live system the caller has and identifies it as an editing system.
     * <dl>
     * <dt><em>Input:</em>
     * <dd><em>StagingPermissionID</em>    - The permission id to check.
     * <dt><font color="009900">return codes:</font>
     * <dd><font color="009900">1 </font>- processing was successful.
     * </dl>
     * @param pipelineDictionary The pipeline dictionary.
     * @return Status of the pipeline.
     * @throws PipeletExecutionException if the caller could not be identified as editing system.
     */
    public int execute(PipelineDictionary pipelineDictionary) 
                    throws SystemException, PipeletExecutionException
    {
	    // read out parameter
	    String permissionId = (String) pipelineDictionary.get("StagingPermissionID");
	    // TargetSystem must be NULL or TargetSystemType or TargetSystem
	    Object o = pipelineDictionary.get(DN_TARGET_SYSTEM);
	    TargetSystemTransferType targetSystemTransferType= null;
	    TargetSystem targetSystem = null;
	    
	    // A null entry, or one of any type other than the two checked below, is ignored, and
	    // identification then runs without a target system.
	    if ( o != null ) 
	    {
	    	if ( o instanceof TargetSystemTransferType ) 
	    	{
	    		targetSystemTransferType = (TargetSystemTransferType) o;
	    		try 
		    	{
		    		// Only the fields read from the transfer object carry over; the remaining
		    		// constructor arguments are fixed here.
		    		targetSystem = new TargetSystemImpl(
		    							targetSystemTransferType.getId(),
		    							true,
		    							new URL(targetSystemTransferType.getWebserverUrl()),  
		    							targetSystemTransferType.getSourceServerGroup(),
		    							targetSystemTransferType.getTargetServerGroup(),
		    							targetSystemTransferType.getSourceDatabaseLink(),
                                        "",
		    							targetSystemTransferType.getSourceDatabaseUser(), 
		    							"");
				}
				catch (MalformedURLException ex)		
				{
					// A webserver URL that cannot be parsed aborts the whole identification.
					throw new PipeletExecutionException("Malformed URL in TargetSystemType!", ex);
				}
	    	}
	    	else if ( o instanceof TargetSystem )
	    	{
				targetSystem = (TargetSystem) o;
	    	}
	    }

	    if (targetSystem != null)
	    {
	    	try
	    	{
	    		// The target system is set through a static setter only for the duration of the
	    		// check.
	    		TargetSystemImpl.setTargetSystem(targetSystem);
	    		return identifyEditingSystem(permissionId);
	    	}
	    	finally
	    	{
	    		// The setter is reset in finally, so the target system is cleared even when the
	    		// check throws and does not carry over to later calls.
	    		TargetSystemImpl.setTargetSystem(null);
	    	}
	    }
	    else
	    {
	    	// This path never touches the static target system.
	    	return identifyEditingSystem(permissionId);
	    }
	}

	// private methods

    /**
     * Checks permission on the live system the caller has and identifies it as an editing system.
     * @param permissionId the permission id to check
     * @return the return code
     */
    private int identifyEditingSystem(String permissionId)
            throws PipeletExecutionException
    {
        // The permission ID is read with get, so a null value is passed on to the check unchanged.
        try 
        {
            stagingMgr.checkPermissionID(permissionId);
			Logger.info(this, StagingConstants.LOG_MARKER, "Editing system successfully identified.");
            // The literal 1 matches the documented success code.
            return 1;
        }
        catch (IdentificationException ex)
        {
            // Both failure kinds become a PipeletExecutionException that keeps the original
            // exception as its cause.
            throw new PipeletExecutionException("Illegal access to live system!", ex);
        } 
        catch (SQLException ex)
        {
            throw new PipeletExecutionException("Database error occurred!", ex);
        } 
    }
}
