/*
 * Builds and fills a batched SQL insert for one custom attribute table, with columns ownerid,
 * name, localeid, localizedflag, type, intvalue, doublevalue, stringvalue, lastmodified, oca and,
 * when included, domainid. The constructors include domainid only if the table has that column and
 * partitioning is enabled; the setters must then agree with that choice. Each setter binds one
 * fixed parameter index that matches the column order of the generated SQL. The three value
 * setters each fill one value column and set the other two to NULL, so a row carries a single
 * typed value.
 */
package com.cyrinor.beehive.core.capi.impex.jdbc;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Iterator;

/**
 * This class is responsible for creating a statement to insert custom attributes of a business object.
 *
 */
public class PreparedCustomAttributeInsertStatement extends PreparedStatement {

    /**
     * The generated SQL text, kept so toString can return it.
     */
    private String preparedStatement;
    /**
     * True when the statement includes the domainid column; setDomainID binds nothing otherwise.
     */
    boolean hasDomainID = false;

    /**
     * For responsibilities see class comment.
     */
    public PreparedCustomAttributeInsertStatement(String tableName,
                                                  Connection connection, int maxBatchSize) throws SQLException {
        // Passes false for partitioning, so statements built this way never include domainid, even
        // if the table has that column.
        this(tableName,connection,maxBatchSize,false);
    }


    public PreparedCustomAttributeInsertStatement(DBTable aTable, Connection connection, int maxBatchSize) throws SQLException {
        this(aTable,connection,maxBatchSize,false);
    }

    /**
     * For responsibilities see class comment.
     * @param tableName at database where data will be inserted
     * @param connection required for adapting the prepared statement.
     * @param maxBatchSize maximum size of a batch.   
     * @param isPartitioningEnabled
     */
    public PreparedCustomAttributeInsertStatement(String tableName,
                                                  Connection connection, int maxBatchSize, boolean isPartitioningEnabled) throws SQLException {

        super(maxBatchSize);

        StringBuffer preparedStatementString = new StringBuffer(128);

        // Reads the table's real column names over the given connection through the metadata
        // manager, rather than from a table description.
        JDBCMetaDataMgr metaDataMgr = (JDBCMetaDataMgr)NamingMgr.getInstance().lookupManager("JDBCMetaDataMgr");
        Iterator columnNames = metaDataMgr.getColumnNames(connection, tableName).iterator();
        while (columnNames.hasNext()) {
            String columnName = (String)columnNames.next();
            // The comparison ignores case, so a column named domainId or DomainID also sets the
            // flag, and the loop stops at the first match.
            if (columnName.toUpperCase().equals("DOMAINID")) {
                this.hasDomainID = true;
                break;
            }
        }

        // Both conditions are required: a table with a DOMAINID column but partitioning disabled
        // still gets the 10-column insert, and setDomainID then binds nothing.
        this.hasDomainID = this.hasDomainID && isPartitioningEnabled;
        if (this.hasDomainID) {
            preparedStatementString.append("insert into ").append(tableName)
                    .append(" (ownerid,name,localeid,localizedflag,type,intvalue,doublevalue,stringvalue,lastmodified,oca,domainid)")
                    .append(" values(?,?,?,?,?,?,?,?,?,?,?)");
        } else {
            preparedStatementString.append("insert into ").append(tableName)
                    .append(" (ownerid,name,localeid,localizedflag,type,intvalue,doublevalue,stringvalue,lastmodified,oca)")
                    .append(" values(?,?,?,?,?,?,?,?,?,?)");
        }

        preparedStatement = preparedStatementString.toString();

        prepareStatement(connection, preparedStatement);
    }

    /**
     * For responsibilities see class comment.
     * @param aTable table description.
     * @param connection required for adapting the prepared statement.
     * @param maxBatchSize maximum size of a batch.   
     * @param isPartitioningEnabled
     */
    public PreparedCustomAttributeInsertStatement(DBTable aTable, Connection connection, int maxBatchSize, boolean isPartitioningEnabled) throws SQLException {

        super(maxBatchSize);

        StringBuffer preparedStatementString = new StringBuffer(128);

        try {
            // If getColumn throws IllegalArgumentException, the catch logs it at debug level and
            // hasDomainID stays false, so the 10-column form is built.
            this.hasDomainID = (aTable.getColumn("domainID") != null);
        }
        catch (IllegalArgumentException e) {
            Logger.debug(this, e.getMessage(), e);
        }

        this.hasDomainID = this.hasDomainID && isPartitioningEnabled;
        if (this.hasDomainID) {
            preparedStatementString.append("insert into ").append(aTable.getName())
                    .append(" (ownerid,name,localeid,localizedflag,type,intvalue,doublevalue,stringvalue,lastmodified,oca,domainid)")
                    .append(" values(?,?,?,?,?,?,?,?,?,?,?)");
        } else {
            preparedStatementString.append("insert into ").append(aTable.getName())
                    .append(" (ownerid,name,localeid,localizedflag,type,intvalue,doublevalue,stringvalue,lastmodified,oca)")
                    .append(" values(?,?,?,?,?,?,?,?,?,?)");
        }

        preparedStatement = preparedStatementString.toString();

        prepareStatement(connection, preparedStatement);
    }


    /**
     * Sets the ownerID column.
     * @param ownerID
     */
    public void setOwnerID(String ownerID) throws SQLException {
        getPreparedStatement().setString(1, ownerID);
    }

    public void setName(String name) throws SQLException {
        getPreparedStatement().setString(2, name);
    }

    public void setLocaleID(String localeID) throws SQLException {
        if (localeID != null) {
            getPreparedStatement().setString(3, localeID);
        }
        else {
            // A null locale is bound as a typed SQL NULL of VARCHAR.
            getPreparedStatement().setNull(3, java.sql.Types.VARCHAR);
        }
    }

    public void setLocalized(boolean localized) throws SQLException {
        // The boolean is stored as an integer, 1 for true and 0 for false.
        getPreparedStatement().setInt(4, localized ? 1 : 0);
    }

    public void setType(int type) throws SQLException {
        getPreparedStatement().setInt(5, type);
    }

    /**
     * @param value
     */
    public void setIntValue(int value) throws SQLException {
        java.sql.PreparedStatement stmt = getPreparedStatement();
        stmt.setInt(6, value);
        // JDBC parameter values stay bound between batch rows, so the unused value columns are set
        // to NULL explicitly. Otherwise a double or string from the previous row would be written
        // again.
        stmt.setNull(7, java.sql.Types.DOUBLE); 
        stmt.setNull(8, java.sql.Types.VARCHAR);
    }

    /**
     * @param value
     */
    public void setDoubleValue(double value) throws SQLException {
        java.sql.PreparedStatement stmt = getPreparedStatement();
        stmt.setDouble(7, value);
        // Same rule as in setIntValue: only column 7 keeps a value, and the integer and string
        // columns become NULL.
        stmt.setNull(6, java.sql.Types.INTEGER);
        stmt.setNull(8, java.sql.Types.VARCHAR);
    }

    /**
     * @param value
     */
    public void setStringValue(String value) throws SQLException {
        java.sql.PreparedStatement stmt = getPreparedStatement();
        stmt.setString(8, value);
        // Only column 8 keeps a value here. For example, a string row that follows an int row gets
        // NULL in intvalue.
        stmt.setNull(6, java.sql.Types.INTEGER);
        stmt.setNull(7, java.sql.Types.DOUBLE);
    }

    /**
     * Index 9 is lastmodified; the value is stored exactly as given.
     */
    public void setLastModified(Timestamp lastModified) throws SQLException {
        getPreparedStatement().setTimestamp(9, lastModified);
    }

    /**
     * Sets the oca column.
     * @param oca
     */
    public void setOCA(int oca) throws SQLException {
        getPreparedStatement().setInt(10, oca);
    }


    public void setDomainID(String domainID) throws SQLException {
        // Does nothing when the statement has no domainid column.
        if (this.hasDomainID) {
            // Index 11 exists only in the 11-parameter form, so binding it without the domainid
            // column would be out of range; the flag check prevents that.
            getPreparedStatement().setString(11,domainID);
        }
    }

    /**
     * Returns the prepared statement string.
     * @return String
     */
    @Override
    public String toString(){
        return preparedStatement;
    }
}
