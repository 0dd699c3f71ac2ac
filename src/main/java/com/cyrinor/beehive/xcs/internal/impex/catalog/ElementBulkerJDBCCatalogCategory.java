/*
 * Writes catalog category elements from an import into the database with JDBC batch statements,
 * one transaction per element. bulk chooses removal or a write for each element, then commits or
 * rolls back. removeCategory and bulkCategory each handle the category together with its optional
 * hotdeals category. Both share removeCategoryLinks to drop category links and their attribute
 * values, and bulkCategory then calls bulkCategoryRoleAssignments. The table handles and session
 * locale are read once in prepare and used by every later call, so prepare must succeed before
 * bulk is used.
 */
package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.jdbc.ColumnSet;
import com.cyrinor.beehive.core.capi.impex.jdbc.ElementBulkerJDBC;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedCustomAttributeIndirectDeleteStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedDeleteStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedInsertStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedSimpleDeleteStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedSimpleStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.VariableColumnPreparedStatement;
import com.cyrinor.beehive.xcs.internal.impex.common.ElementRoleAssignment;
import com.cyrinor.beehive.xcs.internal.impex.product.DBTableCategoryAssignment;

import java.sql.SQLException;
import java.util.List;

/**
 * Class bulks catalog category data.
 */
public class ElementBulkerJDBCCatalogCategory
    extends ElementBulkerJDBC
{
    /**
     * Category table handle set in prepare; it is the target of the category delete, replace,
     * update and insert statements and of the column sets built for them.
     */
    private DBTableCatalogCategory categoryTable;
    /**
     * Role assignment table handle set in prepare, used both to delete and to insert rows keyed by
     * ao_uuid.
     */
    private DBTableCategoryRoleAssignment roleAssignmentTable;
    /**
     * Locale passed when direct custom attribute columns are added with values in the update and
     * insert paths; the replace path adds them without it.
     */
    private String sessionLocaleID;
    
    /**
     * Prepares the element bulker.
     * 
     * @return status of prepare phase
     */
    @Override
    public boolean prepare(Controller controller)
    {
        // When the base prepare fails, the fields stay unset and false is returned, so bulk must
        // not run.
        if (!super.prepare(controller))
        {
            return false;
        }
        this.categoryTable = DBTableCatalogCategory.getInstance();
        this.roleAssignmentTable = DBTableCategoryRoleAssignment.getInstance();
        this.sessionLocaleID = getSessionLocaleID();
        return true;
    }
    
    /**
     * Bulks the element. Decides, if remove or bulk must be executed.
     * 
     * @param element
     * @return status of bulk execution
     */
    public boolean bulk(Element element)
    {
        int importMode = element.getImportMode();
        // import mode 1: element is ignored
        if (!element.getBulkFlag() || importMode == ImportMode.OMIT)
        {
            return true;
        }
            
        // The cast means this bulker only accepts catalog category elements; any other Element
        // type throws ClassCastException here.
        ElementCatalogCategory category = (ElementCatalogCategory)element;
        boolean ok = true;
        // import mode 8: remove
        if (importMode == ImportMode.DELETE)
        {
            // Root categories and elements not flagged removeFromDatabase are never deleted and
            // only log a warning; ok stays true, so the transaction is still committed.
            if (!category.isRootCategory() && category.removeFromDatabase())
            {
                ok = removeCategory(category);
            } else {
                logger.logMessage(ImpexLogger.LOG_WARN, 
                                  "xcs.impex.WarningRemovalOfRootCategory",
                                  new Object[] { category.getName() });
            }
        } else {
            ok = bulkCategory(category);
        }
        
        // Each element is its own transaction. The result is that of commit(), so a failed commit
        // turns a successful bulk into false; after a rollback false is returned.
        if (ok)
        {
            // The cached catalog category object is evicted only for elements that carry one, and
            // only on the commit path, never after a rollback.
            if (category.getCatalogCategory() != null)
            {
                batchCacheClear(new Object[] { category.getCatalogCategory() });
            }
            ok = commit();
        } else {
            rollback();
        }
        return ok;
    }
    
    /**
     * Remove catalog category and its dependencies.
     * 
     * @param category current category to remove
     * @return status of removal execution
     */
    private boolean removeCategory(ElementCatalogCategory category)
    {
    	// Deletes dependents first: category assignments, then role assignments, then custom
    	// attributes, then the category row, and finally the parent references that pointed at it.
    	try
    	{
	    	ElementHotdealsCategory hotdealsCategory = category.getHotdealsCategory();
	    	PreparedSimpleDeleteStatement categoryDeleteStmt;
	    	PreparedSimpleDeleteStatement assignmentDeleteStmt;
	    	PreparedSimpleDeleteStatement roleAssignmentDeleteStmt;
	    	
	    	// Each statement deletes the rows whose named column equals the key set on it:
	    	// categories by uuid, product assignments by catalogcategoryid and role assignments by
	    	// ao_uuid.
	    	categoryDeleteStmt = getPreparedSimpleDeleteStatement(categoryTable.getName(), "uuid");
	    	assignmentDeleteStmt = getPreparedSimpleDeleteStatement(DBTableCategoryAssignment.getInstance().getName(), 
	    															"catalogcategoryid");
	    	roleAssignmentDeleteStmt = getPreparedSimpleDeleteStatement(roleAssignmentTable.getName(), 
	    																"ao_uuid");
	    	// The hotdeals keys are only queued here and run in the same executeBatch calls as the
	    	// category's own keys below, so each table gets one batch holding both keys.
	    	if (hotdealsCategory.isValid())
	    	{
	    		String hotdealsid = hotdealsCategory.getUUID();
	    		
	    		assignmentDeleteStmt.setPrimaryKey(hotdealsid);
	    		assignmentDeleteStmt.addBatch();
	    		
	    		roleAssignmentDeleteStmt.setPrimaryKey(hotdealsid);
	    		roleAssignmentDeleteStmt.addBatch();
	    		
	    		categoryDeleteStmt.setPrimaryKey(hotdealsid);
	    		categoryDeleteStmt.addBatch();
	    	}
	    	
	    	// Links are removed for the category itself only, before any of its rows go; the
	    	// hotdeals category's links are not touched.
	    	removeCategoryLinks(category);
	    	
	    	assignmentDeleteStmt.setPrimaryKey(category.getUUID());
	    	assignmentDeleteStmt.addBatch();
	    	assignmentDeleteStmt.executeBatch();
	    	
	    	roleAssignmentDeleteStmt.setPrimaryKey(category.getUUID());
	    	roleAssignmentDeleteStmt.addBatch();
	    	roleAssignmentDeleteStmt.executeBatch();
	    	
        	// Custom attribute values are removed before the category row, after the assignment
        	// and role assignment rows have already been deleted.
        	removeCustomAttributes("catalogcategory_av", category.getUUID());
	    	
	    	categoryDeleteStmt.setPrimaryKey(category.getUUID());
	    	categoryDeleteStmt.addBatch();
	    	categoryDeleteStmt.executeBatch();
	    	
	    	// After the delete, each category whose parentcategoryid still names the removed UUID
	    	// has that column set to null, so child categories are kept as parentless rows rather
	    	// than deleted.
	    	PreparedSimpleStatement updateParentStmt = getPreparedSimpleStatement("update catalogcategory set parentcategoryid = null where parentcategoryid = ?");
	    	
	    	updateParentStmt.setString(1, category.getUUID());
	    	updateParentStmt.addBatch();
	    	updateParentStmt.executeBatch();
    	} catch (SQLException e) {
    		// Any SQL failure skips the remaining steps and returns false, and bulk then rolls
    		// back every delete already executed for this element.
    		logger.logMessage(ImpexLogger.LOG_ERROR,
                              "core.impex.SQLException",
                              new Object[] { e.getMessage() });
            return false;
    	}
    	
    	return true;
    }

    /**
     * Create or update catalog category.
     * 
     * @param category
     * @return status of bulk execution
     */
    private boolean bulkCategory(ElementCatalogCategory category)
    {
        // Stays null when the hotdeals category is invalid; that null is written to
        // hotdealscategoryid and also prevents the second, hotdeals row further down.
        String hotdealsCategoryID = null;
        ElementHotdealsCategory hotdealsCategory = category.getHotdealsCategory();
        
        if (hotdealsCategory.isValid())
        {
            hotdealsCategoryID = hotdealsCategory.getUUID();
        }
        
        try
        {
        	VariableColumnPreparedStatement stmt = null;
            ColumnSet columnSet = new ColumnSet(this.categoryTable);
            
            // An element flagged removeFromDatabase is treated as an existing row and rewritten by
            // a statement whose where clause is uuid; otherwise a new row is inserted.
            if (category.removeFromDatabase())
            {
                ColumnSet whereColumnSet = new ColumnSet(this.categoryTable);
	            // uuid alone identifies the row to replace or update.
	            whereColumnSet.addColumn("uuid");
	            // import mode 16: replace
	            if (category.getImportMode() == ImportMode.REPLACE)
	            {
	                // remove old links
	                removeCategoryLinks(category);
	                
	                // Replace lists every column, parentcategoryid included, without values and
	                // adds all direct custom attribute columns; the category's old links were
	                // removed just before this.
	                columnSet.addColumn("domainid");
	                columnSet.addColumn("name");
	                columnSet.addColumn("template");
	                columnSet.addColumn("productquerystring");
	                columnSet.addColumn("onlineflag");
	                columnSet.addColumn("position");
	                columnSet.addColumn("hotdealscategoryflag");
	                columnSet.addColumn("rootcategoryflag");
	                columnSet.addColumn("parentcategoryid");
	                columnSet.addColumn("hotdealscategoryid");
	                columnSet.addColumn("productbindingattribute");
	                columnSet.addColumn("productbindingvalue");
	                columnSet.addColumn("productbindingtype");
	                columnSet.addColumn("lastmodified");
	                columnSet.addColumn("oca");
	                columnSet.addDirectCustomAttributeColumns();
	                stmt = getPreparedReplaceStatement(categoryTable, columnSet, whereColumnSet);
	            } else {
	                // Update pairs the element's fields with their column names and leaves out
	                // parentcategoryid, which only the replace set contains; custom attribute
	                // columns come from the element's attributes in the session locale.
	                columnSet.addColumn("domainid");
	                columnSet.addColumn("name", category.getName());
	                columnSet.addColumn("template", category.getTemplate());
	                columnSet.addColumn("productquerystring", category.getProductAssignmentQuery());
	                columnSet.addColumn("onlineflag", category.getOnline());
	                columnSet.addColumn("position", category.getPosition());
	                columnSet.addColumn("hotdealscategoryflag");
	                columnSet.addColumn("rootcategoryflag");
	                columnSet.addColumn("hotdealscategoryid", hotdealsCategoryID);
	                columnSet.addColumn("productbindingattribute");
	                columnSet.addColumn("productbindingvalue");
	                columnSet.addColumn("productbindingtype");
	                columnSet.addColumn("lastmodified");
	                columnSet.addColumn("oca");
	                columnSet.addDirectCustomAttributeColumns(category.getCustomAttributes(), this.sessionLocaleID);
	                stmt = getPreparedUpdateStatement(categoryTable, columnSet, whereColumnSet);
	            }
                // Here uuid is the where column of update and replace and is bound with the
                // three-argument setString; the insert path below binds it with the two-argument
                // form.
                stmt.setString("uuid", category.getUUID(), true);
                
            } else {
                // Insert has no where clause, so uuid is added as an ordinary column.
                columnSet.addColumn("uuid");
                columnSet.addColumn("domainid");
                columnSet.addColumn("name", category.getName());
                columnSet.addColumn("template", category.getTemplate());
                columnSet.addColumn("productquerystring", category.getProductAssignmentQuery());
                columnSet.addColumn("onlineflag", category.getOnline());
                columnSet.addColumn("position", category.getPosition());
                columnSet.addColumn("hotdealscategoryflag");
                columnSet.addColumn("rootcategoryflag");
                columnSet.addColumn("hotdealscategoryid", hotdealsCategoryID);
                columnSet.addColumn("productbindingattribute");
                columnSet.addColumn("productbindingvalue");
                columnSet.addColumn("productbindingtype");
                columnSet.addColumn("lastmodified");
                columnSet.addColumn("oca");
                columnSet.addDirectCustomAttributeColumns(category.getCustomAttributes(), this.sessionLocaleID);
                stmt = getPreparedInsertStatement(this.categoryTable, columnSet);

                stmt.setString("uuid", category.getUUID());
            }
            // Values are bound by column name, so this one sequence serves the insert, update and
            // replace statements alike.
            stmt.setString("domainid", category.getDomainID());
            stmt.setString("name", category.getName());
            stmt.setString("template", category.getTemplate());
            stmt.setString("productquerystring", category.getProductAssignmentQuery());
            stmt.setBoolean("onlineflag", category.getOnline());
            stmt.setDouble("position", category.getPositionDouble());
            // The category row is always marked as a non-hotdeals category, while rootcategoryflag
            // is taken from the element.
            stmt.setInt("hotdealscategoryflag", 0);
            stmt.setBoolean("rootcategoryflag", category.isRootCategory());
            stmt.setString("parentcategoryid", null);
            stmt.setString("hotdealscategoryid", hotdealsCategoryID);
            if (category.hasProductBinding())
            {
                ElementCatalogCategory.ProductBinding binding = category.getProductBinding();
                stmt.setString("productbindingattribute", binding.attributeName);
                stmt.setString("productbindingvalue", binding.value);
                stmt.setInt("productbindingtype", binding.bindingType);
            } else {
                stmt.setString("productbindingattribute", null);
                stmt.setString("productbindingvalue", null);
                // Passing null to setInt writes the binding type as null, not 0, matching the two
                // null string columns.
                stmt.setInt("productbindingtype", null);
            }
            stmt.setTimestamp("lastmodified", getImportTime());
            stmt.setInt("oca", category.getOCA());
            // Custom attributes are handled for the category only; the hotdeals row added below
            // does not get this call.
            bulkCustomAttributes("catalogcategory_av", category, stmt, categoryTable);
            stmt.addBatch();
            
            // The hotdeals category goes in as a second row of the same statement and batch, so it
            // takes the same insert, update or replace form as its category and reuses the
            // category's oca. Its template falls back to the category's: with a null hotdeals
            // template and a category template X, both rows get X.
            if (hotdealsCategoryID != null)
            {
                stmt.setString("uuid", hotdealsCategoryID, true);
                stmt.setString("domainid", hotdealsCategory.getDomainID());
                stmt.setString("name", "HotDealsCategory");
                stmt.setString("template", (hotdealsCategory.getTemplate() != null) ? hotdealsCategory.getTemplate() : category.getTemplate());
                stmt.setString("productquerystring", null);
                stmt.setBoolean("onlineflag", hotdealsCategory.getOnline());
                stmt.setInt("hotdealscategoryflag", 1);
                stmt.setInt("rootcategoryflag", 0);
                stmt.setString("parentcategoryid", null);
                stmt.setString("hotdealscategoryid", null);
                stmt.setString("productbindingattribute", null);
                stmt.setString("productbindingvalue", null);
                stmt.setInt("productbindingtype", null);
                stmt.setTimestamp("lastmodified", getImportTime());
                stmt.setInt("oca", category.getOCA());
                stmt.addBatch();
            }
            // Both rows are sent in one batch before the role assignments, which refer to the
            // category and hotdeals UUIDs.
            stmt.executeBatch();
            bulkCategoryRoleAssignments(category);
        } catch (SQLException e) {
            // SQL failures from the category rows or from the role assignments are logged and
            // reported as false, and the rollback is left to bulk.
            logger.logMessage(ImpexLogger.LOG_ERROR,
                              "core.impex.SQLException",
                              new Object[] { e.getMessage() });
            return false;
        }
        return true;
    }
    
    /**
     * Create or update role assignments for category.
     * 
     * @param category The affected category.
     * @throws SQLException
     */
    private void bulkCategoryRoleAssignments(ElementCatalogCategory category)
        throws SQLException
    {
        // Writes the role assignments of the category and, when it has any, of its hotdeals
        // category; existing assignments are removed only for elements flagged removeFromDatabase.
        String categoryid = category.getUUID();
        List roles = category.getRoleAssignments();
        List hotdealsRoles = null;
        ElementHotdealsCategory hotdealsCategory = category.getHotdealsCategory();
        // True only for a valid hotdeals category with at least one role; an invalid one or an
        // empty role list leaves its assignments untouched in all later steps.
        boolean bulkHotdealsRoles = false;
        
        if (hotdealsCategory.isValid())
        {
            hotdealsRoles = hotdealsCategory.getRoleAssignments();
            
            if (hotdealsRoles.size() > 0)
            {
                bulkHotdealsRoles = true;
            }
        }
        
        ColumnSet columnSet = new ColumnSet(this.roleAssignmentTable);
        
        // remove old role assignments
        if (category.removeFromDatabase())
        {
            // import mode 32: merge
            if (category.getImportMode() == ImportMode.UPDATE)
            {
                // Merge deletes only the exact (ao_uuid, roleid, usergroupid, usergroupdomainid)
                // tuples that are about to be inserted, so re-imported assignments replace their
                // old rows while other existing assignments stay. With 2 category roles and 1
                // hotdeals role, 3 deletes are batched here and 3 inserts follow.
                if (roles.size() > 0 ||
                    bulkHotdealsRoles)
                {
                	columnSet.addColumn("ao_uuid");
                	columnSet.addColumn("roleid");
                	columnSet.addColumn("usergroupid");
                	columnSet.addColumn("usergroupdomainid");
                	PreparedDeleteStatement stmt = getPreparedDeleteStatement(this.roleAssignmentTable, columnSet);
                    
                    int numRoles = roles.size();
                    for (int i = 0; i < numRoles; i++)
                    {
                        ElementRoleAssignment role = (ElementRoleAssignment)roles.get(i);
                        
                        stmt.setPrimaryKeyValue("ao_uuid", categoryid);
	                    stmt.setPrimaryKeyValue("roleid", role.getRoleID());
	                    stmt.setPrimaryKeyValue("usergroupid", role.getUserGroupID());
	                    stmt.setPrimaryKeyValue("usergroupdomainid", role.getUserGroupDomainID());
	                    stmt.addBatch();
                    }
                    
                    if (bulkHotdealsRoles)
                    {
	                    int numRoles1 = hotdealsRoles.size();
	                    
	                    for (int i = 0; i < numRoles1; i++)
	                    {
	                        ElementRoleAssignment role = (ElementRoleAssignment)hotdealsRoles.get(i);
	                        
	                        stmt.setPrimaryKeyValue("ao_uuid", hotdealsCategory.getUUID());
	                        stmt.setPrimaryKeyValue("roleid", role.getRoleID());
	                        stmt.setPrimaryKeyValue("usergroupid", role.getUserGroupID());
	                        stmt.setPrimaryKeyValue("usergroupdomainid", role.getUserGroupDomainID());
	                        stmt.addBatch();
	                    }
                    }
                    
                    stmt.executeBatch(true);
                }
            } else {
            	// Every other mode clears all assignments of the category by ao_uuid; the hotdeals
            	// category's old rows are cleared only when the element carries hotdeals roles to
            	// put in their place.
            	PreparedSimpleDeleteStatement stmt = getPreparedSimpleDeleteStatement(this.roleAssignmentTable.getName(), 
            																		"ao_uuid");
                
            	stmt.setPrimaryKey(categoryid);
            	stmt.addBatch();
                
                if (bulkHotdealsRoles)
                {
                	stmt.setPrimaryKey(hotdealsCategory.getUUID());
                	stmt.addBatch();
                }
                
                stmt.executeBatch(true);
            }
        }
        
        // With no roles on either side nothing is inserted, although in a non-merge rewrite the
        // category's old assignments were already removed above.
        if (roles.size() == 0 && !bulkHotdealsRoles)
        {
            return;
        }
        
        // bulk new role assignments
        columnSet.clear();
        // Each inserted row takes lastmodified from the import time, oca from the role element and
        // domainid from the partition ID rather than from the category's domain.
        columnSet.addColumn("ao_uuid");
        columnSet.addColumn("roleid");
        columnSet.addColumn("usergroupid");
        columnSet.addColumn("usergroupdomainid");
        columnSet.addColumn("lastmodified");
        columnSet.addColumn("oca");
        columnSet.addColumn("domainid");
        PreparedInsertStatement stmt = getPreparedInsertStatement(this.roleAssignmentTable, columnSet);
        
        int numRoles = roles.size();
        for (int i = 0; i < numRoles; i++)
        {
            ElementRoleAssignment role = (ElementRoleAssignment)roles.get(i);
            
            stmt.setString("ao_uuid", categoryid);
            stmt.setString("roleid", role.getRoleID());
            stmt.setString("usergroupid", role.getUserGroupID());
            stmt.setString("usergroupdomainid", role.getUserGroupDomainID());
            stmt.setTimestamp("lastmodified", getImportTime());
            stmt.setInt("oca", role.getOca());
            stmt.setString("domainid", getPartitionID());
            stmt.addBatch();
        }
        
        if (bulkHotdealsRoles)
        {
            int numRoles1 = hotdealsRoles.size();
            
            for (int i = 0; i < numRoles1; i++)
            {
                ElementRoleAssignment role = (ElementRoleAssignment)hotdealsRoles.get(i);
                
                stmt.setString("ao_uuid", hotdealsCategory.getUUID());
                stmt.setString("roleid", role.getRoleID());
                stmt.setString("usergroupid", role.getUserGroupID());
                stmt.setString("usergroupdomainid", role.getUserGroupDomainID());
                stmt.setTimestamp("lastmodified", getImportTime());
                stmt.setInt("oca", role.getOca());
                stmt.setString("domainid", getPartitionID());
                stmt.addBatch();
            }
        }   
        stmt.executeBatch();
        
        return;
    }
    
    /**
     * Removes links of category.
     * Link attributes and base attributes are removed.
     * 
     * @param category current category to remove
     * @throws SQLException
     */
    private void removeCategoryLinks(ElementCatalogCategory category)
    	throws SQLException
    {
    	// Removes links where the category is the source, then links where it is the target,
    	// deleting the links' attribute values before the link rows each time. The attribute-value
    	// deletes are given the link table and link column to reach their rows through the link
    	// table, so they run while those links still exist.
    	PreparedCustomAttributeIndirectDeleteStatement linkAVDeleteStmt1;
    	PreparedCustomAttributeIndirectDeleteStatement linkAVDeleteStmt2;
    	PreparedSimpleDeleteStatement linkDeleteStmt1;
    	PreparedSimpleDeleteStatement linkDeleteStmt2;
    	
    	linkAVDeleteStmt1 = getPreparedCustomAttributeIndirectDeleteStatement(DBTableCatalogCategoryLinkAttributeValue.getInstance().getName(),
    																			DBTableCatalogCategoryLink.getInstance().getName(), 
    																			"sourcecategoryid");
    	linkAVDeleteStmt2 = getPreparedCustomAttributeIndirectDeleteStatement(DBTableCatalogCategoryLinkAttributeValue.getInstance().getName(), 
    																			DBTableCatalogCategoryLink.getInstance().getName(),
    																			"targetcategoryid");
        linkDeleteStmt1 = getPreparedSimpleDeleteStatement(DBTableCatalogCategoryLink.getInstance().getName(), "sourcecategoryid");
        linkDeleteStmt2 = getPreparedSimpleDeleteStatement(DBTableCatalogCategoryLink.getInstance().getName(), "targetcategoryid");
        
        linkAVDeleteStmt1.setKeyOfOwnerTable(category.getUUID());
        linkAVDeleteStmt1.addBatch();
        linkAVDeleteStmt1.executeBatch();

        linkDeleteStmt1.setPrimaryKey(category.getUUID());
        linkDeleteStmt1.addBatch();
        linkDeleteStmt1.executeBatch();
            	
        linkAVDeleteStmt2.setKeyOfOwnerTable(category.getUUID());
        linkAVDeleteStmt2.addBatch();
        linkAVDeleteStmt2.executeBatch();
	    
	    linkDeleteStmt2.setPrimaryKey(category.getUUID());
	    linkDeleteStmt2.addBatch();
	    linkDeleteStmt2.executeBatch();
    }
    
    /**
     * Finish the bulker.
     * 
     * @return status of finish phase
     */
    public boolean finish()
    {
        // No state is held across elements, since each bulk call commits or rolls back its own
        // work, so finishing always reports success.
        return true;
    }
}
