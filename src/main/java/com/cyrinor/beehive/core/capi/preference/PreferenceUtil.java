package com.cyrinor.beehive.core.capi.preference;

import com.cyrinor.beehive.core.capi.common.Factory;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPO;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectPOKey;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

/**
 * PreferenceUtil provides methods for handling objects referenced by preferences.
 */
public class PreferenceUtil
{
    /**
     * Will load the object identified by the given preference as PreferenceDefinition
     * of value type 3. The given factory name determines the type of the returned object.
     * @param aPref the preference containing the object's UUID
     * @param persistentClassName the name of the factory of the expected object
     * @return the object identified by the given preference or null
     */
    public static PersistentObjectPO getPreferenceObject(Preference aPref, String persistentClassName)
    {
        // Stays null for a null preference, another value type, or a null string value.
        PersistentObjectPO pco = null;
        // Only preferences of value type 3 hold the UUID of an object.
        if ((aPref != null) && (aPref.getPreferenceDefinition().getValueType() == 3))
        {
            final String uuid = aPref.getStringValue();
            if (uuid != null)
            {
                pco = lookupObjectByUUID(uuid, persistentClassName);

            }
        }
        return pco;
    }

    /**
     * Retrieves the persistent object with the given UUID.
     *
     * @param uuid the UUID
     * @param persistentClassName the name of the factory to look up
     * @return the persistent object with the given UUID
     */
    private static PersistentObjectPO lookupObjectByUUID(String uuid, String persistentClassName)
    {
        // The factory name selects the persistent class, and so the type of the returned object.
        final Factory factory = NamingMgr.getInstance().lookupFactory(persistentClassName);
        // The key is built from the factory's own primary key class, so it has the type that
        // factory's lookup expects.
        final PersistentObjectPOKey key =
            (PersistentObjectPOKey) createInstance(factory.getClassDescription().getPrimaryKeyClass());
        key.setUUID(uuid);

        return (PersistentObjectPO) factory.getObjectByPrimaryKeyObject(key);
    }

    /**
     * Creates a new instance of the given class.
     *
     * @param objectClass the class to instantiate
     * @return the new instance, or null if it could not be created
     */

    private static Object createInstance(final Class objectClass)
    {
        // Instantiation failures are only logged at debug level, and the caller gets null.
        Object object = null;

        try
        {
            object = objectClass.newInstance();
        }
        catch (InstantiationException ex)
        {
            Logger.debug(PreferenceUtil.class, "[core] Exception", ex);
        }
        catch (IllegalAccessException ex)
        {
            Logger.debug(PreferenceUtil.class, "[core] Exception", ex);
        }
        return object;
    }
}
