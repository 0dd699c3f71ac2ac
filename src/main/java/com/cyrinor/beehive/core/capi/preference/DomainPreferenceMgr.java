package com.cyrinor.beehive.core.capi.preference;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Iterator;

/**
 * Domain Preferences are named, settable, and gettable entities that can be attached to domains.
 * This interface provides a SEAM way of accessing DomainPreferenceMgr implementations. Navigate to
 * the <code>DomainPreferenceMgr</code> of your choice through the SEAM Registry via
 * <code>NamingMgr.lookup(DomainPreferenceMgr.REGISTRY_NAME)</code>.
 */
public interface DomainPreferenceMgr extends Manager
{
    /**
     * The REGISTRY_NAME constant defines the registry lookup key.
     */
    String REGISTRY_NAME = "DomainPreferenceMgr";

    /**
     * Creates a new numeric preference or sets the value of an already existing numeric preference at
     * domain level.
     *
     * @param preferenceName the name of the preference
     * @param value the numerical value to be set
     * @param domain the domain
     * @exception CreateException
     * @exception ValueTypeViolationException
     */
    void setIntPreference(String preferenceName, int value, Domain domain) throws ValueTypeViolationException,
                                                                                                CreateException;

    /**
     * Creates a new numeric preference or sets the value of an already existing numeric preference at
     * domain level.
     *
     * @param preferenceName the name of the preference
     * @param value the numerical value to be set
     * @param domain the domain
     * @exception CreateException
     * @exception ValueTypeViolationException
     */
    void setDoublePreference(String preferenceName, double value, Domain domain)
                                                                                     throws ValueTypeViolationException,
                                                                                     CreateException;

    /**
     * Creates a new string preference or sets the value of an already existing string preference at
     * domain level.
     *
     * @param preferenceName the name of the preference
     * @param value the string value to be set
     * @param domain the domain
     * @exception CreateException
     * @exception ValueTypeViolationException
     */
    void setStringPreference(String preferenceName, String value, Domain domain)
                                                                                     throws ValueTypeViolationException,
                                                                                     CreateException;

    /**
     * Creates a new text preference or sets the value of an already existing text preference at
     * domain level.
     *
     * @param preferenceName the name of the preference
     * @param value the text value to be set
     * @param domain the domain
     * @exception CreateException
     * @exception ValueTypeViolationException
     */
    void setTextPreference(String preferenceName, String value, Domain domain)
                                                                                   throws ValueTypeViolationException,
                                                                                   CreateException;

    /**
     * Creates a new preference or sets the value of an already existing preference at
     * domain level.
     *
     * @param preferenceName the name of the preference
     * @param value the value to be set
     * @param domain the domain
     * @exception CreateException
     * @exception ValueTypeViolationException
     */
    void setPreference(String preferenceName, String value, Domain domain)
                                                                                   throws ValueTypeViolationException,
                                                                                   CreateException;

    /**
     * Returns a preference specified by name at domain level or null when a preference with the specified
     * name does not exists at the domain
     *
     * @param preferenceName the name of the preference
     * @param domain the domain
     * @return null or the requested preference.
     */
    Preference getPreference(String preferenceName, Domain domain);

    /**
     * Returns the numeric value of the preference specified by name at domain level.
     *
     * @param preferenceName the name of the preference
     * @param domain the domain
     * @return the requested preference
     * @exception PreferenceNotFoundException
     * @exception ValueTypeViolationException
     */
    double getDoublePreference(String preferenceName, Domain domain) throws PreferenceNotFoundException,
                                                                          ValueTypeViolationException;


    /**
     * Returns the numeric value of the preference specified by name at domain level.
     *
     * @param preferenceName the name of the preference
     * @param domain the domain
     * @return the requested preference
     * @exception PreferenceNotFoundException
     * @exception ValueTypeViolationException
     */
    int getIntPreference(String preferenceName, Domain domain) throws PreferenceNotFoundException,
                                                                                   ValueTypeViolationException;

    /**
     * Returns the string value of the preference specified by name at domain level.
     *
     * @param preferenceName the name of the preference
     * @param domain the domain
     * @return the requested preference
     * @exception PreferenceNotFoundException
     * @exception ValueTypeViolationException
     */
    String getStringPreference(String preferenceName, Domain domain) throws PreferenceNotFoundException,
                                                                      ValueTypeViolationException;

    /**
     * Creates an iterator over all preferences of a domain.
     *
     * @param domain the domain
     * @return an iterator over the preferences
     */
    Iterator<Preference> createPreferencesIterator(Domain domain);

    /**
     * Creates an iterator over all preferences of a domain that are part
     * of a preference group.
     *
     * @param domain The domain for which all preferences should be returned.
     * @param preferenceGroup The preference group for which all preferences should be returned.
     * @return an iterator over the preferences
     */
    Iterator<Preference> createPreferencesIterator(Domain domain, PreferenceGroup preferenceGroup);

    /**
     * Removes a preference from a Domain.
     *
     * @param preference A preference to remove.
     * @throws RemoveException
     */
    void removePreference(Preference preference) throws RemoveException;

    /**
     * Removes the preference with the given name from a Domain.
     *
     * @param preferenceName the name of the preference
     * @param domain the domain from which the preference is removed
     * @throws RemoveException
     */
    void removePreference(String preferenceName, Domain domain) throws RemoveException;
}
