package com.cyrinor.beehive.core.internal.businessevent;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * The business event definition primary key implementation.
 */
public class BusinessEventDefinitionPOKey extends ORMObjectKey
{
    /**
     * Fixed serial version. Changing it makes previously serialized keys unreadable.
     */
    private static final long serialVersionUID = 1;
    private String eventClass;
    private String eventTarget;
    private String eventName;

    /**
     * Leaves all three fields null. Set them all before hashCode or equals run, since both
     * dereference every field.
     */
    public BusinessEventDefinitionPOKey()
    {
    }
    public BusinessEventDefinitionPOKey(String eventClass, String eventTarget, String eventName)
    {
        this.eventClass = eventClass;
        this.eventTarget = eventTarget;
        this.eventName = eventName;
    }

    public String getEventClass()
    {
        return this.eventClass;
    }

    public void setEventClass(String value)
    {
        this.eventClass = value;
    }

    public String getEventTarget()
    {
        return this.eventTarget;
    }

    public void setEventTarget(String value)
    {
        this.eventTarget = value;
    }

    public String getEventName()
    {
        return this.eventName;
    }

    public void setEventName(String value)
    {
        this.eventName = value;
    }

    /**
     * This is the hash code method of this primary key.
     * @return The hash code.
     */
    @Override
    public int hashCode()
    {
        // XOR of the three field hashes, so field order does not matter: keys (A,B,C) and (B,A,C)
        // hash alike. If class equals target, their hashes cancel and only the name's hash
        // remains. equals still tells such keys apart.
        int hash = 0;
        hash ^= this.eventClass.hashCode();
        hash ^= this.eventTarget.hashCode();
        hash ^= this.eventName.hashCode();
        return hash;
    }

    /**
     * This is the equals method of this primary key.
     * @param anObject The other object.
     * @return true if both instances are equal, otherwise false.
     */
    @Override
    public boolean equals(Object anObject)
    {
        if(this == anObject)
        {
            return true;
        }
        else if((anObject == null) || (!(anObject instanceof BusinessEventDefinitionPOKey)))
        {
            return false;
        }
        else
        {
            BusinessEventDefinitionPOKey that = (BusinessEventDefinitionPOKey)anObject;
            if(!this.eventClass.equals(that.eventClass))
            {
                return false;
            }
            if(!this.eventTarget.equals(that.eventTarget))
            {
                return false;
            }
            if(!this.eventName.equals(that.eventName))
            {
                return false;
            }
            return true;
        }
    }

    /**
     * This is the toString method of this primary key.
     * @return The related string representation.
     */
    @Override
    public String toString()
    {
        // Produces e.g.
        // com.cyrinor.beehive.core.internal.businessevent.BusinessEventDefinitionPOKey[cls, tgt,
        // name]. A null field prints as null.
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(this.eventClass);
        buf.append(", ");
        buf.append(this.eventTarget);
        buf.append(", ");
        buf.append(this.eventName);
        buf.append("]");
        return buf.toString();
    }
}
