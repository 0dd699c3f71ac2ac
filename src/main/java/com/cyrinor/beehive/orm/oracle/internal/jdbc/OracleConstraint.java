package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.Constraint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Oracle encapsulation for an constraint.
 *
 */
public class OracleConstraint implements Constraint
{
    private String name = null;
    private String tableName = null;
    /**
     * A char cannot be null, so '0' marks the type as unset until setType is called.
     */
    private char type = '0';
    private String searchCondition = null;
    /**
     * Only the initial list is synchronized. setColumnNames replaces it with the caller's list as
     * given, so thread safety then depends on that list.
     */
    private List columnNames =
        Collections.synchronizedList(new ArrayList());

    /**
     * Returns the name of the table comprising this constraint.
     *
     * @return the table name
     */
    public String getTableName()
    {
        return tableName;
    }

    /**
     * List of corresponding constraint column names
     * belonging to the same table of data base scheme.
     * <br>
     * Column names are of <code>String</code> type.
     *
     * @return the list of corresponding constraint columns from
     * the same table of data base scheme.
     * Element type of the list is <code>String</code>
     */
    public List getColumnNames()
    {
        // Returns the live list, not a copy. Changes made by callers are seen here and by any
        // foreign key that reads these columns through getRefColumnNames.
        return columnNames;
    }

    /**
     * Returns the constraint name.
     * @return the constraint name.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Returns the constraint search condition.
     *
     * @return the constraint search condition.
     */
    public String getSearchCondition()
    {
        return searchCondition;
    }

    /**
     * Returns the constraint type code.
     *
     * @return the constraint type code.
     */
    public char getType()
    {
        return type;
    }

    // ****** Non-interface methods

    /**
     * Sets the name of this constraint.
     *
     * @param name the table constraint name.
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Sets the search condition of this constraint.
     *
     * @param searchCondition the table constraint search condition.
     */
    public void setSearchCondition(String searchCondition)
    {
        this.searchCondition = searchCondition;
    }

    /**
     * Sets the name of the corresponding table.
     *
     * @param name the table name.
     */
    public void setTableName(String name)
    {
        tableName = name;
    }

    /**
     * Sets the type of this constraint.
     *
     * @param type the table constraint type.
     */
    public void setType(char type)
    {
        this.type = type;
    }

    /**
     * Sets the list of constraint column names.
     *
     * @param columnNames a list of corresponding constraint columns from
     * the same table. Element type is String.
     */
    public void setColumnNames(List columnNames)
    {
        // Null is stored as given, and getColumnNames then returns null.
        this.columnNames = columnNames;
    }

    // ******** end non-interface methods
}
