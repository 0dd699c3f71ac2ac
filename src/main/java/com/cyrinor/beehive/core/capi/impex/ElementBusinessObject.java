package com.cyrinor.beehive.core.capi.impex;

/**
 * This class is an intermediate super class for all ImpEx
 * elements, that are based on entities of the platform.
 * It contains all the common attributes, such as UUID,
 * domain name, object class attribute and their accessor
 * functions.
 */
public abstract class ElementBusinessObject extends com.cyrinor.beehive.core.capi.impex.Element
{
	/** 
	 * Holds the UUID of the element. 
	 */
	protected String uuid;
	
	/**
	 * Holds the Domain ID of the element.
	 */
	protected String domainID;
	
	/**
	 * Holds the Domain name of the element.
	 */
	protected String domainName;
	
	/**
	 * The object change attribute of the element.
	 */
	protected int oca = -1;
	
	/**
	 * This method is called to reinitialize all class properties.
	 */  
	public void clear()
	{
		// super.clear() runs first and resets custom attributes, flags and import mode. Only then
		// are the business fields reset.
		super.clear();
		
		this.domainID = null;
		this.domainName = null;
		this.uuid = null;
		// -1 marks an unset OCA. ElementValidator.complementPersistentObjectAttributes fills the
		// OCA from the database only while it is still -1.
		this.oca = -1;
	}

	/**
	 * Set the business object UUID 
	 */  
	public void setUUID(String uuid)
	{
		this.uuid = uuid;
	}

	/**
	 * Returns the business object UUID 
	 */  
	public String getUUID()
	{
		return this.uuid;
	}

	/**
	 * Set the business object domain ID
	 */  
	public void setDomainID(String domainID)
	{
		this.domainID = domainID;
	}

	/**
	 * Returns the business domain ID
	 */  
	public String getDomainID()
	{
		return this.domainID;
	}

	/**
	 * Set the business object domain name
	 */  
	public void setDomainName(String aDomainName)
	{
		this.domainName = aDomainName;
	}

	/**
	 * Returns the business domain name
	 */  
	public String getDomainName()
	{
		return this.domainName;
	}

    /**
     * Set object change attribute
     */  
    public void setOCA(int oca)
    {
        this.oca = oca;
    }
    
    /**
     * Returns the object change attribute
     */  
    public int getOCA()
    {
        return this.oca;
    }
    
	/**
	 * Abstract method used to access proper class names for the ImportFileFactory.
	 * This is needed to uniquely identify ambiguous element names 
	 * @return the java class name
	 */
	public abstract String getClassName();
}
