package com.cyrinor.beehive.xcs.internal.impex.variationtype;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;
import com.cyrinor.beehive.core.capi.impex.sqlloader.ElementBulkerSQLLDR;
import com.cyrinor.beehive.core.capi.impex.sqlloader.SQLLoaderDataFile;

import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes variation types into SQL*Loader data files and collects DELETE statements in a separate
 * SQL script instead of touching the database.
 */
@Deprecated
public class ElementBulkerSQLLDRVariationType extends ElementBulkerSQLLDR
{
    protected static final String FILE_ID_DELETE = "Delete-VariationType";

    private SQLLoaderDataFile variationTypeDataFile;

    private SQLLoaderDataFile variationTypeAttributeValueDataFile;

    private DBTableVariationTypeAttributeValue variationTypeAttributeValueTable;

    protected static final String DB_TABLE_VARIATION_TYPE = "variationtype";

    protected static final String DB_TABLE_VARIATION_TYPE_AV = "variationtype_av";

    protected PrintWriter deleteScriptWriter;

    /**
     * This method prepares the ElementBulkerSQLLDRVariationType for use.
     * 
     * @param aController
     *            The controller.
     * @param importBaseDirectory
     *            The import base directory.
     * @return True if the variation type bulker could be successfully prepared.
     */
    @Override
    public boolean prepare(Controller aController, String importBaseDirectory)
    {
        if (!super.prepare(aController, importBaseDirectory))
        {
            return false;
        }

        // The delete script is opened here and finished and closed in finish().
        deleteScriptWriter = getSQLScriptPrintWriter(FILE_ID_DELETE);

        //
        // Prepare the DBTables
        //
        variationTypeAttributeValueTable = DBTableVariationTypeAttributeValue.getInstance();
        // createDataFiles() relies on variationTypeAttributeValueTable having been set on the line
        // above.
        return createDataFiles();
    }

    /**
     * This method creates all DataFiles
     * 
     * @return True if all data files could be created.
     */
    private boolean createDataFiles()
    {
        // Tracks which table's file is being created, so the error log names the one that failed.
        String tableName = null;
        try
        {
            tableName = DBTableVariationType.getInstance().getName();
            variationTypeDataFile = createLoaderDataFile(DBTableVariationType.getInstance(), "VariationType");
            tableName = variationTypeAttributeValueTable.getName();
            variationTypeAttributeValueDataFile = createLoaderDataFile(variationTypeAttributeValueTable, "AttributeValue-VariationType");

            return (true);
        }
        catch (IOException aIOEx)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.CreatingDataFileError", new Object[] {
                tableName,
                aIOEx.getMessage()});
        }

        return (false);
    }

    /**
     * This method finalizes all variation type data files and closes them.
     * 
     * @return True if all data files could be successfully finalized and closed.
     */
    @Override
    public boolean finish()
    {
        // If super.finish() fails, this returns before the delete script or data files are closed.
        if (!super.finish())
        {
            return false;
        }

        finishSQLScriptWriter(deleteScriptWriter);
        deleteScriptWriter.close();

        // Close all data files
        variationTypeAttributeValueDataFile.close();
        variationTypeDataFile.close();

        return true;
    }

    /**
     * This method writes variation types and custom attributes to the data files.
     * 
     * @param bulkElement
     *            An element that tells us what to do with a given variation type.
     * @return Always true; errors are logged.
     */
    public boolean bulk(Element bulkElement)
    {
        // Errors are logged but still reported as true, so one failing element does not stop the
        // import.
        try
        {
            int importMode = bulkElement.getImportMode();

            // import mode 1: ignore
            if (!bulkElement.getBulkFlag() || importMode == ImportMode.OMIT)
            {
                // nothing to do for ignored or non-bulk elements
                return true;
            }

            ElementVariationType variationTypeElement = (ElementVariationType) bulkElement;

            StringBuffer bulkBuffer = getBulkBuffer();

            // DELETE statements are written before the data record. Per createDeleteStatements,
            // the import scripts use them to remove existing rows before loading.
            createDeleteStatements(bulkBuffer, variationTypeElement);

            // import mode 8: delete
            if (importMode == ImportMode.DELETE)
            {
                // Delete mode writes only DELETE statements and no data record.
                return true;
            }

            DBTableRecord variationTypeRecord = variationTypeDataFile.getRecord();

            variationTypeRecord.setString("uuid", variationTypeElement.getUUID());
            variationTypeRecord.setString("domainid", variationTypeElement.getDomainID());
            variationTypeRecord.setString("name", variationTypeElement.getName());
            variationTypeRecord.setString("attributename", variationTypeElement.getAttributeName());
            variationTypeRecord.setBoolean("localizedflag", variationTypeElement.isLocalizable());
            variationTypeRecord.setInt("valuetype", variationTypeElement.getValueType());
            // All records in this run share the same importDate.
            variationTypeRecord.setTimestamp("lastmodified", importDate);
            variationTypeRecord.setInt("oca", variationTypeElement.getOCA());

            bulkCustomAttributes(variationTypeAttributeValueDataFile, variationTypeRecord,
                    variationTypeElement.getUUID(), variationTypeElement.getCustomAttributes(),
                    DBTableVariationType.getInstance());

            // The record is flushed before the data file takes it.
            variationTypeRecord.flush();
            variationTypeDataFile.flush(variationTypeRecord);

            return true;
        }
        catch (Exception ex)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementBulkerSQLLDRVariationType_E_BULK", new Object[] {
                ex.getMessage(),
                logger.getStackTrace(ex)});
        }
        return true;
    }

    /**
     * This method creates the DELETE statements for the variation types. These statements are used by the SQL*Plus
     * import scripts to remove existing variation types before importing the corresponding data.
     */
    private void createDeleteStatements(StringBuffer bulkBuffer, ElementVariationType variationTypeElement)
            throws SystemException
    {
        // Only elements that exist in the database get DELETE statements.
        if (!variationTypeElement.removeFromDatabase())
        {
            return;
        }

        // The bulk buffer is shared, so it is cleared before reuse. If it stays empty, nothing is
        // written to the script.
        bulkBuffer.setLength(0);

        int importMode = variationTypeElement.getImportMode();

        // Any other mode falls to default and produces no statement.
        switch (importMode)
        {
            // delete, replace, update
            case ImportMode.DELETE:
            case ImportMode.REPLACE:
            case ImportMode.UPDATE:
            {
                // collect all variation type delete statements in one bulkbuffer
                createVariationTypeDeleteStatement(bulkBuffer, variationTypeElement);
                break;
            }
            default:
            {
                break;
            }
        }

        if (bulkBuffer.length() > 0)
        {
            deleteScriptWriter.println(bulkBuffer);
        }
    }

    /**
     * This method creates a DELETE statement for a given variationtype and writes it to the buffer.
     */
    private void createVariationTypeDeleteStatement(StringBuffer bulkBuffer,
            ElementVariationType variationTypeElement) throws SystemException
    {
        String uuid = variationTypeElement.getUUID();
        // A null uuid produces no statement at all.
        if (uuid != null)
        {
            // Now create DELETE statements for variationtype_av and variationtype table
            createAttributeDeleteSQL(bulkBuffer, DB_TABLE_VARIATION_TYPE_AV, uuid);
            createDeleteStatement(bulkBuffer, DB_TABLE_VARIATION_TYPE, "uuid", uuid);
        }
    }
}
