package com.cyrinor.beehive.core.capi.jdbc;

import java.util.List;

/**
 * Read only interface to access database table FK information.
 */
public interface ForeignKey extends Constraint
{

    /**
     * Returns the referenced constraint name
     * 
     * @return referenced constraint name
     */
    public String getRefName();

    /**
     * Returns the referenced table name
     * 
     * @return referenced table name
     */
    public String getRefTableName();

    /**
     * Returns List of referenced column names
     * 
     * @return List of referenced column names
     */
    public List<String> getRefColumnNames();

}
