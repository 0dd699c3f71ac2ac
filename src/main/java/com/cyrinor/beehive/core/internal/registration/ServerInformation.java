package com.cyrinor.beehive.core.internal.registration;

import com.cyrinor.beehive.core.internal.environment.ExtendedVersionInformation;

import java.io.Serializable;
import java.util.Date;
import java.util.Hashtable;

/**
 * Class containing server information, constructed using values from
 * running servers.
 */
public class ServerInformation implements Serializable
{
	/**
	 * Instances are serialized inside ServerRegistrationEvent. Keep this value as long as the
	 * serialized form stays compatible.
	 */
	private static final long serialVersionUID = -4303392830458107417L;
	
    private final String serverID;
    private final String name;
    private final String displayName;
    private final String installationID;
    private final String protocol;
    private final String host;
    private final String hostName;
    private final int port;
    private final String path;
    private final String type;
    private final ExtendedVersionInformation versionInformation;
    /**
     * status, jobProcessorEnabled and the core and CPU counts and masks are the only mutable
     * fields. All of them take part in equals and hashCode, so changing one while the object is a
     * hash key makes it unfindable.
     */
    private String status;
    private final String serverGroups;
    private final String dataCenter;
    private final Date startDate;
    private boolean jobProcessorEnabled;
    private final String os;
    private int availableProcessorCores;
    private int usedProcessorCores;
    /**
     * Bit n set means processor core n is used. LicensedServersComputerImpl reads bits 0 to 63.
     */
    private long usedProcessorCoresMask;
    private int availableCPUs;
    private int usedCPUs;
    private long usedCPUsMask;
    /**
     * Not part of equals or hashCode.
     */
    private final Hashtable parameters;

    /**
     *	Creates a server descriptor with the given server parameters and status
     *	@param serverID the server's ID; may not be <code>null</code>
     *	@param name The server's logic name (from <tt>config.xml</tt>); may not be <code>null</code>
     *	@param displayName The servers name that is displayed to an administrator; may not be <code>null</code>
     *	@param installationID The server's installation ID (or <code>null</code>)
     *	@param protocol The protocol used by the server
     *	@param host The host name or its IP address (from <tt>config.xml</tt>); may not be <code>null</code>
     *	@param hostName The host name (for display purpose); may not be <code>null</code>
     *	@param port The TCP port number
     *	@param path The URL path (or prefix, for slave servers)
     *	@param type The server type; may not be <code>null</code>
     *	@param versionInformation The version information of the server. may not be <code>null</code>
     *  @param status The server status (as seen from the view of the server).
     *  @param serverGroups The server's group IDs
     *  @param dataCenter The server's data center
     *  @param os the operating system the server runs on
     */
    public ServerInformation(
    		String serverID, String name, String displayName, String installationID,
    		String protocol, String host, String hostName, int port,
    		String path, String type, ExtendedVersionInformation versionInformation,
    		String status, String serverGroups, String dataCenter,
            String os,
            int availableCores, int usedCores, long usedCoresMask,
            int availableCPUs, int usedCPUs, long usedCPUMask,
            boolean jobProcEnabled,
            Date startDate,Hashtable parameters)
    {
        // availableCores, usedCores and usedCoresMask fill the processor-core fields, and
        // availableCPUs, usedCPUs and usedCPUMask fill the CPU fields. Arguments are stored as
        // given, so the Date and Hashtable stay shared with the caller.
        this.serverID = serverID;
        this.name = name;
        this.displayName = displayName;
        this.installationID = installationID;
        this.protocol = protocol;
        this.host = host;
        this.hostName = hostName;
        this.port = port;
        this.path = path;
        this.type = type;
        this.versionInformation = versionInformation;
        this.status = status;
        this.serverGroups = serverGroups;
        this.dataCenter = dataCenter;
        this.os = os;
        this.availableProcessorCores = availableCores;
        this.usedProcessorCores = usedCores;
        this.usedProcessorCoresMask = usedCoresMask;
        this.availableCPUs = availableCPUs;
        this.usedCPUs = usedCPUs;
        this.usedCPUsMask = usedCPUMask;
        this.startDate = startDate;
        this.jobProcessorEnabled = jobProcEnabled;
        this.parameters = parameters;
    }

    /**
     *	Gets this server's unique ID.
     *	@return The server's ID.
     */
    public String getServerID()
    {
        return serverID;
    }

    /**
     *	Return the server name.
     *	@return The server name.
     */
    public String getName()
    {
        return name;
    }

    public String getDisplayName()
    {
        return displayName;
    }

    /**
     *	Gets the server's installation ID. The installation ID is important
     *	to match this server with other servers in the same cluster.
     *	@return The server's installation id (or <code>null</code>).
     */
    public String getInstallationID()
    {
        return installationID;
    }

    /**
     *	Retrieves the <em>protocol</em> used by this server.
     *	@return The server's protocol.
     */
    public String getProtocol()
    {
        return protocol;
    }

    /**
     *	Retrieves the <em>hostname</em> used by this server.
     *	@return The hostname part of this server's address
     */
    public String getHost()
    {
        return host;
    }

    /**
     * Gets the host name
     * @return Host name without network domain
     */
    public String getHostName()
    {
        return hostName;
    }

    /**
     * Returns the TCP port number on which this server accepts incoming
     *	requests. Zero disables a server for requests originating from
     *  outside the JVM.
     *	@return The TCP port number of this server.
     */
    public int getPort()
    {
        return port;
    }

    /**
     * Returns the URL path (or prefix, for slave servers) of this server.
     *	@return The URL path of this server.
     */
    public String getPath()
    {
        return path;
    }

    /**
     *	Returns the type of this server.
     *	@return This server's type.
     */
    public String getType()
    {
        return type;
    }

    /**
     * Get the version information of the server
     * @return The version information.
     */
    public ExtendedVersionInformation getExtendedVersionInformation()
    {
        return versionInformation;
    }

    /**
     * Get the start date of the server
     * @return start date
     */
    public Date getStartDate()
    {
        return startDate;
    }

    /**
     * Is the job processor enabled for this server?
     * @return job processor enabled
     */
    public boolean isJobProcessorEnabled()
    {
        return jobProcessorEnabled;
    }

    public void setJobProcessorEnabled(boolean jobProcessorEnabled)
    {
        this.jobProcessorEnabled = jobProcessorEnabled;
    }

    /**
     * @return The parameters passed on startup
     */
    public Hashtable getParameters()
    {
        // Returns the stored table itself, so changes made through it are seen by this object.
        return parameters;
    }

    /**
     * Sets the server's status.
     *
     * @param status The new status of the server.
     */
    public void setStatus(String status)
    {
        this.status = status;
    }

    /**
     * Gets the server's status
     *
     * @return The server's status.
     */
    public String getStatus()
    {
        return status;
    }

    /**
     * Returns the server groups of this server separated by ";", if any,
     * or <code>null</code> if the server is not in any group.
     *
     * @return Server groups, separated by ";" or <code>null</code>.
     */
    public String getServerGroups()
    {
        return serverGroups;
    }

    /**
     * Returns the data center identification of this server.
     *
     * @return The data center identification.
     */
    public String getDataCenter()
    {
        return dataCenter;
    }

    public String getOS()
    {
        return os;
    }

    public int getAvailableProcessorCores()
    {
        return this.availableProcessorCores;
    }

    public void setAvailableProcessorCores(int availableProcessorCores)
    {
        this.availableProcessorCores = availableProcessorCores;
    }

    public int getUsedProcessorCores()
    {
        return this.usedProcessorCores;
    }

    public void setUsedProcessorCores(int usedProcessorCores)
    {
        this.usedProcessorCores = usedProcessorCores;
    }

    public long getUsedProcessorCoresMask()
    {
        return this.usedProcessorCoresMask;
    }

    public void setUsedProcessorCoresMask(long mask)
    {
        this.usedProcessorCoresMask = mask;
    }

    public int getAvailableCPUs()
    {
    	return availableCPUs;
    }

    public void setAvailableCPUs(int availableCPUs)
    {
    	this.availableCPUs = availableCPUs;
    }

    public int getUsedCPUs()
    {
    	return usedCPUs;
    }

    public void setUsedCPUs(int usedCPUs)
    {
    	this.usedCPUs = usedCPUs;
    }

    public long getUsedCPUsMask()
    {
    	return usedCPUsMask;
    }

    public void setUsedCPUsMask(long mask)
    {
    	this.usedCPUsMask = mask;
    }

    @Override
	public boolean equals(Object anObject)
    {
        // Null or any other type gives false.
        if (anObject instanceof ServerInformation)
        {
            ServerInformation info = (ServerInformation)anObject;
            // hostName, os and parameters are left out, so servers that differ only there are
            // equal, and hashCode leaves out the same fields. versionInformation must be non-null
            // on both objects and startDate on this one, because they are dereferenced directly.
            // Versions are compared by their toString text.
            return equals(serverID, info.getServerID()) &&
                    equals(name, info.getName()) &&
                    equals(displayName, info.getDisplayName()) &&
                    equals(installationID, info.getInstallationID()) &&

                    equals(protocol, info.getProtocol()) &&
                    equals(host, info.getHost()) &&
                    port == (info.getPort()) &&
                    equals(path, info.getPath()) &&
                    equals(type, info.getType()) &&
                    equals(versionInformation.toString(), info.getExtendedVersionInformation().toString()) &&

                    availableProcessorCores == info.getAvailableProcessorCores() &&
                    usedProcessorCores == info.getUsedProcessorCores() &&
                    usedProcessorCoresMask == info.getUsedProcessorCoresMask() &&
                    availableCPUs == info.getAvailableCPUs() &&
                    usedCPUs == info.getUsedCPUs() &&
                    usedCPUsMask == info.getUsedCPUsMask() &&
                    equals(serverGroups, info.getServerGroups()) &&
                    equals(dataCenter, info.getDataCenter()) &&
                    equals(status, info.getStatus()) &&
                    jobProcessorEnabled == info.isJobProcessorEnabled() &&
                    startDate.equals(info.getStartDate());
        }
        else
        {
            return false;
        }
    }

    /**
     * Hash code over the compared attributes.
     */
    @Override
	public int hashCode()
    {
        // Standard 31-multiplier hash, where null fields contribute 0.
        final int prime = 31;
        int result = 1;
        result = prime * result +
               ((serverID == null) ? 0 : serverID.hashCode());
        result = prime * result +
               ((name == null) ? 0 : name.hashCode());
        result = prime * result +
               ((displayName == null) ? 0 : displayName.hashCode());
        result = prime * result +
               ((installationID == null) ? 0 : installationID.hashCode());
        result = prime * result +
               ((protocol == null) ? 0 : protocol.hashCode());
        result = prime * result +
               ((host == null) ? 0 : host.hashCode());
        result = prime * result + port;
        result = prime * result +
               ((path == null) ? 0 : path.hashCode());
        result = prime * result +
               ((type == null) ? 0 : type.hashCode());
        // Hashes the toString text, the same form that equals compares.
        result = prime * result +
               ((versionInformation == null || versionInformation.toString() == null)
                       ? 0 : versionInformation.toString().hashCode());
        result = prime * result + availableProcessorCores;
        result = prime * result + usedProcessorCores;
        // Folds the 64-bit mask the way Long.hashCode does. For example, 0x100000003 gives 1 ^ 3 =
        // 2.
        result = prime * result +
                 (int) (usedProcessorCoresMask ^ (usedProcessorCoresMask >>> 32));
        result = prime * result + availableCPUs;
        result = prime * result + usedCPUs;
        result = prime * result +
               (int) (usedCPUsMask ^ (usedCPUsMask >>> 32));
        result = prime * result +
               ((serverGroups == null) ? 0 : serverGroups.hashCode());
        result = prime * result +
               ((dataCenter == null) ? 0 : dataCenter.hashCode());
        result = prime * result +
               ((status == null) ? 0 : status.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result +
                 (jobProcessorEnabled ? 1231 : 1237);
        result = prime * result +
                 ((startDate == null) ? 0 : startDate.hashCode());
        return result;
    }

    /**
     * Utility method for equals(Object).
     */
    private boolean equals(String one, String two)
    {
        // Two nulls are equal; null and a non-null string are not.
        return (one != null && one.equals(two)) || (one == null && two == null);
    }

    /*
     * All attributes to printed string.
     */
    @Override
	public String toString()
    {
        // Lists every field, including those that equals ignores.
        return "ServerInformation [serverID=" + serverID + ", name=" + name + ", displayName=" + displayName
                        + ", installationID=" + installationID + ", protocol=" + protocol + ", host=" + host
                        + ", hostName=" + hostName + ", port=" + port + ", path=" + path + ", type=" + type
                        + ", versionInformation=" + versionInformation + ", status=" + status + ", serverGroups="
                        + serverGroups + ", dataCenter=" + dataCenter + ", startDate=" + startDate + ", jobProcessorEnabled="
                        + jobProcessorEnabled + ", os=" + os + ", availableProcessorCores=" + availableProcessorCores
                        + ", usedProcessorCores=" + usedProcessorCores + ", usedProcessorCoresMask="
                        + usedProcessorCoresMask + ", availableCPUs=" + availableCPUs + ", usedCPUs=" + usedCPUs
                        + ", usedCPUsMask=" + usedCPUsMask + ", parameters=" + parameters + "]";
    }
}
