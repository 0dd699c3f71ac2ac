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
 * Exchanges a mutable data object with a session object.
 * The configuration determines if the object should be taken from a session
 * or put into a session.
 */
public class ExchangeSessionObject extends Pipelet
{
    /**
     * Configuration: unique name that is used to identify the session object.
     */
    public static final String I_SESSIONOBJECT_NAME="SessionObjectName";

    /**
     * Input/Output paramter: object to be saved to session.
     */
    public static final String IO_SAVEOBJECT_NAME="SaveObject";

    /**
     * Input/Output paramter: object retrieved from session.
     */
    public static final String IO_LOADOBJECT_NAME="LoadObject";

    /**
     * Required. init() fails if it is missing or blank.
     */
    private String cfg_processMethod;

    /**
     * Optional here, because execute() accepts the name from the dictionary instead. The pipelet
     * fails only if both are missing.
     */
    private String cfg_sessionObjectName;


    /**
     * True only for the exact, case-sensitive value "Put Object to Session". Any other non-blank
     * value selects loading from the session.
     */
    private boolean method;
    /**
     * Boolean.valueOf yields true only for "true", ignoring case. A missing value means persistent
     * storage.
     */
    private boolean useTransientStorage;

    /**
     * PipelineDictionary parameter name. Parameter name is the same as the
     * initialization parameter name.
     */
    public static final String CN_SESSION_OBJECT_NAME=I_SESSIONOBJECT_NAME;

    /**
     * Input/Output paramter: the target session ID.
     * By default the current session is used. If a other session is required
     * both the session ID and Domain have to be in the PipelineDictionary.
     */
     public static final String DN_TARGET_SESSION_ID="TargetSessionID";

    /**
     * Input/Output paramter: the domain of the target session.
     * By default the current session is used. If a other session is required
     * both the session ID and Domain have to be in the PipelineDictionary.
     */
    public static final String DN_TARGET_SESSION_DOMAIN="TargetSessionDomain";
    
    /**
     * I/O dictionary constant: the target session. Alternative to using
     * target session domain and id.
     **/
    public static final String DN_TARGET_SESSION = "TargetSession";



    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        cfg_sessionObjectName=(String) getConfiguration().get(I_SESSIONOBJECT_NAME);

        cfg_processMethod=(String) getConfiguration().get("ProcessMethod");
        if ((cfg_processMethod==null)||
            (cfg_processMethod.trim().length()==0))
        {
            throw new PipelineInitializationException("Mandatory attribute 'ProcessMethod' was not found in pipelet configuration.");
        }
        if (cfg_processMethod.equals("Put Object to Session")==true)
        {
            method=true;
        }
        else
        {
            method=false;
        }

        // Reading and writing use the same flag, so a load finds an object only if it was stored
        // with the same Transient setting.
        useTransientStorage = Boolean.valueOf((String)getConfiguration().get("Transient")).booleanValue();
    }


    public int execute( PipelineDictionary dict ) throws PipeletExecutionException, SystemException
    {
        Session targetSession=(Session) dict.getOptional(DN_TARGET_SESSION);
        Domain targetSessionDomain=(Domain) dict.get(DN_TARGET_SESSION_DOMAIN);
        String targetSessionID=(String) dict.get(DN_TARGET_SESSION_ID);
        Object saveObject=dict.get(IO_SAVEOBJECT_NAME);

        SessionMgr sessionMgr=(SessionMgr) NamingMgr.getInstance().lookupManager("SessionMgr");
        if (sessionMgr==null)
        {
            throw new PipeletExecutionException("SessionMgr not found.");
        }

        // A name in the dictionary overrides the configured name for this request.
        String sessionObjectName=(String) dict.get(ExchangeSessionObject.CN_SESSION_OBJECT_NAME);
        if (sessionObjectName==null)
        {
            sessionObjectName=cfg_sessionObjectName;
            if (sessionObjectName==null)
            {
                throw new PipeletExecutionException("Paramter '"+I_SESSIONOBJECT_NAME+"' was neither found in configuration nor in PipelineDictionary.");
            }
        }

        Session session=null;
        // Session choice in priority order: TargetSession first, then the TargetSessionID and
        // TargetSessionDomain pair, then the current session. If only one of ID or domain is
        // given, the current session is used.
        if (targetSession != null)
        {
            session = targetSession;
        }
        else if ((targetSessionID!=null)&&(targetSessionDomain!=null))
        {
            session=sessionMgr.getSession(targetSessionID,targetSessionDomain);
            // A missing target session leaves through the error connector, whereas a missing
            // current session throws.
            if (session==null)
            {
                Logger.debug(this, "Could not get target session.", new Object[] {  });
                return PIPELET_ERROR;
            }
        }
        else
        {
            session=sessionMgr.getCurrentSession();
            if (session==null)
            {
                throw new PipeletExecutionException("Could not get current session.");
            }
        }

        if (method==true)
        {
            // In put mode, a null SaveObject removes the stored object instead of storing null.
            if (saveObject!=null)
            {
                if(useTransientStorage)
                {
                    session.putTransientObject(sessionObjectName, saveObject);
                }
                else
                {
                    session.putObject(sessionObjectName, saveObject);
                }
            }
            else
            {
                if(useTransientStorage)
                {
                    session.removeTransientObject(sessionObjectName);
                }
                else
                {
                    session.removeObject(sessionObjectName);
                }
            }
        }
        else
        {
            // In load mode, LoadObject is always written, even as null when nothing is stored
            // under the name.
            if(useTransientStorage)
            {
                dict.put(IO_LOADOBJECT_NAME,session.getTransientObject(sessionObjectName));
            }
            else
            {
                dict.put(IO_LOADOBJECT_NAME,session.getObject(sessionObjectName));
            }
        }

        return PIPELET_NEXT;
    }
}
