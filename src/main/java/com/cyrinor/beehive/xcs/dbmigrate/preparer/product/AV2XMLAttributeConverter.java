/*
 * Migrates product attribute values from the product_av rows into fields held on each ProductPO.
 * checkParameters must run first: it fills the name-to-field mapping from a property file and sets
 * the worker count. migrate then counts products, splits the row numbers 1..count into one
 * contiguous range per worker, starts a FillClobThread for each range and waits for all of them.
 * Each worker reads its products' attribute rows in owner order and writes them onto the resolved
 * ProductPO inside one batch transaction. It records any error in its failure field, which migrate
 * checks to decide its result.
 */
package com.cyrinor.beehive.xcs.dbmigrate.preparer.product;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.transaction.Transaction;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

/**
 * The AV (AttributeValue) in CLOB converter is responsible to sync the AV clobs and the existing AV objects in
 * the DB. The Preparer reads all products from AV tables, collects the products attribute values and writes it to the
 * Products clob fields.
 */
public class AV2XMLAttributeConverter extends Preparer {
    /**
     * Maps attribute value names, the keys of the mapping file, to ProductPO attribute
     * descriptions. It is filled by checkParameters and read by every worker thread, so it must be
     * complete before migrate starts them.
     */
    private Map<String, AttributeDescription> mapping = new HashMap<>();
    /**
     * Worker count used by migrate; it stays 4 unless the second parameter parses to a positive
     * integer.
     */
    private int nrOfThreads = 4;

    /**
     * Checks the passed parameter. The parameter one is a file which contains the mapping for the attribute value
     * names like {@code Product.AV_NAME} onto the native carrier field names like {@code ProductPO.DATA1}.
     * <p>
     * The format of this property file is:
     * <pre>{@code
     * I.e. : AV_NAME=data1
     * }</pre>
     *
     * The parameter two is the number of working threads. If the parameter is empty or invalid, then there will be
     * four threads by default.
     *
     * @return <b>true</b>, if all parameters are found; <b>false</b> in all other cases.
     */
    public boolean checkParameters() {
        // Exactly two parameters are required; with any other count nothing is loaded, the mapping
        // stays empty and the thread count stays 4.
        if (this.getNumberOfParameters() != 2) {
            Logger.error(this, "Missing required input parameter: mapping file, nrOfThreads");
            return false;
        }

        // initialize the mapping name => field mapping
        ORMMgr ormMgr = (ORMMgr) NamingMgr.getInstance().lookupManager(ORMMgr.class.getSimpleName());
        // The class description of ProductPO supplies the attribute descriptions that mapped
        // values are later written through.
        ClassDescription desc = ormMgr.getORMEngine().getDescriptionManager().getClassDescription(ProductPO.class);
        ResourceBundle res = loadMappingFile(this.getParameter(0));
        Enumeration<String> en = res.getKeys();

        while (en.hasMoreElements()) {
            String avName = en.nextElement();
            String nativeName = res.getString(avName);
            // A native name not known to the ProductPO description is logged and dropped. Rows
            // with that attribute name then go through the generic attribute-value handling in
            // addBatch instead.
            AttributeDescription aDesc = desc.getAttributeDescription(nativeName);
            if (aDesc != null) {
                this.mapping.put(avName, aDesc);
            } else {
                Logger.warn(this,
                        "Mapping attribute '{}' is undefined for current ProductPO implementation. Ignoring attribute.",
                        nativeName);
            }
        }

        String nrOfThreadsParam = this.getParameter(1);
        // A missing or blank second parameter keeps the default of 4.
        if ((nrOfThreadsParam == null) || (nrOfThreadsParam.trim().length() <= 0)) {
            Logger.warn(this, "The parameter nrOfThreads: {} is invalid, default {} is used.", this.getParameter(1),
                    this.nrOfThreads);
        } else {
            try {
                int nr = Integer.parseInt(nrOfThreadsParam.trim());

                // Zero or a negative number is ignored without a warning, so the default stays.
                // For example, "0" keeps 4 threads, while " 8 " gives 8 after trimming.
                if (nr > 0) {
                    this.nrOfThreads = nr;
                }
            } catch (NumberFormatException nfe) {
                // Text such as "four" lands here and also keeps the current count.
                Logger.warn(this, "The parameter nrOfThreads: {} is not an Integer, default {} is used.",
                        getParameter(1), Integer.valueOf(this.nrOfThreads));
            }
        }

        return true;
    }

    /**
     * Load the mapping of the properties that shall be converted.
     *
     * @param aPropertySpec the name of a property file in the classpath or of a resource bundle
     * @return the properties retrieved by the spec
     */
    private ResourceBundle loadMappingFile(String aPropertySpec) {
        InputStream in = null;

        // The spec is first looked up as a resource of the system class loader. Only if no such
        // resource exists is it treated as a resource bundle base name.
        try {
            in = ClassLoader.getSystemResourceAsStream(aPropertySpec);

            if (in == null) {
                // try to load via resource bundle
                return ResourceBundle.getBundle(aPropertySpec);
            }

            // load as property file
            return new PropertyResourceBundle(in);
        } catch (IOException ex) {
            Logger.error(this, "Error loading mapping file '{}': {}", aPropertySpec, ex);
        } catch (MissingResourceException misEx) {
            Logger.error(this, "Mapping properties not found in path: {}", aPropertySpec);
        } finally {
            // PropertyResourceBundle reads all properties in its constructor, so closing the
            // stream here leaves the returned bundle usable.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
        }

        // Reached only after a load error was logged; the caller then receives null.
        return null;
    }

    @Override
    public boolean prepare() {
        // This preparer does its work only in migrate.
        return false;
    }

    @Override
    public boolean migrate() {
        int productCnt = JDBCUtils.getSingleIntThroughJDBC("SELECT count(*) FROM product",
                JDBCUtils.getDataSourceName("xcs"));
        // Integer division gives the size of each range, and the last thread also takes the
        // remainder. For example, 10 products and 4 threads give rows 2 and the ranges 1-2, 3-4,
        // 5-6 and 7-10. With 3 products and 4 threads, rows is 0, so the first three ranges are
        // 1-0, which BETWEEN matches nothing, and the last thread gets 1-3. With no products,
        // every range is 1-0.
        int rows = productCnt / this.nrOfThreads;

        Collection<FillClobThread> threads = new ArrayList<>();
        for (int i = 0; i < this.nrOfThreads; i++) {
            threads.add(new FillClobThread(i * rows + 1, (i == this.nrOfThreads - 1) ? (productCnt) : ((i + 1) * rows)));
        }
        // All threads are started before any join, so the ranges are processed in parallel.
        for (FillClobThread thread : threads) {
            thread.start();
        }
        for (FillClobThread thread : threads) {
            try {
                // join waits for each worker in turn; the failure fields are read only after this
                // loop.
                thread.join();
            } catch (InterruptedException ex) {
                break;
            }
        }
        // Any worker that caught an error makes the whole migration report false, even though
        // other workers may already have committed their ranges.
        for (FillClobThread thread : threads) {
            if (thread.failure != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * Inner class to read the ProductAv table and to write the ProductPO specific values in the new table columns. Reads
     * all products from AV tables, collects the products attribute values and writes it to the products clob fields.
     */
    class FillClobThread extends Thread {
        /**
         * Opened in run and closed there in finally; fillClobs prepares its query on it.
         */
        private Connection con;
        /**
         * Inclusive row-number bounds. A null start means no range filter, as set by the
         * no-argument constructor.
         */
        private Integer start;
        private Integer end;
        /**
         * Set by run to whatever error ended the thread and read by migrate after join; it stays
         * null on success.
         */
        public Throwable failure;

        /**
         * Creates a new thread which updates all products
         */
        public FillClobThread() {
            // Leaves start and end null, so fillClobs queries the attribute rows of all products.
            this.setName("FillClob");
        }

        /**
         * <p>Creates a new thread which updates from row {from} to row {to}. ProductAVs of row {from}
         * and row {to} are updated as well.
         *
         * @param start from which row the update should start
         * @param end   until some row the update should go
         */
        public FillClobThread(int start, int end) {
            this.start = Integer.valueOf(start);
            this.end = Integer.valueOf(end);
            // The thread name carries the range, e.g. FillClob_3-4 for start 3 and end 4.
            this.setName("FillClob_" + start + "-" + end);
        }

        @Override
        public void run() {
            // Catching Throwable keeps any error from escaping the thread, including a
            // NumberFormatException from the list parsers or a failed commit. The error is logged
            // and kept in failure instead.
            try {
                this.con = JDBCUtils.getConnection();
                this.fillClobs();
            } catch (Throwable th) {
                Logger.error(this, "Error filling CLOB: ", th);
                this.failure = th;
            } finally {
                // Closes the connection whether filling succeeded or failed.
                JDBCUtils.close(this.con);
            }
        }

        private int fillClobs() throws SQLException, ParserConfigurationException, TransformerException {
            PreparedStatement query = null;

            String filter = "";
            // Only start is tested. A thread built with a range always has both bounds, while one
            // built without a range has neither.
            if (this.start != null) {
                filter = "WHERE nr BETWEEN ? AND ? ";
            }

            try {
                Logger.debug(this, "Updating products from {} to {}, ", this.start, this.end);
                // The inner query numbers products with Oracle's ROWNUM after ordering them by
                // ROWID, giving each product a position 1..count that the BETWEEN filter selects
                // from. Attribute rows are then joined to those products and to localeinformation,
                // so rows whose locale is not in that table are left out. Ordering by ownerid
                // keeps all rows of one product together, which addBatch relies on to resolve each
                // product once.
                query = this.con.prepareStatement("SELECT    av.ownerid,av.name,av.type,av.intvalue,av.doublevalue,av.stringvalue,av.objecttype,av.objectvalue,av.localizedflag,av.localeid"
                        + " FROM    product_av av    JOIN        (            SELECT * FROM            (                SELECT ROWNUM nr, rowidOrdered.* FROM                (                    SELECT uuid, ROWID AS rid FROM product ORDER BY ROWID                ) rowidOrdered            ) rownumAdded "
                        + filter
                        + "       ) p ON (av.ownerid = p.uuid)    JOIN localeinformation li ON (li.localeid = av.localeid) ORDER BY av.ownerid");

                if (filter.length() > 0) {
                    // The bounds fill the two placeholders of the BETWEEN, and both are inclusive.
                    query.setInt(1, this.start.intValue());
                    query.setInt(2, this.end.intValue());
                }

                // addBatch consumes the whole result set before the statement is closed below; its
                // count of rows read is returned.
                return this.addBatch(query.executeQuery());
            }
            finally {
                JDBCUtils.close(query);
            }
        }

        private int addBatch(ResultSet rs) throws SQLException, ParserConfigurationException, TransformerException {
            ORMMgr ormMgr = (ORMMgr) NamingMgr.getInstance().lookupManager(ORMMgr.class.getSimpleName());
            ProductMgr mgr = (ProductMgr) NamingMgr.getInstance().lookupManager(ProductMgr.class.getSimpleName());
            LocaleMgr localeMgr = (LocaleMgr) NamingMgr.getInstance().lookupManager(LocaleMgr.class.getSimpleName());
            ProductPO po = null;

            // Batch processing is switched on before begin, and the transaction stays open for the
            // whole range until the commit at the end.
            Transaction txn = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
            txn.setBatchProcessingEnabled(true);
            txn.begin();
            Logger.debug(this, "Batch processing: {}", Boolean.valueOf(txn.isBatchProcessingEnabled()));

            // avs counts every row read, including rows of products that could not be resolved.
            // pos counts resolved products, and nas counts values written through the field
            // mapping.
            int avs = 0;
            int pos = 0;
            int nas = 0;

            long startTime = System.currentTimeMillis();
            long flush = 0L;
            while (rs.next()) {
                avs++;

                // the UUID of the product
                String ownerID = rs.getString(1);

                // resolve the product only when the owner changes
                if ((po == null) || (!po.getUUID().equals(ownerID))) {
                    // The check runs just before the next product is resolved, so the transaction
                    // is flushed after every 100th resolved product. With pos at 100, the first
                    // 100 products are flushed before product 101 is loaded. Flush time is summed
                    // separately for the final log line.
                    if ((pos % 100) == 0 && pos > 0) {
                        Logger.debug(this, "Flush {} products.", Integer.valueOf(pos));
                        long flushStart = System.currentTimeMillis();
                        txn.flush();
                        flush += System.currentTimeMillis() - flushStart;
                    }

                    // resolve the product by the value of the first av read
                    // for this product
                    po = (ProductPO) mgr.resolveProductFromID(ownerID);
                    // An unknown owner skips the row. po stays null, so the next row, even of the
                    // same owner, triggers another lookup and warning.
                    if (po != null) {
                        pos++;
                    } else {
                        Logger.warn(this, "Can not find a product with uuid: {}. Proceed!", ownerID);
                        continue;
                    }
                }

                // Columns are read by position from the select list: 1 owner uuid, 2 name, 3 type,
                // 4 integer, 5 double, 6 string or tab-separated list, 7 object class name, 8
                // object uuid, 9 localized flag, 10 locale id.
                String name = rs.getString(2);

                // Mapped names are written through their attribute description, always from the
                // string column, whatever the row's type.
                if (AV2XMLAttributeConverter.this.mapping.containsKey(name)) {
                    nas++;

                    po.setAttributeValue(AV2XMLAttributeConverter.this.mapping.get(name), rs.getString(6));
                } else {
                    // A localized flag of 1 selects the locale-specific put methods with the row's
                    // locale; any other flag stores the value without a locale.
                    if (rs.getInt(9) == 1) {
                        LocaleInformation locale = localeMgr.getLocaleBy(rs.getString(10));

                        // Types not listed in the switch store nothing, though the row still
                        // counts toward avs.
                        switch (rs.getInt(3)) {
                            case AttributeValue.PERSISTENT_OBJECT:
                                String objectType = rs.getString(7);
                                String objectUUID = rs.getString(8);

                                // resolve string id type to factory type
                                try {
                                    // The stored class name is loaded, and its factory is found
                                    // through the naming manager; the object is looked up by uuid
                                    // and the first match is stored. A missing factory or object
                                    // is only logged. Any exception here, such as an unknown
                                    // class, is logged without stopping the batch.
                                    Class<?> poClass = Class.forName(objectType);
                                    Factory factory = NamingMgr.getInstance().lookupFactory(poClass);
                                    if (factory != null) {
                                        Collection<?> c = factory.getObjectsBySQLWhere("uuid=?",
                                                new Object[]{objectUUID});
                                        if (!c.isEmpty()) {
                                            po.putLocalizedObject(name,
                                                    (PersistentObject) c.iterator().next(), locale);
                                        } else {
                                            Logger.warn(this, "Can find object with uuid '{}' of type: {}",
                                                    objectUUID, objectType);
                                        }
                                    } else {
                                        Logger.warn(this, "Can find the factory of object type: {}", objectType);
                                    }
                                } catch (Exception ex) {
                                    Logger.error(this, "Can find the PO type '" + objectType + "': ", ex);
                                }
                                break;

                            case AttributeValue.STRING:
                                po.putLocalizedString(name, rs.getString(6), locale);
                                break;

                            case AttributeValue.INTEGER:
                                po.putLocalizedInteger(name, rs.getInt(4), locale);
                                break;

                            case AttributeValue.MULTIPLE_INTEGER:
                                po.putMultipleLocalizedIntegers(name, this.toMultipleIntegers(rs.getString(6)),
                                        locale);
                                break;

                            case AttributeValue.DOUBLE:
                                po.putLocalizedDouble(name, rs.getDouble(5), locale);
                                break;

                            case AttributeValue.MULTIPLE_DOUBLE:
                                po.putMultipleLocalizedDoubles(name, this.toMultipleDouble(rs.getString(6)),
                                        locale);
                                break;

                            case AttributeValue.MULTIPLE_STRING:
                                po.putMultipleLocalizedStrings(name, this.toMultipleString(rs.getString(6)),
                                        locale);
                                break;

                        }
                    } else {
                        // Same dispatch as above for values without a locale, using the plain put
                        // methods.
                        switch (rs.getInt(3)) {
                            case AttributeValue.PERSISTENT_OBJECT:
                                String objectType = rs.getString(7);
                                String objectUUID = rs.getString(8);

                                // resolve string id type to factory type
                                try {
                                    Class<?> poClass = Class.forName(objectType);
                                    Factory factory = NamingMgr.getInstance().lookupFactory(poClass);
                                    if (factory != null) {
                                        Collection<?> c = factory.getObjectsBySQLWhere("uuid=?",
                                                new Object[]{objectUUID});
                                        if (!c.isEmpty()) {
                                            po.putObject(name, (PersistentObject) c.iterator().next());
                                        } else {
                                            Logger.warn(this, "Can find object with uuid '{}' of type '{}'!",
                                                    objectUUID, objectType);
                                        }
                                    } else {
                                        Logger.warn(this, "Can find the factory of object type: {}", objectType);
                                    }
                                } catch (Exception ex) {
                                    Logger.error(this, "Can find the PO type '" + objectType + "': {}", ex);
                                }
                                break;

                            case AttributeValue.STRING:
                                po.putString(name, rs.getString(6));
                                break;

                            case AttributeValue.INTEGER:
                                po.putInteger(name, rs.getInt(4));
                                break;

                            case AttributeValue.MULTIPLE_INTEGER:
                                po.putMultipleIntegers(name, this.toMultipleIntegers(rs.getString(6)));
                                break;

                            case AttributeValue.DOUBLE:
                                po.putDouble(name, rs.getDouble(5));
                                break;

                            case AttributeValue.MULTIPLE_DOUBLE:
                                po.putMultipleDoubles(name, this.toMultipleDouble(rs.getString(6)));
                                break;

                            case AttributeValue.MULTIPLE_STRING:
                                po.putMultipleStrings(name, this.toMultipleString(rs.getString(6)));
                                break;
                        }
                    }
                }
            }

            long startFlush = System.currentTimeMillis();
            // The commit writes whatever the periodic flushes left, and its time is added to the
            // flush total. It runs once per thread even when the range held no rows.
            txn.commit(); // flush
            flush += System.currentTimeMillis() - startFlush;
            long duration = System.currentTimeMillis() - startTime;
            Logger.info(this, "{} AVs processed, {} native attributes, {} products updated!", avs, nas, pos);
            Logger.info(this, "AV-Migration: duration={}, flush={}", duration, flush);
            return avs;
        }

        /**
         * The list text is split on tabs, and StringTokenizer drops empty tokens, so a value of 1,
         * two tabs, then 3 yields 1 and 3. A token that is not a number throws
         * NumberFormatException, which ends the thread and is recorded in failure. A null value
         * yields an empty iterator.
         */
        private Iterator<Integer> toMultipleIntegers(String stringValue) {
            if (stringValue == null) {
                return Iterators.createEmptyIterator();
            }

            Collection<Integer> result = new ArrayList<>();
            StringTokenizer tok = new StringTokenizer(stringValue, "\t");
            while (tok.hasMoreTokens()) {
                result.add(Integer.parseInt(tok.nextToken()));
            }

            return result.iterator();
        }

        /**
         * Same tab splitting as toMultipleIntegers, parsing each token as a double; e.g. 1.5 and 2
         * separated by a tab give 1.5 and 2.0.
         */
        private Iterator<Double> toMultipleDouble(String stringValue) {
            if (stringValue == null) {
                return Iterators.createEmptyIterator();
            }

            Collection<Double> result = new ArrayList<>();
            StringTokenizer tok = new StringTokenizer(stringValue, "\t");
            while (tok.hasMoreTokens()) {
                result.add(Double.parseDouble(tok.nextToken()));
            }

            return result.iterator();
        }

        /**
         * Same splitting, keeping each non-empty token as text; null gives an empty iterator.
         */
        private Iterator<String> toMultipleString(String stringValue) {
            if (stringValue == null) {
                return Iterators.createEmptyIterator();
            }

            Collection<String> result = new ArrayList<>();
            StringTokenizer tok = new StringTokenizer(stringValue, "\t");
            while (tok.hasMoreTokens()) {
                result.add(tok.nextToken());
            }

            return result.iterator();
        }
    }
}
