package com.cyrinor.beehive.core.bos.util;

/**
 * Basic data carrier used to carry data from and to remote accessed services of BOS. This class knows the states of an
 * entity in the db.
 *
 */
public class EntityStateCtnr extends EntityCtnr
{
    /**
     * Integer values for type definition
     */
    public static final int NORMAL = 0, TEMPORARY = 999, DELETED = 1, CREATED = 2;

    /**
     * the state of entity in the DB
     */
    private int state = NORMAL;

    /**
     * Sets the new state to the entity.
     *
     * @param value
     *            the state of the entity.
     */
    public void setState(int value)
    {
        // Any int is accepted. A value other than the four constants makes isCreated, isDeleted
        // and isNormal all false.
        state = value;
    }

    /**
     * Gets the current state of the entity.
     *
     * @return int the current of the entity.
     */
    public int getState()
    {
        return state;
    }

    /**
     * Checks if the entity is created.
     *
     * @return true, if is created.
     */
    public boolean isCreated()
    {
        return this.getState() == CREATED;
    }

    /**
     * Checks if the entity is deleted.
     *
     * @return true, if is deleted
     */
    public boolean isDeleted()
    {
        return this.getState() == DELETED;
    }

    /**
     * Checks if the entity is normal.
     *
     * @return true, if is normal
     */
    public boolean isNormal()
    {
        // TEMPORARY (999) has no check method of its own.
        return this.getState() == NORMAL;
    }
}
