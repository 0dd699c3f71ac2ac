package com.cyrinor.beehive.xcs.internal.impex.price;

import com.cyrinor.beehive.core.capi.impex.Element;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.ImportMode;
import com.cyrinor.beehive.core.capi.impex.jdbc.ColumnSet;
import com.cyrinor.beehive.core.capi.impex.jdbc.ElementBulkerJDBC;
import com.cyrinor.beehive.core.capi.impex.jdbc.KeyColumnSet;
import com.cyrinor.beehive.core.capi.impex.jdbc.PreparedDeleteStatement;
import com.cyrinor.beehive.core.capi.impex.jdbc.VariableColumnPreparedStatement;

import java.sql.SQLException;
import java.util.Iterator;

/**
 * Element Bulker implemented with JDBC statements.
 *
 */
public class ElementBulkerJDBCScaledPrice extends ElementBulkerJDBC
{

    
    /**
     * Bulkes or deletes an <code>ElementScaledPrice</code>.
     *
     * @param element The <code>ElementScaledPrice</code> to remove or bulk.
     * @return <code>true</code> if operation succeeds, <code>false</code> otherwise.
     */
    @Override
    public boolean bulk(Element element)
    {
        // The import mode picks the path: 1 writes nothing, 8 deletes, and any other mode inserts,
        // updates or replaces depending on removeFromDatabase.
        int importMode = element.getImportMode();

        // nothing to do for elements not flagged for bulk or in import mode 1
        if (!element.getBulkFlag() || importMode == ImportMode.OMIT)
        {
            return true;
        }

        // The cast works only for ElementScaledPrice; any other element type throws
        // ClassCastException.
        ElementScaledPrice price = (ElementScaledPrice) element;
        boolean success = true;

        // handle removal (import mode 8)
        if (importMode == ImportMode.DELETE)
        {
            // In mode 8, an element whose removeFromDatabase is false deletes nothing; success
            // stays true and an empty transaction is committed.
            if (price.removeFromDatabase())
            {
                success = removePrice(price);
            }
        }
        else
        {
            success = bulkPrice(price);
        }

        // commit on success, roll back otherwise
        if (success)
        {
            // The commit result replaces success, so a failed commit reports false.
            success = commit();
        }
        else
        {
            // On failure the write is rolled back and the method reports false.
            rollback();
            success = false;
        }
        return success;
    }


    /**
     * Removes the price entries of this ElementScaledPrice and the scaled price itself.
     *
     * @param  price The ElementScaledPrice defining the price to be removed.
     * @return <code>true</code> if success, <code>false</code> otherwise.
     */
    private boolean removePrice(final ElementScaledPrice price)
    {
        // Entry rows are deleted before the header row. An SQLException from either delete returns
        // false, and bulk() then rolls both back.
        try
        {
            // clean price entries
            this.removePriceValues(price);

            // remove the scaled price itself
            ColumnSet columnSet = new KeyColumnSet(DBTableScaledPrice.getInstance());
            PreparedDeleteStatement stmt =
                getPreparedDeleteStatement(DBTableScaledPrice.getInstance(), columnSet);

            // These names must match the key columns of DBTableScaledPrice, and the getters must
            // match those used by bulkPrice, or the delete misses the row.
            stmt.setPrimaryKeyValue("productrefsku", price.getProductSKU());
            stmt.setPrimaryKeyValue("productrefdomainname", price.getProductDomainName());
            stmt.setPrimaryKeyValue("usergroupid", price.getUserGroupID());
            stmt.setPrimaryKeyValue("usergroupdomainid", price.getUserGroupDomainID());
            stmt.setPrimaryKeyValue("currency", price.getCurrency());
            stmt.addBatch();
            stmt.executeBatch();

            return true;
        }
        catch (SQLException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SQLException", new Object[] { e.getMessage() });
            return false;
        }
    }


    /**
     * This method removes the price entries that are related to an element.
     * It is used by both remove-price as well as bulk-price
     *
     * @param price  The element which identifies the related prices.
     */
    private void removePriceValues(final ElementScaledPrice price) throws SQLException
    {
        // KeyColumnSet holds only the five keys, so one delete clears all quantities. For example,
        // entries at 1, 50 and 100 all go at once.
        ColumnSet columnSet = new KeyColumnSet(DBTableScaledPriceEntry.getInstance());
        PreparedDeleteStatement stmt =
            getPreparedDeleteStatement(DBTableScaledPriceEntry.getInstance(), columnSet);

        stmt.setPrimaryKeyValue("productrefsku", price.getProductSKU());
        stmt.setPrimaryKeyValue("productrefdomainname", price.getProductDomainName());
        stmt.setPrimaryKeyValue("usergroupid", price.getUserGroupID());
        stmt.setPrimaryKeyValue("usergroupdomainid", price.getUserGroupDomainID());
        stmt.setPrimaryKeyValue("currency", price.getCurrency());
        stmt.addBatch();
        stmt.executeBatch();
    }


    /**
     * Implementation of the bulk method for <tt>ElementScaledPrice</tt> objects.
     * Writes the scaled price row and one price entry row per quantity
     * of the <tt>ElementScaledPrice</tt>.
     *
     * @param  price  The element to bulk (ElementScaledPrice).
     * @return <code>true</code> if success, <code>false</code> otherwise.
     */
    private boolean bulkPrice(final ElementScaledPrice price)
    {
        // get ids and names from ElementScaledPrice
        String productSKU           = price.getProductSKU();
        String productDomainName    = price.getProductDomainName();
        String usergroup            = price.getUserGroupID();
        String usergroupDomainName  = price.getUserGroupDomainID();
        String costcentre           = price.getCurrency();
        
        try
        {
            ColumnSet columnSet = null;
            VariableColumnPreparedStatement stmt = null;

            columnSet = new ColumnSet(DBTableUserGroupPrice.getInstance());

            // The row already exists. Old entries are cleared first so that quantities missing
            // from the input do not survive: stored 1, 50 and 100, imported 1 and 10, leaves only
            // 1 and 10.
            if(price.removeFromDatabase())
            {
                // first cleanup old price-entries
                removePriceValues(price);
                ColumnSet keyColumnSet = new KeyColumnSet(DBTableScaledPrice.getInstance());

                // import mode 16 uses a replace statement, other modes an update
                if (price.getImportMode() == ImportMode.REPLACE)
                {
                    // The replace form lists the non-key columns without element values. The
                    // update form below passes values for netpriceflag.
                    columnSet.addColumn("netpriceflag");
                    columnSet.addColumn("lastmodified");
                    columnSet.addColumn("oca");
                    columnSet.addColumn("domainID");
                    stmt = getPreparedReplaceStatement(DBTableScaledPrice.getInstance(), columnSet, keyColumnSet);
                }
                else
                {
                    columnSet.addColumn("netpriceflag", price.getNetPrice());
                    columnSet.addColumn("lastmodified");
                    columnSet.addColumn("oca");
                    columnSet.addColumn("domainID");
                    stmt = getPreparedUpdateStatement(DBTableScaledPrice.getInstance(), columnSet, keyColumnSet);
                }

                // These key values select the row to update or replace. They are the same five
                // values removePriceValues used, so the header and its entries stay aligned.
                stmt.setString("productrefsku", productSKU, true);
                stmt.setString("productrefdomainname", productDomainName, true);
                stmt.setString("usergroupid", usergroup, true);
                stmt.setString("usergroupdomainid", usergroupDomainName, true);
                stmt.setString("currency", costcentre, true);
            }
            else
            {
                // Insert path: the key columns are inserted as ordinary columns, so a row with
                // this key must not exist yet.
                columnSet.addColumn("productrefsku");
                columnSet.addColumn("productrefdomainname");
                columnSet.addColumn("usergroupid");
                columnSet.addColumn("usergroupdomainid");
                columnSet.addColumn("currency");
                columnSet.addColumn("netpriceflag", price.getNetPrice());
                columnSet.addColumn("lastmodified");
                columnSet.addColumn("oca");
                columnSet.addColumn("domainID");

                stmt = getPreparedInsertStatement(DBTableScaledPrice.getInstance(), columnSet);

                stmt.setString("productrefsku", productSKU);
                stmt.setString("productrefdomainname", productDomainName);
                stmt.setString("usergroupid", usergroup);
                stmt.setString("usergroupdomainid", usergroupDomainName);
                stmt.setString("currency", costcentre);
            }

            // write preparedstatement
            stmt.setBoolean("netpriceflag", price.getNetPrice());
            // The header and every entry row get the same import time, oca and partition ID.
            stmt.setTimestamp("lastmodified", getImportTime());
            stmt.setInt("oca", price.getOca());
            stmt.setString("domainID", getPartitionID());
            stmt.addBatch();
            stmt.executeBatch();

            // write one price entry per quantity

            Iterator<String> quantities = price.createQuantitiesIterator();
            // With no quantities only the header is written. After the delete above, such a price
            // is left with no entry rows.
            if (quantities.hasNext())
            {
                columnSet = new ColumnSet(DBTableScaledPriceEntry.getInstance());
                columnSet.addColumn("productrefsku");
                columnSet.addColumn("productrefdomainname");
                columnSet.addColumn("usergroupid");
                columnSet.addColumn("usergroupdomainid");
                columnSet.addColumn("currency");
                columnSet.addColumn("fromquantity");
                columnSet.addColumn("value");
                columnSet.addColumn("lastmodified");
                columnSet.addColumn("oca");
                columnSet.addColumn("domainID");

                stmt = getPreparedInsertStatement(DBTableScaledPriceEntry.getInstance(), columnSet);

                // All entries go into one batch, run once after the loop. An SQLException there
                // returns false, and bulk() rolls back the header row too.
                while (quantities.hasNext())
                {
                    // The quantity string is stored unchanged as fromquantity and is also the
                    // lookup key for getValue.
                    String quantity = quantities.next();
                    stmt.setString("productrefsku", productSKU);
                    stmt.setString("productrefdomainname", productDomainName);
                    stmt.setString("usergroupid", usergroup);
                    stmt.setString("usergroupdomainid", usergroupDomainName);
                    stmt.setString("currency", costcentre);
                    stmt.setString("fromquantity", quantity);
                    stmt.setString("value", price.getValue(quantity));
                    stmt.setTimestamp("lastmodified", getImportTime());
                    stmt.setInt("oca", price.getOca());
                    stmt.setString("domainID", getPartitionID());
                    stmt.addBatch();
                }

                stmt.executeBatch();

            }

            // Nothing is committed here; bulk() commits or rolls back the whole element.
            return true;
        }
        catch (SQLException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SQLException", new Object[] { e.getMessage() });
            return false;
        }
    }



    /**
     * Finish this instance of the bulker. (do nothing)
     *
     * @return Always <code>true</code>.
     */
    @Override
	public boolean finish()
    {
        // Each bulk call already commits, so nothing is left to flush.
        return true;
    }
}
