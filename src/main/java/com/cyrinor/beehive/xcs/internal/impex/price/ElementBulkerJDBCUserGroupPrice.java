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

/**
 * Element Bulker implemented with JDBC statements.
 *
 */
public class ElementBulkerJDBCUserGroupPrice extends ElementBulkerJDBC
{

    /**
     * Bulkes or deletes an {@link ElementUserGroupPrice}.
     *
     * @param element
     *            The {@link ElementUserGroupPrice} to remove or bulk.
     * @return <code>true</code> if operation succeeds, <code>false</code>
     *         otherwise.
     */
    public boolean bulk(final Element element)
    {
        // The import mode picks the path: 1 writes nothing, 8 deletes, and any other mode inserts,
        // updates or replaces depending on removeFromDatabase.
        int importMode = element.getImportMode();

        // nothing to do for elements not flagged for bulk or in import mode 1
        if (!element.getBulkFlag() || importMode == ImportMode.OMIT)
        {
            return true;
        }

        // The cast works only for ElementUserGroupPrice; any other element type throws
        // ClassCastException.
        ElementUserGroupPrice userGroupPrice = (ElementUserGroupPrice) element;
        boolean success = true;

        // handle removal (import mode 8)
        if (importMode == ImportMode.DELETE)
        {
            // In mode 8, an element whose removeFromDatabase is false deletes nothing, and success
            // stays true.
            if (userGroupPrice.removeFromDatabase())
            {
                success = removePrice(userGroupPrice);
            }
        }
        else
        {
            success = bulkPrice(userGroupPrice);
        }

        // commit on success, roll back otherwise
        if (success)
        {
            // The commit result replaces success, so a failed commit reports false.
            success = commit();
        }
        else
        {
            // On failure the method rolls back and returns false, whatever the rollback's result.
            rollback();
            success = false;
        }
        return success;
    }


    /**
     * Removes an userGroupPrice from the database.
     *
     * @param userGroupPrice
     *            The {@link ElementUserGroupPrice} to remove
     * @return <code>true</code> if operation succeeds, <code>false</code>
     *         otherwise.
     */
    private boolean removePrice(final ElementUserGroupPrice userGroupPrice)
    {
        try
        {
            // delete the user group price row by its key
            ColumnSet columnSet = new KeyColumnSet(DBTableUserGroupPrice.getInstance());
            PreparedDeleteStatement stmt =
                getPreparedDeleteStatement(DBTableUserGroupPrice.getInstance(), columnSet);

            // The product domain key comes from getSellingDomainName and the group domain key from
            // getUserGroupDomainUUID. bulkPrice uses the same getters, so remove and write address
            // the same row.
            stmt.setPrimaryKeyValue("productrefsku", userGroupPrice.getProductSKU());
            stmt.setPrimaryKeyValue("productrefdomainname", userGroupPrice.getSellingDomainName());
            stmt.setPrimaryKeyValue("usergroupid", userGroupPrice.getUserGroupID());
            stmt.setPrimaryKeyValue("usergroupdomainid", userGroupPrice.getUserGroupDomainUUID());
            stmt.setPrimaryKeyValue("currency", userGroupPrice.getCurrency());
            stmt.addBatch();
            stmt.executeBatch();

            // This table has no child rows, so one delete removes the whole price.
            return true;
        }
        catch (SQLException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.SQLException", new Object[] { e.getMessage() });
            return false;
        }
    }


    /**
     * Implementation of the bulk method for <tt>ElementUserGroupPrice</tt> objects.
     * A product specified by sku
     * and a user group id/domain and currency will have dedicated price.
     *
     * @param price
     *            The element to bulk ({@link ElementUserGroupPrice}).
     * @return <code>true</code> if success, <code>false</code> otherwise.
     */
    private boolean bulkPrice(final ElementUserGroupPrice price)
    {
        // get ids and names from ElementUserGroupPrice
        String productSKU = price.getProductSKU();
        String productDomainName = price.getSellingDomainName();
        String usergroupId = price.getUserGroupID();
        String usergroupDomain = price.getUserGroupDomainUUID();
        String costcentre = price.getCurrency();

        try
        {
            ColumnSet columnSet = null;
            VariableColumnPreparedStatement preparedStatement = null;

            columnSet = new ColumnSet(DBTableUserGroupPrice.getInstance());

            // The row already exists and is overwritten in place: mode 16 uses a replace, and
            // other modes use an update keyed on the five key columns.
            if (price.removeFromDatabase())
            {
                ColumnSet keyColumnSet = new KeyColumnSet(DBTableUserGroupPrice.getInstance());

                // import mode 16 uses a replace statement, other modes an update
                if (price.getImportMode() == ImportMode.REPLACE)
                {
                    columnSet.addColumn("value");
                    columnSet.addColumn("netpriceflag");
                    columnSet.addColumn("lastmodified");
                    columnSet.addColumn("oca");
                    columnSet.addColumn("domainid");
                    preparedStatement = getPreparedReplaceStatement(
                        DBTableUserGroupPrice.getInstance(), columnSet, keyColumnSet);
                }
                else
                {
                    columnSet.addColumn("value", price.getValue());
                    columnSet.addColumn("netpriceflag", price.getNetPrice());
                    columnSet.addColumn("lastmodified");
                    columnSet.addColumn("oca");
                    columnSet.addColumn("domainid");
                    preparedStatement = getPreparedUpdateStatement(
                        DBTableUserGroupPrice.getInstance(), columnSet, keyColumnSet);
                }

                preparedStatement.setString("productrefsku", productSKU, true);
                preparedStatement.setString("productrefdomainname", productDomainName, true);
                preparedStatement.setString("usergroupid", usergroupId, true);
                preparedStatement.setString("usergroupdomainid", usergroupDomain, true);
                preparedStatement.setString("currency", costcentre, true);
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

                columnSet.addColumn("value", price.getValue());
                columnSet.addColumn("netpriceflag", price.getNetPrice());
                columnSet.addColumn("lastmodified");
                columnSet.addColumn("oca");
                columnSet.addColumn("domainid");

                preparedStatement = getPreparedInsertStatement(
                    DBTableUserGroupPrice.getInstance(), columnSet);

                preparedStatement.setString("productrefsku", productSKU);
                preparedStatement.setString("productrefdomainname", productDomainName);
                preparedStatement.setString("usergroupid", usergroupId);
                preparedStatement.setString("usergroupdomainid", usergroupDomain);
                preparedStatement.setString("currency", costcentre);
            }

            // write preparedstatement
            preparedStatement.setString("value", price.getValue());
            preparedStatement.setBoolean("netpriceflag", price.getNetPrice());
            preparedStatement.setTimestamp("lastmodified", getImportTime());
            preparedStatement.setInt("oca", price.getOca());
            preparedStatement.setString("domainid", getPartitionID());

            preparedStatement.addBatch();
            // This batch holds a single row. An SQLException returns false, and bulk() then rolls
            // back.
            preparedStatement.executeBatch();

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
    public boolean finish()
    {
        // Each bulk call already commits, so nothing is left to flush.
        return true;
    }

}
