package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;

import java.util.Hashtable;

/**
 * Simple pipelet to make decision. This pipelet checks the session for a pair of key/value and makes its
 * routing decision. The key and value are read from the pipelet configuration properties "Key" and "Value".
 * If the key/value pair is found, 1 is returned, otherwise 2.
 */
public class DecisionPipelet
    extends Pipelet
{
    private String key;
    private String value;
    protected SessionMgr sessionMgr;


    /**
     * Default constructor.
     */
    public DecisionPipelet()
    {
        key = null;
        value = null;
        sessionMgr = null;

    }

    /**
     * This method reads the key and value from configuration.
     */
    public void init()
        throws PipelineInitializationException, SystemException
    {
        Hashtable pipeletConfiguration = getConfiguration();
        key = (String)pipeletConfiguration.get("Key");
        if (key == null)
        {
            throw new PipelineInitializationException();
        }
        value = (String)pipeletConfiguration.get("Value");
        if (value == null)
        {
            throw new PipelineInitializationException();
        }

        sessionMgr = (SessionMgr)NamingMgr.getInstance().lookupManager("SessionMgr");

    }

    /**
     * This method reads the value for the key from session and compares it with the configured value.
     */
    public int execute(PipelineDictionary dictionary)
        throws SystemException
    {
        Session session = sessionMgr.getCurrentSession();
        String sessionValue = (String) session.getObject(key);
        if (sessionValue == null)
        {
            return 2;
        }
        if (sessionValue.equals(value))
        {
            return 1;
        }

        return 2;
    }
}
