package com.cyrinor.beehive.xcs.internal.price;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.math.BigDecimal;

/**
 *
 * This class provides finder methods to access 
 * {@link DerivedProductCostPricePO} object and manage CRUD operations
 */
public class DerivedProductCostPricePOFactory extends Factory {
    /**
     * Must equal the fully qualified name of DerivedProductCostPricePO, because the object's
     * getFactoryName returns its own class name.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.price.DerivedProductCostPricePO";

    public DerivedProductCostPricePOFactory (ORMEngine engine, ClassDescription classDescription) {
        super(engine, classDescription);
    
        // Fills the static attribute descriptions of DerivedProductCostPricePO. The strings must
        // match the attribute names in the class description. Instances read these statics, so
        // none should be used before this constructor has run.
        DerivedProductCostPricePO.productIDAttribute = classDescription.getAttributeDescription("productID");
        DerivedProductCostPricePO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        DerivedProductCostPricePO.currencyAttribute = classDescription.getAttributeDescription("currency");
        DerivedProductCostPricePO.valueAttribute = classDescription.getAttributeDescription("value");
        DerivedProductCostPricePO.netPriceFlagAttribute = classDescription.getAttributeDescription("netPriceFlag");
        DerivedProductCostPricePO.ocaAttribute = classDescription.getAttributeDescription("oca");
        DerivedProductCostPricePO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
        
    }

    /**
     * This finder method creates a new DerivedProductCostPricePO object.
     * @param productID 
     * @param domainID 
     * @param currency 
     * @param value 
     * @return A new DerivedProductCostPricePO object
     */
    public DerivedProductCostPricePO create(String productID, String domainID, String currency, BigDecimal value) 
    {
        // The key is the triple of product ID, domain ID and currency, so there is one derived
        // cost price per product, domain and currency.
        DerivedProductCostPricePOKey pk = new DerivedProductCostPricePOKey(productID, domainID, currency);
        // The value is then written with setAttributeValue rather than setValue, so onChange is
        // not invoked for the initial value.
        DerivedProductCostPricePO returnValue = (DerivedProductCostPricePO) getEngine().getPersistenceManager().createObject(pk, getClassDescription());
        // set attribute value immediately
        returnValue.setAttributeValue(DerivedProductCostPricePO.valueAttribute, value);
        return returnValue;
    }

    /**
     * This finder method removes a DerivedProductCostPricePO object based on its primary key.
     * @param pk Primary key to identify the object.
     */
    public void remove(DerivedProductCostPricePOKey pk) {
        DerivedProductCostPricePO orm = getObjectByPrimaryKey(pk);
        // Removing a key that has no stored object does nothing.
        if(orm != null)
        {
            orm.remove();
        }
    }
        
    /**
     * This finder method finds a DerivedProductCostPricePO object based on its primary key.
     * @param pk Primary key to identify the object.
     * @return The DerivedProductCostPricePO object
     */
    public DerivedProductCostPricePO findByPrimaryKey(DerivedProductCostPricePOKey pk) throws FinderException
    {
        // Declares FinderException. The getObjectByPrimaryKey variants declare none, and their
        // result may be null, as remove shows.
        return (DerivedProductCostPricePO) super.findByPrimaryKeyObject(pk);
    }

    /**
     * This finder method finds a DerivedProductCostPricePO object based on its primary key.
     * @param pk Primary key to identify the object.
     * @return The DerivedProductCostPricePO object
     */
    public DerivedProductCostPricePO getObjectByPrimaryKey(DerivedProductCostPricePOKey pk)
    {
        return (DerivedProductCostPricePO) super.getObjectByPrimaryKeyObject(pk);
    }

    /**
     * This finder method finds a DerivedProductCostPricePO object based on its primary key.
     * @param pk Primary key to identify the object.
     * @param mode The way to handle this search call.
     * @return The DerivedProductCostPricePO object
     */
    public DerivedProductCostPricePO findByPrimaryKey(DerivedProductCostPricePOKey pk, FindMode mode) throws FinderException
    {
        // Same lookup, with the FindMode passed through to the base factory.
        return (DerivedProductCostPricePO) super.findByPrimaryKeyObject(pk, mode);
    }

    /**
     * This finder method finds a DerivedProductCostPricePO object based on its primary key.
     * @param pk Primary key to identify the object.
     * @param mode The way to handle this search call.
     * @return The DerivedProductCostPricePO object
     */
    public DerivedProductCostPricePO getObjectByPrimaryKey(DerivedProductCostPricePOKey pk, FindMode mode)
    {
        return (DerivedProductCostPricePO) super.getObjectByPrimaryKeyObject(pk, mode);
    }


}
