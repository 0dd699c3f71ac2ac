package com.cyrinor.beehive.core.capi.staging;

import java.util.Collection;

/**
 * Interfaces the persistent representation of a materialized view. 
 *
 */
public interface StagingMView extends StagingEntity
{
	/**
	 * Returns all tables that are referenced by the view.
	 * @return the referenced staging tables
	 */
	public Collection getReferencedStagingTables();
	
	/**
	 * Returns the view name.
	 * 
	 * @return the view name
	 */
    public String getName();


    /**
     * Returns the view query.
     * 
     * @return the view query
     */
    public String getQuery();
    
    /**
     * Returns the live suffix to differ the mat.view in editing and live system.
     * @return The live suffix
     */
   	public String getLiveSuffix();	

   	/**
   	 * Sets the live suffix to differ the mat.view in editing and live system.
   	 * 
   	 * @param aLiveSuffix
   	 */
   	public void setLiveSuffix(String aLiveSuffix);

   	/**
   	 * Returns the NULL state of the live suffix.
   	 * @return the NULL state of the live suffix
   	 */
	public boolean getLiveSuffixNull();
	
	/**
	 * Sets the live suffix to NULL or not NULL.
	 * Warning: The value of the live suffix field will be deleted, if set to null !.
	 * @param aLiveSuffixNull true if live suffix is set to null
	 * @see {@link StagingTable#getLiveSuffixNull()}
	 */
	public void setLiveSuffixNull(boolean aLiveSuffixNull);
	
}
