package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.log.LogScope;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * Contains all constants that are required within the staging
 * framework.
 * 
 */
public class StagingConstants
{
	/**
	 * Staging scope name
	 */
    public static final String LOG_SCOPE_NAME = "staging";
    
	/**
	 * Staging log scope
	 */
	public static final LogScope LOG_SCOPE = new LogScope(LOG_SCOPE_NAME);
	
	/**
	 * Marker for staging log entries
	 */
	public static final Marker LOG_MARKER = MarkerFactory.getMarker(LOG_SCOPE_NAME);
    
    /**
     * Number of Staging Dates that are being used for deletion.
     */
    public static final int NUMBER_OF_STAGING_DATES = 5;
    
	/**
	 * Maximal length of the table name even after the view and trigger generation
	 */
    public static final int MAX_TABLE_NAME_LENGTH = 21;    
    
    /**
     * xml file extension.
     */
    public static final String XML_FILE_EXTENSION = ".xml";

    /**
     * Zip file extension.
     */
    public static final String ZIP_FILE_EXTENSION = ".zip";

    
    /**
     * Registration states of a domain. They are plain strings, so any code comparing against them
     * relies on this exact spelling.
     */
    public static final String DOMAIN_STATE_REGISTERED = "DomainRegistered";
    public static final String DOMAIN_STATE_UNREGISTERED = "DomainUnregistered";

    /**
     * Replication kinds. These upper-case identifiers are separate from the mixed-case
     * PROCESS_MODE_* values further down and are not interchangeable with them.
     */
    public static final String SYNONYM_REPLICATION = "SYNONYMREPLICATION";
    public static final String DIRECT_REPLICATION = "DIRECTREPLICATION";

    /**
     * Default name for a target system.
     */
    public static final String DEFAULT_TARGET_SYSTEM_NAME = "LiveSystem";
    
    /**
     * Lower-case source types, which StagingProcess.getStagingSystemType documents as its possible
     * results. Do not confuse them with the upper-case STAGING_SYSTEM_* values below. For editing
     * and live the two sets differ only in case, and "editing" does not equal "EDITING".
     */
    public static final String EDITING_SYSTEM = "editing";
    public static final String LIVE_SYSTEM = "live";
    
    /**
     * Upper-case staging system types, including NONE for a system that takes no part in staging.
     * Comparisons must match this exact case, because string equality is case-sensitive.
     */
    public static final String STAGING_SYSTEM_NONE = "NONE";
    public static final String STAGING_SYSTEM_EDITING = "EDITING";
    public static final String STAGING_SYSTEM_LIVE = "LIVE";
    
    /**
     * Table suffix for system tables of the editing system.
     */
    public static final String TABLE_SUFFIX_1 = "$1";

    /**
     * Table suffix for system tables of the editing system.
     */
    public static final String TABLE_SUFFIX_2 = "$2";
    
    /**
     * Suffix for source views.
     */
    public static final String SOURCE_VIEW_SUFFIX = "$S";

    /**
     * Suffix for XML source views.
     */
    public static final String XML_SOURCE_VIEW_SUFFIX = "$X";

    /**
     * Prefix for deletion table names in the database.
     */
    public static final String DELETION_TABLE_PREFIX = "D$";

    /**
     * Prefix for deletion triggers in the database.
     */
    public static final String DELETION_TRIGGER_PREFIX = "T$";

    /**
     * The name of the database link between the editing and the live system.
     * This constant is used for the publication.
     */
    public static final String DB_LINK_NAME = "ISEDITING";

    /**
     * The name of the pipeline that is being used to execute staging
     * processes from within the editing systems database tier.
     */
    public static final String EDITING_PIPELINE_NAME = "TriggerStagingProcess";

    /**
     * The name of the pipeline that is being used to execute staging
     * processes from outside the editing system, e.g. from within the
     * live system.
     */
    public static final String LIVE_PIPELINE_NAME = "StagingProcess";

    /**
     * The name of the default start node within any of the pipeline
     * that is used to execute staging processes.
     */
    public static final String PROCESS_START_NODE = "Start";

    /**
     * The name of a node that starts an undo process.
     */
    public static final String UNDO_START_NODE = "Undo";

    /**
     * The name of the staging identification table that holds all
     * permission identifications for staging processes.
     */
    public static final String IDENTIFICATION_TABLE_NAME = "StagingIdentification";

    /**
     * The name of the user group holding staging managers.
     */
    public static final String USERGROUP_STAGING_MANAGERS = "StagingManagers";
    
    /**
     * The name of the user group holding staging admins.
     */
    public static final String USERGROUP_STAGING_ADMINS = "StagingAdministrators";

    /**
     * The domain name of the user groups for staging.
     */
    public static final String USERGROUP_DOMAIN_NAME = "root";

    /**
     * The value for the staging mode constant to just trigger staging processes.
     */
    public static final String TRIGGER_STAGING = "TRIGGER_STAGING";

    /**
     * The value for the staging mode constant to manage staging processes.
     */
    public static final String MANAGE_STAGING = "MANAGE_STAGING";

    /**
     * The value for the staging mode constant to execute staging immediately.
     */
    public static final String PROCESS_MODE_IMMEDIATE = "ReplicationPublication";

    /**
     * The value for the staging mode constant to execute the staging at a
     * defined date.
     */
    public static final String PROCESS_MODE_SCHEDULED = "ReplicationPublication";

    /**
     * The value for the scheduled mode defining that the process was
     * set to undone due to another synchronous process within the
     * live environment.
     */
    public static final String PROCESS_MODE_UNDO = "Undo";

    /**
     * The value for the staging processor to use the replication process.
     */
    public static final String PROCESS_MODE_REPLICATION = "Replication";

    /**
     * The value for the staging processor to use the publication process.
     */
    public static final String PROCESS_MODE_PUBLICATION = "Publication";

    /**
     * The default communication protocol to create the remote service
     * to be used to communicate with the live environment.
     */
    public static final String CORBA_PROTOCOL = "CORBA";

    /**
     * The communication protocol using SOAP to create the remote service
     * to be used to communicate with the live environment.
     */
    public static final String SOAP_PROTOCOL = "SOAP";
    
    /**
     * The name of the sub directory where we place the replicated staging dir in cluster installation.
     * 
     */
    public static final String STAGING_DIR = "staging";
    
}
