/*
 * Moves each owner's rows from an attribute value table into the XML attributes of the owning
 * persistent object, as a migration step. checkParameters reads the ORM class name, an optional
 * mapping properties file and an optional thread count, and migrate relies on the class
 * description, mapping and thread count that it sets. migrate checks that the attribute value
 * table exists and counts the owner table's rows. It then splits those rows into consecutive
 * ranges and runs one FillClobThread per range. It waits for the threads and fails if any of them
 * recorded a failure. Each thread reads its range's attribute rows ordered by owner and loads each
 * owner through its factory. It writes each value as a plain or localized typed XML attribute, or
 * as a mapped native attribute, and commits everything in one batch transaction.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.domain;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.XMLExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.domain.XMLExtensibleObjectPOKey;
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

/**
 * Converts the attribute values of an XML extensible object from its attribute value table into XML attributes.
 */
public class AV2XMLAttributeConverter extends Preparer
{
    /**
     * Description of the ORM class named by parameter 0, set by checkParameters; migrate and every
     * worker thread read its table name and persistent class from it.
     */
    private ClassDescription classDesc = null;

    /**
     * Attribute value names that go to native attributes instead of XML: each key is a name from
     * the mapping file, and each value is the class's attribute description looked up by that
     * property's value. Stays empty when no mapping file is given; worker threads only read it.
     */
    private Map<String, AttributeDescription> mapping = new HashMap<String, AttributeDescription>();

    /**
     * Number of worker threads and of row ranges; replaced by the last parameter when that parses
     * as a positive integer.
     */
    private int nrOfThreads = 4;

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
     */
    @Override
    public boolean checkParameters()
    {
        // Parameter 0, the ORM class name, is required.
        if (getNumberOfParameters() < 1)
        {
            Logger.error(this, "Missing required input parameter: ORM class name");
            return false;
        }
        ORMMgr ormMgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");

        // Resolves the class through the ORM engine's description manager; a name with no
        // description fails the check.
        classDesc = ormMgr.getORMEngine().getDescriptionManager().getClassDescription(getParameter(0));
        if (classDesc == null)
        {
            Logger.error(this, "Can not find class description for class '{}'", getParameter(0));
            return false;
        }
        // Only subclasses of XMLExtensibleObjectPO are accepted, since addBatch casts each loaded
        // owner to that type.
        if (!XMLExtensibleObjectPO.class.isAssignableFrom(classDesc.getPersistentClass()))
        {
            Logger.error(this, "Given class '{}' is no XMLExtensibleObject", getParameter(0));
            return false;
        }
        // Records whether the last parameter is a thread count, so a two-parameter call can tell a
        // count from a mapping file name.
        boolean lastParamIsNumber = false;
        if (getNumberOfParameters() > 1)
        {
            String lastParam = getParameter(getNumberOfParameters() - 1);
            if ((lastParam != null) && (lastParam.trim().length() > 0))
            {
                try
                {
                    int nr = Integer.parseInt(lastParam.trim());
                    // Zero or a negative value keeps the current default, but the flag below still
                    // marks the parameter as a number, so it is not taken as a mapping file.
                    if (nr > 0)
                    {
                        nrOfThreads = nr;
                    }
                    lastParamIsNumber = true;
                }
                catch (NumberFormatException nfe)
                {
                    // A non-numeric last parameter leaves the flag false, so with exactly two
                    // parameters it is used as the mapping file below.
                    Logger.warn(this, "No parameter nrOfThreads supplied, default {} is used.", nrOfThreads);
                }
            }
        }

        // Parameter 1 is the mapping file when there are three or more parameters, or exactly two
        // and the second is not a number. Example: (cls, map.properties) loads the mapping and
        // keeps 4 threads; (cls, 8) uses 8 threads and no mapping; (cls, map.properties, 8) does
        // both.
        if ((getNumberOfParameters() > 2) || ((getNumberOfParameters() == 2) && !lastParamIsNumber))
        {
            ResourceBundle res = loadMappingFile(getParameter(1));
            // A mapping file that cannot be loaded fails the whole check.
            if (res == null)
            {
                return false;
            }
            Enumeration<String> en = res.getKeys();
            while (en.hasMoreElements())
            {
                String avName = en.nextElement();
                String nativeName = res.getString(avName);
                // Each property maps an attribute value name (key) to the name of a native
                // attribute of the class (value).
                mapping.put(avName, classDesc.getAttributeDescription(nativeName));
            }
        }
        return true;
    }

    /**
     * Loads a property file from a given path.
     * @param aPropertySpec the file path and name
     * @return a ResourceBundle with the data from the file, or null if it could not be loaded
     */
    private ResourceBundle loadMappingFile(String aPropertySpec)
    {

        InputStream in = null;
        try
        {
            // First try to load the property file from a resource
            in = ClassLoader.getSystemResourceAsStream(aPropertySpec);

            // Falls back to a resource bundle lookup that uses the spec as base name when the
            // system class loader has no such resource.
            if (in == null)
            {
                return ResourceBundle.getBundle(aPropertySpec);
            }
            else
            {
                // Reads the stream in properties format; the finally block closes the stream after
                // the bundle has read it.
                return new PropertyResourceBundle(in);
            }
        }
        catch (IOException ex)
        {
            // Both failure paths log parameter 1 and end in the null return below, which makes
            // checkParameters fail.
            Logger.error(this, "Error loading mapping file '{}': {}", this.getParameter(1), ex);
        }
        catch (MissingResourceException misEx)
        {
            Logger.error(this, "Mapping properties not found in path: {}", this.getParameter(1));
        }
        finally
        {
            // Runs on every path that opened a stream, including a successful return; a failed
            // close is only logged at debug level.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ex)
                {
                    Logger.debug(this, ex.getMessage(), ex);
                }
            }
        }

        return null;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare()
    {
        return false; // not used here, only migrate()
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate()
    {
        // Attribute value table name derived from the owner table, e.g. PRODUCT becomes
        // PRODUCT_AV.
        String avTableName = getAVTableName(classDesc.getTableName());
        // Counts matching tables in the schema's table catalog first; the synonym check below
        // makes a table reached through a synonym count as well.
        int avTableCnt = JDBCUtils.getSingleIntThroughJDBC("SELECT count(*) FROM user_tables WHERE table_name=?",
                        JDBCUtils.getDataSourceName(getCartridge().getName()), avTableName);

        if (avTableCnt == 0)
        {
            avTableCnt = JDBCUtils.getSingleIntThroughJDBC("SELECT count(*) FROM user_synonyms WHERE synonym_name=?",
                            JDBCUtils.getDataSourceName(getCartridge().getName()), avTableName);
        }

        // Without an attribute value table there is nothing to convert, and the step still
        // succeeds.
        if (avTableCnt == 0)
        {
            Logger.debug(this, "Attribute value table '{}' does not exist.", avTableName);
            return true;
        }

        // Total number of owner rows, which is the upper bound of the numbered ranges the threads
        // query.
        int rowCnt = JDBCUtils.getSingleIntThroughJDBC("SELECT count(*) FROM " + classDesc.getTableName(),
                        JDBCUtils.getDataSourceName(getCartridge().getName()));

        // Ranges are 1-based and inclusive, matching the ROWNUM numbers in fillClobs, and the last
        // thread takes the remainder. Example: 10 rows and 4 threads give rows 2 and the ranges
        // 1-2, 3-4, 5-6 and 7-10. With 3 rows and 4 threads, rows is 0, so the first three ranges
        // are 1-0 and match nothing, and the last is 1-3.
        int rows = rowCnt / nrOfThreads;
        Collection<FillClobThread> threads = new ArrayList<FillClobThread>();

        for (int i = 0; i < nrOfThreads; i++)
        {
            threads.add(new FillClobThread(1 + i * rows, (i == (nrOfThreads - 1)) ? rowCnt : ((i + 1) * rows)));
        }

        // All threads start before any join, so the ranges are converted in parallel, each over
        // its own connection.
        for (FillClobThread thread : threads)
        {
            thread.start();
        }
        // Waits for the threads in order; an interrupt stops the waiting.
        for (FillClobThread thread : threads)
        {
            try
            {
                thread.join();
            }
            catch (InterruptedException ex)
            {
                break;
            }
        }
        // One recorded failure is enough to fail the whole step, even though ranges whose threads
        // finished have already been committed.
        for (FillClobThread thread : threads)
        {
            if (thread.failure != null)
            {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the attribute value table name from the first 20 characters of the table name.
     *
     * @param tableName
     */
    private final String getAVTableName(String tableName)
    {
        // Keeps at most 20 characters before appending _AV, so the result has at most 23
        // characters; e.g. a 25-character name keeps only its first 20.
        int tnLength = (tableName.length() <= 20) ? tableName.length() : 20;
        return tableName.substring(0, tnLength) + "_AV";
    }

    /**
     * Worker thread that converts the attribute values of a range of rows.
     */
    class FillClobThread extends Thread
    {
        /**
         * Opened in run and closed there in finally; fillClobs runs its query on it.
         */
        private Connection con;
        /**
         * Inclusive 1-based row range; start stays null only with the no-argument constructor, in
         * which case fillClobs reads all rows without a filter.
         */
        private Integer start;
        private Integer end;
        /**
         * Throwable caught in run and read by migrate after the join to decide the result; null
         * means the range succeeded.
         */
        public Throwable failure;

        /**
         * Leaves start and end null, so the thread covers the whole table.
         */
        public FillClobThread()
        {
            super();
            setName("FillClob");
        }

        /**
         * Names the thread after its range, e.g. FillClob_1-2, so the threads of different ranges
         * can be told apart.
         */
        public FillClobThread(int startParam, int endParam)
        {
            start = Integer.valueOf(startParam);
            end = Integer.valueOf(endParam);
            setName("FillClob_" + startParam + "-" + endParam);
        }

        @Override
        public void run()
        {
            try
            {
                // Any Throwable is caught below and stored in failure. That includes SQL errors
                // and number format errors from the multi-value helpers.
                con = JDBCUtils.getConnection();

                fillClobs();
            }
            catch (Throwable th)
            {
                Logger.error(this, "Error filling CLOB: ", th);
                failure = th;
            }
            finally
            {
                // Closes the connection whether the conversion succeeded or failed.
                JDBCUtils.close(con);
            }

        }

        private int fillClobs() throws java.sql.SQLException
        {
            PreparedStatement query = null;
            // The BETWEEN filter applies only when a range was given; its two placeholders are
            // bound after the statement is prepared.
            String filter = (start != null) ? "WHERE nr BETWEEN ? AND ? " : "";

            try
            {
                Logger.debug(this, "Updating objects from {} to {}, ", start, end);
                String tableName = classDesc.getTableName();
                String avTableName = getAVTableName(tableName);
                // Numbers the owner rows 1..n by ROWNUM over ROWID order, so every thread numbers
                // them the same way and each owner row falls into exactly one range. The join on
                // ownerid = uuid then fetches the attribute rows of the owners in range. The inner
                // join with localeinformation drops attribute rows whose locale id is not in that
                // table. Ordering by ownerid groups each owner's rows, which addBatch relies on.
                query = con.prepareStatement("SELECT av.ownerid,av.name,av.type,av.intvalue,av.doublevalue,av.stringvalue,"
                                + "av.objecttype,av.objectvalue,av.localizedflag,av.localeid "
                                + "FROM " + avTableName + " av JOIN "
                                + "( SELECT * FROM "
                                + "( SELECT ROWNUM nr, rowidOrdered.* FROM "
                                + "( SELECT uuid, ROWID AS rid FROM " + tableName + " ORDER BY ROWID ) rowidOrdered ) "
                                + "rownumAdded " + filter + ") p ON (av.ownerid = p.uuid) "
                                + "JOIN localeinformation li ON (li.localeid = av.localeid) ORDER BY av.ownerid");
                // Binds the range ends only when the filter, and with it its two placeholders, is
                // part of the SQL.
                if (filter.length() > 0)
                {
                    query.setInt(1, start.intValue());
                    query.setInt(2, end.intValue());
                }
                // The statement is closed in finally, after addBatch has consumed the whole result
                // set.
                return addBatch(query.executeQuery());
            }
            finally
            {
                JDBCUtils.close(query);
            }
        }

        private int addBatch(ResultSet rs) throws SQLException
        {
            ORMMgr ormMgr = (ORMMgr) NamingMgr.getInstance().lookupManager("ORMMgr");
            // Factory of the configured class, used to load each owner by its uuid primary key.
            Factory factory = NamingMgr.getInstance().lookupFactory(classDesc.getPersistentClass());
            LocaleMgr localeMgr = (LocaleMgr) NamingMgr.getInstance().lookupManager("LocaleMgr");

            XMLExtensibleObjectPO po = null;

            // All owners of the range are changed in this one transaction, which is the current
            // one for this thread; batch processing is switched on before it begins.
            Transaction txn = ormMgr.getORMEngine().getTransactionManager().getCurrentTransaction();
            txn.setBatchProcessingEnabled(true);
            txn.begin();

            Logger.debug(this, "Batch processing: {}", txn.isBatchProcessingEnabled());

            // avs counts every attribute row read, including rows whose owner was not found; pos
            // counts owners loaded; nas counts rows written to native attributes. flush sums the
            // milliseconds spent in flush and commit.
            int avs = 0;
            int pos = 0;
            int nas = 0;
            long startTime = System.currentTimeMillis();
            long flush = 0l;

            while (rs.next())
            {
                avs++;
                String ownerID = rs.getString(1);

                // A new owner id, or no loaded owner, triggers a load; because rows arrive sorted
                // by owner, each found owner is normally loaded once.
                if ((po == null) || !po.getUUID().equals(ownerID))
                {
                    // Flushes before loading the next owner once 100, 200 and so on owners have
                    // been loaded; e.g. when the 101st owner is about to load, pos is 100.
                    if ((pos % 100 == 0) && (pos > 0))
                    {
                        Logger.debug(this, "Flush {} objects.", pos);
                        long flushStart = System.currentTimeMillis();
                        txn.flush();
                        flush += (System.currentTimeMillis() - flushStart);
                    }
                    po = (XMLExtensibleObjectPO) factory.getObjectByPrimaryKeyObject(new XMLExtensibleObjectPOKey(ownerID));
                    // A missing owner leaves po null and skips the row, so each further row of
                    // that owner repeats the lookup and the warning.
                    if (po == null)
                    {
                        Logger.warn(this, "Can not find an object with uuid: {}. Proceed!", ownerID);
                        continue;
                    }
                    pos++;
                }

                String name = rs.getString(2);

                // Mapped names are written as native attributes, taken only from the string
                // column, and skip the XML handling.
                if (mapping.containsKey(name))
                {
                    po.setAttributeValue(mapping.get(name), rs.getString(6));
                    nas++;
                    continue;
                }

                // Localized flag 1 stores the value under the locale named in column 10; any other
                // flag stores a plain value in the branch below.
                if (rs.getInt(9) == 1)
                {
                    LocaleInformation locale = localeMgr.getLocaleBy(rs.getString(10));

                    // The value type in column 3 selects the value column: 4 for integers, 5 for
                    // doubles, 6 for strings and tab-separated multiple values, and 7 and 8 for
                    // object references.
                    switch (rs.getInt(3))
                    {
                        case AttributeValue.INTEGER:
                            po.putLocalizedInteger(name, Integer.valueOf(rs.getInt(4)), locale);
                            break;
                        case AttributeValue.DOUBLE:
                            po.putLocalizedDouble(name, Double.valueOf(rs.getDouble(5)), locale);
                            break;
                        case AttributeValue.STRING:
                            po.putLocalizedString(name, rs.getString(6), locale);
                            break;
                        case AttributeValue.MULTIPLE_INTEGER:
                            po.putMultipleLocalizedIntegers(name, toMultipleIntegers(rs.getString(6)), locale);
                            break;
                        case AttributeValue.MULTIPLE_DOUBLE:
                            po.putMultipleLocalizedDoubles(name, toMultipleDouble(rs.getString(6)), locale);
                            break;
                        case AttributeValue.MULTIPLE_STRING:
                            po.putMultipleLocalizedStrings(name, toMultipleString(rs.getString(6)), locale);
                            break;
                        // Resolves the referenced class by name, gets its factory and loads the
                        // object by uuid, using the first match. A missing class, factory or
                        // object is only logged, and the attribute stays unset.
                        case AttributeValue.PERSISTENT_OBJECT:
                            String objectType = rs.getString(7);
                            String objectUUID = rs.getString(8);

                            try
                            {
                                Class<?> poClass = Class.forName(objectType);
                                Factory poFactory = NamingMgr.getInstance().lookupFactory(poClass);

                                if (poFactory != null)
                                {
                                    Collection<?> c = poFactory.getObjectsBySQLWhere("uuid=?",
                                                    new Object[] {objectUUID});
                                    if (!c.isEmpty())
                                    {
                                        po.putLocalizedObject(name, (PersistentObject) c.iterator().next(), locale);
                                    }
                                    else
                                    {
                                        Logger.warn(this,
                                                        "Can not find object with uuid '{}' of type: {}",
                                                        objectUUID, objectType);
                                    }
                                }
                                else
                                {
                                    Logger.warn(this, "Can not find the factory of object type: {}", objectType);
                                }
                            }
                            catch (Exception ex)
                            {
                                Logger.error(this, "Can not find the PO type '" + objectType + "': ", ex);
                            }
                            break;
                        // Unknown value types are skipped without a log entry.
                        default:
                            break;
                    }
                }
                else
                {
                    // Same type dispatch as the localized branch, but with the plain put methods
                    // and no locale.
                    switch (rs.getInt(3))
                    {
                        case AttributeValue.INTEGER:
                            po.putInteger(name, rs.getInt(4));
                            break;
                        case AttributeValue.DOUBLE:
                            po.putDouble(name, rs.getDouble(5));
                            break;
                        case AttributeValue.STRING:
                            po.putString(name, rs.getString(6));
                            break;
                        case AttributeValue.MULTIPLE_INTEGER:
                            po.putMultipleIntegers(name, toMultipleIntegers(rs.getString(6)));
                            break;
                        case AttributeValue.MULTIPLE_DOUBLE:
                            po.putMultipleDoubles(name, toMultipleDouble(rs.getString(6)));
                            break;
                        case AttributeValue.MULTIPLE_STRING:
                            po.putMultipleStrings(name, toMultipleString(rs.getString(6)));
                            break;
                        case AttributeValue.PERSISTENT_OBJECT:
                            String objectType = rs.getString(7);
                            String objectUUID = rs.getString(8);

                            try
                            {
                                Class<?> poClass = Class.forName(objectType);
                                Factory poFactory = NamingMgr.getInstance().lookupFactory(poClass);

                                if (poFactory != null)
                                {
                                    Collection<?> c = poFactory.getObjectsBySQLWhere("uuid=?", new Object[] {objectUUID});
                                    if (!c.isEmpty())
                                    {
                                        po.putObject(name, (PersistentObject) c.iterator().next());
                                    }
                                    else
                                    {
                                        Logger.warn(this, "Can not find object with uuid '{}' of type '{}'!", objectUUID,
                                                        objectType);
                                    }
                                }
                                else
                                {
                                    Logger.warn(this, "Can not find the factory of object type: {}", objectType);
                                }
                            }
                            catch (Exception ex)
                            {
                                Logger.error(this, "Can not find the PO type '" + objectType + "': {}", ex);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // The commit writes the remaining changes, and its time is added to the flush total.
            long startFlush = System.currentTimeMillis();
            txn.commit();
            flush += (System.currentTimeMillis() - startFlush);
            long duration = System.currentTimeMillis() - startTime;

            Logger.info(this, "{} AVs processed, {} native attributes, {} objects updated!", avs, nas, pos);
            Logger.info(this, "AV-Migration: duration={}, flush={}", duration, flush);

            // Number of attribute rows read; fillClobs returns it, and run does not use it.
            return avs;
        }

        /**
         * Converts string into multiple integers
         *
         * @param stringValue
         *            integer values in string form, separated by tab character
         * @return an Iterator of Integers that represent the integer values found in the parameter string
         */
        private Iterator<Integer> toMultipleIntegers(String stringValue)
        {
            // A null column value gives no values rather than an error.
            if (stringValue == null)
            {
                return Iterators.createEmptyIterator();
            }
            Collection<Integer> result = new ArrayList<Integer>();
            // Splits on tab characters; StringTokenizer drops empty tokens, so "3", tab, tab, "5"
            // gives 3 and 5. A token that is not an integer throws NumberFormatException, which
            // ends the thread and records its failure.
            StringTokenizer tok = new StringTokenizer(stringValue, "\t");

            while (tok.hasMoreTokens())
            {
                result.add(Integer.valueOf(tok.nextToken()));
            }
            return result.iterator();
        }

        /**
         * Converts string into multiple double values.
         *
         * @param stringValue
         *            double values in string form, separated by tab character
         * @return an Iterator of Doubles that represent the double values found in the parameter string
         */
        private Iterator<Double> toMultipleDouble(String stringValue)
        {
            if (stringValue == null)
            {
                return Iterators.createEmptyIterator();
            }
            Collection<Double> result = new ArrayList<Double>();
            StringTokenizer tok = new StringTokenizer(stringValue, "\t");

            while (tok.hasMoreTokens())
            {
                // A token that Double.valueOf cannot parse throws NumberFormatException, with the
                // same effect as in toMultipleIntegers.
                result.add(Double.valueOf(tok.nextToken()));
            }
            return result.iterator();
        }

        /**
         * Converts string into multiple string values.
         *
         * @param stringValue
         *            string values in string form, separated by tab character
         * @return an Iterator of String that represent the string values found in the parameter string
         */
        private Iterator<String> toMultipleString(String stringValue)
        {
            if (stringValue == null)
            {
                return Iterators.createEmptyIterator();
            }
            Collection<String> result = new ArrayList<String>();
            StringTokenizer tok = new StringTokenizer(stringValue, "\t");

            while (tok.hasMoreTokens())
            {
                // Tokens are kept untrimmed, and empty values between adjacent tabs are dropped.
                result.add(tok.nextToken());
            }
            return result.iterator();
        }
    }
}
