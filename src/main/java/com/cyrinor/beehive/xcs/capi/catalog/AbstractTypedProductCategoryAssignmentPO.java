package com.cyrinor.beehive.xcs.capi.catalog;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.common.Touchable;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPO;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPOFactory;
import com.cyrinor.beehive.xcs.internal.catalog.CatalogCategoryPOKey;
import com.cyrinor.beehive.xcs.internal.product.ProductPO;
import com.cyrinor.beehive.xcs.internal.product.ProductPOFactory;
import com.cyrinor.beehive.xcs.internal.product.ProductPOKey;
import com.cyrinor.beehive.xcs.internal.product.TypeCodeDefinitionLRUCache;
import com.cyrinor.component.foundation.capi.typecode.TypeCodeDefinition;

import java.util.Date;

/**
 * Persistent assignment of a product to a catalog category, keyed by category, product, domain and
 * integer type code. Getters map a missing value to "", 0 or false; only getLastModified can
 * return null. Setters call onChange only when setAttributeValue returns true.
 */
public abstract class AbstractTypedProductCategoryAssignmentPO extends ORMObject implements TypedProductCategoryAssignment
{
    /**
     * attribute descriptions, set by the factory
     */
    public static AttributeDescription catalogCategoryIDAttribute = null;
    /**
     * All of these stay null until an AbstractTypedProductCategoryAssignmentPOFactory is
     * constructed, and every accessor passes them to getAttributeValue. They are static, so each
     * new factory replaces them for all instances.
     */
    public static AttributeDescription productIDAttribute = null;
    public static AttributeDescription domainIDAttribute = null;
    public static AttributeDescription typeCodeIntegerAttribute = null;
    public static AttributeDescription assignmentOnlineFlagAttribute = null;
    public static AttributeDescription positionAttribute = null;
    public static AttributeDescription lastModifiedAttribute = null;
    public static AttributeDescription ocaAttribute = null;

    /**
     * Constructor of AbstractTypedProductCategoryAssignmentPO
     * 
     */
    public AbstractTypedProductCategoryAssignmentPO(ORMObjectFactory factory, 
                    AbstractTypedProductCategoryAssignmentPOKey key)
    {
        super(factory, key);
    }
    
    /**
     * Returns the class name of this object as factory name.
     */
    public String getFactoryName()
    {
        // Reports the runtime subclass name, so a concrete subclass returns its own name rather
        // than the abstract class name held in the factory's FACTORY_NAME.
        return this.getClass().getName();
    }
    
    /**
     * @deprecated only delegates to refresh()
     */
    @Deprecated
    public void load()
    {
        this.refresh();
    }
    
    /**
     * This method is called on every modification.
     */
    public void onChange()
    {
        // Passes the change on to the product through touch(); a product that does not implement
        // Touchable gets no notification.
        Product product = this.getProduct();
        if (product instanceof Touchable)
        {
            ((Touchable)product).touch();
        }
    }
    
    /**
     * Returns the category ID
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @return String
     */
    public String getCatalogCategoryID()
    {
        String value = (String)this.getAttributeValue(catalogCategoryIDAttribute);
        // A missing ID reads as "", not null, so keys built from it, as in getProductPO, use "".
        return (value != null) ? value : "";
    }

    /**
     * Returns the productID
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @return String
     */
    public String getProductID()
    {
        String value = (String)this.getAttributeValue(productIDAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Returns the domainID
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @return String
     */
    public String getDomainID()
    {
        String value = (String)this.getAttributeValue(domainIDAttribute);
        return (value != null) ? value : "";
    }

    /**
     * Returns the typeCodeInteger
     * 
     * @return int
     */
    public int getTypeCodeInteger()
    {
        Integer value = (Integer)this.getAttributeValue(typeCodeIntegerAttribute);
        // An unset type code reads as 0, and getTypeCode looks up 0 like any other code.
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * Returns true if the object should be available online.
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @return boolean
     */
    public boolean isAssignmentOnline()
    {
        Boolean value = (Boolean)this.getAttributeValue(assignmentOnlineFlagAttribute);
        // An unset flag reads as offline.
        return (value != null) ? value.booleanValue() : false;
    }

    /**
     * Specifies that the object should be available online.
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @param aFlag
     */
    public void setAssignmentOnline(boolean aFlag)
    {
        // onChange, and with it the product touch, runs only when setAttributeValue returns true.
        if  (this.setAttributeValue(assignmentOnlineFlagAttribute, new Boolean(aFlag)))
        {
          this.onChange(); 
        }
    }

    /**
     * Returns the position
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @return double
     */
    public double getPosition()
    {
        Double value = (Double)this.getAttributeValue(positionAttribute);
        // A null position reads as 0 and cannot be told apart from a stored 0 here; use
        // getPositionNull for that.
        return (value != null) ? value.doubleValue() : 0;
    }

    /**
     * Sets the position
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @param aValue
     */
    public void setPosition(double aValue)
    {
        if  (this.setAttributeValue(positionAttribute, new Double(aValue)))
        {
          this.onChange(); 
        }
    }

    /**
     * Returns true if null-value is contained in this property
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @return boolean
     */
    public boolean getPositionNull()
    {
        return this.getAttributeValue(positionAttribute) == null;
    }


    /**
     * Returns true if null-value is contained in this property
     * 
     * @return boolean
     */
    public boolean isPositionNull()
    {
        return this.getPositionNull();
    }    

    /**
     * Sets null-value in this property when the flag is <code>true</code>.
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @param aFlag
     */
    public void setPositionNull(boolean aFlag)
    {
        if  (aFlag && this.setAttributeValue(positionAttribute, null))
        {
          this.onChange(); 
        }
    }

    /**
     * Sets null-value in this property without the need of passing a param
     * 
     * @return void
     */
    public void setPositionNull()
    {
        this.setPositionNull(true); 
    }

    /**
     * Returns true if this property might have a null value
     * 
     * @return boolean
     */
    public boolean isPositionNullable()
    {
        // Always true, consistent with setPositionNull storing null.
        return true;
    }

    /**
     * Returns the date of the last modification
     * of the Assignment
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @return Date
     */
    public Date getLastModified()
    {
        // Unlike the other getters, returns null when no date is stored.
        return (java.util.Date)this.getAttributeValue(lastModifiedAttribute);
    }

    /**
     * Sets the date of the last modification
     * of the Assignment
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @param aValue
     */
    public void setLastModified(Date aValue)
    {
        if  (this.setAttributeValue(lastModifiedAttribute, aValue))
        {
          this.onChange(); 
        }
    }

    /**
     * Returns true if null-value is contained in this property
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @return boolean
     */
    public boolean getLastModifiedNull()
    {
        return this.getAttributeValue(lastModifiedAttribute) == null;
    }

    /**
     * Sets null-value in this property when the flag is <code>true</code>.
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @param aFlag
     */
    public void setLastModifiedNull(boolean aFlag)
    {
        if  (aFlag && this.setAttributeValue(lastModifiedAttribute, null))
        {
          this.onChange(); 
        }
    }

    /**
     * Returns the OCA (optimistic concurrency) counter.
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @return int
     */
    public int getOca()
    {
        // Reads 0 when absent. setOca and setOcaNull have empty bodies, so this class never writes
        // the counter.
        Integer value = (Integer)this.getAttributeValue(ocaAttribute);
        return (value != null) ? value.intValue() : 0;
    }

    /**
     * OCA property: this setter does nothing.
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @param aValue
     */
    public void setOca(int aValue)
    {
    }

    /**
     * Returns true if null-value is contained in this property
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @return boolean
     */
    public boolean getOcaNull()
    {
        return this.getAttributeValue(ocaAttribute) == null;
    }

    /**
     * OCA property: this setter does nothing.
     * 
     * Implemented for TypedProductCategoryAssignment
     * 
     * @param aFlag
     */
    public void setOcaNull(boolean aFlag)
    {
    }

    /**
     * Returns (or creates) a PO object of type ProductPO for this TypedProductCategoryAssignmentPO
     * 
     * @return - ProductPO
     */
    public ProductPO getProductPO()
    {
        ProductPOFactory factory = 
            (ProductPOFactory)NamingMgr.getInstance().lookupFactory(ProductPO.class);        
        // Looks the product up by productID on every call; nothing is cached in this object.
        return factory.getObjectByPrimaryKey(new ProductPOKey(this.getProductID()));
    }
    
    /**
     * Returns (or creates) a PO object of type CatalogCategoryPO for this TypedProductCategoryAssignmentPO
     * 
     * @return - CatalogCategoryPO
     */
    public CatalogCategoryPO getCatalogCategoryPO()
    {
        CatalogCategoryPOFactory factory = 
            (CatalogCategoryPOFactory)NamingMgr.getInstance().lookupFactory(CatalogCategoryPO.class);        
        // Same lookup pattern as getProductPO, keyed by catalogCategoryID.
        return factory.getObjectByPrimaryKey(new CatalogCategoryPOKey(this.getCatalogCategoryID()));
    }
  
    /**
     * Returns the string type code for the key of this TypedProductCategoryAssignmentPO
     * 
     * @return - String
     */
    public String getTypeCode()
    {
        // Lookup uses the fixed group "TypedProductCategoryAssignment" and the stored integer; for
        // example, an unset code is looked up as 0.
        TypeCodeDefinition typeCodeDefinition = 
            TypeCodeDefinitionLRUCache.getInstance().getTypeCodeDefinition(
                                           Integer.valueOf(this.getTypeCodeInteger()), "TypedProductCategoryAssignment");
        
        if (typeCodeDefinition == null)
        {
            // An integer with no definition in the group is a hard failure rather than a null
            // result; getTypedProductCategoryAssignmentRef inherits this.
            throw new SystemException("AbstractTypedProductCategoryAssignmentPO: no TypeCodeDefinition found for group 'TypedProductCategoryAssignment' and integer type code " +
                                      this.getTypeCodeInteger());
        }
                                                   
        return typeCodeDefinition.getName();
    }

    /**
     * Returns the TypedProductCategoryAssignmentRef for this TypedProductCategoryAssignment 
     * 
     * @return - TypedProductCategoryAssignmentRef
     */
    public TypedProductCategoryAssignmentRef getTypedProductCategoryAssignmentRef()
    {            
        // Throws SystemException through getTypeCode when the type code cannot be resolved; unset
        // IDs go into the reference as "".
        return new TypedProductCategoryAssignmentRef(this.getProductID(), this.getCatalogCategoryID(), 
                                                     this.getDomainID(), this.getTypeCode());
    }
}
