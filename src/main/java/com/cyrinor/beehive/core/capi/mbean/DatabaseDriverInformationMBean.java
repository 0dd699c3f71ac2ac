package com.cyrinor.beehive.core.capi.mbean;

/**
 *	This interface defines all high level available information about a database driver.
 *
 */
public interface DatabaseDriverInformationMBean 
{
  
    /**
     * Returns a String value defining the database driver name
     * 
     * @return The driver name.
     */
    public abstract String getName();

    /**
     * Returns a integer value defining the database driver major version.
     * 
     * @return The major version.
     */
    public abstract int getMajorVersion();

    /**
     * Returns a integer value defining the database driver minor version.
     * 
     * @return The minor version.
     */
    public abstract int getMinorVersion();
    
    /** 
     * Returns the JDBC compliance of the database driver.
     * 
     * @return true for jdbc compliance, otherwise false.
     */
    public abstract boolean isJdbcCompliant();
    
}
