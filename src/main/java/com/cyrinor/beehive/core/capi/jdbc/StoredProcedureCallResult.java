package com.cyrinor.beehive.core.capi.jdbc;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * Wrapper object to return the result of a stored procedure call.
 */
public class StoredProcedureCallResult
{
    private String dbmsOutput = null;
    private boolean success      = false;
    private long duration     = 0;
    private SQLException reason = null;
    private List<Object[]> resultRows;
    
    /**
     * Creates a result object with a dbms output and duration
     * @param success succeeded
     * @param duration duration of execution in ms
     * @param output dbms output
     */
    public StoredProcedureCallResult(boolean success, long duration, String output)
    {
        this.success    = success;
        this.duration   = duration;
        this.dbmsOutput = output;
    }
    
    /**
     * Creates a result object with a dbms output and duration and a result rowset
     * @param resultRows rowset resulting from the DB
     * @param duration duration of execution in ms 
     * @param output dbms output
     */
    public StoredProcedureCallResult(List<Object[]> resultRows, long duration, String output){
    	
    	// A row-set result is always marked successful; there is no reason to report.
    	this(true, duration, output);
    	this.resultRows = resultRows;
    }
    
    /**
     * Creates a result object with a dbms output and duration
     * @param success succeeded
     * @param duration duration of execution in ms
     * @param output dbms output
     * @param reason occured exception
     */
    public StoredProcedureCallResult(boolean success, long duration, String output, SQLException reason)
    {
        this(success, duration, output);
        this.reason = reason;
    }
    
    /**
     * Creates a result object without dbms output.
     */
    public StoredProcedureCallResult(boolean success, long duration, SQLException reason) {
        // The literal "no output" becomes the dbms output, so log() writes it as one output line.
        this(success, duration, "no output", reason);
    }

    /**
     * @return the dbmsOutput
     */
    public String getDbmsOutput()
    {
        return dbmsOutput;
    }
    
    /**
     * @param log the dbmsOutput to set
     */
    public void setDbmsOutput(String log)
    {
        this.dbmsOutput = log;
    }


    /**
     * Returns the reason if there was an exception on executing sp
     * 
     * @return occured exception
     */
    public SQLException getReason()
    {
        return reason;
    }

    /**
     * Returns the duration of the execution
     * 
     * @return duration in ms
     */
    public long getDuration()
    {
        return duration;
    }

    /**
     * Returns if the procedure execution has succeeded
     * 
     * @return true if successful
     */
    public boolean isSuccess()
    {
        return success;
    }
    
    /**
     * Returns the rows resulting from the call of storedprocedure or storedfunction.
     * @return result rows, an empty list if there are none
     */
    public List<Object[]> getResultRows(){
       // Never returns null; callers can iterate without checking.
       return null != resultRows ? resultRows : Collections.<Object[]> emptyList();
    }

    /**
     * Logs the result of stored procedure call: dbms output and reason.
     * 
     * @param scope logging scope
     * @param category logging category
     * @param msgCode I18n message code
     */
    public void log(LogScope scope, String category, String msgCode)
    {
        // dbms output
        if (dbmsOutput != null)
        {
            try
            {
            	// The output is split at line breaks and each line becomes its own log entry with
            	// the "<dbms_output> " prefix.
            	BufferedReader reader = new BufferedReader(new StringReader(dbmsOutput));
                String line = null;
                while((line = reader.readLine()) != null){
                	// log as is
                    Logger.log(scope, category, this, msgCode, "<dbms_output> " + line);
                }
            }
            catch (IOException ex)
            {
                // A read failure is logged once; the exception logging below still runs.
                Logger.log(scope, category, this, "logging of stored procedure fails: " + ex.getMessage());
            }
        }

        // logging of exception if necessary
        if (!isSuccess())
        {
            // The reason can be null, for example when the result was built with success false but
            // without an exception.
            Logger.log(scope, category, this, msgCode, this.reason);
        }

      
    }
}
