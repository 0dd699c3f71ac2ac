/*
 * Writes the sub-objects of a line item container (static addresses, product, service and bundled
 * product line items, line item groups, and payment instrument infos with their payment
 * transactions and payment histories) as rows in SQL loader data files, together with each
 * sub-object's custom attribute values. prepareBulkers must run first: it builds one sub-bulker
 * per kind, fetches the attribute-value table singletons and opens sixteen data files. bulk then
 * passes each element through its sub-bulker into a record taken from the matching file, and
 * writes its custom attributes to the paired attribute-value file. finish closes every file before
 * handing off to the superclass. delete only appends stored-procedure call text to a buffer the
 * caller owns.
 */
package com.cyrinor.beehive.bts.internal.impex;

import com.cyrinor.beehive.bts.internal.orderprocess.ProductLineItemPO;
import com.cyrinor.beehive.core.capi.impex.Controller;
import com.cyrinor.beehive.core.capi.impex.DBTableExtensibleObject;
import com.cyrinor.beehive.core.capi.impex.ImpexLogger;
import com.cyrinor.beehive.core.capi.impex.sqlloader.DBTableRecord;
import com.cyrinor.beehive.core.capi.impex.sqlloader.ElementBulkerSQLLDR;
import com.cyrinor.beehive.core.capi.impex.sqlloader.SQLLoaderDataFile;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.io.IOException;
import java.util.Enumeration;
import java.util.List;

/**
 * Dump for <code>ElementLineItemCtnr</code>s loaded with sql loader
 */
@Deprecated
public abstract class ElementBulkerSQLLDRLineItemCtnr extends ElementBulkerSQLLDR
{
    /**
     * Each kind of sub-object has a main data file and an attribute-value data file.
     * createDataFiles assigns all sixteen and finish closes all sixteen.
     */
    private SQLLoaderDataFile staticAddressDataFile;
    private SQLLoaderDataFile staticAddressAttributeValueDataFile;
    private SQLLoaderDataFile serviceLineItemDataFile;
    private SQLLoaderDataFile serviceLineItemAttributeValueDataFile;
    private SQLLoaderDataFile productLineItemDataFile;
    private SQLLoaderDataFile productLineItemAttributeValueDataFile;
    private SQLLoaderDataFile bundledProductLineItemDataFile;
    private SQLLoaderDataFile bundledProductLineItemAttributeValueDataFile;
    private SQLLoaderDataFile lineItemGroupDataFile;
    private SQLLoaderDataFile lineItemGroupAttributeValueDataFile;
    private SQLLoaderDataFile paymentTransactionDataFile;
    private SQLLoaderDataFile paymentTransactionAttributeValueDataFile;
    private SQLLoaderDataFile paymentHistoryDataFile;
    private SQLLoaderDataFile paymentHistoryAttributeValueDataFile;
    private SQLLoaderDataFile paymentInstrumentInfoDataFile;
    private SQLLoaderDataFile paymentInstrumentInfoAttributeValueDataFile;

    /**
     * These attribute-value table singletons are fetched in prepareBulkers. createDataFiles opens
     * one attribute-value data file for each of them.
     */
    private DBTableStaticAddressAttributeValue staticAddressAttributeValueTable;
    private DBTableServiceLineItemAttributeValue serviceLineItemAttributeValueTable;
    private DBTableProductLineItemAttributeValue productLineItemAttributeValueTable;
    private DBTableBundledProductLineItemAttributeValue bundledProductLineItemAttributeValueTable;
    private DBTableLineItemGroupAttributeValue lineItemGroupAttributeValueTable;
    private DBTablePaymentTransactionAttributeValue paymentTransactionAttributeValueTable;
    private DBTablePaymentHistoryAttributeValue paymentHistoryAttributeValueTable;
    private DBTablePaymentInstrumentInfoAttributeValue paymentInstrumentInfoAttributeValueTable;

    /**
     * There is one sub-bulker per sub-object kind, and each fills a DBTableRecord from a single
     * element. All are built in prepareBulkers with the controller passed there and the inherited
     * logger.
     */
    private ElementSubBulkerSQLLDRAddress staticAddressBulker;
    private ElementSubBulkerSQLLDRServiceLineItem serviceLineItemBulker;
    private ElementSubBulkerSQLLDRProductLineItem productLineItemBulker;
    private ElementSubBulkerSQLLDRBundledProductLineItem bundledProductLineItemBulker;
    private ElementSubBulkerSQLLDRLineItemGroup lineItemGroupBulker;
    private ElementSubBulkerSQLLDRPaymentTransaction paymentTransactionBulker;
    private ElementSubBulkerSQLLDRPaymentHistory paymentHistoryBulker;
    private ElementSubBulkerSQLLDRPaymentInstrumentInfo paymentInstrumentInfoBulker;


    /**
     * Prepare the bulker
     */
    @Override
	public boolean prepare(Controller aController, String importDir)
    {
        // This only delegates. The data files and sub-bulkers are set up in prepareBulkers, which
        // nothing in this class calls, so the caller must invoke it before bulk or finish.
        return super.prepare(aController, importDir);
    }

	/**
	 * Nothing needs preparing for deletion, because delete only appends text to a buffer supplied
	 * by the caller.
	 */
	public void prepareDeletion(Controller aController, String importDir)
    {
    }

    /**
     * Returns false when any data file cannot be created. In that case the error has already been
     * logged by createDataFiles.
     */
    public boolean prepareBulkers(Controller aController, String importDir)
    {
        // Every sub-bulker shares the same controller and logger. Building them all before any
        // file is opened means a failed file creation still leaves the sub-bulkers assigned.
        staticAddressBulker = new ElementSubBulkerSQLLDRAddress(aController, this.logger);
        serviceLineItemBulker = new ElementSubBulkerSQLLDRServiceLineItem(aController, this.logger);
        productLineItemBulker = new ElementSubBulkerSQLLDRProductLineItem(aController, this.logger);
        bundledProductLineItemBulker = new ElementSubBulkerSQLLDRBundledProductLineItem(
                        aController, this.logger);
        lineItemGroupBulker = new ElementSubBulkerSQLLDRLineItemGroup(aController, this.logger);
        paymentTransactionBulker = new ElementSubBulkerSQLLDRPaymentTransaction(aController, this.logger);
        paymentHistoryBulker = new ElementSubBulkerSQLLDRPaymentHistory(aController, this.logger);
        paymentInstrumentInfoBulker = new ElementSubBulkerSQLLDRPaymentInstrumentInfo(aController, this.logger);

        // The attribute-value tables are kept in fields and reused for file creation. The main
        // tables, apart from product line items, are fetched through getInstance each time they
        // are used.
        staticAddressAttributeValueTable = DBTableStaticAddressAttributeValue.getInstance();
        serviceLineItemAttributeValueTable = DBTableServiceLineItemAttributeValue.getInstance();
        productLineItemAttributeValueTable = DBTableProductLineItemAttributeValue.getInstance();
        bundledProductLineItemAttributeValueTable = DBTableBundledProductLineItemAttributeValue
                        .getInstance();
        lineItemGroupAttributeValueTable = DBTableLineItemGroupAttributeValue.getInstance();
        paymentTransactionAttributeValueTable = DBTablePaymentTransactionAttributeValue.getInstance();
        paymentHistoryAttributeValueTable = DBTablePaymentHistoryAttributeValue.getInstance();
        paymentInstrumentInfoAttributeValueTable = DBTablePaymentInstrumentInfoAttributeValue.getInstance();

        // Sub-bulkers and tables are set before this call. If it fails partway, the files created
        // earlier stay assigned and the later fields remain null.
        return createDataFiles();

    }

    /**
     * Create the temp data file for each sub-object
     */
    private boolean createDataFiles()
    {
        // This is updated just before each file is created, so the catch block can name the table
        // that failed.
        String tableName = null;

        try
        {
            // Files are created in a fixed order, main file first and then its attribute-value
            // file. The first IOException ends the sequence.
            tableName = DBTableStaticAddress.getInstance().getName();
            staticAddressDataFile = createLoaderDataFile(DBTableStaticAddress.getInstance(),
                            "StaticAddress");

            tableName = staticAddressAttributeValueTable.getName();
            staticAddressAttributeValueDataFile = createLoaderDataFile(
                            staticAddressAttributeValueTable,
                            "AttributeValue-StaticAddress");

            tableName = DBTableServiceLineItem.getInstance().getName();
            serviceLineItemDataFile = createLoaderDataFile(DBTableServiceLineItem.getInstance(),
                            "ServiceLineItem");

            tableName = serviceLineItemAttributeValueTable.getName();
            serviceLineItemAttributeValueDataFile = createLoaderDataFile(
                            serviceLineItemAttributeValueTable,
                            "AttributeValue-ServiceLineItem");

            // Product line items do not use a table singleton. Their main file is built on an
            // extensible-object table from the factory that NamingMgr looks up for
            // ProductLineItemPO, while their attribute-value file still uses
            // productLineItemAttributeValueTable.
            DBTableExtensibleObject eoTable =
                            new DBTableExtensibleObject(NamingMgr.getInstance().lookupFactory(ProductLineItemPO.class));
            tableName = eoTable.getName();
            productLineItemDataFile = createLoaderDataFile(eoTable, "ProductLineItem");

            tableName = productLineItemAttributeValueTable.getName();
            productLineItemAttributeValueDataFile = createLoaderDataFile(
                            productLineItemAttributeValueTable,
                            "AttributeValue-ProductLineItem");

            tableName = DBTableBundledProductLineItem.getInstance().getName();
            bundledProductLineItemDataFile = createLoaderDataFile(
                            DBTableBundledProductLineItem.getInstance(),
                            "BundledProductLineItem");

            tableName = bundledProductLineItemAttributeValueTable.getName();
            bundledProductLineItemAttributeValueDataFile = createLoaderDataFile(
                            bundledProductLineItemAttributeValueTable,
                            "AttributeValue-BundledProductLineItem");

            tableName = DBTableLineItemGroup.getInstance().getName();
            lineItemGroupDataFile = createLoaderDataFile(DBTableLineItemGroup.getInstance(),
                            "LineItemGroup");

            tableName = lineItemGroupAttributeValueTable.getName();
            lineItemGroupAttributeValueDataFile = createLoaderDataFile(
                            lineItemGroupAttributeValueTable,
                            "AttributeValue-LineItemGroup");

            tableName = DBTablePaymentTransaction.getInstance().getName();
            paymentTransactionDataFile = createLoaderDataFile(DBTablePaymentTransaction.getInstance(),
                            "PaymentTransaction");

            tableName = paymentTransactionAttributeValueTable.getName();
            paymentTransactionAttributeValueDataFile = createLoaderDataFile(
                            paymentTransactionAttributeValueTable,
                            "AttributeValue-PaymentTransaction");

            tableName = DBTablePaymentHistory.getInstance().getName();
            paymentHistoryDataFile = createLoaderDataFile(DBTablePaymentHistory.getInstance(),
                            "PaymentHistory");

            tableName = paymentHistoryAttributeValueTable.getName();
            paymentHistoryAttributeValueDataFile = createLoaderDataFile(
                            paymentHistoryAttributeValueTable,
                            "AttributeValue-PaymentHistory");

            tableName = DBTablePaymentInstrumentInfo.getInstance().getName();
            paymentInstrumentInfoDataFile = createLoaderDataFile(DBTablePaymentInstrumentInfo.getInstance(),
                            "PaymentInstrumentInfo");

            tableName = paymentInstrumentInfoAttributeValueTable.getName();
            paymentInstrumentInfoAttributeValueDataFile = createLoaderDataFile(
                            paymentInstrumentInfoAttributeValueTable,
                            "AttributeValue-PaymentInstrumentInfo");

            return true;
        }
        catch (IOException e)
        {
            // The error message receives the failing table's name and the exception text. For
            // example, a failure on the fifth file reports eoTable's name, because tableName was
            // set to it just before that file was created.
            logger.logMessage(ImpexLogger.LOG_ERROR, "core.impex.CreatingDataFileError", new Object[] { tableName,
                            e.getMessage() });
            return false;
        }
    }

    /**
     * Close the data files
     */
    @Override
	public boolean finish()
    {
        // Each close dereferences a field set by createDataFiles, so finish relies on
        // prepareBulkers having created all sixteen files. The static address attribute-value file
        // is the only one closed before its main file.
        this.staticAddressAttributeValueDataFile.close();
        this.staticAddressDataFile.close();
        this.serviceLineItemDataFile.close();
        this.serviceLineItemAttributeValueDataFile.close();
        this.productLineItemDataFile.close();
        this.productLineItemAttributeValueDataFile.close();
        this.bundledProductLineItemDataFile.close();
        this.bundledProductLineItemAttributeValueDataFile.close();
        this.lineItemGroupDataFile.close();
        this.lineItemGroupAttributeValueDataFile.close();
        this.paymentTransactionDataFile.close();
        this.paymentTransactionAttributeValueDataFile.close();
        this.paymentHistoryDataFile.close();
        this.paymentHistoryAttributeValueDataFile.close();
        this.paymentInstrumentInfoDataFile.close();
        this.paymentInstrumentInfoAttributeValueDataFile.close();

        // The superclass finish runs only after all sixteen closes, and its result becomes the
        // result of this method.
        return super.finish();
    }

    /**
     * Delete the line item container using sp_impex_delete_lineitemctnr
     */
    protected void delete(StringBuffer buffer, ElementLineItemCtnr elem)
    {
        // Each call appends one statement line. For example, a UUID of a'b produces EXECUTE
        // sp_impex_delete_lineitemctnr('a''b'); followed by a newline.
        buffer.append("EXECUTE").append(" ").append("sp_impex_delete_lineitemctnr('").append(quoteLiteral(elem.getUUID())).append("');\n");
    }

    /**
     * Doubles single quotes so that the value stays inside an SQL string literal
     */
    private static String quoteLiteral(String value)
    {
        // Every single quote becomes two, so a'b turns into a''b. A null value passes through
        // unchanged, and StringBuffer.append then writes the text null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Bulk the sub-objects of the line item container and their custom attributes
     */
	@SuppressWarnings("unchecked")
    protected void bulk(ElementLineItemCtnr elem)
    {

        // address bulking
        Enumeration<ElementStaticAddress> addresses = elem.getStaticAddresses();
        // A record is requested only when at least one address exists. An empty enumeration
        // therefore writes nothing and skips the file flush, and every kind below follows the same
        // guard.
        if (addresses.hasMoreElements())
        {
            // One record is reused for all of this container's addresses. Each iteration refills
            // it.
            DBTableRecord record = this.staticAddressDataFile.getRecord();
            do
            {
                ElementStaticAddress address = addresses.nextElement();

                // The sub-bulker fills the record from the address and links it to the container
                // through elem.getUUID().
                staticAddressBulker.bulk(address, elem.getUUID(), record);
                // The address's custom attributes are keyed by the address UUID and go to the
                // address attribute-value file, with DBTableStaticAddress as the owning table.
                this.bulkCustomAttributes(staticAddressAttributeValueDataFile, record, address.getUUID(),
                                address.getCustomAttributes(), DBTableStaticAddress.getInstance());
                // The record is flushed after each element, before the next element overwrites it.
                record.flush();

            }
            while (addresses.hasMoreElements());
            // After the last address, the data file is flushed once with the shared record.
            this.staticAddressDataFile.flush(record);
        }

        // pli bulking
        Enumeration<ElementProductLineItem> productLineItems = elem.getProductLineItems();
        // Product line items are written before service line items, even though the fields declare
        // them the other way round. The order of these blocks in bulk is what fixes the write
        // order for each container.
        if (productLineItems.hasMoreElements())
        {
            DBTableRecord record = this.productLineItemDataFile.getRecord();
            do
            {
                ElementProductLineItem elemPLI = productLineItems.nextElement();

                // This record comes from the extensible-object file, but the custom attributes on
                // the next line are tagged with DBTableProductLineItem.
                productLineItemBulker.bulk(elemPLI, elem.getUUID(), record);
                this.bulkCustomAttributes(productLineItemAttributeValueDataFile, record, elemPLI.getUUID(),
                                elemPLI.getCustomAttributes(), DBTableProductLineItem.getInstance());
                record.flush();

            }
            while (productLineItems.hasMoreElements());
            this.productLineItemDataFile.flush(record);
        }

        // sli bulking
        Enumeration<ElementServiceLineItem> serviceLineItems = elem.getServiceLineItems();

        // Same guard as above: with no service line items, no record is fetched and no flush
        // happens.
        if (serviceLineItems.hasMoreElements())
        {
            DBTableRecord record = this.serviceLineItemDataFile.getRecord();
            do
            {
                ElementServiceLineItem elemSLI = serviceLineItems.nextElement();
                serviceLineItemBulker.bulk(elemSLI, elem.getUUID(), record);
                this.bulkCustomAttributes(serviceLineItemAttributeValueDataFile, record, elemSLI.getUUID(),
                                elemSLI.getCustomAttributes(), DBTableServiceLineItem.getInstance());
                record.flush();

            }
            while (serviceLineItems.hasMoreElements());
            this.serviceLineItemDataFile.flush(record);
        }

        // bundled product line item bulking
        Enumeration<ElementBundledProductLineItem> bundledProductLineItems = elem.getBundledProductLineItems();
        // Bundled items follow the same pattern: one shared record, a per-item record flush, and
        // one file flush at the end.
        if (bundledProductLineItems.hasMoreElements())
        {
            DBTableRecord record = this.bundledProductLineItemDataFile.getRecord();
            do
            {
                ElementBundledProductLineItem elemBundledPLI = bundledProductLineItems.nextElement();
                // This is the only sub-bulker call in bulk that does not receive the container
                // UUID.
                bundledProductLineItemBulker.bulk(elemBundledPLI, record);
                this.bulkCustomAttributes(bundledProductLineItemAttributeValueDataFile, record,
                                elemBundledPLI.getUUID(),
                                elemBundledPLI.getCustomAttributes(), DBTableBundledProductLineItem.getInstance());
                record.flush();

            }
            while (bundledProductLineItems.hasMoreElements());
            this.bundledProductLineItemDataFile.flush(record);
        }

        // line item group bulking
        Enumeration<ElementLineItemGroup> lineItemGroups = elem.getLineItemGroups();
        // Line item groups are linked to the container UUID exactly as addresses and line items
        // are.
        if (lineItemGroups.hasMoreElements())
        {
            DBTableRecord record = this.lineItemGroupDataFile.getRecord();
            do
            {
                ElementLineItemGroup elemLIG = lineItemGroups.nextElement();
                lineItemGroupBulker.bulk(elemLIG, elem.getUUID(), record);
                this.bulkCustomAttributes(lineItemGroupAttributeValueDataFile, record, elemLIG.getUUID(),
                                elemLIG.getCustomAttributes(), DBTableLineItemGroup.getInstance());
                record.flush();

            }
            while (lineItemGroups.hasMoreElements());
            this.lineItemGroupDataFile.flush(record);
        }

        // payment instrument infos bulking
        Enumeration<ElementPaymentInstrumentInfo> piis = elem.getPaymentInstrumentInfos();
        // Debug output here and below always uses scope DEBUG, category bts and message key
        // core.StdInfo1, with the text passed as the last argument.
        Logger.log(LogScope.DEBUG,
                "bts",
                this,
                "core.StdInfo1",
                "bulking LIC: now doing PIIs");
        // Payment instrument infos are the last kind written. Each one also drags in its
        // transactions and histories before the loop moves on.
        if (piis.hasMoreElements())
        {
            DBTableRecord record = this.paymentInstrumentInfoDataFile.getRecord();
            do
            {
                ElementPaymentInstrumentInfo pii = piis.nextElement();
                Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1",
                                "bulking LIC: doing PII " + pii);
                paymentInstrumentInfoBulker.bulk(pii, elem.getUUID(), record);
                this.bulkCustomAttributes(paymentInstrumentInfoAttributeValueDataFile, record, pii.getUUID(),
                                pii.getCustomAttributes(), DBTablePaymentInstrumentInfo.getInstance());
                record.flush();

                // The transactions of this info are written right after its record flush and
                // before the next info. They use their own files and records, so the shared info
                // record is left untouched.
                bulkPaymentTransaction(pii);
            }
            while (piis.hasMoreElements());
            // This flush happens once, after every info and all of their transactions and
            // histories have been written.
            this.paymentInstrumentInfoDataFile.flush(record);

        }
    }

    /**
     * Writes one transaction row per transaction, linked to the info's UUID, and then that
     * transaction's histories. An empty list writes nothing, because the for-each loop does not
     * run.
     */
    private void bulkPaymentTransaction(ElementPaymentInstrumentInfo pii)
    {
        // payment transactions bulking
        Logger.log(LogScope.DEBUG,
                        "bts",
                        this,
                        "core.StdInfo1",
                        "bulking LIC: now doing transactions for PII");
        List<ElementPaymentTransaction> transactions = pii.getPaymentTransactions();
        for (ElementPaymentTransaction transaction : transactions)
        {
            Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1",
                            "bulking LIC: transaction=" + transaction);
            // Unlike the other kinds, each transaction gets a fresh record from the transaction
            // file instead of one record shared across the loop.
            DBTableRecord record = this.paymentTransactionDataFile.getRecord();
            paymentTransactionBulker.bulk(transaction, pii.getUUID(), record);
            this.bulkCustomAttributes(paymentTransactionAttributeValueDataFile, record, transaction.getUUID(),
                            transaction.getCustomAttributes(), DBTablePaymentTransaction.getInstance());
            record.flush();
            // Both transaction files are flushed after every single transaction rather than once
            // after the loop.
            this.paymentTransactionDataFile.flush(record);
            // This is the only place in this class where an attribute-value file is flushed
            // directly. Everywhere else, attribute-value files are only passed to
            // bulkCustomAttributes.
            this.paymentTransactionAttributeValueDataFile.flush(record);

            // payment transaction histories bulking
            bulkPaymentHistory(transaction);
        }
    }

    /**
     * This is called once per transaction, so history rows are written grouped by transaction and
     * linked through transaction.getUUID().
     */
    private void bulkPaymentHistory(ElementPaymentTransaction transaction)
    {
        Logger.log(LogScope.DEBUG,
                        "bts",
                        this,
                        "core.StdInfo1",
                        "bulking LIC: now bulking history for " + transaction);
        Enumeration<ElementPaymentHistory> history = transaction.getPaymentHistory();
        // A transaction without history fetches no record and causes no flush.
        if (history.hasMoreElements())
        {
            DBTableRecord record = this.paymentHistoryDataFile.getRecord();
            do
            {
                ElementPaymentHistory ph = history.nextElement();
                Logger.log(LogScope.DEBUG, "bts", this, "core.StdInfo1",
                                "bulking LIC: bulking history: " + ph);

                // The history is linked to its transaction, not to the container or the info.
                paymentHistoryBulker.bulk(ph, transaction.getUUID(), record);
                this.bulkCustomAttributes(paymentHistoryAttributeValueDataFile, record, ph.getUUID(),
                                ph.getCustomAttributes(), DBTablePaymentHistory.getInstance());
                record.flush();
            }
            while (history.hasMoreElements());
            // Flushed once per transaction that has at least one history entry, after the last
            // entry.
            this.paymentHistoryDataFile.flush(record);
        }
    }

}
