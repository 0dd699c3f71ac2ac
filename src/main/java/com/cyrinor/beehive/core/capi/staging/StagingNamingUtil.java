/*
 * Static facade over StagingNamingUtilImpl. Each public method forwards its arguments unchanged to
 * the instance that getInstance resolves and returns that result as is. Nothing is cached here:
 * every call asks the naming manager's object graph for the instance again.
 */
package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.internal.staging.StagingNamingUtilImpl;

/**
 * Utilitiy class that can be used due to static accessors.
 * Get the Instance via the ObjectGraph
 */
public class StagingNamingUtil
{
    /**
     * The private constructor blocks instantiation, so the class is used only through its static
     * methods.
     */
    private StagingNamingUtil()
    {
    }

    public static String getLiveSynonymName(String aTableName)
    {
        return getInstance().getLiveSynonymName(aTableName);
    }
    
    public static String getLiveDeletionSynonymName(String aTableName)
    {
        return getInstance().getLiveDeletionSynonymName(aTableName);
    }
    
    public static String getTableName(String aTableName, String aSuffix)
    {
       return getInstance().getTableName(aTableName, aSuffix);
    }
    
    public static String getDeletionTableName(String aTableName, String aSuffix)
    {
        return getInstance().getDeletionTableName(aTableName, aSuffix);
    }
    
    /**
     * This overload takes a suffix; the one-argument getDeletionTriggerName below forwards to the
     * implementation's one-argument form.
     */
    public static String getDeletionTriggerName(String aTableName, String aSuffix)
    {
        return getInstance().getDeletionTriggerName(aTableName, aSuffix);
    }
    
    public static String getViewName(String aTableName)
    {
        return getInstance().getViewName(aTableName);
    }
    
    public static String getDeletionViewName(String aTableName)
    {
        return getInstance().getDeletionViewName(aTableName);
    }
    
	/**
	 * The database link name is passed through together with the table name; this class does not
	 * interpret either value.
	 */
	public static String getEditingLiveSynonymName(String aTableName, String aDbLinkName)
    {
        return getInstance().getEditingLiveSynonymName(aTableName, aDbLinkName);
    }
    
	public static String getSourceViewName(String aTableName, String aDbLinkName)
    {
        return getInstance().getSourceViewName(aTableName, aDbLinkName);
    }
    
    public static String getSourceDeletionViewName(String aTableName, String aDbLinkName)
    {
        return getInstance().getSourceDeletionViewName(aTableName, aDbLinkName);
    }
    
    public static String getDeletionName(String aTableName)
    {
        return getInstance().getDeletionName(aTableName);
    }
    
    public static String getDeletionTriggerName(String tableName)
    {
        return getInstance().getDeletionTriggerName(tableName);
    }

    /**
     * This is the only forwarder that declares SystemException, which propagates unchanged from
     * the implementation.
     */
    public static String toEditingDBObject(String aTableName) throws SystemException
    {
        return getInstance().toEditingDBObject(aTableName);
    }

    /**
     * Every public method depends on this lookup, so the object graph must be able to supply
     * StagingNamingUtilImpl before any of them is called.
     */
    protected static StagingNamingUtilImpl getInstance()
    {
        return NamingMgr.getObjectGraph().getInstance(StagingNamingUtilImpl.class);
    }
        
}
