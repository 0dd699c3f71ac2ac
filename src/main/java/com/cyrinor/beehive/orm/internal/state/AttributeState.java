/*
 * Holds one attribute's value, its description and a set of status bits, and makes copies of
 * itself. A shared clone reuses the same value object, while a transactional clone copies arrays
 * and Cloneable values. Because it is its own AttributeReference, it can be stored wherever a
 * holder expects a reference.
 */
package com.cyrinor.beehive.orm.internal.state;

import com.cyrinor.beehive.orm.capi.common.ORMException;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;

public class AttributeState
implements AttributeReference
{
    public static final int ATTRIBUTE_CLEAN = 0;
    public static final int ATTRIBUTE_CHANGED = 1;

    private int status;
    private final AttributeDescription ad;
    private Object value;

    public AttributeState(AttributeDescription ad)
    {
        this.ad = ad;
        status  = ATTRIBUTE_CLEAN;
    }

    public AttributeDescription getAttributeDescription()
    {
        return ad;
    }

    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    /**
     * Tests whether any of the given bits are set. Because ATTRIBUTE_CLEAN is 0,
     * isStatus(ATTRIBUTE_CLEAN) returns false even on a clean state, so check cleanliness with
     * getStatus() == 0.
     */
    public boolean isStatus(int status)
    {
        return (this.status & status) != 0;
    }

    /**
     * Replaces every bit, whereas setStatusFlags ORs bits in; for example, status 1 becomes 0
     * after setStatus(0).
     */
    public void setStatus(int status)
    {
        this.status = status;
    }

    public void setStatusFlags(int status)
    {
        this.status |= status;
    }

    public int getStatus()
    {
        return status;
    }

    /**
     * Arrays are copied element by element and other Cloneable values through their public clone(),
     * so the transaction can change them
     * without touching the shared value; the status is not copied and the clone starts clean.
     */
    public AttributeState createTransactionalClone()
    {
        AttributeState as = new AttributeState(ad);
        if (value != null && value.getClass().isArray())
        {
            int length = Array.getLength(value);
            // Array.newInstance keeps the runtime component type, so an int[] copy is again an
            // int[]. The copy is shallow, so object elements stay shared.
            Object copy = Array.newInstance(value.getClass().getComponentType(), length);
            System.arraycopy(value, 0, copy, 0, length);
            as.setValue(copy);
        }
        else if (value instanceof Cloneable) 
        {
            try 
            {
                // getMethod finds only a public clone(). An exception thrown inside clone() itself
                // arrives as InvocationTargetException and aborts with ORMException.
                as.setValue(value.getClass().getMethod("clone", new Class[] {}).invoke(value, new Object[] {}));
            } 
            catch (InvocationTargetException e) 
            {
                throw new ORMException("Cloning not possible.", e);
            }
            catch (Exception e) 
            {
                // assume there is no accessible clone() method for this object
                as.setValue(value);
            }
        }
        else 
        {
            as.setValue(value);
        }
        return as;
    }

    public AttributeState createSharedClone()
    {
        // The value object is shared, not copied, and the new state starts with status 0.
        AttributeState as = new AttributeState(ad);
        as.setValue(value);
        return as;
    }
    
    @Override
    public AttributeState getAttributeState()
    {
      // Returns itself, so this strong reference never yields null.
      return this;
    }
}
