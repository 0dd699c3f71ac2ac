package com.cyrinor.beehive.xcs.internal.impex.producttype;

import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;
import com.cyrinor.beehive.xcs.capi.producttype.ProductType;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

/** Impex class for import of product types.
	<br>The <b>XML tag name</b> is "<b>ProductType</b>".
	<br>The <b>DTD</b> identifies the tag <b>name</b> of this Import/Export element and its information content:
	<p>
	<code><pre>
		&lt;!ELEMENT ProductType (Attributes, DisplayName?)&gt;
		&lt;!ATTLIST ProductType
			Name CDATA #REQUIRED
			RefID CDATA #IMPLIED
			RefName CDATA #IMPLIED
			ParentRefID CDATA #IMPLIED
			ParentRefName CDATA #IMPLIED
			Default (0 | 1) #IMPLIED
		&gt;
	</pre></code>
 */
public class ElementProductType extends ElementBusinessObject
{
	/**
	 The name of the business object class, used to
	 check for correct assignment of user defined attributes
	 @see #getClassName() */
	protected final static String className = ProductType.class.getName();

	/** specifies name of the product type. This attribute is
		<b>mandatory</b>.
		<br><b>Get</b> with {@link #getName()}.
	 */
	protected String name;

	/** Concatenation of domain name, separator and product type name (e.g. "InShop.single").
	    This attribute is used to identify product type objects across different XMLFiles.
	 */
	protected String refID;

	/** specifies name attribute used for external referencing of objects.
	*/
	protected String refName;

	/** specifies the name of the parent product type.	 */
	protected String parentName;

	/** Concatenation of domain name, separator and name of parent product type. This
	    attribute is used to identify product type objects across different XMLFiles.
	 */
	protected String parentID;

	/** specifies the domain name of the parent product type.	 */
	protected String parentDomainName;

	/** specifies the localized display name of the product type */
	protected XMLLocalizedElement displayName = new com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement();

	/**
	 * The attributes of this product type.<br>
	 *  The hash key is the name of the attribute, the Element is a
	 * {@link ElementProductTypeAttribute} instance.
	 */
	protected Hashtable attributes = new Hashtable(10);

	/** Default flag for a product type.
	 */
	protected String defaultFlag;

	/** Flag to indicate, whether the product type is a basic product type or not.
	 */
	protected boolean basicProductType;

	/**
		The {@link com.cyrinor.beehive.xcs.capi.producttype.ProductType ProductType} object that is
		already existing in the database or <i>null</i>,
		 if the product type is new or the database check didn't take place
		 because of missing domain reference.
	 */
	protected ProductType existingProductType;

	/**
	 * Flag to indicate whether this product type has at least one direct child product type.
	 */
    protected boolean hasChildren;

    /**
     * Flag to indicate whether this product type is assigned by at least one product.
     */
    protected boolean hasAssignedProducts;

	/**
	 * Flag to indicate that product type will be new default product type if regular import has been
	 * successful (necessary information for domain type lookup). This value identifies the product
	 * type as the previous/potential default product type and as result is used to reset default
	 * in previous default product type.
	 */
	protected boolean newDefault;

	/**
	 * Attribute is being information for product type deletion with fallback.
	 *  It identifies the product type that will fill in all assigned/affected instances like parent/sub
	 * product types and assigned products.
	 */
    protected String fallbackUUID;

    /**
     * List of attribute candidates for deletion. This list gets filled in case of selective product type
     * deletion (only attributes + values) and is used to generate the delete statement for the ProductAttribute
     * import elements.
     */
    protected ArrayList deleteCandidates = new ArrayList();

	/** Clears the Element.
	 */
	public void clear()
	{
		// Everything is reset so one instance can be reused for the next ProductType element.
		// Leaving any field set would carry it into that element.
		super.clear();
		displayName.clear();
		attributes.clear();
		deleteCandidates.clear();
		name               = null;
		refID              = null;
		refName            = null;
		parentName         = null;
		parentID           = null;
        parentDomainName   = null;
		defaultFlag        = null;
		basicProductType   = false;
		newDefault         = false;
		fallbackUUID       = null;
		existingProductType = null;
		hasChildren        = false;
		hasAssignedProducts = false;
	}

	public String toString()
	{
		// Attributes come from a Hashtable, so their order in this text is not fixed.
		StringBuffer sb = new StringBuffer(1024);

		sb.append("name: ").append(name).append("\n");
		sb.append("refID: ").append(refID).append("\n");
		sb.append("refName: ").append(refName).append("\n");
		sb.append("parentName: ").append(parentName).append("\n");
		sb.append("parentDomainName: ").append(parentDomainName).append("\n");
		sb.append("parentRefID: ").append(parentID).append("\n");

		sb.append("default:\n").append(defaultFlag).append("\n");

		if( displayName != null )
        {
            sb.append("displayName:\n").append(displayName.toString()).append("\n");
        }

		if( existingProductType != null )
        {
            sb.append("existingProductType:\n").append(existingProductType.toString()).append("\n");
        }

		sb.append("hasChildren:\n").append(hasChildren).append("\n");
		sb.append("hasAssignedProducts:\n").append(hasAssignedProducts).append("\n");

		Enumeration attributeNames = attributes.keys();
		while( attributeNames.hasMoreElements() )
		{
			String attName = (String) attributeNames.nextElement();
			ElementProductTypeAttribute att = (ElementProductTypeAttribute) attributes.get(attName);

			sb.append("<ElementProductType>");
			sb.append("Attribute "); sb.append(attName); sb.append(":\n");

			 sb.append(att.toString());
		}

		return sb.toString();
	}

	/**
	 * Returns the name of the business object class, used to
	 check for correct assignment of user defined attributes
	 */
	public String getClassName()
	{
		return className;
	}

	/** Setter for the default flag.
	 */
	public void setDefault(String defaultFlagParam)
	{
		this.defaultFlag = defaultFlagParam;
	}

	/** Returns true, when the product type is the default type.
	 */
	public boolean isDefault()
	{
		// Only the exact string "1" counts; "true", "0", null or any other value give false.
		if( (defaultFlag != null) && (defaultFlag.equals("1")) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/** Returns a List of attribute candidates for deletion. This list gets filled in case of selective product type
	 * deletion (only attributes + values) and is used to generate the delete statement for the ProductAttribute
	 * import elements.
	 */
	public ArrayList getDeleteCandidates()
	{
		// Returns the live list, not a copy. Callers fill it for selective deletion, and clear()
		// empties it.
		return deleteCandidates;
	}

    /** Setter for the existing product type.
     */
    public void setExistingProductType(ProductType productType)
    {
        this.existingProductType = productType;
    }

	/** Returns the existing product type, or null if non existent.
	 */
	public ProductType getExistingProductType()
	{
		return existingProductType;
	}

	/** Setter for the name of the product type.
	 */
	public void setName(String aName)
	{
		name = aName;
	}

	/** Returns the name of the product type.
	 */
	public String getName()
	{
		return name;
	}

	/** Setter for the reference ID of a product type.
	 */
	public void setRefID(String id)
	{
		refID = id;
	}

	/** Returns the reference ID of a product type.
	 */
	public String getRefID()
	{
		return refID;
	}

	/** Setter for the reference name attribute.
	 */
	public void setRefName(String aRefName)
	{
		refName = aRefName;
	}

	/** Returns the reference name attribute.
	 */
	public String getRefName()
	{
		return refName;
	}

	/** setter for parent product type name.
	 */
	public void setParentName(String aParentName)
	{
		parentName = aParentName;
	}

	/** Getter for the name of the parent product type
	 */
	public String getParentName()
	{
		return parentName;
	}

	/** setter for domain name of product type's parent.
	 */
	public void setParentDomainName(String domainName)
	{
		parentDomainName = domainName;
	}

	/** Getter for the domain name of the parent of this type
	 */
	public String getParentDomainName()
	{
		return parentDomainName;
	}

	/** setter for parent product type reference ID.
	 */
	public void setParentID(String aParentID)
	{
		parentID = aParentID;
	}

	/** Getter for the reference ID of the parent product type
	 */
	public String getParentID()
	{
		return parentID;
	}

	/** Getter for the localized product type name
	 */
	public XMLLocalizedElement getDisplayName()
	{
		return displayName;
	}

	/** Adds a product_type attribute to the product_type.
		@param attribute the attribute to add
	 */
	public void addAttribute(ElementProductTypeAttribute attribute)
	{
		// Null attributes and empty names are ignored. A second attribute with the same name
		// replaces the first.
		if (attribute != null)
		{
			String aName = attribute.getName();
			if (!"".equals(aName))
            {
                attributes.put(aName, attribute);
            }
		}
	}

	/** Returns all attributeKeys.
	 */
	public Enumeration getAttributeNames()
	{
		return attributes.keys();
	}

	/** Returns the attributes of the product type.
	 */
	public Enumeration getAttributes()
	{
		// Enumeration order follows the Hashtable, not the order the attributes were added.
		return attributes.elements();
	}

	/** Returns the ProductAttribute with the given name.
	 */
	public ElementProductTypeAttribute getAttribute(String aName)
	{
		return (ElementProductTypeAttribute) attributes.get(aName);
	}


	/** Setter for attribute basicProductType.
	 */
	public void setBasicProductType(boolean aBasicProductType)
	{
		this.basicProductType = aBasicProductType;
	}

    /** Getter for attribute basicProductType.
     */
    public boolean isBasicProductType()
    {
        return basicProductType;
    }

	/** HasChildren setter.
	 */
    public void setHasChildren(boolean hasChildrenFlag)
    {
        this.hasChildren = hasChildrenFlag;
    }

	/** HasChildren getter.
	 * @return true if this product type has at least one direct child product type.
	 */
    public boolean hasChildren()
    {
        return hasChildren;
    }

	/** Sets flag for assigned products.
	 */
    public void setHasAssignedProducts(boolean assignedProductsFlag)
    {
        this.hasAssignedProducts = assignedProductsFlag;
    }

	/** HasAssignedProducts getter.
	 * @return true if at least one product is assigned to this product type.
	 */
    public boolean hasAssignedProducts()
    {
        return hasAssignedProducts;
    }

	/** Setter for fallback product type UUID.
	 */
    public void setFallbackUUID(String uuid)
    {
        this.fallbackUUID = uuid;
    }

    /** Getter for fallback product type UUID.
     */
    public String getFallbackUUID()
    {
    	// The same UUID is used as the new parent for child types and the new type for assigned
    	// products.
    	return this.fallbackUUID;
    }

	/** New default setter.
	 */
	public void setNewDefault(boolean newDefaultFlag)
	{
		this.newDefault = newDefaultFlag;
	}

	/** @return new default flag.
	 */
	public boolean isNewDefault()
	{
		return newDefault;
	}

}
