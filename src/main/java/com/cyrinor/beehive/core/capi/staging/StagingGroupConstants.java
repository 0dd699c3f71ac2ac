package com.cyrinor.beehive.core.capi.staging;

/**
 * Constants used in staging group related classes. 
 */
public interface StagingGroupConstants
{
    /**
     * The content type tells what kind of entity a group holds: staging directories for file
     * system groups and staging tables for database groups.
     */
    public final static String CONTENT_TYPE_FILE_SYSTEM = "STAGINGDIRECTORY";
    public final static String CONTENT_TYPE_DATABASE = "STAGINGTABLE";
	
	
	/**
	 * The domain types that are supported within the staging framework.
	 */
    public final static String DOMAIN_TYPE_UNIT = "UNIT";
    /**
     * These are the only two domain types that the createStagingGroup methods support.
     */
    public final static String DOMAIN_TYPE_SITE = "SITE";

    /**
	 * Attribute used to associate certain staging processor implementations
	 * with the staging processes of a staging group.
	 */
	public final static String ATTRIBUTE_STAGING_PROCESSOR = "StagingProcessor";


    /**
     * Attribute used to specify if synonyms should be used or switched
     * for database staging resources while executing a staging process.
     * This will configure the CAPI table replicator to switch table
     * synonyms instead of replicating the tables content.
     */
    public final static String ATTRIBUTE_SWITCH_SYNONYMS = "SwitchSynonyms";


	/**
	 * Attribute to used to specify an assigned domain to a staging groups.
	 * This allows to ensure that a staging group will never be run in 
	 * the context of a different one than the assigned one.
	 */
    public final static String ATTRIBUTE_ASSIGNED_DOMAIN = "AssignedDomain";
}
