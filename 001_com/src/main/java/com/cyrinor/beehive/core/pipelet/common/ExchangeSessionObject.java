package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;

/**
 * The Pipelet stores a specified object to the session object storage of a given session or retrieves an
 * object from the session object storage. 
 */
public class ExchangeSessionObject extends Pipelet
{
	/**
	 * Optional configuration: name of session object 
	 */
	public static final String I_SESSIONOBJECT_NAME     = "SessionObjectName";
	
	/**
	 * Optional inout: object to save / object to load  
	 */
	public static final String IO_SAVEOBJECT_NAME       = "SaveObject";
	/**
	 * Output in get mode. It is written even when the stored object is null.
	 */
	public static final String IO_LOADOBJECT_NAME       = "LoadObject";

    /**
     * Mandatory configuration: specifies wether the object specified in <code>IO_SAVEOBJECT_NAME</code>
     * should be saved to the session object storage or whether the session object specified in
     * <code>I_SESSIONOBJECT_NAME</code> should be retrieved from it. Possible values for the configuration
     * parameter are <code>Put Object to Session</code> and <code>Get Object from Session</code>.
     */
	private String cfg_processMethod;
	private String cfg_sessionObjectName;
	/**
	 * true means put, false means get.
	 */
	private boolean method;
	/**
	 * Chooses the session's transient object storage over its regular storage.
	 */
	private boolean useTransientStorage;

	public final static String CN_SESSION_OBJECT_NAME   = "SessionObjectName";
	
	public final static String DN_TARGET_SESSION_ID     = "TargetSessionID";
	public final static String DN_TARGET_SESSION_DOMAIN = "TargetSessionDomain";	
	public final static String DN_TARGET_SESSION        = "TargetSession";
	
	/**
	 * Runtime initialization.
	 * Store the configuration values locally.
	 *
	 * @throws PipelineInitializationException
	 * @throws SystemException
	 */
	public void init() throws PipelineInitializationException, SystemException {
        // retrieve and store optional configuration value for session 
        // object name
		cfg_sessionObjectName = (String)getConfiguration().get(CN_SESSION_OBJECT_NAME);
        // the mandatory processMethod configuration is retrieved now
		cfg_processMethod = (String)getConfiguration().get("ProcessMethod");  
        // check for not null, else throw exception
		if( (cfg_processMethod == null) || (cfg_processMethod.trim().length() == 0))
			throw new PipelineInitializationException("Mandatory attribute 'ProcessMethod' was not found in pipelet configuration.");
		else {
			// Exact, case-sensitive match. Any other non-blank value, including a misspelling,
			// selects get.
			if (cfg_processMethod.equals("Put Object to Session"))
				method = true;
			else
				// processMethod = get
				method = false;
		}
		
		// Only "true", in any case, enables transient storage. A missing value means regular
		// storage.
		useTransientStorage = Boolean.valueOf((String)getConfiguration().get("Transient")).booleanValue();
	}	
	
	public int execute(PipelineDictionary dict) throws PipeletExecutionException, SystemException {
		Session targetSession = (Session)dict.getOptional(DN_TARGET_SESSION);
    	Domain targetSessionDomain = (Domain) dict.get(DN_TARGET_SESSION_DOMAIN);
    	String targetSessionID = (String) dict.get(DN_TARGET_SESSION_ID);
    	Object saveObject = dict.get(IO_SAVEOBJECT_NAME);			
    	
        // retrieve session manager, if its not available throw an exception
		SessionMgr sessionMgr = ((SessionMgr) NamingMgr.getInstance().lookupManager("SessionMgr"));
		if (sessionMgr == null)
			throw new PipeletExecutionException("SessionMgr not found.");

        // A name in the dictionary wins over the configured name.
        String sessionObjectName = (String)dict.get(I_SESSIONOBJECT_NAME);
        // sessionObjectName was not found in the pipeline dictionary, so take the configuration value
        if (sessionObjectName == null) {
			sessionObjectName = cfg_sessionObjectName;
			if (sessionObjectName == null)
				// configuration is not set, so throw an exception
				throw new PipeletExecutionException("Paramter 'SessionObjectName' was neither found in configuration nor in PipelineDictionary.");
        }

		Session session = null;
		// Precedence: an explicit session first, then a lookup by ID and domain, then the current
		// session. An ID without a domain falls through to the current session.
		if (targetSession != null) {
			session=targetSession;
		}
		else if ((targetSessionID != null) && (targetSessionDomain != null)){
	        
	        // get session with the specified session id
			session=sessionMgr.getSession(targetSessionID, targetSessionDomain);
			// the specified session was not found, so return a error code
			if (session == null){
				Logger.debug(this,"Could not get target session.");
				// An unknown target session yields exit 2, whereas a missing current session
				// throws.
				return 2;
			}
		}
		else {
			// get the current session from session manager
			session = sessionMgr.getCurrentSession();
	        // fail if there is no current session
			if (session == null)
				throw new PipeletExecutionException("Could not get current session."); 
		}
		    	
		if (method) {
	    	// In put mode, a null SaveObject removes the named entry instead of storing it.
	    	if( saveObject != null ) {
	    		if ( useTransientStorage )
	    			session.putTransientObject(sessionObjectName, saveObject);
	    		else
	    			session.putObject(sessionObjectName, saveObject);
	    	}
			else {
				if ( useTransientStorage )
					session.removeTransientObject(sessionObjectName);
				else
					session.removeObject(sessionObjectName);
			}			
		}
		else {
			if ( useTransientStorage )
				dict.put(IO_LOADOBJECT_NAME, session.getTransientObject(sessionObjectName));
			else
				dict.put(IO_LOADOBJECT_NAME, session.getObject(sessionObjectName));
		}
	
		// Returned after every put, remove or get, including a get that found nothing.
		return 1;
	}
}
