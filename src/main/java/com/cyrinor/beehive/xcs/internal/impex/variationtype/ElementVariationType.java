package com.cyrinor.beehive.xcs.internal.impex.variationtype;

import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.impex.XMLElement;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;
import com.cyrinor.beehive.xcs.capi.productvariation.VariationType;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Import element of a variation type.
 */
public class ElementVariationType extends ElementBusinessObject
{

    /**
	 * Class name of the variation type
	 */
    protected static final String className = VariationType.class.getName();

    /**
	 * Name of the variation type.
	 */
	protected String name;

	/**
	 * Name of the variation type attribute.
	 */
    protected String attributeName;

	/**
	 * Reference ID of the variation type.
	 */
    protected String refID;

    /**
	 * Reference name of the variation type
	 */
    protected String refName;

	/**
	 * The localized display name of the variation type.
	 */
    protected XMLLocalizedElement displayName;

    /**
	 * Values of the variation type, a Vector per locale.
	 */
	protected Hashtable values;

    /**
	 * True if the values are localizable.
	 */
	protected boolean localizable;

    /**
	 * Value type of the variation type, either 'string', 'number', or 'datetime'
	 */
	protected int valueType;

    /**
	 * Reference to the variation type
	 */
    protected VariationType variationType;

    /**
	 * Constructor.
	 */
    public ElementVariationType()
    {
        // The display name and value table are created once. clear() empties them in place, so the
        // same instances serve every reuse of this element.
        super();
        displayName = new XMLLocalizedElement();
		values = new Hashtable();
		localizable = false;
    }

    /* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.impex.Element#clear()
	 */
    public void clear ()
    {
        super.clear();

		name = null;
		attributeName = null;
		refID = null;
		refName = null;
		// -1 marks an unset value type; getMultipleValueType maps it to 0.
		valueType = -1;
		localizable = false;
		variationType = null;
		displayName.clear();
		values.clear();
    }

    /* (non-Javadoc)
	 * @see com.cyrinor.beehive.core.capi.impex.ElementBusinessObject#getClassName()
	 */
    public String getClassName ()
    {
        return (className);
    }

    /**
	 * Sets the variation type reference.
	 * 
	 * @param vt
	 */
    public void setVariationType (VariationType vt)
    {
        variationType = vt;
    }

    /**
	 * Retrieves the variation type reference.
	 * 
	 * @return the variation type
	 */
    public VariationType getVariationType ()
    {
        return (variationType);
    }

    /**
	 * Set method for the name attribute.
	 * 
	 * @param name
	 */
    public void setName (String name)
    {
        this.name = name;
    }

    /**
	 * Get method for the name attribute.
	 * 
	 * @return the name
	 */
    public String getName ()
    {
        return (name);
    }

    /**
	 * Set method for the attribute name.
	 * 
	 * @param attributeName
	 */
    public void setAttributeName (String attributeName)
    {
        this.attributeName = attributeName;
    }

    /**
	 * Get method for the attribute name.
	 * 
	 * @return the attribute name
	 */
    public String getAttributeName ()
    {
        return (attributeName);
    }

    /**
	 * Set method for the attribute ref-id.
	 * 
	 * @param id
	 */
    public void setRefID (String id)
    {
        this.refID = id;
    }

    /**
	 * Get method for the attribute ref-id.
	 * 
	 * @return the reference ID
	 */
    public String getRefID ()
    {
        return (refID);
    }

    /**
	 * Set method for the attribute ref-name.
	 * 
	 * @param refName
	 */
    public void setRefName (String refName)
    {
        this.refName = refName;
    }

    /**
	 * Get method for the attribute ref-name.
	 * 
	 * @return the reference name
	 */
    public String getRefName ()
    {
        return (refName);
    }

	/**
	 * Get method for the display name.
	 * 
	 * @return the display name
	 */
    public XMLLocalizedElement getDisplayName()
    {
        return displayName;
    }

	/**
	 * Set method for the flag 'localizable'
	 * 
	 * @param localizable
	 */
    public void setLocalizable (String localizable)
    {
		// Only null, "1" and "true" are recognized. Any other text, such as "false", leaves the
		// flag as it was, which after clear() is false.
		if ( localizable == null )
		{
            this.localizable = false;
		}
		else if ( "1".equals(localizable) )
		{
			this.localizable = true;
		}
		else if ( "true".equals(localizable) )
		{
			this.localizable = true;
		}
    }

	/**
	 * Get method for the flag 'localizable'
	 * 
	 * @return true if localizable
	 */
	public boolean isLocalizable()
	{
		return localizable;
	}

	/**
	 * Set method for the valueType of the variation type.
	 * 
	 * @param type
	 */
	public void setValueType (String type)
	{
        this.valueType = XMLElement.resolveSingleType( type );
    }

	/**
	 * Get method for the valueType of the variation type
	 * 
	 * @return the value type
	 */
	public int getValueType()
	{
		return valueType;
	}

    /**
	 * Adds a value for the given locale.
	 * 
	 * @param xmllang
	 * @param value
	 */
	public void setValue( String xmllang, String value )
	{
		// Values gather per locale in document order, and duplicates are kept. The locale must not
		// be null, since Hashtable rejects null keys.
		if ( !values.containsKey( xmllang ))
		{
			Vector variationValues = new Vector();
            variationValues.addElement( value );
			values.put( xmllang, variationValues );
		}
		else
		{
			Vector variationValues = (Vector)values.get(xmllang);
            variationValues.addElement( value );
		}
    }

    /**
	 * Returns the values, a Vector per locale.
	 * 
	 * @return the values
	 */
	public Hashtable getValues()
	{
		// Returns the live table, so changes made by callers affect this element.
		return values;
	}

}
