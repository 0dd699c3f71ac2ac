package com.cyrinor.beehive.smc.pipelet;

import com.cyrinor.beehive.core.capi.job.JobConfiguration;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Implementation of the pipelet SaveScheduleLogin, which stores the login
 * and password of a job configuration.
 */
public class SaveScheduleLogin extends Pipelet 
{

	/**
	 * Input Parameter: The password string.
	 */    
    public static final String DN_PASSWORD = "password";

    /**
     * Input Parameter: The login string.
     */
    public static final String DN_LOGIN = "login";
    
    /**
	 * Input Parameter: The password confirmation string.
	 */    
    public static final String DN_PASSWORD_CONFIRM = "passwordconfirm";
    
    /**
     * Input Parameter: The job configuration.
     */
    public static final String DN_SCHEDULE = "Schedule";
    
    /**
     * Output Parameter: one of CLEAR_LOGIN, MISS_PASSWORD, DIFFERENT_PASSWORD, SET_PASSWORD or
     * UNKNOWN_ERROR.
     */
    public static final String DN_LOGIN_STATE = "LOGINSTATE";
    
	public int execute(PipelineDictionary dict) throws PipeletExecutionException 
	{
		
		JobConfiguration schedule = (JobConfiguration) dict.get(DN_SCHEDULE);
		if (null == schedule) 
		{
			throw new PipeletExecutionException("Mandatory input parameter 'Schedule' not available in pipeline dictionary.");
		}
		    
        String login = (String) dict.get(DN_LOGIN);
        String password = (String) dict.get(DN_PASSWORD);
        String passwordconfirm = (String) dict.get(DN_PASSWORD_CONFIRM);
        
        try
        {
            // A blank login clears both login and password, whatever password values are given.
            if(login == null || "".equals(login.trim()))
            {
            	schedule.setLogin("");
                schedule.setPassword("");
            	dict.put(DN_LOGIN_STATE, "CLEAR_LOGIN");
            	
            	return PIPELET_NEXT;	                	                    
            }
            else if(password == null || passwordconfirm== null || password.equals("") || passwordconfirm.equals(""))
            {
                dict.put(DN_LOGIN_STATE, "MISS_PASSWORD");
                return PIPELET_ERROR;                
            }
            else if(!password.equals(passwordconfirm))
            {
            	// pass the error state to have an appropriate message
            	dict.put(DN_LOGIN_STATE, "DIFFERENT_PASSWORD");
                return PIPELET_ERROR;
            }
            else
            {
            	// set the new login
                schedule.setLogin(login);
                // set the new password
                schedule.setPassword(password);
                dict.put(DN_LOGIN_STATE, "SET_PASSWORD");
                return PIPELET_NEXT;
            }            
        }
        catch(Exception e)
        {
        	// Any exception from the setters is reported only through this state.
        	dict.put(DN_LOGIN_STATE, "UNKNOWN_ERROR");
            return PIPELET_ERROR;
        }        
	}	
}
