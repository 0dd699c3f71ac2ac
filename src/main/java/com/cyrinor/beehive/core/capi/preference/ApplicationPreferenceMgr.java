package com.cyrinor.beehive.core.capi.preference;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Application;

/**
 * Application Preferences are named, settable, and gettable entities that can be attached to applications.
 * An application preference should only be accessed for the original application.
 * <p>
 * This interface provides a SEAM way of accessing <code>ApplicationPreferenceMgr</code>
 * implementations. Navigate to the ApplicationPreferenceMgr of your choice through the SEAM
 * Registry via <code>NamingMgr.lookup(ApplicationPreferenceMgr.REGISTRY_NAME)</code>.
 */
public interface ApplicationPreferenceMgr extends Manager
{
    /**
     * The REGISTRY_NAME constant defines the name used in SEAM to lookup the
     * ApplicationPreferenceMgr.
     */
    String REGISTRY_NAME = "ApplicationPreferenceMgr";

    /**
     * Creates a new numeric preference or sets the value of an already existing
     * numeric preference at application level.
     *
     * @param preferenceName the name of the preference
     * @param value the numerical value to be set
     * @param application the application
     * @exception CreateException
     * @exception ValueTypeViolationException
     */

    void setIntPreference(String preferenceName, int value, Application application)
                                                                                    throws ValueTypeViolationException,
                                                                                    CreateException;

    /**
     * Creates a new numeric preference or sets the value of an already existing
     * numeric preference at application level.
     *
     * @param preferenceName the name of the preference
     * @param value the numerical value to be set
     * @param application the application
     * @exception CreateException
     * @exception ValueTypeViolationException
     */

    void setDoublePreference(String preferenceName, double value, Application application)
                                                                                          throws ValueTypeViolationException,
                                                                                          CreateException;

    /**
     * Creates a new string preference or sets the value of an already existing
     * string preference at application level.
     *
     * @param preferenceName the name of the preference
     * @param value the string value to be set
     * @param application the application
     * @exception CreateException
     * @exception ValueTypeViolationException
     */

    void setStringPreference(String preferenceName, String value, Application application)
                                                                                          throws ValueTypeViolationException,
                                                                                          CreateException;

    /**
     * Creates a new text preference or sets the value of an already existing
     * text preference at application level.
     *
     * @param preferenceName
     *            the name of the preference
     * @param value
     *            the text value to be set
     * @param application
     *            the application
     * @exception CreateException
     * @exception ValueTypeViolationException
     */

    void setTextPreference(String preferenceName, String value, Application application)
                                                                                        throws ValueTypeViolationException,
                                                                                        CreateException;

    /**
     * Creates a new preference or sets the value of an already existing
     * preference at application level.
     *
     * @param preferenceName
     *            the name of the preference
     * @param value
     *            the value to be set
     * @param application
     *            the application
     * @exception CreateException
     * @exception ValueTypeViolationException
     */

    void setPreference(String preferenceName, String value, Application application)
                                                                                    throws ValueTypeViolationException,
                                                                                    CreateException;
    /**
     * Returns a preference specified by name at application level or null when
     * a preference with the specified name does not exists at the application.
     *
     * @param preferenceName
     *            the name of the preference
     * @param application
     *            the application
     * @return null or the requested preference.
     */

    ApplicationPreference getPreference(String preferenceName, Application application);

    /**
     * Returns the numeric value of the preference specified by name at application level.
     *
     * @param preferenceName
     *            the name of the preference
     * @param application
     *            the application
     * @return the requested preference
     * @exception PreferenceNotFoundException
     * @exception ValueTypeViolationException
     */

    double getDoublePreference(String preferenceName, Application application) throws PreferenceNotFoundException,
                                                                             ValueTypeViolationException;


    /**
     * Returns the numeric value of the preference specified by name at application level.
     *
     * @param preferenceName
     *            the name of the preference
     * @param application
     *            the application
     * @return the requested preference
     * @exception PreferenceNotFoundException
     * @exception ValueTypeViolationException
     */

    int getIntPreference(String preferenceName, Application application) throws PreferenceNotFoundException,
                                                                      ValueTypeViolationException;

    /**
     * Returns the string value of the preference specified by name at application level.
     *
     * @param preferenceName
     *            the name of the preference
     * @param application
     *            the application
     * @return the requested preference
     * @exception PreferenceNotFoundException
     * @exception ValueTypeViolationException
     */

    String getStringPreference(String preferenceName, Application application) throws PreferenceNotFoundException,
                                                                               ValueTypeViolationException;

    /**
     * Removes a preference from an Application.
     *
     * @param preference A preference to remove.
     * @throws RemoveException
     */
    void removePreference(ApplicationPreference preference) throws RemoveException;

    /**
     * Removes the preference with the given name from an Application.
     *
     * @param preferenceName the name of the preference
     * @param application the application from which the preference is removed
     * @throws RemoveException
     */
    void removePreference(String preferenceName, Application application) throws RemoveException;

}
