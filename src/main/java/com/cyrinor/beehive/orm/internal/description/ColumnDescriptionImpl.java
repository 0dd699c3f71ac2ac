package com.cyrinor.beehive.orm.internal.description;

import com.cyrinor.beehive.orm.capi.description.ColumnDescription;
import com.cyrinor.beehive.orm.capi.description.ColumnType;
import com.cyrinor.beehive.orm.capi.description.TableDescription;

/**
 * Implementation of ColumnDescription
 */
public class ColumnDescriptionImpl implements ColumnDescription {
    /**
     * Parent table description
     */
    private final TableDescription parent;

    /**
     * Name of column
     */
    private String columnName;

    /**
     * Value type
     */
    private ColumnType columnType;

    /**
     * Primary key
     */
    private boolean primaryKey;

    /**
     * Foreign key
     */
    private boolean foreignKey;

    /**
     * Searchable
     */
    private boolean searchable;

    /**
     * Optimistic concurrencx control member
     */
    private boolean oca;

    /**
     * Required
     */
    private boolean required;

    /**
     * Extra data used during DDL generation
     */
    private String extraData;

    /**
     * Constructor for ColumnDescriptionImpl
     * 
     * @param parent Parent table description
     */
    public ColumnDescriptionImpl(final TableDescription parent) {
        // The parent table is fixed for the life of this column.
        this.parent = parent;
    }

    /**
     * Get the parent table description.
     * 
     * @return The table description
     */
    public TableDescription getTableDescription() {
        return parent;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.ColumnDescription#getColumnName
     * ()
     */

    public String getColumnName() {
        // Stored as given but read in upper case, so names differing only in case read the same.
        // Null stays null.
        return columnName == null ? null : columnName.toUpperCase();
    }

    /**
     * Set the name of the column
     * 
     * @param columnName name of column
     */
    public void setColumnName(final String columnName) {
        this.columnName = columnName;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.ColumnDescription#getColumnType
     * ()
     */

    public ColumnType getColumnType() {
        return columnType;
    }

    /**
     * Set the type of the column
     * 
     * @param columnType type of column
     */
    public void setColumnType(final ColumnType columnType) {
        this.columnType = columnType;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.ColumnDescription#isPrimaryKey
     * ()
     */

    public boolean isPrimaryKey() {
        return primaryKey;
    }

    /**
     * Set the flag wether this column is part of the primary key
     * 
     * @param primaryKey indicator, if primary key or not
     */
    public void setPrimaryKey(final boolean primaryKey) {
        // All flags default to false until set.
        this.primaryKey = primaryKey;
    }

    /**
     * Set the flag wether this column is part of a foreign key
     * 
     * @param foreignKey indicator, if foreign key or not
     */
    public void setForeignKey(final boolean foreignKey) {
        this.foreignKey = foreignKey;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.ColumnDescription#isForeignKey
     * ()
     */

    public boolean isForeignKey() {
        return foreignKey;
    }

    /**
     * Set the flag wether this column shall be searchable
     * 
     * @param searchable indicator, if searchable or not
     */
    public void setSearchable(final boolean searchable) {
        this.searchable = searchable;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.ColumnDescription#isSearchable
     * ()
     */

    public boolean isSearchable() {
        return searchable;
    }

    /**
     * Set the flag wether this column is an optimistic concurrency control member
     * 
     * @param oca indicator, if optimitic concurrency control
     */
    public void setOCA(final boolean oca) {
        // Only stores the flag. Unlike the attribute description, nothing is registered with the
        // parent table.
        this.oca = oca;
    }

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.orm.capi.description.ColumnDescription#isOCA()
     */

    public boolean isOCA() {
        return oca;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.ColumnDescription#isRequired
     * ()
     */

    public boolean isRequired() {
        return required;
    }

    /**
     * Set the flag wether this column shall be empty or filled
     * 
     * @param req indicator, if required or not
     */
    public void setRequired(final boolean req) {
        // Stored as a flag only; nothing here enforces a value.
        this.required = req;
    }

    /*
     * (non-Javadoc)
     * @see
     * com.cyrinor.beehive.orm.capi.description.ColumnDescription#getExtraData
     * ()
     */

    public String getExtraData() {
        return extraData;
    }

    /**
     * Set the column extra data
     * 
     * @param extraData extra date
     */
    public void setExtraData(final String extraData) {
        // Kept verbatim; it is not parsed here.
        this.extraData = extraData;
    }
}
