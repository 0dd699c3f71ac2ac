package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor;

import java.util.Iterator;

/**
 * This interface is used with staging groups.
 */
public interface StagingGroup extends ExtensibleObject, StagingGroupConstants
{
	/**
	 * Creates a resources iterator for this staging group.
	 * 
	 * @return an iterator object over the resources
	 */
    public Iterator createResourcesIterator();


    /**
     * Returns the number of resources belonging to this staging group instance.
     * 
     * @return the number of resources.
     */
    public int getResourcesCount();


	/**
	 * Returns the assigned staging processor object within this staging group.
	 * This class processors the content associated with this staging group.
     *
	 * @return staging processor instance
	 * @see BasicStagingProcessor
	 */
    public BasicStagingProcessor getStagingProcessor();

    
	/**
	 * Returns the staging group name.
	 * 
	 * @return the staging group name
	 */
    public String getName();


    /**
     * Sets the name, this is used as staging group unique ID.
     */
    public void setName(String aName);


	/**
	 * Returns the content type of the staging group.
	 * 
	 * @return the content type of the staging group
	 */
    public String getContentType();
    
    
    /**
     * Sets the content type for the staging group.
     * 
     * @param aContentType the content type tpo set
     */
    public void setContentType(String aContentType);


    /**
     * Returns the domain type of the staging group.
     * 
     * @return the domain type
     */
    public String getDomainType();
    
    
    /**
     * Sets the domain type for this staging group.
     * 
     * @param aDomainType the domain type
     */
    public void setDomainType(String aDomainType);


    /**
     * Returns the display name of the staging group.
     * 
     * @return the display name
     */
    public String getDisplayName();


    /**
     * Returns the display name of the staging group.
     * 
     * @param locInfo the locale information to use
     * @return the display name
     */
    public String getDisplayName(LocaleInformation locInfo);


    /**
     * Set the display name for the specified locale information.
     * 
     * @param aDisplayName the display name to set
     * @param locInfo the related locale information
     */
    public void setDisplayName(String aDisplayName, LocaleInformation locInfo);


    /**
     * Returns the description of the staging group.
     * 
     * @return the description
     */
    public String getDescription();


    /**
     * Returns the description of the staging group.
     * 
     * @param locInfo the locale information to use
     * @return the description
     */
    public String getDescription(LocaleInformation locInfo);


    /**
     * Set the description for the specified locale information.
     * 
     * @param aDescription the description to set
     * @param locInfo the related locale information
     */
    public void setDescription(String aDescription, LocaleInformation locInfo);


    /**
     * Checks if this staging group is referenced by a the given staging entity.
     *
     * @param aStagingEntity a staging entity
     * @return <code>true</code>, if this staging group is already associated with this staging entity.
     */
    public boolean isInStagingEntities(StagingEntity aStagingEntity);


    /**
     * Returns the number of associated staging entities.
     *
     * @return the number of associated staging entities
     */
    public int getStagingEntitiesCount();


    /**
     * Returns an ordered staging entities iterator,
     * so that each Staging Entity appears before the Objects it uses as datasource in the MDDB Tables.
     */
    public Iterator<StagingEntity> createStagingEntitiesIterator();
}
