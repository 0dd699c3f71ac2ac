package com.cyrinor.beehive.xcs.internal.impex.variationtype;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.jdbc.ColumnSet;
import com.cyrinor.beehive.core.capi.impex.jdbc.ElementBulkerJDBC;
import com.cyrinor.beehive.core.capi.impex.jdbc.KeyColumnSet;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedSimpleDeleteStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.VariableColumnPreparedStatement;

import java.sql.SQLException;

/**
 * Writes each variation type element straight to the variationtype table and its custom attribute
 * table. Each element is committed or rolled back on its own.
 */
public class ElementBulkerJDBCVariationType extends ElementBulkerJDBC
{

    /**
     * Contains the session locale ID.
     */
    private String sessionLocaleID;

    /**
     * @see com.cyrinor.beehive.core.capi.impex.ElementBulker#prepare(com.cyrinor.beehive.core.capi.impex.Controller)
     */
    @Override
    public boolean prepare(Controller aController)
    {
        if (!super.prepare(aController))
        {
            return false;
        }

        // Cached once here because bulk(...) passes it when adding custom attribute columns for
        // every non-replace element.
        sessionLocaleID = getSessionLocaleID();

        return true;
    }

    /**
    * Writes the element to the database according to its import mode.
    */
    @Override
    public boolean bulk(Element element)
    {
        int importMode = element.getImportMode();

        // import mode 1: ignore
        if (!element.getBulkFlag() || importMode == ImportMode.OMIT)
        {
            // nothing to do for ignored or non-bulk elements
            return true;
        }

        // The cast is unchecked, so any other Element type throws ClassCastException here.
        ElementVariationType variationTypeElement = (ElementVariationType)element;

        boolean result = true;
        // import mode 8: delete
        if (importMode == ImportMode.DELETE)
        {
            // checks, if it is necessary to remove the element
            if (variationTypeElement.removeFromDatabase())
            {
                // If removeFromDatabase() is false in delete mode, nothing is removed and result
                // stays true. The empty transaction is then still committed.
                result = remove(variationTypeElement);
            }
        }
        else
        {
            // performs standard import operations except DELETE
            result = bulk(variationTypeElement);
        }

        // A failure rolls back only this element. After a failed write, false is returned.
        if (result)
        {
            result = commit();
        }
        else
        {
            rollback();
        }

        return result;
    }

    /**
     * Removes the variation type of the element and its attributes from the database.
     * @param variationTypeElement Contains the element to remove.
     */
    private boolean remove(ElementVariationType variationTypeElement)
    {
        try
        {
            // The attribute rows for this uuid are removed first, then the variationtype row
            // itself.
            removeCustomAttributes("variationtype_av",
                    variationTypeElement.getUUID());

            PreparedSimpleDeleteStatement stmt = getPreparedSimpleDeleteStatement("variationtype", "uuid");
            stmt.setPrimaryKey(variationTypeElement.getUUID());
            stmt.addBatch();
            stmt.executeBatch();

            return true;
        }
        catch (SQLException sqlCaught)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SQLException", new Object[] {
                sqlCaught.getMessage()});
            return false;
        }
    }

    /**
     * Writes one variationtype row. It updates or replaces when removeFromDatabase() is true and
     * inserts otherwise.
     */
    private boolean bulk(ElementVariationType variationTypeElement)
    {
        try
        {
            VariableColumnPreparedStatement vcpstmt = null;

            // list of columns participating in the statement
            ColumnSet columnSet = new ColumnSet(DBTableVariationType.getInstance());
            columnSet.addColumn("domainid");
            columnSet.addColumn("name");
            columnSet.addColumn("attributename");
            columnSet.addColumn("localizedflag");
            columnSet.addColumn("valuetype");
            columnSet.addColumn("lastmodified");
            columnSet.addColumn("oca");

            // checks, is it necessary to update an element
            if (variationTypeElement.removeFromDatabase())
            {
                // key column necessary for update
                KeyColumnSet keyColumnSet = new KeyColumnSet(DBTableVariationType.getInstance());

                // For import mode replace the variation type attributes are get replaced.
                // For other import modes the new variation type attributes are added
                // and already existing will be updated.

                // import mode 16: replace
                if (variationTypeElement.getImportMode() == ImportMode.REPLACE)
                {
                    // Replace adds every direct custom attribute column, not only those the
                    // element carries, and passes no locale.
                    columnSet.addDirectCustomAttributeColumns();
                    vcpstmt = getPreparedReplaceStatement(DBTableVariationType.getInstance(), columnSet, keyColumnSet);
                }
                else
                {
                    columnSet.addDirectCustomAttributeColumns(variationTypeElement.getCustomAttributes(), sessionLocaleID);
                    vcpstmt = getPreparedUpdateStatement(DBTableVariationType.getInstance(), columnSet, keyColumnSet);
                }

                // For update and replace, uuid is bound as the key instead of being in the column
                // set. Insert adds uuid as an ordinary column instead.
                vcpstmt.setString("uuid", variationTypeElement.getUUID(), true);
            }
            else
            {
                columnSet.addColumn("uuid");
                columnSet.addDirectCustomAttributeColumns(variationTypeElement.getCustomAttributes(), sessionLocaleID);

                vcpstmt = getPreparedInsertStatement(DBTableVariationType.getInstance(), columnSet);
                vcpstmt.setString("uuid", variationTypeElement.getUUID());
            }

            // the statement must be ready for executing now... so set the values
            vcpstmt.setString("domainid", variationTypeElement.getDomainID());
            vcpstmt.setString("name", variationTypeElement.getName());
            vcpstmt.setString("attributename", variationTypeElement.getAttributeName());
            vcpstmt.setBoolean("localizedflag", variationTypeElement.isLocalizable());
            vcpstmt.setInt("valuetype", variationTypeElement.getValueType());
            vcpstmt.setTimestamp("lastmodified", getImportTime());
            vcpstmt.setInt("oca", variationTypeElement.getOCA());

            // Custom attributes are bound on the same statement before it is batched.
            bulkCustomAttributes(DBTableVariationTypeAttributeValue.getInstance(), variationTypeElement, vcpstmt,
                    DBTableVariationType.getInstance());

            // The batch holds just this one row and is executed immediately.
            vcpstmt.addBatch();
            vcpstmt.executeBatch();

            return true;
        }
        catch (SQLException sqlCaught)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SQLException", new Object[] {
                sqlCaught.getMessage()});
            return false;
        }
    }

    /**
     * Nothing to finish.
     */
    @Override
    public boolean finish()
    {
        return true;
    }

}
