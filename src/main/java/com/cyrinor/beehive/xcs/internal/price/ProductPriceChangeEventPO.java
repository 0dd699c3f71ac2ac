package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.profile.Profile;
import com.cyrinor.beehive.core.internal.profile.BasicProfilePO;
import com.cyrinor.beehive.core.internal.profile.BasicProfilePOFactory;
import com.cyrinor.beehive.core.internal.profile.BasicProfilePOKey;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.price.ProductPriceChangeEvent;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductMgr;

import java.util.Date;

/** 
 * 
 * <p>
 * <b>Class Description:</b><br/>
 * This class implements the persistent object layer for the class <code>ProductPriceChangeEvent</code>. 
 * Please note that the class implements all attribute accessors based on the encapsulated ORM layer
 * that provide persistency to the object.
 */
public class ProductPriceChangeEventPO
	extends ORMObject
	implements ProductPriceChangeEvent
{
	/**
	 * These descriptions are shared by all instances and stay null until the factory constructor
	 * assigns them. Every accessor below depends on that having happened.
	 */
	public static AttributeDescription eventDateAttribute = null;
	public static AttributeDescription creationDateAttribute = null;
	public static AttributeDescription reasonCodeAttribute = null;
	public static AttributeDescription objectIDAttribute = null;
	@Deprecated public static AttributeDescription userIDAttribute = null;
	public static AttributeDescription objectTypeAttribute = null;
	public static AttributeDescription domainIDAttribute = null;

	/**
     * Standard constructor that creates an instance for the given factory and key.
     */
	public ProductPriceChangeEventPO(ORMObjectFactory aFactory, ProductPriceChangeEventPOKey aPOKey)
    {
        super(aFactory, aPOKey);
    }

	/**
     * return the factory name for a given data object
     */
	public String getFactoryName()
    {
    	// Matches the factory's FACTORY_NAME only while the runtime class is exactly this class; a
    	// subclass returns its own name.
    	return this.getClass().getName();
    }

    /**
     * Returns the value of the attribute EventDate.<br>
     */
	@Override
	public Date getEventDate()
    {
    	return (Date)this.getAttributeValue(eventDateAttribute);
    }

    /**
     * Returns the value of the attribute CreationDate.<br>
     */
	@Override
	public Date getCreationDate()
    {
    	return (Date)this.getAttributeValue(creationDateAttribute);
    }

    /**
     * Returns the value of the attribute ReasonCode.<br>
     */
	@Override
	public String getReasonCode()
    {
    	String value = (String)this.getAttributeValue(reasonCodeAttribute);
    	// The string getters map null to the empty string, so an unset value and an empty one look
    	// the same to callers.
    	return	value != null ? value : "";
    }

    /**
     * Returns the value of the attribute ObjectID.<br>
     */
	@Override
	public String getObjectID()
    {
    	String value = (String)this.getAttributeValue(objectIDAttribute);
    	return	value != null ? value : "";
    }

    /**
     * Returns the value of the attribute ObjectType.<br>
     */
	@Override
	public String getObjectType()
    {
    	String value = (String)this.getAttributeValue(objectTypeAttribute);
    	return	value != null ? value : "";
    }

    /**
     * Returns the value of the attribute DomainID.<br>
     */
	@Override
	public String getDomainID()
    {
    	String value = (String)this.getAttributeValue(domainIDAttribute);
    	return	value != null ? value : "";
    }

    /**
     * Sets the value of the attribute EventDate, trimmed to whole seconds.<br>
     */
	@Override
	@Deprecated
	public void setEventDate (Date aValue)
    {
		// aValue must not be null. The value is trimmed to whole seconds like the key, for example
		// 12345678 ms becomes 12345000 ms.
		Date trimValue = new Date((aValue.getTime() / 1000)*1000);
    	// onChange is called only when setAttributeValue reports that the stored value actually
    	// changed.
    	if ( this.setAttributeValue(eventDateAttribute, trimValue))
    	{
			this.onChange();
    	}
    }

    /**
     * Sets the value of the attribute CreationDate.<br>
     */
	@Override
	public void setCreationDate (Date aValue)
    {
    	if ( this.setAttributeValue(creationDateAttribute, aValue))
    	{
			this.onChange();
    	}
    }

    /**
     * Sets the value of the attribute ReasonCode.<br>
     */
	@Override
	@Deprecated
	public void setReasonCode (String aValue)
    {
    	if ( this.setAttributeValue(reasonCodeAttribute, aValue))
    	{
			this.onChange();
    	}
    }

    /**
     * Sets the value of the attribute ObjectID.<br>
     */
	@Deprecated
	public void setObjectID (String aValue)
    {
    	if ( this.setAttributeValue(objectIDAttribute, aValue))
    	{
			this.onChange();
    	}
    }

    /**
     * Sets the value of the attribute ObjectType.<br>
     */
	@Override
	@Deprecated
	public void setObjectType (String aValue)
    {
    	if ( this.setAttributeValue(objectTypeAttribute, aValue))
    	{
			this.onChange();
    	}
    }

    /**
     * Sets the value of the attribute DomainID.<br>
     */
	@Override
	@Deprecated
	public void setDomainID (String aValue)
    {
    	if ( this.setAttributeValue(domainIDAttribute, aValue))
    	{
			this.onChange();
    	}
    }

   /**
     * Returns the domain relationship of the domain this persistent object belongs to. 
     */
	@Override
	public Domain getDomain()
    {
        DomainMgr factory = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr"); 
        // The domain is looked up through DomainMgr on every call from the stored domain ID.
        return factory.resolveDomainFromID(this.getDomainID());
    }

    /**
     * Sets the domain relationship of the domain this persistent object belongs to. 
     * 
     *  Can not has null value. Throws an exceptions when given domain is null. 
     */
	@Override
	@Deprecated
	public void setDomain(Domain domain)
    {
        if (domain == null)
        {
            throw new NullPointerException("Domain parameter is null.");
        }
    	
        this.setDomainID(domain.getUUID());
    }

	/**
	 * Returns the persistent object based on the object id and the object type.
	 * This method can only be used for
	 * 	 object type PersistentObject or Product
	 * @return instance of the persistent object
	 */
	@Override
	public PersistentObject getObject()
	{
		String objectType = getObjectType();

		Class objectClass = null;
		try
		{
			// ObjectType holds a class name. If that class cannot be loaded, the error is logged
			// and null is returned.
			objectClass = Class.forName(objectType);
		}
		catch (ClassNotFoundException e)
		{
			Logger.error(ProductPriceChangeEventPO.class, "ProductPriceChangeEvent's ObjectType " + objectType + " is not valid java class.");
		}

		PersistentObject object = null;
		if (objectClass != null)
		{
			// Product is tested first, so products are resolved through ProductMgr in the event's
			// domain rather than through a factory by UUID.
			if(Product.class.isAssignableFrom(objectClass))
			{
				ProductMgr productMgr = NamingMgr.getManager(ProductMgr.class);
				object = productMgr.resolveProductFromID(this.getObjectID(), this.getDomain());
			}
			else if(PersistentObject.class.isAssignableFrom(objectClass))
			{
				Factory factory = NamingMgr.getInstance().lookupFactory(objectClass);
				// Any other persistent object is looked up by its UUID alone in the factory
				// registered for its class.
				ORMObjectKey key = new PersistentObjectPOKey(this.getObjectID());
				object =  (PersistentObject)factory.getObjectByPrimaryKeyObject(key);
			}
			else
			{
				// Classes that are not persistent objects are logged and give null.
				Logger.error(ProductPriceChangeEventPO.class, "ProductPriceChangeEvent with ObjectType " + objectType + " could not be retrieved.");
			}
		}
		return object;
	}

	/**
	 * Sets the object based on the objectID. If object is null this will throw an exception.
	 */
	@Override
	@Deprecated
	public void setObject(PersistentObject object)
	{
        if (object == null)
        {
            throw new NullPointerException("Object parameter is null.");
        }

        this.setObjectID(object.getUUID());
    	// object type is part of the primary key
	}

	/**
     * Sets the value of the attribute UserID.<br>
     * @deprecated
     */
	@Deprecated
	public void setUserID (String aValue)
    {
    	if ( this.setAttributeValue(userIDAttribute, aValue))
    	{
			this.onChange();
    	}
    }

    /**
     * Returns the relationship to possible user that causes the event. 
     *
	 * @deprecated Please use getUserID and user object will retrieved via
	 *             Profile interface
     */
	@Override
	@Deprecated
	public BasicProfilePO getUser()
	{
		// A null column means there is no user. getUserID would return the empty string here
		// instead.
		if (this.getUserIDNull())
		{
			return null;
		}
		BasicProfilePOFactory factory = (BasicProfilePOFactory) NamingMgr.getInstance().lookupFactory(BasicProfilePO.class);
		return factory.getObjectByPrimaryKey(new BasicProfilePOKey(this.getUserID()));
	}

    /**
     * Sets the relationship to possible user that causes the event.<br>
     * @deprecated Please use setUserID with getUUID method will retrieved from
     * 		       Profile interface
     */
	@Deprecated
	public void setUser(BasicProfilePO user)
	{
		if (user == null)
		{
			this.setUserIDNull(true);
		}
		else
		{
			this.setUserID(user.getUUID());
		}
	}

    /**
     * Sets the relationship to possible user that causes the event.<br>
     * @deprecated Please use setUserID with Profile#getUUID, as now a Profile
     *             interface instance will be stored
     */
	@Override
	@Deprecated
	public void setUser(Profile profile)
	{
		// The profile must be a BasicProfilePO or null; any other Profile implementation fails
		// with ClassCastException.
		this.setUser((BasicProfilePO) profile);
	}

	/**
     * Returns the value of the attribute UserID.<br>
     * @deprecated
     */
	@Override
	@Deprecated
	public String getUserID()
    {
    	String value = (String)this.getAttributeValue(userIDAttribute);
    	return	value != null ? value : "";
    }

    /**
     * Gets the null flag of the attribute UserID.<br>
     * @deprecated
     */
	@Deprecated
	public boolean getUserIDNull()
    {
    	return	this.getAttributeValue(userIDAttribute) == null;
    }

    /**
     * Sets the attribute UserID to null, regardless of the given flag.<br>
     * @deprecated
     */
	@Deprecated
	public void setUserIDNull (boolean aFlag)
    {
    	if ( aFlag && this.setAttributeValue(userIDAttribute, null) )
    	{
			this.onChange();
    	}
    }

    /**
     * Method is invoked every time an attribute value of the object changes.
     */
	public void onChange()
    {
    }

	/**
     * Reloads the object.
     */
	public void load()
    {
    	// Reloading is delegated to refresh of the ORM object.
    	this.refresh();
    }

}
