package com.cyrinor.beehive.core.internal.pagecache;

import java.io.Serializable;

/**
 * This class binds together a scalar event type with some arbitrary data
 * that is appropriate for the type.
 * Currently only an event type for update cleanup triggers is defined.
 *
 * @see PageCache
 */
class PageCacheEvent implements Serializable
{
    /**
     *  This is a cleanup event type.
     */
    public final static int UPDATE_CLEANUP_THRESHOLD = 1;

    /**
     * Meant to hold one of this class's constants, but the constructor accepts any int.
     */
    private int type;
    /**
     * Any object. Because the class is Serializable, data must be serializable for the event to
     * serialize.
     */
    private Object data;

    /**
     * Constructs an event of
     * given type with given data
     */
    public PageCacheEvent(int aType, Object aData)
    {
        this.type = aType;
        this.data = aData;
    }

    /**
     *  Returns this event's type as defined in this class.
     */
    public int getType()
    {
        return this.type;
    }

    /**
     *  Returns this event's data.
     */
    public Object getData()
    {
        return this.data;
    }
}
