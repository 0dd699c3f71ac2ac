package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.staging.process.StagingContentProvider;

import java.util.Date;
import java.util.Iterator;

/**
 * This interface is used with staging processes.
 */
public interface StagingProcess  extends StagingContentProvider, StagingProcessConstants
{
    /**
	 * Returns an iterator of all the staging groups associated with
	 * this process.
	 * 
     * @return all associated staging groups
     */
    public Iterator createStagingGroupsIterator();  


    /**
     * Creates an iterator of domains associated with this staging process.
     * 
     * @return the staging domains iterator
     * @throws CreateException 
     */
    public Iterator createStagingDomainsIterator() throws CreateException;


    /**
     * Returns an iterator over all resources required for this
     * process.
     * 
     * @return an iterator of resources
     */
    public Iterator getRequiredResourcesIterator();
    
    
    /**
     * Adds a component for the given staging group and domain.
     *
     * @param aStagingGroupId a staging group
     * @param aDomain a domain
     * @throws CreateException
     */
    public void addToComponents(String aStagingGroupId, String aDomain )  throws CreateException;


    /**
	 * This returns the UUID of this process.
	 * 
	 * @return the UUID.
	 */
    public String getUUID();


    /**
	 * This returns the start date of this process.
	 * 
	 * @return the start date of this process.
	 */
    public Date getStartDate();


    /**
	 * Sets the start date of the staging process.
	 * 
	 * @param aStartDate the start date
	 */
    public void setStartDate( Date aStartDate );


    /**
	 * This returns the end date of this process.
	 * 
	 * @return the end date of this process.
	 */
    public Date getEndDate();


    /**
     * Sets the end date of this process.
     * 
     * @param aEndDate the end date
     */
    public void setEndDate( Date aEndDate );
    


    /**
	 * This returns the mode of this process.
	 * 
	 * @return the mode of this process.
	 */
    public String getStagingMode();


    /**
	 * Sets the mode of this process.
	 * 
	 * @param aMode the mode
	 */
    public void setStagingMode( String aMode );


    /**
	 * Returns the source type associated with this process.
	 * The source type is either {@link StagingConstants#EDITING_SYSTEM} or {@link StagingConstants#LIVE_SYSTEM}.
	 * 
	 * @return the source type as defined.
	 */
    public String getStagingSystemType();


    /**
	 * Returns the current state of the staging unit.
     *
	 * @return the state.
     */
    public String getState();


    /**
	 * This sets the current state of the staging unit.
	 * 
	 * @param aState the state.
     */
    public void setState( String aState );


    /**
	 * This returns the current state of the staging unit.
     *
	 * @return the state enumeration.
     */
    public StagingState getStagingState();


    /**
	 * This sets the current state of the staging unit.
	 * 
	 * @param aStagingState the state enumeration.
     */
    public void setStagingState( StagingState aStagingState );


    /**
     * Returns the target cluster of this process.
     * 
     * @return the target cluster.
     */
    public TargetCluster getTargetCluster();
    
    
    /**
     * Checks if the given process component is associated with this staging process.
     * 
     * @param aStagingProcessComponent the process component that may be related to this process
     * @return true, if this staging process is associated with that process component
     */
    public boolean isInComponents(StagingProcessComponent aStagingProcessComponent);


    /**
     * Returns the number of associated process components.
     * 
     * @return the number of components
     */
    public int getComponentsCount();
    
    
    /**
     * Creates an components iterator.
     * 
     * @return the component iterator
     */
    public Iterator<StagingProcessComponent> createComponentsIterator();
    
    
    /**
	 * Returns the specified resource handler object for this process.
	 * @see com.cyrinor.beehive.core.capi.locking.Process
	 * @return the resource handler instance
	 */
    public com.cyrinor.beehive.core.capi.locking.Process getProcess();
}
