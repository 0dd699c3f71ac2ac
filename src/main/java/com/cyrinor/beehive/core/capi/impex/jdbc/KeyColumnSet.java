package com.cyrinor.beehive.core.capi.impex.jdbc;

import com.cyrinor.beehive.core.capi.impex.DBTable;
import com.cyrinor.beehive.core.capi.impex.DBTableColumn;

import java.util.List;

/**
 * This class represents a set of DBTableColumns, which gets automatically initialized with
 * the table's key columns.
 * Any subsequent modification of the set (except getColumns() ) will throw a {@link UnsupportedOperationException}.
 * If the table does not provide key columns, an {@link IllegalArgumentException} is thrown.
 */
public class KeyColumnSet extends ColumnSet {

    /** attention: this list is <em>not</em> a copy, but has to be treated as strictly read-only */
    private List keyColumns;

    /**
     * Create a new key column set.
     * @param table table providing the key columns.  
     */
    public KeyColumnSet(DBTable table) throws IllegalArgumentException {
        // The base set is built first and is then filled only from the table's keys.
        super(table);

        this.keyColumns = table.getKeyColumns();
        // A table without key columns is rejected, since the set would be empty.
        if (keyColumns.size() == 0) {
            throw new IllegalArgumentException("Table '"+table.getName()+"' provides no key column(s).");
        }

        // The overridden addColumn throws, so the loop calls the base version; columns are added
        // in key order.
        for (int i = 0, l = keyColumns.size(); i < l; i++) {
            /*
             * using super version to hinder unsupported access
             */
            super.addColumn( ((DBTableColumn) keyColumns.get(i)).getName());
        }
    }

    /**
     * @throws UnsupportedOperationException
     */
    @Override
	public void addColumn(String columnName) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    /**
     * @throws UnsupportedOperationException
     */
    @Override
	public void addColumn(String columnName, Object object) throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }

    @Override
	public List getColumns() {
        // Returns the table's own key column list, not a copy, so callers must not modify it.
        return keyColumns;
    }

    /**
     * @throws UnsupportedOperationException
     */
    @Override
	public void clear() throws UnsupportedOperationException {
        throw new UnsupportedOperationException();
    }


}
