package com.cyrinor.beehive.core.pipelet.workflow;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Hashtable;

/**
 * This class is used to remove the workflow processes based on their
 * age (in days), optionally restricted to a particular domain, 
 * by calling the stored procedure sp_delete_workflow_processes.
 * 
 * Following parameters can be used
 * AgeLimit: the number of days;
 * the workflow processes older than this value will be removed; 
 * it is possible to override this value by AgeLimit pipeline key
 */
public class RemoveWorkflowProcessesBySP extends Pipelet     
{

	/**
	 * This defaults to 0 when AgeLimit is not configured, which puts the cutoff at the current
	 * instant.
	 */
	private int   numberOfDaysConfig =0;
	public static final String	DN_DOMAIN	= "Domain";
	    
	
	/**
	 * Initialize the pipelet
	 * @exception PipelineInitializationException, thrown when problem occurs 
	 * during initialization phase 
	 */
	
   public void init() throws com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException
   {
	   Hashtable pipeletConfiguration = getConfiguration();
	   String days;

	   // AgeLimit is optional here, but a present non-numeric value fails initialisation.
	   days = (String) pipeletConfiguration.get("AgeLimit");

	   if (days != null)
	   {
	   	try 
		{
			numberOfDaysConfig = Integer.parseInt( days );
		}
		
		catch( Exception exe ) 
		{
			throw new com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException(
				"Could not parse AgeLimit configuration.");
		}
	   }
	}
   
	/************************************************************************************
	*
	* execute the pipelet
	*
	**********************************************************************************/
           
	public int execute(PipelineDictionary pipelineDictionary)
		throws com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException
	{
		int    numberOfDays = 0;		
		String days = null;
		Domain domain;

		// An AgeLimit in the dictionary takes precedence over the configured one and must also be
		// a decimal integer string.
		days = (String) pipelineDictionary.get("AgeLimit");

		if (days != null )
		{
			try {
				numberOfDays = Integer.parseInt(days);
			}
			catch( Exception exe ){
				throw new com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException("Could not parse AgeLimit property.");
			}
		}
		else {
			numberOfDays = this.numberOfDaysConfig;
		}

		domain = (Domain) pipelineDictionary.get(RemoveWorkflowProcessesBySP.DN_DOMAIN) ; 

		// get the current date
		Calendar calendar = new GregorianCalendar();

		//subtract number of days
		calendar.add( Calendar.DATE, -numberOfDays );

		// Example: AgeLimit 30 moves the cutoff back 30 calendar days from now and keeps the time
		// of day. Processes older than that cutoff are removed.
		try
		{
			Logger.log(LogScope.DEBUG,"core",this,"core.StdInfo1","Workflow: Remove workflow processes older than: "+
					   new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z").format(calendar.getTime()));
            
            // The cutoff is always bound first and the domain ID second. Without a Domain in the
            // dictionary the second value is null, which leaves the removal unrestricted by domain
            // as the class comment describes.
            if(domain != null)
            {
                executeStoredProcedure("sp_delete_workflow_processes(?,?)",new Object[]{calendar.getTime(), domain.getDomainID()});
            }
            else
            {
                executeStoredProcedure("sp_delete_workflow_processes(?,?)",new Object[]{calendar.getTime(),null});
            }
			
		}

		catch( StoredProcedureExecutionException e )
		{
			// The thrown message carries the full exception text, while the log gets only its
			// message.
			String errMsg = "RemoveWorkflowProcessesBySP (sp_delete_workflow_processes): StoredProcedureExecutionException occurred: "+e.toString();
			Logger.log(LogScope.ERROR,"core",this,"core.StdInfo1",e.getMessage());
			throw new com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException (errMsg);
		}

		// pipelet successfully executed
		return PIPELET_NEXT;

	} // execute()
    
	/**
	 * Retrieves a jdbc connection and calls the stored procedure
	 * specified by the parameter sProcedureCall.
	 * @param sProcedureCall The stored procedure call
	 * @param bindValues Binding values (null if there is no binding) 
	 * @exception StoredProcedureExecutionException Thrown if any errors occur
	 */
	protected void executeStoredProcedure( String sProcedureCall, Object[] bindValues )
		throws StoredProcedureExecutionException
	{
		// Try-with-resources closes the connection on success and on every exception path.
		try ( Connection db_con = JDBCUtils.getCartridgeConnection("core") )
		{
				 // execute stored procedure
				 //
				 StoredProcedureCallResult result = null;

				 result = JDBCUtils.executeStoredProcedure(db_con, sProcedureCall, bindValues);
				 
				 // An unsuccessful result becomes an exception carrying the reported reason, so
				 // callers see one exception type for both SQL and procedure failures.
				 if(!result.isSuccess())
				 {
					 throw new StoredProcedureExecutionException("Error executing stored procedure: "+result.getReason());
				 }
				 else
				 {
					 // log the success result, no matter what category (update, select, error) the result indicates
					 result.log(LogScope.DEBUG,"jdbc","core.StdInfo1");
				 }
		}

		catch( SQLException e )
		{
			throw new StoredProcedureExecutionException("Error executing stored procedure: "+e.getMessage());
		}
		return;
	}
	
	
    /**
     * This is a non-static inner class, so instances can only be created from an instance of this
     * pipelet.
     */
    protected class StoredProcedureExecutionException extends java.lang.Exception 
    {
        public StoredProcedureExecutionException(String msg) 
        {
            super( msg );
        }
    }

}
