package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.transaction.TransactionManager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.inject.Inject;

/**
 * Access to App-Tier-date and converting of DB-date to App-Tier-date
 *
 *
 */
public class DBDate
{

    /**
     * No method here uses this value for conversion; it is only read and written by the deprecated
     * accessors.
     */
    @Deprecated
    private static long divergence = 0;

    /**
     * May still be null after static injection; it is then looked up from the object graph on
     * first use below.
     */
    @Inject
    private static TransactionManager transactionMgr;

    /**
     * Constructor
     */
    private DBDate()
    {
    }

    /**
     *
     * @return current date
     * @deprecated Use plain java.util.Date instead.
     */
    @Deprecated
    public static Date currentDate()
    {
        return new Date();
    }

    /**
     * Returns the database server date with the database servers time zone.
     * @return date
     */
    public static Date currentDBDate()
    {
        Date result = null;

        Connection con = null;
        PreparedStatement stmt = null;
        try
        {
            // The connection and statement are released in the finally block on every path.
            con = JDBCUtils.getConnection();

            if (transactionMgr == null)
            {
                transactionMgr = NamingMgr.getObjectGraph().getInstance(TransactionManager.class);
            }

            // JDBCUtils.getTimestamp supplies the dialect's current-timestamp expression;
            // selecting from dual yields exactly one row.
            final String query = "SELECT " + JDBCUtils.getTimestamp() + " FROM dual";
            stmt = con.prepareStatement(query);

            final ResultSet rs = stmt.executeQuery();

            // With no row, the app-server clock is used, so the method never returns null.
            if (rs.next())
            {
                // read the timestamp in GMT
                final Timestamp ts = rs.getTimestamp(1, GregorianCalendar.getInstance(TimeZone
                                .getTimeZone("GMT")));

                result = ts;
            }
            else
            {
                result = new Date();
            }
        }
        catch (SQLException ex)
        {
            // do not throw exception if DB not available
            Logger.error(DBDate.class, "core.Exception", ex);
            // A database failure is logged and the local clock returned; callers never get an
            // SQLException.
            result = new Date();
        }
        finally
        {
            // Closing the statement also closes its ResultSet, so rs needs no separate close.
            JDBCUtils.close(stmt);
            JDBCUtils.close(con);
        }
        return result;
    }

    /**
     * Returns the current date shifted by an offset value.
     *
     * @param offset    an offset that is used to change the current date
     * @deprecated Use plain java.util.Date instead.
     */
    @Deprecated
    public static Date currentDate(final int offset)
    {
        // Offset is in milliseconds and limited by int to about ±24.8 days; e.g. offset 60000
        // gives a date one minute later.
        return new Date(currentDate().getTime() + (long)offset);
    }

    /**
     * Computes the time zone raw offset. Returns integer because
     * most offsets are in a day range so they are less than
     * 2147483647.
     *
     * @return      the raw time zone offset in milliseconds.
     * @deprecated This method is just a locale offset into gmt. All Dates are in the same GMT0
     *              so no offset will apply here.
     */
    @Deprecated
    public static int getTimeZoneOffset()
    {
        // The raw offset ignores daylight saving, e.g. a GMT+1 zone returns 3600000 in summer as
        // well.
        return TimeZone.getDefault().getRawOffset();
    }

    /**
     * Return the DST offset for a specific Date in millis.
     *
     * @deprecated DB-instances run on GMT now.
     */
    @Deprecated
    public static long getDSTOffset(final Date date)
    {
        long dstOffset = 0;

        final TimeZone tz = TimeZone.getDefault();
        // A null date yields 0.
        if (null != date)
        {
            if (tz.inDaylightTime(date))
            {
                // Usually 3600000 when the date falls in the default zone's daylight saving
                // period.
                dstOffset = tz.getDSTSavings();
            }
        }

        return dstOffset;
    }



    /**
     * Returns the millisencond divergence between database time and
     * app server time. (DB - app server)
     * If value 0 is returned no conversion is necessary at this point of time.
     * @return Divergence databaseTime - app server time. In ms.
     * @deprecated App Server and DB are running in same timezone now. This is a no-op.
     */
    @Deprecated
    static long getDivergence()
    {
        return divergence;
    }

    /**
     * Sets the millisencond divergence between database time and app server time. (DB - app server)
     *
     * @param value the delta value
     * @deprecated App Server and DB are running in same timezone now. This is a no-op.
     */
    @Deprecated
    static void setDivergence(final long value)
    {
        divergence = value;
    }

    /**
     * Converts an application server date in the database server date time zone.
     * @param appServerDate date
     * @return database server date
     * @deprecated App Server and DB are running in same timezone now. This is a no-op.
     */
    @Deprecated
    public static Date convertAppServerDate2DBDate(final Date appServerDate)
    {
        // Returns the same instance unchanged, null included.
        return appServerDate;
    }

    /**
     * Converts a database server date into the application server date time zone.
     * @param databaseDate date
     * @return app sever date
     * @deprecated App Server and DB are running in same timezone now. This is a no-op.
     */
    @Deprecated
    public static Date convertDBDate2AppServerDate(final Date databaseDate)
    {
        return databaseDate;
    }

    /**
     * Converts an application server date in the time zone used for date that
     * we want to expose to the enduser (e.g. storefront or BM UI).
     * @param appServerDate date
     * @return last modified date
     * @deprecated App Server and DB are running in same timezone now. This is a no-op.
     */
    @Deprecated
    public static Date convertAppServerDate2LastModifiedDate(final Date appServerDate)
    {
        return appServerDate;
    }

    /**
     * Converts a date in the time zone used for date that we want to expose to the enduser
     * (e.g. storefront or BM UI) into the application server date time zone.
     * @param lastModified date
     * @return app server date
     * @deprecated App Server and DB are running in same timezone now. This is a no-op.
     */
    @Deprecated
    public static Date convertLastModifiedDate2AppServerDate(final Date lastModified)
    {
        return lastModified;
    }

    /**
     * Converts a date in the database server date time zone into the time zone used for date
     * that we want to expose to the enduser (e.g. storefront or BM UI).
     * @param dbDate date
     * @return date
     * @deprecated App Server and DB are running in same timezone now. This is a no-op.
     */
    @Deprecated
    public static Date convertDBDate2LastModifiedDate(final Date dbDate)
    {
        return dbDate;
    }


    /**
     * Converts a date in the time zone used for date that we want to expose to the enduser
     * (e.g. storefront or BM UI) into the database time zone (GMT).
     * @param lastModified date
     * @return date
     * @deprecated App Server and DB are running in same timezone now. This is a no-op.
     */
    @Deprecated
    public static Date convertLastModifiedDate2DBDate(final Date lastModified)
    {
        return lastModified;
    }

}
