package com.cyrinor.beehive.core.capi.staging.process;

import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCConnectionListener;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.ForeignKey;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.dbinit.preparer.staging.StagingTablePreparer;
import com.cyrinor.beehive.core.internal.staging.StagingJDBCUtils;
import com.cyrinor.beehive.core.internal.staging.StagingTablePO;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.platform.objectgraph.capi.ObjectGraphException;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.inject.Inject;
import javax.naming.NamingException;

/**
  * Database Staging Processor class.
  * Non transactional processors hold one database connection per thread,
  * transactional processors share a single connection.
 */
@SuppressWarnings({ "unchecked"})
public abstract class DatabaseStagingProcessor extends BasicStagingProcessor
{
	private static final long serialVersionUID = 1L;

	/**
	 * The key for the context property 'IncludedPOSet'.
	 * This property stores references to all enterprise
	 * java beans which hold data that is released by staging.
	 */
	public static final String CTX_INCLUDED_PO_SET = "IncludedPOSet";

    /**
     * This method returns true if your processor should use only ONE
     * connection during staging runs. By default it is false,
     * so each thread will open its own connection. Make sure that you
     * close all statements, cursors and result sets after usage.
     *
     * @return true if all threads should share a single connection
     */
    public boolean isTransactional(){
        return false;
    }

    /**
     * Returns the transactional connection if transactional mode is enabled,
     * otherwise the connection of the current thread.
     */
    public Connection getConnection(){
        if(isTransactional()){
            try
            {
                // A null or closed shared connection is reported as null, so openTxConnection
                // treats it as not opened.
                if(txConnection == null || txConnection.isClosed()){
                    Logger.warn(this, "Can not return the transactional connection. Is null or closed: {}.", txConnection);
                    return null;
                }
            }
            catch (SQLException e)
            {
                // If the closed check itself fails, the error is logged and the field is returned
                // as it is.
                Logger.error(this, "Exception wile checking if the conneciton is closed.", e);
            }
            return this.txConnection;
        } else {
            // Null until the first openConnection; a thread that never opened a connection also
            // gets null.
            return this.connection == null? null: this.connection.get();
        }
    }

    /** The database connection shared in transactional mode */
    private transient Connection txConnection;

    /** The database connection which should be used by one datastage thread */
    private transient ThreadLocal<Connection> connection;

    /** the transaction to use */
    protected transient Transaction txn = null;

    /** A list of JDBCConnectionListener */
    private List<JDBCConnectionListener> jdbcConnectionListeners = new ArrayList<JDBCConnectionListener>();

    /** a Map for all live data tables with their approximate table sizes */
    protected Map<String,Long> tableSizes = new HashMap<String,Long>();

    @Inject
    protected transient StagingJDBCUtils stagingJDBCUtils;

    @Inject
    protected transient JDBCMetaDataMgr jdbcMetaDataMgr;

    @Inject
    protected transient StagingThreadMgr stagingThreadMgr;

    /**
     * Creates a new abstract DatabaseStagingProcessor.
     */
    public DatabaseStagingProcessor()
    {
        super();
    }

	/**
	 * Returns the parallelity setting for processing different entities and processors of the same stage.
	 *
	 * @return The entity parallelism.
	 */
	public int getEntityParallelism() {
		return stagingThreadMgr.getEntityParallelism();
	}

    /**
     *  Create the staging entities according to the configurator.
     *
     *  @param configurator the configurators string
     *  @param stagingGroup the staging group to associate
     */
    @Override
    public void createStagingEntities(final String configurator, final StagingGroup stagingGroup)
    {
    	createStagingEntities(configurator, null, stagingGroup);
    }

    /**
     *  Create the staging entities according to the configurator.
     *
     *  @param configurator the configurators string
     *  @param entityUUIDs the ISH-IDs of entities
     *  @param stagingGroup the staging group to associate
     */
    @Override
    public void createStagingEntities(final String configurator, Map<String, String> entityUUIDs, final StagingGroup stagingGroup)
    {
        StagingTablePO stagingTable = null;
        BasicStagingProcessor processor = null;
        StagingTablePreparer preparer = null;
    	// May be null when the system property is unset; it is passed on as it is.
    	String cartridgeName = System.getProperty("cyrinor.CurrentCartridgeName");
        // The configurator is a space separated list of table definitions, for example
        // "SGTABLE1(D,R) SGTABLE2(G,W,CN,COLUMN)".
        StringTokenizer configParts = new StringTokenizer(configurator, " ");
        // parse entity defs and create the entity objects
        while (configParts.hasMoreTokens())
        {
            String tableConfiguration = configParts.nextToken();
            int openBracket = tableConfiguration.indexOf('(');
            // Each token must contain '(', otherwise substring(0, -1) throws; the table name is
            // everything before it.
            String tableName = tableConfiguration.substring(0, openBracket);

            stagingTable = (StagingTablePO)getStagingEntityMgr().getStagingTableByTableName(tableName);

            //if the table already exists update its staging group
            if(stagingTable != null)
            {
                Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1","Update staging table with name: " + tableName);
                stagingTable.setStagingGroup(stagingGroup);
            }
            else if (entityUUIDs == null)
            {
            	stagingTable = (StagingTablePO)getStagingEntityMgr().createStagingTable(tableName, stagingGroup, cartridgeName);
            }
            else
            {
            	// UUIDs are looked up by upper case table name. Once a map is given, every new
            	// table needs an entry; existing tables are only moved to the new group.
            	if (entityUUIDs.containsKey(tableName.toUpperCase()))
            	{
            		String tableUUID = entityUUIDs.get(tableName.toUpperCase());
            		stagingTable = (StagingTablePO)getStagingEntityMgr().createStagingTable(tableUUID, tableName, stagingGroup, cartridgeName);
            	}
            	else
            	{
            		throw new RuntimeException("No uuid was specified for table " + tableName + "!");
            	}
            }

            // Get the processor which is configured and check whether it is a database
            // staging processor, otherwise abort.
            processor = stagingGroup.getStagingProcessor();
            // Decorators may be nested, so unwrap down to the innermost processor.
            while (processor instanceof StagingProcessorDecorator)
            {
            	processor = ((StagingProcessorDecorator)processor).getStagingProcessor();
            }

            if(!(processor instanceof DatabaseStagingProcessor))
            {
            	throw new SystemException("Invalid processor type: " + processor.getClass().getName());
            }

            // get the preparer
            preparer = ((DatabaseStagingProcessor)processor).getStagingTablePreparer(tableName);

            boolean setPreparationFlagToZero = false;
            // check if the set value is the same as the actual set value
            String newPreparerName = preparer.getClass().getName();
            // A changed preparer class resets the preparation flag to 0, so the new preparer runs
            // on the table.
            if(!newPreparerName.equals(stagingTable.getPreparerName()))
            {
                // set the new preparer name
            	stagingTable.setPreparerName(newPreparerName);
                // set the value for performing the preparation
                setPreparationFlagToZero = true;
            }
            if(setPreparationFlagToZero)
            {
            	stagingTable.setPreparationFlag(0);
            }

            // Attributes are applied on every run, also to tables that already existed.
            setStagingTableAttributes(stagingTable, tableConfiguration);
        }
    }


    /**
     * Set the attributes of the specified stagingTable according to the specified tableConfig String.
     * The tableConfig String has the following format: [TABLE_NAME]([D|G],[R|W](,[FK|CN],[FK_NAME|COLUMN_NAME])?)
     * Example for domain specific table: SGTABLE1(D,R)
     * Example for global table with column holding the domain value: SGTABLE2(G,W,CN,COLUMN)
     * D: Domain specific table
     * G: Global table
     * R: Read only table
     * W: Table may be changed
     * FK: Domain id column declared in foreign key
     * CN: Column with name COLUMN holds domain id
     *
     * @param stagingTable staging table to operate
     * @param tableConfig configuration of staging table
     * @throws SystemException
     */
	private void setStagingTableAttributes(final StagingTable stagingTable, final String tableConfig)
		throws SystemException
	{
		int i = tableConfig.indexOf('(');
		int j = tableConfig.indexOf(')');
		// Only the text between the first '(' and the first ')' is parsed:
		// "SGTABLE2(G,W,CN,COLUMN)" yields "G,W,CN,COLUMN".
		String config = tableConfig.substring(i + 1, j);

		String domainSpecificAttr = null, readOnlyAttr = null, colDomainType = null, colDomainValue = null;

		// tokenize the comma separated configuration values
		StringTokenizer configParts2 = new StringTokenizer(config, ",");
		// Only 2 or 4 values are valid. Any other count is logged and the table keeps whatever
		// attributes it already had.
		switch(configParts2.countTokens())
		{
			case 2: // domain specific - read only attribute
				domainSpecificAttr = configParts2.nextToken().toUpperCase(); // d or g
				readOnlyAttr = configParts2.nextToken().toUpperCase(); // r or w
				break;

			case 4: // domain specific - read only - domain id type - domain id name
				domainSpecificAttr = configParts2.nextToken().toUpperCase(); // d or g
				readOnlyAttr = configParts2.nextToken().toUpperCase(); // r or w
				colDomainType = configParts2.nextToken().toUpperCase(); // fk or cn
				colDomainValue = configParts2.nextToken();                  // fk name or column name
				break;

			default:
				Logger.error(this, "ISH-CORE-1380: Staging configuration for table {} is invalid: {}", stagingTable.getTableName(), config);
				return;
		}

		// determine domain specific attribute
		if(domainSpecificAttr.equals("D"))
		{
			stagingTable.setDomainSpecificFlag(1);
		}
		else if(domainSpecificAttr.equals("G"))
		{
			stagingTable.setDomainSpecificFlag(0);
		}
		else
		{
			// An unknown value is only logged; parsing goes on and the flag keeps its previous
			// value.
			Logger.error(this, "ISH-CORE-1381: use 'd' or 'g' in config {} of staging table {}.", config, stagingTable.getTableName());
		}

		// determine read only attribute
		if("R".equals(readOnlyAttr))
		{
			stagingTable.setReadOnlyFlag(1);
		}
		else if("W".equals(readOnlyAttr))
		{
			stagingTable.setReadOnlyFlag(0);
		}
		else
		{
			Logger.error(this, "ISH-CORE-1382: use 'r' or 'w' in second value in config {} of staging table {}.", config, stagingTable.getTableName());
		}

		// determine the name of the column, which holds domain ID
		String domainColumn = "DOMAINID"; // by default all tables have domain ID key

		// check for existence of last attributes
		if(colDomainType != null && colDomainType.length() != 0)
		{
            // The domain column written at the end overrides the null set in either branch. It is
            // DOMAINID unless a CN entry names another column.
            if("FK".equals(colDomainType))
            {
        		// the domain id is taken from the table the foreign key points to
                stagingTable.setForeignKeyName(colDomainValue);
                stagingTable.setColumnNameOfDomainID(null);
            }
            else if("CN".equals(colDomainType))
            {
            	// delete the foreign key
            	stagingTable.setForeignKeyName(null);
            	// Column names are stored in upper case: "cn,domainref" yields DOMAINREF.
            	domainColumn = colDomainValue.toUpperCase();
            }
            else
            {
            	Logger.error(this, "ISH-CORE-1383: use 'fk' or 'cn' in third value of config {} of staging table {}.", config, stagingTable.getTableName());
            }
		}
		else
		{
			// domain id is read from direct column - so no reference with foreign key
			stagingTable.setForeignKeyName(null);
			stagingTable.setColumnNameOfDomainID(null);
		}

		// set the domain column
		stagingTable.setColumnNameOfDomainID(domainColumn);
	}

	/**
     * Returns a StagingTablePreparer implementation.
     * This method determines the preparer class from a property.
     * If the property is not set, the core preparer
     * is loaded by default.
     * The property name has the following schemata:
     * cyrinor.staging.preparer.[tablename]
     *
     * @param tableName  name of the table
     * @return the context based StagingTablePreparer implementation
     */
    public StagingTablePreparer getStagingTablePreparer(final String tableName)
    {
        // property key of the table specific preparer
        String key = "cyrinor.staging.preparer" + "." + tableName;

        // read the configured class name, default is the core preparer
        String name = PropertyMgr.getInstance().getProperty(key, StagingTablePreparer.class.getName());

        // Table PRODUCT reads property cyrinor.staging.preparer.PRODUCT, keeping the table
        // name's case. Class.forName resolves the name with this class's loader.
        try
        {
            // load the class with the specified name.
            Class<?> clazz = Class.forName(name);

            // check if the loaded class is a preparer at all.
            if(!StagingTablePreparer.class.isAssignableFrom(clazz))
            {
                // the configured class is not a StagingTablePreparer
                throw new IllegalArgumentException("Configured class " + key + " must be of type " +  StagingTablePreparer.class.getName());
            }

            // Instances from the object graph get the table name through setTableName. The
            // fallback below needs a public constructor taking the table name.
            try {
                // instantiate an object of the loaded class.
                StagingTablePreparer preparer = (StagingTablePreparer)NamingMgr.getObjectGraph().getInstance(clazz);
                preparer.setTableName(tableName);
                return preparer;
            } catch( ObjectGraphException e) {
                Logger.warn(this, "Unable to use object graph to create an instance of {}. Using constructor based creation.", name);
            }

            // instantiate an object of the loaded class.
            Constructor<?> c = clazz.getConstructor(new Class<?>[] { String.class });
            return (StagingTablePreparer)c.newInstance(new Object[] { tableName });
        }
        catch (ClassNotFoundException e) {
            throw new RuntimeException("Unknown class configured in property: " + key,e);
        }
        catch(Exception e) {
        	// Every other failure is rethrown wrapped in a RuntimeException, including the type
        	// check above and a missing (String) constructor.
        	throw new RuntimeException(e);
        }
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.staging.process.BasicStagingProcessor#onRefreshCacheHook(StagingContext, StagingProcessComponent)
     */
    @Override
    public void onRefreshCacheHook(StagingContext ctx, StagingProcessComponent component) throws PublicationException
    {
        // Add all enterprise java beans which hold data that is
        // released by staging to the set in the context.
        Set<String> includedPOSet = (Set<String>) ctx.get(CTX_INCLUDED_PO_SET);
        // The context must hold the set. addIncludedPO logs any failure instead of rethrowing it,
        // including one from a missing set.
        addIncludedPO(includedPOSet, component);
    }

    /**
     * Refreshes the caches of the persistent objects of the staged tables that {@link #onRefreshCacheHook} collected.
     */
    @Override
    public void onPostRefreshCacheHook(StagingContext ctx, List<StagingProcessComponent> components) throws PublicationException
    {
        refreshPOs((Set<String>)ctx.get(CTX_INCLUDED_PO_SET));
    }

    /**
     * @return the jdbcMetaDataMgr
     */
    protected JDBCMetaDataMgr getJDBCMetaDataMgr()
    {
    	return jdbcMetaDataMgr;
    }

    /**
     * Returns a comma separated list of the given string list.
     * @param ids the string ids
     * @return the comma separated list
     */
    protected String convert2SQLList(final List<String> ids)
    {
    	if(null != ids && !ids.isEmpty())
    	{
    		StringBuilder buf = new StringBuilder();
    		int s = ids.size();
    		for(int i = 0; i < s; i++)
    		{
    			// quotes inside a value are doubled to keep the SQL literal intact
    			buf.append(',').append('\'').append(String.valueOf(ids.get(i)).replace("'", "''")).append('\'');
    		}
    		return buf.substring(1).toString(); // remove leading comma
    	}
    	// Null and empty lists throw instead of giving an empty string.
    	throw new IllegalArgumentException("Column list is empty.");
    }

    /**
     * Returns a comma separated list of the given string list.
     * @param ids the string ids
     * @return the comma separated list
     */
    protected String convert2SQLColumnList(final List<String> ids)
    {
    	if(null != ids && !ids.isEmpty())
    	{
    		StringBuilder buf = new StringBuilder();
    		int s = ids.size();
    		for(int i = 0; i < s; i++)
    		{
    			// Names are written as given, without quoting: ["UUID","DOMAINID"] gives
    			// UUID,DOMAINID.
    			buf.append(',').append(ids.get(i));
    		}
    		return buf.substring(1).toString(); // remove leading comma
    	}
    	throw new IllegalArgumentException("Column list is empty.");
    }

    protected String getColumnNameOfDomainID(StagingTable stagingTable) throws SystemException
    {
        // Only domain-specific tables with a foreign key name follow the key, one hop, to the
        // target table's domain column. All others use their own column.
        String colName = null;

        // check if domain id in colName of domain is set and foreign key name is set
        if(stagingTable.isDomainSpecific() && stagingTable.getForeignKeyName() != null && stagingTable.getForeignKeyName().length() != 0)
        {
	    	// get the foreign key
	    	ForeignKey fk = stagingTable.getForeignKey();
	        // the foreign key must exist
	        if( fk == null)
	        {
	        	// A configured key that cannot be resolved is an error, not a fallback to the
	        	// table's own column.
	        	throw new RuntimeException("Error finding a foreign key with name " + stagingTable.getForeignKeyName() + " of table " + stagingTable.getTableName());
	        }
	        // the domain id column is taken from the target table of the foreign key
	        StagingTable domainTable = getStagingEntityMgr().getStagingTableByTableName(fk.getTargetTableName());
	        if(domainTable == null)
	        {
	        	throw new RuntimeException("Error finding the target table with name " + fk.getTargetTableName());
	        }

	        colName = domainTable.getColumnNameOfDomainID();
        }
        else
        {
        	colName = stagingTable.getColumnNameOfDomainID();
        }

        return colName;
    }

    /**
     * Returns a comma separated list of all columns of the live table that
     * is assigned to the given staging table.
     * @param stagingTable the staging table
     * @return the comma separated string list
     * @throws SQLException
     */
    protected String getColumnNameList(StagingTable stagingTable) throws SQLException
    {
		Vector<?> columnNames = getJDBCMetaDataMgr().getColumnNames(getConnection(), stagingTable.getLiveTableName());

		StringBuilder buf = new StringBuilder();
		String columnName = null;
		for(int i = 0; i < columnNames.size(); i++)
		{
			columnName = (String)columnNames.elementAt(i);
			buf.append(',').append(columnName);
		}
		return buf.substring(1).toString(); // remove leading comma
    }

    /**
     * Returns a comma separated list of all columns of the live table that
     * is assigned to the given staging table.
     * @param stagingTable the staging table
     * @return the comma separated string list
     * @throws SQLException
     */
    protected String getViewColumnNameList(StagingTable stagingTable) throws SQLException
    {
        Vector<?> columnNames = getJDBCMetaDataMgr().getColumnNames(getConnection(), stagingTable.getLiveTableName());
        // Checked first because substring(1) below needs at least one appended column.
        if(columnNames.size() == 0)
        {
            throw new SystemException("Can not find the columns of table " + stagingTable.getTableName());
        }

        StringBuilder buf = new StringBuilder();
        for(int i = 0; i < columnNames.size(); i++)
        {
                buf.append(',').append((String)columnNames.elementAt(i));
        }

        // return string and remove leading comma
        return buf.substring(1).toString();
    }

    /**
     * Returns an equal string list of the form col1 = col1 AND col2 = col2 ...
     * @param columns the list of columns
     * @param suffix1 the suffix of the first table
     * @param suffix2 the suffix of the second table
     * @return the comparison string
     */
    protected String getColumnComparision(List<String> columns, String suffix1, String suffix2)
    {
    	return getColumnComparision(columns, columns, suffix1, suffix2);
    }

    /**
     * Returns an equal string list of the form col1 = col1 AND col2 = col2 ...
     * @param leftColumns the list of columns in left table
     * @param rightColumns the list of columns in right table
     * @param suffix1 the suffix of the left table
     * @param suffix2 the suffix of the right table
     * @return the comparison string
     */
    protected String getColumnComparision(List<String> leftColumns, List<String> rightColumns, String suffix1, String suffix2)
    {
    	// Columns are paired by position, so both lists must have the same length.
    	if(leftColumns.size() != rightColumns.size())
    	{
    		throw new IllegalArgumentException(leftColumns + " - " + rightColumns);
    	}
    	StringBuilder result = new StringBuilder();
    	for(int i = 0; i < leftColumns.size(); i++)
    	{
            // Both suffixes go in front of each column: (["UUID","DOMAINID"], "s.", "l.") gives
            // s.UUID=l.UUID AND s.DOMAINID=l.DOMAINID.
            result.append(suffix1).append(leftColumns.get(i)).append("=").append(suffix2).append(rightColumns.get(i));
	    	if(i < leftColumns.size() - 1)
	    	{
	    		result.append(" AND ");
	    	}
    	}
    	return result.toString();
    }

    /**
     * Returns the list as comma separated String.
     * @param columns names of columns
     * @param old_col name of old column
     * @param new_col name of new column
     * @param prefix non empty prefix will be set in front of each column
     *
     * @return comma separated string
     */
    public static String getCommaSeparatedString(List<String> columns, String old_col, String new_col, String prefix)
    {
    	StringBuilder buf = new StringBuilder();
        // Create a comma separated list, the column old_col is replaced by new_col.
        String columnName = null;

        // (["UUID","DOMAINID"], "domainid", "?", "t.") gives t.UUID,t.? because the prefix also
        // goes in front of the replacement.
        for(int i = 0; i < columns.size(); i++)
        {
            columnName = columns.get(i);
            if(prefix != null && !prefix.equals(""))
                buf.append(prefix);

            // Only a column equal to old_col in upper case is replaced, so column names must be
            // upper case to match; old_col must not be null.
            if(columnName.equals(old_col.toUpperCase()))
            {
                buf.append(new_col);
            }
            else
            {
                buf.append(columnName);
            }
            if(i < columns.size() - 1)
            {
                buf.append(',');
            }
        }

        // return string
        return buf.toString();
    }

    /**
     * Returns a condition that checks all columns for NULL values:
     * Column1 IS NULL AND Column2 IS NULL ...
     * All columns are prefixed with prefix.
     *
     * @param columns
     * @param prefix
     * @return the condition string
     */
    protected static String getCheckColumnsAreNullString(Collection<String> columns, String prefix)
    {
        StringBuilder buf = new StringBuilder();

        // (["A","B"], "t") gives t.A IS NULL AND t.B IS NULL; an empty collection gives "".
        Iterator<String> it = columns.iterator();
        while(it.hasNext())
        {
            String columnName = it.next();
            buf.append(prefix).append('.').append(columnName);
            buf.append(" IS NULL");

            if(it.hasNext())
            {
                // if columns contains two or more values, concat them with AND operator
                buf.append(" AND ");
            }
        }
        // return the code string
        return buf.toString();
    }


    /**
     * Adds all enterprise java beans (PO) of the component's staging tables
     * to the specified set.
     *
     * @param includedPOSet
     * @param component
     */
    protected void addIncludedPO(Set<String> includedPOSet, StagingProcessComponent component)
    {
    	try
    	{
    		StagingGroup group = component.getStagingGroup();

            // only groups with content type STAGINGTABLE are handled
            if(!"STAGINGTABLE".equals(group.getContentType()))
            {
                return;
            }

    		Iterator<?> tables = group.createStagingEntitiesIterator();
    		while(tables.hasNext())
    		{
    			StagingTable table = (StagingTable)tables.next();

    			// extract EJB class name
    			String beanName = getStagingMgr().getEntityBeanName(table);
    			if(beanName != null)
    			{
    				includedPOSet.add(beanName);
    			}
                else
                {
                    Logger.logDebug("staging", this, "No PO assigned to table " + table.getTableName());
                }
    		}
    	}
    	catch(Exception ex)
    	{
    		// Failures are logged, not rethrown; bean names added before the failure stay in the
    		// set.
    		Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2060", ex);
    	}
    }

    protected void refreshPOs(Set<String>ejbNames)
    {
    	try {
    		// An IOException from the refresh event is only logged; the caller is not told.
    		getStagingMgr().fireRefreshCacheEvent(ejbNames);
    	}
    	catch(IOException ex)
    	{
    		Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2061", ex);
    	}
    }

    /**
     * Opens the connection shared by transactional processors.
     * Sub classes should override
     * this method if they need to perform a more complex management of the connections which are used for staging.
     *
     * @param ctx
     * @throws SQLException
     * @throws NamingException
     */
    protected void openTxConnection(StagingContext ctx) throws SQLException, NamingException
    {
    	// do we already have a connection?
        if(getConnection() != null && !getConnection().isClosed())
        {
            // In non-transactional mode getConnection() returns this thread's connection, so an
            // open one also ends the call here. The exception below is reached only when the
            // thread has none. A closed shared connection reads as null, so it is replaced.
            return;
        }
        if(isTransactional()){
            if(ctx.isLive()){
            	// in live context the connection is shared via the context
                if(!ctx.containsKey("TxConnection")){
                    txConnection = this.getStagingMgr().getDBConnection();
                    ctx.put("TxConnection", txConnection);
                } else {
                    txConnection = (Connection)ctx.get("TxConnection");
                }
            } else {
                // otherwise open a new connection
                txConnection = this.getStagingMgr().getDBConnection();
            }
            // txConnection must be assigned before initConnection, because enableSQLTracing inside
            // it runs its statement through getConnection(), which returns this field in
            // transactional mode.
            initConnection(txConnection);
            return;
        }
        throw new StagingProcessException("Illegal call to openTxConnection(). Only transactional processors may use this method!");
    }

    /**
     * Opens the database connection of the current thread. Sub classes should override
     * this method if they need to perform a more complex management of the connections which are used for staging.
     *
     * @throws SQLException
     * @throws NamingException
     */
    protected synchronized void openConnection() throws SQLException, NamingException
    {
        // do we already have a connection?
        if(this.getConnection() != null && !this.getConnection().isClosed())
        {
            return;
        }
        if(isTransactional()){
            throw new StagingProcessException("Do not use thread local connections in transactional processors.");
        }
        // Creating the ThreadLocal lazily is why this method is synchronized. If two threads each
        // created a ThreadLocal, one would overwrite the field and the other thread's connection
        // would be lost.
        if(this.connection==null){
            this.connection = new ThreadLocal<Connection>();
        }
        this.connection.set(getStagingMgr().getDBConnection());
        // The ThreadLocal is filled before initConnection because enableSQLTracing runs its
        // statement through getConnection(), not through the passed connection.
        initConnection(this.connection.get());
    }

    /**
     * This method initializes the connection. It initializes the statements,
     * notifies the registered listeners and enables logging and SQL tracing.
     *
     * @param c the open connection
     * @throws SQLException
     */
    protected void initConnection(Connection c) throws SQLException{
        // initialize here all reflectively created statements, force a pre-compile
        initStatements();
        // Listeners are told after initStatements and before logging and tracing are enabled, once
        // for every opened connection, in registration order.
        for(JDBCConnectionListener listener : jdbcConnectionListeners){
            listener.jdbcConnectionOpened(c);
        }

        // enable logging on the connection
        enableLogging(c);
        enableSQLTracing(true);
    }

    /**
     * Initializes the statements. To be overwritten in sub classes if necessary.
     */
    protected void initStatements(){
    }

    /**
     * Commits the changes of the current connection if it is not null.
     *
     * @exception SQLException
     */
    protected void commit() throws SQLException
    {
        if(getConnection() != null)
        {
            getConnection().commit();
        }
    }

    /**
     * Rolls the changes of the current connection back, if it is not null.
     *
     * @exception SQLException
     */
    protected void rollback() throws SQLException
    {
        // Unlike commit, this also skips a closed connection.
        if((getConnection() != null) && !getConnection().isClosed())
        {
            getConnection().rollback();
        }
    }

    /**
     * Closes the connection which was used for staging.
     *
     * @param ctx
     */
    protected void closeTxConnection(StagingContext ctx)
    {
       try{
           closeConnection();
       }finally{
           // Done in finally so the context never keeps a closed connection under "TxConnection";
           // the next openTxConnection in a live context then opens a new one.
           ctx.remove("TxConnection");
           this.txConnection = null;
       }
    }

    /**
     * Closes the connection which was used for staging.
     *
     */
    protected void closeConnection()
    {
    	closeConnection(getConnection());
        if(this.connection!=null){
            // The thread's entry is cleared even when closing failed, so the next openConnection
            // on this thread opens a new connection.
            this.connection.set(null);
        }
    }

    /**
     * Closes the connection which was used for staging.
     */
    private void closeConnection(Connection currentConnection)
    {
        try
        {
            if(currentConnection == null)
            {
                return;
            }

            if(!currentConnection.isClosed())
            {
                Logger.logDebug("staging", this, "Closing JDBC connection...");
                // Listeners get the still open connection in registration order, before tracing is
                // disabled and the connection closed.
                for(JDBCConnectionListener listener : this.jdbcConnectionListeners){
                    listener.cleanUpJDBCConnection(currentConnection);
                }
                // disable SQL tracing
                enableSQLTracing(false);

                currentConnection.close();
            }
        }
        catch(Exception ex)
        {
            // just log it, ignore it and continue ...
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2066", ex);
        }
    }

    /**
     * Opens a new transaction.
     */
    protected void openTransaction()
    {
        ORMMgr mgr = (ORMMgr)NamingMgr.getInstance().lookupManager("ORMMgr");
    	// commitTransaction and rollbackTransaction act on the transaction stored here.
    	txn = mgr.getORMEngine().getTransactionManager().getCurrentTransaction();
        Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2067");
        txn.begin();

    }

    /**
     * Commits the current transaction.
     */
    protected void commitTransaction()
    {
    	// Does nothing when openTransaction was never called.
    	if(txn != null)
    	{
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2069");
            txn.commit();
    	}
    }

    /**
     * Rolls the current transaction back.
     */
    protected void rollbackTransaction()
    {
    	if(txn != null)
    	{
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "ISH-CORE-2161");
            txn.rollback();
    	}
    }

    /**
     * Registers a listener that is notified after opening and before closing JDBC connections.
     * @param listener
     */
    protected void addJDBCConnectionListener(JDBCConnectionListener listener){
        jdbcConnectionListeners.add(listener);
    }


    /**
     * Executes a SQL statement and logs SQL errors.
     *
     * @param query query to execute
     * @exception SQLException
     */
    protected void executeSQL(String query) throws SQLException
    {
    	executeSQL(query, null, null);
    }

    /**
     * Executes a SQL statement formatted with the specified parameters.
     *
     * @param query
     * @param msgEntries
     * @throws SQLException
     */
    protected void executeSQL(String query, String[] msgEntries) throws SQLException
    {
    	executeSQL(query, msgEntries, null);
    }

    /**
     * Executes a SQL statement formatted with the specified parameters.
     * <p>
     * If <tt>msgEntries</tt> is <code>null</code> or has zero length the query
     * is executed as it was given. Otherwise <code>query</code> is handled as
     * a {@link java.text.MessageFormat} pattern and will be formatted using
     * <tt>msgEntries</tt>.
     *
     * @param query
     *            is either a plain query or a {@link java.text.MessageFormat}
     *            pattern.
     * @param msgEntries
     *            is the arguments for the {@link java.text.MessageFormat}
     *            pattern. See
     *            {@link java.text.MessageFormat#format(Object, StringBuffer, java.text.FieldPosition)}
     *            to read more about patterns, they support indexed arguments,
     *            complex formatting and more.
     * @param bindValues array of jdbc bind values
     * @throws SQLException
     * @throws NullPointerException
     *             if <tt>query</tt> is <code>null</code> and <tt>msgEntries</tt> are given.
     */
    protected void executeSQL(String query, String[] msgEntries, Object[] bindValues) throws SQLException
    {
        if(msgEntries != null && msgEntries.length > 0)
        {
                // MessageFormat treats a single quote as the start of quoted text, so SQL literals
                // in a formatted query need doubled quotes. Pattern "DELETE FROM {0} WHERE X =
                // ''A''" with {"T"} gives DELETE FROM T WHERE X = 'A'. Without msgEntries the
                // query runs unchanged.
                query = MessageFormat.format(query, (Object[]) msgEntries);
        }

        executeSQL(query, bindValues);
    }

    /**
     * Executes a SQL statement with a single bind value, e.g. a domain ID.
     *
     * @param query query to execute
     * @param bindValue the value of the only placeholder
     * @return the number of affected rows
     * @exception SQLException
     */
    protected int executeSQL(String query, String bindValue) throws SQLException
    {
        return executeSQL(query, new Object[] { bindValue });
    }

    /**
     * Executes a SQL statement with the given bind values and logs the
     * execution time and the number of affected rows.
     *
     * @param query query to execute
     * @param bindValues array of jdbc bind values
     * @return the number of affected rows
     * @exception SQLException
     */
    protected int executeSQL(String query, Object[] bindValues) throws SQLException
    {
        // Null or empty queries are skipped and report 0 affected rows without touching the
        // connection.
        if (Strings.isNullOrEmpty(query)) {
            return 0;
        }

        boolean succeed = false;
        try( PreparedStatement stmt = this.getConnection().prepareStatement("/* STAGING */ " + query)){
            if(bindValues != null)
            {
                // JDBC parameter indexes start at 1; bindValues must match the placeholders in
                // count and order.
                int parameterIndex = 1;
                for (Object bindValue : bindValues)
                {
                    // BigDecimal values use setBigDecimal; everything else, null included, goes
                    // through setObject.
                    if(bindValue instanceof BigDecimal)
                    {
                        stmt.setBigDecimal(parameterIndex, (BigDecimal)bindValue);
                    }
                    else
                    {
                        stmt.setObject(parameterIndex, bindValue);
                    }
                    parameterIndex++;
                }
            }

            // Execute SQL ...
            long start = System.currentTimeMillis();
            int affectedRows = stmt.executeUpdate();
            // Non-transactional processors commit each statement at once. Transactional ones leave
            // commit and rollback to the caller.
            if (!isTransactional())
            {
                commit();
            }
            long end = System.currentTimeMillis();
            succeed = true;
            // Logged values are the elapsed milliseconds, the affected rows and the query with its
            // binds.
            log("ISH-CORE-2620",
                            new Object[] {Long.valueOf(end - start), Integer.valueOf(affectedRows), query + "; binds: " + Arrays.toString(bindValues)});
            return affectedRows;
        } finally
        {
            // Any failure logs the query with its binds and the exception still propagates. This
            // includes a missing connection, a failed bind or a failed commit.
            if(!succeed)
            {
                log("ISH-CORE-2621", new Object[] {query + bindValueString(bindValues)});
            }
        }
    }

    private String bindValueString(Object[] bindValues)
    {
        if (bindValues == null)
        {
            return "";
        }

        return "; binds: " + Arrays.toString(bindValues);
    }

    /**
     * Enables logging of executed sql statements.
     * @param c
     * @throws SQLException
     */
    protected void enableLogging(Connection c) throws SQLException
    {
    	stagingJDBCUtils.enableLogging(c);
    }


    /**
     * Loads the table sizes.
     */
    protected void loadTableSizes(){
        // Uses its own connection from JDBCUtils, closed at the end of the block, not the staging
        // connection.
        try( Connection con = JDBCUtils.getConnection(); )
        {
            // Entries are merged into the existing map; sizes from earlier loads stay unless
            // replaced.
            this.tableSizes.putAll(stagingJDBCUtils.getSynonymTableRowSizes(con));
        }
        catch(SQLException ex)
        {
        	// On failure the map stays as it was and the error is only logged.
        	Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.Exception", ex);
        }
    }

    /**
     * Executes the configured statement to enable or disable SQL tracing.
     * @throws SQLException
     */
    private void enableSQLTracing(boolean enable) throws SQLException{
        // An unset staging.statement.sqltrace.enable or .disable property skips tracing.
        String query = PropertyMgr.getInstance().getProperty("staging.statement.sqltrace." + (enable ? "enable" : "disable"));
    	if(query != null)
    	{
    		// Runs through executeSQL, so a non-transactional processor commits it at once.
    		executeSQL(query);
    	}
    }

    /**
     * Resets the 'SwitchSynonyms' value of the component's staging group to 0.
     *
     * @param component
     * @param switchSynonyms
     * @throws InitializationException
     */
    protected void enableSwitchSynonyms(StagingProcessComponent component, boolean switchSynonyms) throws InitializationException
    {
        try
        {
            // the update runs in its own transaction
            openTransaction();

            component.getStagingGroup().putInteger("SwitchSynonyms", 0);

            commitTransaction();
        }
        catch(Exception ex)
        {
            // The ORM transaction is rolled back before the failure is rethrown wrapped.
            rollbackTransaction();
            throw new InitializationException("core.Exception", ex);
        }
    }

    /**
     * Can be overwritten by some subclasses in order to turn tracing off or on.
     *
     * @return true, if tracing enabled.
     */
    protected boolean isTraceEnabled() {
        // Only the exact value "true" enables tracing; "TRUE" does not.
        return PropertyMgr.getInstance().getProperty("staging.processor." + getName() + ".trace", "false").equals("true");
    }

    /**
	 * Enable tracing if it is enabled for this processor.
	 *
	 * @param enable
	 * @throws SQLException
	 */
	protected void enableTrace(boolean enable) throws SQLException
	{
		if(isTraceEnabled())
		{
			stagingJDBCUtils.enableTrace(getConnection(), enable);
		}
	}
}
