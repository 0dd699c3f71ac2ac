package com.cyrinor.beehive.orm.internal.jdbc;

/**
 * Enumeration type describing the DML operations that can be performed.
 *
 */
public enum DMLOperation {

    /**
     * DML operation to insert.
     */
    INSERT(1),

    /**
     * DML operation to update.
     */
    UPDATE(2),

    /**
     * DML operation to delete.
     */
    DELETE(3);

    /**
     * Fixed per constant and independent of ordinal(): INSERT is 1 while its ordinal is 0.
     */
    private final int id;

    DMLOperation(int id) {
        this.id = id;
    }

    /**
     * Returns the certain ID of the DML operation.
     * @return the certain ID of the DML operation.
     */
    public int getID() {
        return this.id;
    }
}
