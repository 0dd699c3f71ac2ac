package com.cyrinor.beehive.xcs.internal.impex.catalog;

import com.cyrinor.beehive.core.capi.impex.ElementBusinessObject;
import com.cyrinor.beehive.core.capi.impex.XMLLocalizedElement;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.internal.impex.product.ElementImages;

import java.util.ArrayList;
import java.util.List;

/**
 * class representing XML element &lt;element catalog-category&gt;
 * 
 */
public class ElementCatalogCategory extends ElementBusinessObject
{
	/**
	 * Returned by getClassName().
	 */
	protected static final String categoryClassName = "com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory";

	protected String name;

	protected String refName;

	protected String id;

	protected String productAssignmentQuery;

	protected String template;

	protected String hotdealsTemplate;

	protected String hotdealsCategoryID;

	protected String parentCategoryID;

	protected String position;

	protected String classificationSystem;

	protected String searchQueryDefinitionName;

	protected String parentCategoryName;

	protected String parentCategoryDomainName;

	/**
	 * Null means no online state was given. The setters only ever store Boolean.TRUE or
	 * Boolean.FALSE, and clear() resets it to null.
	 */
	protected Boolean online;

	/**
	 * Stays false unless setRootCategory(true) is called. clear() sets it back to false.
	 */
	protected boolean isRootCategory;

	/**
	 * Kept as a Boolean so that null can mean the flag was never given. clear() resets it to null.
	 */
	private Boolean isPublic;

	protected List roleAssignments;

	protected XMLLocalizedElement description;

	protected XMLLocalizedElement displayName;

	/**
	 * May be null while the category is only referenced symbolically. clear() resets it to null.
	 */
	protected CatalogCategory category;

	protected ElementHotdealsCategory hotDealsCategory;

	/**
	 * Null until setProductBinding is called, and hasProductBinding() tests exactly this.
	 */
	private ProductBinding productBinding;

	/**
	 * The constructor does not create this, so it stays null until addImages is called. clear()
	 * must therefore check it before use.
	 */
	protected ElementImages images;



	/**
	 * construct object
	 */
	public ElementCatalogCategory()
	{
		// These four members are created once and later emptied in place by clear(), so objects
		// already handed out by the getters stay the same instances across clear().
		description = new XMLLocalizedElement();
		displayName = new XMLLocalizedElement();
		roleAssignments = new ArrayList(20);
		hotDealsCategory = new ElementHotdealsCategory();
		isRootCategory = false;
	}



	/**
	 * set all members to null
	 */
	public void clear()
	{
		super.clear();

		this.productBinding = null;
		this.name = null;
		this.refName = null;
		this.id = null;
		this.productAssignmentQuery = null;
		this.template = null;
		this.hotdealsCategoryID = null;
		this.parentCategoryID = null;
		this.parentCategoryName = null;
		this.parentCategoryDomainName = null;
		this.online = null;
		this.position = null;
		this.classificationSystem = null;
		this.searchQueryDefinitionName = null;
		// Emptied rather than set to null, because the getters return these members without a null
		// check.
		description.clear();
		displayName.clear();
		roleAssignments.clear();
		hotDealsCategory.clear();
		isRootCategory = false;
		isPublic = null;
		category = null;

		// images is the only nested element here that may be null.
		if (images != null)
		{
			images.clear();
		}
	}



	/**
	 * sets CatalogCategory instance
	 * 
	 * @param aCatalogCategory the instance of CatalogCategory
	 */
	public void setCatalogCategory(CatalogCategory aCatalogCategory)
	{
		category = aCatalogCategory;
	}



	/**
	 * Returns the catalog category instance. May be <code>null</code> if symbolic referencing is
	 * used (which could mean that the catalog category has not been created yet).
	 * 
	 * @return the CatalogCategory
	 */
	public CatalogCategory getCatalogCategory()
	{
		return category;
	}



	/**
	 * sets referenced name of catalog category
	 * 
	 * @param aName the name to set
	 */
	public void setRefName(String aName)
	{
		refName = aName;
	}



	/**
	 * Retrieves the referenced name of catalog category
	 * 
	 * @return String catalog category name
	 */
	public String getRefName()
	{
		return refName;
	}



	/**
	 * sets catalog category name
	 * 
	 * @param aName the name to set
	 */
	public void setName(String aName)
	{
		name = aName;
	}



	/**
	 * Retrieves the catalog category name for this category
	 * 
	 * @return String catalog category name
	 */
	public String getName()
	{
		return name;
	}



	/**
	 * Sets the identifier of the object.
	 * 
	 * @param idParam the identifier to set
	 */
	public void setID(String idParam)
	{
		id = idParam;
	}



	/**
	 * Retrieves the identifier of the object.
	 * 
	 * @return String The identifier of the related object.
	 */
	public String getID()
	{
		return id;
	}



	/**
	 * sets query parameters for product assignments
	 * 
	 * @param aProductAssignmentQuery the query
	 */
	public void setProductAssignmentQuery(String aProductAssignmentQuery)
	{
		productAssignmentQuery = aProductAssignmentQuery;
	}



	/**
	 * Retrieve query parameters for product assignments
	 * 
	 * @return the query
	 */
	public String getProductAssignmentQuery()
	{
		return productAssignmentQuery;
	}



	/**
	 * sets template
	 * 
	 * @param aTemplate the template name
	 */
	public void setTemplate(String aTemplate)
	{
		template = aTemplate;
	}



	/**
	 * Retrieve template
	 * 
	 * @return the template name
	 */
	public String getTemplate()
	{
		return template;
	}



	/**
	 * sets catalog category online. See method setOnline(boolean)
	 * 
	 * @param onlineParam "0" when catalog category is offline, any other value means online
	 */
	public void setOnline(String onlineParam)
	{
		// Only the exact string "0" means offline. Null, "", "false" or "off" all set the category
		// online.
		if ("0".equals(onlineParam))
		{
			online = Boolean.FALSE;
		}
		else
		{
			online = Boolean.TRUE;
		}
	}



	/**
	 * sets catalog category online.
	 * 
	 * @param onlineParam
	 */
	public void setOnline(boolean onlineParam)
	{
		// Maps to the shared Boolean constants, so getOnline() returns TRUE, FALSE or null.
		online = onlineParam ? Boolean.TRUE : Boolean.FALSE;
	}



	/**
	 * Retrieves the online state
	 * 
	 * @return Boolean The online state - if <code>null</code> the state is undefined.
	 */
	public Boolean getOnline()
	{
		return online;
	}



	/**
	 * sets the position
	 * 
	 * @param positionParam the position to set
	 */
	public void setPosition(String positionParam)
	{
		position = positionParam;
	}



	/**
	 * Retrieves the position
	 * 
	 * @return String the string representation of position
	 */
	public String getPosition()
	{
		return position;
	}



	/**
	 * sets the classificationsystem name
	 * 
	 * @param aClassificationSystem the classificationsystem name to set
	 */
	public void setClassificationSystem(String aClassificationSystem)
	{
		classificationSystem = aClassificationSystem;
	}



	/**
	 * Retrieves the related classificationsystem
	 * 
	 * @return String
	 */
	public String getClassificationSystem()
	{
		return classificationSystem;
	}



	/**
	 * returns position in double format or null if string isn't valid
	 * 
	 * @return Double
	 */
	public Double getPositionDouble()
	{
		// Returns null both when no position is set and when it does not parse. For example, "2.5"
		// gives 2.5, "1e2" gives 100.0 and "abc" gives null, so callers cannot tell unset from
		// invalid.
		if (position != null)
		{
			Double d = null;

			try
			{
				// Double parsing ignores leading and trailing whitespace, so " 3 " gives 3.0.
				d = new Double(position);
			}
			catch (NumberFormatException nfe)
			{
				// An unparseable position is only logged at debug level, and the string in
				// position is left unchanged.
				Logger.logDebug(
						"xcs",
						this,
						"Illegal Category Position: " + position);
				Logger.logDebug("xcs", this, nfe);
			}

			return d;
		}
		else
		{
			return null;
		}
	}



	/**
	 * Retrieves the localized catalog category description as an XMLLocalizedElement object. Name
	 * and image elements are nested within the category element, which is why they are not read
	 * directly like the category's other properties
	 * 
	 * @return XMLLocalizedElement The localized description.
	 */
	public XMLLocalizedElement getDescription()
	{
		return description;
	}



	/**
	 * Retrieve localized category display name as an XMLLocalizedElement object. Name and image
	 * elements are nested within the category element, which is why they are not read directly like
	 * the category's other properties
	 * 
	 * @return XMLLocalizedElement The localized display name.
	 */
	public XMLLocalizedElement getDisplayName()
	{
		return displayName;
	}



	/**
	 * Return the hotdeals category for this category
	 * 
	 * @return ElementHotdealsCategory the hotdeals category
	 */
	public ElementHotdealsCategory getHotdealsCategory()
	{
		return hotDealsCategory;
	}



	/**
	 * Flag to recognize if the category is encapsulated as root category element.
	 * 
	 * @param isRootCategoryParam
	 */
	public void setRootCategory(boolean isRootCategoryParam)
	{
		isRootCategory = isRootCategoryParam;
	}



	/**
	 * Returns the information, if the category was read as root category element.
	 * 
	 * @return boolean true if the category is the root of categories.
	 */
	public boolean isRootCategory()
	{
		return isRootCategory;
	}



	/**
	 * sets the public flag
	 * 
	 * @param publicFlag flag indicating if category should be public
	 */
	public void setPublic(Boolean publicFlag)
	{
		isPublic = publicFlag;
	}



	/**
	 * @return flag indicating if category is public
	 */
	public Boolean isPublic()
	{
		return isPublic;
	}



	/**
	 * Adds a role assignment
	 * 
	 * @param categoryRA the element role assignment to set
	 */
	public void addRoleAssignment(ElementCatalogCategoryRoleAssignment categoryRA)
	{
		// There is no null or duplicate check, so adding the same assignment twice stores it
		// twice.
		roleAssignments.add(categoryRA);
	}



	/**
	 * Retrieves a list of roles related with catalog categories.
	 * 
	 * @return List catalog category roles
	 */
	public List getRoleAssignments()
	{
		// Returns the live list, so a caller's changes alter this element, and clear() empties the
		// list the caller holds.
		return roleAssignments;
	}



	/**
	 * Removes all role assignments.
	 */
	public void removeAllRoleAssignments()
	{
		roleAssignments.clear();
	}



	/**
	 * Retrieves full java class name for this object.
	 * 
	 * @return String The full java class name.
	 */
	public String getClassName()
	{
		return categoryClassName;
	}



	/**
	 * Sets the identifier of the parent category.
	 * 
	 * @param idParam The identifier to set.
	 */
	public void setParentCategoryID(String idParam)
	{
		parentCategoryID = idParam;
	}



	/**
	 * Retrieves the identifier of the parent category.
	 * 
	 * @return String The parent category identifier.
	 */
	public String getParentCategoryID()
	{
		return parentCategoryID;
	}



	/**
	 * set parent catalog category name
	 * 
	 * @param aName the name to set
	 */
	public void setParentCategoryName(String aName)
	{
		parentCategoryName = aName;
	}



	/**
	 * Retrieve name of parent catalog category
	 * 
	 * @return String name
	 */
	public String getParentCategoryName()
	{
		return parentCategoryName;
	}



	/**
	 * set name of parent catalog category domain
	 * 
	 * @param domainName the name to set
	 */
	public void setParentCategoryDomainName(String domainName)
	{
		parentCategoryDomainName = domainName;
	}



	/**
	 * Retrieve domain name of parent catalog category
	 * 
	 * @return String parent category domain name.
	 */
	public String getParentCategoryDomainName()
	{
		return parentCategoryDomainName;
	}



	/**
	 * adds the binding of this catalog category to a certain product object as defined by the
	 * following explicit or implicit property values of the product object: products with explicit
	 * bindings are explicitly assigned to this catalog category, e.g. via administration UI
	 * products with implicit bindings are dynamically assigned to this catalog category, that is
	 * they are identified by their property values
	 * 
	 * @param aName the name of the product object's property that will be assigned to a
	 *        catalog category
	 * @param isImplicit <code>true</code> if binding is implicitly defined by the given
	 *        value, <code>false</code> otherwise
	 * @param value the value if the binding is implicit
	 */
	public void setProductBinding(String aName, boolean isImplicit, String value)
	{
		// Replaces any earlier binding, so only one binding is kept per category.
		this.productBinding = new ProductBinding(aName, isImplicit, value);
	}



	/**
	 * Retrieves the assigned Product binding.
	 * 
	 * @see ProductBinding
	 * @return ProductBinding
	 */
	public ProductBinding getProductBinding()
	{
		return this.productBinding;
	}



	/**
	 * Retrieves true if a product binding is assigned
	 * 
	 * @return boolean
	 */
	public boolean hasProductBinding()
	{
		return (this.productBinding != null);
	}



	/**
	 * Retrieves a readable reference to this category built from its domain and name
	 * 
	 * @return String The category reference
	 */
	public String getCategoryReference()
	{
		// Uses the inherited domainName. A null domain or name is printed as "null". For domain
		// "D" and name "N" the result is Category[Domain='D, Name='N'].
		StringBuilder sb = new StringBuilder();
		sb.append("Category[Domain='");
		sb.append(this.domainName);
		sb.append(", Name='");
		sb.append(this.name);
		sb.append("']");
		return sb.toString();
	}
	
	/**
	 * Holds a single binding, which is fixed once built. value carries meaning only for an
	 * implicit binding.
	 */
	class ProductBinding
	{
		final String value;
		final String attributeName;
		final boolean isImplicit;
		final int bindingType;

		ProductBinding(String anAttributeName, boolean isImplicitParam, String aValue)
		{
			this.attributeName = anAttributeName;
			this.isImplicit = isImplicitParam;
			this.value = aValue;
			
			// 1 = implicit binding, 0 = explicit binding
			this.bindingType = (isImplicitParam) ? 1 : 0;
		}

		/**
		 * For example, ProductBinding[Attribute='Brand', Type='implicit', Value='X'].
		 */
		public String toString()
		{
			StringBuilder sb = new StringBuilder();
			sb.append("ProductBinding[Attribute='");
			sb.append(this.attributeName);
			sb.append("', Type='");
			sb.append(this.isImplicit ? "implicit" : "explicit");
			sb.append("', Value='");
			sb.append(this.value);
			sb.append("']");
			return sb.toString();
		}
	}



	/**
	 * Sets the name of the search query definition to be used.
	 * 
	 * @param aSearchQueryDefinitionName
	 */
	public void setSearchQueryDefinitionName(String aSearchQueryDefinitionName)
	{
		this.searchQueryDefinitionName = aSearchQueryDefinitionName;
	}



	/**
	 * Returns the name of the search query definition to be used.
	 * 
	 * @return search query definition name
	 */
	public String getSearchQueryDefinitionName()
	{
		return searchQueryDefinitionName;
	}


	/**
	 * Adds the images nodes for current category
	 * 
	 * @param imagesParam the elementimages containing all imageset ids, defined in the current xml
	 */
	public void addImages(ElementImages imagesParam)
	{
		// Stores the argument as given and replaces any earlier images element.
		this.images = imagesParam;
	}



	/**
	 * Returns the images nodes, defined in the current xml
	 * 
	 * @return the images nodes defined in the xml
	 */
	public ElementImages getImages()
	{
		return this.images;
	}
}
