package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.Constraint;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Constraint description built from the rows of <code>DatabaseMetaData.getPrimaryKeys</code>
 * (type 'P') or <code>DatabaseMetaData.getImportedKeys</code> (a foreign key, type 'R'), one row
 * per constraint column.
 */
public class ConstraintImpl implements Constraint
{
    /** Type of a primary key */
    public static final char TYPE_PRIMARY_KEY = 'P';

    /** Type of a foreign key (referential constraint) */
    public static final char TYPE_FOREIGN_KEY = 'R';

    private final String name;

    private String tableName;

    private char type;

    /**
     * The column names by their position in the key.
     */
    private final TreeMap<Integer, String> columns = new TreeMap<Integer, String>();

    /**
     * @param name the constraint name
     */
    public ConstraintImpl(String name)
    {
        this.name = name;
    }

    /**
     * Takes the data of one primary key row.
     * 
     * @param row the current row of a primary keys result set
     * @throws SQLException if the row cannot be read
     */
    public void applyPrimaryKey(ResultSet row) throws SQLException
    {
        type = TYPE_PRIMARY_KEY;
        tableName = row.getString("TABLE_NAME");
        addColumn(row.getInt("KEY_SEQ"), row.getString("COLUMN_NAME"));
    }

    /**
     * Takes the data of one imported key row (a foreign key column of this table).
     * 
     * @param row the current row of an imported keys result set
     * @throws SQLException if the row cannot be read
     */
    public void applyImportedKey(ResultSet row) throws SQLException
    {
        type = TYPE_FOREIGN_KEY;
        tableName = row.getString("FKTABLE_NAME");
        addColumn(row.getInt("KEY_SEQ"), row.getString("FKCOLUMN_NAME"));
    }

    private void addColumn(int position, String column)
    {
        if (column == null)
        {
            return;
        }
        if (position <= 0 || columns.containsKey(position))
        {
            position = columns.isEmpty() ? 1 : columns.lastKey() + 1;
        }
        columns.put(position, column);
    }

    @Override
    public List getColumnNames()
    {
        return new ArrayList<String>(columns.values());
    }

    @Override
    public String getTableName()
    {
        return tableName;
    }

    @Override
    public String getName()
    {
        return name;
    }

    /**
     * Primary and foreign keys have no search condition.
     */
    @Override
    public String getSearchCondition()
    {
        return null;
    }

    @Override
    public char getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        return "Constraint " + name + " (" + type + ") on " + tableName + columns.values();
    }
}
