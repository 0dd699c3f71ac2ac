package com.cyrinor.beehive.core.rapi.common;

import com.cyrinor.beehive.core.common.DObject;
import com.cyrinor.beehive.foundation.util.Iterators;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 *	This class implements the DBO.
 */
public class DAddress extends DObject implements Serializable
{
	/**
	 * A fixed serial version keeps serialized instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	// ATTRIBUTE DECLARATIONS ----------------------------------------------------------------------------------------
    /**
     * AddressRefID attribute
     */
	private String addressRefID;
    /**
     * AddressRefName attribute
     */
	private String addressRefName;
    /**
     * Title attribute
     */
	private String title;
    /**
     * FirstName attribute
     */
	private String firstName;
    /**
     * LastName attribute
     */
	private String lastName;
    /**
     * CompanyName attribute
     */
	private String companyName;
    /**
     * CompanyName2 attribute
     */
	private String companyName2;

    // ASSOCIATIONS DECLARATIONS -------------------------------------------------------------------------------------
    /**
     * errorStates relationship
     */
    public Vector errorStates = new Vector(1);
    /**
     * postalAddress relationship
     */
    private DPostalAddress postalAddress;
    /**
     * contactInfo relationship
     */
    private DContactInfo contactInfo;
    /**
     * customAttributes relationship
     */
    public Vector customAttributes = new Vector(1);


    // METHOD DECLARATIONS --------------------------------------------------------------------------------------------
    /**
     * Set method for setting AddressRefID attribute.
     */
	public void setAddressRefID(String addressRefID)
	{
		this.addressRefID = addressRefID;
	}

    /**
     * Get method for getting AddressRefID attribute.
     */
	public String getAddressRefID()
	{
		return this.addressRefID;
	}

    /**
     * Set method for setting AddressRefName attribute.
     */
	public void setAddressRefName(String addressRefName)
	{
		this.addressRefName = addressRefName;
	}

    /**
     * Get method for getting AddressRefName attribute.
     */
	public String getAddressRefName()
	{
		return this.addressRefName;
	}

    /**
     * Set method for setting Title attribute.
     */
	public void setTitle(String title)
	{
		this.title = title;
	}

    /**
     * Get method for getting Title attribute.
     */
	public String getTitle()
	{
		return this.title;
	}

    /**
     * Set method for setting FirstName attribute.
     */
	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

    /**
     * Get method for getting FirstName attribute.
     */
	public String getFirstName()
	{
		return this.firstName;
	}

    /**
     * Set method for setting LastName attribute.
     */
	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

    /**
     * Get method for getting LastName attribute.
     */
	public String getLastName()
	{
		return this.lastName;
	}

    /**
     * Set method for setting CompanyName attribute.
     */
	public void setCompanyName(String companyName)
	{
		this.companyName = companyName;
	}

    /**
     * Get method for getting CompanyName attribute.
     */
	public String getCompanyName()
	{
		return this.companyName;
	}

    /**
     * Set method for setting CompanyName2 attribute.
     */
	public void setCompanyName2(String companyName2)
	{
		this.companyName2 = companyName2;
	}

    /**
     * Get method for getting CompanyName2 attribute.
     */
	public String getCompanyName2()
	{
		return this.companyName2;
	}


    /**
     * Add an element to the errorStates relationship
     */
    public void addToErrorStates(DErrorState value)
    {
        // The lists are public fields and may be set to null from outside. Adders recreate them,
        // and readers treat null as empty.
        if (this.errorStates == null)
        {
            this.errorStates = new Vector(2);
        }
        this.errorStates.addElement(value);
    }


    /**
     * Remove an element from the errorStates relationship
     */
    public void removeFromErrorStates(DErrorState value)
    {
        if (this.errorStates != null)
        {
            this.errorStates.removeElement(value);
        }
    }

    /**
     * Get all elements of relationship errorStates.
     * 
     * @return An Enumeration of all elements of relationship errorStates
     */
    public Enumeration getErrorStates()
    {
        // Never returns null, so callers can always iterate.
        if (errorStates == null)
        {
            return Iterators.createEmptyEnumeration();
        }
        return errorStates.elements();
    }


    /**
     * Get the number of elements of relationship errorStates.
     * 
     * @return Number of elements in relationship errorStates
     */
    public int getErrorStatesCount()
    {
        if (errorStates == null)
        {
            return 0;
        }
        return errorStates.size();
    }


    /**
     * Set value for the postalAddress relationship
     */
    public void setPostalAddress(DPostalAddress postalAddress)
    {
        this.postalAddress = postalAddress;
    }


    /**
     * Get value for the postalAddress relationship
     */
	public DPostalAddress getPostalAddress()
    {
        return this.postalAddress;
    }


    /**
     * Set value for the contactInfo relationship
     */
    public void setContactInfo(DContactInfo contactInfo)
    {
        this.contactInfo = contactInfo;
    }


    /**
     * Get value for the contactInfo relationship
     */
	public DContactInfo getContactInfo()
    {
        return this.contactInfo;
    }


    /**
     * Add an element to the customAttributes relationship
     */
    public void addToCustomAttributes(DCustomAttribute value)
    {
        if (this.customAttributes == null)
        {
            this.customAttributes = new Vector(2);
        }
        this.customAttributes.addElement(value);
    }


    /**
     * Remove an element from the customAttributes relationship
     */
    public void removeFromCustomAttributes(DCustomAttribute value)
    {
        if (this.customAttributes != null)
        {
            this.customAttributes.removeElement(value);
        }
    }

    /**
     * Get all elements of relationship customAttributes.
     * 
     * @return An Enumeration of all elements of relationship customAttributes
     */
    public Enumeration getCustomAttributes()
    {
        if (customAttributes == null)
        {
            return Iterators.createEmptyEnumeration();
        }
        return customAttributes.elements();
    }


    /**
     * Get the number of elements of relationship customAttributes.
     * 
     * @return Number of elements in relationship customAttributes
     */
    public int getCustomAttributesCount()
    {
        if (customAttributes == null)
        {
            return 0;
        }
        return customAttributes.size();
    }


    /**
     *	Constructor of the class.
     */
    public DAddress()
    {
        super();
    }


    /**
     *	Constructor of the class.
     */
    public DAddress(DPostalAddress aPostalAddress, DContactInfo aContactInfo)
    {
        // this() runs the DObject constructor before the relationships are set.
        this();
        this.postalAddress = aPostalAddress;
        this.contactInfo = aContactInfo;
    }


    /**
     * Clears the error states of DAddress.
     * 
     */
    public void wipeClean()
    {
        // Only clear the error list.
        if (this.errorStates.size() > 0)
        {
            // Only error states are cleared. Attributes, relationships and custom attributes keep
            // their values. errorStates must not be null here.
            this.errorStates.removeAllElements();
        }
    }


    /**
     *	Initialize a DAddress for use after you have called 
     *	wipeClean and whereever it is used. Objects are created such that they 
     *	are prepared to be filled, using a SAX parser, from an XML source for example.
     */
    public void initializeRelationships()
    {
        // Initialize relationships
        this.setPostalAddress(new DPostalAddress());
        // Replaces any existing postal address and contact info with new empty objects.
        this.setContactInfo(new DContactInfo());
    }


    /**
     * Gets this objects custom attribute with the given name.
     * 
     * @param aName the name of the attribute to get
     * @return the value of the attribute, or null if not specified
     */
    public String getCustomAttributeValue(String aName)
    {
        // An unknown name and an attribute whose value is null both give null.
        DCustomAttribute ea = getCustomAttribute(aName);
        return (ea == null ? null : ea.getValue());
    }


    /**
     * Updates this objects custom attribute. If not present, the attribute will be added.
     * 
     * @param aName the name of the attribute to set
     * @param aValue the value of the address attribute
     * 
     */
    public void setCustomAttributeValue(String aName, String aValue)
    {
        // Names act as keys: an existing attribute is updated in place, so setting the same name
        // twice keeps one entry. A null name never matches, so each such call appends a new
        // attribute.
        DCustomAttribute ea = getCustomAttribute(aName);
        if (ea != null)
        {
            ea.setValue(aValue);
        }
        else
        {
            ea = new DCustomAttribute(aName, aValue);
            this.addToCustomAttributes(ea);
        }
    }


    /**
     * Gets the names of all custom attributes.
     * 
     * @return names of attributes
     */
    public Enumeration getCustomAttributeNames()
    {
        // Copies the names in insertion order. Changes made afterwards do not affect the returned
        // enumeration.
        Vector vector = new Vector(this.getCustomAttributesCount());
        Enumeration enumeration = this.getCustomAttributes();
        while (enumeration.hasMoreElements())
        {
            DCustomAttribute ea = (DCustomAttribute)enumeration.nextElement();
            vector.addElement(ea.getName());
        }
        return vector.elements();
    }


    /**
     * Removes the custom attribute with the given name.
     * 
     * @param aName the name of the attribute to remove.
     */
    public void removeCustomAttribute(String aName)
    {
        DCustomAttribute ea = getCustomAttribute(aName);
        if (ea != null)
        {
            this.removeFromCustomAttributes(ea);
        }
    }


    /**
     * Retrieve the custom attribute for the given name.
     * 
     * @param aName the name of the attribute to retrieve.
     * @return the addresses custom attribute, or null if not specified.
     */
    protected DCustomAttribute getCustomAttribute(String aName)
    {
        // A null name matches nothing, so null is returned without scanning.
        if (aName == null)
        {
            return null;
        }

        Enumeration enumeration = getCustomAttributes();
        while (enumeration.hasMoreElements())
        {
            DCustomAttribute ea = (DCustomAttribute)enumeration.nextElement();
            // The first attribute with exactly this name wins. The comparison is case-sensitive.
            if (ea.getName().equals(aName))
            {
                return ea;
            }
        }
        return null;

    }


    /**
     * Returns the address's error state for the specified area and code in case area and code exists in this address.
     * 
     * @param area the area to check
     * @param code the code to check
     * 
     * @return the address's error state for the specified area and code in case area and code exists in this address
     */
    public DErrorState getErrorState(String area, String code)
    {
        // Both parts are required. If either is null, nothing matches.
        if (area == null || code == null)
        {
            return null;
        }

        // Iterate, find error state.
        Enumeration errorStates = getErrorStates();
        while (errorStates.hasMoreElements())
        {
            DErrorState errorState = (DErrorState)errorStates.nextElement();
            // Matches on both area and code, case-sensitive. The first match is returned.
            if (errorState.getArea().equals(area) && errorState.getCode().equals(code))
            {
                return errorState;
            }
        }
        return null;
    }


    /**
     * Adds the error state for the given arguments without value and description, if DErrorState with area and code exists the value and description are cleared, otherwise the DErrorState is added.
     * 
     * @param area the area of the error state
     * @param code the code of the error state
     */
    public void addErrorState(String area, String code)
    {
        // An existing error state with this area and code gets its value and description reset to
        // null.
        addErrorState(area, code, null, null);
    }


    /**
     * Adds the error state for the given arguments, if DErrorState with area and code exists the value and description are updated, otherwise the DErrorState is added.
     * 
     * @param area the area of the error state
     * @param code the code of the error state
     * @param value the value of the error state
     * @param description the description of the error state
     */
    public void addErrorState(String area, String code, String value, String description)
    {
        // Area and code together identify an error state. A match is updated in place, so repeated
        // adds leave one entry. With a null area or code nothing matches and a new entry is always
        // appended.
        DErrorState errorState = getErrorState(area, code);
        if (errorState != null)
        {
            errorState.setValue(value);
            errorState.setDescription(description);
        }
        else
        {
            errorState = new DErrorState(area, code, value, description);
            this.addToErrorStates(errorState);
        }
    }


    /**
     * Removes the error with the given area and code.
     * 
     * @param area the area to remove
     * @param code the code to remove
     */
    public void removeErrorState(String area, String code)
    {
        // Iterate, find error state.
        DErrorState errorState = getErrorState(area, code);
        // Does nothing when no error state matches.
        if (errorState != null)
        {
            this.removeFromErrorStates(errorState);
        }
    }


}
