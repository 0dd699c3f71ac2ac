/*
 * Abstract contract for collections of DObjectRef values: subclasses store and drop references,
 * report their count and hand out a DIterator for reading them.
 */
package com.cyrinor.beehive.core.rapi.util;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.common.DObjectRef;

import java.io.Serializable;

/**
 * A collection of <code>DObjectRef</code> instances.
 */
public abstract class DObjectRefCollection implements Serializable
{
    public abstract void add (DObjectRef object);

    public abstract void remove (DObjectRef object);

    public abstract int getSize ();

    public abstract DIterator createIterator () throws SystemException;
}
