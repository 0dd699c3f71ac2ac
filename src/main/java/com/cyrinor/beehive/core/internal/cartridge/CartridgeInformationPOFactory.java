package com.cyrinor.beehive.core.internal.cartridge;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.CacheMode;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import java.util.Collections;
import java.util.Enumeration;

/**
 * This class defines a factory for an object that contains descriptive meta-data of cartridges.
 * These data are used
 * by the cartridge engine to load/start cartridges in the right order.
 * The factory provides methods to create new CartridgeInformationPO objects and access already stored objects via
 * finder methods.
 * <p>
 * This class is an internal implementation and should not be used directly in business logic but
 * via the CartridgeMgr implementation.
 */
public class CartridgeInformationPOFactory extends Factory
{
    /**
     * This equals the fully qualified name of CartridgeInformationPO, which is what its
     * getFactoryName returns.
     */
    public final static String FACTORY_NAME = "com.cyrinor.beehive.core.internal.cartridge.CartridgeInformationPO";

    /**
     * Constructs a <code>CartridgeInformationPOFactory</code> object for
     * the given <code>ORMEngine</code> and the given
     * <code>ClassDescription</code>.
     *
     * @param engine the engine for the factory
     * @param classDescription the classDescription for the factory
     */
    public CartridgeInformationPOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        super(engine, classDescription);

        // Save attribute descriptions for faster access
        CartridgeInformationPO.UUIDAttribute = classDescription.getAttributeDescription("UUID");
        // Each factory construction overwrites the static descriptors shared by all
        // CartridgeInformationPO instances, so the last factory built wins. The names must match
        // the attribute names in the class description.
        CartridgeInformationPO.internalNameAttribute = classDescription.getAttributeDescription("internalName");
        CartridgeInformationPO.displayNameAttribute = classDescription.getAttributeDescription("displayName");
        CartridgeInformationPO.buildAttribute = classDescription.getAttributeDescription("build");
        CartridgeInformationPO.versionAttribute = classDescription.getAttributeDescription("version");
        CartridgeInformationPO.migrationVersionAttribute = classDescription.getAttributeDescription("migrationVersion");
        CartridgeInformationPO.ocaAttribute = classDescription.getAttributeDescription("oca");
    }


    public CartridgeInformationPO create(String UUID)
    {
        // No lookup happens first. The persistence manager is asked to create an object for this
        // UUID as it is.
        CartridgeInformationPOKey key = new CartridgeInformationPOKey(UUID);

        CartridgeInformationPO instance =
            (CartridgeInformationPO) getEngine().getPersistenceManager().createObject(key, getClassDescription());
        return instance;
    }

    public void remove(CartridgeInformationPOKey key)
    {
        // Removing a key with no stored object does nothing and throws nothing.
        CartridgeInformationPO object = getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }

    }


    /**
     * This declares FinderException, while the getObjectByPrimaryKey variants return the object
     * directly; remove checks that result for null.
     */
    public CartridgeInformationPO findByPrimaryKey(CartridgeInformationPOKey key)
    throws FinderException
    {
        return (CartridgeInformationPO)super.findByPrimaryKeyObject(key);
    }


    public CartridgeInformationPO getObjectByPrimaryKey(CartridgeInformationPOKey key)
    {
        return (CartridgeInformationPO)super.getObjectByPrimaryKeyObject(key);
    }


    public CartridgeInformationPO findByPrimaryKey(CartridgeInformationPOKey key, FindMode findMode)
    throws FinderException
    {
        return (CartridgeInformationPO)super.findByPrimaryKeyObject(key, findMode);
    }


    public CartridgeInformationPO getObjectByPrimaryKey(CartridgeInformationPOKey key, FindMode findMode)
    {
        return (CartridgeInformationPO)super.getObjectByPrimaryKeyObject(key, findMode);
    }


    public Enumeration findByInternalName(String value)
    {
        // internalName is not part of the key, so this may yield several objects or none.
        return Collections.enumeration(getObjectsByInternalName(value));
    }


    public ORMObjectCollection getObjectsByInternalName(String value)
    {
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                CartridgeInformationPO.internalNameAttribute, getClassDescription());
    }


    /**
     * Finder for the attribute <code>internalName</code>.
     *
     * @param value the value the attribute should match
     * @param cacheMode the cacheMode used for finding the objects
     * @return a collection of all objects found based on the given attribute
     */
    public ORMObjectCollection getObjectsByInternalName(String value, CacheMode cacheMode)
    {
        // Same lookup as the one-argument variant, with the given cacheMode passed through to the
        // persistence manager.
        return getEngine().getPersistenceManager().getObjectsByAttribute(value,
                CartridgeInformationPO.internalNameAttribute, getClassDescription(), cacheMode);
    }
}
