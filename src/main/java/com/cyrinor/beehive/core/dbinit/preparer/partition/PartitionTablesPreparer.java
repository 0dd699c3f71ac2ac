package com.cyrinor.beehive.core.dbinit.preparer.partition;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionTable;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The PartitionTablesPreparer creates for every key of a given resource file a partition table with the key as name.
 * If a value is given, it is used as cartridgeName of this partition table.
 * 
 */
public class PartitionTablesPreparer extends Preparer
{
    /**
     * Property spec for partition tables
     */
    protected String partitionTablesPropertySpec;
    
    /**
     * PartitionMgr to create Partition Tables
     */
    @Inject
    protected PartitionMgr partitionMgr;
    
    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare() {
        // Any exception from the creation step is logged and turned into false. A missing resource
        // bundle is not an exception here, so it still yields true.
        try
        {
            createPartitionTables();
            
            return true;
        }
        catch (Exception ex)
        {
            Logger.error(this, "An error occured", ex);
            
            return false;
        }
    }

    protected String getPartitionTablesPropertySpec()
    {
        return partitionTablesPropertySpec;
    }
    
    /**
     * Creates the partition tables with entries defined in the resource file.
     * @throws Exception
     */
    private void createPartitionTables() 
    throws Exception
    {
        // load resource file from property spec
        ResourceBundle bundle = null;
        try
        {
            bundle = ResourceBundle.getBundle(getPartitionTablesPropertySpec());
        }
        catch (MissingResourceException misEx)
        {
            Logger.error(this, "Resource file {} not found.", getPartitionTablesPropertySpec());
            // A missing bundle is only logged. The method returns normally, so prepare still
            // reports success and no table is created.
            return;
        }
        
        Enumeration<String> en = bundle.getKeys();
        while (en.hasMoreElements()) {
            String tableName = en.nextElement();

            String cartridgeName = bundle.getString(tableName);
            // A failure for one key is logged and the loop moves on, so one bad table name does
            // not stop the remaining keys.
            try
            {
                PartitionTable table = partitionMgr.createPartitionTable(tableName);
                
                if (cartridgeName != null)
                {
                    table.setCartridgeName(cartridgeName);
                }
                
            } catch (Exception e) {
                Logger.error(
                             this,
                             "Error when creating PartitionTable {} in resource file {}: {} The table name was ignored.",
                             tableName,
                             getPartitionTablesPropertySpec(),
                             e.getMessage(),
                             e);
            }
        }
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
     */
    @Override
    public boolean checkParameters()
    {
        // Exactly one parameter is accepted. Extra parameters are rejected, unlike the preference
        // preparers, which ignore them.
        if (getNumberOfParameters() != 1) {
            return false;
        }
        
        partitionTablesPropertySpec = getParameter(0);
        
        return true;
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#isDDL()
     */
    @Override
    public boolean isDDL()
    {
        return true;
    }
}
