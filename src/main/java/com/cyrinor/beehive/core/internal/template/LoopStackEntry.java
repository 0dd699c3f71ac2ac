package com.cyrinor.beehive.core.internal.template;

import java.util.Iterator;

/**
 * Stores one loop entry.
 * 
 *
 */
public class LoopStackEntry
{

    /**
     * iterator stored in this loop
     */
    private Iterator<?> iterator;

    /**
     * loop identifier
     */
    private String loopIdentifier;

    /**
     * name of the current status variable
     */
    private String counterIdentifier;

    /**
     * object stored in this loop
     */
    private Object loopObject;

    /** loop counter */
    private int counter = 0;

    /**
     * Returns the iterator stored in this loop
     *
     * @return   the iterator stored in this loop
     */
    public Iterator<?> getIterator()
    {
        return iterator;
    }

    /**
     * Returns the loop identifier
     *
     * @return   the loop identifier
     */
    protected String getLoopIdentifier()
    {
        return loopIdentifier;
    }

    /**
     * Returns the object stored in this loop
     *
     * @return   the object stored in this loop
     */
    public Object getLoopObject()
    {
        return loopObject;
    }

    /**
     * Sets the iterator stored in this loop
     *
     * @param   anIterator   the <code>Iterator</code> associated with the
     * <code>LoopStackEntry</code>
     */
    public void setIterator(Iterator<?> anIterator)
    {
        // Only stores the iterator; the counter and the loop object are not touched here.
        iterator = anIterator;
    }

    /**
     * Sets the loop identifier
     *
     * @param   anIdentifier   the loop identifier to match the <code>Iterator</code>
     * associated with this <code>LoopStackEntry</code>
     */
    protected void setLoopIdentifier(String anIdentifier)
    {
        loopIdentifier = anIdentifier;
    }

    /**
     * Sets the object stored in this loop
     *
     * @param   anObject   the object stored in this loop
     */
    public void setLoopObject(Object anObject)
    {
        loopObject = anObject;
        // Each object set raises the counter by one, so it is 1 during the first iteration, 2
        // during the second, and so on.
        counter++;
    }

    /**
     * @return the counterIdentifier
     */
    public String getCounterIdentifier()
    {
        return counterIdentifier;
    }

    /**
     * @param counterIdentifier
     *            the counterIdentifier to set
     */
    public void setCounterIdentifier(String counterIdentifier)
    {
        this.counterIdentifier = counterIdentifier;
    }

    /**
     * Returns the {@link #counter}.
     *
     * @return The counter.
     */
    public int getCounter()
    {
        // The counter is never reset; reusing an entry continues counting from its last value.
        return counter;
    }

}
