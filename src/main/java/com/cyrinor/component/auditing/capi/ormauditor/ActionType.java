package com.cyrinor.component.auditing.capi.ormauditor;

/**
 * The action on a persistent object that an audit message tells of.
 */
public enum ActionType
{
    /** the object was created */
    CREATE,

    /** attributes of the object were changed */
    UPDATE,

    /** the object was deleted */
    DELETE
}
