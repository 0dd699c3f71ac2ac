package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.Index;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Encapsulation for an index
 *
 */
public class OracleIndex implements Index
{
    private String name = null;
    private String tableName = null;
    /**
     * type and tablespaceName stay null until set; no default index type is assumed.
     */
    private String type = null;
    /**
     * There is no setter for this list. Callers fill it by adding to the list returned from
     * getColumnNames.
     */
    private List columnNames =
        Collections.synchronizedList(new ArrayList());
    /**
     * An index counts as non-unique until setUnique(true) is called.
     */
    private boolean isUnique = false;
    private String tablespaceName = null;

    /**
     * List of corresponding index column names
     * belonging to the same table of data base scheme.
     * <br>
     * Column names are of <code>String</code> type.
     *
     * @return the list of corresponding index columns from
     * the same table of data base scheme.
     * Element type of the list is <code>String</code>
     */
    public List getColumnNames()
    {
        // Returns the live list. Adding to it is the only way to set the index columns.
        return columnNames;
    }

    /**
     * Returns the name of the index.
     * 
     * @return the name value
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the name of the corresponding table.
     * 
     * @return the tableName value
     */
    public String getTableName()
    {
        return tableName;
    }

    /**
     * Returns true, if unique setting.
     *
     * @return true, if index is unique.
     */
    public boolean isUnique()
    {
        return isUnique;
    }

    /**
     * tablespaceName.
     *
     * @return Returns the tablespaceName of the index.
     */
    public String getTablespaceName()
    {
        return tablespaceName;
    }

    /**
     * Type of the index
     *
     * @return type Returns the type of the index.
     */
    public String getType()
    {
        return type;
    }

    // ****** Non-interface methods

    /**
     * Sets the name of this index.
     * 
     * @param name the name value to set
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Sets the name of the corresponding table.
     * 
     * @param name the name value to set
     */
    public void setTableName(String name)
    {
        tableName = name;
    }

    /**
     * Sets if this index is unique or not.
     *
     * @param isUnique_ true if index is unique.
     */
    public void setUnique(boolean isUnique_)
    {
        isUnique = isUnique_;
    }

    /**
     * Sets the tablespacename of this index.
     *
     * @param tablespaceName_ tablespacename of the index
     */
    public void setTablespaceName(String tablespaceName_)
    {
        tablespaceName = tablespaceName_;
    }

    /**
     * Sets the type of this index.
     *
     * @param type_ type name of the index
     */
    public void setType(String type_)
    {
        type = type_;
    }

    // ******** end non-interface methods
}
