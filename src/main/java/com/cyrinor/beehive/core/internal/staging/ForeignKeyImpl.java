package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.staging.ForeignKey;

import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Implementation of a database foreign key. Consists of the name of the
 * source and target table and the names of the columns connecting those tables.
 */
public class ForeignKeyImpl implements ForeignKey
{
    private String name = null;
    private String sourceTableName = null;
    private String targetTableName = null;
    private Vector<String> sourceColumnNames = null;
    private Vector<String> targetColumnNames = null;

    /**
     * Constructs a ForeignKey with the given foreign key string.
     *
     * @param name the name of the foreign key
     * @param source the source table name with columns
     * @param target the target table name with columns
     */
    public ForeignKeyImpl(String name, String source, String target)
    {
        // Definitions have the form TABLE(COL1, COL2). For example "ORDERS(CUSTOMER_ID, SHOP_ID)"
        // gives table "ORDERS" and columns [CUSTOMER_ID, SHOP_ID].
        this.name = name;
        this.sourceTableName = this.parseTable(source);
        this.targetTableName = this.parseTable(target);
        this.sourceColumnNames = this.parseColumns(source);
        this.targetColumnNames = this.parseColumns(target);
    }

    private String parseTable(String definition)
    {
        // The text before the first '(' is kept verbatim, spaces and case included. Without a '(',
        // indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        return definition.substring(0, definition.indexOf('('));
    }

    private Vector<String> parseColumns(String definition)
    {
        Vector<String> cols = new Vector<String>();
        // Only the text up to the first ')' is read. Empty parentheses give an empty column list.
        String parseStr = definition.substring(definition.indexOf('(') + 1, definition.indexOf(')'));
        // columns may be separated by commas, spaces or semicolons
        StringTokenizer tok = new StringTokenizer(parseStr, ", ;");
        while (tok.hasMoreElements())
        {
            // Column names are upper-cased, while table names keep their case.
            cols.addElement(tok.nextToken().toUpperCase());
        }
        return cols;
    }

    /**
     * Returns the name of this foreign key.
     */
    @Override
    public String getName()
    {
        return this.name;
    }

    /**
     * Returns the name of the source table that contains the foreign key.
     */
    @Override
    public String getSourceTableName()
    {
        return this.sourceTableName;
    }

    /**
     * Returns the name of the target table that contains the primary key.
     */
    @Override
    public String getTargetTableName()
    {
        return this.targetTableName;
    }

    /**
     * Returns the names of the foreign key columns.
     */
    @Override
    public List<String> getSourceColumnNames()
    {
        // The internal Vector itself is returned, so changes made by a caller show up in this key.
        return this.sourceColumnNames;
    }

    /**
     * Returns the names of the primary key columns.
     */
    @Override
    public List<String> getTargetColumnNames()
    {
        return this.targetColumnNames;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        // Output looks like "FK_NAME: SRC(A,B) -> TGT(C)", with no spaces between columns.
        StringBuffer buf = new StringBuffer();
        buf.append(this.name)
        .append(": ")
        .append(this.sourceTableName)
        .append("(");
        Enumeration<String> en = this.sourceColumnNames.elements();
        while (en.hasMoreElements())
        {
            buf.append(en.nextElement());
            if (en.hasMoreElements())
            {
                buf.append(",");
            }
        }
        buf.append(") -> ")
        .append(this.targetTableName)
        .append("(");
        en = this.targetColumnNames.elements();
        while (en.hasMoreElements())
        {
            buf.append(en.nextElement());
            if (en.hasMoreElements())
            {
                buf.append(",");
            }
        }
        buf.append(")");
        return buf.toString();
    }
}
