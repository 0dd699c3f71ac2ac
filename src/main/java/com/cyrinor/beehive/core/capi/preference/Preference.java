package com.cyrinor.beehive.core.capi.preference;

/**
 * Interface of a single preference.
 */
public interface Preference
{
    /**
     * Sets the text value for the preference.
     *
     * @param value the value
     */
    void setTextValue(String value);

    /**
     * Returns the name of the preference.
     *
     * @return the name of the preference
     */
    String getPreferenceName();

    /**
     * Returns the value of the preference or 0 when this is not an integer preference.
     *
     * @return the value of the preference or 0
     */
    int getIntValue();

    /**
     * Sets the integer value for the preference.
     *
     * @param value the value
     */
    void setIntValue(int value);

    /**
     * Returns the value of the preference or 0.0 when this is not a double preference.
     *
     * @return the value of the preference or 0.0
     */
    double getDoubleValue();

    /**
     * Sets the double value for the preference.
     *
     * @param value the value
     */
    void setDoubleValue(double value);

    /**
     * Returns the string value of the preference.
     *
     * @return the string value of the preference
     */
    String getStringValue();

    /**
     * Sets the string value for the preference.
     *
     * @param value the value
     */
    void setStringValue(String value);

    /**
     * Returns the uuid of the preference definition of this preference.
     *
     * @return the uuid of the preference definition
     */
    String getPreferenceDefinitionID();

    /**
     * Returns the preference definition of this preference.
     *
     * @return the preference definition of this preference
     * @see PreferenceDefinition
     */
    PreferenceDefinition getPreferenceDefinition();
}
