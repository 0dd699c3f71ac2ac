package com.cyrinor.beehive.core.internal.bos.domain;

import java.io.Serializable;

//----------------------------------------------------------------------------
// class PreferenceDefinitionCtnr
//----------------------------------------------------------------------------

/**
This container stores the data of one preference definition.
*/
public class PreferenceDefinitionCtnr implements Serializable
{
    /**
    A unique ID that serves to reference this record from outside. It
    consists of the preference name and the ID of the domain that created
    the preference.
    */
    public String    id                    = null;

    /**
    The preference name is used to reference the preference by
    applications. It must be unique within the domain.
    */
    public String    preferenceName        = null;

    /**
    The displayName is the user visible name of a preference.
    */
    public String    displayName           = null;

    /**
    The description text is an optional help text explaining details about
    this preference.
    */
    public String    description           = null;

    /**
    The value of the default preference. If no <code>PreferenceValue</code>
    can be found for a specific <code>PreferenceDomain</code> this default
    value is used.
    */
    public String    defaultValue          = null;

    /**
    The list of values for preferences with the values type
    <code>TYPE_ENUMERATION</code>. For now this value set is limited to
    String. The single values are separated by spaces. If displayable value
    and returned value differ then the format displayValue:returnValue
    must be used to represent the one entry. Only the return value will be
    returned by the related getPreference methods.
    */
    public String    valueSet              = null;

    /**
    The type of the preference value.
    */
    public int       valueType;
}
