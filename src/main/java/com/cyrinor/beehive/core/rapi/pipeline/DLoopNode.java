package com.cyrinor.beehive.core.rapi.pipeline;

import java.io.Serializable;

/**
 *  Loop node with an iterator key and an element key.
 */
public class DLoopNode extends DNode implements Serializable
{
    /**
     * Necessary for serialization
     */
    private static final long serialVersionUID = 1L;

    /**
     *  The iterator key.
     */
    private String iteratorKey;

    /**
     *  The element key.
     */
    private String elementKey;


    /**
     *  Sets the iterator key.
     *  @param iteratorKey the iterator key
     */
    public void setIteratorKey(String iteratorKey)
    {
        // No validation is done. A null or empty key is stored and returned unchanged.
        this.iteratorKey = iteratorKey;
    }

    /**
     *  Returns the iterator key.
     *  @return the iterator key
     */
    public String getIteratorKey()
    {
        return iteratorKey;
    }

    /**
     *  Sets the element key.
     *  @param elementKey the element key
     */
    public void setElementKey(String elementKey)
    {
        // Stored as given, null included. Nothing checks that it differs from the iterator key.
        this.elementKey = elementKey;
    }

    /**
     *  Returns the element key.
     *  @return the element key
     */
    public String getElementKey()
    {
        return elementKey;
    }

}
