package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

import java.util.Date;

/**
 * 
 * <p>
 * <b>Class Description:</b><br/>
 * This class implements the primary key object for the class <code>ProductPriceChangeEvent</code> that 
 * identifies the persistent instance.
 */
public class ProductPriceChangeEventPOKey
	extends ORMObjectKey
{
    /** UID for serialization */
    private static final long serialVersionUID = 1L;
	/**
	 * All five fields take part in equals and hashCode and must be non-null there. The default
	 * constructor leaves them null, so every setter must be called before the key is compared or
	 * hashed.
	 */
	private String objectID;
	private String objectType;
	private String domainID;
	private String reasonCode;
	private Date eventDate;

    /**
     * Standard default constructor that creates an uninitialized key.
     */
	public ProductPriceChangeEventPOKey()
    {
    }

    /**
     * Standard constructor that creates an key object for the specified attributes.
     * The event date is trimmed to whole seconds.
     */
	public ProductPriceChangeEventPOKey(String objectID, String objectType, String domainID, String reasonCode, Date eventDate)
    {
    	this.objectID = objectID;
    	this.objectType = objectType;
    	this.domainID = domainID;
    	this.reasonCode = reasonCode;
		// eventDate must not be null. Trimming to whole seconds makes dates of the same second
		// produce equal keys, for example 12345678 ms and 12345999 ms both become 12345000 ms.
		Date trimDate = new Date((eventDate.getTime() / 1000)*1000);
		this.eventDate = trimDate;
    }

    /**
     * Returns the value of the key attribute <code>ObjectID</code>
     */
	public String getObjectID()
    {
		return this.objectID;
 	}

    /**
     * Sets the value of the key attribute <code>ObjectID</code>
     */
	public void setObjectID(String aValue)
    {
		this.objectID = aValue;
 	}

    /**
     * Returns the value of the key attribute <code>ObjectType</code>
     */
	public String getObjectType()
    {
		return this.objectType;
 	}

    /**
     * Sets the value of the key attribute <code>ObjectType</code>
     */
	public void setObjectType(String aValue)
    {
		this.objectType = aValue;
 	}

    /**
     * Returns the value of the key attribute <code>DomainID</code>
     */
	public String getDomainID()
    {
		return this.domainID;
 	}

    /**
     * Sets the value of the key attribute <code>DomainID</code>
     */
	public void setDomainID(String aValue)
    {
		this.domainID = aValue;
 	}

    /**
     * Returns the value of the key attribute <code>ReasonCode</code>
     */
	public String getReasonCode()
    {
		return this.reasonCode;
 	}

    /**
     * Sets the value of the key attribute <code>ReasonCode</code>
     */
	public void setReasonCode(String aValue)
    {
		this.reasonCode = aValue;
 	}

    /**
     * Returns the value of the key attribute <code>EventDate</code>
     */
	public Date getEventDate()
    {
		return this.eventDate;
 	}

    /**
     * Sets the value of the key attribute <code>EventDate</code>, trimmed to whole seconds.
     */
	public void setEventDate(Date aValue)
    {
		// Same trimming as the constructor, so keys built either way stay comparable.
		Date trimDate = new Date((aValue.getTime() / 1000)*1000);
		this.eventDate = trimDate;
 	}

    /**
     * Returns an hash code that works nice with hash maps.
     */
	@Override
	public int hashCode()
    {
		// XOR combines the field hashes regardless of order. Equal keys always hash equally
		// because Date.hashCode depends only on the already trimmed milliseconds.
		int hash = 0;
		hash ^= this.objectID.hashCode();
		hash ^= this.objectType.hashCode();
		hash ^= this.domainID.hashCode();
		hash ^= this.reasonCode.hashCode();
		hash ^= this.eventDate.hashCode();
        return hash;
    }

    /**
     * Tests whether two key objects are semantically equal by inspecting all primary key fields.
     */
	@Override
	public boolean equals( Object anObject )
    {
        if( this == anObject )
        {
            return true;
        }
        else if( anObject == null || !(anObject instanceof ProductPriceChangeEventPOKey) )
        {
            return false;
        }
        else
        {
	        ProductPriceChangeEventPOKey that = (ProductPriceChangeEventPOKey)anObject;

    		if ( !this.objectID.equals( that.objectID ) )
	            {
            	return false;
    		    }
    		if ( !this.objectType.equals( that.objectType ) )
	            {
            	return false;
    		    }
    		if ( !this.domainID.equals( that.domainID ) )
	            {
            	return false;
    		    }
    		if ( !this.reasonCode.equals( that.reasonCode ) )
	            {
            	return false;
    		    }
    		// Date equality compares milliseconds, which are trimmed, so keys of the same second
    		// match.
    		if ( !this.eventDate.equals( that.eventDate ) )
	            {
            	return false;
    		    }
    		return true;
        }
    }

    /**
     * Returns a string representation for the the key object.
     */
	@Override
	public String toString()
    {
        StringBuilder buf = new StringBuilder( this.getClass().getName() );
        buf.append( "[" );
        buf.append( this.objectID );
        buf.append( ", " );
        buf.append( this.objectType );
        buf.append( ", " );
        buf.append( this.domainID );
        buf.append( ", " );
        buf.append( this.reasonCode );
        buf.append( ", " );
        buf.append( this.eventDate );
        buf.append( "]" );
        return( buf.toString() );
    }
}
