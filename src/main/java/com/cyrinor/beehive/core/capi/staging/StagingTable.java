package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;

/**
 * A staging table with names for the live, shadow and temporary replication tables. The int flags
 * take the StagingTableConstants values: read-only 1 or 0, and domain-specific 1 or global 0.
 */
public interface StagingTable extends StagingEntity, StagingTableConstants
{
    /**
     * Returns the table name of the destination table in the live system. This method
     * is used to replicate data into the temporary replication table in the live system.
     * 
     * @return the name of the temporary replication table in the live system.
     */
    public String getDestinationTableNameSuffix()
        throws SystemException;

    /**
     * Returns true, if the table in the live and source system is domain dependent,
     * otherwise false.
     * 
     * @return true, if the table in the live and source system is domain dependent,
     *         otherwise false.
     */
    public boolean isDomainSpecific();

    /**
     * Returns true, if the table in the live system is read-only, otherwise false.
     * 
     * @return true, if the table in the live system is read-only, otherwise false.
     */
    public boolean isReadOnly();

    /**
     * Returns the table name in the live system.
     * 
     * @return the name of the table in the live system.
     */
    public String getLiveTableName();

    /**
     * Returns the table name in the workdesk system.
     * 
     * @return the name of the table in the workdesk system.
     */
    public String getShadowTableName();
    
    /**
     * Returns the asociated foreign key.
     */
    public ForeignKey getForeignKey();
    
    
    /**
     * The preparer that sets up and removes the database environment for this table.
     */
    public StagingTablePreparer getPreparer();
    
    /**
     * @return the tableName
     */
    public String getTableName();

    /**
     * @param tableName the tableName to set
     */
    public void setTableName(final String tableName);

    /**
     * @return the domainSpecificFlag
     */
    public int getDomainSpecificFlag();

    /**
     * @param domainSpecificFlag the domainSpecificFlag to set
     */
    public void setDomainSpecificFlag(final int domainSpecificFlag);

    /**
     * @return the readOnlyFlag
     */
    public int getReadOnlyFlag();

    /**
     * @param readOnlyFlag the readOnlyFlag to set
     */
    public void setReadOnlyFlag(final int readOnlyFlag);

    /**
     * @return the foreignKeyName
     */
    public String getForeignKeyName();

    /**
     * @param foreignKeyName the foreignKeyName to set
     */
    public void setForeignKeyName(final String foreignKeyName);

    /**
     * @return the columnNameOfDomainID
     */
    public String getColumnNameOfDomainID();

    /**
     * @param columnNameOfDomainID the columnNameOfDomainID to set
     */
    public void setColumnNameOfDomainID(final String columnNameOfDomainID);

    /**
     * @return the cartridgeName
     */
    public String getCartridgeName();

    /**
     * @param cartridgeName the cartridgeName to set
     */
    public void setCartridgeName(final String cartridgeName);
    
    /**
     * Suffix of the live table name, set separately from the table name itself.
     */
    public String getLiveTableNameSuffix();
    
    public void setLiveTableNameSuffix(final String value);
}
