package com.cyrinor.beehive.core.capi.impex.sqlloader;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * This class represents a table row (or table record). It is used to create
 * a record for the SQL*Loader files.
 */
public class DBTableRecord
{
    private final static TimeZone gmtTimeZone = TimeZone.getTimeZone("GMT");

    private static class ColumnInformation
    {
        public int position;
        public boolean isNullAllowed;
        public int type;
        
        public ColumnInformation(int position, DBTableColumn column)
        {
            this.position = position;
            this.isNullAllowed = column.isNullAllowed();
            this.type = column.getType();
        }
    }

    private static class ColumnData
    {
        public boolean isNull = true;
        public String  stringValue;   // used for string, date, timestamp
        public int     intValue;      // used for boolean or int
        public double  doubleValue;   // used for double
        public int     type;

        public ColumnData(DBTableColumn column)
        {
            type = column.getType();
        }
    }

    private DBTable                       table;
    private RecordBuffer                  buffer;
    private ColumnData[]                  columnData;
    private Map<String, ColumnInformation> columnInformations;

    DBTableRecord(ControlFile controlFile)
    {
        this.table = controlFile.getTable();

        List columns = controlFile.getColumns();
        this.columnData = new ColumnData[columns.size()];
        this.columnInformations = new HashMap<>(columns.size() * 2);

        for (int i = 0, l = columns.size(); i < l; ++i)
        {
            DBTableColumn column = (DBTableColumn) columns.get(i);
            this.columnInformations.put(column.getName().toUpperCase(), new ColumnInformation(i, column)); // use UpperCase to be database independent.
            this.columnData[i] = new ColumnData(column);
        }

        buffer = new RecordBuffer(columns.size());
    }

    DBTableRecord(ControlFile controlFile, String recordTerminator)
    {
        this(controlFile);
        if (recordTerminator != null)
        {
            buffer.setRecordTerminator(recordTerminator);
        }
    }

    /**
     * Add a string value for a column to this record.
     * 
     * @param columnName
     *            the name of the column
     * @param value
     *            the value of the column
     */
    public void setString(String columnName, String value)
            throws IllegalArgumentException
    {
        ColumnInformation columnInformation = getColumnInformation(columnName);
        checkForNull(columnName, value, columnInformation.isNullAllowed);
        // allow empty Strings for Varchars!

        if (value != null)
        {
            int position = columnInformation.position;
            this.columnData[position].stringValue = value;
            this.columnData[position].isNull = false;
        }
    }

    /**
     * Add a column of type java.sql.Types.TIMESTAMP to this record.
     * 
     * @param columnName
     *            the name of the column
     * @param value
     *            the string representation of the timestamp
     */
    public void setTimestamp(String columnName, String value)
            throws IllegalArgumentException
    {
        checkType(columnName, java.sql.Types.TIMESTAMP, getColumnInformation(columnName));
        setString(columnName, value);
    }

    /**
     * Add a column of type java.sql.Types.TIMESTAMP to this record.
     * 
     * @param columnName
     *            the name of the column
     * @param date
     *            the date that this TIMESTAMP column represents
     */
    public void setTimestamp(String columnName, Date date)
            throws IllegalArgumentException
    {
        if (date != null)
        {
            // Use GMT, so there's no need to worry about time changes (summertime, wintertime).
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            dateFormat.setTimeZone(DBTableRecord.gmtTimeZone);
            setTimestamp(columnName, dateFormat.format(date));
        }
        else
        {
            setTimestamp(columnName, (String) null);
        }
    }

    /**
     * Add a column of type java.sql.Types.DATE to this record.
     * 
     * @param columnName
     *            the name of the column
     * @param value
     *            the string representation of the date
     */
    public void setDate(String columnName, String value)
            throws IllegalArgumentException
    {
        checkType(columnName, java.sql.Types.DATE, getColumnInformation(columnName));
        setString(columnName, value);
    }

    /**
     * Add a column of type java.sql.Types.INTEGER to this record.
     * 
     * @param columnName
     *            the name of the column.
     * @param value
     *            the value of the column.
     */
    public void setInt(String columnName, int value)
            throws IllegalArgumentException
    {
        ColumnInformation columnInformation = getColumnInformation(columnName);
        checkType(columnName, java.sql.Types.INTEGER, columnInformation);

        int position = columnInformation.position;
        this.columnData[position].intValue = value;
        this.columnData[position].stringValue = (columnInformation.type == java.sql.Types.NULL) ? Integer.toString(value, 10) : null;
        this.columnData[position].isNull = false;
    }

    /**
     * Add a column of type java.sql.Types.INTEGER to this record.
     * 
     * @param columnName
     *            the name of the column.
     * @param value
     *            the not null value of the column.
     */
    public void setInt(String columnName, Integer value)
            throws IllegalArgumentException
    {
        ColumnInformation columnInformation = getColumnInformation(columnName);
        checkForNull(columnName, value, columnInformation.isNullAllowed);

        if (value != null)
        {
            setInt(columnName, value.intValue());
        }
    }

    /**
     * Add a column of type java.sql.Types.DOUBLE to this record.
     * 
     * @param columnName
     *            the name of the column.
     * @param value
     *            the value of the column.
     */
    public void setDouble(String columnName, double value)
            throws IllegalArgumentException
    {
        ColumnInformation columnInformation = getColumnInformation(columnName);
        checkType(columnName, java.sql.Types.DOUBLE, columnInformation);

        int position = columnInformation.position;
        this.columnData[position].doubleValue = value;
        this.columnData[position].stringValue = (columnInformation.type == java.sql.Types.NULL) ? Double.toString(value) : null;
        this.columnData[position].isNull = false;
    }

    /**
     * Add a column of type java.sql.Types.DOUBLE to this record.
     * 
     * @param columnName
     *            the name of the column.
     * @param value
     *            the not null value of the column.
     */
    public void setDouble(String columnName, Double value)
            throws IllegalArgumentException
    {
        ColumnInformation columnInformation = getColumnInformation(columnName);
        checkForNull(columnName, value, columnInformation.isNullAllowed);

        if (value != null)
        {
            setDouble(columnName, value.doubleValue());
        }
    }

    /**
     * Add a column of type java.sql.Types.INTEGER to this record. It is
     * represented as a 1 for true and 0 for false.
     * 
     * @param columnName
     *            the name of the column.
     * @param value
     *            the value of the column.
     */
    public void setBoolean(String columnName, boolean value)
            throws IllegalArgumentException
    {
        ColumnInformation columnInformation = getColumnInformation(columnName);
        checkType(columnName, java.sql.Types.INTEGER, columnInformation);

        int position = columnInformation.position;
        this.columnData[position].intValue = value ? 1 : 0;
        this.columnData[position].stringValue = (columnInformation.type == java.sql.Types.NULL) ? (value ? "1" : "0") : null;
        this.columnData[position].isNull = false;
    }

    /**
     * Add a column of type java.sql.Types.INTEGER to this record. It is
     * represented as a 1 for true and 0 for false.
     * 
     * @param columnName
     *            the name of the column.
     * @param value
     *            the not null value of the column.
     */
    public void setBoolean(String columnName, Boolean value)
            throws IllegalArgumentException
    {
        ColumnInformation columnInformation = getColumnInformation(columnName);
        checkForNull(columnName, value, columnInformation.isNullAllowed);

        if (value != null)
        {
            setBoolean(columnName, value.booleanValue());
        }
    }

/**
 * Retrieve the column information for a column name. This method is not
 * intended to be used by clients. It might be used by subclasses to get some information
 * about the column.
 * 
 * @param columnName
 *            the column name to return the information for.
 * @return the column information for the column name.
 */
    public ColumnInformation getColumnInformation(String columnName)
        throws IllegalArgumentException
    {
        ColumnInformation columnInformation = columnInformations.get(columnName.toUpperCase());  // use UpperCase to be database independent.
        if (columnInformation == null)
        {
            throw new IllegalArgumentException("Illegal column '" + columnName + "' for table: " + table.getName());
        }
        return columnInformation;
    }

    /**
     * Return a check whether the specified column name exists.
     *
     * @param columnName
     *            the column name to check the column information for.
     * @return true if column information exists for the given column name,
     *         false if there are no column information for the given column
     *         name.
     */
    public boolean hasColumnInformation(String columnName)
    {
        return columnInformations.containsKey(columnName.toUpperCase()); // use UpperCase to be database independent.
    }

/**
 * Check a value for null.
 *
 * @param columnName the column name the value belongs to.
 * @param value the value to check for null.
 * @param isNullAllowed whether null as value is allowed.
 */

    private void checkForNull(String columnName, Object value, boolean isNullAllowed)
            throws IllegalArgumentException
    {
        if ((value == null) && !isNullAllowed)
        {
            throw new IllegalArgumentException("Null not allowed for column '" + columnName + "' in table: " + table.getName());
        }
    }

/**
 * Check a column type.
 *
 * @param columnName the column name to check the type for.
 * @param type the expected column type.
 * @param columnInformation the column information for the given column name.
 */
    private void checkType(String columnName, int type, ColumnInformation columnInformation)
            throws IllegalArgumentException
    {
        int columnType = columnInformation.type;
        if ((columnType != java.sql.Types.NULL) && (columnType != type))
        {
            throw new IllegalArgumentException("Illegal value type for column '" + columnName + "' in table: " + table.getName());
        }
    }

/**
 * Flush the record. 
 */
    public void flush()
    {
        int numFieldDelimiter = 0;

        for (int i = 0, l = columnData.length; i < l; ++i)
        {
            ColumnData columnData = this.columnData[i];
            if (columnData.isNull == false)
            {
                buffer.appendFieldDelimiter(numFieldDelimiter);
                numFieldDelimiter = 0;
                switch (columnData.type)
                {
                case java.sql.Types.NULL:
                case java.sql.Types.DECIMAL:
                case java.sql.Types.VARCHAR:
                case java.sql.Types.DATE:
                case java.sql.Types.TIMESTAMP:
                case java.sql.Types.CLOB:
                    buffer.append(columnData.stringValue);
                    break;
                case java.sql.Types.INTEGER:
                    buffer.append((columnData.stringValue != null) ? columnData.stringValue : Integer.toString(columnData.intValue, 10));
                    break;
                case java.sql.Types.DOUBLE:
                    buffer.append((columnData.stringValue != null) ? columnData.stringValue : Double.toString(columnData.doubleValue));
                    break;
                default:
                    Logger.warn(this, "Unsupported SQL type {} for writing SQL*Loader file. Ignore it and procceed.", columnData.type);
                    break;
                }
                columnData.isNull = true;
            }
            ++numFieldDelimiter;
        }
        buffer.appendFieldDelimiter(numFieldDelimiter);
        buffer.terminate();
    }

    /**
     * Returns the buffer containing the generated SQL*Loader data.
     * @return RecordBuffer
     */
    protected RecordBuffer getBuffer()
    {
        return buffer;
    }


    /**
     * Buffer containing generated SQL*Loader file.
     */
    protected static class RecordBuffer
    {
        private char[] fieldDelimiters;
        protected char[] buffer;
        private int capacity;
        protected int length;
        private char[] recordTerminator = null;
        private int recordTerminatorLength = 0;

        /**
         * Constructor of RecordBuffer
         * 
         * @param numFields
         *            Number of fields to be written to the SQL*Loader
         *            data file
         */
        protected RecordBuffer(int numFields)
        {
            super();
            this.length = 0;
            this.capacity = 4096;
            this.buffer = new char[this.capacity];
            this.fieldDelimiters = new char[numFields];
            for (int i = 0; i < numFields; ++i)
            {
                fieldDelimiters[i] = '\u0007';
            }
            setRecordTerminator(SQLLDRConstants.RECORD_SEPARATOR);
        }
        
        /**
         * Setting the record Terminator string.
         * 
         * @param terminator
         *            string defining the record Terminator
         * 
         */
        protected final void setRecordTerminator(String terminator)
        {
            this.recordTerminatorLength = terminator.length();
            this.recordTerminator = new char[this.recordTerminatorLength];
            terminator.getChars(0, this.recordTerminatorLength, this.recordTerminator, 0);
        }

        /** 
         * Expands the capacity of this buffer to the given size, keeping
         * the current content.
         * @param newCapacity The new capacity.
         */
        private void expandCapacity(int newCapacity)
        {
            char buffer[] = new char[newCapacity];
            System.arraycopy(this.buffer, 0, buffer, 0, this.length);
            this.buffer = buffer;
            this.capacity = newCapacity;
        }
        
        /** Expands the capacity of this buffer by the given fraction of the current capacity.
         * @param factor
         */
        private void expandCapacity(double factor)
        {
            expandCapacity((int) Math.ceil(this.capacity * factor + this.capacity));
        }
        
        /** 
         * Appends the characters of the <code>String</code> argument to this
         * buffer, in order, increasing the length of this buffer by the
         * length of the argument.
         *
         * @param   s   a string.
         */
        protected final void append(String s)
        {           
            int slength = s.length();
            if (this.length + slength > this.capacity)
            {
                if (this.capacity << 1  > this.length + slength)
                {
                    expandCapacity(this.capacity << 1);                
                }
                else
                {
                    expandCapacity(this.length + slength);                          
                }
            }
            s.getChars(0, slength, this.buffer, this.length);            
            this.length += slength;
        }

        /** 
         * Appends <code>length</code> characters of the given array,
         * starting at <code>offset</code>, to this buffer.
         *
         * @param   ca       the characters to append.
         * @param   offset   the index of the first character to append.
         * @param   length   the number of characters to append.
         */
        private void append(char[] ca, int offset, int length)
        {           
            if (this.length + length > this.capacity)
            {
                if (this.capacity << 1  > this.length + length)
                {
                    expandCapacity(this.capacity << 1);                
                }
                else
                {
                    expandCapacity(this.length + length);                          
                }
            }
            System.arraycopy(ca, offset, this.buffer, this.length, length);     
            this.length += length;
        }

        /** 
         * Appends the string representation of the 
         * <code>char</code> argument to this string buffer.
         * <p>
         * The argument is appended to the contents of this string buffer. 
         * The length of this string buffer increases by 
         * <code>1</code>.
         *
         * @param   c   a <code>char</code>.
         */
        protected final void append(char c)
        {
            if (this.length == this.capacity)
            {
                expandCapacity(0.25);
            }
            buffer[this.length] = c;
            ++this.length;
        }

        protected final void appendFieldDelimiter(int numDelimiter)
        {
            if (numDelimiter > 0)
            {
                if (numDelimiter > 1)
                {
                    append(fieldDelimiters, 0, numDelimiter);
                }
                else
                {
                    append('\u0007');
                }
            }
        }

        protected final void terminate()
        {
            /* Over all operating systems, SQL*Loader need a LF after every record, 
            * independent of the standard LineSeparator of the OS.
            */
            append(this.recordTerminator, 0, this.recordTerminatorLength);
        }

    }
}
