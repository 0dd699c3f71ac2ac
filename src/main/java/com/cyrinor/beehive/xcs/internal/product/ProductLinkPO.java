package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.AttributeValue;
import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPO;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.orm.capi.description.RelationDescription;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.capi.product.ProductLink;
import com.cyrinor.beehive.xcs.capi.product.ProductViewProvider;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPO;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPOFactory;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPOKey;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

/**
 * Persistent link from a source product to a target product. It holds an integer type code, an
 * optional category, a quantity, a localized unit and description, and custom attribute values.
 * Its listing position is stored in a separate ProductLinkPositionPO.
 */
public class ProductLinkPO extends ExtensibleObjectPO implements ProductLink
{

    public ProductLinkPO(ORMObjectFactory factory, ProductLinkPOKey objectKey)
    {
        super(factory, objectKey);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.common.ExtensibleObjectPO#getFactoryName()
     */
    public String getFactoryName()
    {
        // Uses the runtime class, so a subclass reports its own name.
        return this.getClass().getName();
    }

    /**
     * @deprecated replaced by {@link #refresh()}
     */
    @Deprecated
    public void load() { refresh(); } 

    /**
     * @see com.cyrinor.beehive.orm.capi.common.ORMObjectPO#onChange()
     */
    @Override
    public void onChange()
    {
        super.onChange();
    }

    /**
     * These static descriptions are shared by all instances and are assigned outside this class.
     * Every getter and setter below reads and writes through them.
     */
    public static AttributeDescription sourceIDAttribute = null;

    /**
     * Getter for SourceID.
     * @return the sourceID value
     */
    @Override
    public String getSourceID() 
    {
        String value = (String)(getAttributeValue(sourceIDAttribute));
        // An unset value reads as an empty string, so a missing source ID looks the same as an
        // empty one here.
        return value != null ? value : "";
    }

    /**
     * Setter for SourceID.
     * @param aValue the sourceID value
     */
    public void setSourceID(String aValue)
    {
        // onChange runs only when setAttributeValue returns true. The other attribute setters
        // below follow the same rule.
        if (setAttributeValue(sourceIDAttribute, aValue)) 
        {
            onChange();
        }
    }

    public static AttributeDescription targetIDAttribute = null;

    /**
     * Getter for TargetID.
     * @return the targetID value
     */
    @Override
    public String getTargetID() 
    {
        String value = (String)(getAttributeValue(targetIDAttribute));
        return value != null ? value : "";
    }

    /**
     * Setter for TargetID.
     * @param aValue the targetID value
     */
    public void setTargetID(String aValue)
    {
        if (setAttributeValue(targetIDAttribute, aValue)) 
        {
            onChange();
        }
    }

    public static AttributeDescription linkedCatalogCategoryIDAttribute = null;

    /**
     * Getter for LinkedCatalogCategoryID.
     * @return the linkedCatalogCategoryID value
     */
    @Override
    public String getLinkedCatalogCategoryID() 
    {
        String value = (String)(getAttributeValue(linkedCatalogCategoryIDAttribute));
        // Returns an empty string when unset. Use getLinkedCatalogCategoryIDNull to test whether a
        // category is linked.
        return value != null ? value : "";
    }

    /**
     * Setter for LinkedCatalogCategoryID.
     * @param aValue the linkedCatalogCategoryID value
     */
    @Override
    public void setLinkedCatalogCategoryID(String aValue)
    {
        if (setAttributeValue(linkedCatalogCategoryIDAttribute, aValue)) 
        {
            onChange();
        }
    }

    /**
     * Check LinkedCatalogCategoryID value for null.
     * @return <CODE>true</CODE> if value is null, otherwise <CODE>false</CODE>
     */
    @Override
    public boolean getLinkedCatalogCategoryIDNull() 
    {
        return getAttributeValue(linkedCatalogCategoryIDAttribute) == null;
    }

    /**
     * Set null value for LinkedCatalogCategoryID.
     * @param aFlag flag for set value null
     */
    @Override
    public void setLinkedCatalogCategoryIDNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(linkedCatalogCategoryIDAttribute, null)) 
        {
            onChange();
        }
    }

    public static AttributeDescription typeCodeIntegerAttribute = null;

    /**
     * Getter for TypeCodeInteger.
     * @return the typeCodeInteger value
     */
    public int getTypeCodeInteger() 
    {
        Integer value = (Integer)(getAttributeValue(typeCodeIntegerAttribute));
        // An unset value reads as 0, and getTypeCode then looks that up like any stored code.
        return value != null ? value.intValue() : 0;
    }

    /**
     * Setter for TypeCodeInteger.
     * @param aValue the typeCodeInteger value
     */
    public void setTypeCodeInteger(int aValue)
    {
        if (setAttributeValue(typeCodeIntegerAttribute, new Integer(aValue))) 
        {
            onChange();
        }
    }

    /**
     * Returns the name of the type code definition of group "ProductLink"
     * that belongs to the integer type code stored for this link.
     * 
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getTypeCode()
     */
    @Override
    public String getTypeCode()
    {
        // Resolved on every call through the shared type code cache, in group ProductLink.
        TypeCodeDefinition typeCodeDefinition = TypeCodeDefinitionLRUCache.getInstance().getTypeCodeDefinition(Integer.valueOf(getTypeCodeInteger()), "ProductLink");
        if (typeCodeDefinition == null)
        {
            // An integer code without a definition is an error, not a null result.
            // ProductLinkFilterCondition turns this exception into a non-match.
            throw new SystemException("ProductLinkPO: no TypeCodeDefinition found for group 'ProductLink' and integer type code " + getTypeCodeInteger());
        }
        return typeCodeDefinition.getName();
    }

    public static AttributeDescription quantityAttribute = null;

    /**
     * Getter for Quantity.
     * @return the quantity value
     */
    @Override
    public BigDecimal getQuantity() 
    {
        BigDecimal value = (BigDecimal)(getAttributeValue(quantityAttribute));
        // An unset value reads as zero. Use getQuantityNull to tell unset from an explicit zero.
        return value != null ? value : new BigDecimal("0");
    }

    /**
     * Setter for Quantity.
     * @param aValue the quantity value
     */
    @Override
    public void setQuantity(BigDecimal aValue)
    {
        if (setAttributeValue(quantityAttribute, aValue)) 
        {
            onChange();
        }
    }

    /**
     * Check Quantity value for null.
     * @return <CODE>true</CODE> if value is null, otherwise <CODE>false</CODE>
     */
    @Override
    public boolean getQuantityNull() 
    {
        return getAttributeValue(quantityAttribute) == null;
    }

    /**
     * Set null value for Quantity.
     * @param aFlag flag for set value null
     */
    @Override
    public void setQuantityNull(boolean aFlag)
    {
        if (aFlag && setAttributeValue(quantityAttribute, null)) 
        {
            onChange();
        }
    }

    /**
     * Getter for Unit.
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getUnit()
     * @return The unit of this product link.
     */
    @Override
    public String getUnit()
    {
        return getString("unit");
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getUnit(com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public String getUnit(LocaleInformation aLocale)
    {
        return getLocalizedString("unit", aLocale);
    }

    /**
     * Setter for Unit.
     * @param aUnit the unit to set
     */
    @Override
    public void setUnit(String aUnit, LocaleInformation aLocale)
    {
        // Marks the object changed every time, unlike the attribute setters above.
        putLocalizedString("unit", aUnit, aLocale);
        onChange();
    }

    /**
     * Getter for Description.
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getDescription()
     * @return The description of this product link.
     */
    @Override
    public String getDescription()
    {
        return getString("description");
    }

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getDescription(com.cyrinor.beehive.core.capi.localization.LocaleInformation)
     */
    @Override
    public String getDescription(LocaleInformation aLocale)
    {
        return getLocalizedString("description", aLocale);
    }

    /**
     * Setter for Description.
     * @param aDescription the description to set
     */
    @Override
    public void setDescription(String aDescription, LocaleInformation aLocale)
    {
        putLocalizedString("description", aDescription, aLocale);
        onChange();
    }

    public static RelationDescription attributeValuePOsRelation = null;

    @SuppressWarnings("unchecked")
    public Collection<ProductLinkPOAttributeValuePO> getAttributeValuePOs()
    {
        // Backed by the attributeValuePOs relation. The contains, count and iterator methods below
        // all go through this collection.
        return (Collection<ProductLinkPOAttributeValuePO>)getRelatedObjects(attributeValuePOsRelation);
    }
    public boolean isInAttributeValuePOs(ProductLinkPOAttributeValuePO anElement)
    {
        return getAttributeValuePOs().contains(anElement);
    }

    public int getAttributeValuePOsCount()
    {
        return getAttributeValuePOs().size();
    }

    public Iterator<ProductLinkPOAttributeValuePO> createAttributeValuePOsIterator()
    {
        return getAttributeValuePOs().iterator();
    }

    /* AttributeValueContainer Implementation */

    public boolean isInAttributeValues(AttributeValue anElement)
    {
        // Casts to ProductLinkPOAttributeValuePO, so any other AttributeValue implementation
        // throws ClassCastException.
        return isInAttributeValuePOs((ProductLinkPOAttributeValuePO)anElement);
    }

    public int getAttributeValuesCount()
    {
        return getAttributeValuePOsCount();
    }

    @Override
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public Iterator<AttributeValue> createAttributeValuesIterator()
    {
        // The raw cast returns the ProductLinkPOAttributeValuePO iterator as an AttributeValue
        // iterator without copying.
        return (Iterator)createAttributeValuePOsIterator();
    }

    /* END of AttributeValueContainer Implementation */

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#isDerivedProductLink()
     */
    @Override
    public boolean isDerivedProductLink()
    {
        // Always false for this persistent class.
        return false;
    }

    public CatalogCategoryPO getLinkedCatalogCategoryPO()
    {
        // A null category ID means no linked category, so no factory lookup is made.
        if (getLinkedCatalogCategoryIDNull()) return null;

        CatalogCategoryPOFactory factory = (CatalogCategoryPOFactory)NamingMgr.getInstance().lookupFactory(CatalogCategoryPO.class);
        return factory.getObjectByPrimaryKey(new CatalogCategoryPOKey(getLinkedCatalogCategoryID()));
    }

    public void setLinkedCatalogCategoryPO(CatalogCategoryPO linkedCatalogCategoryPO)
    {
        if (linkedCatalogCategoryPO == null)
        {
            // Null clears the category link instead of failing, unlike setTargetProductPO.
            setLinkedCatalogCategoryIDNull(true);
        }
        else
        {
            setLinkedCatalogCategoryID(linkedCatalogCategoryPO.getUUID());
        }
    }

    public ProductPO getTargetProductPO()
    {
        ProductPOFactory factory = (ProductPOFactory)NamingMgr.getInstance().lookupFactory(ProductPO.class);
        return factory.getObjectByPrimaryKey(new ProductPOKey(getTargetID()));
    }

    public void setTargetProductPO(ProductPO targetProductPO)
    {
        // A target is required, so null is rejected rather than cleared.
        if (targetProductPO == null) throw new NullPointerException("ProductPO parameter is null.");
        setTargetID(targetProductPO.getUUID());
    }

    /**
     * Return source product create at runtime direct from product view provider.
     *
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getSource()
     */
    @Override
    public Product getSource()
    {
        ProductViewProvider vp = (ProductViewProvider)NamingMgr.getInstance().lookupProvider("ProductViewProvider");
        // Builds a new product view on each call, in this link's domain.
        return vp.create(getSourceID(), getDomainID());
    }

     /**
     * Return target product, create at runtime direct from product view provider.
     *
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getTargetProduct()
     */
    @Override
    public Product getTargetProduct()
    {
        ProductViewProvider vp = (ProductViewProvider)NamingMgr.getInstance().lookupProvider("ProductViewProvider");
        return vp.create(getTargetID(), getDomainID());
    }
    
    /**
     * Gets the category this product link is linked to.
     * May be <code>null</code> if there is no specific category link (e.g., for related products).
     *
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getLinkedCatalogCategory()
     */
    @Override
    public CatalogCategory getLinkedCatalogCategory()
    {
        return getLinkedCatalogCategoryPO();
    }

    /**
     * Sets the category this product link is linked to.
     * May be <code>null</code> if there is no specific category link (e.g., for related products).
     * 
     * @param linkedCatalogCategory the category
     * 
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#setLinkedCatalogCategory(com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory)
     */
    @Override
    public void setLinkedCatalogCategory(CatalogCategory linkedCatalogCategory)
    {
    	// Only CatalogCategoryPO instances are accepted; any other CatalogCategory implementation
    	// throws ClassCastException. Null clears the category.
    	setLinkedCatalogCategoryPO((CatalogCategoryPO)linkedCatalogCategory);
    }
    
    /**
     * Gets the position of the object when listing (if any)
     * 
     * @return The position of the product link
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#getPosition()
     */
    @Override
	public double getPosition()
    {
		ProductLinkPositionPOFactory factory = (ProductLinkPositionPOFactory)NamingMgr.getInstance().lookupFactory(ProductLinkPositionPO.class);
		// The position row is keyed by this link's UUID and domain ID. If no row exists, the
		// position reads as 0.0.
		ProductLinkPositionPO plp = factory.getObjectByPrimaryKey(new ProductLinkPositionPOKey(getUUID(), getDomainID()));
		if (plp == null)
		{
			return 0.00;
		}
		// A row with a null position also reads as 0.0. Use getPositionNull to tell it from a
		// stored zero.
		return plp.getPositionNull() ? 0.0 : plp.getPosition();
    }

    /**
     * Check position value for null.
     * @return <CODE>true</CODE> if value is null, otherwise <CODE>false</CODE>
     */
    @Override
    public boolean getPositionNull() 
    {
		ProductLinkPositionPOFactory factory = (ProductLinkPositionPOFactory)NamingMgr.getInstance().lookupFactory(ProductLinkPositionPO.class);
		ProductLinkPositionPO plp = factory.getObjectByPrimaryKey(new ProductLinkPositionPOKey(getUUID(), getDomainID()));
		if (plp == null)
		{
			// A missing position row counts as a null position.
			return true;
		}
		return plp.getPositionNull();
    }

    /**
     * Set null value for position.
     * @param aFlag flag for set value null
     */
    @Override
    public void setPositionNull(boolean aFlag)
    {
		ProductLinkPositionPOFactory factory = (ProductLinkPositionPOFactory)NamingMgr.getInstance().lookupFactory(ProductLinkPositionPO.class);
		ProductLinkPositionPO plp = factory.getObjectByPrimaryKey(new ProductLinkPositionPOKey(getUUID(), getDomainID()));
		if (plp == null)
		{
			// With no position row there is nothing to clear, and no row is created.
			return;
		}
        plp.setPositionNull(aFlag);
     }

    /**
     * Sets the position of the object when listing (if any)
     * @param aValue
     * 
     * @see com.cyrinor.beehive.xcs.capi.product.ProductLink#setPosition(double)
     */
    @Override
	public void setPosition(double aValue)
    {
		ProductLinkPositionPOFactory factory = (ProductLinkPositionPOFactory)NamingMgr.getInstance().lookupFactory(ProductLinkPositionPO.class);
		ProductLinkPositionPO plp = factory.getObjectByPrimaryKey(new ProductLinkPositionPOKey(getUUID(), getDomainID()));
		if (plp == null)
		{
			// Setting a value is the only place that creates the position row.
			plp = factory.create(getUUID(), getDomainID());
		}
		plp.setPosition(aValue);
    }

	/**
     * Check position value for null.
     * @return <CODE>true</CODE> if value is null, otherwise <CODE>false</CODE>
     */
	public boolean isPositionNull() {
		return getPositionNull();
	}

    /**
     * Set null value for position.
     */
	public void setPositionNull() {
		setPositionNull(true);
	}

    /**
     * Check position value for nullable.
     * @return always <CODE>true</CODE>
     */
	public boolean isPositionNullable() {
		// Always true, because the position lives in an optional separate row.
		return true;
	}    
    
}
