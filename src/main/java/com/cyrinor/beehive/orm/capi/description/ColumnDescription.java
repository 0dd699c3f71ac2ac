package com.cyrinor.beehive.orm.capi.description;

/**
 * A <code>ColumnDescription</code> is a simple data structure interface with 
 * read-only access to identifying and integrity information about a column in
 * a database.
 *  
 */
public interface ColumnDescription
{
    /**
     * Returns the TableDescription which this ColumnDescription belongs to.
     * 
     * @return the TableDescription which this ColumnDescription belongs to
     */
    public TableDescription getTableDescription();
    
    /** Returns the name of the database column.
     * 
     * @return the name of the database column
     */
    public String getColumnName();
    
    /** Returns the ColumnType which describes the actual column in the 
     *  database.
     *  
     * @return the ColumnType which describes the actual column in the 
     *         database
     */
    public ColumnType getColumnType();
    
    /** Returns whether or not a database column is part of a primary key of 
     * a table.
     * 
     * @return true if a database column is part of a primary key of a table,
     *         false otherwise
     */
    public boolean isPrimaryKey();
    
    /**
     * Returns whether or not a database column is part of a foreign key of a 
     * table.
     * 
     * @return true if a database column is part of a foreign key of a table,
     *         false otherwise
     */
    public boolean isForeignKey();
    
    /** Returns whether or not a database column is part of an index.
     * 
     * @return true if a database column is part of an index, false otherwise
     */
    public boolean isSearchable();

    /**
     * Provides access to the "OptimisticConcurrencyAttribute" flag element
     *  in the extended descriptor XML file 
     *
     * @return "is OCA" flag
     */
    public boolean isOCA();

    /**
     * Provides access to the "required" flag element
     * in the extended descriptor XML file 
     * @return "is required" flag
     */
    public boolean isRequired();
    
    /** 
     * Returns any additional text which will be appended to the column 
     * description allowed by the underlying database implementation.
     * 
     * @return any additional text which will be appended to the column 
     *         description allowed by the underlying database implementation
     */
    public String getExtraData();
}
