package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.common.ORMObjectFactory;
import com.cyrinor.beehive.orm.capi.description.AttributeDescription;
import com.cyrinor.beehive.xcs.capi.product.Manufacturer;

public class ManufacturerPO extends ORMObject implements Manufacturer
{

    public ManufacturerPO(ORMObjectFactory aFactory, ManufacturerPOKey aKey)
    {
        super(aFactory, aKey);
    }

    /**
     * Returns the runtime class name, which for this class equals
     * ManufacturerPOFactory.FACTORY_NAME.
     */
    public String getFactoryName()
    {
        return this.getClass().getName();
    }

    public void load()
    {
        // coming from DB: load all attributes
        refresh();
    }

    public void onChange()
    {

    }

    /**
     * the attribute 'name' which is used as primary key
     */
    public static AttributeDescription nameAttribute = null;

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.Manufacturer#getName()
     */
    @Override
    public String getName()
    {
        // nameAttribute stays null until a ManufacturerPOFactory has been constructed. A missing
        // value is returned as "" rather than null.
        String value = (String) getAttributeValue(nameAttribute);
        return value != null ? value : "";
    }


    /**
     * the attribute 'domainID' which is used as primary key
     */
    public static AttributeDescription domainIDAttribute = null;

    /**
     * @see com.cyrinor.beehive.xcs.capi.product.Manufacturer#getDomainID()
     */
    @Override
    public String getDomainID()
    {
        // Same rule as getName: a missing domain ID reads as "".
        String value = (String) getAttributeValue(domainIDAttribute);
        return value != null ? value : "";
    }

}
