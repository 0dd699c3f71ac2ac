package com.cyrinor.beehive.core.dbinit.preparer.staging;

import com.cyrinor.beehive.core.capi.cartridge.Cartridge;
import com.cyrinor.beehive.core.capi.cartridge.CartridgeMgr;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.jdbc.Index;
import com.cyrinor.beehive.core.capi.jdbc.JDBCDataSourceMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.ForeignKey;
import com.cyrinor.beehive.core.capi.staging.StagingEntity;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingNamingUtil;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.process.StagingPreparationException;
import com.cyrinor.beehive.core.internal.staging.StagingTablePO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * The class is responsible to set up or remove the staging environment for a specific staging table.
 *
 */
public class StagingTablePreparer implements com.cyrinor.beehive.core.capi.staging.StagingTablePreparer
{
    // constants --------------------------------------------------------------

    protected static final String DOMAINID = "DOMAINID";
    protected static final String LASTMODIFIED = "LASTMODIFIED";

    protected StagingTable table;

    protected String name;

    protected String liveTableName;
    protected String shadowTableName;

    protected boolean isDomainSpecific = false;
    protected String colDomainID = DOMAINID;
    protected ForeignKey foreignKey = null;
    protected List<String> primaryKey = null;
    protected List<String> fkTargetPrimaryKey = null;
    protected List<String> columnNames = null;
    /**
     * Starts empty rather than null so the XML check in createSourceView works before
     * initAttributes.
     */
    private Map<String,String> columnTypeNames = Collections.emptyMap();

    @Inject
    protected JDBCMetaDataMgr metaDataMgr;
    @Inject
    protected StagingEntityMgr entityMgr;
    @Inject
    protected CartridgeMgr cartridgeMgr;
    @Inject
    protected JDBCDataSourceMgr dataSourceMgr;

    /**
     * Constructor.
     */
    public StagingTablePreparer()
    {
        super();

        // Both constructors reach this call, since the named one chains to this().
        NamingMgr.injectMembers(this);
    }

    /**
     * Constructor.
     */
    public StagingTablePreparer(String inName)
    {
        this();

        name = inName;
    }

    /**
     * Sets the {@code StagingTable} bean for the staging process.
     *
     * @param stagingTable The {@code StagingTable} bean.
     */
    @Override
    public void setStagingTable(StagingTable stagingTable)
    {
        setStagingEntity(stagingTable);
    }

    /**
     * @return Returns a the table name for the current table preparer
     */
    public String getTableName()
    {    	
        return this.name;
    }

    /**
     * Set name of the table.
     *
     * @param inName the name of the table to set.
     **/
    public void setTableName(String inName)
    {
        this.name = inName;
    }

    /**
     *
     * @return the Name of the column where the attribute "DOMAINID" is stored.
     */
    public String getColDomainID()
    {
        return colDomainID;
    }

    /**
     * @return a list with all columns of the primary key of the
     * table that is referenced by this table.
     */
    public List<String> getFkTargetPrimaryKey()
    {
        return fkTargetPrimaryKey;
    }

    /**
     * @return the foreignKey
     */
    public ForeignKey getForeignKey()
    {
        return foreignKey;
    }

    /**
     * @return true if the table is domain specific.
     */
    public boolean isDomainSpecific()
    {
        return this.isDomainSpecific;
    }

    /**
     * @param inColDomainID  the inColDomainID to set
     */
    public void setColDomainID(String inColDomainID)
    {
        // A null or empty column name falls back to "DOMAINID".
        if (inColDomainID == null || inColDomainID.length() == 0)
        {
            colDomainID = DOMAINID;
        }
        else
        {
            colDomainID = inColDomainID;
        }
    }

    /**
     * @param fkTargetPrimaryKey  the fkTargetPrimaryKey to set
     */
    public void setFkTargetPrimaryKey(List<String> fkTargetPrimaryKey)
    {
        this.fkTargetPrimaryKey = fkTargetPrimaryKey;
    }

    /**
     * @param inForeignKey the foreignKey to set
     */
    public void setForeignKey(ForeignKey inForeignKey)
    {
        this.foreignKey = inForeignKey;
    }

    /**
     * @param isDomainSpecific the isDomainSpecific to set
     */
    public void setDomainSpecific(boolean isDomainSpecific)
    {
        this.isDomainSpecific = isDomainSpecific;
    }

    /**
     * Removes the staging environment for a staging table.
     * @param con The connection for the cartridge that contains the
     * staging table.
     * @throws SQLException If something is going wrong.
     */
    @Override
    public void removeTableEnvironment(Connection con) throws SQLException
    {
        Logger.info(this, "ISH-CORE-2190: Removing the staging environment of {}...", name);

        // first get and set the staging table!
        StagingTable table = entityMgr.getStagingTableByTableName(name.toUpperCase());
        if (table == null)
        {
            throw new IllegalArgumentException("Unknown staging table: " + name);
        }
        setStagingTable(table);

        // delete the source view
        dropView(con, StagingNamingUtil.getViewName(name));
        // This is the XML view that createSourceView builds under the "$X" suffix.
        dropView(con, StagingNamingUtil.getTableName(name, "$X"));

        // staging initialization?
        if (this.metaDataMgr.getTableNameForSynonym(con, name) != null)
        {
            // yes
            // restore the live table under its original name
            restoreIndexNames(con, this.liveTableName);
            // The synonym holds the plain table name, so it must be dropped before the live table
            // can be renamed to that name.
            this.metaDataMgr.dropSynonym(con, name);
            this.metaDataMgr.renameTable(con, this.liveTableName, this.name);
            try
            {
                // Constraints are dropped first so the shadow table can be dropped. A failure here
                // is only logged, so the flag reset and commit below still run.
                this.metaDataMgr.dropConstraintsForTable(con, this.shadowTableName);
                this.metaDataMgr.dropTable(con, this.shadowTableName);
            }
            catch(SQLException ex)
            {
                Logger.error(this, "Error dropping shadow table: ", ex);
            }
        }
        else
        {
            // runtime?
            this.metaDataMgr.dropTable(con, StagingNamingUtil.getTableName(name, "$1"));
            this.metaDataMgr.dropTable(con, StagingNamingUtil.getTableName(name, "$2"));
        }

        // reset flags in database
        JDBCUtils.execute(con, "UPDATE stagingtable SET preparationflag=0, oca=oca+1, lastmodified=" 
                                + JDBCUtils.getTimestamp() 
                                + " WHERE tablename=?", name);
        // This method commits itself, which is why removeEnvironment does not commit.
        con.commit();
        // release staging table
        ((StagingTablePO)table).release();

        Logger.info(this, "ISH-CORE-2188: Removing the staging environment of {}...Ok!", name);
    }

    /**
     * Prepare the staging environment for a staging table.
     * @param con The connection for the cartridge that contains the
     * staging table.
     * @exception SQLException If something is going wrong.
     */
    @Override
    public void prepareTableEnvironment(Connection con) throws SQLException
    {
        // Up to 100 calls with a 1 s pause after each busy failure but the last, so roughly 99 s
        // of waiting at most.
        final int TRIES = 100;
        Logger.info(this, "ISH-CORE-2191: prepare staging environment for {}...", name);
        // initialize the attributes
        initAttributes(con);

        for(int i=0;i<TRIES;i++)
        {
			Cartridge cartridge = cartridgeMgr.getCartridge(table.getCartridgeName());
			if(cartridge==null)
			{
				Logger.error(this, "Error preparing staging table for unknown/invalid cartridge {}.", table.getCartridgeName());
				break;
			}
			StoredProcedureCallResult result = JDBCUtils.executeStoredProcedureWithDbmsOutput(con,
					"staging_ddl.prepare_staging_table(?, ?)", name, cartridge.getVersion() + (cartridge.getBuild().isEmpty() ? "" : "."+cartridge.getBuild()));

			if (!result.isSuccess())
			{
				Logger.error(this, result.getDbmsOutput());
				// resource busy
				if(Math.abs(result.getReason().getErrorCode()) == 54 && i+1 != TRIES)
				{
					try
					{
						Logger.info(this, "Can not prepare staging tables, because one resource is in use ({}./{} tries). Try again in 1s...", i+1, TRIES);
						Thread.sleep(1000);
					}
					catch(InterruptedException ex)
					{
						throw new RuntimeException("Preparation was interrupted!");
					}
				}
				else
				{
					Logger.error(this, "Error preparing staging table {}", name, result.getReason());
					throw result.getReason();
				}
			}
			else
			{
				Logger.info(this, result.getDbmsOutput());
				break;
			}
        }

        createSourceView(con);
        // The procedure has set the table's record (prepared, live suffix): its state is read anew.
        ((StagingTablePO)table).release();

        Logger.info(this, "ISH-CORE-1568: prepare staging environment for {}...Ok!", name);
    }

    /**
     * Create the table to cache data from one SOURCE table before staging.
     * @param con The connection to the SOURCE database.
     * @param tableName The name for the source table.
     * @param srcTableName The name for the table in the RELATIONAL database.
     * @param primaryKey A {@code List} containing the names of the primary key columns.
     * @param columnNames A {@code List} containing the names of the columns of the source table.
     * @exception SQLException If something is going wrong.
     */
    protected void createTable(Connection con, 
                               String tableName,
                               String srcTableName,
                               List<String> primaryKey,
                               List<String> columnNames) throws SQLException
    {
        StringBuilder buf = new StringBuilder();
        switch (this.dataSourceMgr.getSqlDialect())
        {
            case "Oracle":
                // "WHERE ROWNUM<1" (Oracle) and "TOP(0)" (Microsoft) copy only the column
                // structure, with no rows.
                buf.append("CREATE TABLE ").append(tableName);
                buf.append(" AS ");
                buf.append("(SELECT ");
                buf.append(getCommaSeparatedString(columnNames.iterator(), null));
                buf.append(" FROM ").append(srcTableName).append(" WHERE ROWNUM<1)");
                break;
            case "Microsoft":
                buf.append("SELECT TOP(0) ");
                buf.append(getCommaSeparatedString(columnNames.iterator(), null));
                buf.append(" INTO ").append(tableName);
                buf.append(" FROM ").append(srcTableName);
                break;
            default:
                // An unknown dialect throws here, before any statement has run.
                throw new SQLException("Unknown SQL dialect '" + this.dataSourceMgr.getSqlDialect()
                                       +"' while createTable('" + tableName + "') from '"+ srcTableName + "'");
        }

        try
        {
            JDBCUtils.execute(con, buf.toString());
        }
        catch(SQLException ex)
        {
            Logger.error(this, "ISH-CORE-2172: Error executing {}", buf.toString());
            throw ex;
        }

        // set the table comment
        buf = new StringBuilder(); // build new
        switch (this.dataSourceMgr.getSqlDialect())
        {
            case "Oracle":
                buf.append("COMMENT ON TABLE ").append(tableName);
                // The table comment holds the cartridge name. Only Oracle gets a comment.
                buf.append(" IS '").append(table.getCartridgeName()).append("'");
                
                try
                {
                    JDBCUtils.execute(con, buf.toString());
                }
                catch(SQLException ex)
                {
                    Logger.error(this, "Error executing table comment: {}", buf.toString());
                    throw ex;
                }
                break;
            case "Microsoft":
                Logger.info(this,"Do not set extended property 'Comment' for MSSQL"); // show info message that no comment is set
                break;
             default:
                  throw new SQLException("Unknown SQL dialect '" + this.dataSourceMgr.getSqlDialect()
                                         + "' while createTable('" + tableName + "') from '" 
                                         + srcTableName + "' and set table comment");
        }
        //--------------------------------------------------------------
        // merge the table into "enfinitytable" (update if present, insert otherwise)
        Cartridge cartridge = cartridgeMgr.getCartridge(table.getCartridgeName());

        String[] mergeParams = new String[]
               {
                        tableName,
                        table.getCartridgeName(),
                        cartridge.getVersion() + (cartridge.getBuild().isEmpty() ? "" : "."+cartridge.getBuild())
               };

        try
        {
            String timeStamp = JDBCUtils.getTimestamp();
            buf = new StringBuilder(); // build new
            switch (this.dataSourceMgr.getSqlDialect())
            {
                case "Oracle":
                    buf.append(" MERGE INTO enfinitytable d");
                    // Oracle needs "FROM dual" for a SELECT without a table. The Microsoft variant
                    // omits it.
                    buf.append(" USING (SELECT ? AS tableName, ? AS cartridgeName, ? AS version FROM dual) s");
                    // Rows match on table name ignoring case and on the exact version string, so a
                    // new cartridge version inserts a new row rather than updating the old one.
                    buf.append("    ON (UPPER(d.tablename) = UPPER(s.tablename) AND d.version = s.version)");
                    buf.append("  WHEN MATCHED     THEN UPDATE SET d.oca = d.oca+1 , d.lastModified = ");
                    buf.append(timeStamp);
                    buf.append("  WHEN NOT MATCHED THEN INSERT (tableName, cartridgeName, version, lastModified, comments, oca)");
                    buf.append("                        VALUES (s.tableName, s.cartridgeName, s.version, ");
                    buf.append(timeStamp).append(", NULL, 0)");
                    break;
                case "Microsoft":
                    buf.append(" MERGE INTO enfinitytable d");
                    buf.append(" USING (SELECT ? AS tableName, ? AS cartridgeName, ? AS version) s");
                    buf.append("    ON (UPPER(d.tablename) = UPPER(s.tablename) AND d.version = s.version)");
                    buf.append("  WHEN MATCHED     THEN UPDATE SET d.oca = d.oca+1 , d.lastModified = ");
                    buf.append(timeStamp);
                    buf.append("  WHEN NOT MATCHED THEN INSERT (tableName, cartridgeName, version, lastModified, comments, oca)");
                    buf.append("                        VALUES (s.tableName, s.cartridgeName, s.version, ");
                    // T-SQL requires a MERGE statement to end with a semicolon.
                    buf.append(timeStamp).append(", NULL, 0);");
                    break;
                 default:
                      throw new SQLException("Unknown SQL dialect '" + this.dataSourceMgr.getSqlDialect()
                                              + "' while createTable('" + tableName + "') update 'enfinitytable'");
            }

            Logger.debug(this, "Merge table to enfinity table: {} with params {}"
                               , buf.toString()
                               , getCommaSeparatedString(Arrays.asList(mergeParams).iterator(), null));

            // The three values bind in order to the three "?" in the USING clause.
            JDBCUtils.execute(con, buf.toString() , (Object[]) mergeParams);
        }
        catch(SQLException ex)
        {
            Logger.error(this, "Error executing merge to 'enfinitytable: {}; params: {}"
                                , buf.toString()
                                , getCommaSeparatedString(Arrays.asList(mergeParams).iterator(), null));
            throw ex;
        }
        // The primary key is added only after the merge into enfinitytable, using the primaryKey
        // parameter rather than the field of the same name.
        String pk = getCommaSeparatedString(primaryKey.iterator(),null);
        buf = new StringBuilder();
        buf.append("ALTER TABLE ").append(tableName);
        buf.append(" ADD PRIMARY KEY (");
        buf.append(pk);
        buf.append(")");
        try
        {
            JDBCUtils.execute(con, buf.toString());
        }
        catch(SQLException ex)
        {
            Logger.error(this, "ISH-CORE-2173: Error executing {}", buf.toString(), ex);
            throw ex;
        }
    }

    /**
     * Create a view to access source data.
     * @param con The connection of the RELATIONAL database.
     * @exception SQLException If something is going wrong.
     */
    protected void createSourceView(Connection con) throws SQLException
    {
        if (isDomainSpecific && foreignKey != null)
        {
            // The view takes the domain ID from the referenced table ("d."), so the table's own
            // domain ID column is dropped from the list. This changes the columnNames field
            // itself. The comparison is case-sensitive.
            columnNames.remove(colDomainID);
            createView(con,
                       StagingNamingUtil.getViewName(name),
                       name,
                       columnNames,
                       foreignKey);
        }
        else
        {
            createView(con, StagingNamingUtil.getViewName(name), name);
        }

        // xml view exists only if there are table columns with type XML
        if (columnTypeNames.values().stream().anyMatch(s -> StringUtils.startsWithIgnoreCase(s, "xml")))
        {
            createView(con,
                       StagingNamingUtil.getTableName(name, "$X"),
                       name,
                       columnTypeNames,
                       foreignKey);
        }
    }

    /**
     * Creates a view of a source table. The view will contain the given columns
     * of the source table plus the domain id column of the table referenced
     * by the foreign key.
     * @param con The connection to the RELATIONAL database.
     * @param viewName The name for the view in the RELATIONAL database.
     * @param srcTableName The name of the source table in the RELATIONAL database.
     * @param columnNames A {@code List} containing the names of the columns of the source table.
     * @param foreignKey The foreign key of the source table.
     * @exception SQLException If something is going wrong.
     */
    protected void createView(Connection con,
                              String viewName,
                              String srcTableName,
                              List<String> columnNames,
                              ForeignKey foreignKey) throws SQLException
    {
        StringBuilder buf = new StringBuilder();
        try
        {
			// The target must itself be a staging table, since its domain ID column name comes
			// from it. The RuntimeException thrown here is not caught by the SQLException handler.
			StagingTable targetTable = entityMgr.getStagingTableByTableName(foreignKey.getTargetTableName());
			if(targetTable == null)
			{
				throw new RuntimeException("The table '" + foreignKey.getTargetTableName() 
											+ "' referenced by table '" + foreignKey.getSourceTableName() + "' is not a staging table.");
			}
			// Example: view FOO_V, columns A,B, target BAR with domain column DOMAINID and key
			// A=ID give "CREATE OR REPLACE VIEW FOO_V AS (SELECT s.A,s.B, d.DOMAINID FROM FOO s,
			// BAR d WHERE ((s.A=d.ID)))".
			buf.append("CREATE OR REPLACE VIEW ").append(viewName)
			.append(" AS (SELECT ")
			.append(getCommaSeparatedString(columnNames.iterator(), "s."))
			.append(", d.").append(targetTable.getColumnNameOfDomainID())
			.append(" FROM ").append(srcTableName).append(" s, ")
			.append(foreignKey.getTargetTableName()).append(" d")
			.append(" WHERE (").append(getSeparatedForeignKeyString(foreignKey, "s.", "d."))
			.append("))");

            Logger.debug(this, "Creating staging source view with SQL: {} ", buf.toString());

            JDBCUtils.execute(con, buf.toString());
        }
        catch(SQLException ex)
        {
            Logger.error(this, "Error executing: {} ", buf.toString());
            throw ex;
        }
    }

    /**
     * Creates a view of a source table. The view will contain all columns
     * of the source table.
     * @param con The connection to the RELATIONAL database.
     * @param viewName The name for the view in the RELATIONAL database.
     * @param srcTableName The name of the source table in the RELATIONAL database.
     * @exception SQLException If something is going wrong.
     */
    protected void createView(Connection con,
                              String viewName,
                              String srcTableName) throws SQLException
    {
        StringBuilder buf = new StringBuilder();
        // "OR REPLACE" lets a repeated prepare or migrate overwrite an existing view.
        buf.append("CREATE OR REPLACE VIEW ").append(viewName)
           .append(" AS (SELECT * FROM ").append(srcTableName).append(")");

        try
        {
            JDBCUtils.execute(con, buf.toString() );
        }
        catch(SQLException ex)
        {
            Logger.error(this, "ISH-CORE-1563: Error executing {}", buf.toString(), ex);
            throw ex;
        }
    }

    /**
     * Creates a view of a source table with XML columns cast to character data.
     * If a foreign key is given, the domain id column of the referenced table is added.
     * @param con The connection to the RELATIONAL database.
     * @param viewName The name for the view in the RELATIONAL database.
     * @param srcTableName The name of the source table in the RELATIONAL database.
     * @param columnTypes A {@code Map} of the column names of the source table to their type names.
     * @param foreignKey The foreign key of the source table, may be {@code null}.
     * @exception SQLException If something is going wrong.
     */
    protected void createView(Connection con,
                              String viewName,
                              String srcTableName,
                              Map<String,String> columnTypes,
                              ForeignKey foreignKey) throws SQLException
    {
        String statement = "";
        try
        {
            StagingTable targetTable = null;
            if (foreignKey != null)
            {
                targetTable = entityMgr.getStagingTableByTableName(foreignKey.getTargetTableName());
                if (targetTable == null)
                {
                            throw new RuntimeException("The table '" + foreignKey.getTargetTableName() 
                                    + "' referenced by table '" + foreignKey.getSourceTableName() 
                                    + "' is not a staging table.");
                }
            }
            statement = createViewStatementForXML(viewName, srcTableName, columnTypes, foreignKey, targetTable);

            Logger.debug(this, "Creating staging source view with SQL: {} ", statement);

            JDBCUtils.execute(con, statement);
        }
        catch(SQLException ex)
        {
            Logger.error(this, "Error executing: {} ", statement);
            throw ex;
        }
    }

    /**
     * Builds the statement for a view of a source table with XML columns cast to character data.
     * @param viewName The name for the view in the RELATIONAL database.
     * @param srcTableName The name of the source table in the RELATIONAL database.
     * @param columnTypes A {@code Map} of the column names of the source table to their type names.
     * @param foreignKey The foreign key of the source table, may be {@code null}.
     * @param targetTable The staging table referenced by the foreign key, may be {@code null}.
     * @return the CREATE VIEW statement.
     */
    protected String createViewStatementForXML(String viewName,
                              String srcTableName,
                              Map<String,String> columnTypes,
                              ForeignKey foreignKey,
                              StagingTable targetTable)
    {
        StringBuilder sb = new StringBuilder("CREATE OR REPLACE VIEW ");
        sb.append(viewName).append(" AS (SELECT ")
           .append(getCommaSeparatedString(columnTypes, "s."));
        // Without a target table, no domain ID column is added.
        if (targetTable != null)
        {
            sb.append(", d.").append(targetTable.getColumnNameOfDomainID());
        }
        sb.append(" FROM ").append(srcTableName).append(" s");

        // Without a foreign key, the view reads only the source table and has no WHERE clause.
        if (foreignKey != null)
        {
        sb.append(", ").append(foreignKey.getTargetTableName()).append(" d")
          .append(" WHERE (").append(getSeparatedForeignKeyString(foreignKey, "s.", "d.")).append(")");
        }
        sb.append(")");

        return sb.toString();
    }

    /**
     * @param columns An {@code Iterator} containing the names of the columns delimited.
     * @param prefix The prefix for the column g.
     * "s."
     * @return the string.
     */
    protected String getCommaSeparatedString(Iterator<String> columns, String prefix)
    {
        StringBuilder buf = new StringBuilder();
        while (columns.hasNext())
        {
            String columnName = columns.next();
            if(prefix != null) buf.append(prefix);
            buf.append(columnName);
            if(columns.hasNext()) buf.append(',');
        }
        return buf.toString();
    }

    /**
     * Joins the column names, casting XML columns to NVARCHAR(MAX).
     * @param columns A {@code Map} of the column names to their type names.
     * @param prefix The prefix for the column names, may be {@code null}.
     * @return the string.
     */
    protected String getCommaSeparatedString(Map<String,String> columns, String prefix)
    {
        // Each column gets the prefix. XML columns are cast and keep their name as an alias. Example:
        // {DATA="xml", ID="varchar"} with "s." gives "cast(s.DATA as NVARCHAR(MAX)) as DATA, s.ID".
        // Column order follows the map's iteration order.
        String p = prefix == null ? "" : prefix;
        return columns.entrySet().stream().map(
                        e -> StringUtils.startsWithIgnoreCase(e.getValue(), "xml") ?
                                        "cast(" + p + e.getKey() + " as NVARCHAR(MAX)) as " + e.getKey() :
                                        p + e.getKey()
                        )
                        .collect(Collectors.joining(", "));
    }

    /**
     * @param foreignKey the foreign key whose columns are joined
     * @param sourcePrefix the prefix for the source columns, may be {@code null}
     * @param targetPrefix the prefix for the target columns, may be {@code null}
     * @return the join conditions of the foreign key columns, combined with AND
     */
    protected String getSeparatedForeignKeyString(ForeignKey foreignKey, String sourcePrefix, String targetPrefix)
    {
        StringBuilder buf = new StringBuilder();
        Iterator<String> sourceColumns = foreignKey.getSourceColumnNames().iterator();
        Iterator<String> targetColumns = foreignKey.getTargetColumnNames().iterator();

        // Source and target columns are paired by position and joined with AND. Example: source
        // (A,B), target (X,Y), prefixes "s." and "d." give "(s.A=d.X) AND (s.B=d.Y)". A target
        // list shorter than the source list makes next() throw NoSuchElementException.
        while (sourceColumns.hasNext())
        {
            String sourceColumnName = sourceColumns.next();
            String targetColumnName = targetColumns.next();
            buf.append("(");
            if(sourcePrefix != null) buf.append(sourcePrefix);
            buf.append(sourceColumnName).append("=");
            if(targetPrefix != null) buf.append(targetPrefix);
            buf.append(targetColumnName).append(")");
            if(sourceColumns.hasNext()) buf.append(" AND ");
        }
        return buf.toString();
    }

    /**
     * @param columns a list of column names to tokenize
     * @param old_col the column to be mentioned a single time
     * @param new_col the definition to be used for the column mentioned
     * @return the result as a String
     */
    protected String getCommaSeparatedString(List<String> columns, String old_col, String new_col)
    {
        StringBuilder buf = new StringBuilder();
        Iterator<String> it = columns.iterator();
        while (it.hasNext())
        {
            String columnName = it.next();
            buf.append(columnName);
            // old_col is upper-cased but column names are compared exactly, so only upper-case
            // column names match. A null old_col throws. Example: [ID,NAME], "name",
            // "NVARCHAR(100)" give "ID,NAME NVARCHAR(100)".
            if (columnName.equals(old_col.toUpperCase()))
            {
                buf.append(' ').append(new_col);
            }
            if(it.hasNext()) buf.append(',');
        }
        return buf.toString();
    }

    /**
     * Renames the indexes associated with a given source table.
     */
    public void restoreIndexNames(Connection con, String srcTableName) throws SQLException
    {
        this.metaDataMgr.initializeAllIndexes(con);
        // for all associated indexes
        Iterator<Index> it = this.metaDataMgr.getIndexesOfTable(con, srcTableName).values().iterator();
        if(! it.hasNext())
        {
            Logger.debug(this, "No indexes found for table: {}",srcTableName);
        }
        while(it.hasNext())
        {
            Index index = it.next();
            // Only the first "$1" is removed, or the first "$2" if there is no "$1". Example:
            // "IDX_FOO$1_PK" becomes "IDX_FOO_PK". Names with neither suffix are left as they are.
            int i = index.getName().indexOf("$1");
            if(i < 0) i = index.getName().indexOf("$2");
            if(i < 0)
            {
                Logger.debug(this, "No table suffix '$_' found in index name: {}",index.getName());
                continue;
            }
            StringBuilder newName = new StringBuilder(index.getName());
            newName = newName.replace(i, i+2, "");
            StoredProcedureCallResult r = JDBCUtils.executeStoredProcedure(con, "ddl.rename_index(?,?,TRUE)", index.getName(), newName.toString());
            // A failed rename is only logged, and the remaining indexes are still renamed.
            if(! r.isSuccess())
            {
                Logger.error(this, "ISH-CORE-2193: Error renaming index from {} to {}", index.getName(), newName, r.getReason());
            }
        }
    }

    /**
     * Initializes the attributes of the instance.
     * @param con The connection for the cartridge that contains the staging table.
     * @exception SQLException If something is going wrong.
     */
    protected void initAttributes(Connection con) throws SystemException, SQLException
    {
        this.primaryKey = this.metaDataMgr.getPrimaryKey(con, name);
        // The empty prefix joins the column names unchanged for the log line.
        Logger.debug(this, "Primary key for table '{}': {}", name, getCommaSeparatedString(primaryKey.iterator(), ""));

        this.columnNames = this.metaDataMgr.getColumnNames(con, name);
        this.columnTypeNames = this.metaDataMgr.getColumnTypes(con, name);

        // This lookup uses the name as set, without upper-casing.
        table = entityMgr.getStagingTableByTableName(this.getTableName());
        if(table == null)
        {
            throw new SystemException("Can not find a staging table with name " + this.getTableName() + "!");
        }

        // This only switches domain-specific mode on; a table that is not domain-specific leaves
        // the earlier flags as they were.
        if (table.isDomainSpecific())
        {
            setDomainSpecific(true);
            setColDomainID(table.getColumnNameOfDomainID());
            setForeignKey(table.getForeignKey());
        }
    }

    @Override
    public void prepareEnvironment() throws StagingPreparationException
    {
        // The table must already be set through setStagingEntity, because the cartridge connection
        // is chosen by its cartridge name.
        try (Connection con = JDBCUtils.getCartridgeConnection(table.getCartridgeName()))
        {
            prepareTableEnvironment(con);
            // The stored procedure's work is committed here. On any exception it is not committed
            // and the connection is closed.
            con.commit();
        }
        catch(Exception ex)
        {
            throw new StagingPreparationException("Error preparing staging environment for table: "+this.getTableName()+"("+table.getCartridgeName()+")", ex);
        }
    }

    @Override
    public void removeEnvironment() throws StagingPreparationException
    {
        try (Connection con = JDBCUtils.getCartridgeConnection(table.getCartridgeName()))
        {
            // No commit here, because removeTableEnvironment commits on its own.
            removeTableEnvironment(con);
        }
        catch(Exception ex)
        {
            throw new StagingPreparationException("Error removing staging environment for table: "+this.getTableName()+"("+table.getCartridgeName()+")", ex);
        }
    }

    @Override
    public StagingEntity getStagingEntity()
    {
        return table;
    }

    @Override
    public void setStagingEntity(StagingEntity anEntity)
    {
        table = (StagingTable) anEntity;
        // The name comes from the entity and overwrites any name given to the constructor.
        name = table.getTableName();
        liveTableName = StagingNamingUtil.getTableName(name, table.getLiveTableNameSuffix());

        // The shadow table is whichever of the "$1"/"$2" tables is not live. Only a live suffix of
        // exactly "$1" gives "$2"; any other value, null included, gives "$1". Example: live
        // suffix "$2" for table FOO gives shadow FOO$1.
        String shadowSuffix = "$1".equals(table.getLiveTableNameSuffix()) ? "$2" : "$1";
        shadowTableName = StagingNamingUtil.getTableName(name, shadowSuffix);
    }

    @Override
    public void migrateEnvironment() throws StagingPreparationException
    {
        Logger.info(this,"Migrating staging environment of table {}...",table.getTableName());
        try (Connection con = JDBCUtils.getCartridgeConnection(table.getCartridgeName()))
        {
            // Migration only reloads metadata and rebuilds the views. The preparation stored
            // procedure is not called.
            initAttributes(con);
            createSourceView(con);
        }
        catch(SQLException ex)
        {
            throw new StagingPreparationException("Error creating source view for table: "+table.getTableName()+"("+table.getCartridgeName()+")!", ex);
        }
        Logger.info(this,"Migrating staging environment of table {}...Ok!",table.getTableName());
    }

    /**
     * Drops the given view.
     * @param con The connection to the database.
     * @param name The name of the view to drop.
     */
    protected void dropView(Connection con, String name)
    {
        // The call result is not checked, so removal goes on even if the view cannot be dropped.
        JDBCUtils.executeStoredProcedure(con, "DDL.drop_view", name);
    }
}
