package com.cyrinor.beehive.core.internal.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.Index;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Index description built from the rows of <code>DatabaseMetaData.getIndexInfo</code>, one row per
 * index column.
 */
public class IndexImpl implements Index
{
    private final String name;

    private String tableName;

    private boolean unique;

    private String tablespaceName;

    private String type = TYPE_NORMAL;

    /**
     * The column names by their position in the index.
     */
    private final TreeMap<Integer, String> columns = new TreeMap<Integer, String>();

    /**
     * @param name the index name
     */
    public IndexImpl(String name)
    {
        this.name = name;
    }

    /**
     * Takes the data of one index info row (one column of the index).
     * 
     * @param row the current row of an index info result set
     * @throws SQLException if the row cannot be read
     */
    public void apply(ResultSet row) throws SQLException
    {
        tableName = row.getString("TABLE_NAME");
        unique = !row.getBoolean("NON_UNIQUE");
        if (row.getShort("TYPE") == DatabaseMetaData.tableIndexClustered)
        {
            type = TYPE_CLUSTER;
        }
        String column = row.getString("COLUMN_NAME");
        if (column != null)
        {
            int position = row.getInt("ORDINAL_POSITION");
            if (position <= 0 || columns.containsKey(position))
            {
                position = columns.isEmpty() ? 1 : columns.lastKey() + 1;
            }
            columns.put(position, column);
        }
    }

    @Override
    public List<String> getColumnNames()
    {
        return new ArrayList<String>(columns.values());
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public String getTableName()
    {
        return tableName;
    }

    @Override
    public boolean isUnique()
    {
        return unique;
    }

    /**
     * The tablespace is not part of the JDBC meta data; database specific subclasses may set it.
     */
    @Override
    public String getTablespaceName()
    {
        return tablespaceName;
    }

    /**
     * @param tablespaceName the tablespace name
     */
    protected void setTablespaceName(String tablespaceName)
    {
        this.tablespaceName = tablespaceName;
    }

    @Override
    public String getType()
    {
        return type;
    }

    @Override
    public String toString()
    {
        return "Index " + name + " on " + tableName + getColumnNames() + (unique ? " unique" : "");
    }
}
