/*
 * Turns user-group price import elements into bulk-load output: delete statements go to a SQL
 * script and rows go to one loader data file. prepare opens both, bulk is called once per element
 * and writes into them, and finish completes and closes them, so bulk depends on a successful
 * prepare and finish must come last. The import mode decides the output: DELETE writes only a
 * delete statement, OMIT and unflagged elements write nothing, INITIAL and IGNORE write only the
 * row, and any other mode writes a delete before the row when the element is flagged for removal.
 */
package com.cyrinor.beehive.xcs.internal.impex.price;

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
 * The class ElementBulkerSQLLDRUserGroupPrice is a class for writing to <i>DB</i>  the userGroup price
 * informations from the import file in an efficient way.
 */
@Deprecated
public class ElementBulkerSQLLDRUserGroupPrice extends ElementBulkerSQLLDR
 
{
    /**
     * Opened in prepare and closed in finish; holds one delete statement per element flagged for
     * removal.
     */
    private PrintWriter deleteSQLWriter;
	/**
	 * Receives one row per bulked element that is not in DELETE mode.
	 */
	private SQLLoaderDataFile userGroupPriceDataFile;
    private static final String USER_GROUP_PRICE_DELETE_FILE = "Delete-UserGroupPrice";
    private static final String DB_TABLE_USER_GROUP_PRICE = "USERGROUPPRICE";
    /**
     * Fragments joined as SQL1, sku, SQL3, domain, SQL5, group, SQL6, group domain UUID, SQL7,
     * currency, SQL8, with the table name already inside SQL1.
     */
    private static final String SQL1 = "delete from USERGROUPPRICE where productrefsku = '";
    private static final String SQL3 = "' and productrefdomainname = '";
    private static final String SQL5 = "' and usergroupid = '";
    private static final String SQL6 = "' and usergroupdomainid = '";
    private static final String SQL7 = "' and currency = '";
    private static final String SQL8 = "';";

    /**
     * Constructor for ElementBulkerSQLLDRUserGroupPrice.
     */
    public ElementBulkerSQLLDRUserGroupPrice()
    {
        super();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.impex.ElementBulker#prepare(Controller, java.lang.String)
     */
    @Override
    public boolean prepare(Controller aController, String importBaseDirectory)
    {
        // The base class must prepare first; on failure nothing of this class is opened.
        if (!super.prepare(aController, importBaseDirectory))
        {
            return false;
        }

        deleteSQLWriter = getSQLScriptPrintWriter(USER_GROUP_PRICE_DELETE_FILE);

        try
        {
            // An IOException is logged with the table name and message, and prepare returns false.
            userGroupPriceDataFile = createLoaderDataFile(DBTableUserGroupPrice.getInstance(), "UserGroupPrice");
        }
        catch (IOException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.CreatingDataFileError", new Object[] {DBTableUserGroupPrice.getInstance().getName(), e.getMessage() });
            return false;
        }

        return true;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.impex.ElementBulker#finish()
     */
    @Override
    public boolean finish()
    {
        // The base class finishes first; if it fails, false is returned before the writer and data
        // file are touched.
        if (!super.finish())
        {
            return false;
        }

        // The script is completed while the writer is still open, then the writer and data file
        // are closed.
        finishSQLScriptWriter(deleteSQLWriter);
        deleteSQLWriter.close();
		userGroupPriceDataFile.close();        

        return true;
    }

    /**
     * Escapes single quotes so the value can be used inside a quoted SQL literal.
     */
    private static String quote(String value)
    {
        // Doubles each single quote, so O'Brien becomes O''Brien; null passes through, and
        // StringBuffer.append then writes the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.impex.ElementBulker#bulk(com.cyrinor.beehive.core.capi.impex.Element)
     */
    public boolean bulk(Element bulkElement) 
    {
        // Any exception, including a ClassCastException when the element is not an
        // ElementUserGroupPrice, is logged and makes bulk return false.
        try 
        {
            ElementUserGroupPrice userGroupPrice = (ElementUserGroupPrice) bulkElement;
            int importMode = userGroupPrice.getImportMode();

            // Elements without the bulk flag, and then those in OMIT mode, are skipped but still
            // count as success.
            if (!userGroupPrice.getBulkFlag())
            {
                return true;
            }

            if (importMode == ImportMode.OMIT) 
            {
                return true;
            }

            // The buffer comes from the base class and is reused, so each statement starts with
            // setLength(0).
            StringBuffer bulkBuffer = getBulkBuffer();
            String productSKU = userGroupPrice.getProductSKU();
            String sellingDomainName = userGroupPrice.getSellingDomainName();
            String userGroupID = userGroupPrice.getUserGroupID();
            String userGroupDomainUUID = userGroupPrice.getUserGroupDomainUUID();
            String currency = userGroupPrice.getCurrency();
            String value = userGroupPrice.getValue();
            Boolean netPriceFlag = userGroupPrice.getNetPrice();
            int oca = userGroupPrice.getOca();

            // create sql statement to delete existing records

            if (importMode == ImportMode.DELETE)
            {
            		// In DELETE mode the statement is written only for elements flagged for
            		// removal, and bulk returns true either way without writing a row.
            		if (userGroupPrice.removeFromDatabase())
                {
		                bulkBuffer.setLength(0);
		                bulkBuffer.append(SQL1).append(quote(productSKU)).append(SQL3).append(quote(sellingDomainName))
		                    .append(SQL5).append(quote(userGroupID)).append(SQL6).append(quote(userGroupDomainUUID)).append(SQL7).append(quote(currency)).append(SQL8);
                    deleteSQLWriter.println(bulkBuffer.toString());
                }
                return true;
            }
            
            // The mode checks run before removeFromDatabase, so in INITIAL and IGNORE mode that
            // method is not called at all.
            if ((importMode != ImportMode.INITIAL) &&
                (importMode != ImportMode.IGNORE) &&
                (userGroupPrice.removeFromDatabase()))
            {
                bulkBuffer.setLength(0);
                // The usergroupdomainid literal is built from the domain UUID, not from the
                // element's user group domain ID.
                bulkBuffer.append(SQL1).append(quote(productSKU)).append(SQL3).append(quote(sellingDomainName))
                    .append(SQL5).append(quote(userGroupID)).append(SQL6).append(quote(userGroupDomainUUID)).append(SQL7).append(quote(currency)).append(SQL8);
                deleteSQLWriter.println(bulkBuffer.toString());
            }

            // create data output record

	        DBTableRecord record = userGroupPriceDataFile.getRecord();
			// The productrefdomainname column takes the selling domain name, and usergroupdomainid
			// takes the domain UUID; values are unescaped here because only the SQL literals need
			// quote().
			record.setString("productrefsku", productSKU);
			record.setString("productrefdomainname", sellingDomainName);
			record.setString("usergroupid", userGroupID);
			record.setString("usergroupdomainid", userGroupDomainUUID);
			record.setString("currency", currency);
			record.setString("value", value);
			record.setBoolean("netpriceflag", netPriceFlag);
			record.setTimestamp("lastmodified", importDate);
			record.setInt("oca", oca);
			record.setString("domainid", getPartitionID());
			// The record is flushed, then passed to the data file's flush, giving one row per
			// element.
			record.flush();
			userGroupPriceDataFile.flush(record);
			return true;
        } 
        catch (Exception e) 
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, e, true);
        }
        // Reached only through the catch block.
        return false;
    }
}
