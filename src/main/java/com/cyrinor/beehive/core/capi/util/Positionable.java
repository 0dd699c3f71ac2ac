package com.cyrinor.beehive.core.capi.util;

/**
 * Objects which offer the sorting based on a custom position, e.g.
 * in a link container must implement this interface.
 *
 */
public interface Positionable
{
    /**
     * Sets the position.
     * @param position  the position to set.
     */
    void setPosition(double position);

    /**
     * Returns the position.
     * @return the position.
     */
    double getPosition();

    /**
     * Checks if position is set (not null).
     * @return true if position isn't set, false otherwise.
     */
    boolean isPositionNull();

    /**
     * Sets position to null, thus the position isn't set anymore.
     */
    void setPositionNull();

    /**
     * Can be used to check, if the position can be null. Depending on this,
     * a special comparator can be used that is able to handle the null values.
     *
     * @return true is the position can be null, false otherwise
     */
    boolean isPositionNullable();
}
