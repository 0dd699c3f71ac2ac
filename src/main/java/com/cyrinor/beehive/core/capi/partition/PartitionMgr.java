package com.cyrinor.beehive.core.capi.partition;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

/**
 *
 * This manager provides partition table handling and the generation of
 * SQL (Structured Query Language) partition scripts.
 * 
 */
public interface PartitionMgr extends Manager
{

    /**
     * The name of the registry entry for this manager. This is the name
     * under which the implementing class of this manager type is specified.
     */
    String REGISTRY_NAME = "PartitionMgr";
    
	/**
	 * Creates a specific {@link PartitionTable}for the provided information.
	 * If an empty table name is given, a new {@link PartitionTable} will be
	 * created without setting a table name - also no cartridge name will be
	 * asked. It is expected that the constructed object has to be updated
	 * before the transaction will be committed.
	 * If a partition information already exists for a table name this will
	 * be returned from existing information.
	 * 
	 * @param tableName	the name of the table to partition
	 * @return	partition table for table if partitioning is enabled or empty 
	 * 			table, no cartridge name.
	 *  
	 */
	PartitionTable createPartitionTable(String tableName);
	
    /** delete the specified instance from the database
     *
     * @param obj the object to remove
	 * @exception RemoveException the is thrown if the object could not be removed
     */
    void remove(PartitionTable obj) throws RemoveException;

	/**
	 * Returns a {@link PartitionTable} object that matches to the given table name.
	 * Returns an empty table object if partitioning is enabled and there ist no 
	 * matching table found.
	 * 
	 * @param tableName	the name of the table to check the partiton info for 
	 * @return the <code>PartitionTable</code> object that matches to the given table name
	 */
	PartitionTable getPartitionTable(String tableName);
	
	/**
	 * Finds out if partitioning is enabled.
	 * 
	 * @return <code>true</code> only if partitioning is enabled
	 */
	public boolean isPartitioningEnabled();

	/*******************************************************************************************************
	 * Returns a File object which was produced by the specified method. 
	 * The 'partitions' parameter is a iterator over partitions as Maps with the following keys: these keys
	 * can be used in the createPartitionSQLScriptForCRWithScriptPlanHooks hook to identify them:
	 * 		-String I18Mgr.PARAM_NAME:			identifier (name) of a partition (prefix)	- mandatory!
	 *      -Long LOVMgr.PARAM_VALUE: 			upper limit that can be used to calculate its interval	- mandatory!
	 *      -String CatalogMgr.PARAM_ORG_ID:	identifier of an organization
	 *      
	 * @param partitions		A iterator over the partitions (name, max value)
	 * @param cartridgeName		the cartridge for with the scripts should be produced
	 * @param tableName			the name of the table the scripts should be created for
	 * @param method			the method for which a script should be produced (see methods below)
     *
     * @return the script file
	 */
	File getCreatePartitionSQLScripts(final Iterator partitions, final String cartridgeName, final String tableName, final String method);
	
	/*******************************************************************************************************
	 * Returns a File - a SQL stmt to create new partition table. Uses given name prefix and values for
	 * partition names and boundaries. Usually these information objects will come from Cartridge ddl configuration.
	 * 
	 * @param tableName			table name to partition
	 * @param partitionAttribute the name of the database partition column
	 * @param partitionPrefix	name prefix for partitions
	 * @param partitionValues	Hashtable prepared in cartridge ddl file
	 * 
     * @return the script file
	 */
	File getCreatePartitionSQLScript(final String tableName, final String partitionAttribute, final String partitionPrefix, final Hashtable partitionValues);
	
	/*******************************************************************************************************
	 * Returns a FILE - a SQL stmt to add new partition(s) in existing partition table. 
	 * If those are the first partitions in the table use method createPartitionSQLScript first.
	 * Adds one or more new partitions for range partitioning to the high end of the range.
	 *
	 * @param tableName			table name
	 * @param partitionAttribute the name of the database partition column
	 * @param partitionPrefix	name prefix for partition
	 * @param partitionValue	high partition end
	 * @param noPartitions		count of new partitions to add
	 * 
     * @return the script file
	 */
	File getAddPartitionSQLScript(final String tableName, final String partitionAttribute, final String partitionPrefix, final String partitionValue, final Vector noPartitions);
	
	/*******************************************************************************************************
	 * Returns a FILE - a SQL stmt to split partition into 2 partitions. The first new partition will keep
	 * the old name, the second will be renamed according to the given prefix (used to split value of parent partition).
	 * Splits a specified partition of a range-partitioned into two partitions for 
	 * rows less than and greater-than-or-equal to a specified split value (high end limit). Split value must be
	 * explicitly specified and must fit in the context of the specified 
	 * partition being split - no check is done in this method. 
	 * To avoid an inner split, the partition to split should be the last partition.
	 *																		  
	 *     SPLIT PART_001                                                      
	 *       |                                                                   
	 *       +---------------+------------+     --->      +---------------+          
	 *       |      #001     |   #002     |                 |      #001     | <- kept name of original part after split
	 *       |  expCnt= 8.88 | expCnt=1.11|                 | expCnt= 8.88  |       
	 *       | = PART_001            |                     | = PART_001    |
	 *       +---------------+------------+                 +---------------+          
	 *       |                 |                                     |               
	 *       |SPLIT VALUE      |                                     +---------------+    
	 *       |=123E6           |                                     |      #002     |          
	 *       |                 |                                     | act expCnt=   | 
	 *                                                               |      20.00    |
	 *                                                               | = REAL NAME   |
	 *                                                           	   +---------------+   
	 * 																 
	 *          "PART_001" ,"REAL NAME", '123E6', false, PART_1, PART_1, false);      
	 *          
	 * ALTER TABLE A SPLIT PARTITION PART_001 AT (NUMBER('123E6')) 
	 * INTO(PARTITION PART_001, PARTITION REAL NAME) 
	 * 
	 * @param tableName			table name
	 * @param partitionAttribute the name of the database partition column
	 * @param topartName		original partition
	 * @param newpartName		new partition name of parent partition
	 * @param partitionValue	high partition end
	 * @param noPartitions		count of new partitions to add
	 * @param largestOldLimit	is highest original partition limit
	 * 
     * @return the script file
	 */
	File getSplitPartitionSQLScript(final String tableName, final String partitionAttribute, final String topartName, final String newpartName, final String partitionValue, final Vector noPartitions, final boolean largestOldLimit);
	
	/*******************************************************************************************************
	 * Returns a File - a SQL stmt to truncate partition. 
	 *
	 * @param tableName			table name
	 * @param partitionAttribute the name of the database partition column
	 * @param partitionName		name of the partition to truncate
	 * @param truncate			flag for truncate or delete
	 * @param delDataFlag	flag for removing data in partition
	 * 
	 * @return the script file
	 */
	File getTruncatePartitionSQLScript(String tableName, String partitionAttribute, String partitionName, String truncate, boolean delDataFlag);
	
	/*******************************************************************************************************
	 * Returns a File - a SQL stmt to delete partition.
	 *
	 * @param tableName			table name
	 * @param partitionAttribute the name of the database partition column
	 * @param partitionName		name of the partition to delete
	 * @param deletePartition	flag for delete or truncate
	 * @param delDataFlag	flag for removing data in partition
	 * 
	 * @return the script file
	 */
	File getDropPartitionSQLScript(String tableName, String partitionAttribute, String partitionName, String deletePartition, boolean delDataFlag);
	
	
	/*********************************************************************************************************************
	 * Generates a {@link FileOutputStream} object to generate the local script file for Partition scripts,
	 * used while executing a migration wizard.
	 * 
	 * @param f 		the script file object.
	 * @return 			the FileOutputStream for this file, <code>null</code> if it could not be
	 * 					created (e.g. no write permissions for directory.) 
	 */
	FileOutputStream getScriptFileOutputStream(File f);
	
	/**
	 * Returns a {@link File} containing the Partition SQL script, used while executing a 
	 * migration wizard. A temporary file is created in the cartridge config directory. 
	 * If there is a proposed script filename, it will be updated with a timestamp otherwise
	 * a different name for the script is generated based on the partition table name. 
	 * 
	 * @param tableName 			the partition table name for which the script is generated
	 * @param currentScriptName 	the path and filename of the current script (can be in the
	 * 								configuration file), this will be renamed to the new script 
	 * @return						the temporary SQL script
	 */
	File getScriptFile(String tableName, String currentScriptName);
	
	/*********************************************************************************************************************
	 * Generates a sentence to be added to a Partition SQL script, to warn administrator. The
	 * information can be exported and later evaluated to check partition generation.
	 * 
	 * @param TableName 			the SQL table for which the caution statement is generated
	 * @return 						the formated caution statement
	 */
	public String getCautionStatement(String TableName);
	
	/*********************************************************************************************************************
	 * This methods tests if a name which is given to partition a  certain catalog, is
	 * valid, that means if it does not contain any letters which are illegal. Otherwise
	 * if the partition generation scripts are created such names can not be used.
	 * 
	 * @param name					the name to test
	 * @return 						-true 	if the name is valid
	 * 								-false	if the name is not valid
	 */
	boolean isPartitionNameValid(String name);
	
	
	/**************************************************************************
	 * Returns the default value of the database column for table partitioning.
	 *
	 * @return partition column
	 */
	public String getDefaultPartitionAttribute();
	
	/**************************************************************************
	 * Returns the default prefix added before the partition name.
	 *
	 * @return partition name prefix
	 */
	public String getDefaultPartitionNamePrefix();	

	/**************************************************************************
	 * Returns the default name for an unnamed partition (when nothing was specified)
	 *
	 * @return partition name
	 */
	public String getDefaultPartitionName();
	

	/**************************************************************************
	 * Returns the default value of an the end limit of unlimited partitions.
	 *
	 * @return partition limit value for unlimited partitions
	 */
	public String getDefaultPartitionValue();
	
	/**************************************************************************
	 * Returns the default data source.
	 * 
	 * @return default data source
	 */
	public String getDefaultDataSource();

	/***************************************************************************
	 * Returns the default name for temporary splitting a business critical table.
	 *
	 * @return temp business critical table
	 */
	public String getTempPartitionTable();
}
