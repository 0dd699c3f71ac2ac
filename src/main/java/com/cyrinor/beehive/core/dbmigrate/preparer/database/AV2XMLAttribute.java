/*
 * Converts rows of a bean's attribute-value table into serialized XMLCustomAttributes columns of
 * the bean table during migration. checkParameters must run before migrate, because it resolves
 * the bean's table name through the factory and loads the mapping bundle that the worker threads
 * read. migrate starts one FillClobThread for non-localized values and one per locale. Each thread
 * opens its own connection, selects attribute-value rows whose owner's target column is still
 * NULL, groups them by owner and batches UPDATEs; names listed in the mapping go to native columns
 * instead. migrate reports failure if any joined thread recorded an exception.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.database;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.domain.XMLAttributesHandler;
import com.cyrinor.beehive.core.internal.domain.XMLCustomAttribute;
import com.cyrinor.beehive.core.internal.domain.XMLCustomAttributes;
import com.cyrinor.beehive.foundation.util.Iterators;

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
 * Migration of AttributeValues to new XMLCustomAttributes format.
 * <P>
 * The migration is implemented in a multi-threaded fashion, with one thread per locale plus one thread to fill
 * the non-localized fields. Each thread creates its own connection and prepared statements.
 * <P>
 * The mapping file maps attribute value names to native columns of the bean table. Attribute values
 * listed there are written to these columns instead of the XMLCustomAttributes field.
 */
public class AV2XMLAttribute extends Preparer
{
    /**
     * Bean table name, resolved from the factory in checkParameters; it is also the prefix of the
     * attribute-value table, queried as tableName_AV.
     */
    private String tableName;
    /**
     * Maps attribute-value names to native column names of the bean table; only the non-localized
     * thread reads it.
     */
    private ResourceBundle mapping;
    /**
     * One handler instance shared by every FillClobThread; it writes the serialized attribute set
     * into the first parameter of each UPDATE.
     */
    private XMLAttributesHandler handler = new XMLAttributesHandler();

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#checkParameters()
     */
    @Override
    public boolean checkParameters()
    {
        // Exactly two parameters are expected: the bean name looked up through NamingMgr, and the
        // mapping resource spec.
        if (getNumberOfParameters() != 2)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.StdInfo1", "Missing input paramter (ORM bean class, mapping file)!");
            return false;
        }
        // A null factory means NamingMgr knows no such bean; the error is logged and neither field
        // is assigned.
        Factory factory = NamingMgr.getInstance().lookupFactory(getParameter(0));
        if (factory == null)
        {
            Logger.log(LogScope.ERROR, "core",  this, "core.StdInfo1", "Can not find factory class for bean: " + getParameter(0));
            return false;
        }

        // tableName and mapping are assigned only here, after the factory lookup succeeded.
        mapping = loadMappingFile(getParameter(1));
        tableName = factory.getClassDescription().getTableName();
        return true;
    }

    /**
     * Reads the spec first as a system class-path resource parsed as properties; if no such
     * resource exists, it falls back to ResourceBundle.getBundle with the same spec as base name.
     * Both IO and missing-resource errors are logged and yield null.
     */
    private ResourceBundle loadMappingFile(String aPropertySpec)
    {
        ResourceBundle bundle = null;
        InputStream in = null;
        try
        {
            in = ClassLoader.getSystemResourceAsStream(aPropertySpec);
            if (in == null)
            {
                bundle = ResourceBundle.getBundle(aPropertySpec);
            }
            else
            {
                bundle = new PropertyResourceBundle(in);
            }
        }
        catch (IOException ex)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.Exception", ex);
        }
        catch (MissingResourceException misEx)
        {
            Logger.log(LogScope.ERROR, "core", this, "core.Exception", "Mapping properties not found in path: " + getParameter(1));
        }
        finally
        {
            // A failure while closing is only debug-logged, because the bundle has already been
            // read at that point.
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
        return bundle;
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare()
    {
        // The conversion is done only in migrate; prepare performs none of it.
        return false;
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate()
    {
        Collection<FillClobThread> threads = new ArrayList<FillClobThread>();
        // The thread created with a null locale handles the non-localized values under the
        // sentinel ID None.
        threads.add(new FillClobThread(null));
        LocaleMgr localeMgr = (LocaleMgr) NamingMgr.getInstance().lookupManager("LocaleMgr");
        // Locales are read from LocaleMgr at call time, and each one gets its own thread and
        // therefore its own connection.
        for (Object locale : localeMgr.getLocales())
        {
            threads.add(new FillClobThread((LocaleInformation) locale));
        }

        // All threads are started before any join, so the locales are processed concurrently.
        for (FillClobThread thread : threads)
        {
            thread.start();
        }
        for (FillClobThread thread : threads)
        {
            try
            {
                thread.join();
            }
            catch (InterruptedException ex)
            {
                // An interrupt ends the waiting at once, and the remaining threads are not joined.
                break;
            }
        }

        // Each thread stores its exception in failure, and join makes that write visible here for
        // the joined threads.
        for (FillClobThread thread : threads)
        {
            if (thread.failure != null)
                return false;
        }
        return true;
    }

    /**
     * Worker that converts one locale's rows, or the non-localized rows, over a connection it
     * opens and closes itself.
     */
    class FillClobThread extends Thread
    {
        private Connection con;
        private String localeID;
        /**
         * Null unless run() caught a Throwable; migrate reads it after join.
         */
        public Throwable failure;

        public FillClobThread(LocaleInformation locale)
        {
            // For a locale ID de, the thread is named FillClobde, and fillClob writes the column
            // attributes_de.
            localeID = locale == null ? "None" : locale.getLocaleID();
            setName("FillClob" + localeID);
        }

        @Override
        public void run()
        {
            try
            {
                con = JDBCUtils.getConnection();
                fillClob(localeID);
            }
            catch (Throwable th)
            {
                // Any Throwable, including SQL and number-parsing errors, is logged and kept
                // rather than rethrown, so the other threads keep running.
                Logger.log(LogScope.ERROR, "tests", this, "core.Exception", th);
                failure = th;
            }
            finally
            {
                // The connection is closed whether or not the conversion succeeded.
                JDBCUtils.close(con);
            }
        }

        private int fillClob(String localeID) throws SQLException
        {
            PreparedStatement stmt, query;
            Map<String, PreparedStatement> nativeAttributeStmts = new HashMap<String, PreparedStatement>();
            String clobName;
            String filter;
            Object[] params;
            stmt = query = null;
            try
            {
                // The None sentinel selects the non-localized path; any other ID is treated as a
                // locale.
                if (!localeID.equals("None"))
                {
                    clobName = "attributes_" + localeID;
                    filter = "localizedflag=? AND localeid=? ORDER BY ownerid";
                    // localizedflag=1 together with the locale ID picks that locale's values; the
                    // non-localized branch binds 0 instead.
                    params = new Object[] {1, localeID};
                }
                else
                {
                    clobName = "attributes";
                    filter = "localizedflag=? ORDER BY ownerid";
                    params = new Object[] {new Integer(0)};

                    // Native-column statements are prepared only on the non-localized path, so
                    // localized values always end up in the XML column.
                    Enumeration names = mapping.getKeys();
                    while (names.hasMoreElements())
                    {
                        String avName = (String) names.nextElement();
                        String str = "UPDATE " + tableName + " SET " + mapping.getString(avName) + "=? WHERE uuid=?";
                        nativeAttributeStmts.put(avName, con.prepareStatement(str));
                    }
                }
                stmt = con.prepareStatement("UPDATE " + tableName + " SET " + clobName + "=? WHERE uuid=?");
                // Only owners whose target column is still NULL are selected, so owners filled by
                // an earlier run are skipped. ORDER BY ownerid keeps each owner's values adjacent,
                // which addBatch relies on to build one attribute set per owner.
                query = con.prepareStatement("SELECT av.ownerid,av.name,av.type,av.intvalue,av.doublevalue,av.stringvalue," + "av.objecttype,av.objectvalue FROM " + tableName + "_AV av JOIN " + tableName + " t ON (av.ownerid=t.uuid)" + " WHERE t." + clobName + " IS NULL AND " + filter);
                for (int i = 0; i < params.length; i++)
                {
                    query.setObject(i + 1, params[i]);
                }
                ResultSet resultSet = query.executeQuery();
                return addBatch(resultSet, stmt, nativeAttributeStmts);
            }
            finally
            {
                JDBCUtils.close(stmt);
                JDBCUtils.close(query);
                for (PreparedStatement naStmt : nativeAttributeStmts.values())
                    JDBCUtils.close(naStmt);
            }
        }

        /**
         * Streams the result set and builds one XMLCustomAttributes per run of equal owner IDs,
         * queuing one UPDATE per owner; names mapped to native columns bypass the set. It returns
         * the number of rows read. Example: for rows of owners A, A, B, A's two values are
         * collected, the switch to B batches A's row (rows=1), and B's row is batched after the
         * loop (rows=2).
         */
        private int addBatch(ResultSet rs, PreparedStatement stmt, Map<String, PreparedStatement> naStmt) throws SQLException
        {
            XMLCustomAttributes attrs = null;
            String prevOwnerID = null;
            int avs = 0;
            int rows = 0;
            int nas = 0;
            while (rs.next())
            {
                String ownerID = rs.getString(1);
                String name = rs.getString(2);
                int type = rs.getInt(3);
                int intValue = rs.getInt(4);
                double doubleValue = rs.getDouble(5);
                String stringValue = rs.getString(6);
                String objectType = rs.getString(7);
                String objectUUID = rs.getString(8);
                avs++;

                // A mapped name writes its raw string column into the native column, whatever its
                // type, and never enters the XML set.
                PreparedStatement nativeAttributeStmt = naStmt.get(name);
                if (nativeAttributeStmt != null)
                {
                    nativeAttributeStmt.setObject(1, stringValue);
                    nativeAttributeStmt.setString(2, ownerID);
                    nativeAttributeStmt.addBatch();
                    nas++;
                    // nas counts rows across all native statements, so the statement that receives
                    // the 50th, 100th and so on row flushes only its own batch; the others wait
                    // for the final flush.
                    if (nas % 50 == 0)
                        nativeAttributeStmt.executeBatch();
                    continue;
                }
                // A changed owner closes the previous owner's set; on the first row attrs is still
                // null, so nothing is batched yet.
                if (!ownerID.equals(prevOwnerID))
                {
                    if (attrs != null)
                    {
                        finishRow(stmt, prevOwnerID, attrs);
                        rows++;
                        // Owner updates are executed every 50 owners, which limits how many
                        // accumulate in one batch.
                        if (rows % 50 == 0)
                        {
                            stmt.executeBatch();
                        }
                    }
                    attrs = new XMLCustomAttributes();
                }
                // The attribute is registered with its type before its value is set; types not
                // listed in the switch keep only their name and type.
                XMLCustomAttribute attr = attrs.addAttribute(name, type);
                switch (type)
                {
                    case AttributeValue.INTEGER:
                        attr.setIntValue(intValue);
                        break;
                    case AttributeValue.DOUBLE:
                        attr.setDoubleValue(doubleValue);
                        break;
                    case AttributeValue.STRING:
                        attr.setStringValue(stringValue);
                        break;
                    case AttributeValue.MULTIPLE_INTEGER:
                        attr.setMultipleIntegers(toMultipleIntegers(stringValue));
                        break;
                    case AttributeValue.MULTIPLE_DOUBLE:
                        attr.setMultipleDoubles(toMultipleDouble(stringValue));
                        break;
                    case AttributeValue.MULTIPLE_STRING:
                        attr.setMultipleStrings(toMultipleString(stringValue));
                        break;
                    case AttributeValue.PERSISTENT_OBJECT:
                        attr.setObjectType(objectType);
                        attr.setObjectValue(objectUUID);
                        break;
                    default:
                        break;
                }
                prevOwnerID = ownerID;
            }
            rs.close();
            // The last owner is never closed inside the loop, so it is batched here; an empty
            // result leaves attrs null and adds nothing.
            if (attrs != null)
            {
                finishRow(stmt, prevOwnerID, attrs);
                rows++;
            }
            // Final flush of the XML batch and of every native batch, before the single commit.
            stmt.executeBatch();
            for (PreparedStatement aStmt : naStmt.values())
                aStmt.executeBatch();
            con.commit();

            Logger.logDebug("tests", this, Thread.currentThread().getName() + ": " + avs + " AVs processed, " + nas + " native attributes, " + rows + " updated!");
            return avs;
        }

        /**
         * Splits on tabs, so 3\t7 gives 3 then 7. StringTokenizer skips empty tokens, and null
         * gives an empty iterator. A non-numeric token throws NumberFormatException, which run()
         * records as the failure.
         */
        private Iterator<Integer> toMultipleIntegers(String stringValue)
        {
            if (stringValue == null)
            {
                return Iterators.createEmptyIterator();
            }
            Collection<Integer> result = new ArrayList<Integer>();
            StringTokenizer tok = new StringTokenizer(stringValue, "\t");
            while (tok.hasMoreTokens())
            {
                result.add(Integer.valueOf(tok.nextToken()));
            }
            return result.iterator();
        }

        /**
         * Uses the same tab splitting as toMultipleIntegers, parsing each token with
         * Double.valueOf.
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
                result.add(Double.valueOf(tok.nextToken()));
            }
            return result.iterator();
        }

        /**
         * Tokens are kept as strings; since empty tokens are skipped, no empty strings appear in
         * the result.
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
                result.add(tok.nextToken());
            }
            return result.iterator();
        }

        /**
         * Binds the serialized set to parameter 1 and the owner's uuid to parameter 2, then queues
         * the update; nothing executes until executeBatch.
         */
        private void finishRow(PreparedStatement stmt, String prevOwnerID, XMLCustomAttributes attrs) throws SQLException
        {
            handler.setAttributeValue(stmt, 1, attrs);
            stmt.setString(2, prevOwnerID);
            stmt.addBatch();
        }
    }
}
