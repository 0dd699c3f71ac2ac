/*
 * Turns scaled-price import elements into bulk-load output: delete statements go to a SQL script,
 * and rows go to two loader data files, one for the price header and one for its quantity entries.
 * prepare opens the script writer and both data files, bulk is then called once per element and
 * writes into them, and finish completes and closes them, so bulk depends on a successful prepare
 * and finish must come last. The writer and the two data files are instance state shared by every
 * bulk call. The element's import mode decides whether deletes, rows or both are written.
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
import java.util.Iterator;

/**
 * The class ElementBulkerSQLLDRScaledPrice is a class for writing to <i>DB</i>  the price information from the import
 * file in an efficient way.
 */
@Deprecated
public class ElementBulkerSQLLDRScaledPrice extends ElementBulkerSQLLDR

{
    /**
     * Opened in prepare and closed in finish; each element flagged for removal adds two delete
     * statements here, one per table.
     */
    private PrintWriter deleteSQLWriter;
    /**
     * Receives one header row per bulked element.
     */
    private SQLLoaderDataFile scaledPriceDataFile;
    /**
     * Receives one row per quantity of each bulked element.
     */
    private SQLLoaderDataFile scaledPriceEntryDataFile;
    /**
     * Name passed to getSQLScriptPrintWriter for the delete script.
     */
    private static final String SCALED_PRICE_DELETE_FILE = "Delete-ScaledPrice";
    private static final String DB_TABLE_SCALED_PRICE = "SCALEDPRICE";
    private static final String DB_TABLE_SCALED_PRICE_ENTRY = "SCALEDPRICEENTRY";
    /**
     * Fragments joined as SQL1, table name, SQL2, sku, SQL3, domain, SQL4, group, SQL5, group
     * domain, SQL6, currency, SQL7; for sku A1 on SCALEDPRICE the start reads "delete from
     * SCALEDPRICE where productrefsku = 'A1' and ...".
     */
    private static final String SQL1 = "delete from ";
    private static final String SQL2 = " where productrefsku = '";
    private static final String SQL3 = "' and productrefdomainname = '";
    private static final String SQL4 = "' and usergroupid = '";
    private static final String SQL5 = "' and usergroupdomainid = '";
    private static final String SQL6 = "' and currency = '";
    private static final String SQL7 = "';";

    /**
     * Constructor for ElementBulkerSQLLDRScaledPrice.
     */
    public ElementBulkerSQLLDRScaledPrice()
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

        // The script writer is opened before the data files are created.
        deleteSQLWriter = getSQLScriptPrintWriter(SCALED_PRICE_DELETE_FILE);

        try
        {
            // An IOException is logged with the table name and message, and prepare returns false.
            scaledPriceDataFile = createLoaderDataFile(DBTableScaledPrice.getInstance(), "ScaledPrice");
        }
        catch (IOException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.CreatingDataFileError", new Object[] { DBTableScaledPrice.getInstance().getName(),
                    e.getMessage()
            });
            return false;
        }

        try
        {
            // Reached only if the header data file was created.
            scaledPriceEntryDataFile = createLoaderDataFile(DBTableScaledPriceEntry.getInstance(), "ScaledPriceEntry");
        }
        catch (IOException e)
        {
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.CreatingDataFileError", new Object[] { DBTableScaledPriceEntry.getInstance().getName(),
                    e.getMessage()
            });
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
        // The base class finishes first; if it fails, false is returned before the writer and
        // files here are touched.
        if (!super.finish())
        {
            return false;
        }

        // The script is completed while the writer is still open, then the writer and both data
        // files are closed.
        finishSQLScriptWriter(deleteSQLWriter);
        deleteSQLWriter.close();
        scaledPriceDataFile.close();
        scaledPriceEntryDataFile.close();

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
        // ElementScaledPrice, is logged and makes bulk return false.
        try
        {
            ElementScaledPrice scaledPrice = (ElementScaledPrice) bulkElement;
            int importMode = scaledPrice.getImportMode();

            // Elements without the bulk flag, and then those in OMIT mode, are skipped but still
            // count as success.
            if (!scaledPrice.getBulkFlag())
            {
                return true;
            }

            if (importMode == ImportMode.OMIT)
            {
                return true;
            }

            // The buffer comes from the base class and is reused, so each statement starts with
            // setLength(0) to drop earlier content.
            StringBuffer bulkBuffer = getBulkBuffer();
            String productSKU = scaledPrice.getProductSKU();
            String productDomainName = scaledPrice.getProductDomainName();
            String userGroupID = scaledPrice.getUserGroupID();
            String userGroupDomainID = scaledPrice.getUserGroupDomainID();
            String currency = scaledPrice.getCurrency();
            Boolean netPriceFlag = scaledPrice.getNetPrice();
            int oca = scaledPrice.getOca();

            // create sql statements to delete existing records

            if ((importMode != ImportMode.INITIAL) && (importMode != ImportMode.IGNORE))
            {
                // Deletes are written only in modes other than INITIAL and IGNORE, and only for
                // elements flagged for removal; both tables get a statement with the same five key
                // values.
                if (scaledPrice.removeFromDatabase())
                {
                    // delete statements in scaledprice and scaledpriceentry tables
                    bulkBuffer.setLength(0);
                    // Removes the header row for this key.
                    bulkBuffer.append(SQL1).append(DB_TABLE_SCALED_PRICE).append(SQL2).append(quote(productSKU)).append(SQL3)
                              .append(quote(productDomainName)).append(SQL4).append(quote(userGroupID)).append(SQL5)
                              .append(quote(userGroupDomainID)).append(SQL6).append(quote(currency)).append(SQL7);
                    deleteSQLWriter.println(bulkBuffer.toString());

                    bulkBuffer.setLength(0);
                    // Removes the quantity entries for the same key, so old entries do not remain
                    // next to the new ones.
                    bulkBuffer.append(SQL1).append(DB_TABLE_SCALED_PRICE_ENTRY).append(SQL2).append(quote(productSKU)).append(SQL3)
                              .append(quote(productDomainName)).append(SQL4).append(quote(userGroupID)).append(SQL5)
                              .append(quote(userGroupDomainID)).append(SQL6).append(quote(currency)).append(SQL7);
                    deleteSQLWriter.println(bulkBuffer.toString());
                }

                // DELETE mode ends after the deletes and writes no rows; if the element was not
                // flagged for removal, nothing is written at all.
                if (importMode == ImportMode.DELETE)
                {
                    return true;
                }
            }

            // create data output records

            DBTableRecord record = scaledPriceDataFile.getRecord();
            // Key values go into the data file unescaped, because only the SQL literals need
            // quote(); lastmodified takes importDate and domainid the partition ID.
            record.setString("productrefsku", productSKU);
            record.setString("productrefdomainname", productDomainName);
            record.setString("usergroupid", userGroupID);
            record.setString("usergroupdomainid", userGroupDomainID);
            record.setString("currency", currency);
            record.setBoolean("netpriceflag", netPriceFlag);
            record.setTimestamp("lastmodified", importDate);
            record.setInt("oca", oca);
            record.setString("domainid", getPartitionID());
            // The record is flushed, then passed to the data file's flush; the entry file below
            // uses the same order.
            record.flush();
            scaledPriceDataFile.flush(record);

            // One record object is reused: each loop pass fills every column and flushes it as one
            // row, so each entry row repeats the header key. For values {"1"="10.00", "10"="9.00"}
            // two rows are written, with fromquantity 1 and 10, in Hashtable key order, not
            // sorted.
            record = scaledPriceEntryDataFile.getRecord();
            Iterator _quantities = scaledPrice.createQuantitiesIterator();
            while (_quantities.hasNext())
            {
                String quantity = (String) _quantities.next();
                String value = scaledPrice.getValue(quantity);

                record.setString("productrefsku", productSKU);
                record.setString("productrefdomainname", productDomainName);
                record.setString("usergroupid", userGroupID);
                record.setString("usergroupdomainid", userGroupDomainID);
                record.setString("currency", currency);
                record.setString("fromquantity", quantity);
                record.setString("value", value);
                record.setTimestamp("lastmodified", importDate);
                record.setInt("oca", oca);
                record.setString("domainid", getPartitionID());
                record.flush();
            }
            // Called once after the loop, even when there were no quantities and no record.flush
            // happened.
            scaledPriceEntryDataFile.flush(record);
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
