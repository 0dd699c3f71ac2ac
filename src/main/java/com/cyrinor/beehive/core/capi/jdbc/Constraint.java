package com.cyrinor.beehive.core.capi.jdbc;

import java.util.List;

/**
 * Gives read access to a table constraint. getColumnNames returns a raw List documented to hold
 * Strings.
 */
public interface Constraint
{
    /** @return List<String>*/
    public List getColumnNames();

    /** @return String */
    public String getTableName();

    /**
     * Der Name des Constraints
     * @return String
     */
    public String getName();

    /**
     * Die Bedingung unter der das Constraint lauert.
     * @return String
     */
    public String getSearchCondition();

    /** 
     * Der Typ des Constraints.
     * @return char
     */
    public char getType();
}
