/*
 * Builds DerivedProductPO records keyed by base product ID and domain ID, and finds or removes
 * them through the ORM engine's persistence manager. The constructor fills DerivedProductPO's
 * static attribute descriptions from the given class description, so this factory must exist
 * before those descriptions are read, and each new factory instance replaces the values left by
 * the previous one. create only allocates the keyed object, and the lookups cast whatever the base
 * Factory returns.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * The factory for managing instances of the persistent business object DerivedProductPO.
 * <p>
 * Create instances of DerivedProductPO by using the function create().
 */
public class DerivedProductPOFactory extends Factory
{

    /**
     * The constant which uniquely identifies the factory.
     */
    @Deprecated
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.product.DerivedProductPO";

    public DerivedProductPOFactory(ORMEngine anEngine, ClassDescription classDescription)
    {
        super(anEngine, classDescription);

        // Each string must match an attribute name in the class description, since the lookup
        // result is stored without a check.
        DerivedProductPO.baseProductIDAttribute = classDescription.getAttributeDescription("baseProductID");
        DerivedProductPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        DerivedProductPO.SKUAttribute = classDescription.getAttributeDescription("SKU");
        DerivedProductPO.manufacturerNameAttribute = classDescription.getAttributeDescription("manufacturerName");
        DerivedProductPO.manufacturerSKUAttribute = classDescription.getAttributeDescription("manufacturerSKU");
        DerivedProductPO.supplierNameAttribute = classDescription.getAttributeDescription("supplierName");
        DerivedProductPO.supplierSKUAttribute = classDescription.getAttributeDescription("supplierSKU");
        DerivedProductPO.onlineFlagAttribute = classDescription.getAttributeDescription("onlineFlag");
        DerivedProductPO.templateAttribute = classDescription.getAttributeDescription("template");
        DerivedProductPO.taxClassIDAttribute = classDescription.getAttributeDescription("taxClassID");
        DerivedProductPO.availableFlagAttribute = classDescription.getAttributeDescription("availableFlag");
        DerivedProductPO.validFromAttribute = classDescription.getAttributeDescription("validFrom");
        DerivedProductPO.validToAttribute = classDescription.getAttributeDescription("validTo");
        DerivedProductPO.availabilityStatusAttribute = classDescription.getAttributeDescription("availabilityStatus");
        DerivedProductPO.typeCodeAttribute = classDescription.getAttributeDescription("typeCode");
        // The order and price quantity entries are registered under names ending in Value, such as
        // maxOrderQuantityValue, and must be spelled that way in the class description.
        DerivedProductPO.maxOrderQuantityValueAttribute = classDescription
                        .getAttributeDescription("maxOrderQuantityValue");
        DerivedProductPO.minOrderQuantityValueAttribute = classDescription
                        .getAttributeDescription("minOrderQuantityValue");
        DerivedProductPO.stepQuantityValueAttribute = classDescription.getAttributeDescription("stepQuantityValue");
        DerivedProductPO.unitAttribute = classDescription.getAttributeDescription("unit");
        DerivedProductPO.priceQuantityValueAttribute = classDescription.getAttributeDescription("priceQuantityValue");
        DerivedProductPO.endOfLifeDBAttribute = classDescription.getAttributeDescription("endOfLifeDB");
        DerivedProductPO.lastOrderDateDBAttribute = classDescription.getAttributeDescription("lastOrderDateDB");
        DerivedProductPO.defaultCatalogCategoryIDAttribute = classDescription
                        .getAttributeDescription("defaultCatalogCategoryID");
        DerivedProductPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        DerivedProductPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
    }

    /**
     * Unlike DeletedProductPOFactory.create, no attribute beyond the key is set here, so every
     * other value stays as the persistence manager created it until the caller assigns it. For
     * example, base product P1 in domain D1 gives the key (P1, D1), while the same product in
     * domain D2 gives a distinct key.
     */
    public DerivedProductPO create(String aBaseProductID, String aDomainID)
    {

        DerivedProductPOKey aKey = new DerivedProductPOKey(aBaseProductID, aDomainID);
        DerivedProductPO instance = (DerivedProductPO) getEngine().getPersistenceManager().createObject(aKey,
                        getClassDescription());

        return instance;
    }

    /**
     * Looks the object up without a FindMode and does nothing when none is found.
     */
    public void remove(DerivedProductPOKey aKey)
    {
        DerivedProductPO object = getObjectByPrimaryKey(aKey);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Deprecated find variant that declares FinderException; getObjectByPrimaryKey is the
     * non-deprecated lookup with the same key.
     */
    @Deprecated
    public DerivedProductPO findByPrimaryKey(DerivedProductPOKey aKey) throws FinderException
    {
        return (DerivedProductPO) findByPrimaryKeyObject(aKey);
    }

    public DerivedProductPO getObjectByPrimaryKey(DerivedProductPOKey aKey)
    {
        return (DerivedProductPO) super.getObjectByPrimaryKeyObject(aKey);
    }

    /**
     * Same as the one-argument find, but forwards the FindMode.
     */
    @Deprecated
    public DerivedProductPO findByPrimaryKey(DerivedProductPOKey aKey, FindMode aMode) throws FinderException
    {
        return (DerivedProductPO) findByPrimaryKeyObject(aKey, aMode);
    }

    /**
     * The FindMode is passed unchanged to the base factory's lookup.
     */
    public DerivedProductPO getObjectByPrimaryKey(DerivedProductPOKey aKey, FindMode aMode)
    {
        return (DerivedProductPO) super.getObjectByPrimaryKeyObject(aKey, aMode);
    }

}
