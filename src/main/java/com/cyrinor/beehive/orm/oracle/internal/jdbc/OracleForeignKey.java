package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.core.capi.jdbc.Constraint;
import com.cyrinor.beehive.core.capi.jdbc.ForeignKey;
import com.cyrinor.beehive.foundation.util.StringUtil;

import java.util.List;

/**
 * Oracle encapsulation for foreign key constraints.
 *
 */
public class OracleForeignKey extends OracleConstraint implements ForeignKey
{
    /** the name of the referenced constraint. */
    protected String refName;
    /** the referenced constraint. */
    protected Constraint refConstraint;

    /**
     * Returns the referenced constraint.
     *
     * @return the referenced constraint.
     */
    public Constraint getRefConstraint()
    {
        return refConstraint;
    }

    /**
     * Returns the referenced constraint name.
     * 
     * @return the referenced constraint name
     */
    public String getRefName()
    {
        return refName;
    }

    /**
     * Returns the name of the table referenced by this foreign key.
     *
     * @return name of the referenced table.
     */
    public String getRefTableName()
    {
        // setRefConstraint must have been called, or this throws NullPointerException.
        // getRefColumnNames and getAddStatement depend on it too.
        return refConstraint.getTableName();
    }

    /**
     * List of referenced column names.
     *
     * @return the list of column names of the referenced constraint.
     */
    public List getRefColumnNames()
    {
        return refConstraint.getColumnNames();
    }

    /**
     * Sets the referenced constraint.
     *
     * @param  constraint the constraint to set.
     */
    public void setRefConstraint(Constraint constraint)
    {
        this.refConstraint = constraint;
    }

    /**
     * Sets the referenced constraint name.
     * 
     * @param name the name of the referenced constraint
     */
    public void setRefName(String name)
    {
        // Stored on its own and never checked against the name of refConstraint.
        refName = name;
    }

    /**
     * Returns the SQL statement for adding this foreign key.
     *
     * @return String SQL statement
     */
    public String getAddStatement()
    {
        // Names are concatenated unquoted, so they must already be valid SQL identifiers. Both
        // column lists pair up by position, so their order and length must match.
        return "ALTER TABLE " + getTableName() 
             + " ADD CONSTRAINT " + getName()
             + " FOREIGN KEY (" + StringUtil.toCommaSeparatedString(getColumnNames()) + ")"
             + " REFERENCES " + getRefTableName() 
             + "(" + StringUtil.toCommaSeparatedString(getRefColumnNames()) + ")";
    }

    /**
     * Returns the SQL statement for dropping this foreign key.
     *
     * @return String SQL statement
     */
    public String getDropStatement()
    {
        // Needs only the table and constraint name, so it works even when no referenced constraint
        // is set.
        return "ALTER TABLE " + getTableName() 
             + " DROP CONSTRAINT " + getName();
    }
}
