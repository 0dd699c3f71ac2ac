package com.cyrinor.beehive.core.capi.jdbc;

import com.cyrinor.beehive.core.internal.jdbc.DBDate;

import java.util.Date;

/**
 * Reads the current time according to the (common) Framework time preferences from the database.
 *
 * @deprecated use {@link DBDate} instead
 */
@Deprecated
public class DatabaseDate
{

    /**
     * Returns the current database time as provided by {@link DBDate#currentDate()}.
     *
     * @return a java.util.Date object containing the current date and time according to the configuration
     */
    @Deprecated
    public static Date currentDate()
    {
        // The three time lookups pass straight through to DBDate, so their results and offset
        // handling are defined there.
        return DBDate.currentDate();
    }

    /**
     * Returns the current database time as provided by {@link DBDate#currentDate(int)}, adjusted by the
     * given offset.
     *
     * @return a java.util.Date object containing the current date and time according to the configuration
     * @param offset the offset the date is adjusted with
     */
    @Deprecated
    public static Date currentDate(int offset)
    {
        // The offset is handed to DBDate without any check.
        return DBDate.currentDate(offset);
    }

    /**
     * Gets current offset configured at DB layer.
     *
     * @return offset
     */
    @Deprecated
    public static int getTimeZoneOffset()
    {
        return DBDate.getTimeZoneOffset();
    }

    /**
     * Returns the given date unchanged.
     *
     * @param  javaTS Java representation of database server time
     * @return the given date
     */
    @Deprecated
    public static Date convertAppServerDate2LastModifiedDate(Date javaTS)
    {
        // All six conversion methods return their argument itself: no offset is applied, no copy
        // is made, and null stays null. Callers that change the returned Date change their own
        // object.
        return javaTS;
    }

    /**
     * Returns the given date unchanged.
     *
     * @param  javaUTCTS Java representation in UTC
     * @return the given date
     */
    @Deprecated
    public static Date convertLastModifiedDate2AppServerDate(Date javaUTCTS)
    {
        return javaUTCTS;
    }

    /**
     * Returns the given date unchanged.
     *
     * @param  javaTS Java representation of database server time
     * @return the given date
     */
    @Deprecated
    public static Date convertDBDate2LastModifiedDate(Date javaTS)
    {
        return javaTS;
    }

    /**
     * Returns the given date unchanged.
     *
     * @param  javaUTCTS Java representation in UTC
     * @return the given date
     */
    @Deprecated
    public static Date convertLastModifiedDate2DBDate(Date javaUTCTS)
    {
        return javaUTCTS;
    }

    /**
     * Returns the given date unchanged.
     *
     * @param  javaTS Java representation of java time
     * @return the given date
     */
    @Deprecated
    public static Date convertAppServerDate2DBDate(Date javaTS)
    {
        return javaTS;
    }

    /**
     * Returns the given date unchanged.
     *
     * @param  javaTS Java representation of database server time
     * @return the given date
     */
    @Deprecated
    public static Date convertDBDate2AppServerDate(Date javaTS)
    {
        return javaTS;
    }

}
