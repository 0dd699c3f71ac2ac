/*
 * Turns catalog category import elements into SQL delete statements, written to a delete script,
 * and SQL*Loader records for the category, its optional hot-deals companion category, their custom
 * attribute values and their role assignments. prepare must run first: it opens the delete script,
 * resolves the everyone user group and creates the three loader data files that bulk then fills.
 * bulk runs once per element; DELETE mode writes only delete statements, while the other modes may
 * write removal statements and then always write loader records. finish ends the script and closes
 * every writer, so bulk must not be called after it.
 */
package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.impex.Constants;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;
import com.cyrinor.beehive.core.capi.impex.sqlloader.ElementBulkerSQLLDR;
import com.cyrinor.beehive.core.capi.impex.sqlloader.SQLLoaderDataFile;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPO;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;

/**
 * The ElementBulkerSQLLDRCatalogCategory is the SQLLoader Bulker for CatalogCategory elements.
 */
@Deprecated
public class ElementBulkerSQLLDRCatalogCategory extends ElementBulkerSQLLDR
{
    /**
     * delete command file printer
     */
    protected PrintWriter deletePrinter;

    /** FileID for the delete command file */
    protected static final String DELETE_FILE_ID = "Delete-CatalogCategory";

    /* table names */
    protected static final String DB_TABLE_CATEGORY = "catalogcategory";
    private static final String DB_TABLE_CATEGORY_AV = "catalogcategory_av";
    /**
     * Product assignments point at a category through catalogcategoryid, so deleting by that
     * column removes every product link of one category.
     */
    protected static final String DB_TABLE_CATEGORY_ASSIGNMENT = "productcategoryassignment";
    protected static final String DB_TABLE_CATEGORY_ROLE_ASSIGNMENT = "catalogcategory_ra";
    /**
     * Link rows are matched once by sourcecategoryid and once by targetcategoryid, so links in
     * both directions are removed.
     */
    protected static final String DB_TABLE_CATEGORY_LINK = "catalogcategorylink";
    protected static final String DB_TABLE_CATEGORY_LINK_AV = "catalogcategorylink_av";

    // Column names
    /* UUID */
    protected static final String COLUMN_UUID = "uuid";

    /* catid */
    protected static final String COLUMN_CATEGORY_ID = "catalogcategoryid";

    /* ao_uuid */
    protected static final String COLUMN_AO_UUID = "ao_uuid";

    /* roleid */
    protected static final String COLUMN_ROLE_ID = "roleid";

    /* usergroupid */
    protected static final String COLUMN_USERGROUP_ID = "usergroupid";

    /* usergroupdomainid */
    protected static final String COLUMN_USERGROUP_DOMAIN_ID = "usergroupdomainid";

    /* sourcecategoryid */
    protected static final String COLUMN_SOURCE_CATEGORY_ID = "sourcecategoryid";

    /* targetcategoryid */
    protected static final String COLUMN_TARGET_CATEGORY_ID = "targetcategoryid";

    /* hotdeals category name */
    protected static final String HOTDEALS_NAME = "HotDealsCategory";

    /**
     * One record from this file is reused for the category row and, when present, the hot-deals
     * row.
     */
    private SQLLoaderDataFile categoryDataFile;

    /**
     * Filled through bulkCustomAttributes, keyed by the category UUID.
     */
    private SQLLoaderDataFile categoryAttributeValueDataFile;

    /**
     * Receives role rows for both the category and its hot-deals category.
     */
    private SQLLoaderDataFile roleAssignmentDataFile;

    /**
     * Set in prepare before createDataFiles, which reads its table name; reversing that order
     * would dereference null.
     */
    private DBTableCategoryRoleAssignment roleAssignmentTable;

    /**
     * Only read in bulk when a removed, non-public category is handled outside REPLACE mode, to
     * delete its CATEGORY_VIEWER assignment.
     */
    private UserGroup everyoneUserGroup;

    /**
     * Opens the delete script writer, looks up the everyone user group and creates the data files of this bulker.
     * 
     * @param controller The controller used for the element import.
     * @param importBaseDirectory The import base directory.
     * @return Boolean true if the preparation of the element bulker was successful otherwise false.
     */
    @Override
    public boolean prepare(Controller controller, String importBaseDirectory)
    {
        // When the base preparation fails, none of this bulker's writers or files are opened.
        if (!super.prepare(controller, importBaseDirectory))
        {
            return false;
        }

        // Collects the statements bulk writes for DELETE mode and for categories flagged for
        // removal.
        deletePrinter = getSQLScriptPrintWriter(DELETE_FILE_ID);

        // build the role assignment table instance
        roleAssignmentTable = DBTableCategoryRoleAssignment.getInstance();

        // look up the everyone user group
        try
        {
            // A SystemException from the lookup is logged and makes prepare fail, so bulk never
            // runs with a null everyone group.
            UserGroupMgr userGroupMgr = (UserGroupMgr)NamingMgr.getInstance().lookupManager("UserGroupMgr");
            everyoneUserGroup = userGroupMgr.getEveryoneUserGroup();
        }
        catch (SystemException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, e, true);
            return false;
        }

        // The overall result now depends only on creating the data files.
        return createDataFiles();
    }

    /**
     * Creates the three loader data files in order; the first IOException stops the sequence,
     * leaving later files null, and the logged message names the table being created at that
     * moment.
     */
    private boolean createDataFiles()
    {
        String tableName = null;
        try
        {
            // create the data files; tableName tracks the current table for the error message
            DBTableExtensibleObject eoTable = new DBTableExtensibleObject(NamingMgr.getInstance().lookupFactory(
                            CatalogCategoryPO.class));
            // tableName is updated before each creation so the catch block can report which table
            // failed.
            tableName = eoTable.getName();
            categoryDataFile = createLoaderDataFile(eoTable, "CatalogCategory");
            
            tableName = roleAssignmentTable.getName();
            roleAssignmentDataFile = createLoaderDataFile(roleAssignmentTable, "CatalogCategoryRoleAssignment");
            
            tableName = DBTableCategoryAttributeValue.getInstance().getName();
            categoryAttributeValueDataFile = createLoaderDataFile(DBTableCategoryAttributeValue.getInstance(),
                            "AttributeValue-CatalogCategory");
        }
        catch (IOException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.CreatingDataFileError", new Object[] { tableName,
                            e.getMessage() });
            return false;
        }

        return true;
    }

    /**
     * Finishes the delete script writer and closes the writers and data files of this bulker.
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

        // The script is finished before its stream is closed so any closing output reaches the
        // file.
        finishSQLScriptWriter(deletePrinter);

        deletePrinter.close();

        // Each data file is closed here; records written by bulk after this point are lost.
        categoryDataFile.close();
        roleAssignmentDataFile.close();
        categoryAttributeValueDataFile.close();

        return true;
    }

    /**
     * Writes the delete statements and the SQLLDR records for a catalog category element.
     * 
     * @param bulkElement The element to import
     * @return Boolean true if the bulk was successful otherwise false.
     */
    public boolean bulk(Element bulkElement)
    {
        try
        {
            int importMode = bulkElement.getImportMode();
            // Elements not marked for bulking and OMIT elements are skipped but still count as
            // success.
            if (!bulkElement.getBulkFlag() || importMode == ImportMode.OMIT)
            {
                return true;
            }

            // The buffer comes from the base class and may hold earlier content, so every branch
            // below clears it with setLength(0) before use.
            StringBuffer bulkBuffer = getBulkBuffer();

            ElementCatalogCategory category = (ElementCatalogCategory)bulkElement;
            // getHotdealsCategory is dereferenced without a null check, so it must always return
            // an element; validity alone decides whether a hot-deals category exists.
            ElementHotdealsCategory hotdealsCategory = category.getHotdealsCategory();

            // prepare hotdeals category
            String hotdealsid = null;
            // hotdealsid stays null for an invalid hot-deals element; that null disables every
            // hot-deals branch below and is also written as the category's hotdealscategoryid.
            if (hotdealsCategory.isValid())
            {
                hotdealsid = hotdealsCategory.getUUID();
            }

            // immediate delete of catalog category
            if (importMode == ImportMode.DELETE)
            {
                String uuid = category.getUUID();
                // Root categories and categories without a UUID are never deleted; a warning is
                // logged and the element still counts as success.
                if (category.isRootCategory() || uuid == null)
                {
                    this.logger.logMessage(ImpexLogger.LOG_WARN, "xcs.impex.WarningRemovalOfRootCategory", new Object[] { category.getName() });
                    return true;
                }

                // clean any buffered elements
                bulkBuffer.setLength(0);

                // complete delete, deletes the product category assignments first
                createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY_ASSIGNMENT, COLUMN_CATEGORY_ID, uuid);

                // remove the parent category id from all child categories
                updateUpdateStatementForChildCategories(bulkBuffer, category);

                // delete hotdeals category, its assignments & role assignments
                if (hotdealsid != null)
                {
                    // hotdeals category
                    createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY, COLUMN_UUID, hotdealsid);
                    // hotdeals assignment
                    createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY_ASSIGNMENT, COLUMN_CATEGORY_ID, hotdealsid);
                    // role assignments
                    createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY_ROLE_ASSIGNMENT, COLUMN_AO_UUID, hotdealsid);
                }

                // role assignments of catalog category
                createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY_ROLE_ASSIGNMENT, COLUMN_AO_UUID, uuid);

                // catalog category attribute values
                createAttributeDeleteSQL(bulkBuffer, DB_TABLE_CATEGORY_AV, uuid);
                // remove this category
                createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY, COLUMN_UUID, uuid);

                // finally delete catalog category links
                createCategoryLinkAttributeDeleteSQL(bulkBuffer, COLUMN_SOURCE_CATEGORY_ID, uuid);
                // Link attribute rows are deleted before the links because their subquery selects
                // link UUIDs; deleting links first would leave those attributes unmatched.
                createCategoryLinkAttributeDeleteSQL(bulkBuffer, COLUMN_TARGET_CATEGORY_ID, uuid);
                createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY_LINK, COLUMN_SOURCE_CATEGORY_ID, uuid);
                createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY_LINK, COLUMN_TARGET_CATEGORY_ID, uuid);


                // DELETE mode ends here; no loader records are written for the category.
                deletePrinter.println(bulkBuffer);
                return true;
            }

            // complete update and incremental update modes write no delete statements here
            if (importMode != ImportMode.INITIAL
                            && importMode != ImportMode.IGNORE)
            {
                // Only elements flagged for removal write delete statements; the rest go straight
                // to writing loader records.
                if (category.removeFromDatabase())
                {
                    bulkBuffer.setLength(0);
                    String uuid = category.getUUID();

                    // REPLACE wipes every role assignment by owner UUID and all links of the
                    // category, while other modes delete only the role assignments listed in the
                    // element.
                    if (importMode == ImportMode.REPLACE)
                    {
                        // roles of catalog category
                        createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY_ROLE_ASSIGNMENT, COLUMN_AO_UUID, uuid);

                        if (hotdealsid != null)
                        {
                            // delete roles of hotdeals category
                            createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY_ROLE_ASSIGNMENT, COLUMN_AO_UUID, hotdealsid);
                            // and hotdeals category itself
                            createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY, COLUMN_UUID, hotdealsid);
                        }
                        // category link cleanup
                        // deletes category link attributes and links of catalog category
                        createCategoryLinkAttributeDeleteSQL(bulkBuffer, COLUMN_SOURCE_CATEGORY_ID, uuid);
                        // Same order as in DELETE mode: link attributes first, then the link rows
                        // in both directions.
                        createCategoryLinkAttributeDeleteSQL(bulkBuffer, COLUMN_TARGET_CATEGORY_ID, uuid);
                        createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY_LINK, COLUMN_SOURCE_CATEGORY_ID, uuid);
                        createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY_LINK, COLUMN_TARGET_CATEGORY_ID, uuid);
                    }
                    else
                    {
                        // with regular delete the imported role assignments are removed as well
                        String[] columnNames = { COLUMN_AO_UUID, COLUMN_ROLE_ID, COLUMN_USERGROUP_ID,
                                        COLUMN_USERGROUP_DOMAIN_ID };
                        // A raw List; each entry is cast to ElementCatalogCategoryRoleAssignment,
                        // so another element type would throw ClassCastException and fail the
                        // whole bulk.
                        List roles = category.getRoleAssignments();
                        int numRoles = roles.size();
                        for (int i = 0; i < numRoles; i++)
                        {
                            ElementCatalogCategoryRoleAssignment role = (ElementCatalogCategoryRoleAssignment)roles.get(i);
                            // Each listed role produces one delete matching all four columns, for
                            // example owner uuid, role ID, user group ID and user group domain ID,
                            // so other assignments of the category are kept.
                            createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY_ROLE_ASSIGNMENT, columnNames,
                                            new String[] { uuid, role.getRoleID(),
                                                            role.getUserGroupID(), role.getUserGroupDomainID() });
                        }

                        if (hotdealsid != null)
                        {
                            // Same targeted delete for the hot-deals category's own listed roles,
                            // keyed by hotdealsid.
                            roles = hotdealsCategory.getRoleAssignments();
                            numRoles = roles.size();
                            for (int i = 0; i < numRoles; i++)
                            {
                                ElementCatalogCategoryRoleAssignment role = (ElementCatalogCategoryRoleAssignment)roles.get(i);
                                createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY_ROLE_ASSIGNMENT, columnNames,
                                                new String[] { hotdealsid, role.getRoleID(),
                                                                role.getUserGroupID(), role.getUserGroupDomainID() });
                            }
                            // remove hotdeals category itself
                            createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY, COLUMN_UUID, hotdealsid);
                        }

                        // for a non-public catalog category the everyone/viewer role assignment is deleted, too
                        if (Boolean.FALSE.equals(category.isPublic()))
                        {
                            // role assignment mode for catalog category
                            createDeleteStatement(
                                            bulkBuffer,
                                            DB_TABLE_CATEGORY_ROLE_ASSIGNMENT,
                                            columnNames,
                                            new String[] { uuid, "CATEGORY_VIEWER",
                                                            everyoneUserGroup.getID(),
                                                            everyoneUserGroup.getDomainID() });
                            // The hot-deals category loses the same everyone viewer assignment as
                            // its parent category.
                            if (hotdealsid != null)
                            {
                                // and same for hotdeals
                                createDeleteStatement(
                                                bulkBuffer,
                                                DB_TABLE_CATEGORY_ROLE_ASSIGNMENT,
                                                columnNames,
                                                new String[] { hotdealsid, "CATEGORY_VIEWER",
                                                                everyoneUserGroup.getID(),
                                                                everyoneUserGroup.getDomainID() });
                            }
                        }
                    }
                    // attribute value cleanup
                    createAttributeDeleteSQL(bulkBuffer, DB_TABLE_CATEGORY_AV, uuid);
                    // The category row is deleted last in the script, after its attribute values,
                    // and is re-created from the loader records below.
                    createDeleteStatement(bulkBuffer, DB_TABLE_CATEGORY, COLUMN_UUID, uuid);
                    deletePrinter.println(bulkBuffer);
                }
            }

            // The category record is filled first; after its flush the same record object is
            // refilled for the hot-deals row.
            DBTableRecord categoryRecord = categoryDataFile.getRecord();

            categoryRecord.setString(COLUMN_UUID, category.getUUID());
            categoryRecord.setString("domainid", category.getDomainID());
            categoryRecord.setString("name", category.getName());
            categoryRecord.setString("template", category.getTemplate());
            categoryRecord.setString("productquerystring", category.getProductAssignmentQuery());
            // getOnline must not return null; TRUE maps to 1, FALSE to 0.
            categoryRecord.setInt("onlineflag", category.getOnline().equals(Boolean.TRUE) ? 1 : 0);
            categoryRecord.setString("position", category.getPosition());
            // The main category is always written as a normal category; only the hot-deals row
            // sets this flag to 1.
            categoryRecord.setInt("hotdealscategoryflag", 0);
            categoryRecord.setBoolean("rootcategoryflag", category.isRootCategory());
            categoryRecord.setString("parentcategoryid", category.getParentCategoryID());
            categoryRecord.setString("hotdealscategoryid", hotdealsid);
            categoryRecord.setString("searchquerydefinitionname",
                            category.getSearchQueryDefinitionName());
            categoryRecord.setTimestamp("lastmodified", importDate);
            categoryRecord.setInt("oca", category.getOCA());

            // Product binding columns are set only when a binding exists; otherwise they are left
            // unset.
            if (category.hasProductBinding())
            {
                ElementCatalogCategory.ProductBinding binding = category.getProductBinding();
                categoryRecord.setString("productBindingAttribute", binding.attributeName);
                categoryRecord.setString("productBindingValue", binding.value);
                categoryRecord.setInt("productBindingType", binding.bindingType);

            }

            // Custom attributes go to the attribute value file keyed by the category UUID, before
            // the category row itself is flushed.
            bulkCustomAttributes(this.categoryAttributeValueDataFile, categoryRecord, category
                            .getUUID(), category.getCustomAttributes(),
                            DBTableCatalogCategory.getInstance());

            // Writes the category row; the hot-deals row below sets only uuid, domainid, name,
            // template, onlineflag, the two flags, lastmodified and oca, and receives no custom
            // attributes.
            categoryRecord.flush();

            if (hotdealsid != null)
            {
                categoryRecord.setString(COLUMN_UUID, hotdealsid);
                categoryRecord.setString("domainid", hotdealsCategory.getDomainID());
                // The hot-deals row always uses this fixed name rather than a name from the
                // element.
                categoryRecord.setString("name", HOTDEALS_NAME);

                // check for hotdeals category template, otherwise get the template from catalog category
                categoryRecord.setString("template", (hotdealsCategory.getTemplate() != null) ? hotdealsCategory
                                .getTemplate()
                                : category.getTemplate());

                // Like the category, the hot-deals element's getOnline must not be null.
                categoryRecord.setInt("onlineflag", hotdealsCategory.getOnline().equals(Boolean.TRUE) ? 1 : 0);
                categoryRecord.setInt("hotdealscategoryflag", 1);
                // A hot-deals category is never a root category.
                categoryRecord.setInt("rootcategoryflag", 0);

                categoryRecord.setTimestamp("lastmodified", importDate);
                categoryRecord.setInt("oca", hotdealsCategory.getOCA());
                categoryRecord.flush();
            }

            // Finishes the data file for this element's records after both rows have been flushed.
            categoryDataFile.flush(categoryRecord);

            // Write role assignment records to the role assignment data file.
            List roles = category.getRoleAssignments();
            // Fetched lazily, so it stays null when neither category has roles and the data-file
            // flush at the end is skipped.
            DBTableRecord roleRecord = null;
            if (roles.size() > 0)
            {
                roleRecord = roleAssignmentDataFile.getRecord();
                int numRoles = roles.size();
                for (int i = 0; i < numRoles; i++)
                {
                    ElementCatalogCategoryRoleAssignment role = (ElementCatalogCategoryRoleAssignment)roles.get(i);

                    roleRecord.setString("ao_uuid", category.getUUID());
                    roleRecord.setString("roleid", role.getRoleID());
                    roleRecord.setString("usergroupid", role.getUserGroupID());
                    roleRecord.setString("usergroupdomainid", role.getUserGroupDomainID());
                    roleRecord.setTimestamp("lastmodified", importDate);
                    roleRecord.setInt("oca", role.getOca());
                    // The domain column holds the bulker's partition ID, not the category's domain
                    // ID.
                    roleRecord.setString("domainid", this.getPartitionID());
                    roleRecord.flush();
                }
            }

            if (hotdealsid != null)
            {
                // the same scenario for HotDeals Categories
                roles = hotdealsCategory.getRoleAssignments();
                if (roles.size() > 0)
                {
                    // A record is fetched here only when the main category had no roles; otherwise
                    // the existing record is reused.
                    if (roleRecord == null)
                    {
                        roleRecord = roleAssignmentDataFile.getRecord();
                    }
                    int numRoles = roles.size();
                    for (int i = 0; i < numRoles; i++)
                    {
                        ElementCatalogCategoryRoleAssignment role = (ElementCatalogCategoryRoleAssignment)roles.get(i);

                        roleRecord.setString("ao_uuid", hotdealsid);
                        roleRecord.setString("roleid", role.getRoleID());
                        roleRecord.setString("usergroupid", role.getUserGroupID());
                        roleRecord.setString("usergroupdomainid", role.getUserGroupDomainID());
                        roleRecord.setTimestamp("lastmodified", importDate);
                        roleRecord.setInt("oca", role.getOca());
                        roleRecord.setString("domainid", this.getPartitionID());
                        roleRecord.flush();
                    }
                }
            }

            // One data-file flush covers the role rows of both categories.
            if (roleRecord != null)
            {
                roleAssignmentDataFile.flush(roleRecord);
            }
        }
        catch (Exception e)
        {
            // Any exception is logged with its stack trace and the element fails; statements
            // already printed to the delete script stay there.
            logger.logMessage(ImpexLogger.LOG_ERROR, "xcs.impex.ElementBulkerSQLLDRCatalogCategory_E_BULK", new Object[] {
                            e.getMessage(), logger.getStackTrace(e) });
            return false;
        }
        return true;
    }

    /**
     * Updates the children of the category to be removed. The parent must be first set to null for all children.
     */
    private void updateUpdateStatementForChildCategories(StringBuffer bulkBuffer, ElementCatalogCategory category)
    {
        String uuid = category.getUUID();
        // A null UUID appends nothing; the DELETE branch has already returned for that case.
        if (uuid != null)
        {
            // For a UUID a'b this appends: update CatalogCategory set parentcategoryid = null
            // where parentcategoryid = 'a''b'; followed by the line separator.
            bulkBuffer.append("update CatalogCategory set parentcategoryid = null").append(
                            " where parentcategoryid = '").append(escapeLiteral(uuid)).append("';").append(Constants.LINESEPARATOR);
        }
    }

    /**
     * Doubles single quotes so that the value can be written inside an SQL string literal.
     */
    private static String escapeLiteral(String value)
    {
        // For example, O'Neil becomes O''Neil; null is passed through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Creates the delete string for the catalog category link attribute table for a single element.
     * 
     * @param buffer buffer to append delete SQL to
     * @param keyColumnNameOfBaseTable a single String.
     * @param key a single String.
     * @return The modified StringBuffer.
     */
    protected StringBuffer createCategoryLinkAttributeDeleteSQL(StringBuffer buffer, String keyColumnNameOfBaseTable,
                    String key)
    {
        // For column sourcecategoryid and key X this appends: DELETE FROM catalogcategorylink_av
        // WHERE ownerid IN (SELECT uuid FROM catalogcategorylink WHERE sourcecategoryid='X');
        // ending with a plain newline rather than Constants.LINESEPARATOR.
        return buffer.append("DELETE FROM ").append(DB_TABLE_CATEGORY_LINK_AV).append(
                        " WHERE ownerid IN (SELECT uuid FROM ").append(DB_TABLE_CATEGORY_LINK).append(" WHERE ")
                        .append(keyColumnNameOfBaseTable).append("='").append(escapeLiteral(key)).append("');\n");
    }
}
