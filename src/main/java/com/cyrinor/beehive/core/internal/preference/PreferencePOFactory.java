package com.cyrinor.beehive.core.internal.preference;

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
 * This class provides a factory for the persistent object type {@link PreferencePO}.
 * Every persistent object which must be preserved in the database must be created using such a factory.
 *
 * @see Factory
 * @see PreferencePO
 * @see PreferencePOKey
 */
public class PreferencePOFactory extends Factory
{
    /**
     * Name of the factory.
     */
    public static final String FACTORY_NAME = "com.cyrinor.beehive.core.internal.preference.PreferencePO";

    /**
     * Creates a new factory for the persistent object type {@link PreferencePO}.<p>
     *
     * <b>Note</b><br>
     * The constructor of <code>PreferencePOFactory</code> must not be used explicitly.
     * The given <code>engine</code> and <code>classDescription</code> instances are accessible by the
     * {@link Factory#getEngine()} and <code>Factory.getClassDescription()</code> methods.
     *
     * @param engine   The given ({@link ORMEngine}) instance.
     *
     * @param classDescription   The given class description ({@link ClassDescription})
     *                           instance of the factory type.
     */
    public PreferencePOFactory(ORMEngine engine, ClassDescription classDescription)
    {
        // Fills the static descriptions in PreferencePO. Until this runs they are null and the
        // PreferencePO accessors have no description to work with. All instances share them, and
        // each new factory overwrites them.
        super(engine, classDescription);

        // initialize all attributes of this class
        PreferencePO.domainIDAttribute = classDescription.getAttributeDescription("domainID");
        PreferencePO.preferenceNameAttribute = classDescription.getAttributeDescription("preferenceName");
        PreferencePO.intValueAttribute = classDescription.getAttributeDescription("intValue");
        PreferencePO.doubleValueAttribute = classDescription.getAttributeDescription("doubleValue");
        PreferencePO.stringValueAttribute = classDescription.getAttributeDescription("stringValue");
        PreferencePO.textValueAttribute = classDescription.getAttributeDescription("textValue");
        // Needed by getPreferenceDefinitionID and getPreferenceDefinitionIDNull, even though both
        // setters for this attribute always throw.
        PreferencePO.preferenceDefinitionIDAttribute = classDescription.getAttributeDescription(
            "preferenceDefinitionID");
        // oca is only read through getOca and getOcaNull; PreferencePO has no setter that writes
        // it.
        PreferencePO.ocaAttribute = classDescription.getAttributeDescription("oca");
        PreferencePO.lastModifiedAttribute = classDescription.getAttributeDescription("lastModified");

        PreferencePO.preferenceDefinitionPORelation = classDescription.getRelationDescription(
            "preferenceDefinitionPO");
    }

    /**
     * Creates a persistent object in the database and returns the associated instance of
     * <code>PreferencePO</code> to access the data.
     *
     * @param domainID                 Primary key part.
     * @param preferenceName           Primary key part.
     * @param preferenceDefinitionPO   The related object ({@link PreferenceDefinitionPO}) as
     *                                 defined in the class description.
     *
     * @return The <code>PreferencePO</code> instance of the created persistent object.
     *
     * @see PreferencePO
     */
    public PreferencePO create(java.lang.String domainID, java.lang.String preferenceName,
                               PreferenceDefinitionPO preferenceDefinitionPO)
    {
        // domainID and preferenceName form the key, so a domain holds at most one preference per
        // name. The key's hashCode and equals need both parts to be non-null.
        PreferencePOKey key = new PreferencePOKey(domainID, preferenceName);

        // create object in persistency and get instance
        PreferencePO instance = (PreferencePO)this.getEngine().getPersistenceManager()
            .createObject(key, this.getClassDescription());

        // set related objects
        instance.setRelatedObject(PreferencePO.preferenceDefinitionPORelation,
                                  preferenceDefinitionPO);

        // Only the definition relation is set here; the int, double, string, text and lastModified
        // values are not touched and are set through the PreferencePO setters.
        return instance;
    }

    /**
     * Deletes the persistent object in the database.
     *
     * @param key   Key instance of the searched persistent object <code>PreferencePO</code>.
     */
    public void remove(PreferencePOKey key)
    {
        // Null-returning lookup, so removing an unknown key is a no-op instead of a
        // FinderException.
        PreferencePO object = this.getObjectByPrimaryKey(key);
        if (object != null)
        {
            object.remove();
        }
    }

    /**
     * Searches a <code>PreferencePO</code> persistent object
     * by it's primary key.
     *
     * @param key   Key instance of the searched persistent object <code>PreferencePO</code>.
     *
     * @return The <code>PreferencePO</code> instance of the found persistent object.
     *
     * @throws FinderException If the persistent object could not be found.
     *
     * @see PreferencePOKey
     */
    public PreferencePO findByPrimaryKey(PreferencePOKey key) throws FinderException
    {
        // Throws FinderException for a missing preference; use getObjectByPrimaryKey to get null
        // instead.
        return (PreferencePO) super.findByPrimaryKeyObject(key);
    }

    /**
     * Searches a <code>PreferencePO</code> persistent object
     * by it's primary key and returns <code>null</code>, if the object is not found.
     *
     * @param key   Key instance of the searched persistent object <code>PreferencePO</code>.
     *
     * @return The <code>PreferencePO</code> instance of the found persistent object,
     *         or <code>null</code> if the persistent object is not found.
     *
     * @see PreferencePOKey
     */
    public PreferencePO getObjectByPrimaryKey(PreferencePOKey key)
    {
        return (PreferencePO) super.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Searches a persistent object of type <code>PreferencePO</code> by it's primary key using the
     * given <code>FindMode</code> (navigation parameter).
     *
     * @param key   Key instance of the searched persistent object <code>PreferencePO</code>.
     * @param mode  Specifies the navigation to other relations (optional relation relation must not be set).
     *
     * @return The <code>PreferencePO</code> instance of the found persistent object.
     *
     * @throws FinderException If the persistent object could not be found.
     *
     * @see PreferencePOKey
     */
    public PreferencePO findByPrimaryKey(PreferencePOKey key, FindMode mode)
                                  throws FinderException
    {
        // Same lookup, with navigation to related objects chosen by mode.
        return (PreferencePO) super.findByPrimaryKeyObject(key, mode);
    }

    /**
     * Searches a <code>PreferencePO</code> persistent object
     * by it's primary key using the given <code>FindMode</code> and returns <code>null</code>,
     * if the object is not found.
     *
     * @param key   Key instance of the searched persistent object <code>PreferencePO</code>.
     * @param mode  Specifies the navigation to other relations (optional relation relation must not be set).
     *
     * @return The <code>PreferencePO</code> instance of the found persistent object,
     *         or <code>null</code> if the persistent object is not found.
     *
     * @see PreferencePOKey
     */
    public PreferencePO getObjectByPrimaryKey(PreferencePOKey key, FindMode mode)
    {
        return (PreferencePO) super.getObjectByPrimaryKeyObject(key, mode);
    }


    /**
     * Searches one or more persistent objects of type <code>PreferencePO</code>
     * for the given <code>domainID</code>.
     *
     * @param domainID   Searched value for the <code>PreferencePO.domainIDAttribute</code> attribute.
     *
     * @see     PreferencePO#getDomainID()
     *
     * @return  An <code>Enumeration</code> of <code>PreferencePO</code> instances for
     *          which the <code>PreferencePO.domainIDAttribute</code> attribute is equal
     *          to the given parameter <code>domainID</code>.
     */
    public Enumeration findByDomainID(String domainID)
    {
        // Enumeration over getObjectsByDomainID, using the default cache behaviour.
        return Collections.enumeration(this.getObjectsByDomainID(domainID));
    }

    /**
     * Searches one or more persistent objects of type <code>PreferencePO</code>
     * for the given <code>domainID</code>.
     *
     * @param domainID   Searched value for the <code>PreferencePO.domainIDAttribute</code> attribute.
     *
     * @see     PreferencePO#getDomainID()
     *
     * @return  An <code>ORMObjectCollection</code> of <code>PreferencePO</code> instances for
     *          which the <code>PreferencePO.domainIDAttribute</code> attribute is equal
     *          to the given parameter <code>domainID</code>.
     */
    public ORMObjectCollection getObjectsByDomainID(String domainID)
    {
        // Returns the preferences of the domain, at most one per preference name, since the name
        // completes the key.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(domainID,
                                                                              PreferencePO.domainIDAttribute,
                                                                              this.getClassDescription());
    }

    /**
     * Searches one or more persistent objects of type <code>PreferencePO</code>
     * for the given <code>domainID</code> using the given <code>cacheMode</code>.
     * The <code>CacheMode</code> specifies, how the <code>ObjectCache</code>
     * is used for the returned objects.
     *
     * @param domainID   Searched value for the <code>PreferencePO.domainIDAttribute</code> attribute.
     *
     * @see     PreferencePO#getDomainID()
     *
     * @return  An <code>ORMObjectCollection</code> of <code>PreferencePO</code> instances for
     *          which the <code>PreferencePO.domainIDAttribute</code> attribute is equal
     *          to the given parameter <code>domainID</code>.
     */
    public ORMObjectCollection getObjectsByDomainID(String domainID, CacheMode cacheMode)
    {
        // Same query; cacheMode decides how the ObjectCache holds the returned preferences.
        return this.getEngine().getPersistenceManager().getObjectsByAttribute(domainID,
                                                                              PreferencePO.domainIDAttribute,
                                                                              this.getClassDescription(),
                                                                              cacheMode);
    }
}
