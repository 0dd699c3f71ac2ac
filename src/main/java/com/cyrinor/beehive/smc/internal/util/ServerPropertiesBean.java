package com.cyrinor.beehive.smc.internal.util;

/**
 * Bean holding a property value and the name of the server it belongs to.
 */
public class ServerPropertiesBean {

    /**
     * The value. 
     */
    private String value;
    
    /**
     * The name of the attached server. 
     */
    private String serverName;
    
    /**
     * Setting the value.
     * @param val the new value.
     */
    public void setValue(String val)
    {
        // No validation; both fields stay null until set.
        this.value =  val;
    }
    
    /**
     * Setting the servername.
     * @param val the new servername.
     */
    public void setServer(String val)
    {
        // Stored in serverName. By JavaBeans naming, setServer and getServer expose it as property
        // server, not serverName.
        this.serverName = val;
    }
    
    /**
     * Getting the value.
     * @return value the value.
     */
    public String getValue()
    {
        return this.value;
    }
    
    /**
     * Getting the ServerName.
     * @return serverName the servername. 
     */
    public String getServer()
    {
        return this.serverName;
    }
}
