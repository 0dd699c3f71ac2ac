package com.cyrinor.beehive.orm.internal.description;

import com.cyrinor.beehive.orm.capi.description.ColumnDescription;
import com.cyrinor.beehive.orm.capi.description.TableDescription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * It is a part of complete description of persistence model. It contains several description details of a
 * table in the solution.
 */
public class TableDescriptionImpl implements TableDescription
{
    private String tableName;
    private final List<ColumnDescription> columns = new ArrayList<ColumnDescription>();
    /**
     * Name index kept in step with the columns list. If two columns share a name, the list holds
     * both but the map keeps only the one added last.
     */
    private final Map<String, ColumnDescription> columnMap = new HashMap<String, ColumnDescription>();
    private String extraData;
    private String primaryKeyExtraData;
    private String indexExtraData;

    /**
     * This method sets the db table name of the table description.
     * 
     * @param tableName The final table name for db table.
     */
    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    /**
     * This method returns the full qualified db table name.
     * 
     * @return The full qualified db table name for table description.
     */
    @Override
    public String getTableName()
    {
        return this.tableName;
    }

    /**
     * This method adds a {@link ColumnDescription} to 'this'.
     * 
     * @param columnDesc An instance of described column.
     */
    public void addColumnDescription(ColumnDescription columnDesc)
    {
        this.columns.add(columnDesc);
        // The key is the column name at the time of adding. If the column is renamed later,
        // lookups still find it only under its old name.
        this.columnMap.put(columnDesc.getColumnName(), columnDesc);
    }

    /**
     * This method removes the given column description from this table description
     * 
     * @param columnDescription to be removed
     */
    public void removeColumnDescription(final ColumnDescription columnDescription)
    {
        // List.remove uses equals and removes only the first match.
        this.columns.remove(columnDescription);
        // This removes the map entry by name. If another column with the same name is still in the
        // list, it can no longer be found by name.
        this.columnMap.remove(columnDescription.getColumnName());
    }

    /**
     * This method returns a list of {@link ColumnDescription} which are related to 'this'.
     * 
     * @see com.cyrinor.beehive.orm.capi.description.TableDescription#getColumnDescriptions()
     */
    @Override
    public List<ColumnDescription> getColumnDescriptions()
    {
        // Returns the live list. Changes made through it do not update the name index used by
        // getColumnDescription.
        return this.columns;
    }

    /**
     * This method returns a {@link ColumnDescription} for the given column name for this table description
     * 
     * @param columnName column name
     * @return {@link ColumnDescription}
     */
    @Override
    public ColumnDescription getColumnDescription(final String columnName)
    {
        // Returns null for an unknown name. An exact key match is needed, so a name in different
        // case is not found.
        return this.columnMap.get(columnName);
    }

    /**
     * This method returns the extra data from configuration for 'this'.
     * 
     * @see TableDescription#getExtraData()
     */
    @Override
    public String getExtraData()
    {
        return this.extraData;
    }

    /**
     * This method sets the extra data of 'this'.
     * 
     * @param extraData The extra data.
     */
    public void setExtraData(final String extraData)
    {
        this.extraData = extraData;
    }

    /**
     * This method returns the extra data for primary key from configuration for 'this'.
     * 
     * @see TableDescription#getPrimaryKeyExtraData()
     */
    @Override
    public String getPrimaryKeyExtraData()
    {
        return this.primaryKeyExtraData;
    }

    /**
     * This method sets the primary key extra data of 'this'.
     * 
     * @param primaryKeyExtraData The primaryKeyExtraData.
     */
    public void setPrimaryKeyExtraData(final String primaryKeyExtraData)
    {
        this.primaryKeyExtraData = primaryKeyExtraData;
    }

    /**
     * This method returns the extra data for indices from configuration for 'this'.
     * 
     * @return The indexExtraData.
     */
    @Override
    public String getIndexExtraData()
    {
        return this.indexExtraData;
    }

    /**
     * This method sets the index extra data of 'this'.
     * 
     * @param indexExtraData The indexExtraData.
     */
    public void setIndexExtraData(String indexExtraData)
    {
        this.indexExtraData = indexExtraData;
    }

}
