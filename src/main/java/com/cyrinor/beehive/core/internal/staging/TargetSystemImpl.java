package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.capi.staging.TargetSystem;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Represents a target system, a system to which changes can be published.
 */
public class TargetSystemImpl implements TargetSystem, Serializable
{
    private String name;
    private boolean isActive;
    private URL webServerURL;
    private String sourceServerGroup;
    private String sourceDistUrl;
    private String sourceDownloadUrl;
    private String targetServerGroup;
    private String targetServletPath;
    private String soapPath;
    private String sourceDatabaseLinkName = null;
    private String targetDatabaseUser = null;
    private String sourceDatabaseUser = null;

    private String targetClusterName;
    
    // Target system bound to the current thread.
    private static InheritableThreadLocal<TargetSystem> targetSystem = new InheritableThreadLocal<TargetSystem>();

    /**
     * Creates a target system. The source database user is taken from the
     * cyrinor.jdbc.user property.
     * If a database link name is given, no target database user is held;
     * otherwise the target schema name is used as target database user.
     * @param targetName
     * @param isActiveArg
     * @param servletPath
     * @param sourceServerGroup
     * @param targetServerGroup
     * @param sourceDBLinkName
     * @param targetSchemaName
     * @param targetClusterName
     * @throws MalformedURLException
     */
    public TargetSystemImpl(String targetName,
							boolean isActiveArg,
                            URL servletPath, 
                            String sourceServerGroup, 
                            String targetServerGroup,
                            String sourceDBLinkName,
                            String targetSchemaName,
                            String targetClusterName) throws MalformedURLException
    {
        // A missing or empty property gives "" rather than null; otherwise the value is
        // upper-cased, e.g. "staging" becomes "STAGING".
        String sourceDBUser = PropertyMgr.getInstance().getProperty("cyrinor.jdbc.user");
        String sDBUser = sourceDBUser != null && sourceDBUser.length() > 0 ? sourceDBUser.toUpperCase() : "";
        init(targetName, isActiveArg, servletPath, sourceServerGroup, targetServerGroup, 
        		sourceDBLinkName, targetSchemaName, sDBUser, targetClusterName);
    }

    /**
     * Creates a target system with an explicitly given source schema name.
     * If a database link name is given, no target database user is held;
     * otherwise the target schema name is used as target database user.
     * @param targetName
     * @param isActiveArg
     * @param servletPath
     * @param sourceServerGroup
     * @param targetServerGroup
     * @param sourceDBLinkName
     * @param targetSchemaName
     * @param sourceSchemaName
     * @param targetClusterName
     * @throws MalformedURLException
     */
    public TargetSystemImpl(String targetName,
							boolean isActiveArg,
                            URL servletPath, 
                            String sourceServerGroup, 
                            String targetServerGroup,
                            String sourceDBLinkName,
                            String targetSchemaName,
                            String sourceSchemaName,
                            String targetClusterName) throws MalformedURLException
    {
        init(targetName, isActiveArg, servletPath, sourceServerGroup, targetServerGroup, 
        		sourceDBLinkName, targetSchemaName, sourceSchemaName, targetClusterName);
    }

    /**
     * Shared by both constructors. Either the database link name or the target schema name is
     * kept, never both. The source user is upper-cased or "", never null.
     */
    private void init(String targetName,
					  boolean isActiveArg,
                      URL servletPath, 
                      String sourceServerGroup, 
                      String targetServerGroup,
                      String sourceDBLinkName,
                      String targetSchemaName,
                      String sourceSchemaName, // = sourceDatabaseUser
                      String targetClusterName) throws MalformedURLException
    {
        // The manager is looked up first but used only at the end, after every field it may read
        // through this has been set.
        StagingMgr stagingMgr = (StagingMgr) NamingMgr.getInstance().lookupManager("StagingMgr");
        this.name = targetName;
		this.isActive = isActiveArg;
        this.sourceServerGroup = sourceServerGroup;
        // An empty link name counts as no link name. In that case the target schema name becomes
        // the target user, and it may itself be null.
        if (sourceDBLinkName != null && sourceDBLinkName.length() > 0)
        {
			this.sourceDatabaseLinkName = sourceDBLinkName;
			this.targetDatabaseUser = null;
			// sourceDatabaseUser will be set below ....
        }
        else // targetSchemaName 
        {
			this.sourceDatabaseLinkName = null;
			this.targetDatabaseUser = targetSchemaName;
			// sourceDatabaseUser will be set below ....
        }
        
        this.targetClusterName = targetClusterName;
        // Upper-cased so the user matches the form from the property path, e.g. "edit" becomes
        // "EDIT".
        this.sourceDatabaseUser = sourceSchemaName != null && sourceSchemaName.length() > 0
        		? sourceSchemaName.toUpperCase() : ""; 
        // NOTE: sourceDatabaseLinkName does NOT affect the database user of the source system.

		if (null != targetServerGroup)
		{
	        // With an explicit group, servletPath is kept whole as the web server URL, and
	        // soapPath and targetServletPath stay null.
	        this.soapPath = null;
	        this.targetServerGroup = targetServerGroup;
			this.targetServletPath = null;
			this.webServerURL = servletPath;
		}
		else
		{
			// derive the parts from a URL like http://hostname:port/servlet_path/group1/soap
			String pathInfo = servletPath.getPath();
			// Drops one trailing slash so the last segment is the SOAP path rather than empty,
			// e.g. "/servlet_path/group1/soap/" becomes "/servlet_path/group1/soap".
			if (pathInfo.endsWith("/"))
				pathInfo = pathInfo.substring(0, (pathInfo.length()-1));

			// get the soap path, eg /soap
			int positionLastSlash = pathInfo.lastIndexOf("/");
			// soapPath keeps its leading slash ("/soap"). The path must have at least two
			// segments. With only "/soap", the group step below calls substring(0, -1) and throws
			// StringIndexOutOfBoundsException.
			soapPath = pathInfo.substring(positionLastSlash);
			pathInfo = pathInfo.substring(0, positionLastSlash);
			
			// get the target server group, eg group1
			positionLastSlash = pathInfo.lastIndexOf("/");
			// For "/servlet_path/group1" this gives group "group1" and servlet path
			// "/servlet_path". For "/group1" it gives servlet path "".
			this.targetServerGroup = pathInfo.substring(positionLastSlash + 1);
			
			// get the targetservletpath, eg /servlet_path
			this.targetServletPath = pathInfo.substring(0, positionLastSlash);
			
			// get the webserverurl
        	this.webServerURL = new URL(servletPath.getProtocol(), servletPath.getHost(), servletPath.getPort(), "");
		}
        
		// Must come last, because this is handed to the manager half-built. Both URLs are based on
		// the manager's own web server URL, not on the target's.
		this.sourceDistUrl = stagingMgr.getDistServletURL(
						stagingMgr.getWebServerURL(), this, "EDITING");
		this.sourceDownloadUrl = stagingMgr.getDownloadURL(
						stagingMgr.getWebServerURL(), this, "EDITING");
    }
    
    /**
     * Set the target system of the current thread.
     * @param aTargetSystem target system to set
     */
    public static void setTargetSystem(TargetSystem aTargetSystem)
    {
    	// Inheritable: threads started after this call copy the value at creation. A later set
    	// here does not reach threads that are already running.
    	targetSystem.set(aTargetSystem);
    }
    
    /**
     * Returns null unless set on this thread or inherited from its creator.
     */
    public static TargetSystem getCurrent()
    {
        return targetSystem.get();
    }
	
    // ***************************************************************
    // Attribute: webServerURL
    /**
     * 
     * @return URL url
     */
    @Override
    public URL getWebServerURL()
    {
        return webServerURL;
    }

    // ***************************************************************
    // Attribute: targetServerGroup
    /**
     * 
     * @return String targetServerGroup
     */
    @Override
    public String getTargetServerGroup()
    {
        return targetServerGroup;
    }

    // ***************************************************************
    // Attribute: sourceServerGroup
    /**
     * 
     * @return String sourceServerGroup
     */
    @Override
    public String getSourceServerGroup()
    {
        return sourceServerGroup;
    }

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.staging.TargetSystem#getSourceDatabaseLinkName()
	 */
	@Override
	public String getSourceDatabaseLinkName()
	{
		return sourceDatabaseLinkName;
	}

	/* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.staging.TargetSystem#getSourceDatabaseLinkNameNull()
	 */
	@Override
	public boolean getSourceDatabaseLinkNameNull()
	{
		// True when no non-empty link name was given.
		return null == sourceDatabaseLinkName;
	}
	
	@Override
	public String getTargetDatabaseUser()
	{
		return targetDatabaseUser;
	}
	
	@Override
	public boolean getTargetDatabaseUserNull()
	{
		// True when a link name was given, or when no target schema name was passed.
		return null == targetDatabaseUser;
	}

    // ***************************************************************
    // Attribute: name
    /**
     * 
     * @return String name
     */
    @Override
    public String getName()
    {
        return name;
    }

    // ***************************************************************
    // Attribute: isActive
    /**
     * 
     * @return boolean isActive
     */
    @Override
    public boolean isIsActive()
    {
        return isActive;
    }


    // ***************************************************************
    // Attribute: sourceDatabaseUser
    /**
     * 
     * @return String sourceDatabaseUser
     */
    @Override
    public String getSourceDatabaseUser()
    {
        return sourceDatabaseUser;
    }

    // ***************************************************************
    // Attribute: targetClusterName
    /**
     * 
     * @return String targetClusterName
     */
    @Override
    public String getTargetClusterName()
    {
        return targetClusterName;
    }
    
    // ***************************************************************
    // Attribute: targetServletPath
    /**
     * 
     * @return String targetServletPath
     */
    @Override
    public String getTargetServletPath()
    {
        return targetServletPath;
    }

    // ***************************************************************
    // Attribute: soapPath
    /**
     * 
     * @return String soapPath
     */
    @Override
    public String getSoapPath()
    {
        return soapPath;
    }

    // ***************************************************************
    // Attribute: distUrl
    /**
     * 
     * @return String sourceDistUrl
     */
    @Override
    public String getSourceDistUrl()
    {
        return sourceDistUrl;
    }

    // ***************************************************************
    // Attribute: downloadUrl
    /**
     * 
     * @return String sourceDownloadUrl
     */
    @Override
    public String getSourceDownloadUrl()
    {
        return sourceDownloadUrl;
    }

}
