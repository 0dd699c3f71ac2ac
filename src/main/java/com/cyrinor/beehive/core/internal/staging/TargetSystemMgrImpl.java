package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.TargetCluster;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;
import com.cyrinor.beehive.core.capi.staging.process.DatabaseConnection;
import com.cyrinor.beehive.core.rapi.staging.TargetSystemMgr;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * TargetSystemMgr implementation.
 */
public class TargetSystemMgrImpl implements TargetSystemMgr
{
	/**
	 * Name of stored procedure to grant permissions
	 */
	public static final String GRANT_LIVE_USER_PRIVS_PROC = "staging.grant_live_user_privs";

    @Inject
    private StagingMgr stagingMgr;
    
    /**
     * Returns an instance of the <code>TargetSystemMgr</code> implementation.
     *
     * @return An instance of the <code>TargetSystemMgr</code> implementation.
     * @deprecated please use direct injection instead
     */
    @Deprecated
    public static TargetSystemMgr getInstance()
    {
        return NamingMgr.getObjectGraph().getInstance(TargetSystemMgr.class);
    }
	
    /**
     * <code>onReadyHook</code> initializes the replication cluster configuration
     * if no editing system is configured.
     */
    public void onReadyHook() 
    {
    	// Initialized only when the staging manager reports no configured editing system;
    	// otherwise the configuration is left alone.
    	if(!stagingMgr.isEditingSystemConfigured())
    	{
    		ReplicationClusterConfiguration.getInstance().init();
    		Logger.debug(this, ReplicationClusterConfiguration.getInstance().toString());
    	}
    }
    
    /**
     * Reloads the configuration and returns all target clusters.
     *
     * @see   com.cyrinor.beehive.core.rapi.staging.TargetSystemMgr#getTargetClusters()
     */
    @Override
    public Collection<TargetCluster> getTargetClusters()
    {
        // Every call reloads the configuration, so results follow the current configuration at the
        // cost of a reload each time.
        ReplicationClusterConfiguration.getInstance().reload();
        
        return ReplicationClusterConfiguration.getInstance().getTargetClusters();
    }
    
    @Override
    public TargetCluster getTargetCluster(String clusterID) {
        // Reloads as well, so each iterator or grant call costs a reload.
        ReplicationClusterConfiguration.getInstance().reload();
        
        return ReplicationClusterConfiguration.getInstance().getTargetCluster(clusterID);
    }
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.rapi.staging.TargetSystemMgr#createTargetSystemsIterator(java.lang.String)
     */
    @Override
    public Iterator<TargetSystem> createTargetSystemsIterator(String targetClusterName) throws SystemException
    {
        TargetCluster tc = getTargetCluster(targetClusterName);
        // Returns null, not an empty iterator, for an unknown cluster.
        return null != tc ? tc.createTargetSystemsIterator() : null;
    }
	
	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.rapi.staging.TargetSystemMgr#grantDatabaseAccessForTargetCluster(java.lang.String)
	 */
	@Override
	public void grantDatabaseAccessForTargetCluster(String clusterID) 
    {
        Iterator<TargetSystem> tsi = createTargetSystemsIterator(clusterID);
        // A null iterator for an unknown cluster simply skips the loop. Only active systems are
        // visited.
        while (null != tsi && tsi.hasNext())
        {
        	TargetSystem ts = tsi.next();
        	
        	// Systems configured with a database link have no target user and get no grant.
        	if (!ts.getTargetDatabaseUserNull())
        	{
        		String tsDBUserName = ts.getTargetDatabaseUser();                
        		try
        		{
                    	// A failure for one system is logged, and the loop goes on with the next
                    	// one.
                    	grant_live_user_privs(tsDBUserName);
        		}
        		catch(SQLException ex)
        		{
        			Logger.error(this, "register this live to editing system failed", ex);
        		}                
        	} 
        }
    }
	
	
    /**
	 * Grants replication privileges to a database user on the editing system.
     * @param liveDBUserName The user who has to get the executing privileges 
     * @throws SQLException if the stored procedure call fails
     */
	private void grant_live_user_privs(String liveDBUserName) 
		throws SQLException
	{
		Connection con = null;
		try
		{
			con = new DatabaseConnection(JDBCUtils.getCartridgeConnection("core"));
			// The user name is passed as the single bind parameter of the procedure.
			StoredProcedureCallResult r = JDBCUtils.executeStoredProcedure(con, GRANT_LIVE_USER_PRIVS_PROC + "(?)", liveDBUserName);
			if(!r.isSuccess())
			{
				// The failure reason goes to the caller, which logs it per system.
				throw r.getReason();
			}
			StringBuilder sb = new StringBuilder();
			sb.append("Database privileges for replication successfully granted to ").
			append(liveDBUserName).append(" at editing system.");
			Logger.debug(this, sb.toString());
		}
		finally
		{
			// Closes the connection on success and on failure alike.
			JDBCUtils.close(con);
		}
	}
}
