/*
 * Creates, removes and looks up manufacturer persistent objects through the ORM engine. The
 * constructor copies the "name" and "domainID" attribute descriptions into static fields of
 * ManufacturerPO, so the ManufacturerPO getters read real values only after a factory has been
 * constructed. create wraps the two key parts in a ManufacturerPOKey and passes it to the engine's
 * persistence manager. remove, findByPrimaryKey and getObjectByPrimaryKey go through the base
 * Factory's primary-key lookups and cast the result to ManufacturerPO.
 */
package com.cyrinor.beehive.xcs.internal.product;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * The factory class for <code>class ManufacturerPO</code>.
 *
 */
public class ManufacturerPOFactory extends Factory
{

    /**
     * Same string that ManufacturerPO.getFactoryName returns for a plain ManufacturerPO instance,
     * because both are that class's fully qualified name.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.xcs.internal.product.ManufacturerPO";

    public ManufacturerPOFactory(ORMEngine aEngine, ClassDescription aClassDescription)
    {
        super(aEngine, aClassDescription);

        // These fields are static, so every ManufacturerPO shares them, and constructing another
        // factory with a different class description overwrites them for all instances.
        ManufacturerPO.nameAttribute = aClassDescription.getAttributeDescription("name");
        ManufacturerPO.domainIDAttribute = aClassDescription.getAttributeDescription("domainID");
    }

    /**
     * @see com.cyrinor.beehive.core.capi.common.Factory
     */
    public ManufacturerPO create(String name, String domainID)
    {
        ManufacturerPOKey key = new ManufacturerPOKey(name, domainID);

        // The cast requires that the class description given to the constructor describes
        // ManufacturerPO objects.
        ManufacturerPO instance = (ManufacturerPO) this.getEngine().getPersistenceManager().createObject(key,
                        this.getClassDescription());
        return (instance);
    }

    /**
     * @see com.cyrinor.beehive.core.capi.common.Factory
     */
    public void remove(ManufacturerPOKey key)
    {
        // When the lookup returns null, nothing is removed and no exception is raised.
        ManufacturerPO object = this.getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * @see com.cyrinor.beehive.xcs.internal.product.ManufacturerPO
     */
    public ManufacturerPO findByPrimaryKey(ManufacturerPOKey key) throws FinderException
    {
        return (ManufacturerPO) super.findByPrimaryKeyObject(key);
    }

    /**
     * @see com.cyrinor.beehive.xcs.internal.product.ManufacturerPO
     */
    public ManufacturerPO getObjectByPrimaryKey(ManufacturerPOKey key)
    {
        return (ManufacturerPO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * @see com.cyrinor.beehive.xcs.internal.product.ManufacturerPO
     */
    public ManufacturerPO findByPrimaryKey(ManufacturerPOKey key, FindMode mode) throws FinderException
    {
        return (ManufacturerPO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * @see com.cyrinor.beehive.xcs.internal.product.ManufacturerPO
     */
    public ManufacturerPO getObjectByPrimaryKey(ManufacturerPOKey key, FindMode mode)
    {
        return (ManufacturerPO) super.getObjectByPrimaryKeyObject(key, mode);
    }

}
