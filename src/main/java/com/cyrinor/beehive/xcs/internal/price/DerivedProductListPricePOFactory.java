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
 * {@link DerivedProductListPricePO} object and manage CRUD operations
 */
public class DerivedProductListPricePOFactory extends Factory {
    /**
     * Must equal the fully qualified name of DerivedProductListPricePO, because the object's
     * getFactoryName returns its own class name.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.price.DerivedProductListPricePO";

    public DerivedProductListPricePOFactory (ORMEngine engine, ClassDescription classDescription) {
        super(engine, classDescription);
    
        // Fills the static attribute descriptions of DerivedProductListPricePO. The strings must
        // match the attribute names in the class description. Instances read these statics, so
        // none should be used before this constructor has run.
        DerivedProductListPricePO.productIDAttribute = classDescription.getAttributeDescription("productID");
        DerivedProductListPricePO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        DerivedProductListPricePO.currencyAttribute = classDescription.getAttributeDescription("currency");
        DerivedProductListPricePO.valueAttribute = classDescription.getAttributeDescription("value");
        DerivedProductListPricePO.netPriceFlagAttribute = classDescription.getAttributeDescription("netPriceFlag");
        DerivedProductListPricePO.ocaAttribute = classDescription.getAttributeDescription("oca");
        DerivedProductListPricePO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
        
    }

    /**
     * This finder method creates a new DerivedProductListPricePO object.
     * @param productID 
     * @param domainID 
     * @param currency 
     * @param value 
     * @return A new DerivedProductListPricePO object
     */
    public DerivedProductListPricePO create(String productID, String domainID, String currency, BigDecimal value) 
    {
        // The key is the triple of product ID, domain ID and currency, so there is one derived
        // list price per product, domain and currency.
        DerivedProductListPricePOKey pk = new DerivedProductListPricePOKey(productID, domainID, currency);
        // The value is then written with setAttributeValue rather than setValue, so onChange is
        // not invoked for the initial value.
        DerivedProductListPricePO returnValue = (DerivedProductListPricePO) getEngine().getPersistenceManager().createObject(pk, getClassDescription());
        // set attribute value immediately
        returnValue.setAttributeValue(DerivedProductListPricePO.valueAttribute, value);
        return returnValue;
    }

    /**
     * This finder method removes a DerivedProductListPricePO object based on its primary key.
     * @param pk Primary key to identify the object.
     */
    public void remove(DerivedProductListPricePOKey pk) {
        DerivedProductListPricePO orm = getObjectByPrimaryKey(pk);
        // Removing a key that has no stored object does nothing.
        if(orm != null)
        {
            orm.remove();
        }
    }
        
    /**
     * This finder method finds a DerivedProductListPricePO object based on its primary key.
     * @param pk Primary key to identify the object.
     * @return The DerivedProductListPricePO object
     */
    public DerivedProductListPricePO findByPrimaryKey(DerivedProductListPricePOKey pk) throws FinderException
    {
        // Declares FinderException. The getObjectByPrimaryKey variants declare none, and their
        // result may be null, as remove shows.
        return (DerivedProductListPricePO) super.findByPrimaryKeyObject(pk);
    }

    /**
     * This finder method finds a DerivedProductListPricePO object based on its primary key.
     * @param pk Primary key to identify the object.
     * @return The DerivedProductListPricePO object
     */
    public DerivedProductListPricePO getObjectByPrimaryKey(DerivedProductListPricePOKey pk)
    {
        return (DerivedProductListPricePO) super.getObjectByPrimaryKeyObject(pk);
    }

    /**
     * This finder method finds a DerivedProductListPricePO object based on its primary key.
     * @param pk Primary key to identify the object.
     * @param mode The way to handle this search call.
     * @return The DerivedProductListPricePO object
     */
    public DerivedProductListPricePO findByPrimaryKey(DerivedProductListPricePOKey pk, FindMode mode) throws FinderException
    {
        // Same lookup, with the FindMode passed through to the base factory.
        return (DerivedProductListPricePO) super.findByPrimaryKeyObject(pk, mode);
    }

    /**
     * This finder method finds a DerivedProductListPricePO object based on its primary key.
     * @param pk Primary key to identify the object.
     * @param mode The way to handle this search call.
     * @return The DerivedProductListPricePO object
     */
    public DerivedProductListPricePO getObjectByPrimaryKey(DerivedProductListPricePOKey pk, FindMode mode)
    {
        return (DerivedProductListPricePO) super.getObjectByPrimaryKeyObject(pk, mode);
    }


}
