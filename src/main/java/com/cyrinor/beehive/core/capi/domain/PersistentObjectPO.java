package com.cyrinor.beehive.core.capi.domain;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;

/**
 * Base for persistent objects keyed by a UUID. The four static attribute descriptions are shared
 * by every instance and stay null until a PersistentObjectPOFactory is constructed. Each new
 * factory overwrites them, so the last factory built decides which descriptions every getter and
 * setter here uses.
 */
public abstract class PersistentObjectPO extends ORMObject implements PersistentObject
{
public static AttributeDescription UUIDAttribute = null;
public static AttributeDescription domainIDAttribute = null;
public static AttributeDescription lastModifiedAttribute = null;
public static AttributeDescription ocaAttribute = null;


    /**
     * CONSTRUCTOR: PersistentObjectPO
     */	
    public PersistentObjectPO(ORMObjectFactory factory, PersistentObjectPOKey key)
    {
        super(factory, key);
    }
    
    /**
     * Get the name of the factory associated with this object.
     */ 
    public String getFactoryName()
    {
        // Uses the runtime class, so a subclass reports its own class name, not this one.
        return this.getClass().getName();
    }    	

	/**
	 * This method loads all object that are referenced by the current object
	 */
	public void load()
	{
        this.refresh();    		
	}	

    /**
     * This method is called if a value of an object changes.
     */
    public void onChange()
    {

    }

/**
 * Get the unique global UUID of the PersistentObject.
 */
 public String getUUID()
    {
	// A missing UUID is returned as an empty string, so callers never get null.
	String value = (String)this.getAttributeValue(UUIDAttribute);
	if (value != null) return value;
	return "";
    }
/**
 * Return domain ID.
 */
 public String getDomainID()
    {
	// A missing domain ID is returned as an empty string. getDomain passes that value on
	// unchanged.
	String value = (String)this.getAttributeValue(domainIDAttribute);
	if (value != null) return value;
	return "";
    }
/**
 * Set domain ID
 */
 public void setDomainID(String aValue)
    {
	// onChange runs only when setAttributeValue returns true.
	if (this.setAttributeValue(domainIDAttribute, aValue)) {
	    this.onChange();
	}
    }
 public java.util.Date getLastModified()
    {
	// Unlike the String getters, this may return null when no date is stored.
	return (java.util.Date)this.getAttributeValue(lastModifiedAttribute);
    }
 public void setLastModified(java.util.Date aValue)
    {
	if (this.setAttributeValue(lastModifiedAttribute, aValue)) {
	    this.onChange();
	}
    }
 public boolean getLastModifiedNull()
    {
	return (this.getAttributeValue(lastModifiedAttribute)==null);
    }
 public void setLastModifiedNull(boolean aFlag)
    {
	if (aFlag && this.setAttributeValue(lastModifiedAttribute, null)) {
	    this.onChange();
	}
    }
 public int getOca()
    {
	// A missing oca is reported as 0, so getOcaNull is the only way to tell an unset value from a
	// real 0.
	Integer value = (Integer)this.getAttributeValue(ocaAttribute);
	if (value != null) return value.intValue();
	return 0;
    }
/**
 * The oca value is not set from here; this method does nothing.
 */
 public void setOca(int aValue)
    {
    }
 public boolean getOcaNull()
    {
	return (this.getAttributeValue(ocaAttribute)==null);
    }
/**
 * The oca value is not set from here; this method does nothing.
 */
 public void setOcaNull(boolean aFlag)
    {
    }
    
    /**
     * Return the domain object associated with this PersistentObject.
     */ 
    public Domain getDomain()
    {
        // look up the domain manager
        DomainMgr factory = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");

        // ask the factory to resolve the domain
        return factory.resolveDomainFromID(this.getDomainID());
    }
    
    /**
     * Set the domain object associated with this PersistentObject.
     */ 
    public void setDomain(Domain domain)
    {
       // Rejects null with its own message before domain.getUUID() is reached.
       if (domain == null)
        throw new NullPointerException("Domain parameter is null.");

        this.setDomainID(domain.getUUID());

    }

    
    /**
     * Determines, whether the passed object is identical with this object.
     * @param object the persistent object reference being compared with this instance.
     */ 
    public boolean isIdenticalWith(PersistentObject object)
    {
        return this.equals(object);
    }    
    
    /**
     * This method copies simple attributes from the object passed to us
     * to our own attributes.
     */
    public void copyInto(PersistentObjectPO aFWPersistentObject)
    {
        // do nothing in the default case, subclasses can overwrite
    }

    
    /**
     * Initialization hook. You can add some initialization code here.
     */
    public void init()
    {
        // do nothing in the default case, subclasses can overwrite
    }
}
