package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.domain.Domain;

/**
 * This interface is used with staging process components.
 */
public interface StagingProcessComponent 
{
	
	/**
	 * Returns the staging process id object.
	 * 
	 * @return the staging process id
	 */
    public String getStagingProcessID();


	/**
	 * Returns the staging group id.
	 * 
	 * @return the staging group id
	 */
    public String getStagingGroupID();


	/**
	 * Returns the staging domain id.
	 * 
	 * @return the staging domain id
	 */
    public String getStagingDomainID();


	/**
     * This returns the state of a component.
     * 
	 * @return the state of the component
	 */
    public String getState();


    /**
     * Sets the state to the component. 
     * 
     * @param aState the state of a component
     */
    public void setState(String aState);


    /**
     * Returns the staging domain object.
     * 
     * @return the staging domain
     */
    public Domain getStagingDomain();


    /**
     * Returns the staging process object.
     * 
     * @return the staging process
     */
    public StagingProcess getStagingProcess();


    /**
     * Returns the staging group.
     * 
     * @return the staging group.
     */
    public StagingGroup getStagingGroup();

}
