package com.cyrinor.beehive.core.internal.preference;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.orm.capi.common.FindMode;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * This class provides a factory for the persistent object type {@link PreferenceGroupPOAttributeValuePO}.
 * Every persistent object which must be preserved in the database must be created using such a factory.
 *
 * @see Factory
 * @see PreferenceGroupPOAttributeValuePO
 * @see PreferenceGroupPOAttributeValuePOKey
 */
public class PreferenceGroupPOAttributeValuePOFactory extends Factory
{
    /**
     * Name of the factory.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.preference.PreferenceGroupPOAttributeValuePO";

    /**
     * Creates a new factory for the persistent object type {@link PreferenceGroupPOAttributeValuePO}.<p>
     *
     * <b>Note</b><br>
     * The constructor of <code>PreferenceGroupPOAttributeValuePOFactory</code> must not be used explicitly.
     * The given <code>engine</code> and <code>classDescription</code> instances are accessible by the
     * {@link Factory#getEngine()} and <code>Factory.getClassDescription()</code> methods.
     *
     * @param engine   The given ({@link ORMEngine}) instance.
     *
     * @param classDescription   The given class description ({@link ClassDescription})
     *                           instance of the factory type.
     */
    public PreferenceGroupPOAttributeValuePOFactory(ORMEngine engine,
                                                    ClassDescription classDescription)
    {
        // The relation description is kept in a static field of PreferenceGroupPOAttributeValuePO,
        // so all instances share it and it stays null until this factory has been constructed.
        // create() relies on it, and every new factory overwrites it with its own class
        // description.
        super(engine, classDescription);

        // initialize the relation description of this class
        PreferenceGroupPOAttributeValuePO.ownerRelation = classDescription.getRelationDescription("owner");
    }

    /**
     * Creates a persistent object in the database and returns the associated instance of
     * <code>PreferenceGroupPOAttributeValuePO</code> to access the data.
     *
     * @param name            Primary key part.
     * @param localeID        Primary key part.
     * @param type            Value to be set.
     * @param owner           The related object ({@link PreferenceGroupPO}) as
     *                        defined in the class description.
     *
     * @return The <code>PreferenceGroupPOAttributeValuePO</code> instance of the created persistent object.
     *
     * @see PreferenceGroupPOAttributeValuePO
     */
    public PreferenceGroupPOAttributeValuePO create(java.lang.String name, java.lang.String localeID,
                                                    int type, PreferenceGroupPO owner)
    {
        // A null owner fails here with a NullPointerException before anything is persisted. The
        // key joins the owner's UUID with name and localeID, so there is one value per owner, name
        // and locale, and the same triple always names the same object.
        String ownerID = owner.getUUID();
        PreferenceGroupPOAttributeValuePOKey key = new PreferenceGroupPOAttributeValuePOKey(ownerID, name,
                                                                                            localeID);

        // create object in persistency and get instance
        PreferenceGroupPOAttributeValuePO instance = (PreferenceGroupPOAttributeValuePO)
            this.getEngine().getPersistenceManager().createObject(key, this.getClassDescription());

        // set mandatory fields
        instance.setAttributeValue(PreferenceGroupPOAttributeValuePO.typeAttribute, new Integer(type));

        // set related objects
        instance.setRelatedObject(PreferenceGroupPOAttributeValuePO.ownerRelation, owner);

        // The instance is already created in persistence and carries its type and owner relation.
        return instance;
    }

    /**
     * Deletes the persistent object in the database.
     *
     * @param key   Key instance of the searched persistent object <code>PreferenceGroupPOAttributeValuePO</code>.
     */
    public void remove(PreferenceGroupPOAttributeValuePOKey key)
    {
        // Uses the null-returning lookup, so removing a key with no object behind it does nothing
        // instead of throwing a FinderException.
        PreferenceGroupPOAttributeValuePO object = this.getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Searches a <code>PreferenceGroupPOAttributeValuePO</code> persistent object
     * by it's primary key.
     *
     * @param key   Key instance of the searched persistent object <code>PreferenceGroupPOAttributeValuePO</code>.
     *
     * @return The <code>PreferenceGroupPOAttributeValuePO</code> instance of the found persistent object.
     *
     * @throws FinderException If the persistent object could not be found.
     *
     * @see PreferenceGroupPOAttributeValuePOKey
     */
    public PreferenceGroupPOAttributeValuePO findByPrimaryKey(PreferenceGroupPOAttributeValuePOKey key)
                                                       throws FinderException
    {
        // Use this variant when a missing object is an error; getObjectByPrimaryKey is the
        // null-returning counterpart.
        return (PreferenceGroupPOAttributeValuePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Searches a <code>PreferenceGroupPOAttributeValuePO</code> persistent object
     * by it's primary key and returns <code>null</code>, if the object is not found.
     *
     * @param key   Key instance of the searched persistent object <code>PreferenceGroupPOAttributeValuePO</code>.
     *
     * @return The <code>PreferenceGroupPOAttributeValuePO</code> instance of the found persistent object,
     *         or <code>null</code> if the persistent object is not found.
     *
     * @see PreferenceGroupPOAttributeValuePOKey
     */
    public PreferenceGroupPOAttributeValuePO getObjectByPrimaryKey(PreferenceGroupPOAttributeValuePOKey key)
    {
        return (PreferenceGroupPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Searches a persistent object of type <code>PreferenceGroupPOAttributeValuePO</code> by it's primary key using the
     * given <code>FindMode</code> (navigation parameter).
     *
     * @param key   Key instance of the searched persistent object <code>PreferenceGroupPOAttributeValuePO</code>.
     * @param mode  Specifies the navigation to other relations (optional relation relation must not be set).
     *
     * @return The <code>PreferenceGroupPOAttributeValuePO</code> instance of the found persistent object.
     *
     * @throws FinderException If the persistent object could not be found.
     *
     * @see PreferenceGroupPOAttributeValuePOKey
     */
    public PreferenceGroupPOAttributeValuePO findByPrimaryKey(PreferenceGroupPOAttributeValuePOKey key,
                                                              FindMode mode)
                                                       throws FinderException
    {
        // Same lookup as findByPrimaryKey(key), with the navigation to related objects chosen by
        // mode.
        return (PreferenceGroupPOAttributeValuePO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Searches a <code>PreferenceGroupPOAttributeValuePO</code> persistent object
     * by it's primary key using the given <code>FindMode</code> and returns <code>null</code>,
     * if the object is not found.
     *
     * @param key   Key instance of the searched persistent object <code>PreferenceGroupPOAttributeValuePO</code>.
     * @param mode  Specifies the navigation to other relations (optional relation relation must not be set).
     *
     * @return The <code>PreferenceGroupPOAttributeValuePO</code> instance of the found persistent object,
     *         or <code>null</code> if the persistent object is not found.
     *
     * @see PreferenceGroupPOAttributeValuePOKey
     */
    public PreferenceGroupPOAttributeValuePO getObjectByPrimaryKey(PreferenceGroupPOAttributeValuePOKey key,
                                                                   FindMode mode)
    {
        // Same lookup as the one-argument variant, with navigation chosen by mode; null still
        // means not found.
        return (PreferenceGroupPOAttributeValuePO) super.getObjectByPrimaryKeyObject(key, mode);
    }


}
