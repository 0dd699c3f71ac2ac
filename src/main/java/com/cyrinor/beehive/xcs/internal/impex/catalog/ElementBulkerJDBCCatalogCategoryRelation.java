/*
 * Inserts the category links of one import relation record in a single JDBC batch and commits them
 * as that element's own transaction. The record's source category is paired with each link's end
 * point, and the pair is reversed for incoming links before the row is queued.
 */
package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.jdbc.ColumnSet;
import com.cyrinor.beehive.core.capi.impex.jdbc.ElementBulkerJDBC;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedInsertStatement;

import java.sql.SQLException;
import java.util.List;

/**
 * Class bulks the links between catalog categories.
 */
public class ElementBulkerJDBCCatalogCategoryRelation extends ElementBulkerJDBC
{

    /**
     * Prepare the element bulker.
     * 
     * @return status of prepare phase
     */
    @Override
    public boolean prepare(Controller controller)
    {
        // Only the base prepare runs; nothing is cached, since bulk looks up the link table on
        // each call.
        if (!super.prepare(controller))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Bulk one relation record.
     * 
     * @param element Relation record
     * @return status of bulk operation
     */
    public boolean bulk(Element element)
    {
        int importMode = element.getImportMode();
        // import mode 1: element is ignored
        if (!element.getBulkFlag() || importMode == ImportMode.OMIT)
	    {
	        return true;
	    }
        
        // extract the XML record
        ElementCatalogCategoryRelation categoryRelation = (ElementCatalogCategoryRelation)element;
        List links = categoryRelation.getElementCatalogCategoryLinks();
        
        // A relation with no links returns true without a commit or a rollback.
        if (links.size() == 0)
        {
            return true;
        }
            
        String categoryid = categoryRelation.getSourcePoint().getID();
        String sourceid;
        String targetid;
        ColumnSet columnSet = new ColumnSet(DBTableCatalogCategoryLink.getInstance());
        columnSet.addColumn("uuid");
        columnSet.addColumn("domainid");
        columnSet.addColumn("sourcecategoryid");
        columnSet.addColumn("targetcategoryid");
        columnSet.addColumn("typecode");
        columnSet.addColumn("position");
        columnSet.addColumn("lastmodified");
        columnSet.addColumn("oca");
        
        try
        {
            PreparedInsertStatement stmt = getPreparedInsertStatement(DBTableCatalogCategoryLink.getInstance(), 
            																	columnSet);
            int l = links.size();
            
            for (int i = 0; i < l; i++)
            {
                ElementCatalogCategoryLink link = (ElementCatalogCategoryLink)links.get(i);
                
                // Links flagged removeFromDatabase are skipped, not deleted: this bulker only
                // inserts, so such links add no row.
                if (!link.removeFromDatabase())
                {
                    sourceid = categoryid;
                    targetid = link.getCatalogCategoryRelationEndPoint().getID();
                    
                    // Incoming links swap the ends: for source point A and end point B, an
                    // outgoing link is stored as A to B and an incoming one as B to A.
                    if (link.isIncomingLink())
                    {
                        String tmp = sourceid;
                        sourceid = targetid;
                        targetid = tmp;
                    }
                    stmt.setString("uuid", link.getUUID());
                    stmt.setString("domainid", link.getDomainID());
                    stmt.setString("sourcecategoryid", sourceid);
                    stmt.setString("targetcategoryid", targetid);
                    stmt.setInt("typecode", link.getTypeCodeInt());
                    stmt.setDouble("position", link.getPositionDouble());
                    stmt.setTimestamp("lastmodified", getImportTime());
                    stmt.setInt("oca", link.getOCA());
                    stmt.addBatch();
                }
            }
            // The batch is still executed when every link was skipped and nothing is queued.
            stmt.executeBatch();
        } catch (SQLException e) {
            logger.logMessage(ImpexLogger.LOG_ERROR,
                              "core.impex.SQLException",
                              new Object[] { e.getMessage() });
            // The element is reported as failed, whatever the rollback's result.
            rollback();
            return false;
        }
        // On success, the result of the commit becomes the element's result.
        return commit();
    }

    /**
     * Finish bulker.
     * 
     * @return status of finish phase
     */
    public boolean finish()
    {
        return true;
    }
}
