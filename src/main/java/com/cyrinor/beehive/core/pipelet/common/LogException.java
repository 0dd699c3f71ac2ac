/*
 * Logs a Throwable taken from the pipeline dictionary under a configurable log scope, category and
 * message code. The constructor presets the scope to ERROR. init then replaces all three settings
 * from the pipelet configuration, with a default for each one that is absent. execute passes the
 * stored settings to Logger.log on every call.
 */
package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Pipelet that logs input parameter for exceptions with a given scope.
 */
public class LogException extends Pipelet
{
	// --------------------------------------------------------------------------------------------
	// ------------------------------------- PUBLIC STATICS ----------------------------------------
	// --------------------------------------------------------------------------------------------
	
	/**
	 * Input parameter for the exception.
	 */
	public static final String DN_EXCEPTION = "Exception";
	
	/**
	 * Configuration parameter that specifies the log scope of the exception.
	 */
	public static final String CN_LOG_SCOPE = "LogScope";
	
	// --------------------------------------------------------------------------------------------
	// -------------------------------------- PRIVATES ---------------------------------------------
	// ---------------------------------------------------------------------------------------------
	
	private LogScope logScope; 
    
	// --------------------------------------------------------------------------------------------
	// --------------------------------------- PUBLICS ----------------------------------------------
	// --------------------------------------------------------------------------------------------
	
	
	public static final String CN_MESSAGE_CODE = "MessageCode";
	private String cfg_messageCode;

	public static final String CN_CATEGORY = "Category";
	private String cfg_category;

	
	public LogException()
	{
		super();
		// Presetting ERROR keeps logScope non-null before init runs, and it matches the default
		// that init restores when LogScope is not configured.
		logScope = LogScope.ERROR;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
	 */
	public int execute(PipelineDictionary dict)
	{
        // A value under Exception that is not a Throwable fails here with a ClassCastException.
        Throwable exception = (Throwable) dict.get(DN_EXCEPTION);
        
        // When no exception is present, nothing is logged and the pipelet still returns 1, so this
        // node never changes the branch taken.
        if (exception != null)
        {
            Logger.log(logScope, cfg_category, this, cfg_messageCode, exception);
        }
        
        return 1;
	}

	/**
	 *  Implements the <code>init</code> method of the interface 
	 * <code>com.cyrinor.beehive.core.capi.pipeline.PipeletLifecycle.</code>
	 * 
	 * @see com.cyrinor.beehive.core.capi.pipeline.PipeletLifecycle#init()
	 */
	public void init()
	{
		cfg_category = (String)getConfiguration().get(CN_CATEGORY);
		if (cfg_category == null)
		{
			// Missing category and message code fall back to core and core.Exception, so after
			// init execute never passes null for either of them.
			cfg_category = "core";
		}
		
		cfg_messageCode = (String)getConfiguration().get(CN_MESSAGE_CODE);
		if (cfg_messageCode == null)
		{
			cfg_messageCode = "core.Exception";
		}
		
		String cfg_logScope = (String)getConfiguration().get(CN_LOG_SCOPE);
		// An absent LogScope keeps ERROR. Any other string is handed to the LogScope constructor
		// as it is, with no check in this method.
		logScope = cfg_logScope == null ? LogScope.ERROR : new LogScope(cfg_logScope);
	}
	
}
