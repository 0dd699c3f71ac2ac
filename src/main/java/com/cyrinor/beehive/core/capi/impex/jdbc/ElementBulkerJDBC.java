package com.cyrinor.beehive.core.capi.impex.jdbc;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.core.capi.impex.ElementBulker;
import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.XMLElement;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;
import com.cyrinor.beehive.core.internal.impex.BulkerUtils;
import com.cyrinor.beehive.core.internal.impex.jdbc.JDBCBulkerThread;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ElementBulker for JDBC databases. Extends the ElementBulker class.
 * New functionality:
 * <ul>
 * <li>an extended set of <code>getPreparedXXXStatement()</code> methods, delegating to the current JDBC bulker thread.
 * <li>a set of <code>commit()</code> and <code>rollback()</code> methods, operating on (JDBC connection) thread level.
 * </ul>
 */
public abstract class ElementBulkerJDBC extends ElementBulker {

    /**
     * Written as lastmodified on every custom attribute row; it stays null until prepare has
     * succeeded.
     */
    private Timestamp importTime;

    /**
     * Prepares the bulker and remembers the import time.
     */
    @Override
	public boolean prepare(Controller controller) {
        // If the base preparation fails, importTime is not set and false is returned.
        if (!super.prepare(controller)) return false;

        // Every row of one import gets this same timestamp. It is taken from the controller's
        // import date, not from the clock when the row is written.
        importTime = new Timestamp(controller.getImportDate().getImportDate().getTime().getTime());
        return true;
    }

    /**
     * Return the Timestamp indicating when the import started.
     */
    protected Timestamp getImportTime() {
        return importTime;
    }
    
    /**
     * All getPrepared methods delegate to the current thread, which must be a JDBC bulker thread;
     * from any other thread getBulkerThread throws IllegalStateException.
     */
    public PreparedUpdateStatement getPreparedUpdateStatement(DBTable table, ColumnSet setColumnSet, ColumnSet whereColumnSet)
                                             throws SQLException, IllegalStateException {
        return getBulkerThread().getPreparedUpdateStatement(table, setColumnSet, whereColumnSet);
    }

    public PreparedReplaceStatement getPreparedReplaceStatement(DBTable table, ColumnSet setColumnSet, ColumnSet whereColumnSet)
                                             throws SQLException, IllegalStateException {
        return getBulkerThread().getPreparedReplaceStatement(table, setColumnSet, whereColumnSet);
    }

    public PreparedInsertStatement getPreparedInsertStatement(DBTable table, ColumnSet columnSet)
                                             throws SQLException, IllegalStateException {
        return getBulkerThread().getPreparedInsertStatement(table, columnSet);
    }

    public PreparedDeleteStatement getPreparedDeleteStatement(DBTable table, ColumnSet columnSet)
                                             throws SQLException, IllegalStateException {
        return getBulkerThread().getPreparedDeleteStatement(table, columnSet);
    }

    public PreparedCustomAttributeInsertStatement getPreparedCustomAttributeInsertStatement(String tableName) throws SQLException,
                                                                                                           IllegalStateException {
        return getBulkerThread().getPreparedCustomAttributeInsertStatement(tableName);
    }

    public PreparedCustomAttributeInsertStatement getPreparedCustomAttributeInsertStatement(DBTable aDBTable) throws SQLException,
                                                                                                           IllegalStateException {
        return getBulkerThread().getPreparedCustomAttributeInsertStatement(aDBTable);
    }

    public PreparedCustomAttributeDeleteStatement getPreparedCustomAttributeDeleteStatement(String tableName)
                                                                                       throws SQLException, IllegalStateException {
        return getBulkerThread().getPreparedCustomAttributeDeleteStatement(tableName);
    }

    public PreparedCustomAttributeIndirectDeleteStatement getPreparedCustomAttributeIndirectDeleteStatement(String tableNameCustomAttributes, String tableNameOwner, String alternateKeyColumn)
                                                                                       throws SQLException, IllegalStateException {
        return getBulkerThread().getPreparedCustomAttributeIndirectDeleteStatement(tableNameCustomAttributes, tableNameOwner, alternateKeyColumn);
    }

    public PreparedSimpleDeleteStatement getPreparedSimpleDeleteStatement(String tableName, String keyColumnName)
                                                                      throws SQLException, IllegalStateException {
        return getBulkerThread().getPreparedSimpleDeleteStatement(tableName, keyColumnName);
    }

    public PreparedSimpleStatement getPreparedSimpleStatement(String statement) throws SQLException, IllegalStateException {
        return getBulkerThread().getPreparedSimpleStatement(statement);
    }

    /**
     * Belongs to {@link #getPreparedInsertStatement(DBTable, ColumnSet)} and its siblings.
     * Issue a thread scope commit. A JDBC bulker thread scope makes sure that all executed batches are committed.
     * Prerequisite is that with bulking items while batches are filled the batches are always executed.
     * @see JDBCBulkerThread#commit()
     */
    public boolean commit() throws IllegalStateException {
        try {
            // A SQL failure is logged and reported as false instead of being thrown.
            // IllegalStateException from a non-bulker thread still propagates.
            getBulkerThread().commit();
        }
        catch (SQLException sqle) {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.CommitError", sqle.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Belongs to {@link #getPreparedInsertStatement(DBTable, ColumnSet)} and its siblings.
     * Issue a thread scope rollback. A JDBC bulker thread scope makes sure that all executed batches are rolled back.
     * Prerequisite is that with bulking items while batches are filled the batches are always executed.
     * @see JDBCBulkerThread#rollback()
     */
    public boolean rollback() throws IllegalStateException {
        try {
            // Same contract as commit: SQL errors give false, a wrong thread gives
            // IllegalStateException.
            getBulkerThread().rollback();
        }
        catch (SQLException sqle) {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.RollBackError", sqle.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Delete all custom attributes for a certain table and a certain owner ID.
     * This method can be used on business objects implementing multilinguality.
     * @param tableName table from which the attributes are to be deleted
     * @param ownerID the owner ID the attributes belong to
     * @throws SQLException
     * @throws IllegalStateException problems with JDBCBulkerThread operation
     */
    protected void removeCustomAttributes(String tableName, String ownerID) throws SQLException, IllegalStateException {
        // Removes every row of the table whose ownerid matches, whatever its locale.
        PreparedCustomAttributeDeleteStatement pca = this.getPreparedCustomAttributeDeleteStatement(tableName);
        pca.setOwnerID(ownerID);
        pca.addBatch();
        // The delete is executed at once instead of waiting in the batch. So when
        // bulkCustomAttributes batches the new rows, the old ones are already gone.
        pca.executeBatch(true);
    }

    /**
     * Delete all custom attributes whose owners are identified by a key column of the owner table.
     * This method can be used on business objects implementing multilinguality.
     * @param tableNameCustomAttributes table name of name-value pairs
     * @param tableNameOwner table name of parent object
     * @param keyColumnNameOfOwnerTable
     * @param keyOfOwnerTable 
     * @throws SQLException
     * @throws IllegalStateException problems with JDBCBulkerThread operation
     */
    protected void removeCustomAttributesIndirect(String tableNameCustomAttributes, String tableNameOwner, String keyColumnNameOfOwnerTable, String keyOfOwnerTable) throws SQLException, IllegalStateException {
        PreparedCustomAttributeIndirectDeleteStatement pca = this.getPreparedCustomAttributeIndirectDeleteStatement(tableNameCustomAttributes, tableNameOwner,keyColumnNameOfOwnerTable);
        pca.setKeyOfOwnerTable(keyOfOwnerTable);
        pca.addBatch();
        // Executed at once, like removeCustomAttributes, so it does not wait for a later flush.
        pca.executeBatch(true);
    }

    /**
     * Bulks all custom attributes for a certain table and a certain owner ID.
     * This method can be used on business objects implementing multilinguality.
     * <p>
     * Old attributes are deleted from the custom attributes table and the new ones are
     * added again.
     * </p><p>
     * Only integer, double and string typed attributes are stored.
     * Other types are ignored.
     * </p>*/
    protected void bulkCustomAttributes(String tableName, ElementBusinessObject element) throws SQLException,
                                                                                          IllegalStateException {
        // Null statement and column list disable direct custom attributes, so every attribute goes
        // to the custom attribute table. The (List) cast picks the private overload; a bare null
        // would match both four-argument overloads and not compile.
        bulkCustomAttributes(tableName, element, null, (List) null);
    }

    /**
     * Bulks all custom attributes for a certain table and a certain owner ID.
     * This method can be used on business objects implementing multilinguality.
     * <p>
     * Old attributes are deleted from the custom attributes table and the new ones are
     * added again.
     * </p><p>
     * Only integer, double and string typed attributes are stored.
     * Other types are ignored.
     * </p>*/
	protected void bulkCustomAttributes(DBTable aDBTable, ElementBusinessObject element) throws SQLException,
                                                                                          IllegalStateException {
        bulkCustomAttributes(aDBTable, element, null, (List) null);
    }

    /**
     * Bulks all custom attributes for a certain table and a certain owner ID.
     * <p>
     * Old attributes are deleted from the custom attributes table and the new ones are
     * added again. Direct custom attributes are written into the given statement where it
     * contains the matching column.
     * </p><p>
     * Only integer, double and string typed attributes are stored in the custom attributes table.
     * Other types are ignored.
     * </p>
     * @param tableName table name into which the custom attributes are to be inserted
     * @param element the custom attribute provider
     * @param variableColumnStatement used to insert regular key-value information for an extensible object
     * @param extensibleObjectTable generalization of the extensible object table
     * @throws SQLException
     * @throws IllegalStateException problems with JDBCBulkerThread operation
     */
    protected void bulkCustomAttributes(String tableName, ElementBusinessObject element, VariableColumnPreparedStatement variableColumnStatement, DBTableExtensibleObject extensibleObjectTable) throws SQLException,
                                                                                                                                          IllegalStateException {
        // extensibleObjectTable is dereferenced and must not be null. Its direct column list
        // decides which attributes may go into variableColumnStatement.
        bulkCustomAttributes(tableName, element, variableColumnStatement, extensibleObjectTable.getDirectCustomAttributeColumns());
    }

    /**
     * Bulks all custom attributes for a certain table and a certain owner ID.
     * <p>
     * Old attributes are deleted from the custom attributes table and the new ones are
     * added again. Direct custom attributes are written into the given statement where it
     * contains the matching column.
     * </p><p>
     * Only integer, double and string typed attributes are stored in the custom attributes table.
     * Other types are ignored.
     * </p>
     * @param aDBTable table into which the custom attributes are to be inserted
     * @param element the custom attribute provider
     * @param variableColumnStatement used to insert regular key-value information for an extensible object
     * @param extensibleObjectTable generalization of the extensible object table
     * @throws SQLException
     * @throws IllegalStateException problems with JDBCBulkerThread operation
     */
	protected void bulkCustomAttributes(DBTable aDBTable, ElementBusinessObject element, VariableColumnPreparedStatement variableColumnStatement, DBTableExtensibleObject extensibleObjectTable) throws SQLException,
                                                                                                                                          IllegalStateException {
        bulkCustomAttributes(aDBTable, element, variableColumnStatement, extensibleObjectTable.getDirectCustomAttributeColumns());
    }

    /**
     * Replaces the stored custom attributes of one element. Old rows are deleted first, then each
     * attribute is written either into its direct column of variableColumnStatement or as a new
     * row of the custom attribute table.
     */
    private void bulkCustomAttributes(String tableName, ElementBusinessObject element, VariableColumnPreparedStatement variableColumnStatement, List/*DBTableColumn*/ directCustomAttributeColumns) throws SQLException,
                                                                                                                                          IllegalStateException {
        String ownerid = element.getUUID();
        // Old rows are removed even when the element has no attributes, so an element imported
        // without custom attributes ends up with none stored.
        removeCustomAttributes(tableName, ownerid);

        Map customAttributes = element.getCustomAttributes();
        if (customAttributes.size() == 0) return;

        // mark the attributes that map to direct custom attribute columns
        if (variableColumnStatement != null && directCustomAttributeColumns != null && directCustomAttributeColumns.size() > 0) {
            // Marking is skipped without a statement or without direct columns, so every attribute
            // then becomes a custom attribute row.
            BulkerUtils.markDirectCustomAttributes(directCustomAttributeColumns, customAttributes, getSessionLocaleID());
        }

        XMLLocalizedElement localizedAttribute;
        XMLElement attribute;
        // The map values must be XMLLocalizedElement and their element values XMLElement; other
        // types fail with ClassCastException.
        Iterator localizedAttributes = customAttributes.values().iterator();
        Iterator attributes;
        PreparedCustomAttributeInsertStatement insertStmt = null;
        Set processedDCAColumnNames = null;
        String dcaColumnName;
        // if localized attributes exist, prepare the insert statement.
        while (localizedAttributes.hasNext()) {
            // Fetched on the first group only and reused for all rows of this element.
            if (insertStmt == null) {
                insertStmt = this.getPreparedCustomAttributeInsertStatement(tableName);
            }
            localizedAttribute = (XMLLocalizedElement) localizedAttributes.next();
            attributes = localizedAttribute.getElements().values().iterator();
            // loop over the attributes.
            while (attributes.hasNext()) {
                attribute = (XMLElement) attributes.next();
                // in case of DCAs, insert them directly, if possible.
                if (attribute.isDirectCustomAttribute()) {
                    dcaColumnName = attribute.getDirectCustomAttributeColumnName();
                    // A direct attribute whose column this statement lacks falls through to the
                    // custom attribute table below.
                    if (variableColumnStatement.containsColumn(dcaColumnName)) {
                        insertAttributeValueIntoStatement(variableColumnStatement, attribute);
                        if (processedDCAColumnNames == null) {
                            // Capacity is twice the number of direct columns, e.g. 5 columns give
                            // 10, so the set does not need to grow while names are added.
                            processedDCAColumnNames = new HashSet(directCustomAttributeColumns.size() * 2);
                        }
                        processedDCAColumnNames.add(dcaColumnName);
                        // A value written into a direct column gets no custom attribute row, so it
                        // is not stored twice.
                        continue;
                    }
                    // else: it is likely to be a localized attribute -> handle separately
                }
                // else: regular custom attribute
                addCustomAttribute(attribute, ownerid, insertStmt);
            }
        }

        // flush the collected custom attribute rows.
        if (insertStmt != null) {
            // The new rows run here, after the delete at the top of the method has been executed.
            insertStmt.executeBatch();
        }

        // Runs only if at least one direct column was written; otherwise the direct columns of the
        // statement are left untouched.
        if (processedDCAColumnNames != null) {
            // rest with "NULL"
            for (int l = directCustomAttributeColumns.size(), i=0; i<l; i++) {
                DBTableColumn column = (DBTableColumn) directCustomAttributeColumns.get(i);
                String columnName = column.getName();
                // Direct columns with no value for this element are set to NULL. E.g. with columns
                // A, B and C and only B supplied, A and C get NULL.
                if (!processedDCAColumnNames.contains(columnName) && variableColumnStatement.containsColumn(columnName)) {
                    variableColumnStatement.setNull(column);
                }
            }
        }
    }

    /**
     * Same steps as the String overload, but the table name and the insert statement come from the
     * DBTable.
     */
    private void bulkCustomAttributes(DBTable aDBTable, ElementBusinessObject element, VariableColumnPreparedStatement variableColumnStatement, List/*DBTableColumn*/ directCustomAttributeColumns) throws SQLException,
                                                                                                                                          IllegalStateException {
        String ownerid = element.getUUID();
        removeCustomAttributes(aDBTable.getName(), ownerid);

        Map customAttributes = element.getCustomAttributes();
        if (customAttributes.size() == 0) return;

        // mark the attributes that map to direct custom attribute columns
        if (variableColumnStatement != null && directCustomAttributeColumns != null && directCustomAttributeColumns.size() > 0) {
            BulkerUtils.markDirectCustomAttributes(directCustomAttributeColumns, customAttributes, getSessionLocaleID());
        }

        XMLLocalizedElement localizedAttribute;
        XMLElement attribute;
        Iterator localizedAttributes = customAttributes.values().iterator();
        Iterator attributes;
        PreparedCustomAttributeInsertStatement insertStmt = null;
        Set processedDCAColumnNames = null;
        String dcaColumnName;
        // if localized attributes exist, prepare the insert statement.
        while (localizedAttributes.hasNext()) {
            if (insertStmt == null) {
                insertStmt = this.getPreparedCustomAttributeInsertStatement(aDBTable);
            }
            localizedAttribute = (XMLLocalizedElement) localizedAttributes.next();
            attributes = localizedAttribute.getElements().values().iterator();
            // loop over the attributes.
            while (attributes.hasNext()) {
                attribute = (XMLElement) attributes.next();
                // in case of DCAs, insert them directly, if possible.
                if (attribute.isDirectCustomAttribute()) {
                    dcaColumnName = attribute.getDirectCustomAttributeColumnName();
                    if (variableColumnStatement.containsColumn(dcaColumnName)) {
                        insertAttributeValueIntoStatement(variableColumnStatement, attribute);
                        if (processedDCAColumnNames == null) {
                            processedDCAColumnNames = new HashSet(directCustomAttributeColumns.size() * 2);
                        }
                        processedDCAColumnNames.add(dcaColumnName);
                        continue;
                    }
                    // else: it is likely to be a localized attribute -> handle separately
                }
                // else: regular custom attribute
                addCustomAttribute(attribute, ownerid, insertStmt);
            }
        }

        // flush the collected custom attribute rows.
        if (insertStmt != null) {
            insertStmt.executeBatch();
        }

        if (processedDCAColumnNames != null) {
            // rest with "NULL"
            for (int l = directCustomAttributeColumns.size(), i=0; i<l; i++) {
                DBTableColumn column = (DBTableColumn) directCustomAttributeColumns.get(i);
                String columnName = column.getName();
                if (!processedDCAColumnNames.contains(columnName) && variableColumnStatement.containsColumn(columnName)) {
                    variableColumnStatement.setNull(column);
                }
            }
        }
    }

    /**
     * Binds all columns of one custom attribute row and adds it to the batch; the statement is
     * executed later by the caller.
     */
    private void addCustomAttribute(XMLElement attribute, String ownerid, PreparedCustomAttributeInsertStatement insertStmt) throws SQLException {
        insertStmt.setOwnerID(ownerid);
        insertStmt.setName(attribute.getName());
        String localeID = attribute.getLanguage();
        insertStmt.setLocaleID(localeID);
        // A missing locale gives a NULL localeid and flag 0, whatever isLocalized says.
        if (localeID == null) {
            // without locale information the value is not stored as localized
            insertStmt.setLocalized(false);
        }
        else {
            insertStmt.setLocalized(attribute.isLocalized());
        }
        int type = attribute.getType();
        insertStmt.setType(type);
        try {
        // Type 1 is parsed as int, type 2 as double, and types 3 to 6 are stored as strings. For
        // any other type no value column is bound here.
        switch (type) {
            case 1:
                insertStmt.setIntValue(Integer.parseInt(attribute.getValue()));
                break;
            case 2:
                insertStmt.setDoubleValue(Double.parseDouble(attribute.getValue()));
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                insertStmt.setStringValue(attribute.getValue());
            // other types are not stored in the custom attributes table.
        }
        }
        catch(NumberFormatException e) {
            // Parse errors surface as SQLException, the type callers already handle for database
            // failures.
            throw new SQLException("Could not set SQL number parameter for custom attribute: " + attribute.getValue());
        }
        insertStmt.setLastModified(importTime);
        // New rows always start with oca 0.
        insertStmt.setOCA(0);
        if (controller.isPartitioningEnabled()) {
            // The domain is bound only when partitioning is enabled.
            insertStmt.setDomainID(getPartitionID());
        }
        insertStmt.addBatch();
    }

    /**
     * Writes one attribute into its column of the variable column statement. Unlike
     * addCustomAttribute, every type other than 1 and 2 is written as a string.
     */
    private void insertAttributeValueIntoStatement(VariableColumnPreparedStatement preparedStatement, XMLElement attribute) throws SQLException {
        try {
            // Direct attributes are addressed by their column name, all others by attribute name.
            String attributeName = attribute.isDirectCustomAttribute() ? attribute.getDirectCustomAttributeColumnName() : attribute.getName();
            switch (attribute.getType()) {
                case 1:
                    preparedStatement.setInt(attributeName, Integer.parseInt(attribute.getValue()));
                    break;
                case 2:
                    preparedStatement.setDouble(attributeName, Double.parseDouble(attribute.getValue()));
                    break;
                default:
                    // all other types are set as strings
                    preparedStatement.setString(attributeName, attribute.getValue());
                    break;
            }
        }
        catch(NumberFormatException e) {
            // Number parse errors surface as SQLException, as in addCustomAttribute.
            throw new SQLException("Error setting a SQL number parameter: " + attribute.getValue());
        }
    }
    
    /**
     * The statements and connection are held by the thread itself, so callers must run on a
     * JDBCBulkerThread. A failed cast becomes IllegalStateException.
     */
    private JDBCBulkerThread getBulkerThread() throws IllegalStateException {
        JDBCBulkerThread thread = null;
        try {
            thread = (JDBCBulkerThread)Thread.currentThread();
        }
        catch (ClassCastException cce) {
            throw new IllegalStateException("Running out of a JDBC bulker thread.");
        }
        return thread;
    }
}
