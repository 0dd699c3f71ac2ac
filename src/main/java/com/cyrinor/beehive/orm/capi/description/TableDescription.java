package com.cyrinor.beehive.orm.capi.description;

import java.util.List;

/**
 * A <code>TableDescription</code> is a simple data structure interface with 
 * read-only access to the identity of a table in a database and a list of the
 * ColumnDescriptions for the columns in the table.
 * 
 */
public interface TableDescription {
    /**
     * Returns the name of the table that this TableDescription describes.
     * 
     * @return the name of the table that this TableDescription describes
     */
    public String getTableName();
    
    
    /**
     * Returns a list of the ColumnDescriptions for each column in this table.
     * 
     * @return a list of the ColumnDescriptions for each column in this table
     */
    public List<ColumnDescription> getColumnDescriptions();

    
    /**
     * Returns the ColumnDescription of the column with the given name.
     * 
     * @param columnName A String which is the name of a ColumnDescription for
     *                   this table.
     * 
     * @return the column with the given name
     */
    public ColumnDescription getColumnDescription(String columnName);
    
    
    /**
     * Gets the extra DDL for this TableDescription.
     * 
     * @return the extra DDL for this TableDescription
     */
    public String getExtraData();
    
    
    /**
     * Get the extra DDL to append to the end of this TableDescription's
     * primary key definition.
     * 
     * @return the extra DDL to append to the end of this TableDescription's
     *         primary key definition
     */
    public String getPrimaryKeyExtraData();
    
    
    /**
     * Get the extra DDL to append to the end of index definitions for this
     * TableDescription's indices.
     * @return the extra DDL to append to the end of this TableDescription's
     *         index definitions
     */
    public String getIndexExtraData();
}
