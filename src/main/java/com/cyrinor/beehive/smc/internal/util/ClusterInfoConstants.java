package com.cyrinor.beehive.smc.internal.util;

import com.cyrinor.beehive.core.capi.file.FileUtils;

import java.io.File;

/**
 * Constants for the cluster information functionality.
 */
public abstract class ClusterInfoConstants
{
     /**
     * event channel for the Cluster Information functionality.
     */
    public static final String SNAPSHOT_EVENT_CHANNEL = "Snapshot";
        
    /**
     * event channel for the Cluster Information functionality.
     */
    public static final String THREADDUMP_EVENT_CHANNEL = "Threaddump";

    /**
     * event channel for the Cluster Information functionality.
     */
    public static final String HEAPDUMP_EVENT_CHANNEL = "Heapdump";
    
    /**
     * event channel for the Cluster Information functionality.
     */
    public static final String CLUSTER_INFO_CHANGED_PROPERTIES_EVENT_CHANNEL = "PropertiesChanged";

    /**
     * Property name of a mail address. 
     */
    public static final String CYRINOR_MAIL_ADDRESS_ISH_DE = "cyrinor.mailadress.intershopde";

    /**
     * Property name of a mail address. 
     */
    public static final String CYRINOR_MAIL_ADDRESS_ISH_COM = "cyrinor.mailadress.intershopcom";

    /**
     * Property name of a mail address. 
     */
    public static final String CYRINOR_MAIL_ADDRESS_ISH_IN = "cyrinor.mailadress.intershopin";
    
    /**
     * Property name of a mail address. 
     */
    public static final String CYRINOR_MAIL_ADDRESS_ISH_INPUT = "cyrinor.mailadress.intershopinput";
    
    /**
     * Property name of the mail attachment maxsize. 
     */
    public static final String CYRINOR_MAIL_ATTACHMENT_MAXSIZE = "cyrinor.mail.attachment.maxsize";

    /**
     * Format for date information.
     * e.g. 2009-08-22-02-00-00
     */
    public static final String DATE_PATTERN = "yyyy'-'MM'-'dd'-'hh'-'mm'-'ss";
    
    /**
     * The SMTP server name. 
     */
    public static final String CYRINOR_SMTP_SERVER = "cyrinor.SMTPServer";
    
    /**
     * The web server url. 
     */
    public static final String CYRINOR_WEBSERVER_URL = "cyrinor.WebServerURL";

    /**
     * The server name. 
     */
    public static final String CYRINOR_SERVER_NAME = "cyrinor.ServerName";

    /**
     * A configuration file for cluster information.
     */
    public static final String CLUSTER_INFO_FILENAME = "cluster_information.properties";
    
    /**
     * System log folder.
     */
    public static final String SYSTEM_LOG_PATH = File.separator + "system" + File.separator + "log" + File.separator;
    
    /**
     * Share system log folder of the file system.
     */
    public static final String SHARE_SYSTEM_LOG_PATH = FileUtils.getLogSharedDirectoryName();
    
    /**
     * German default support email.
     */
    public static final String CYRINOR_DEFAULT_DE_SUPPORT_EMAIL = "support@vendor-de.example";
    
    /**
     * US default support email.
     */
    public static final String CYRINOR_DEFAULT_US_SUPPORT_EMAIL = "support@vendor-us.example";

    /**
     * Pattern class for path pattern replace.
     */
    public static final String PATTERN_CLASS = "java.util.regex.Pattern";
    
    /**
     * Line seperator property pre defined variable.
     */
    public static final String LINE_SEPARATOR = "line.separator";
    
    /**
     * The cluster info configuration file with path.
     */
    public static final String FULL_CLUSTER_INFO_FILENAME = FileUtils.getClusterConfigDirectory() + File.separator + CLUSTER_INFO_FILENAME;
    
    /**
     * Default Mail subject.
     */
    public static final String DEFAULT_MAIL_SUBJECT = "Cluster Information";
    
    /**
     * XML file extension
     */
    public static final String XML_FILE_EXTENSION = ".xml";

    /**
     * Threaddump file extension
     */
    public static final String THREADDUMP_FILE_EXTENSION = ".tdump";

    /**
     * Heapdump file extension
     */
    public static final String HEAPDUMP_FILE_EXTENSION = ".hprof";

    /**
     * Heapdump file extension
     */
    public static final String HEAPDUMP_IBM_FILE_EXTENSION = ".phd";
}
