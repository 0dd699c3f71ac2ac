package com.cyrinor.beehive.core.internal.businessevent;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * The key object for a <code>BusinessEventPipelineInfoPO</code>.
 */
public class BusinessEventPipelineInfoPOKey extends ORMObjectKey{

    /**
     * This is a fixed value. Changing it makes previously serialized keys unreadable.
     */
    private static final long serialVersionUID = 1;
    
    private String eventClass;
    private String eventTarget;
    private String eventName;
    private String domainID;
    
    /**
     * The default constructor.
     */
    public BusinessEventPipelineInfoPOKey(){
    }
    
    /**
     * Constructor with the key properties.
     * @param eventClass the event class.
     * @param eventTarget the event target.
     * @param eventName The event name.
     * @param domainID The domain ID.
     */
    public BusinessEventPipelineInfoPOKey(final String eventClass, 
                                          final String eventTarget, 
                                          final String eventName, 
                                          final String domainID) 
    {
        // Values are stored as given, without null checks.
        this.eventClass = eventClass;
        this.eventTarget = eventTarget;
        this.eventName = eventName;
        this.domainID = domainID;
    }

    /**
     * Access method for the property eventClass.
     * @return The value of the property.
     *
     */
    public String getEventClass()
    {
        return eventClass;
    }
    
    /**
     * Sets the property.
     * @param value The new value for the property.
     *
     */
    public void setEventClass(String value)
    {
        // Changing a field changes hashCode and equals. A key already held in a hash-based map or
        // cache must not be modified.
        this.eventClass = value;
    }
     
    /**
    * Access method for the property eventTarget.
    * @return The value of the property.
    *
    */
    public String getEventTarget()
    {
        return eventTarget;
    }

    /**
     * Sets the eventTarget.
     * @param  value the new eventTarget.
     *
     */
    public void setEventTarget(String value)
    {
        this.eventTarget = value;
    }

    /**
     * Access method for the property eventName.
     * @return The value of the property.
     *
     */
    public String getEventName()
    {
        return eventName;
    }

    /**
     * Sets the eventName.
     * @param  value the new eventName.
     *
     */
    public void setEventName(String value)
    {
        this.eventName = value;
    }
    
    /**
     * Access method for the property domainID.
     * @return The value of the property.
     *
     */
    public String getDomainID()
    {
        return domainID;
    }
    
    /**
     * Sets the domain ID.
     * @param  value the new domain ID.
     *
     */
    public void setDomainID(String value)
    {
        this.domainID = value;
    }
    
    
    
 /**
 * Method description is inherited.
 * @return the hashcode
 * @see com.cyrinor.beehive.orm.capi.common.ORMObjectKey#hashCode()
 */
    @Override
    public int hashCode()
    {
        // All four fields must be non-null here, or a NullPointerException follows. A key made
        // with the default constructor needs every setter called first.
        int hash = 0;
        // XOR ignores which field a value sits in: keys ("a", "b", ...) and ("b", "a", ...) hash
        // the same. Two fields holding equal strings cancel out, since x ^ x == 0. equals still
        // tells such keys apart.
        hash ^= eventClass.hashCode();
        hash ^= eventTarget.hashCode();
        hash ^= eventName.hashCode();
        hash ^= domainID.hashCode();
        return hash;
    }
    
 /**
 * Method description is inherited
 * @param other the other object to compare
 * @return the boolean value
 * @see java.lang.Object#equals(Object)
 */
    @Override
    public boolean equals(Object other)
    {
        if (this == other)
        {
            return true;
        }
        
        // instanceof also accepts subclasses and is false for null.
        if ((other != null) && (other instanceof BusinessEventPipelineInfoPOKey))
        {
           	BusinessEventPipelineInfoPOKey o = (BusinessEventPipelineInfoPOKey)other;
        	
        	// This throws NullPointerException when a field of this key is null. A null field in
        	// the other key just compares unequal.
        	if (!eventClass.equals(o.eventClass))
        	{
	            return false;
        	}
        	
        	if (!eventTarget.equals(o.eventTarget))
        	{
	            return false;
        	}
        	
        	if (!eventName.equals(o.eventName))
        	{
	            return false;
        	}
        	
        	if (!domainID.equals(o.domainID))
        	{
	            return false;
        	}

            return true;
        }

        return false;
    }

/**
 * Method description is inherited
 * @return 
 * The Object converted as a string
 * @see java.lang.Object#toString()
 */
    @Override
    public String toString()
    {
        // Null fields print as "null", for example "...BusinessEventPipelineInfoPOKey[a, b, c,
        // null]".
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(eventClass);
        buf.append(", ");
        buf.append(eventTarget);
        buf.append(", ");
        buf.append(eventName);
        buf.append(", ");
        buf.append(domainID);
        buf.append("]");
        return buf.toString();
    }
}
