package com.cyrinor.beehive.foundation.util;

import java.io.Serializable;

/**
 * Abstract base class for all filter conditions.
 */
public abstract class FilterCondition<T> implements Serializable
{
    /**
     * This is fixed so that the serialized form of this class stays compatible across recompiles.
     */
    private static final long serialVersionUID = 1L;

	/**
     * Checks if the <code>object</code> satisfies this condition.
     *
     * @param object the object which need to be checked against this
     *        filter condition.
     * @return <code>true</code> if <code>object</code> is accepted
     *         by this condition; <code>false</code> otherwise.
     */
    public abstract boolean isValid(T object);
}
