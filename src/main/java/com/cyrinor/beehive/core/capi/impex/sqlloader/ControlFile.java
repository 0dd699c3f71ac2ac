/*
 * Builds the full text of a loader control file once, in the constructor: a header formatted from
 * loader options and the table name, then the table's columns in parentheses with per-type
 * clauses. The text stays in a buffer until write copies it to a file. The table is kept so
 * DBTableRecord can take its columns through getTable and getColumns, which ties the order of data
 * fields to the order of names listed here.
 */
package com.cyrinor.beehive.core.capi.impex.sqlloader;

import com.cyrinor.beehive.core.capi.impex.Constants;
import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableAttributeValue;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;
import com.cyrinor.beehive.core.capi.impex.ImportDate;

import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.List;

public class ControlFile
{
    /**
     * This single instance is shared by both one-argument constructors and so serves every control
     * file built without explicit options.
     */
    private final static SQLLoaderOptions DEFAULT_OPTIONS = new SQLLoaderOptions();
    private DBTable table;
    private StringBuffer buffer;

    // {0}: loader options, {1}: table name
    private static final String ATTRIBUTEVALUEHEADERFORMATSTRING = "{0}" + Constants.LINESEPARATOR +
                                                                   "LOAD DATA" + Constants.LINESEPARATOR +
                                                                   "INFILE '''' \"str ''_end_of_record_\\n''\"" + Constants.LINESEPARATOR +
                                                                   "APPEND" + Constants.LINESEPARATOR +
                                                                   "INTO TABLE {1}" + Constants.LINESEPARATOR +
                                                                   "FIELDS TERMINATED BY X''07''" + Constants.LINESEPARATOR +
                                                                   "TRAILING NULLCOLS" + Constants.LINESEPARATOR;
    
    /**
     * Points at the same format as ATTRIBUTEVALUEHEADERFORMATSTRING, so both constructor variants
     * emit identical headers.
     */
    private static String HEADERFORMATSTRING = ATTRIBUTEVALUEHEADERFORMATSTRING;
    
    public ControlFile(DBTable table)
    {
        this(table, DEFAULT_OPTIONS);
    }
    
    /**
     * The overload is picked by the argument's static type; DBTableAttributeValue is stored in the
     * DBTable field, so it is a subtype of DBTable.
     */
    public ControlFile(DBTableAttributeValue table)
    {
        this(table, DEFAULT_OPTIONS);
    }
    
    public ControlFile(DBTable table, SQLLoaderOptions loaderOptions)
    {
        this.table = table;
        this.buffer = new StringBuffer(1024);
        // {0} receives the options text and {1} the table name. MessageFormat prints each doubled
        // single quote in the pattern as one quote.
        this.buffer.append(MessageFormat.format(HEADERFORMATSTRING, loaderOptions.toLoaderOptions(table), table.getName()))
                   .append('(').append(Constants.LINESEPARATOR);
        appendColumnList(this.buffer, table);
        // The closing parenthesis goes on its own line, so an empty column list leaves just the
        // two parentheses on separate lines.
        this.buffer.append(Constants.LINESEPARATOR).append(')').append(Constants.LINESEPARATOR);
    }

    public ControlFile(DBTableAttributeValue table, SQLLoaderOptions loaderOptions)
    {
        this.table = table;
        this.buffer = new StringBuffer(1024);
        this.buffer.append(MessageFormat.format(ATTRIBUTEVALUEHEADERFORMATSTRING, loaderOptions.toLoaderOptions(table), table.getName()))
                   .append('(').append(Constants.LINESEPARATOR);
        appendColumnList(this.buffer, table);
        this.buffer.append(Constants.LINESEPARATOR).append(')').append(Constants.LINESEPARATOR);
    }
    
    private void appendColumnList(StringBuffer buffer, DBTable table)
    {
        List columns = table.getColumns();
        // Example: columns ID (INTEGER) and CREATED (TIMESTAMP) give "ID," then a line break and
        // "CREATED DATE" followed by the quoted import date mask.
        for (int i = 0, l = columns.size(); i < l; ++i)
        {
            DBTableColumn column = (DBTableColumn)columns.get(i);
            
            // The separator goes before every column but the first, so no comma follows the last
            // one.
            if (i != 0)
            {
                buffer.append(',').append(Constants.LINESEPARATOR);
            }
            
            buffer.append(column.getName());
            // DATE and TIMESTAMP columns both load through the same DATE mask. Any other type
            // without options gets just its name.
            switch (column.getType())
            {
                case java.sql.Types.DATE:
                case java.sql.Types.TIMESTAMP:
                    buffer.append(" DATE").append(" \"").append(ImportDate.getImportDateFormat()).append("\"");
                    break;

                case java.sql.Types.CLOB:
                    buffer.append(" CHAR(104857600)");      // 100 MB
                    break;
            }
            String controlFileOptions = column.getControlFileOptions();
            if (controlFileOptions != null)
            {
                // Per-column clauses come after the type clause, separated by one space.
                buffer.append(' ').append(controlFileOptions);
            }
        }
    }
    
    public List getColumns()
    {
        // Delegates to the table on each call.
        return table.getColumns();
    }
    
    public DBTable getTable()
    {
        return table;
    }
    
    public void write(String fileName)
        throws IOException
    {
        // FileWriter replaces any existing file and writes in the platform default charset. The
        // buffer is kept, so write can be repeated.
        FileWriter writer = new FileWriter(fileName);
        
        writer.write(buffer.toString());
        writer.close();
    }

}
