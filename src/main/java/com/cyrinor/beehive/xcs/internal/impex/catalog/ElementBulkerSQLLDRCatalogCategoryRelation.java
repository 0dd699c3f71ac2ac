package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.core.capi.impex.Constants;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;
import com.cyrinor.beehive.core.capi.impex.sqlloader.ElementBulkerSQLLDR;
import com.cyrinor.beehive.core.capi.impex.sqlloader.SQLLoaderDataFile;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryLinkPO;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * Bulker for catalog category relations. It writes parent updates to the CatalogCategory script
 * and link deletes to the delete script, and writes link rows with their attribute values to
 * loader data files.
 */
@Deprecated
public class ElementBulkerSQLLDRCatalogCategoryRelation extends ElementBulkerSQLLDR
{
    protected static final String FILE_ID_CC = "CatalogCategory";

    protected static final String FILE_ID_DELETE = "Delete-CatalogCategoryRelations";

    protected static final String DB_TABLE_CC = "CatalogCategory";

    protected static final String DB_TABLE_CC_LINKS = "CatalogCategoryLink";

    protected static final String DB_TABLE_CC_LINKS_AV = "CatalogCategoryLink_AV";

    private static final String PARENT_CATEGORY_ID = "parentCategoryID";

    private static final String CATEGORY_ID = "uuid";

    protected PrintWriter ccPrinter;

    protected PrintWriter deletePrinter;

    private SQLLoaderDataFile linkDataFile;

    private SQLLoaderDataFile categoryLinkAttributeValueDataFile;

    protected String currentDomainID;

    /**
     * Opens the SQL script writers and creates the data files of this bulker.
     * 
     * @param controller The controller used for the element import.
     * @param importBaseDirectory The import base directory.
     * @return Boolean true if the preparation of the element bulker was successful otherwise false.
     */
    @Override
    public boolean prepare(Controller controller, String importBaseDirectory)
    {
        if (!super.prepare(controller, importBaseDirectory))
        {
            return false;
        }

        this.ccPrinter = getSQLScriptPrintWriter(FILE_ID_CC);
        this.deletePrinter = getSQLScriptPrintWriter(FILE_ID_DELETE);

        DBTable poTable = new DBTable(NamingMgr.getInstance().lookupFactory(CatalogCategoryLinkPO.class));

        try
        {
            linkDataFile = createLoaderDataFile(poTable, DB_TABLE_CC_LINKS);

            categoryLinkAttributeValueDataFile = createLoaderDataFile(DBTableCatalogCategoryLinkAttributeValue.getInstance(),
                         "AttributeValue-CatalogCategory");
        }
        catch (IOException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR,
                            "core.impex.CreatingDataFileError",
                            new Object[] { poTable.getName(), e.getMessage() });
            return false;
        }

        currentDomainID = controller.getDomainID();

        return true;
    }

    /**
     * Finishes the SQL script writers and closes the writers and data files of this bulker.
     * 
     * @return Boolean true if the finalization of the element bulker was successful otherwise false.
     */
    @Override
    public boolean finish()
    {
        if (!super.finish())
        {
            return false;
        }

        finishSQLScriptWriter(this.ccPrinter);
        finishSQLScriptWriter(this.deletePrinter);

        ccPrinter.close();
        deletePrinter.close();

        linkDataFile.close();
        categoryLinkAttributeValueDataFile.close();

        return true;
    }

    /**
     * Writes the parent category update, the link delete statements and the SQLLDR link records for a catalog
     * category relation element.
     * 
     * @param bulkElement The element to import
     * @return Boolean true if the bulk was successful otherwise false.
     */
    public boolean bulk(Element bulkElement)
    {
        try
        {
            int importMode = bulkElement.getImportMode();

            // Modes 1 and 8 and elements without bulk flag are skipped and count as success.
            if (!bulkElement.getBulkFlag()
                || (importMode == ImportMode.OMIT)
                || (importMode == ImportMode.DELETE))
            {
                // no bulking of delete requests here
                return true;
            }

            StringBuffer bulkBuffer = getBulkBuffer();

            ElementCatalogCategoryRelation ccr = (ElementCatalogCategoryRelation)bulkElement;
            CatalogCategoryRelationSourcePoint source = ccr.getSourcePoint();
            String categorySourceID = source.getID();

            CatalogCategoryRelationEndPoint parentCategory = ccr.getParentCatalogCategory();
            List links = ccr.getElementCatalogCategoryLinks();

            // The buffer is cleared here once for mode 32. The parent update below clears it
            // again, so delete text never reaches the CatalogCategory script.
            bulkBuffer.setLength(0);

            // Mode 32 deletes only the links flagged for removal, each by its uuid, with its
            // attribute values deleted first.
            if (importMode == ImportMode.UPDATE)
            {
                int linkCount = links.size();
                ElementCatalogCategoryLink link = null;
                for (int i = 0; i < linkCount; i++)
                {
                    link = (ElementCatalogCategoryLink)links.get(i);
                    if (link.removeFromDatabase())
                    {
                        // delete attributes
                        this.createAttributeDeleteSQL(bulkBuffer,
                                                      DB_TABLE_CC_LINKS_AV, 
                                                      link.getUUID());
                        // delete link
                        this.createDeleteStatement(bulkBuffer,
                                                   DB_TABLE_CC_LINKS, 
                                                   "uuid",
                                                   link.getUUID());
                    }
                }
                // The buffer is printed even when no link was flagged; in that case nothing is
                // added to the delete script.
                deletePrinter.print(bulkBuffer);
            }

            // Write parent category id to bulk buffer.
            if (parentCategory != null)
            {
                // Without a parent category no update is written, and the stored parentcategoryid
                // is left as it is.
                bulkBuffer.setLength(0);

                // Example: parent p1 and source c1 give update CatalogCategory set
                // parentCategoryID = 'p1' where uuid ='c1';
                this.createUpdateStatement(bulkBuffer, DB_TABLE_CC,
                                PARENT_CATEGORY_ID,
                                parentCategory.getID(), CATEGORY_ID, categorySourceID);

                ccPrinter.println(bulkBuffer);
            }

            // Write category link records to the link data file.
            if (links.size() > 0)
            {
                // One record is reused for all links, and the data file is flushed once after the
                // loop.
                DBTableRecord linkRecord = linkDataFile.getRecord();
                int linkCount = links.size();
                ElementCatalogCategoryLink link = null;
                String sourceid = null;
                String targetid = null;

                for (int i = 0; i < linkCount; i++)
                {
                    link = (ElementCatalogCategoryLink) links.get(i);
                    // read source and target ids
                    if (link.isIncomingLink())
                    {
                        // For an incoming link the end point is the source and this category the
                        // target. For an outgoing link the roles are swapped.
                        sourceid = link.getCatalogCategoryRelationEndPoint().getID();
                        targetid = categorySourceID;
                    }
                    else
                    {
                        sourceid = categorySourceID;
                        targetid = link.getCatalogCategoryRelationEndPoint().getID();
                    }
                    linkRecord.setString("uuid", link.getUUID());
                    linkRecord.setString("domainid", link.getDomainID());
                    linkRecord.setString("sourcecategoryid", sourceid);
                    linkRecord.setString("targetcategoryid", targetid);
                    linkRecord.setInt("typecode", link.getTypeCodeInt());
                    linkRecord.setDouble("position", link.getPositionDouble());
                    linkRecord.setTimestamp("lastmodified", importDate);
                    linkRecord.setInt("oca", link.getOCA());

                    // bulk up the custom attributes for CC links
                    this.bulkCustomAttributes(categoryLinkAttributeValueDataFile,
                                               linkRecord,
                                               link.getUUID(),
                                               link.getCustomAttributes(), 
                                               DBTableCatalogCategoryLink.getInstance());

                    linkRecord.flush();
                }
                linkDataFile.flush(linkRecord);
            }
        }
        catch (Exception e)
        {
            // Any exception is logged with its message and stack trace and reported as false.
            // Statements already printed stay in the scripts.
            logger.logMessage(ImpexLogger.LOG_ERROR, 
                              "xcs.impex.ElementBulkerSQLLDRCatalogCategoryRelation_E_BULK",
                              new Object[] { e.getMessage(), logger.getStackTrace(e) });

            return false;
        }
        return true;
    }

    /**
     * Produces an SQL update string that sets a single column for the rows matching a where column value.
     * 
     * @param buffer contains the buffer, to which the update string is added.
     * @param tableName contains a single String with the name of the table, that should be updated.
     * @param setColumnName contains a single String with the name of the column, that should be set.
     * @param setValue contains a single String with the value to set.
     * @param whereColumnName contains a single String with the name of the column for the where clause.
     * @param whereValue contains a single String with the value for the where clause.
     * @return Returns the produced update string.
     */
    private StringBuffer createUpdateStatement(StringBuffer buffer,
                                               String tableName, 
                                               String setColumnName,
                                               String setValue, 
                                               String whereColumnName, 
                                               String whereValue)
       throws IllegalArgumentException
    {
        // Values are escaped, while the table and column names are inserted as given.
        buffer.append("update ").append(tableName)
              .append(" set ").append(setColumnName).append(" = '").append(escapeLiteral(setValue))
              .append("' where ").append(whereColumnName)
              .append(" ='").append(escapeLiteral(whereValue)).append("'");
        return buffer.append(';').append(Constants.LINESEPARATOR);
    }

    /**
     * Doubles single quotes so that the value can be written inside an SQL string literal.
     */
    private static String escapeLiteral(String value)
    {
        // Example: O'Neil becomes O''Neil; null stays null.
        return value == null ? null : value.replace("'", "''");
    }
}
