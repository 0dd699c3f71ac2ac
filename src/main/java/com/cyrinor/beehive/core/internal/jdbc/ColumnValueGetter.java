/*
 * Maps a type name to a stateless strategy that reads one column of the result set's current row
 * through the matching ResultSet getter. The map is filled once in the static block, and
 * getInstance only looks names up, so every caller shares the same strategy objects. Getters for
 * primitive types check wasNull so that SQL NULL comes back as null rather than 0 or false.
 * Getters for object types return the driver's value directly. The ".GMT" variants pass a calendar
 * set to GMT so the driver reads date and time values in that zone instead of the JVM default.
 */
package com.cyrinor.beehive.core.internal.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Strategy which returns a value from a current row at a specific column index in a currently processed result set.
 */
public abstract class ColumnValueGetter
{

    /**
     * Returns a value from a current row at a specified column index.
     */
    public abstract Object getValue(ResultSet resultSet, int columnIdex) throws SQLException;

    /* Static accessor.
     */

    public static ColumnValueGetter getInstance(String methodName)
    {
        // The lookup is exact and case-sensitive, so a name such as "int", "Integer" or "Date.gmt"
        // returns null rather than a strategy; callers must check for null before calling
        // getValue.
        return MAPPINGS.get(methodName);
    }

    /*  Statefull shared states.
     */

    private static final Map<String, ColumnValueGetter> MAPPINGS = new HashMap<String, ColumnValueGetter>();

    /**
     * Only the TimeZone is shared; each GMT getter asks for a new Calendar on every call, so no
     * Calendar instance is shared between concurrent reads.
     */
    private static final TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");

    /**
     * MAPPINGS is declared above this block, so its field initializer has run before the puts; the
     * map is written only here, during class initialization.
     */
    static
    {
        // Each key is the suffix of a ResultSet getXxx method name, and each maps to a single
        // shared instance.
        MAPPINGS.put("Array", new ArrayGetter());
        MAPPINGS.put("AsciiStream", new AsciiStreamGetter());
        MAPPINGS.put("BigDecimal", new BigDecimalGetter());
        MAPPINGS.put("BinaryStream", new BinaryStreamGetter());
        MAPPINGS.put("Blob", new BlobGetter());
        MAPPINGS.put("Boolean", new BooleanGetter());
        MAPPINGS.put("Byte", new ByteGetter());
        MAPPINGS.put("Bytes", new BytesGetter());
        MAPPINGS.put("CharacterStream", new CharacterStreamGetter());
        MAPPINGS.put("Clob", new ClobGetter());
        MAPPINGS.put("Date", new DateGetter());
        // "Date" and "Date.GMT" both read with getDate, but only the ".GMT" key supplies a GMT
        // calendar; the Time and Timestamp pairs below work the same way.
        MAPPINGS.put("Date.GMT", new GMTDateGetter());
        MAPPINGS.put("Double", new DoubleGetter());
        MAPPINGS.put("Float", new FloatGetter());
        MAPPINGS.put("Int", new IntGetter());
        MAPPINGS.put("Long", new LongGetter());
        MAPPINGS.put("Object", new ObjectGetter());
        MAPPINGS.put("Ref", new RefGetter());
        MAPPINGS.put("Short", new ShortGetter());
        MAPPINGS.put("String", new StringGetter());
        MAPPINGS.put("Time", new TimeGetter());
        MAPPINGS.put("Time.GMT", new GMTTimeGetter());
        MAPPINGS.put("Timestamp", new TimestampGetter());
        MAPPINGS.put("Timestamp.GMT", new GMTTimestampGetter());
        MAPPINGS.put("URL", new URLGetter());
    }

    /* Strategies.
     */

    public static class ArrayGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            return resultSet.getArray(columnIdex);
        }
    }

    public static class AsciiStreamGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            // JDBC requires a returned stream to be fully read before another column is read or
            // the cursor moves, because the next getter call closes it; the same holds for the
            // binary and character stream getters.
            return resultSet.getAsciiStream(columnIdex);
        }
    }

    public static class BigDecimalGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            return resultSet.getBigDecimal(columnIdex);
        }
    }

    public static class BinaryStreamGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            return resultSet.getBinaryStream(columnIdex);
        }
    }

    public static class BlobGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            return resultSet.getBlob(columnIdex);
        }
    }

    public static class BooleanGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            // getBoolean returns false for SQL NULL, so wasNull must be checked immediately after
            // this call and before any other column is read.
            boolean result = resultSet.getBoolean(columnIdex);
            if (resultSet.wasNull())
            {
                return null;
            }
            return result;
        }
    }

    public static class ByteGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            // getByte yields 0 for SQL NULL, hence the wasNull check.
            byte result = resultSet.getByte(columnIdex);
            if (resultSet.wasNull())
            {
                return null;
            }
            // The byte is autoboxed to a Byte; a NULL column was already turned into null above.
            return result;
        }
    }

    public static class BytesGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            return resultSet.getBytes(columnIdex);
        }
    }

    public static class CharacterStreamGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            return resultSet.getCharacterStream(columnIdex);
        }
    }

    public static class ClobGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            return resultSet.getClob(columnIdex);
        }
    }

    public static class DateGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            return resultSet.getDate(columnIdex);
        }
    }

    public static class GMTDateGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            // The GMT calendar tells the driver to build the millisecond value as if the stored
            // date were in GMT, which matters when the column holds no zone information.
            return resultSet.getDate(columnIdex, GregorianCalendar.getInstance(gmtTimeZone));
        }
    }

    public static class DoubleGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            double result = resultSet.getDouble(columnIdex);
            if (resultSet.wasNull())
            {
                return null;
            }
            // Allocates a new Double where the other numeric getters autobox; the value is the
            // same either way.
            return new Double(result);
        }
    }

    public static class FloatGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            float result = resultSet.getFloat(columnIdex);
            if (resultSet.wasNull())
            {
                return null;
            }
            return result;
        }
    }

    public static class IntGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            // For example, a NULL column gives getInt 0 and wasNull true, so the result is null; a
            // stored 0 gives wasNull false, so the result is Integer 0.
            int result = resultSet.getInt(columnIdex);
            if (resultSet.wasNull())
            {
                return null;
            }
            return result;
        }
    }

    public static class LongGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            long result = resultSet.getLong(columnIdex);
            if (resultSet.wasNull())
            {
                return null;
            }
            return result;
        }
    }

    public static class ObjectGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            // The driver chooses the Java type from the column's SQL type, and getObject itself
            // returns null for SQL NULL, so no wasNull check is needed.
            return resultSet.getObject(columnIdex);
        }
    }

    public static class RefGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            return resultSet.getRef(columnIdex);
        }
    }

    public static class ShortGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            short result = resultSet.getShort(columnIdex);
            if (resultSet.wasNull())
            {
                return null;
            }
            return result;
        }
    }

    public static class StringGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            // Object-returning getters such as getString already yield null for SQL NULL, so they
            // skip the wasNull step.
            return resultSet.getString(columnIdex);
        }
    }

    public static class TimeGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            return resultSet.getTime(columnIdex);
        }
    }

    public static class GMTTimeGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            return resultSet.getTime(columnIdex, GregorianCalendar.getInstance(gmtTimeZone));
        }
    }

    public static class TimestampGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            return resultSet.getTimestamp(columnIdex);
        }
    }

    public static class GMTTimestampGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            // The timestamp is read against GMT in the same way as the date and time variants,
            // with a fresh calendar on each call.
            return resultSet.getTimestamp(columnIdex, GregorianCalendar.getInstance(gmtTimeZone));
        }
    }

    public static class URLGetter extends ColumnValueGetter
    {
        @Override
        public Object getValue(ResultSet resultSet, int columnIdex) throws SQLException
        {
            return resultSet.getURL(columnIdex);
        }
    }
}
