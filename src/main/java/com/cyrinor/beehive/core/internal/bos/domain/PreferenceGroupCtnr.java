package com.cyrinor.beehive.core.internal.bos.domain;

import java.io.Serializable;

//----------------------------------------------------------------------------
// class PreferenceGroupCtnr
//----------------------------------------------------------------------------

/**
This container stores the data of one preference group.
*/
public class PreferenceGroupCtnr implements Serializable
{
    /**
    A unique ID that serves to reference this record from outside. It
    consists of the primary key fields.
    */
    public String    id             = null;

    /**
    The group name is the key for grouping of preferences. It must be
    unique within the domain. A hierarchy of names can be used, like 'A.B'.
    */
    public String    groupName      = null;

    /**
    The user visible name of the group.
    */
    public String    displayName    = null;

    /**
    domainTypeMask is a mask of allowed PreferenceDomain types for this
    PreferenceGroup.
    */
    public int       domainTypeMask = 0x0000;

    /**
    The preference definitions of this group.
    */
    public PreferenceDefinitionCtnr[] definitions = null;

}
