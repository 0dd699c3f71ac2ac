/*
 * Creates, finds and removes DeletedProductPO records through the ORM engine's persistence
 * manager. Its constructor copies attribute descriptions from the class description into
 * DeletedProductPO's static fields, so it must run before any DeletedProductPO accessor, and a
 * later factory instance overwrites the values of an earlier one.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

public class DeletedProductPOFactory extends Factory
{

    @SuppressWarnings("javadoc")
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.product.DeletedProductPO";

    public DeletedProductPOFactory(ORMEngine anEngine, ClassDescription classDescription)
    {
        super(anEngine, classDescription);

        DeletedProductPO.productIDAttribute = classDescription.getAttributeDescription("productID");
        DeletedProductPO.skuAttribute = classDescription.getAttributeDescription("sku");
        DeletedProductPO.domainNameAttribute = classDescription.getAttributeDescription("domainName");
        DeletedProductPO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        DeletedProductPO.deletedInAttribute = classDescription.getAttributeDescription("deletedIn");
        DeletedProductPO.ocaAttribute = classDescription.getAttributeDescription("oca");
        DeletedProductPO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");
    }

    /**
     * Builds the key from the product ID alone, so two creates with the same ID target the same
     * primary key. SKU and domain values are written directly through setAttributeValue, which
     * skips the onChange hook; deletedIn and lastModified are left unset.
     */
    public DeletedProductPO create(String aProductID, String aSKU, String aDomainName, String aDomainID)
    {

        DeletedProductPOKey aKey = new DeletedProductPOKey(aProductID);
        DeletedProductPO instance = (DeletedProductPO) getEngine().getPersistenceManager().createObject(aKey,
                        getClassDescription());
        instance.setAttributeValue(DeletedProductPO.skuAttribute, aSKU);
        instance.setAttributeValue(DeletedProductPO.domainNameAttribute, aDomainName);
        instance.setAttributeValue(DeletedProductPO.domainIDAttribute, aDomainID);
        return instance;
    }

    /**
     * A key with no matching object is ignored rather than reported.
     */
    public void remove(DeletedProductPOKey aKey)
    {
        DeletedProductPO object = getObjectByPrimaryKey(aKey);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * The find variants declare FinderException, while the getObject variants return the looked-up
     * object and are the ones remove uses with a null check.
     */
    public DeletedProductPO findByPrimaryKey(DeletedProductPOKey aKey) throws FinderException
    {
        return (DeletedProductPO) findByPrimaryKeyObject(aKey);
    }

    public DeletedProductPO getObjectByPrimaryKey(DeletedProductPOKey aKey)
    {
        return (DeletedProductPO) super.getObjectByPrimaryKeyObject(aKey);
    }

    public DeletedProductPO findByPrimaryKey(DeletedProductPOKey aKey, FindMode aMode) throws FinderException
    {
        return (DeletedProductPO) findByPrimaryKeyObject(aKey, aMode);
    }

    /**
     * The FindMode is handed unchanged to the base factory.
     */
    public DeletedProductPO getObjectByPrimaryKey(DeletedProductPOKey aKey, FindMode aMode)
    {
        return (DeletedProductPO) super.getObjectByPrimaryKeyObject(aKey, aMode);
    }

}
