package com.cyrinor.beehive.core.capi.staging;

/**
 * Interface, which is used for all Staging Entities to define live/editing table states
 * 
 */
public interface Switchable
{
    /**
     * In case the table on the source or live side has been updated after its creation date, 
     * this method, will modify the create date and store it in the database. This will cause the 
     * staging process maintainer to hint, that the staging entity has been changed.
     */ 
    public void refresh();
    
    /**
     * Returns the live suffix corresponding to the staging object. For example
     * if the table domainvalues has the MODULE_CORE extension, its live (stored procedure
     * migration) equivalent will be domainva_mod_core. 
     * 
     * @return the live suffix.
     * */ 
    public String getLiveSuffix();
    
    /**
     * This method is used to set th live suffix.
     * 
     * @param value the live suffix to set.
     */ 
    public void setLiveSuffix(final String value);
    
    /**
     * Returns the Name of the table related to this staging entity.
     * 
     * @return the name of the table of set to "Staging Entity" if 
     * the staging entity isn't a StagingTable. 
     */
    public String getName();
    
}
