/*
 * Generates SQL script files that partition database tables or add, split, truncate or drop
 * partitions, and manages PartitionTable records stored through the injected factory. Each
 * per-table script method resolves a file in a cartridge's SQL script directory with getScriptFile
 * and opens it for appending with getScriptFileOutputStream. It then writes a caution header,
 * points the injected JDBCMetaDataMgr at that stream, and calls the metadata operations for the
 * change on a connection to the "default" data source. getCreatePartitionSQLScripts calls
 * getCreatePartitionSQLScript once per table and writes a main file that includes each per-table
 * file. In the script methods, I/O and SQL failures are logged and returned as null rather than
 * thrown.
 */
package com.cyrinor.beehive.core.internal.partition;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCQueryMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.partition.PartitionMgr;
import com.cyrinor.beehive.core.capi.partition.PartitionTable;
import com.cyrinor.beehive.core.internal.environment.ServerEnvironment;
import com.cyrinor.beehive.core.internal.jdbc.BasicIndexNameConverter;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.inject.Inject;

public class PartitionMgrImpl implements PartitionMgr
{
    /**
     * Factory that creates and finds PartitionTablePO records; createPartitionTable and
     * getPartitionTable go through it.
     */
    @Inject
    private PartitionTablePOFactory ptHome;
    
    @Inject
    private DomainMgr               domainMgr;
    
    @Inject
    private JDBCMetaDataMgr         jdbcMetaDataMgr;
    @Inject
    private JDBCQueryMgr            jdbcQueryMgr;
    
    /**
     * Name of the server environment property read by isPartitioningEnabled; only the exact value
     * "true" turns the feature on.
     */
    private String PARTITION_FEATURE_ENABLED = "cyrinor.partition.enabled";
    
    public PartitionMgrImpl()
    {
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.partition.PartitionMgr#createPartitionTable(java.lang.String)
     */
    public PartitionTable createPartitionTable(String tableName)
        throws SystemException
    {
        // make created Partition Table available to all domains
        Domain systemDomain = domainMgr.getSystemDomain();
        PartitionTable aPartitionTable = null;
        try
        {
            // The factory builds the record with a newly generated UUID as primary key and the
            // system domain's UUID as owner; the table name is set afterwards on the created
            // object.
            aPartitionTable = this.ptHome.create(systemDomain);
            aPartitionTable.setTableName(tableName);
            return aPartitionTable;
        }
        catch (CreateException ce)
        {
            // A CreateException is wrapped, so callers only deal with SystemException, and the
            // requested name goes into the message.
            throw new SystemException("Couldn't create PartitionTable for name: '" + tableName + "'",ce );
        }
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.partition.PartitionMgr#remove(com.cyrinor.beehive.core.capi.partition.PartitionTable)
     */
    public void remove(PartitionTable aPartitionTable) throws SystemException, RemoveException
    {
        ((PartitionTablePO) aPartitionTable).remove();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.partition.PartitionMgr#getPartitionTable(java.lang.String)
     */
    public PartitionTable getPartitionTable(String tableName) throws SystemException
    {
        // A null name returns null without touching the factory.
        if (tableName == null)
        {
            return null;
        }
        try
        {
            // The key is built directly from the given name, and a FinderException is mapped to
            // null, so callers test for null instead of catching.
            return ptHome.findByPrimaryKey(new PartitionTablePOKey(tableName));
        }
        catch (FinderException ex)
        {
            return null;
        }
    }
    
    public boolean isPartitioningEnabled() throws SystemException
    {
        // A missing property yields null, which equals() treats as false; values such as "TRUE" or
        // " true" also count as disabled.
        return "true".equals(ServerEnvironment.getInstance().getProperty(PARTITION_FEATURE_ENABLED));
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.partition.PartitionMgr#getCreatePartitionSQLScripts(java.util.Iterator, java.lang.String, java.lang.String, java.lang.String)
     */
    public File getCreatePartitionSQLScripts(Iterator tableNames, String partitionName, String mainScriptFileName, String cartridgeName)
    throws SystemException
    {
        // The main file is opened in append mode, so calling this again with the same file name
        // adds further include lines after the existing ones.
        File mainScriptFile = getScriptFile(mainScriptFileName, cartridgeName);
        
        FileOutputStream outputStream = this.getScriptFileOutputStream(mainScriptFile);
        
        // Every table gets the same single target: a map from partitionName to a one-element
        // vector holding "DEFAULT". For example, partition "P_SHOP" gives {"P_SHOP": ["DEFAULT"]}.
        Hashtable partitionTargets = new Hashtable();
        Vector partitionValues = new Vector();
        partitionValues.add(getDefaultPartitionValue());
        partitionTargets.put(partitionName, partitionValues);
        
        try
        {
            while (tableNames.hasNext())
            {
                String tableName = (String) tableNames.next();
                // Example: partition "P_SHOP" and table "ORDERS" give
                // "P_SHOP_createPartition_ORDERS.sql", created in the same cartridge directory as
                // the main file.
                String scriptFileName = partitionName + "_createPartition_" + tableName + ".sql";            
                File scriptFile = this.getCreatePartitionSQLScript(tableName, cartridgeName, scriptFileName, partitionTargets);
                // If any table's script returns null, the main stream is closed and null is
                // returned at once. Include lines already written for earlier tables stay in the
                // main file, and the remaining tables are not processed.
                if (scriptFile == null)
                {
                    outputStream.close();
                    return null;
                }
                String fileName = scriptFile.getName();
                // Each table adds one line of the form "@<name>;" followed by a newline, using the
                // bare file name without directory, e.g. "@P_SHOP_createPartition_ORDERS.sql;".
                // The name is encoded in the platform default charset.
                outputStream.write((int) '@');
                outputStream.write(fileName.getBytes());
                outputStream.write((int) ';');
                outputStream.write((int) '\n');
            }
            outputStream.flush();
            outputStream.close();
        }
        catch (IOException ioex)
        {
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2245", ioex);
            return null;
        }
        // Reached only when every table script succeeded; an empty iterator still returns the main
        // file, with no new include lines.
        this.logFileOutputStream(mainScriptFile);
        return mainScriptFile;
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.partition.PartitionMgr#getCreatePartitionSQLScript(java.lang.String, java.lang.String, java.lang.String, java.util.Hashtable)
     */
    public File getCreatePartitionSQLScript(String tableName, String cartridgeName, String scriptFileName, Hashtable partitionTargets)
    throws SystemException
    {
        // partitionTargets is handed unchanged to createPartition; getCreatePartitionSQLScripts
        // supplies a map from partition name to a vector of values.
        File scriptFile = getScriptFile(scriptFileName, cartridgeName);
        
        try
        {        
            FileOutputStream outputStream = this.getScriptFileOutputStream(scriptFile);
            
            // Output target and stream are set on the injected metadata manager rather than passed
            // per call, so each script method sets them again before its own metadata calls.
            jdbcMetaDataMgr.setOutputTarget(2);
            jdbcMetaDataMgr.setOutputStream(outputStream);
            
            // The seven steps below depend on their order. The table is first renamed to
            // PARTITION_TMP so its original name is free for the partitioned table. Constraints
            // and indexes are captured before step 5 drops the temporary table, and steps 6 and 7
            // then rebuild them under the original name, with index names passed through
            // BasicIndexNameConverter. The partition column is "domainid" from
            // getDefaultPartitionAttribute.
            Connection aConnection = jdbcQueryMgr.getConnection(getDefaultDataSource());
            
            //Caution message
            outputStream.write(getCautionStatement(tableName).toString().getBytes());

            // 1. rename to temp table
            jdbcMetaDataMgr.renameTable(aConnection, tableName, getTempPartitionTable());
            // 2. hold all constraints in memory
            jdbcMetaDataMgr.initializeAllConstraints(aConnection);
            // 3. hold all indexes in memory
            jdbcMetaDataMgr.initializeAllIndexes(aConnection);
            // 4. create partition table
            jdbcMetaDataMgr.createPartition(aConnection, tableName, getTempPartitionTable(), getDefaultDataSource(), getDefaultPartitionAttribute(), partitionTargets, true);
            // 5. drop temp table
            jdbcMetaDataMgr.dropTable(aConnection, getTempPartitionTable());
            // 6. create constraints for partitioned table
            jdbcMetaDataMgr.copyConstraints(aConnection, tableName, tableName);
            // 7. create indexes for partitioned table
            jdbcMetaDataMgr.copyIndexes(aConnection, tableName, tableName, new BasicIndexNameConverter());
            // The stream is flushed and closed only on the success path, before the debug log and
            // return below.
            outputStream.flush();
            outputStream.close();            
        }
        catch (IOException ioex)
        {
            // IOException and SQLException are logged under different message keys, but both give
            // null, so callers cannot tell the cause from the return value.
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2244",ioex);
            return null;
        }
        catch (SQLException sqlex)
        {
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2243",sqlex);
            return null;
        }
        
        this.logFileOutputStream(scriptFile);
        return scriptFile;
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.partition.PartitionMgr#getAddPartitionSQLScript(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.Vector)
     */
    public File getAddPartitionSQLScript(String partitionTableName, String cartridgeName, String scriptFileName, String newPartitionName, Vector newPartitionValues)
    throws SystemException
    {
        // Same sequence as the create script, but with a single addPartition call that receives
        // the new partition's name and its value vector.
        File scriptFile = getScriptFile(scriptFileName, cartridgeName);
        
        try
        {
            FileOutputStream outputStream = this.getScriptFileOutputStream(scriptFile);
            
            jdbcMetaDataMgr.setOutputTarget(2);
            jdbcMetaDataMgr.setOutputStream(outputStream);
            
            outputStream.write(getCautionStatement(partitionTableName).toString().getBytes());
            
            Connection aConnection = jdbcQueryMgr.getConnection(getDefaultDataSource());
            
            jdbcMetaDataMgr.addPartition(aConnection, partitionTableName, newPartitionName, newPartitionValues);
            
            outputStream.flush();
            outputStream.close();
        }
        catch (IOException ioex)
        {
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2242", ioex);
            return null;
        }
        catch (SQLException sqlex)
        {
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2241", sqlex);
            return null;
        }
        
        this.logFileOutputStream(scriptFile);
        return scriptFile;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.partition.PartitionMgr#getSplitPartitionSQLScript(java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.lang.String, java.util.Vector, boolean)
     */
    public File getSplitPartitionSQLScript(String tableName, String cartridgeName, String scriptFileName, String oldPartitionName, String newPartitionName, Vector newPartitionValues, boolean updateGlobalIndexes)
    throws SystemException
    {
        File scriptFile = getScriptFile(scriptFileName, cartridgeName);
        try
        {
            FileOutputStream outputStream = this.getScriptFileOutputStream(scriptFile);
            
            jdbcMetaDataMgr.setOutputTarget(2);
            jdbcMetaDataMgr.setOutputStream(outputStream);
            
            outputStream.write(getCautionStatement(tableName).toString().getBytes());
            
            Connection aConnection = jdbcQueryMgr.getConnection(getDefaultDataSource());
            
            // The portion remaining after the split is always named by getDefaultPartitionName(),
            // which is "P_" + "DEFAULT" = "P_DEFAULT"; the caller cannot choose it.
            String remainingPartitionName = getDefaultPartitionName();
            
            jdbcMetaDataMgr.splitPartition(aConnection, tableName, oldPartitionName, newPartitionName, remainingPartitionName, newPartitionValues, updateGlobalIndexes);
            
            outputStream.flush();
            outputStream.close();
        }
        catch (IOException ioex)
        {
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2240", ioex);
            return null;
        }
        catch (SQLException sqlex)
        {
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2239", sqlex);
            return null;
        }
        
        this.logFileOutputStream(scriptFile);
        return scriptFile;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.partition.PartitionMgr#getTruncatePartitionSQLScript(java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean)
     */
    public File getTruncatePartitionSQLScript(String partitionTableName, String cartridgeName, String scriptFileName, String partitionName, boolean updateGlobalIndexes)
    throws SystemException
    {
        // Same sequence as the add script; updateGlobalIndexes is passed straight through to
        // truncatePartition.
        File scriptFile = getScriptFile(scriptFileName, cartridgeName);
        try
        {
            FileOutputStream outputStream = this.getScriptFileOutputStream(scriptFile);
            
            jdbcMetaDataMgr.setOutputTarget(2);
            jdbcMetaDataMgr.setOutputStream(outputStream);
            
            outputStream.write(getCautionStatement(partitionTableName).toString().getBytes());
            
            Connection aConnection = jdbcQueryMgr.getConnection(getDefaultDataSource());
            
            jdbcMetaDataMgr.truncatePartition(aConnection, partitionTableName, partitionName, updateGlobalIndexes);
            
            outputStream.flush();
            outputStream.close();
        }
        catch (IOException ioex)
        {
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2238", ioex);
            return null;
        }
        catch (SQLException sqlex)
        {
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2237", sqlex);
            return null;
        }
        
        this.logFileOutputStream(scriptFile);
        return scriptFile;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.partition.PartitionMgr#getDropPartitionSQLScript(java.lang.String, java.lang.String, java.lang.String, java.lang.String, boolean updateGlobalIndexes)
     */
    public File getDropPartitionSQLScript(String partitionTableName, String cartridgeName, String scriptFileName, String partitionName, boolean updateGlobalIndexes)
    throws SystemException
    {
        // Identical to getTruncatePartitionSQLScript except that the metadata call is
        // dropPartition.
        File scriptFile = getScriptFile(scriptFileName, cartridgeName);
        try
        {
            FileOutputStream outputStream = this.getScriptFileOutputStream(scriptFile);
            
            jdbcMetaDataMgr.setOutputTarget(2);
            jdbcMetaDataMgr.setOutputStream(outputStream);
            
            outputStream.write(getCautionStatement(partitionTableName).toString().getBytes());
            
            Connection aConnection = jdbcQueryMgr.getConnection(getDefaultDataSource());
            
            jdbcMetaDataMgr.dropPartition(aConnection, partitionTableName, partitionName, updateGlobalIndexes);
            
            outputStream.flush();
            outputStream.close();
        }
        catch (IOException ioex)
        {
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2236", ioex);
            return null;
        }
        catch (SQLException sqlex)
        {
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2235", sqlex);
            return null;
        }
        
        this.logFileOutputStream(scriptFile);
        return scriptFile;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.partition.PartitionMgr#getScriptFileOutputStream(java.io.File)
     */
    public FileOutputStream getScriptFileOutputStream(File aFile)
    {
        FileOutputStream outputStream;
        try
        {
            // The true argument opens the file in append mode, so content already in a file
            // returned by getScriptFile is kept and new output follows it.
            outputStream = new FileOutputStream(aFile.getAbsolutePath(),true);
        }
        catch (FileNotFoundException fex)
        {
            // A file that cannot be opened is logged and null is returned instead of throwing.
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2234", fex);
            return null;
        }
        return outputStream;
    }
    
    /**
     * Factory method to get the file handle on a script file in the SQL script directory of a cartridge.
     * The file is created if it does not exist yet.
     * If the cartridgeName is set to null or is blank, the cartridge "core" is used.
     * @param  aFileName    The name of the script file 
     * @param  cartridgeName          The name of the cartridge
     * @return File         A handle on the scriptFile
     */
    public File getScriptFile(String aFileName, String cartridgeName)
    {
        try
        {
            if ((cartridgeName == null) || (cartridgeName.trim().length() == 0))
            {
                cartridgeName = "core";
            }
            // create file handle for sqlFiles
            StringBuffer buf = new StringBuffer();
            // Example: name "x.sql" with a blank cartridge resolves to the core cartridge's SQL
            // script directory, then the platform separator, then "x.sql".
            buf.append(FileUtils.getSQLScriptDirectory(cartridgeName)).append(File.separator).append(aFileName);
            String fileName = buf.toString();
            File aFile = new File(fileName);
            if (!aFile.exists())
            {
                // Only a missing file is created, and it starts empty; an existing file is left
                // untouched, so the appending writers add to it.
                aFile.createNewFile();
            }
            return aFile;
        }
        catch (IOException ioex)
        {
            // A failure to create the file is logged and null is returned.
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-2197", ioex);
            return null;
        }
    }

    /**
     * Builds a block comment telling the user to back up tableName, then a WHENEVER SQLERROR
     * directive line. Each per-table script method writes this before its DDL.
     */
    public String getCautionStatement(String tableName)
    {
        StringBuffer buf = new StringBuffer();
        buf.append("/*").append("\n");
        buf.append(" Caution: The following DDL statements changes your table structure.").append("\n");
        buf.append(" Backup your table '").append(tableName).append("' before executing this script.").append("\n");
        buf.append("*/").append("\n");
        buf.append("WHENEVER SQLERROR EXIT SQL.SQLCODE").append("\n");
        return buf.toString();
    }
    
    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.partition.PartitionMgr#isPartitionNameValid(java.lang.String)
     */
    public boolean isPartitionNameValid(String partitionName)
    {
        // An empty name is not valid.
        if (partitionName.length() == 0)
        {
            return false;
        }
        // The remaining rules are: at most 30 characters, no '.', and no leading digit. "P_SHOP"
        // passes, "1SHOP" and "A.B" fail, and a 30-character name passes while a 31-character one
        // fails. partitionName must not be null, because length() is called on it first.
        char firstElement = partitionName.charAt(0);
        if (partitionName.length() > 30 || partitionName.indexOf(".") > -1 || Character.isDigit(firstElement))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Column passed to createPartition as the partition key of a newly partitioned table.
     */
    public String getDefaultPartitionAttribute()
    {
        return "domainid";
    }

    public String getDefaultPartitionNamePrefix()
    {
        return "P_";
    }

    /**
     * Yields "P_DEFAULT"; getSplitPartitionSQLScript uses it for the remaining partition.
     */
    public String getDefaultPartitionName()
    {
        return getDefaultPartitionNamePrefix() + "DEFAULT";
    }

    /**
     * Value put into the one-element target vector by getCreatePartitionSQLScripts.
     */
    public String getDefaultPartitionValue()
    {
        return "DEFAULT";
    }
    
    /**
     * Data source name used for every connection request and passed to createPartition.
     */
    public String getDefaultDataSource()
    {
        return "default";
    }
    
    /**
     * Fixed table name that each create script renames into and then drops within the same script.
     */
    public String getTempPartitionTable()
    {
        return "PARTITION_TMP";
    }

    /**
     * Debug entry written only after a script file has been flushed and closed without error.
     */
    private void logFileOutputStream(File aFile)
    {
        Logger.log(LogScope.DEBUG, "core", this, "ISH-CORE-2222", "Partition-File " + aFile.getAbsolutePath() + " has been written.");
    }
    
}
